/*
 * Collects onboarding details: mobile number, dial code and flag, business name, account type and
 * industry. Each input pushes its value into the shared ParentController.controller as the user
 * edits it, through watchers and listeners attached in onResume. Before attaching them, onResume
 * restores earlier choices from RememberSettings via prefillSavedValues and adjusts alignment when
 * the locale resource says so. The dial code is chosen through a CountryPicker dialog opened by
 * manageCountryCodes, and the result reaches the controller through the dial code view's watcher.
 */
package com.priroren.pkbaseplanstockmanager.fragments.onboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;
import com.priroren.pkbaseplanstockmanager.utility.RememberSettings;
import com.ybs.countrypicker.Country;
import com.ybs.countrypicker.CountryPicker;
import com.ybs.countrypicker.CountryPickerListener;

public class FTabPin extends Fragment {

    EditText et_mobile_to_send_pin;
    EditText et_board_other_industry;
    ImageView iv_on_board_country_flag;
    /**
     * Flag resource looked up from the country picker's data, used only when the dial code starts
     * as "+92".
     */
    int pakistan_flag_id;

    /**
     * Industry names from R.array.industry_types; spinner positions index straight into this
     * array, and its last entry is the choice that opens the free-text box.
     */
    String[] businessTypes;

    TextView tv_onBoard_first_number;

    Spinner on_board_spin_business_type;

    EditText et_board_business_name;
    RadioGroup radio_board_group;
    RadioButton radio_board_whole_seller;
    RadioButton radio_board_retailer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.f_tab_pin, container, false);

        //Bussiness setup
        et_mobile_to_send_pin = (EditText) view.findViewById(R.id.et_mobile_to_send_pin);
        et_board_other_industry = view.findViewById(R.id.et_board_other_industry);
        iv_on_board_country_flag = view.findViewById(R.id.iv_onboard_country_flag);
        tv_onBoard_first_number = view.findViewById(R.id.tv_onBoard_first_number);
        et_board_business_name = view.findViewById(R.id.et_board_business_name);
        radio_board_whole_seller = view.findViewById(R.id.radio_board_whole_seller);
        radio_board_retailer = view.findViewById(R.id.radio_board_retailer);
        radio_board_group = view.findViewById(R.id.radio_board_group);

        on_board_spin_business_type = view.findViewById(R.id.on_board_spin_business_type);

        businessTypes = getActivity().getResources().getStringArray(R.array.industry_types);

        ArrayAdapter<String> industryAdapter = new ArrayAdapter<String>(getActivity(), R.layout.my_simple_layout_onboard, businessTypes);
        on_board_spin_business_type.setAdapter(industryAdapter);

        // The dial code view's first text comes from the layout; only when it reads "+92" is a
        // matching flag set here, otherwise the image keeps its layout default.
        if (tv_onBoard_first_number.getText().toString().equalsIgnoreCase("+92")) {
            pakistan_flag_id = Country.getCountryByName("Pakistan").getFlag();
            iv_on_board_country_flag.setImageDrawable(getResources().getDrawable(pakistan_flag_id));

        }


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Saved values are restored before any listener below is attached, so on the first resume
        // filling the fields fires no watcher, which is why prefillSavedValues pushes the number
        // and account type to the controller itself.
        prefillSavedValues();

        String localeCode = getResources().getString(R.string.locale_code);
        // When the locale_code resource equals "01" (isUrdu), the number field and the radio group
        // are aligned to the end side.
        boolean isUrdu = localeCode.equalsIgnoreCase("01");
        if (isUrdu) {
            et_mobile_to_send_pin.setGravity(Gravity.END);
            radio_board_group.setGravity(Gravity.END);
        }


        // Listeners are added on each resume; every watcher here reads the whole field text and
        // sends it, not only the changed characters.
        et_mobile_to_send_pin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ParentController.controller.setOnBoardContactNumber(FTabPin.this.et_mobile_to_send_pin.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_mobile_to_send_pin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Losing focus hides the keyboard only when no view in the activity holds
                    // focus, so moving straight to another field keeps it open.
                    if (getActivity().getCurrentFocus() == null) {
                        Helper.hideSoftKeyboard(v, getActivity());
                    }
                }
            }
        });

        et_board_business_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (getActivity().getCurrentFocus() == null) {
                        Helper.hideSoftKeyboard(v, getActivity());
                    }
                }
            }
        });

        // Both the dial code text and the flag open the same country picker.
        tv_onBoard_first_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageCountryCodes();
            }
        });

        iv_on_board_country_flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageCountryCodes();
            }
        });

        tv_onBoard_first_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ParentController.controller.setOnBoardContactCountryCode(FTabPin.this.tv_onBoard_first_number.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        radio_board_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // These strings must match the ones prefillSavedValues compares against
                // when restoring the saved account type.
                if (checkedId == R.id.radio_board_retailer) {
                    ParentController.controller.setOnBoardAccountType("Retailer");
                } else if (checkedId == R.id.radio_board_whole_seller) {
                    ParentController.controller.setOnBoardAccountType("WholeSeller");
                }

            }
        });

        on_board_spin_business_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ParentController.controller.setOnBoardIndustryType(businessTypes[position]);
                // Choosing the last entry reveals the free-text box; any other choice hides it,
                // while text already typed there stays in the field.
                if (position == businessTypes.length - 1) {
                    et_board_other_industry.setVisibility(View.VISIBLE);

                } else {
                    et_board_other_industry.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        et_board_other_industry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typed text replaces the industry name stored on selection, with a prefix: typing
                // "Bakery" stores "Others - Bakery".
                ParentController.controller.setOnBoardIndustryType("Others - " + FTabPin.this.et_board_other_industry.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();

    }


    public void manageCountryCodes() {
        // Kept final so the listener can dismiss this picker once a country is chosen.
        final CountryPicker picker = CountryPicker.newInstance("Select Country");  // dialog title
        picker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                // Setting the dial code text triggers the watcher attached in onResume, which is
                // how the chosen code reaches the controller.
                FTabPin.this.tv_onBoard_first_number.setText(dialCode);
                iv_on_board_country_flag.setImageDrawable(getResources().getDrawable(flagDrawableResID));
                picker.dismiss();
            }
        });

        picker.show(getActivity().getSupportFragmentManager(), "COUNTRY_PICKER");

    }

    public void prefillSavedValues() {

        // A new RememberSettings is built for each read; a null value leaves the field as the
        // layout set it.
        if (new RememberSettings(getActivity()).getPhoneNumber() != null) {
            // A saved "code-number" keeps the part after the dash; a number saved without one is
            // kept whole.
            String phone_number = new RememberSettings(getActivity()).getPhoneNumber().replaceFirst("^[^-]*-", "");
            // Only the number part is restored; the dial code view is not changed from the saved
            // prefix and keeps its current text.
            et_mobile_to_send_pin.setText(phone_number);
            ParentController.controller.setOnBoardContactNumber(phone_number);
        }

        if (new RememberSettings(getActivity()).getShopName() != null) {
            et_board_business_name.setText(new RememberSettings(getActivity()).getShopName());
        }

        // With no saved type, WholeSeller is checked and stored as the default; a saved value
        // matching neither string leaves the radios and the controller value untouched.
        if (RememberSettings.getAccountTypePreference(getActivity()) != null) {
            String accountType = RememberSettings.getAccountTypePreference(getActivity());

            if(accountType.equalsIgnoreCase("Retailer")){
                radio_board_retailer.setChecked(true);
                ParentController.controller.setOnBoardAccountType("Retailer");
            }else if(accountType.equalsIgnoreCase("WholeSeller")){
                radio_board_whole_seller.setChecked(true);
                ParentController.controller.setOnBoardAccountType("WholeSeller");
            }

        }else{
            radio_board_whole_seller.setChecked(true);
            ParentController.controller.setOnBoardAccountType("WholeSeller");
        }


        // Matching ignores case and does not stop at the first hit, so the last equal entry wins;
        // a value stored in the "Others - " form selects nothing unless the array holds that exact
        // text. The selection reaches the controller only through the spinner listener.
        if(RememberSettings.getIndustryTypePreference(getActivity())!=null){
            String industryType = RememberSettings.getIndustryTypePreference(getActivity());
            for(int i=0;i<businessTypes.length;i++){
                if (businessTypes[i].equalsIgnoreCase(industryType)){
                    on_board_spin_business_type.setSelection(i);
                }
            }

        }

    }
}
