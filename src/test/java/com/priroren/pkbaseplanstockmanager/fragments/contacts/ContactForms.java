package com.priroren.pkbaseplanstockmanager.fragments.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.R;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Test support: what a user does on the contact screens (drawer, fields, pickers, dialogs). */
public final class ContactForms {

    private ContactForms() {
    }

    /** Opens a screen from the drawer. */
    public static void open(FragmentActivity home, int navItem) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navItem, 0);
        AppStarter.idle(500);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppStarter.idle(500);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the code view and picks the country from the picker's list. */
    public static void pickCountry(FragmentActivity activity, int codeView, String country) {
        click(activity, codeView);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("COUNTRY_PICKER")).getDialog();
        ListView countries = dialog.getListView();
        for (int i = 0; i < countries.getCount(); i++) {
            if (countries.getItemAtPosition(i).toString().startsWith(country + " (")) {
                shadowOf(dialog).clickOnItem(i);
            }
        }
        AppStarter.idle(100);
    }

    /** Taps the picture view, chooses the gallery and returns the picture the gallery gives. */
    public static void pickPicture(FragmentActivity activity, int imageView, String picture) {
        click(activity, imageView);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_gallery).performClick();
        AppStarter.idle(100);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse(picture)));
        AppStarter.idle(100);
    }

    /** Confirms the deletion dialog that a long press opened. */
    public static void confirmDeletion() {
        ShadowDialog.getLatestDialog().findViewById(R.id.header).performClick();
        AppStarter.idle(100);
    }
}
