/*
 * Lets the user switch the app between English and Urdu and keeps the choice in private
 * preferences. A pick in the dialog goes through changeLocale, which sets the default Locale,
 * updates the resources' configuration and stores the code, and then HomeManager is restarted.
 * setupSplashLocale applies the stored code again at start.
 */
package com.priroren.pkbaseplanstockmanager.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;

import java.util.Locale;

public class LocaleHelper
{
    /**
     * Kept static so the click listener can dismiss the dialog; it holds the one on screen until a
     * language is picked.
     */
    static AlertDialog alertDialog;

    public static  void CreateAlertDialogWithRadioButtonGroup(final FragmentActivity context, Fragment fragment)
    {
        // Index 1 is preselected only when the stored code is "ur"; a missing or any other code
        // selects English.
        int selectedIndexOfLanguage = 0;

        if(getLocale(context) != null)
        {
            if (getLocale(context).equalsIgnoreCase("ur"))
            {
                selectedIndexOfLanguage  = 1;
            }
        }

        // The order here must match the switch cases below: 0 is "en" and 1 is "ur".
        CharSequence[] values = {" English "," Urdu "};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.st_settings_select_language));

        builder.setSingleChoiceItems(values, selectedIndexOfLanguage, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {
                switch(item)
                {
                    case 0:
                        changeLocale(context,"en");
                        break;

                    case 1:
                        changeLocale(context,"ur");
                        break;

                }
                // The static dialog is dismissed and cleared before the restart, so the next call
                // builds a new one.
                alertDialog.dismiss();
                alertDialog = null;

                // HomeManager is started and the current activity finished, so its screens load
                // again under the new configuration.
                Intent intent = new Intent(context, HomeManager.class);
                context.startActivity(intent);
                context.finish();
                context.overridePendingTransition(R.anim.mainfadein,R.anim.mainfadeout);
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    public static void changeLocale(FragmentActivity context, String locale)
    {
        Locale myLocale = new Locale(locale);
        Locale.setDefault(myLocale);
        // Changes the configuration of this context's resources in place, and only then stores the
        // code.
        Configuration config = context.getResources().getConfiguration();
        config.locale = myLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

        setLocale(locale,context);
    }

    public static String getLocale(FragmentActivity activity)
    {
        SharedPreferences prefs = activity.getSharedPreferences("Locale.setting.language.basePlan", Context.MODE_PRIVATE);
        // null means no language has been stored yet.
        return prefs.getString("setting_locale", null);
    }

    public static void setLocale(String locale,FragmentActivity activity)
    {
        SharedPreferences sharedPref = activity.getSharedPreferences("Locale.setting.language.basePlan", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = sharedPref.edit();

        prefEditor.putString("setting_locale", locale);

        // commit writes synchronously, so the code is stored before the activity restart that
        // follows a pick.
        prefEditor.commit();
    }

    public static void setupSplashLocale(FragmentActivity activity)
    {
        // On first launch "en" is stored without touching the configuration; later launches apply
        // the stored code again.
        if(getLocale(activity) == null)
        {
            setLocale("en",activity);
        }else
            {
            changeLocale(activity,getLocale(activity));
            }
    }
}
