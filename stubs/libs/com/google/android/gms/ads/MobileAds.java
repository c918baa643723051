package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Mobile Ads SDK entry point: there is no ad server, so it only logs.
 */
public class MobileAds {

    public static void initialize(Context context, String appId) {
        Log.i("MobileAds", "no ad server in this build; app id " + appId);
    }
}
