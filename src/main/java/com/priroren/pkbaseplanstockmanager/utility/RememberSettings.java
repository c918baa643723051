/*
 * Stores app settings in two private SharedPreferences files. Instance methods use the settings
 * file named by SharedPreferenceName, through the Context given to the constructor, and reopen it
 * on every call. Static methods take a FragmentActivity on each call and use the same file as
 * HelperMethod. Getters return null or false when a key is missing, and setters commit
 * synchronously. setCurrencySymbol also copies the symbol into ParentController's controller, so
 * code reading it from memory sees the new value without reading the file.
 */
package com.priroren.pkbaseplanstockmanager.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

public class RememberSettings {
    /**
     * Name of the file used by the instance methods; changing it leaves values saved under the old
     * name unread.
     */
    private String SharedPreferenceName = "Settings.Save.Remember.Custom.Stock.Manager";
    /**
     * Key names for the instance methods; the contacts field holds the key "Contact".
     */
    private String flagName = "SettingsFlag";
    private String ShopName = "ShopName";
    private String Address = "Address";
    private String Phone = "Phone";
    private String contacts = "Contact";


    /**
     * Key of the currency formatting unit in the settings file.
     */
    private String currency_formatting_mode = "currency_formatting_mode";

    /**
     * Kept for the object's lifetime and used to open the settings file on each call.
     */
    private Context context;
    /**
     * Overwritten by every instance method, so it holds only the last opened handle and carries no
     * state between calls.
     */
    private SharedPreferences sharedPreferences;

    public RememberSettings(Context context) {
        this.context = context;
    }


    /**
     * Reads the onboarding submission flag from the shared login file; false when never set.
     */
    public static boolean  isSubmitted(FragmentActivity context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("on_board_submit",false);

    }
    /**
     * Written with commit(), so isSubmitted sees the value as soon as this returns.
     */
    public static void  setSubmitted(boolean flag,FragmentActivity context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("on_board_submit",flag);
        editor.commit();

    }
    /**
     * False when the settings flag was never stored.
     */
    public boolean getFlag() {
        sharedPreferences = context.getSharedPreferences(SharedPreferenceName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(flagName, false);
    }

    /**
     * Stores the settings flag in the settings file, not in the login file.
     */
    public void setFlag(boolean flag) {
        sharedPreferences = context.getSharedPreferences(SharedPreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(flagName, flag);
        editor.commit();
    }


    /**
     * Null until a shop name is saved.
     */
    public String getShopName() {
        sharedPreferences = context.getSharedPreferences(SharedPreferenceName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(ShopName, null);
    }

    public void setShopName(String shopName) {
        sharedPreferences = context.getSharedPreferences(SharedPreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ShopName, shopName);
        editor.commit();
    }

    /**
     * Null until an address is saved.
     */
    public String getAddress() {
        sharedPreferences = context.getSharedPreferences(SharedPreferenceName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(Address, null);
    }

    public void setAddress(String address) {
        sharedPreferences = context.getSharedPreferences(SharedPreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Address, address);
        editor.commit();
    }

    /**
     * Null until a phone number is saved.
     */
    public String getPhoneNumber() {
        sharedPreferences = context.getSharedPreferences(SharedPreferenceName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(Phone, null);
    }

    public void setPhoneNumber(String phone) {
        sharedPreferences = context.getSharedPreferences(SharedPreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Phone, phone);
        editor.commit();
    }


    /**
     * Reads the boolean under the "Contact" key; false when never set.
     */
    public boolean isContactsFetch() {
        sharedPreferences = context.getSharedPreferences(SharedPreferenceName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(contacts, false);
    }

    /**
     * Writes the same "Contact" key that isContactsFetch reads.
     */
    public void setContactsFetched(boolean fetched) {
        sharedPreferences = context.getSharedPreferences(SharedPreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(contacts, fetched);
        editor.commit();
    }


    /**
     * Null until a unit is saved, so callers must supply their own fallback format.
     */
    public String getCurrencyFormattingUnit() {
        sharedPreferences = context.getSharedPreferences(SharedPreferenceName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(currency_formatting_mode, null);
    }

    public void setCurrencyFormattingUnit(String currencyUnit) {
        sharedPreferences = context.getSharedPreferences(SharedPreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(currency_formatting_mode, currencyUnit);
        editor.commit();
    }


    // Login User Token
    public static String getTokenPreference(FragmentActivity context) {
        // Null when no token is stored in the shared login file.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        return sharedPreferences.getString("user_verified_token", null);
    }

    public static void setTokenNumberPreference(String token, FragmentActivity context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user_verified_token", token);
        editor.commit();

    }



    // Account Type
    public static String getAccountTypePreference(FragmentActivity context) {
        // The account type is kept under the key "setting_business_type".
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        return sharedPreferences.getString("setting_business_type", null);
    }

    public static void setAccountTypePreference(String type, FragmentActivity context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("setting_business_type", type);
        editor.commit();
    }


    // Industry Type
    public static String getIndustryTypePreference(FragmentActivity context) {
        // Null until an industry type is saved.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        return sharedPreferences.getString("setting_industry_type", null);
    }

    public static void setIndustryTypePreference(String industryTypePreference, FragmentActivity context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("setting_industry_type", industryTypePreference);
        editor.commit();
    }


    // Currency Symbol
    public static String getCurrencySymbol(FragmentActivity context) {
        // Reads the stored symbol; null when none was saved.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        return sharedPreferences.getString("setting_currency_symbol", null);
    }

    public static void setCurrencySymbol(String symbol, FragmentActivity context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("setting_currency_symbol", symbol);
        editor.commit();

        // Runs after commit(), so storage and the in-memory controller hold the same symbol when
        // this method returns.
        ParentController.controller.setCurrencySymbol(symbol);

    }


    // Currency Name
    public static String getCurrencyName(FragmentActivity context) {
        // Null until a currency name is saved; setCurrencyName does not update ParentController.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        return sharedPreferences.getString("setting_currency_name", null);
    }

    public static void setCurrencyName(String name, FragmentActivity context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("setting_currency_name", name);
        editor.commit();
    }


    // Security Pin
    public static String getSecurityPin(FragmentActivity context) {
        // Null when no PIN is stored, so callers can tell that no PIN was set.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        return sharedPreferences.getString("setting_security_pin", null);
    }

    /**
     * Stores the PIN string as given, in the shared login file.
     */
    public static void setSecurityPin(String pin, FragmentActivity context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login.Verified.User.Custom.SampleOwner", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("setting_security_pin", pin);
        editor.commit();

    }
}
