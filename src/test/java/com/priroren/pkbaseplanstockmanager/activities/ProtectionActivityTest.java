/*
 * Takes the security PIN through its life: created from general Settings in HomeManager, changed
 * there, then asked for by ProtectionActivity at the next launch. Each ProtectionActivity is
 * reached with AppStarter.next from the screen that started it. After each submit the stored value
 * is read back with RememberSettings.getSecurityPin, so creating, updating and checking all act on
 * the one stored PIN.
 */
package com.priroren.pkbaseplanstockmanager.activities;

import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.fragments.home.HomeFragment;
import com.priroren.pkbaseplanstockmanager.utility.RememberSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The PIN: created and then changed from Settings, and asked for at the next start. */
@RunWith(RobolectricTestRunner.class)
public class ProtectionActivityTest {

    @Test
    public void pinSetInSettingsGuardsTheNextStart() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // The settings group must be expanded before its general item can be chosen.
        drawer.performIdentifierAction(R.id.nav_setting, 0);
        drawer.performIdentifierAction(R.id.nav_setting_general, 0);
        AppStarter.idle(100);

        home.findViewById(R.id.layout_tap_create_pin).performClick();
        ProtectionActivity create = (ProtectionActivity) AppStarter.next(home);
        EditText pin = create.findViewById(R.id.et_protection_pin);
        pin.setText("12");
        create.findViewById(R.id.btn_protection_submit).performClick();
        assertEquals("4 digit pin required", pin.getError().toString());
        // A rejected PIN stores nothing, so getSecurityPin still returns null.
        assertNull(RememberSettings.getSecurityPin(create));
        pin.setText("1234");
        create.findViewById(R.id.btn_protection_submit).performClick();
        assertTrue(create.isFinishing());
        assertEquals("Pin Created", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", RememberSettings.getSecurityPin(create));

        // Opening general settings again rebuilds its view, so the label reads Update Pin now that
        // a PIN exists.
        drawer.performIdentifierAction(R.id.nav_setting_general, 0);
        AppStarter.idle(100);
        assertEquals("Update Pin", ((TextView) home.findViewById(R.id.tv_pin_text)).getText().toString());
        home.findViewById(R.id.layout_tap_create_pin).performClick();
        ProtectionActivity update = (ProtectionActivity) AppStarter.next(home);
        ((EditText) update.findViewById(R.id.et_protection_pin)).setText("5678");
        update.findViewById(R.id.btn_protection_submit).performClick();
        assertEquals("Pin Updated", ShadowToast.getTextOfLatestToast());
        assertEquals("5678", RememberSettings.getSecurityPin(update));

        // With a PIN stored, launching the app lands on ProtectionActivity as a check instead of
        // going home.
        ProtectionActivity check = (ProtectionActivity) AppStarter.launch();
        pin = check.findViewById(R.id.et_protection_pin);
        pin.setText("1234");
        check.findViewById(R.id.btn_protection_submit).performClick();
        // The old PIN 1234 no longer matches after the change to 5678, so the field shows the
        // error and the screen stays open.
        assertEquals("Wrong Pin !", pin.getError().toString());
        assertFalse(check.isFinishing());
        pin.setText("5678");
        check.findViewById(R.id.btn_protection_submit).performClick();
        assertTrue(AppStarter.onScreen((HomeManager) AppStarter.next(check)) instanceof HomeFragment);
    }
}
