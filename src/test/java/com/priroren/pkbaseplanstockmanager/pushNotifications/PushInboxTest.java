/*
 * Delivers pushes to MyFirebaseMessagingService as the system would. It then checks the
 * notification shown, the inbox rows, the badge on the home toolbar and the inbox screens opened
 * from it. The push helper builds the intent and idles the main looper so the badge updates. The
 * rows helper idles, then measures and lays out the inbox list so its row views exist before the
 * test taps them.
 */
package com.priroren.pkbaseplanstockmanager.pushNotifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.Inbox.InboxTable;
import com.priroren.pkbaseplanstockmanager.fragments.Inbox.InboxDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push shows a notification, lands in the inbox and raises the badge; the inbox opens and deletes rows. */
@RunWith(RobolectricTestRunner.class)
public class PushInboxTest {

    @Test
    public void pushesRaiseTheBadgeAndOpenFromTheInbox() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        push("Stock", "Rice is low");
        push("Offer", "Coins at half price");

        TextView badge = home.findViewById(R.id.badge);
        // Two unread rows make the badge read 2 and show its container.
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.badgeContainer).getVisibility());
        assertEquals(2, InboxTable.count(InboxTable.class));
        List<Notification> shown = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals("each push replaces the one shown before", 1, shown.size());
        // The later push's title and text are the ones left on screen.
        assertEquals("Offer", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Coins at half price", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        home.findViewById(R.id.layout_toolbar_notifications).performClick();
        RecyclerView rows = rows(home);
        assertEquals(2, rows.getChildCount());
        // Rows are listed oldest first, so child 1 is the second push.
        rows.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppStarter.onScreen(home) instanceof InboxDetailFragment);
        assertEquals("Coins at half price", ((TextView) home.findViewById(R.id.tvInboxDetailMessage)).getText().toString());
        // Opening a row marks it read and lowers the badge from 2 to 1.
        assertEquals("1", badge.getText().toString());
        assertTrue(InboxTable.find(InboxTable.class, "notify_messsage = ?", "Coins at half price").get(0).isReadFlag());
    }

    @Test
    public void afterADeleteTheOtherRowsStillOpen() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        push("1", "First");
        push("2", "Second");
        push("3", "Third");
        home.findViewById(R.id.layout_toolbar_notifications).performClick();

        // The first row's cancel button deletes it from the table, and the badge then counts the
        // two rows left.
        rows(home).getChildAt(0).findViewById(R.id.ib_purchase_values_cancel).performClick();
        assertEquals(0, InboxTable.find(InboxTable.class, "notify_messsage = ?", "First").size());
        assertEquals("2", ((TextView) home.findViewById(R.id.badge)).getText().toString());
        RecyclerView rows = rows(home);
        assertEquals(2, rows.getChildCount());

        // After the delete the positions shift: child 0 now holds the second push, and a tap must
        // open that row, not the deleted one.
        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Second", ((TextView) home.findViewById(R.id.tvInboxDetailMessage)).getText().toString());
        assertTrue(InboxTable.find(InboxTable.class, "notify_messsage = ?", "Second").get(0).isReadFlag());
        assertEquals("1", ((TextView) home.findViewById(R.id.badge)).getText().toString());
    }

    @Test
    public void aDataOnlyPushIsShownAndStored() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        // Here the title and body arrive as plain data keys, not under gcm.notification, and are
        // still shown and stored.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "Stock").putExtra("body", "Rice is low")).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rice is low", InboxTable.listAll(InboxTable.class).get(0).getNotifyMesssage());
        assertEquals("Stock", shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    /** Delivers a push as the system does, with a data key beside the notification. */
    private static void push(String title, String body) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("gcm.notification.title", title)
                .putExtra("gcm.notification.body", body).putExtra("id", "7");
        // startCommand with flags 0 and start id 1 hands the intent to the service as one
        // delivery.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView rows(HomeManager home) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.inbox_recyclerView);
        // A RecyclerView creates its row views only on layout, so it is measured and laid out at
        // 480 by 800 before the children are counted.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }
}
