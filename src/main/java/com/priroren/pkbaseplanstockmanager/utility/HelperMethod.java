/*
 * Static helpers that keep user flags, counters and dates in one private SharedPreferences file,
 * and show first-run guide overlays. Each getter opens the file by name and returns a fixed
 * default when the key is missing. Each setter writes one key with commit(), which writes to disk
 * synchronously before returning. RememberSettings's static methods use the same file, so keys
 * must not clash across the two classes. The overlay methods count existing products, purchases or
 * sales and either mark the matching showcase flag as seen or show a prompt. tapIconTarget chains
 * into tapFabTarget when its showcase closes.
 */
package com.priroren.pkbaseplanstockmanager.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.PurchaseTable;
import com.priroren.pkbaseplanstockmanager.database.SalesTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;

import java.util.List;

import me.toptas.fancyshowcase.DismissListener;
import me.toptas.fancyshowcase.FancyShowCaseView;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class HelperMethod {

    /**
     * A new Gson with default settings is built on each call; by default Gson leaves null fields
     * out of the JSON.
     */
    public static String convertJavaToJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * Uses the short toast duration; the activity serves only as the Context, so the toast is
     * shown immediately on the calling thread.
     */
    public static void showToast(FragmentActivity context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the ANDROID_ID value from Settings.Secure through the activity's ContentResolver; the
     * string comes from the system, not from this app's storage.
     */
    public static String getDefaultDeviceId(FragmentActivity context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    // get and set flag to display show case one time
    public static boolean getShowCaseFlag(FragmentActivity context) {
        // Returns false until setShowCaseFlag has stored a value, so a fresh install reads the
        // home showcase as not yet seen.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("home_showcase_flag", false);

    }

    /**
     * Only the home showcase key is changed; other keys in the same file keep their values because
     * the editor writes just what is put into it.
     */
    public static void setShowCaseFlag(boolean flag, FragmentActivity context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("home_showcase_flag", flag);
        editor.commit();
    }


    /**
     * Same default as the home flag: false until tapSaleFragmentTargetFab or another caller stores
     * true.
     */
    public static boolean getSaleShowCaseFlag(FragmentActivity context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("sale_showcase_flag", false);
    }

    /**
     * Written by tapSaleFragmentTargetFab once at least one sale exists.
     */
    public static void setSaleShowCaseFlag(boolean flag, FragmentActivity context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("sale_showcase_flag", flag);
        editor.commit();
    }

    /**
     * False until stored, so the purchase prompt counts as unseen on a fresh install.
     */
    public static boolean getPurchaseShowCaseFlag(FragmentActivity context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("purchase_showcase_flag", false);
    }

    /**
     * Written by tapFragmentTargetFab once at least one purchase exists.
     */
    public static void setPurchaseShowCaseFlag(boolean flag, FragmentActivity context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("purchase_showcase_flag", flag);
        editor.commit();
    }

    // get and set flag for admin and user verification
    public static boolean getVerifyFlag(FragmentActivity context) {
        // A missing key reads as not verified.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("user_verify_flag", false);

    }

    /**
     * Overwrites any earlier value; passing false clears verification in storage.
     */
    public static void setVerifyFlag(boolean flag, FragmentActivity context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("user_verify_flag", flag);
        editor.commit();
    }

    // get and set flag for guest user
    public static boolean isGuestUser(FragmentActivity context) {
        // A missing key reads as not a guest.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("guest_user_flag", false);

    }

    public static void setGuestUser(boolean flag, FragmentActivity context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("guest_user_flag", flag);
        editor.commit();
    }

    // get and set flag for data restore
    public static boolean isDataRestore(FragmentActivity context) {
        // A missing key reads as no restore done.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("data_restore_flag", false);

    }

    /**
     * commit() blocks until the value is on disk, so a read right after this call sees the new
     * flag.
     */
    public static void setDataRestore(boolean flag, FragmentActivity context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("data_restore_flag", flag);
        editor.commit();
    }

    // user coins count saved
    public static String getCoinCount(FragmentActivity context) {
        // Returns null when no count was ever stored, unlike getAdActivitiesCount, which falls
        // back to "0"; a caller that parses the result must handle null.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        return sharedPreferences.getString("coins", null);
    }

    /**
     * The count is stored as a String; storing null here makes the getter return null again.
     */
    public static void setCoinCount(String coins, FragmentActivity context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("coins", coins);
        editor.commit();
    }

    // user invitation counts
    public static long getInvitationCounts(FragmentActivity context) {
        // Falls back to 0 when unset; getLong throws ClassCastException if the key was stored as
        // another type.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        return sharedPreferences.getLong("invitation_count", 0);
    }

    public static void setInvitationCounts(long count, FragmentActivity context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("invitation_count", count);
        editor.commit();
    }

    // total ad activities count
    public static String getAdActivitiesCount(FragmentActivity context) {
        // The default is the string "0", so parsing the result on a fresh install gives 0 rather
        // than failing on null.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        return sharedPreferences.getString("ad_activities_count", "0");
    }

    /**
     * Stored as a String, so the caller must convert and format the number itself.
     */
    public static void setAdActivitiesCount(String count, FragmentActivity context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ad_activities_count", count);
        editor.commit();
    }


    // flag for restriction
    public static boolean isRestrictionApplied(FragmentActivity context) {
        // A missing key reads as no restriction.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("restriction_applied", false);
    }

    /**
     * Overwrites the stored flag with commit().
     */
    public static void setRestrictionApplied(boolean flag, FragmentActivity context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("restriction_applied", flag);
        editor.commit();
    }


    // expiry date, initialised to the device date when not yet stored
    public static String getExpiryDate(FragmentActivity context) {
        // On the first call, when no expiry date is stored, the device date is saved and then
        // returned; later calls return the saved value until setExpiryDate replaces it.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        String data = sharedPreferences.getString("expiry_date", null);
        if (data == null) {
            // Writing before returning makes every later call take the else branch and read the
            // saved date.
            setExpiryDate(Helper.getDeviceDate(), context);
            return Helper.getDeviceDate();
        } else
            return data;
    }

    /**
     * Replaces the stored expiry date; storing null makes the next getExpiryDate save the device
     * date again.
     */
    public static void setExpiryDate(String date, FragmentActivity context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("expiry_date", date);
        editor.commit();
    }


    // visual effects
    public static void tapIconTarget(final FragmentActivity context, final View fabView, View menuIconView) {


        // Loads every product row just to count them.
        List<ProductsTable> list = ProductsTable.listAll(ProductsTable.class);


        // With three or more products the menu showcase is skipped and the home flag is stored as
        // true. For example, 3 products set the flag, while 2 products, an empty list or null show
        // the showcase. This branch is the only place in this method that writes the flag.
        if (list != null && list.size() >= 3) {

            HelperMethod.setShowCaseFlag(true, context);
        } else {
            // Highlights the menu icon with the dashboard menu title; touches on the highlighted
            // view are disabled, so the user has to dismiss the overlay to go on.
            new FancyShowCaseView.Builder(context)
                    .focusOn(menuIconView)
                    .title(context.getResources().getString(R.string.st_dashboard_material_menu_icon_tab))
                    .fitSystemWindows(false)
                    .enableTouchOnFocusedView(false)
                    .dismissListener(new DismissListener() {
                        // Closing the showcase normally starts the second step, the floating
                        // button prompt.
                        @Override
                        public void onDismiss(String id) {

                            tapFabTarget(context, fabView);
                        }

                        // Skipping also starts the floating button prompt, and in addition opens
                        // the navigation drawer.
                        @Override
                        public void onSkipped(String id) {
                            tapFabTarget(context, fabView);
                            // The cast and openDrawer need the activity layout to contain a
                            // DrawerLayout with id drawer_layout; if it is missing, findViewById
                            // returns null and openDrawer throws.
                            DrawerLayout drawer = (DrawerLayout) context.findViewById(R.id.drawer_layout);
                            drawer.openDrawer(Gravity.START);
                        }
                    })
                    .build()
                    .show();
        }

    }


    /**
     * Looks up fab_tap_target inside the given view rather than the whole activity, so the view
     * passed in must contain that target. The prompt uses the dashboard headings and the
     * target_round_color background.
     */
    public static void tapFabTarget(final FragmentActivity context, View view) {
        new MaterialTapTargetPrompt.Builder(context)
                .setTarget(view.findViewById(R.id.fab_tap_target))
                .setPrimaryText(context.getResources().getString(R.string.st_dashboard_material_fab_tab_heading))
                .setSecondaryText(context.getResources().getString(R.string.st_dashboard_material_fab_tab_sub_heading))
                .setBackgroundColour(context.getResources().getColor(R.color.target_round_color))
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    // The state callback has an empty body, so prompt state changes such as
                    // dismissal trigger nothing and no flag is stored.
                    @Override
                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {

                    }

                })
                .show();
    }

    /**
     * One or more purchases store the purchase showcase flag as true. A null or empty list shows a
     * prompt on the given button, with the primary color background and the purchase headings.
     */
    public static void tapFragmentTargetFab(final FragmentActivity context, FloatingActionButton fab, List<PurchaseTable> purchaseTableList) {

        if (purchaseTableList != null && purchaseTableList.size() >= 1) {

            HelperMethod.setPurchaseShowCaseFlag(true, context);
        } else {
            new MaterialTapTargetPrompt.Builder(context)
                    .setTarget(fab)
                    .setPrimaryText(context.getResources().getString(R.string.st_purchase_material_tab_heading))
                    .setSecondaryText(context.getResources().getString(R.string.st_purchase_material_tab_sub_heading))
                    .setBackgroundColour(context.getResources().getColor(R.color.colorPrimary))
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {

                        }

                    })
                    .show();

        }
    }

    /**
     * Works like tapFragmentTargetFab but for sales: a non-empty list stores the sale flag, and a
     * null or empty list shows the sale prompt on the button.
     */
    public static void tapSaleFragmentTargetFab(final FragmentActivity context, FloatingActionButton fab, List<SalesTable> salesTables) {

        if (salesTables != null && salesTables.size() >= 1) {
            HelperMethod.setSaleShowCaseFlag(true, context);
        } else {

            new MaterialTapTargetPrompt.Builder(context)
                    .setTarget(fab)
                    .setPrimaryText(context.getResources().getString(R.string.st_sale_helper_tap_target_heading))
                    .setSecondaryText(context.getResources().getString(R.string.st_sale_helper_tap_target_sub_heading))
                    .setBackgroundColour(context.getResources().getColor(R.color.colorPrimary))
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {

                        }

                    })
                    .show();
        }


    }
}
