/*
 * Logs one Firebase Analytics SELECT_CONTENT event, with the caller's strings as item id, item
 * name and content type. ExpenseHelper uses it to mark expense-count milestones.
 */
package com.priroren.pkbaseplanstockmanager.helpers;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FireBaseAnalyticsHelper {
    public static void makeAnalyticsEvent(FragmentActivity activity, String id, String name, String contentType){
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }
}
