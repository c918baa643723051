package com.priroren.pkbaseplanstockmanager;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.controller.NetworkApiController;
import com.priroren.pkbaseplanstockmanager.utility.CacheData;
import com.priroren.pkbaseplanstockmanager.utility.Controller;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.HelperMethod;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: starts the app as the system does, from its launcher intent, in a fresh process
 * (the static state a process restart clears is cleared) installed with its permissions granted,
 * and follows the activities of the app that it starts (an intent for another app stops there).
 */
public final class AppStarter {

    private AppStarter() {
    }

    /** Starts the app from its launcher and returns the activity on screen once it settles. */
    public static Activity launch() {
        freshProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return follow(launcher);
    }

    /** Starts the app for a user who chose guest mode at onboarding; home is on screen. */
    public static HomeManager launchHomeAsGuest() {
        HelperMethod.setGuestUser(true, Robolectric.buildActivity(FragmentActivity.class).get());
        return (HomeManager) launch();
    }

    /** Starts the activity that `from` asked for last, and the ones that asks for in turn. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? from : follow(intent);
    }

    /** Runs the app's services that `from` started, as the system runs them once it is idle. */
    public static void runServices(Activity from) {
        for (Intent intent; (intent = shadowOf(from).getNextStartedService()) != null; ) {
            try {
                Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
                        .create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper for the given time, as the clock would pass. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The fragment that the app shows in its frame. */
    public static Fragment onScreen(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static Activity follow(Intent intent) {
        Activity current = null;
        while (intent != null) {
            ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (target == null) {
                return current;
            }
            try {
                current = Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class), intent)
                        .setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            idle(2500);
            intent = shadowOf(current).getNextStartedActivity();
        }
        return current;
    }

    private static void freshProcess() {
        ParentController.controller = new Controller();
        ParentController.cacheData = new CacheData();
        ParentController.notificationsList.clear();
        FragmentReplacer.fragmentStack.clear();
        try {
            for (Object[] singleton : new Object[][]{{NetworkApiController.class, "networkApiController"},
                    {EventBus.class, "defaultInstance"}}) {
                Field field = ((Class<?>) singleton[0]).getDeclaredField((String) singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
