/*
 * Handles each incoming Firebase push by taking its title and body from the notification payload,
 * or else from the data map. It then shows a system notification through the shared
 * MyNotificationManager. When the app is in the background, the body is saved to the inbox table
 * with the device date. Otherwise a PushEventClass carrying title and body is posted on the
 * default EventBus for screens in the foreground. New tokens are only logged.
 */
package com.priroren.pkbaseplanstockmanager.pushNotifications;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.priroren.pkbaseplanstockmanager.database.Inbox.InboxTable;
import com.priroren.pkbaseplanstockmanager.model.events.PushEventClass;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import org.greenrobot.eventbus.EventBus;

import static android.content.ContentValues.TAG;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private EventBus mEventBus;
    /**
     * Every instance holds the process-wide default bus, so events reach subscribers registered on
     * EventBus.getDefault().
     */
    public MyFirebaseMessagingService() {
        mEventBus=EventBus.getDefault();
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.d(TAG, "Refreshed token: " + s);
    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {

        String notification_id = remoteMessage.getData().get("id");
        if (notification_id != null) {
            // parsed but not used further
            Integer notification_number = Integer.valueOf(notification_id);
        }

        // Title and body come from the notification payload, or from the data map's "title" and
        // "body" when the push carries data only.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String google_message_body = notification != null ? notification.getBody() : remoteMessage.getData().get("body");
        String google_message_title = notification != null ? notification.getTitle() : remoteMessage.getData().get("title");

        MyNotificationManager mNotificationManager = MyNotificationManager.getInstance(getApplicationContext());
        mNotificationManager.displayNotification(google_message_title, google_message_body);

        // Only one path runs: the background path stores just the body and drops the title, and
        // the foreground path stores nothing itself.
        if(ParentController.controller.isAppInBackground()){

            InboxTable table = new InboxTable();

            table.setNotifyMesssage(google_message_body);
            table.setNotifyTime(Helper.getDeviceDate());
            table.save();

        }else {

            mEventBus.post(new PushEventClass(google_message_title, google_message_body));
        }

        // The base handler runs only after the notification and inbox or event work is done.
        super.onMessageReceived(remoteMessage);
    }

}
