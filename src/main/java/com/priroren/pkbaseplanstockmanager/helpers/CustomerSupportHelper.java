package com.priroren.pkbaseplanstockmanager.helpers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.priroren.pkbaseplanstockmanager.R;

/**
 * Opens other apps for the user: the WhatsApp chat with support, the dialer and the SMS composer.
 */
public class CustomerSupportHelper {

    /**
     * The support number OnBoardLatestActivity saves as the support contact, in the international
     * form wa.me links take (no plus sign).
     */
    private static final String SUPPORT_NUMBER = "920000000000";

    public static void openWhatsAppBasePlan(FragmentActivity activity) {
        openWhatsAppBasePlan(activity, null);
    }

    /**
     * Opens the support chat in WhatsApp, with the message typed in when one is given. Without
     * WhatsApp the user gets a toast.
     */
    public static void openWhatsAppBasePlan(FragmentActivity activity, String message) {
        String link = "https://wa.me/" + SUPPORT_NUMBER;
        if (message != null) {
            link = link + "?text=" + Uri.encode(message);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setPackage("com.whatsapp");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getResources().getString(R.string.st_on_board_toast_whatsApp_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    public static void openCallingApp(FragmentActivity activity, String number) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
    }

    public static void openSmsApp(FragmentActivity activity, String number, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null));
        intent.putExtra("sms_body", body);
        activity.startActivity(intent);
    }
}
