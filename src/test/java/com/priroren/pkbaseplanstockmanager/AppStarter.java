package com.priroren.pkbaseplanstockmanager;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.controller.NetworkApiController;
import com.priroren.pkbaseplanstockmanager.pushNotifications.MyNotificationManager;
import com.priroren.pkbaseplanstockmanager.utility.CacheData;
import com.priroren.pkbaseplanstockmanager.utility.Controller;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.HelperMethod;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: starts the app as the system does, from its launcher intent, in a fresh process
 * (the static state a process restart clears is cleared) installed with its permissions granted
 * on a device with an ANDROID_ID (Robolectric has none), and follows the activities of the app
 * that it starts (an intent for another app stops there), running the services that they start.
 */
public final class AppStarter {

    /** The device's ANDROID_ID, which the app sends to its server as the device id. */
    public static final String DEVICE_ID = "9774d56d682e549c";

    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    private AppStarter() {
    }

    /** Starts the app from its launcher and returns the activity on screen once it settles. */
    public static Activity launch() {
        freshProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        // No Play store here: its billing service can't be bound.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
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

    /**
     * Answers the activity's last request for a result as the other app would: the activity is
     * left, gets the result and comes back. Returns the request.
     */
    public static Intent answer(Activity activity, int resultCode, Intent data) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<? extends Activity> controller = controllers.get(activity);
        controller.pause().stop();
        shadowOf(activity).receiveResult(request, resultCode, data);
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    /** Runs the main looper for the given time, as the clock would pass. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until `done` holds (work of other threads, e.g. server replies), for 10 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps the first item of a list dialog whose text holds `text`. */
    public static void pick(AlertDialog dialog, String text) {
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (dialog.getListView().getItemAtPosition(i).toString().contains(text)) {
                shadowOf(dialog).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item with " + text);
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
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                        Class.forName(target.activityInfo.name).asSubclass(Activity.class), intent).setup();
                current = controller.get();
                controllers.put(current, controller);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            idle(2500);
            runStartedServices();
            intent = shadowOf(current).getNextStartedActivity();
        }
        return current;
    }

    /** Runs the services that the app asked to start, as the system would. */
    public static void runStartedServices() {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                        .create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void freshProcess() {
        ParentController.controller = new Controller();
        ParentController.cacheData = new CacheData();
        ParentController.notificationsList.clear();
        FragmentReplacer.fragmentStack.clear();
        controllers.clear();
        try {
            for (Object[] singleton : new Object[][]{{NetworkApiController.class, "networkApiController"},
                    {EventBus.class, "defaultInstance"}, {MyNotificationManager.class, "mInstance"}}) {
                Field field = ((Class<?>) singleton[0]).getDeclaredField((String) singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
