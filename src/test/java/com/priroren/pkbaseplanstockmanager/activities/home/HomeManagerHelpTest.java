package com.priroren.pkbaseplanstockmanager.activities.home;

import android.content.Intent;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.helpers.LedgerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home menu's "How it works" asks support in WhatsApp. */
@RunWith(RobolectricTestRunner.class)
public class HomeManagerHelpTest {

    @Test
    public void howItWorksOpensTheSupportChatWithTheQuestion() {
        LedgerHelper.setupAccounts();
        HomeManager home = Robolectric.buildActivity(HomeManager.class).setup().get();

        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_how_it_work));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("com.whatsapp", intent.getPackage());
        assertEquals("https://wa.me/920000000000?text=How%20does%20the%20app%20work%3F", intent.getDataString());
    }
}
