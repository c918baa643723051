package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase's push message, read from the extras of a delivered intent: the
 * "gcm.notification.title"/"gcm.notification.body" extras make its notification, the extras
 * outside the "gcm." and "google." keys make its data.
 */
public class RemoteMessage {

    private static final String TITLE = "gcm.notification.title";
    private static final String BODY = "gcm.notification.body";

    private final Bundle extras;

    RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (!key.startsWith("gcm.") && !key.startsWith("google.") && value != null) {
                data.put(key, value.toString());
            }
        }
        return data;
    }

    /** Null when the message has neither a title nor a body. */
    public Notification getNotification() {
        if (extras.getString(TITLE) == null && extras.getString(BODY) == null) {
            return null;
        }
        return new Notification(extras.getString(TITLE), extras.getString(BODY));
    }

    /** The title and body shown for a message. */
    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
