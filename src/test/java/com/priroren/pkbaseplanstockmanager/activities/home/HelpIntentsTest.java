/*
 * Checks the intents HomeManager sends to other apps from its options menu and drawer, and the
 * coins that invitations add. The help-type items must all open the same support chat, while each
 * store item must open a different page under one store prefix. Invitations are started for a
 * result, so the test answers each one with receiveResult. It then reads the coin and invitation
 * counts that the result handling updates.
 */
package com.priroren.pkbaseplanstockmanager.activities.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.utility.HelperMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help, how it works, rating, other versions and invitations: what each asks of other apps, and the coins an invitation earns. */
@RunWith(RobolectricTestRunner.class)
public class HelpIntentsTest {

    /**
     * Every store intent must begin with this prefix; storePage checks it and returns the full
     * address so the pages can be compared.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    @Test
    public void helpAndStoreItemsOpenTheSupportChatAndStorePages() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        shadowOf(home).clickMenuItem(R.id.action_help);
        assertSupportChat(shadowOf(home).getNextStartedActivity());
        drawer.performIdentifierAction(R.id.nav_report_error, 0);
        assertSupportChat(shadowOf(home).getNextStartedActivity());
        drawer.performIdentifierAction(R.id.nav_help_center, 0);
        assertSupportChat(shadowOf(home).getNextStartedActivity());
        shadowOf(home).clickMenuItem(R.id.action_how_it_work);
        // How it works opens the same chat with a URL-encoded question as its text parameter.
        assertEquals("https://wa.me/920000000000?text=How%20does%20the%20app%20work%3F",
                shadowOf(home).getNextStartedActivity().getDataString());

        Set<String> pages = new HashSet<>();
        shadowOf(home).clickMenuItem(R.id.action_online_version);
        pages.add(storePage(shadowOf(home).getNextStartedActivity()));
        shadowOf(home).clickMenuItem(R.id.action_pc_version);
        pages.add(storePage(shadowOf(home).getNextStartedActivity()));
        drawer.performIdentifierAction(R.id.nav_rating, 0);
        pages.add(storePage(shadowOf(home).getNextStartedActivity()));
        // Collecting the three addresses in a set shows they differ: any duplicate would leave
        // fewer than three.
        assertEquals("three different store pages", 3, pages.size());
    }

    /**
     * Shared check for the help items: a view action addressed to the chat app's package, with the
     * support chat as its data.
     */
    private static void assertSupportChat(Intent chat) {
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals("https://wa.me/920000000000", chat.getDataString());
    }

    private static String storePage(Intent page) {
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith(STORE_PAGE));
        return page.getDataString();
    }

    @Test
    public void eachInvitationSentEarnsCoinsUpToTheLimitThenLess() throws Exception {
        HomeManager home = AppStarter.launchHomeAsGuest();
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Registers the chat app's package with Robolectric's package manager, so the invite can
        // be addressed to it.
        shadowOf(home.getPackageManager()).installPackage(whatsApp);
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();

        drawer.performIdentifierAction(R.id.nav_invite_friends, 0);
        ShadowActivity.IntentForResult invite = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND, invite.intent.getAction());
        assertEquals("com.whatsapp", invite.intent.getPackage());
        assertEquals(home.getString(R.string.st_invite_friend_text), invite.intent.getStringExtra(Intent.EXTRA_TEXT));
        // A cancelled share counts as no invitation: a toast says so and the balance stays at its
        // starting 2000.
        shadowOf(home).receiveResult(invite.intent, Activity.RESULT_CANCELED, null);
        assertEquals("You have not send any invitation", ShadowToast.getTextOfLatestToast());
        assertEquals("2000", HelperMethod.getCoinCount(home));

        // Expected balances: the first five invitations sent add 200 each, from 2000 to 3000, and
        // later ones add 50 each, giving 3050 and then 3100.
        int[] coinsAfter = {2200, 2400, 2600, 2800, 3000, 3050, 3100};
        for (int i = 0; i < coinsAfter.length; i++) {
            drawer.performIdentifierAction(R.id.nav_invite_friends, 0);
            shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            assertEquals(String.valueOf(coinsAfter[i]), HelperMethod.getCoinCount(home));
            // The invitation count rises by one with each successful result, ending at 7.
            assertEquals(i + 1, HelperMethod.getInvitationCounts(home));
        }
        // The toolbar coin label is kept in step with the stored count.
        assertEquals("3100", ((TextView) home.findViewById(R.id.coin)).getText().toString());
    }
}
