/*
 * Posts system notifications on the channel id from Constants, and updates a toolbar badge count
 * while saving messages to the inbox table. A single lazily created instance is shared through
 * getInstance. It keeps the context from the first call, and later calls reuse it regardless of
 * the context they pass.
 */
package com.priroren.pkbaseplanstockmanager.pushNotifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.Inbox.InboxTable;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

public class MyNotificationManager {

    private Context mCtx;
    /**
     * Set on the first getInstance call and never reset.
     */
    private static MyNotificationManager mInstance;

    public MyNotificationManager(Context context) {
        mCtx = context;
    }

    /**
     * The context is kept only when the instance is created, so the first caller's context is used
     * for every later notification.
     */
    public static MyNotificationManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyNotificationManager(context);
        }
        return mInstance;
    }

    public void displayNotification(String title, String body) {

        // In the vibrate pattern, the first value is the delay before vibrating and the second is
        // how long to vibrate, both in milliseconds.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mCtx, Constants.CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(title)
                .setContentText(body)

                .setVibrate(new long[]{1000, 1000})
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setDefaults(Notification.DEFAULT_ALL)
                .setShowWhen(true)
                .setPriority(Notification.PRIORITY_MAX);

        NotificationManager notificationManager =
                (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);

        // If the system service comes back null, no notification is shown and no error is raised.
        if (notificationManager != null) {
            // The id is always 1, so a new push replaces any notification from this app that is
            // still showing instead of stacking.
            notificationManager.notify(1, mBuilder.build());
        }
    }

    /**
     * Needs an activity whose toolbar contains badgeContainer and badge views. The badge text must
     * parse as a long, so "3" becomes "4", while empty or non-numeric text throws
     * NumberFormatException before anything is saved.
     */
    public void addNotificationBell(FragmentActivity activity, String message){

        final Toolbar toolbar = activity.findViewById(R.id.toolbar);

        final LinearLayout badgeContainer = (LinearLayout) toolbar.findViewById(R.id.badgeContainer);
        final TextView badgeView = (TextView) toolbar.findViewById(R.id.badge);

        badgeContainer.setVisibility(View.VISIBLE);
        long count = Long.parseLong(badgeView.getText().toString());
        badgeView.setText(String.valueOf(count + 1));


        // Saves the message in the inbox with the device date.
        InboxTable table=new InboxTable();

        table.setNotifyMesssage(message);
        table.setNotifyTime(Helper.getDeviceDate());
        table.save();

        Helper.notification_sound(activity);
        // The shared notifications list is cleared after each bell update.
        ParentController.notificationsList.clear();

    }

}
