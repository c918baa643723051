package com.appsee;

import android.util.Log;

/**
 * Stand-in for the Appsee session-recording SDK: records nothing, only logs the start.
 */
public class Appsee {

    public static void start() {
        Log.i("Appsee", "session recording is not part of this build");
    }
}
