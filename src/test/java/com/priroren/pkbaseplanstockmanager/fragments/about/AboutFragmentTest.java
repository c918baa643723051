/*
 * Opens About from the options menu of a guest home screen. It checks that the fragment shows,
 * that the bar title reads About, that the version name and code match what PackageManager reports
 * for the installed package, and that the description mentions stock management.
 */
package com.priroren.pkbaseplanstockmanager.fragments.about;

import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About, from the options menu: the installed version and what the app is for. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    @Test
    public void aboutShowsTheInstalledVersion() throws Exception {
        HomeManager home = AppStarter.launchHomeAsGuest();
        shadowOf(home).clickMenuItem(R.id.action_about);
        AppStarter.idle(100);

        assertTrue(AppStarter.onScreen(home) instanceof AboutFragment);
        assertEquals("About", home.getSupportActionBar().getTitle());
        // The expected values are read from PackageManager at run time, so the test holds for
        // whatever version the build sets.
        PackageInfo installed = home.getPackageManager().getPackageInfo(home.getPackageName(), 0);
        assertEquals("Version Name: " + installed.versionName, ((TextView) home.findViewById(R.id.tv_ver_name)).getText().toString());
        assertEquals("Version Code: " + installed.versionCode, ((TextView) home.findViewById(R.id.tv_ver_code)).getText().toString());
        // Only a substring is checked, so rewording the rest of the description does not break the
        // test.
        assertTrue(((TextView) home.findViewById(R.id.tv_description)).getText().toString().contains("stock management"));
    }
}
