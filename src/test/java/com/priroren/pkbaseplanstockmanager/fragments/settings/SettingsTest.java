/*
 * Drives the settings screen from the toolbar menu and checks what it stores through
 * RememberSettings, what it shows when opened again, and how the saved number format changes the
 * cash tile on home. A save with an empty field must be refused, and a complete save returns home.
 * Another test brings settings back from under a screen opened on top, to check which account type
 * the form shows and saves. A third picks Urdu and then English; each choice finishes home, so the
 * next started activity is checked in that language.
 */
package com.priroren.pkbaseplanstockmanager.fragments.settings;

import android.app.AlertDialog;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.fragments.home.HomeFragment;
import com.priroren.pkbaseplanstockmanager.helpers.LocaleHelper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;
import com.priroren.pkbaseplanstockmanager.utility.RememberSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: each field saved and read back, the currency picked, the number format of amounts, the language. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsAreSavedReadBackAndAmountsFollowTheNumberFormat() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        // The first Cash account gets 1234567 so that the grouping of a seven-digit amount can be
        // read off the home tile.
        ChartOfAccountTable cash = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_type = ?", "Cash").get(0);
        cash.setBalance("1234567");
        cash.save();
        shadowOf(home).clickMenuItem(R.id.action_settings);
        AppStarter.idle(100);

        text(home, R.id.et_shop_name).setText("Ali Traders");
        text(home, R.id.et_phone_number).setText("03001234567");
        // The address is still empty, so the save is refused: a toast appears, the saved flag
        // stays unset and settings stay on screen.
        home.findViewById(R.id.save_settings).performClick();
        assertEquals("All fields are mandatory !!!", ShadowToast.getTextOfLatestToast());
        assertFalse(new RememberSettings(home).getFlag());
        assertTrue(AppStarter.onScreen(home) instanceof SettingsFragment);

        text(home, R.id.et_address).setText("Mall Road");
        home.findViewById(R.id.included_layout).performClick();
        AppStarter.idle(100);
        // Picks the currency list entry matched by "(USD, " through AppStarter.
        AppStarter.pick((AlertDialog) ((DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("CURRENCY_PICKER")).getDialog(), "(USD, ");
        assertEquals("USD", ((TextView) home.findViewById(R.id.tv_currency_name)).getText().toString());
        assertEquals("$", ((TextView) home.findViewById(R.id.tv_currency_symbol)).getText().toString());
        // The symbol is stored and reaches the shared controller as soon as it is picked, before
        // any save.
        assertEquals("$", RememberSettings.getCurrencySymbol(home));
        assertEquals("$", ParentController.controller.getCurrencySymbol());
        home.findViewById(R.id.radio_settings_uk).performClick();
        home.findViewById(R.id.radio_setting_retailer).performClick();
        ((Spinner) home.findViewById(R.id.spin_settings_business_type)).setSelection(3);
        AppStarter.idle(100);
        home.findViewById(R.id.save_settings).performClick();
        AppStarter.idle(100);

        assertEquals("Settings Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(AppStarter.onScreen(home) instanceof HomeFragment);
        // With the UK option, the tile groups 1234567 as 12,34,567.
        assertEquals("12,34,567", cashTile(home));
        RememberSettings stored = new RememberSettings(home);
        assertEquals("Ali Traders", stored.getShopName());
        assertEquals("Mall Road", stored.getAddress());
        assertEquals("03001234567", stored.getPhoneNumber());
        assertEquals("UK", stored.getCurrencyFormattingUnit());
        assertEquals("Retailer", RememberSettings.getAccountTypePreference(home));
        assertEquals("Pharmacy", RememberSettings.getIndustryTypePreference(home));
        assertEquals("USD", RememberSettings.getCurrencyName(home));

        // Opening settings again must fill every field from the stored values.
        shadowOf(home).clickMenuItem(R.id.action_settings);
        AppStarter.idle(100);
        assertEquals("Ali Traders", text(home, R.id.et_shop_name).getText().toString());
        assertEquals("Mall Road", text(home, R.id.et_address).getText().toString());
        assertEquals("03001234567", text(home, R.id.et_phone_number).getText().toString());
        assertEquals("USD", ((TextView) home.findViewById(R.id.tv_currency_name)).getText().toString());
        assertTrue(((RadioButton) home.findViewById(R.id.radio_settings_uk)).isChecked());
        assertTrue(((RadioButton) home.findViewById(R.id.radio_setting_retailer)).isChecked());
        assertEquals("Pharmacy", ((Spinner) home.findViewById(R.id.spin_settings_business_type)).getSelectedItem());
        home.findViewById(R.id.radio_settings_usa).performClick();
        home.findViewById(R.id.save_settings).performClick();
        AppStarter.idle(100);
        // Switching to USA regroups the same amount in threes, as 1,234,567.
        assertEquals("1,234,567", cashTile(home));
        assertEquals("US", new RememberSettings(home).getCurrencyFormattingUnit());
        // Saving without touching the account radios keeps Retailer.
        assertEquals("an account type read back is saved again as it is", "Retailer",
                RememberSettings.getAccountTypePreference(home));
    }

    /** Settings shown again from under another screen save the account type they show. */
    @Test
    public void settingsShownAgainSaveTheAccountTypeTheyShow() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        shadowOf(home).clickMenuItem(R.id.action_settings);
        AppStarter.idle(100);
        // Retailer is clicked but not saved, then another screen is opened on top.
        home.findViewById(R.id.radio_setting_retailer).performClick();
        shadowOf(home).clickMenuItem(R.id.action_about);
        AppStarter.idle(100);
        home.onBackPressed();
        AppStarter.idle(100);
        // Back on settings, the form shows WholeSeller again, and the save stores what is shown.
        assertTrue(((RadioButton) home.findViewById(R.id.radio_setting_whole_seller)).isChecked());
        text(home, R.id.et_shop_name).setText("Ali Traders");
        text(home, R.id.et_address).setText("Mall Road");
        text(home, R.id.et_phone_number).setText("03001234567");
        home.findViewById(R.id.save_settings).performClick();
        assertEquals("WholeSeller", RememberSettings.getAccountTypePreference(home));
    }

    @Test
    public void languageChoiceRestartsHomeInThatLanguage() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        shadowOf(home).clickMenuItem(R.id.action_settings);
        AppStarter.idle(100);
        // Choosing Urdu finishes home at once, and AppStarter.next gives the activity started in
        // its place.
        home.findViewById(R.id.radio_button_urdu).performClick();
        assertTrue(home.isFinishing());
        HomeManager urdu = (HomeManager) AppStarter.next(home);
        // The locale_code resource and LocaleHelper both report the chosen language.
        assertEquals("01", urdu.getString(R.string.locale_code));
        assertEquals("ur", LocaleHelper.getLocale(urdu));
        assertEquals("ہوم خرید و فروخت سیٹنگز", words(urdu));
        ((NavigationView) urdu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_expense, 0);
        AppStarter.idle(100);
        // An empty expense is refused with a toast, and both the title and the toast come out in
        // Urdu.
        urdu.findViewById(R.id.ib_expense_done).performClick();
        assertEquals("خرچہ رقم درج کریں", urdu.getSupportActionBar().getTitle() + " " + ShadowToast.getTextOfLatestToast());

        shadowOf(urdu).clickMenuItem(R.id.action_settings);
        AppStarter.idle(100);
        // The third text is the label next to the save button, the second child of its parent.
        assertEquals("سیٹنگز دکان کا نام محفوظ کریں", urdu.getSupportActionBar().getTitle() + " " + text(urdu, R.id.et_shop_name).getHint()
                + " " + ((TextView) ((ViewGroup) urdu.findViewById(R.id.save_settings).getParent()).getChildAt(1)).getText());
        assertTrue(((RadioButton) urdu.findViewById(R.id.radio_button_urdu)).isChecked());
        urdu.findViewById(R.id.layout_select_language).performClick();
        android.support.v7.app.AlertDialog languages = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The first entry in the language list is English, and choosing it restarts home the same
        // way.
        languages.getListView().performItemClick(null, 0, 0);
        assertTrue(urdu.isFinishing());
        HomeManager english = (HomeManager) AppStarter.next(urdu);
        assertEquals("00", english.getString(R.string.locale_code));
        assertEquals("en", LocaleHelper.getLocale(english));
        assertEquals("Home Trade Settings", words(english));
    }

    /** The drawer's home and trade items and the toolbar's title. */
    private static String words(HomeManager home) {
        // The toolbar title is read last and names the current screen.
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        return drawer.findItem(R.id.nav_home).getTitle() + " " + drawer.findItem(R.id.nav_trade).getTitle() + " "
                + home.getSupportActionBar().getTitle();
    }

    private static EditText text(HomeManager home, int id) {
        return home.findViewById(id);
    }

    private static String cashTile(HomeManager home) {
        GridView accounts = home.findViewById(R.id.home_grid_view);
        // Builds tile 0 straight from the adapter, so it does not need to be laid out; the
        // assertions read it as the cash balance.
        View tile = accounts.getAdapter().getView(0, null, accounts);
        return ((TextView) tile.findViewById(R.id.tv_account_balance)).getText().toString();
    }
}
