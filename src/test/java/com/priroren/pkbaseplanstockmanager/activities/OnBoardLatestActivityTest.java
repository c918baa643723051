/*
 * Covers OnBoardLatestActivity, the first screen a new user sees. There the shop name, mobile
 * number, country code, account type and industry are entered, and Get Started sends them to the
 * server before HomeManager opens as a guest. Each test starts ApiServer on the default port and
 * drives the screen. Because the upload ends after the click returns, each test then waits with
 * AppStarter.await until the server holds a shop for AppStarter.DEVICE_ID. The tests cover
 * validation and the help link, the country picker, screens left and reopened in one process, and
 * values read back from stored preferences.
 */
package com.priroren.pkbaseplanstockmanager.activities;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.fragments.home.HomeFragment;
import com.priroren.pkbaseplanstockmanager.utility.HelperMethod;
import com.priroren.pkbaseplanstockmanager.utility.RememberSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quick onboarding: the shop typed on the first screen goes to the server and the user goes home as a guest. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardLatestActivityTest {

    @Test
    public void getStartedSendsTheShopAndOpensHomeAsGuest() throws Exception {
        ApiServer server = new ApiServer();
        server.start(ApiServer.DEFAULT_PORT, null);
        try {
            OnBoardLatestActivity board = (OnBoardLatestActivity) AppStarter.launch();
            EditText name = board.findViewById(R.id.et_board_business_name);
            EditText mobile = board.findViewById(R.id.et_mobile_to_send_pin);
            TextView code = board.findViewById(R.id.tv_onBoard_first_number);

            // An empty name and a five-digit number both fail, so one click must set errors on
            // both fields and keep the screen open.
            mobile.setText("30012");
            board.findViewById(R.id.btn_onBoard_get_started).performClick();
            assertEquals("Enter your Mobile Number", mobile.getError().toString());
            assertEquals("Enter Business name", name.getError().toString());
            assertFalse(board.isFinishing());

            board.findViewById(R.id.btn_tmp_help).performClick();
            // The help button leaves the app for a support chat; only the data string of the
            // started intent is checked.
            assertEquals("https://wa.me/920000000000", shadowOf(board).getNextStartedActivity().getDataString());

            code.performClick();
            // Idling lets the picker dialog fragment attach before it is looked up by its
            // COUNTRY_PICKER tag.
            AppStarter.idle(100);
            AppStarter.pick((AlertDialog) ((DialogFragment) board.getSupportFragmentManager()
                    .findFragmentByTag("COUNTRY_PICKER")).getDialog(), "Saudi Arabia (");
            assertEquals("+966", code.getText().toString());
            name.setText("Ali Traders");
            mobile.setText("501234567");
            board.findViewById(R.id.radio_board_retailer).performClick();
            ((Spinner) board.findViewById(R.id.on_board_spin_business_type)).setSelection(2);
            AppStarter.idle(100);
            board.findViewById(R.id.btn_onBoard_get_started).performClick();

            AppStarter.await(() -> server.shop(AppStarter.DEVICE_ID) != null);
            JsonObject shop = server.shop(AppStarter.DEVICE_ID);
            assertEquals("+966501234567", shop.get("mobile").getAsString());
            assertEquals("Ali Traders", shop.get("business_name").getAsString());
            assertEquals("Retailer", shop.get("account_type").getAsString());
            assertEquals("Electronics", shop.get("industry_type").getAsString());

            assertTrue(board.isFinishing());
            assertTrue(HelperMethod.isGuestUser(board));
            // The server got Ali Traders, but the name stored locally for the guest is Guest Shop.
            assertEquals("Guest Shop", new RememberSettings(board).getShopName());
            // AppStarter.next returns the activity that the finishing onboarding screen started,
            // here HomeManager with HomeFragment shown.
            HomeManager home = (HomeManager) AppStarter.next(board);
            assertTrue(AppStarter.onScreen(home) instanceof HomeFragment);
        } finally {
            server.stop();
        }
    }

    /** Onboarding opened again in the same process, left at once or tapped at once, sends what it shows. */
    @Test
    public void onboardingLeftOrTappedAtOnceSendsWhatItShows() throws Exception {
        ApiServer server = new ApiServer();
        server.start(ApiServer.DEFAULT_PORT, null);
        try {
            OnBoardLatestActivity first = (OnBoardLatestActivity) AppStarter.launch();
            first.findViewById(R.id.radio_board_retailer).performClick();
            // The first screen is left after Retailer is chosen. A second one is then built, left
            // at once and taken through full teardown, so any work either started runs during the
            // idle before a third screen opens.
            first.onBackPressed();
            ActivityController<OnBoardLatestActivity> left = Robolectric.buildActivity(OnBoardLatestActivity.class).setup();
            left.get().onBackPressed();
            left.pause().stop().destroy();
            AppStarter.idle(1000);

            OnBoardLatestActivity board = Robolectric.buildActivity(OnBoardLatestActivity.class).setup().get();
            // Draining the main looper finishes start-up work before the fields are typed.
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) board.findViewById(R.id.et_board_business_name)).setText("Ali Traders");
            ((EditText) board.findViewById(R.id.et_mobile_to_send_pin)).setText("3001234567");
            board.findViewById(R.id.btn_onBoard_get_started).performClick();
            // Get Started finishes the screen at once; the upload is checked separately below.
            assertTrue(board.isFinishing());
            AppStarter.await(() -> server.shop(AppStarter.DEVICE_ID) != null);
            // The account type comes from what the new screen shows, its checked Wholesaler sent
            // as WholeSeller, not from the Retailer chosen on the abandoned first screen.
            assertEquals("the checked Wholesaler", "WholeSeller", server.shop(AppStarter.DEVICE_ID).get("account_type").getAsString());
        } finally {
            server.stop();
        }
    }

    /** Onboarding opened again (as for a guest whose coins ran out) reads back what is stored, as stored. */
    @Test
    public void reopenedOnboardingPrefillsTheStoredShop() throws Exception {
        // The activity is built without setup and serves only as a context for writing preferences
        // before launch.
        FragmentActivity context = Robolectric.buildActivity(FragmentActivity.class).get();
        new RememberSettings(context).setPhoneNumber("03001234567");
        new RememberSettings(context).setShopName("Ali Traders");
        RememberSettings.setAccountTypePreference("Retailer", context);
        RememberSettings.setIndustryTypePreference("Pharmacy", context);
        ApiServer server = new ApiServer();
        server.start(ApiServer.DEFAULT_PORT, null);
        try {
            OnBoardLatestActivity board = (OnBoardLatestActivity) AppStarter.launch();
            // Stored values are shown unchanged, so the leading zero of 03001234567 stays in the
            // field.
            assertEquals("03001234567", ((EditText) board.findViewById(R.id.et_mobile_to_send_pin)).getText().toString());
            assertEquals("Ali Traders", ((EditText) board.findViewById(R.id.et_board_business_name)).getText().toString());
            assertEquals("Pharmacy", ((Spinner) board.findViewById(R.id.on_board_spin_business_type)).getSelectedItem());

            board.findViewById(R.id.btn_onBoard_get_started).performClick();
            AppStarter.await(() -> server.shop(AppStarter.DEVICE_ID) != null);
            // The prefix is put in front of the stored number as it is, so 03001234567 becomes
            // +9203001234567 with the zero kept.
            assertEquals("+9203001234567", server.shop(AppStarter.DEVICE_ID).get("mobile").getAsString());
            // Account type and industry are sent from the stored preferences, with nothing changed
            // on screen.
            assertEquals("Retailer", server.shop(AppStarter.DEVICE_ID).get("account_type").getAsString());
            assertEquals("Pharmacy", server.shop(AppStarter.DEVICE_ID).get("industry_type").getAsString());
        } finally {
            server.stop();
        }
    }
}
