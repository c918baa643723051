/*
 * Provides a settings screen inside HomeManager for shop name, address, phone number, currency,
 * UK/US currency formatting, account type, industry type, language and security PIN. onCreateView
 * inflates the layout, binds the views, fills the industry spinner and attaches the currency and
 * PIN handlers. onResume reloads every view from RememberSettings and then attaches the remaining
 * listeners, which keep the account_type and businessType fields in step with the user's choices.
 * Saving writes the text fields and those two fields back, then returns home. A currency is stored
 * the moment it is picked, and a language change restarts HomeManager.
 */
package com.priroren.pkbaseplanstockmanager.fragments.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mynameismidori.currencypicker.CurrencyPicker;
import com.mynameismidori.currencypicker.CurrencyPickerListener;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.ProtectionActivity;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.helpers.LocaleHelper;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;
import com.priroren.pkbaseplanstockmanager.utility.RememberSettings;

public class SettingsFragment extends Fragment
{
    /**
     * Tappable currency row whose children show the stored currency code and symbol.
     */
    View included_layout;
    TextView tv_currency_name, tv_currency_symbol;
    RadioButton radio_settings_usa, radio_settings_uk;
    EditText et_shop_name,et_address, et_phone_number;
    RadioGroup radio_setting_group,radio_onboard_language;
    RadioButton radio_setting_whole_seller, radio_setting_retailer;
    RadioButton radio_button_English,radio_button_Urdu;
    RememberSettings rememberSettings;
    ImageButton cancel_setting, save_settings;
    LinearLayout layout_select_language;
    LinearLayout layout_tap_create_pin;
    TextView tv_pin_text;
    Spinner spin_settings_business_type;
    /**
     * Loaded from the industry_types array and also used as the spinner's adapter data, so a
     * spinner position indexes this array directly.
     */
    String [] businessTypes;
    /**
     * Defaults written on save until a restored account type, the account radio group or the
     * spinner's listener replaces them.
     */
    String businessType="Garments", account_type="WholeSeller";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance and used for the instance-level getters and setters;
        // the static RememberSettings calls take the activity instead.
        rememberSettings = new RememberSettings(getActivity());
        //Set flag for updating Currency from settings
        ParentController.controller.setFromSettings(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.settings_fragment,container,false);
        included_layout = view.findViewById(R.id.included_layout);
        businessTypes = getActivity().getResources().getStringArray(R.array.industry_types);

        tv_currency_name = (TextView) included_layout.findViewById(R.id.tv_currency_name);
        tv_currency_symbol = (TextView) included_layout.findViewById(R.id.tv_currency_symbol);

        et_shop_name =  (EditText) view.findViewById(R.id.et_shop_name);
        et_address =  (EditText) view.findViewById(R.id.et_address);
        et_phone_number =  (EditText) view.findViewById(R.id.et_phone_number);

        save_settings = (ImageButton) view.findViewById(R.id.save_settings);
        cancel_setting = (ImageButton) view.findViewById(R.id.cancel_setting);
        layout_select_language=(LinearLayout) view.findViewById(R.id.layout_select_language);
        layout_tap_create_pin = view.findViewById(R.id.layout_tap_create_pin);
        tv_pin_text = view.findViewById(R.id.tv_pin_text);

        radio_settings_usa = (RadioButton) view.findViewById(R.id.radio_settings_usa);
        radio_settings_uk = (RadioButton) view.findViewById(R.id.radio_settings_uk);

        radio_setting_group = (RadioGroup) view.findViewById(R.id.radio_setting_group);
        radio_setting_whole_seller = (RadioButton) view.findViewById(R.id.radio_setting_whole_seller);
        radio_setting_retailer = (RadioButton) view.findViewById(R.id.radio_setting_retailer);
        spin_settings_business_type=(Spinner) view.findViewById(R.id.spin_settings_business_type);
        radio_onboard_language=(RadioGroup) view.findViewById(R.id.radio_onboard_language);
        radio_button_English=(RadioButton) view.findViewById(R.id.radio_button_english);
        radio_button_Urdu=(RadioButton) view.findViewById(R.id.radio_button_urdu);

        // The adapter is set before onResume runs, so restoring the saved industry with
        // setSelection there finds the items already present.
        ArrayAdapter<String> arrayAdapter=new ArrayAdapter<>(getActivity(), R.layout.my_simple_layout_onboard, businessTypes);
        spin_settings_business_type.setAdapter(arrayAdapter);


        included_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker runs as a dialog fragment, and its listener both updates the row and
                // persists the choice at once, so cancelling this screen afterwards does not undo
                // a currency change.
                final CurrencyPicker picker = CurrencyPicker.newInstance("Select Currency");  // dialog title
                picker.setListener(new CurrencyPickerListener() {
                    @Override
                    public void onSelectCurrency(String name, String code, String symbol, int flagDrawableResID) {
                        // When the picker reports the symbol "0", a fixed rupee sign is shown and
                        // stored in its place.
                        if(symbol.equalsIgnoreCase("0"))
                        {
                            symbol = "₹";
                        }

                        tv_currency_name.setText(code);
                        tv_currency_symbol.setText(symbol);

                        new Helper(getActivity()).HideKeyboard();
                        RememberSettings.setCurrencySymbol(symbol, getActivity());
                        RememberSettings.setCurrencyName(code,getActivity());

                        // The listener dismisses the picker itself after storing the values.
                        picker.dismiss();

                    }
                });

                picker.show(getActivity().getSupportFragmentManager(), "CURRENCY_PICKER");

            }
        });

        layout_tap_create_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A null stored PIN means none exists yet, so ProtectionActivity is opened in
                // create mode; any other value opens it in update mode. The security-check extra
                // is false in both cases.
                String pin = RememberSettings.getSecurityPin(getActivity());
                boolean isnew = true, isupdate = false;
                if(pin != null)
                {
                    isnew = false;
                    isupdate = true;
                }

                Intent pinIntent = new Intent(getActivity(), ProtectionActivity.class);
                pinIntent.putExtra("protection_update", isupdate);
                pinIntent.putExtra("protection_create", isnew);
                pinIntent.putExtra("protection_security_check", false);
                startActivity(pinIntent);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeManager) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.st_settings_header));
        // The phone field is made editable again on each resume.
        et_phone_number.setFocusable(true);
        et_phone_number.setFocusableInTouchMode(true);
        et_phone_number.setEnabled(true);

        // When the locale_code string resource equals "01", both radio groups are aligned to the
        // right.
        if(getResources().getString(R.string.locale_code).equalsIgnoreCase("01")){
            radio_setting_group.setGravity(Gravity.RIGHT);
            radio_onboard_language.setGravity(Gravity.RIGHT);
        }

        if(RememberSettings.getCurrencyName(getActivity()) != null)
        {
            tv_currency_name.setText(RememberSettings.getCurrencyName(getActivity()));
        }

        if(RememberSettings.getCurrencySymbol(getActivity()) != null)
        {
            tv_currency_symbol.setText(RememberSettings.getCurrencySymbol(getActivity()));
        }

        if(RememberSettings.getSecurityPin(getActivity()) != null)
        {
            tv_pin_text.setText("Update Pin");
        }

        // Urdu is checked before the language listener is attached on the first resume, so
        // restoring the stored language does not call changeLocale and restart the activity.
        // English is never checked here, so it is left to the layout's initial state.
        if(LocaleHelper.getLocale(getActivity()).equalsIgnoreCase("ur"))
        {
            radio_button_Urdu.setChecked(true);
        }

        // Picking either language stores the new locale and restarts HomeManager through refreshUI
        // so its resources load in that language. Any other checked id does nothing.
        radio_onboard_language.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if(i == R.id.radio_button_english)
                {
                    LocaleHelper.changeLocale(getActivity(), "en");
                    refreshUI();
                }

                else
                if(i == R.id.radio_button_urdu)
                {
                    LocaleHelper.changeLocale(getActivity(),"ur");
                    refreshUI();
                }
            }
        });

        if(rememberSettings.getPhoneNumber() != null)
        {
            et_phone_number.setText(rememberSettings.getPhoneNumber());
        }

        // The flag is set to true on each successful save, so address restoring here depends on a
        // save having completed at least once.
        if(rememberSettings.getFlag())
        {
            if(et_shop_name !=null)
            {
                et_shop_name.setText(rememberSettings.getShopName());
            }

            if(rememberSettings.getAddress() !=null)
            {
                et_address.setText(rememberSettings.getAddress());
            }
        }

        // A stored unit other than "UK" or "US" leaves both radio buttons as the layout set them.
        if(rememberSettings.getCurrencyFormattingUnit() != null)
        {
            if(rememberSettings.getCurrencyFormattingUnit().equalsIgnoreCase("UK"))
            {
                radio_settings_uk.setChecked(true);
            }
            else
            if(rememberSettings.getCurrencyFormattingUnit().equalsIgnoreCase("US"))
            {
                radio_settings_usa.setChecked(true);
            }
        }

        // The shop name is restored again through a fresh RememberSettings, even when getFlag() is
        // false.
        if(new RememberSettings(getActivity()).getShopName() !=null )
        {
            et_shop_name.setText(new RememberSettings(getActivity()).getShopName());
        }

        // account_type is set next to each setChecked call because the group's listener may not be
        // attached yet. For example, a stored "Retailer" checks the retailer button and sets
        // account_type to "Retailer". A stored value matching neither string leaves both the
        // buttons and the field as they were.
        if(RememberSettings.getAccountTypePreference(getActivity()) !=null )
        {
            if(RememberSettings.getAccountTypePreference(getActivity()).equalsIgnoreCase("Retailer"))
            {
                radio_setting_retailer.setChecked(true);
                account_type = "Retailer";
            }
            else
            if(RememberSettings.getAccountTypePreference(getActivity()).equalsIgnoreCase("WholeSeller"))
            {
                radio_setting_whole_seller.setChecked(true);
                account_type = "WholeSeller";
            }
        }

        else
        {
            //By Default
            radio_setting_whole_seller.setChecked(true);
            account_type = "WholeSeller";
        }

        // Selection uses a case-insensitive match against the array entries. If the stored
        // industry matches no entry, the spinner keeps its current position.
        if(RememberSettings.getIndustryTypePreference(getActivity()) !=null )
        {
            String industry_type=RememberSettings.getIndustryTypePreference(getActivity());
            for(int i=0;i<businessTypes.length;i++)
            {
                if(businessTypes[i].equalsIgnoreCase(industry_type))
                {
                    spin_settings_business_type.setSelection(i);
                }

            }

        }

        // Listeners are attached again on every resume; each setOn...Listener call replaces the
        // one attached before it.
        save_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Save goes ahead only when shop name, address and phone number are all non-empty.
                // Whitespace-only text counts as filled.
                if(!et_shop_name.getText().toString().equalsIgnoreCase("")&&
                        !et_address.getText().toString().equalsIgnoreCase("")&&
                        !et_phone_number.getText().toString().equalsIgnoreCase(""))
                {
                    // The flag marks that settings have been saved, which onResume checks before
                    // restoring the address.
                    rememberSettings.setFlag(true);
                    rememberSettings.setShopName(et_shop_name.getText().toString());
                    rememberSettings.setAddress(et_address.getText().toString());
                    rememberSettings.setPhoneNumber(et_phone_number.getText().toString());

                    // If neither formatting radio is checked, no unit is written and any earlier
                    // stored unit stays.
                    if(radio_settings_uk.isChecked())
                    {
                        rememberSettings.setCurrencyFormattingUnit("UK");
                    }
                    else
                    if (radio_settings_usa.isChecked())
                    {
                        rememberSettings.setCurrencyFormattingUnit("US");
                    }
                    // account_type and businessType come from the fields kept by the listeners and
                    // by onResume. They are not read from the views at save time.
                    RememberSettings.setAccountTypePreference(account_type, getActivity());
                    RememberSettings.setIndustryTypePreference(businessType,getActivity());
                    Toast.makeText(getActivity(), "Settings Saved", Toast.LENGTH_SHORT).show();
                    backToHome();
                }
                else
                {
                    Toast.makeText(getActivity(), "All fields are mandatory !!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancel_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                backToHome();
            }
        });

        layout_select_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Opens LocaleHelper's language dialog and hands it this fragment.
                LocaleHelper.CreateAlertDialogWithRadioButtonGroup(getActivity(),SettingsFragment.this);
            }
        });

        // Keeps account_type in step with the account radio group so that save writes the current
        // choice.
        radio_setting_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if(checkedId == R.id.radio_setting_retailer)
                {
                    account_type = "Retailer";
                }
                else
                if (checkedId == R.id.radio_setting_whole_seller)
                {
                    account_type = "WholeSeller";
                }
            }
        });
        spin_settings_business_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id)
            {
                // businessType is updated only through this callback; until it fires, save writes
                // the field's default "Garments".
                businessType=businessTypes[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
    }

    /**
     * Hides the keyboard first, then hands navigation to FragmentReplacer; both save and cancel go
     * through this method.
     */
    public void backToHome()
    {
        new Helper(getActivity()).HideKeyboard();
        FragmentReplacer.manageCustomCancelFragment(getActivity(),1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The keyboard is hidden again when the view is destroyed, covering exits that bypass
        // backToHome.
        new Helper(getActivity()).HideKeyboard();
    }

    /**
     * Starts a new HomeManager and finishes the current one so that the screen is rebuilt under
     * the newly stored locale, with a fade transition between the two.
     */
    public void refreshUI()
    {
        Intent intent = new Intent(getActivity(), HomeManager.class);
        getActivity().startActivity(intent);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.mainfadein, R.anim.mainfadeout);
    }

}
