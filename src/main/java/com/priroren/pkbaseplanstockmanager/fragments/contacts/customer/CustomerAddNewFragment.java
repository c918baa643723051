/*
 * Adds a new customer or edits an existing one, depending on the edit flag read from
 * ParentController when the fragment is created. onCreateView binds the form and wires its
 * listeners: a country picker for the dial code, a picture dialog for the photo, plus and minus
 * buttons and a formatting watcher for the opening balance, and Debit/Credit radios that set
 * globalBalanceType. onResume fills or resets the form each time the screen comes back. The done
 * button validates the form, saves a ContactsTable row, writes ledger entries for a new customer,
 * and updates the shared customer cache in ParentController before leaving the screen.
 */
package com.priroren.pkbaseplanstockmanager.fragments.contacts.customer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.dialog.PictureDialog;
import com.priroren.pkbaseplanstockmanager.fragments.contacts.employee.EmployeeAddNewFragment;
import com.priroren.pkbaseplanstockmanager.helpers.CoinHelper;
import com.priroren.pkbaseplanstockmanager.helpers.FireBaseAnalyticsHelper;
import com.priroren.pkbaseplanstockmanager.interfaces.PictureDialogListener;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;
import com.ybs.countrypicker.Country;
import com.ybs.countrypicker.CountryPicker;
import com.ybs.countrypicker.CountryPickerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerAddNewFragment extends Fragment {

    TextView tv_add_customer_first_number;
    EditText et_add_customer_second_number, et_add_customer_name, et_add_customer_balance, et_add_customer_notes;
    LinearLayout layout_add_customer_remove, layout_add_customer_add, layout_balance;
    RadioGroup radio_balance;
    RadioButton radio_add_customer_debit, radio_add_customer_credit;
    ImageButton ib_add_customer_done;
    /**
     * Read from ParentController in onCreate. When true, onResume and the done button work in edit
     * mode, where the record is loaded by the controller's edit-mode id and the balance cannot be
     * changed.
     */
    boolean edit = false;
    /**
     * Holds the record being edited. It is null after each onCreateView, which marks the next
     * resume as the first one, so the name and notes are filled only then.
     */
    ContactsTable editableCustomerObject;
    ImageView iv_customer_image, iv_customer_country_flag;
    /**
     * Set only by takePicture, from the current time.
     */
    String imageFileName;
    int pakistan_flag_id;
    /**
     * globalBalanceType becomes "Dr" or "Cr" once a radio is checked and is stored as the new
     * customer's balance status. globalImagePath is the last path the picture dialog returned, and
     * empty means no new photo was picked.
     */
    String globalBalanceType = "", globalImagePath = "";
    /**
     * When true, the balance views are hidden on resume; the default debit check still sets the
     * balance type.
     */
    boolean fromSaleFlow = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edit = ParentController.controller.isCustomerEditMode();
        fromSaleFlow = ParentController.controller.isFromSaleNewestToAddCustomer();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customer_add_new_fragment, container, false);
        // A new view, as when back shows this screen again, is filled from the stored record on
        // its first resume.
        editableCustomerObject = null;

        tv_add_customer_first_number = (TextView) view.findViewById(R.id.tv_add_customer_first_number);
        et_add_customer_second_number = (EditText) view.findViewById(R.id.et_add_customer_second_number);
        et_add_customer_name = (EditText) view.findViewById(R.id.et_add_customer_name);
        et_add_customer_balance = (EditText) view.findViewById(R.id.et_add_customer_balance);

        et_add_customer_notes = (EditText) view.findViewById(R.id.et_add_customer_notes);
        layout_add_customer_remove = (LinearLayout) view.findViewById(R.id.layout_add_customer_remove);
        layout_add_customer_add = (LinearLayout) view.findViewById(R.id.layout_add_customer_add);
        layout_balance = (LinearLayout) view.findViewById(R.id.layout_balance);
        radio_balance = (RadioGroup) view.findViewById(R.id.radio_balance);
        radio_add_customer_debit = (RadioButton) view.findViewById(R.id.radio_add_customer_debit);
        radio_add_customer_credit = (RadioButton) view.findViewById(R.id.radio_add_customer_credit);
        ib_add_customer_done = (ImageButton) view.findViewById(R.id.ib_add_customer_done);
        iv_customer_image = (ImageView) view.findViewById(R.id.iv_customer_image);
        iv_customer_country_flag = (ImageView) view.findViewById(R.id.iv_customer_country_flag);

        // The dialog reports back through its resume listener; the chosen path is previewed at
        // once and kept for saving and for later resumes.
        iv_customer_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final PictureDialog dialog = new PictureDialog();
                dialog.show(getActivity().getSupportFragmentManager(), "Picture Dialog Fragment");
                dialog.setCancelable(true);
                dialog.setpictureDialogResumeListner(new PictureDialogListener() {
                    @Override
                    public void onPictureResume(String returningImagePath) {
                        Helper.showRoundImagePreview(getActivity(), returningImagePath, iv_customer_image);
                        globalImagePath = returningImagePath;
                    }
                });
            }
        });

        tv_add_customer_first_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manageCountryCodes();
            }
        });

        iv_customer_country_flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manageCountryCodes();
            }
        });

        // Adds one to the balance. Empty text becomes "1"; otherwise the text is unformatted,
        // parsed, increased and formatted again, so "12" parses to 12.0 and becomes 13.0 before
        // formatting.
        layout_add_customer_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String amount = et_add_customer_balance.getText().toString();
                if (amount.equalsIgnoreCase("")) {
                    et_add_customer_balance.setText("1");
                } else {
                    double result = Double.parseDouble(Helper.getUnformattedAmount(amount));
                    amount = String.valueOf(result + 1);
                    amount = Helper.getFormattedAmount(getActivity(), amount);
                    et_add_customer_balance.setText(amount);
                }
            }
        });

        // Subtracts one from the balance, or shows a value-required toast when the field is empty
        // or "0". Exactly "1" clears the field instead of showing zero; other values are parsed,
        // decreased and reformatted.
        layout_add_customer_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amount = et_add_customer_balance.getText().toString();
                if (amount.equalsIgnoreCase("") || amount.equalsIgnoreCase("0")) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.st_customer_toast_value_required), Toast.LENGTH_SHORT).show();
                } else {
                    double result = Double.parseDouble(Helper.getUnformattedAmount(amount));
                    String decremented = String.valueOf(result - 1);
                    if (amount.equalsIgnoreCase("1")) {
                        et_add_customer_balance.setText("");
                    } else {
                        decremented = Helper.getFormattedAmount(getActivity(), decremented);
                        et_add_customer_balance.setText(decremented);
                    }
                }
            }
        });

        // Reformats the balance after every edit so the field shows formatted text while the user
        // types.
        et_add_customer_balance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String result = et_add_customer_balance.getText().toString();
                if (!result.equalsIgnoreCase("")) {
                    result = Helper.getFormattedAmount(getActivity(), Helper.getUnformattedAmount(result));
                    // The watcher detaches itself around setText, because setText would otherwise
                    // call this method again from inside itself.
                    et_add_customer_balance.removeTextChangedListener(this);
                    et_add_customer_balance.setText(result);
                    et_add_customer_balance.addTextChangedListener(this);
                    // Puts the cursor after the reformatted text so typing continues at the end.
                    et_add_customer_balance.setSelection(result.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Only the newly checked button writes the type, so the field follows whichever radio was
        // checked last.
        radio_add_customer_debit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    globalBalanceType = "Dr";
                }
            }
        });

        radio_add_customer_credit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    globalBalanceType = "Cr";
                }
            }
        });

        // The checks run in order and stop at the first failure: a name is required, then the
        // number needs at least six characters. In edit mode the record is updated; otherwise a
        // number already stored with the same dial code is rejected before a new record is
        // created.
        ib_add_customer_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_add_customer_name.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.st_customer_toast_first_two_required), Toast.LENGTH_SHORT).show();
                } else if (et_add_customer_second_number.getText().toString().length() < 6) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.st_customer_toast_first_two_ten_digit_require), Toast.LENGTH_SHORT).show();
                } else if (edit) {
                    //Edit Mode

                    //following code is used to manage firebase analytics
                    if (ContactsTable.find(ContactsTable.class, "supptomer_type = ?", "customer") != null &&
                            ContactsTable.find(ContactsTable.class, "supptomer_type = ?", "customer").size() == 0) {
                        // Counts the stored customer rows: one event is sent when there are 0 rows
                        // and another when there are 4.
                        FireBaseAnalyticsHelper.makeAnalyticsEvent(getActivity(), "3", "1 Customer Added", "String");
                    } else if (ContactsTable.find(ContactsTable.class, "supptomer_type = ?", "customer") != null &&
                            ContactsTable.find(ContactsTable.class, "supptomer_type = ?", "customer").size() == 4) {
                        FireBaseAnalyticsHelper.makeAnalyticsEvent(getActivity(), "3", "5 Customers Added", "String");
                    }
                    // till here...

                    String code = tv_add_customer_first_number.getText().toString();
                    String number = et_add_customer_second_number.getText().toString();
                    // The row is reloaded by the edit-mode id from ParentController. Its balance
                    // and balance status are not touched here, matching the balance views hidden
                    // in edit mode.
                    ContactsTable table = ContactsTable.findById(ContactsTable.class, Long.valueOf(ParentController.controller.getEditModeCustomerId()));
                    table.setCountry_code(code);
                    table.setNumber(number);
                    table.setSupptomerName(et_add_customer_name.getText().toString());
                    table.setNotes(et_add_customer_notes.getText().toString());
                    table.setSupptomerType("customer");
                    // An empty path means no new photo was picked, so the stored image stays.
                    if (!globalImagePath.equalsIgnoreCase("")) {
                        table.setImage_uri(globalImagePath);
                    }
                    table.save();
                    // Runs after save, so the cache receives the saved values.
                    updateRecentCustomerInCache();
                    Toast.makeText(getActivity(), getResources().getString(R.string.st_customer_toast_customer_updated), Toast.LENGTH_SHORT).show();
                    FragmentReplacer.manageCustomCancelFragment(getActivity(), 1);
                    new Helper(getActivity()).HideKeyboard();

                } else if (Helper.isCustomerExistInDb(et_add_customer_second_number.getText().toString(), tv_add_customer_first_number.getText().toString(), getActivity())) {
                    // Reached only in add mode: a number already stored with the same dial code is
                    // refused.
                    Toast.makeText(getActivity(), getResources().getString(R.string.st_customer_toast_number_already_exist), Toast.LENGTH_SHORT).show();
                } else {
                    String code = tv_add_customer_first_number.getText().toString();
                    String number = et_add_customer_second_number.getText().toString();
                    ContactsTable table = new ContactsTable();
                    table.setCountry_code(code);
                    table.setNumber(number);
                    table.setSupptomerName(et_add_customer_name.getText().toString());

                    //save amount as negative if its credit
                    String balance = "";
                    // An empty balance is stored as "0". Otherwise the unformatted amount is
                    // stored and negated for credit, so 500 marked Cr is saved as "-500" and 500
                    // marked Dr as "500".
                    if (et_add_customer_balance.getText().toString().equalsIgnoreCase("")) {
                        table.setBalance("0");
                    } else {
                        balance = String.valueOf(Helper.getUnformattedAmount(et_add_customer_balance.getText().toString()));
                        if (globalBalanceType.equalsIgnoreCase("Cr")) {
                            balance = "-" + balance;
                        }
                        table.setBalance(balance);
                    }

                    // The status is stored even when the balance is zero.
                    table.setBalanceStatus(globalBalanceType);
                    table.setNotes(et_add_customer_notes.getText().toString());
                    table.setSupptomerType("customer");
                    table.setImage_uri(globalImagePath);
                    table.save();
                    // The opening balance starts the customer's ledger, its other side in Capital.
                    EmployeeAddNewFragment.addContactLedgerEntry(table, table.getBalance().replace("-", ""), globalBalanceType);
                    // Both ledger calls get the amount without its minus sign and take the
                    // direction from globalBalanceType instead; for "-500" they receive "500" and
                    // "Cr".
                    EmployeeAddNewFragment.addCapitalLedgerEntry(table.getBalance().replace("-", ""), globalBalanceType, table.getSupptomerName() + " new customer");
                    // Runs after save, so the new row is the last one that listAll returns.
                    addRecentCustomerInCache();
                    // coins code
                    CoinHelper.addRemoveCoins(getActivity(), false, true, getResources().getString(R.string.st_add_customer_coin_deduction));
                    // coins code
                    Toast.makeText(getActivity(), getResources().getString(R.string.st_customer_toast_customer_added), Toast.LENGTH_SHORT).show();
                    FragmentReplacer.manageCustomCancelFragment(getActivity(), 1);
                    new Helper(getActivity()).HideKeyboard();
                }
            }
        });
        return view;
    }

    /**
     * Rebuilds the screen state each time the fragment resumes, keeping what the user typed.
     */
    @Override
    public void onResume() {
        super.onResume();
        //following code is use to set Pakistan Country Flag
        if (tv_add_customer_first_number.getText().toString().equalsIgnoreCase("+92")) {
            pakistan_flag_id = Country.getCountryByName("Pakistan").getFlag();
            iv_customer_country_flag.setImageDrawable(getResources().getDrawable(pakistan_flag_id));
        }
        // When the locale_code resource is "01", the radios are aligned right and the number field
        // left.
        if (getResources().getString(R.string.locale_code).equalsIgnoreCase("01")) {
            radio_balance.setGravity(Gravity.RIGHT);
            et_add_customer_second_number.setGravity(Gravity.LEFT);
        }
        //till here

        //Check whether its from Sale flow then hide balance type views.
        if (fromSaleFlow) {
            layout_balance.setVisibility(View.GONE);
            radio_balance.setVisibility(View.GONE);
        }

        if (edit) {
            ((HomeManager) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.st_customer_add_edit_header));
            //Edit Mode
            radio_balance.setVisibility(View.GONE);
            layout_balance.setVisibility(View.GONE);
            // The number and dial code cannot be changed while editing. Save writes back the
            // values shown here, which come from the record.
            et_add_customer_second_number.setFocusable(false);
            et_add_customer_second_number.setFocusableInTouchMode(false);
            tv_add_customer_first_number.setEnabled(false);
            boolean firstResume = editableCustomerObject == null;
            editableCustomerObject = ContactsTable.findById(ContactsTable.class, Long.valueOf(ParentController.controller.getEditModeCustomerId()));

            // Checking a radio fires its listener, so globalBalanceType is set from the stored
            // status.
            if (editableCustomerObject.getBalanceStatus().equalsIgnoreCase("Cr")) {
                radio_add_customer_credit.setChecked(true);
            } else if (editableCustomerObject.getBalanceStatus().equalsIgnoreCase("Dr")) {
                radio_add_customer_debit.setChecked(true);
            }

            // The number and dial code are reset from the record on every resume, unlike the name
            // and notes.
            String number = editableCustomerObject.getNumber();
            String code = editableCustomerObject.getCountry_code();
            tv_add_customer_first_number.setText(code);
            et_add_customer_second_number.setText(number);
            // Later resumes, as after the picture dialog's camera or gallery, keep what the user
            // typed.
            if (firstResume) {
                et_add_customer_name.setText(editableCustomerObject.getSupptomerName());
                et_add_customer_notes.setText(editableCustomerObject.getNotes());
            }

            // A photo picked in this session is shown instead of the stored one.
            if (globalImagePath.equalsIgnoreCase("")) {
                Helper.showRoundImagePreview(getActivity(), editableCustomerObject.getImage_uri(), iv_customer_image);
            } else {
                Helper.showRoundImagePreview(getActivity(), globalImagePath, iv_customer_image);
            }

        } else {
            // Add mode makes the number and dial code editable.
            et_add_customer_second_number.setFocusable(true);
            et_add_customer_second_number.setFocusableInTouchMode(true);
            tv_add_customer_first_number.setEnabled(true);
            ((HomeManager) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.st_customer_add_header));
            // Checking debit triggers its listener, which sets globalBalanceType to "Dr". A credit
            // the user checked stays when the screen resumes.
            if (!radio_add_customer_credit.isChecked())
                radio_add_customer_debit.setChecked(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the controller flags so the screen next opens in add mode outside the sale flow,
        // and drops the picked photo path.
        ParentController.controller.setCustomerEditMode(false);
        ParentController.controller.setFromSaleNewestToAddCustomer(false);
        globalImagePath = "";
    }

    //add newest customer to cache list
    public void addRecentCustomerInCache() {
        // Takes the last row that listAll returns as the customer just saved and appends it and
        // its name to the cached lists. The spinner position is set to the new last index, so with
        // 3 cached names the new customer lands at position 3.
        List<ContactsTable> fetchedRecentContacts = new ArrayList<>(ContactsTable.listAll(ContactsTable.class));
        ContactsTable recentCustomer = fetchedRecentContacts.get(fetchedRecentContacts.size() - 1);
        List<ContactsTable> modifiedTablesList = ParentController.cacheData.getCustomerCacheList();
        modifiedTablesList.add(recentCustomer);
        ParentController.cacheData.setCustomerCacheList(modifiedTablesList);
        List<String> modifiedNamesTablesList = ParentController.cacheData.getCustomerCacheNamesList();
        modifiedNamesTablesList.add(recentCustomer.getSupptomerName());
        ParentController.cacheData.setCustomerCacheNamesList(modifiedNamesTablesList);
        int position = modifiedNamesTablesList.size() - 1;
        ParentController.controller.setCustomerSpinnerPosition(position);
    }

    //update customer in cache list
    public void updateRecentCustomerInCache() {
        // Reloads the saved row and writes it, and its name, back into both cached lists at the
        // edit-mode position held by ParentController. It is called after save, so the reloaded
        // row carries the new name.
        ContactsTable updatedCustomer = ContactsTable.findById(ContactsTable.class, Long.valueOf(ParentController.controller.getEditModeCustomerId()));
        List<ContactsTable> modifiedTablesList = ParentController.cacheData.getCustomerCacheList();
        modifiedTablesList.remove(ParentController.controller.getEditModeCustomerPosition());
        modifiedTablesList.add(ParentController.controller.getEditModeCustomerPosition(), updatedCustomer);
        ParentController.cacheData.setCustomerCacheList(modifiedTablesList);
        List<String> modifiedNamesTablesList = ParentController.cacheData.getCustomerCacheNamesList();
        modifiedNamesTablesList.remove(ParentController.controller.getEditModeCustomerPosition());
        modifiedNamesTablesList.add(ParentController.controller.getEditModeCustomerPosition(), updatedCustomer.getSupptomerName());
        ParentController.cacheData.setCustomerCacheNamesList(modifiedNamesTablesList);
    }

    private void manageCountryCodes() {
        // The picker reports the chosen country through its listener, which sets the dial code
        // text and flag and then closes the picker.
        final CountryPicker picker = CountryPicker.newInstance("Select Country");

        picker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                tv_add_customer_first_number.setText(dialCode);
                iv_customer_country_flag.setImageDrawable(getResources().getDrawable(flagDrawableResID));
                picker.dismiss();
            }
        });
        picker.show(getActivity().getSupportFragmentManager(), "COUNTRY_PICKER");
    }

    /**
     * Builds a file name from the current time, to the second, and keeps it in imageFileName; a
     * formatting error is only logged.
     */
    public void takePicture() {
        try {
            // Create an image file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            imageFileName = "customerJPEG_" + timeStamp;
        } catch (Exception e) {
            Log.i("Helloo...", e.getLocalizedMessage());
        }
    }
}
