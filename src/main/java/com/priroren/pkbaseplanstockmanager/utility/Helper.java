package com.priroren.pkbaseplanstockmanager.utility;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.github.tamir7.contacts.Contact;
import com.github.tamir7.contacts.Contacts;
import com.github.tamir7.contacts.PhoneNumber;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.PurchaseTable;
import com.priroren.pkbaseplanstockmanager.database.SalesTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.helpers.CustomerSupportHelper;
import com.priroren.pkbaseplanstockmanager.services.ContactsService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers: dates, amounts, duplicate checks, images, the keyboard, the phone-book import and
 * the pending bill lists. Dates are stored as dd/MM/yyyy and shown as "17 Dec 2026"; amounts are
 * stored as plain numbers and shown with the digit grouping chosen in Settings.
 */
public class Helper {

    private static final String DATE_FORMAT = "dd/MM/yyyy";
    private static final String ABBREVIATED_DATE_FORMAT = "dd MMM yyyy";
    /**
     * The country of the code the add-contact screens start with (+92); local phone-book numbers
     * are read as its numbers.
     */
    private static final String DEFAULT_REGION = "PK";

    private FragmentActivity activity;

    public Helper(FragmentActivity activity) {
        this.activity = activity;
    }

    public void HideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Empties the pending sale bill.
     */
    public void setSaleListsEmpty() {
        ParentController.cacheData.setSalesTableList(new ArrayList<SalesTable>());
    }

    /**
     * Empties the pending purchase bill.
     */
    public void setPurchaseListsEmpty() {
        ParentController.cacheData.setPurchaseTableList(new ArrayList<PurchaseTable>());
    }

    public static void hideSoftKeyboard(View view, FragmentActivity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Today as dd/MM/yyyy, the form every table stores its dates in.
     */
    public static String getDeviceDate() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(new Date());
    }

    /**
     * dd/MM/yyyy to the display form, e.g. "17/12/2026" to "17 Dec 2026". Text that is not such a
     * date is returned as it is.
     */
    public static String getAbbreviatedDate(String date) {
        return convertDate(date, DATE_FORMAT, ABBREVIATED_DATE_FORMAT);
    }

    /**
     * The display form back to dd/MM/yyyy, the inverse of getAbbreviatedDate.
     */
    public static String getSlashFormattedDate(String date) {
        return convertDate(date, ABBREVIATED_DATE_FORMAT, DATE_FORMAT);
    }

    private static String convertDate(String date, String fromFormat, String toFormat) {
        try {
            return new SimpleDateFormat(toFormat, Locale.ENGLISH).format(new SimpleDateFormat(fromFormat, Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Compares two dd/MM/yyyy dates: 1 when the first is later, 0 when they are the same day, -1
     * when the first is earlier.
     */
    public static int compareStringDates(String firstDate, String secondDate) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        try {
            return Integer.signum(format.parse(firstDate).compareTo(format.parse(secondDate)));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Lets the user pick a date and writes it into the view as dd/MM/yyyy.
     */
    public static void showDatePickerDialog(FragmentActivity activity, TextView textView) {
        showDatePicker(activity, textView, DATE_FORMAT);
    }

    /**
     * Lets the user pick a date and writes it into the view in the display form, which
     * getSlashFormattedDate reads back.
     */
    public static void showAbbreviatedDatePickerDialog(FragmentActivity activity, TextView textView) {
        showDatePicker(activity, textView, ABBREVIATED_DATE_FORMAT);
    }

    /**
     * The picker opens on the date the view shows, or on today when it shows none.
     */
    private static void showDatePicker(FragmentActivity activity, final TextView textView, String dateFormat) {
        final SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        final Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(textView.getText().toString()));
        } catch (ParseException e) {
            // keeps today
        }
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                textView.setText(format.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static String getFormattedAmount(FragmentActivity activity, double amount) {
        return getFormattedAmount(activity, String.valueOf(amount));
    }

    /**
     * A number to display text, rounded to at most two decimals without trailing zeros, its whole
     * part grouped as the number-format setting says: "US" in thousands (1,234,567), "UK" in
     * thousands then hundreds (12,34,567). Unset means "US". A leading "-" is kept, e.g. "-1250.0"
     * gives "-1,250", and "12." stays "12.". Text that is not a number ("" included) is returned
     * as it is.
     */
    public static String getFormattedAmount(FragmentActivity activity, String amount) {
        if (amount.endsWith(".") && !amount.equals(".")) {
            // A point just typed stays, so a decimal amount can be typed.
            return getFormattedAmount(activity, amount.substring(0, amount.length() - 1)) + ".";
        }
        String plain;
        try {
            plain = new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return amount;
        }
        String sign = "";
        if (plain.startsWith("-")) {
            sign = "-";
            plain = plain.substring(1);
        }
        String whole = plain.substring(0, plain.indexOf('.'));
        String fraction = plain.substring(plain.indexOf('.')).replaceAll("\\.?0+$", "");

        boolean groupInHundreds = "UK".equalsIgnoreCase(new RememberSettings(activity).getCurrencyFormattingUnit());
        StringBuilder grouped = new StringBuilder();
        int groupSize = 3;
        int digitsInGroup = 0;
        for (int i = whole.length() - 1; i >= 0; i--) {
            if (digitsInGroup == groupSize) {
                grouped.insert(0, ',');
                digitsInGroup = 0;
                if (groupInHundreds) {
                    groupSize = 2;
                }
            }
            grouped.insert(0, whole.charAt(i));
            digitsInGroup++;
        }
        return sign + grouped + fraction;
    }

    /**
     * Display text back to a plain number by dropping the grouping commas, so "1,250" gives "1250"
     * and "-12,34,567.5" gives "-1234567.5".
     */
    public static String getUnformattedAmount(String amount) {
        return amount.replace(",", "");
    }

    /**
     * Capitalises the first letter of each word and lowers the rest, e.g. "cash in HAND" gives
     * "Cash In Hand", so names are stored and looked up in one form.
     */
    public static String getFirstCapEachWord(String text) {
        StringBuilder result = new StringBuilder();
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            result.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
            wordStart = Character.isWhitespace(c);
        }
        return result.toString();
    }

    public static boolean isCustomerExistInDb(String number, String code, FragmentActivity activity) {
        return isContactExistInDb(number, code, "customer");
    }

    public static boolean isSupplierExistInDb(String number, String code, FragmentActivity activity) {
        return isContactExistInDb(number, code, "supplier");
    }

    public static boolean isEmployeeExistInDb(String number, String code, FragmentActivity activity) {
        return isContactExistInDb(number, code, "employee");
    }

    /**
     * True when a contact of that type with that number and country code exists and is not
     * deleted.
     */
    private static boolean isContactExistInDb(String number, String code, String type) {
        return !ContactsTable.find(ContactsTable.class, "number = ? AND country_code = ? AND supptomer_type = ? AND trashed = ?",
                number, code, type, "0").isEmpty();
    }

    public static boolean isSaleItemExistInBill(long productId, List<SalesTable> salesTableList) {
        for (SalesTable salesTable : salesTableList) {
            if (salesTable.getProduct_id() == productId) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPurchaseItemExistInBill(long productId, List<PurchaseTable> purchaseTableList) {
        for (PurchaseTable purchaseTable : purchaseTableList) {
            if (purchaseTable.getProduct_id() == productId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Imports the phone book, then refills the contact caches. The import runs until it has
     * succeeded once (the contacts screen's refresh clears the flag to run it again) and only with
     * READ_CONTACTS; numbers not stored yet become untagged ("nan") contacts, and text that is no
     * phone number is skipped. It runs off the main thread, so it touches no views.
     */
    public static void fetchNSaveContacts(FragmentActivity activity) {
        RememberSettings rememberSettings = new RememberSettings(activity);
        if (!rememberSettings.isContactsFetch()
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            for (Contact contact : Contacts.getQuery().find()) {
                for (PhoneNumber phoneNumber : contact.getPhoneNumbers()) {
                    String[] codeAndNumber;
                    try {
                        codeAndNumber = splitPhoneNumber(phoneNumber.getNumber());
                    } catch (NumberParseException e) {
                        continue;
                    }
                    if (ContactsTable.find(ContactsTable.class, "country_code = ? AND number = ?", codeAndNumber).isEmpty()) {
                        ContactsTable contactsTable = new ContactsTable();
                        contactsTable.setCountry_code(codeAndNumber[0]);
                        contactsTable.setNumber(codeAndNumber[1]);
                        contactsTable.setSupptomerName(contact.getDisplayName());
                        contactsTable.setSupptomerType("nan");
                        contactsTable.save();
                    }
                }
            }
            rememberSettings.setContactsFetched(true);
        }
        ContactsService.addContactsToCache();
        ContactsService.processData();
    }

    /**
     * Splits a phone-book number into country code and number as the add-contact screens store
     * them: "+92 300 1234567" and "0300-1234567" both give "+92" and "3001234567". A number without
     * its country code is read as one of the country those screens start with.
     */
    private static String[] splitPhoneNumber(String phoneNumber) throws NumberParseException {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber parsed = phoneNumberUtil.parse(phoneNumber, DEFAULT_REGION);
        return new String[]{"+" + parsed.getCountryCode(), phoneNumberUtil.getNationalSignificantNumber(parsed)};
    }

    /**
     * Answers "how does it work" through the support chat in WhatsApp, with the question typed in.
     */
    public static void howItWork(FragmentActivity activity) {
        CustomerSupportHelper.openWhatsAppBasePlan(activity, activity.getResources().getString(R.string.st_how_it_work_question));
    }

    public static boolean appInstalledOrNot(String packageName, FragmentActivity activity) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Plays the default notification sound, when the device has one.
     */
    public static void notification_sound(FragmentActivity activity) {
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(activity, sound);
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /**
     * Loads a file path, content URI or android.resource:// URI into the view.
     */
    public static void showImagePreview(String uri, ImageView imageView, FragmentActivity activity) {
        Glide.with(activity).load(uri).into(imageView);
    }

    /**
     * As showImagePreview, cropped to a circle.
     */
    public static void showRoundImagePreview(final FragmentActivity activity, String uri, final ImageView imageView) {
        Glide.with(activity).load(uri).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                drawable.setCircular(true);
                imageView.setImageDrawable(drawable);
            }
        });
    }
}
