/*
 * Builds the screen for adding a new supplier or editing an existing one, with the mode chosen by
 * flags read from ParentController when the fragment is created. onCreateView finds the views and
 * wires their listeners, and onResume then applies the mode: edit hides the balance, locks the
 * phone number and reloads the stored record, while add defaults the balance side to debit. The
 * done button checks the name and number, then either updates the stored ContactsTable row or
 * inserts a new one with a signed opening balance, ledger entries and a coin deduction, and then
 * patches the controller's cached supplier lists. globalBalanceType and globalImagePath are set by
 * the radio and picture callbacks and read at save time; onDestroyView clears the controller flags
 * and the image path.
 */
package com.priroren.pkbaseplanstockmanager.fragments.contacts.supplier;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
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

import java.util.ArrayList;
import java.util.List;

public class SupplierAddNewFragment extends Fragment {

    TextView tv_add_supplier_first_number;
    EditText et_add_supplier_second_number;
    EditText et_add_supplier_name;
    EditText et_add_supplier_balance;
    EditText et_add_supplier_notes;
    LinearLayout layout_add_supplier_remove;
    LinearLayout layout_add_supplier_add;
    LinearLayout layout_balance;
    RadioGroup radio_balance;
    RadioButton radio_add_supplier_debit, radio_add_supplier_credit;
    ImageButton ib_add_supplier_done;
    ImageView iv_supplier_image, iv_supplier_country_flag;
    /**
     * Copied from the controller in onCreate; it picks update versus insert in the done button and
     * the layout applied in onResume.
     */
    boolean edit = false;
    /**
     * Null after each onCreateView and set on the first edit-mode resume, so its null-ness tells
     * onResume whether to load name and notes from the record.
     */
    ContactsTable editableSupplierObject;
    /**
     * Holds "Dr" or "Cr", as written by the radio listeners, and stays empty until one is checked;
     * in add mode "Dr" makes the stored balance negative.
     */
    String globalBalanceType = "";
    /**
     * Path chosen in the picture dialog; empty means no new picture, so an edit keeps the stored
     * image and onResume shows the record's image.
     */
    String globalImagePath = "";
    /**
     * When true, onResume hides the balance field and radio group, so the balance field cannot be
     * used from that flow.
     */
    boolean fromPurchaseFlow = false;
    /**
     * Drawable id of the flag looked up in onResume when the country code text reads "+92".
     */
    int pakistan_flag_id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags are read once per fragment instance; onDestroyView clears them on the
        // controller, but this instance keeps the copies it already read.
        edit = ParentController.controller.isSupplierEditMode();
        fromPurchaseFlow = ParentController.controller.isFromPurchaseNewestToAddSupplier();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.supplier_add_new_fragment, container, false);
        // A new view, as when back shows this screen again, is filled from the stored record on
        // its first resume.
        editableSupplierObject = null;

        tv_add_supplier_first_number = (TextView) v.findViewById(R.id.tv_add_supplier_first_number);
        et_add_supplier_second_number = (EditText) v.findViewById(R.id.et_add_supplier_second_number);
        et_add_supplier_name = (EditText) v.findViewById(R.id.et_add_supplier_name);
        et_add_supplier_balance = (EditText) v.findViewById(R.id.et_add_supplier_balance);
        et_add_supplier_notes = (EditText) v.findViewById(R.id.et_add_supplier_notes);

        layout_add_supplier_remove = (LinearLayout) v.findViewById(R.id.layout_add_supplier_remove);
        layout_add_supplier_add = (LinearLayout) v.findViewById(R.id.layout_add_supplier_add);
        layout_balance = (LinearLayout) v.findViewById(R.id.layout_balance);

        radio_balance = (RadioGroup) v.findViewById(R.id.radio_balance);
        radio_add_supplier_debit = (RadioButton) v.findViewById(R.id.radio_add_supplier_debit);
        radio_add_supplier_credit = (RadioButton) v.findViewById(R.id.radio_add_supplier_credit);

        ib_add_supplier_done = (ImageButton) v.findViewById(R.id.ib_add_supplier_done);

        iv_supplier_image = (ImageView) v.findViewById(R.id.iv_supplier_image);
        iv_supplier_country_flag = (ImageView) v.findViewById(R.id.iv_supplier_country_flag);

        iv_supplier_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureDialog pictureDialogFragment = new PictureDialog();
                pictureDialogFragment.show(getActivity().getSupportFragmentManager(), "Picture Dialog Fragment");
                pictureDialogFragment.setCancelable(true);
                //register as an listener
                pictureDialogFragment.setpictureDialogResumeListner(new PictureDialogListener() {
                    @Override
                    public void onPictureResume(String pic_url) {
                        Helper.showRoundImagePreview(getActivity(), pic_url, iv_supplier_image);
                        globalImagePath = pic_url;
                    }
                });

            }
        });

        // The code text and the flag open the same country picker.
        tv_add_supplier_first_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manageCountryCodes();
            }
        });

        iv_supplier_country_flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manageCountryCodes();
            }
        });

        layout_add_supplier_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amount = et_add_supplier_balance.getText().toString();
                // With an empty field, plus starts the balance at 1. Otherwise the text is
                // unformatted, parsed as a double, incremented and formatted again, so the field
                // always holds the formatted value.
                if (amount.equalsIgnoreCase("")) {
                    et_add_supplier_balance.setText("1");
                } else {
                    // The unformatted text is parsed, raised by one and reformatted; for example
                    // "5" parses to 5.0, becomes 6.0, and "6.0" is passed to the formatter.
                    double amount_plus = Double.parseDouble(Helper.getUnformattedAmount(amount));
                    amount_plus++;
                    String add = String.valueOf(amount_plus);
                    String added_amount = Helper.getFormattedAmount(getActivity(), add);
                    et_add_supplier_balance.setText(added_amount);
                }
            }
        });

        layout_add_supplier_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amount = et_add_supplier_balance.getText().toString();
                // Lowering is refused with a toast when the field is empty or reads exactly "0".
                if (amount.equalsIgnoreCase("") || amount.equalsIgnoreCase("0")) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.st_supplier_toast_value_required), Toast.LENGTH_SHORT).show();
                } else {
                    double amount_minus = Double.parseDouble(Helper.getUnformattedAmount(amount));
                    amount_minus--;
                    String set = String.valueOf(amount_minus);
                    // The check uses the displayed text, so only a field reading exactly "1" is
                    // cleared to empty; "5" instead becomes 4.0, formatted from "4.0".
                    if (amount.equalsIgnoreCase("1")) {
                        et_add_supplier_balance.setText("");
                    } else {
                        String removed_amount = Helper.getFormattedAmount(getActivity(), set);
                        et_add_supplier_balance.setText(removed_amount);
                    }

                }
            }
        });

        // Each text change unformats and reformats the whole field.
        et_add_supplier_balance.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String amount = et_add_supplier_balance.getText().toString();
                if (amount.equalsIgnoreCase("")) {
                    // do nothing
                } else {
                    amount = String.valueOf(Helper.getUnformattedAmount(amount));
                    amount = Helper.getFormattedAmount(getActivity(), amount);
                    // listener is detached so the reformatting does not retrigger it
                    et_add_supplier_balance.removeTextChangedListener(this);
                    et_add_supplier_balance.setText(amount);
                    et_add_supplier_balance.addTextChangedListener(this);
                    // The cursor is moved to the end because setText places it at the start.
                    et_add_supplier_balance.setSelection(amount.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Only the newly checked button writes the type, so globalBalanceType follows the side
        // checked last.
        radio_add_supplier_debit.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    globalBalanceType = "Dr";
                }
            }
        });

        radio_add_supplier_credit.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    globalBalanceType = "Cr";
                }
            }
        });

        ib_add_supplier_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is checked first, then the number must be at least 6 characters long;
                // the country code text is not checked.
                if (et_add_supplier_name.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.st_supplier_toast_first_two_required), Toast.LENGTH_SHORT).show();
                } else if (et_add_supplier_second_number.getText().toString().length() < 6) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.st_supplier_toast_first_two_ten_digit_require), Toast.LENGTH_SHORT).show();
                } else {
                    // The supplier count is taken before this save, so these events fire when 2 or
                    // 6 supplier rows already exist and a supplier is added, not edited.
                    if (!edit && ContactsTable.find(ContactsTable.class, "supptomer_type = ?",
                            "supplier") != null && ContactsTable.find(ContactsTable.class, "supptomer_type = ?",
                            "supplier").size() == 2) {
                        FireBaseAnalyticsHelper.makeAnalyticsEvent(getActivity(), "4", "1 Suppplier Added", "String");
                    } else if (!edit && ContactsTable.find(ContactsTable.class, "supptomer_type = ?",
                            "supplier") != null && ContactsTable.find(ContactsTable.class, "supptomer_type = ?",
                            "supplier").size() == 6) {
                        FireBaseAnalyticsHelper.makeAnalyticsEvent(getActivity(), "4", "5 Suppliers Added", "String");
                    }
                    if (edit) {
                        String Cntry_code = tv_add_supplier_first_number.getText().toString();
                        String Number = et_add_supplier_second_number.getText().toString();
                        // The record is looked up by the id stored on the controller; balance and
                        // balance status are left as they were.
                        ContactsTable supplier = ContactsTable.findById(ContactsTable.class, Long.valueOf(ParentController.controller.getEditModeSupplierId()));
                        supplier.setCountry_code(Cntry_code);
                        supplier.setNumber(Number);
                        supplier.setSupptomerName(et_add_supplier_name.getText().toString());
                        supplier.setNotes(et_add_supplier_notes.getText().toString());
                        supplier.setSupptomerType("supplier");
                        // A new picture replaces the stored image only when one was chosen.
                        if (!globalImagePath.equalsIgnoreCase(""))
                            supplier.setImage_uri(globalImagePath);
                        supplier.save();
                        // It re-reads the row by id, so it must run after save to cache the new
                        // values.
                        updateRecentSupplierInCache();
                        Toast.makeText(getActivity(), getResources().getString(R.string.st_supplier_toast_supplier_updated), Toast.LENGTH_SHORT).show();
                        FragmentReplacer.manageCustomCancelFragment(getActivity(), 1);
                        Helper helper = new Helper(getActivity());
                        helper.HideKeyboard();
                    } else {
                        // The number and country code together are checked against stored
                        // suppliers before any row is created.
                        boolean ifExist = Helper.isSupplierExistInDb(et_add_supplier_second_number.getText().toString(),
                                tv_add_supplier_first_number.getText().toString(), getActivity());
                        if (ifExist) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.st_supplier_toast_number_already_exist), Toast.LENGTH_SHORT).show();
                        } else {
                            String Cntry_code = tv_add_supplier_first_number.getText().toString();
                            String Number = et_add_supplier_second_number.getText().toString();
                            ContactsTable supplier = new ContactsTable();
                            supplier.setCountry_code(Cntry_code);
                            supplier.setNumber(Number);
                            supplier.setSupptomerName(et_add_supplier_name.getText().toString());
                            // An empty balance field is stored as "0".
                            if (et_add_supplier_balance.getText().toString().equalsIgnoreCase(""))
                                supplier.setBalance("0");
                            else {
                                String amount = "";
                                // The sign comes from the radio choice: for example, a field
                                // reading "500" with debit is stored as "-500", and with credit as
                                // "500".
                                amount = String.valueOf(Helper.getUnformattedAmount(et_add_supplier_balance.getText().toString()));
                                if (globalBalanceType.equalsIgnoreCase("Dr"))
                                    amount = "-" + amount;
                                supplier.setBalance(amount);
                            }
                            // The side is stored even when the balance is "0".
                            supplier.setBalanceStatus(globalBalanceType);
                            supplier.setNotes(et_add_supplier_notes.getText().toString());
                            supplier.setSupptomerType("supplier");
                            supplier.setImage_uri(globalImagePath);
                            supplier.save();
                            // The opening balance starts the supplier's ledger, its other side in Capital.
                            EmployeeAddNewFragment.addContactLedgerEntry(supplier, supplier.getBalance().replace("-", ""), globalBalanceType);
                            // Both ledger helpers get the amount with the minus removed, so "-500"
                            // becomes "500", and the side is passed separately as
                            // globalBalanceType.
                            EmployeeAddNewFragment.addCapitalLedgerEntry(supplier.getBalance().replace("-", ""), globalBalanceType, supplier.getSupptomerName() + " new supplier");
                            // Coins are deducted only when a supplier is added, not when one is
                            // edited.
                            CoinHelper.addRemoveCoins(getActivity(), false, true, getResources().getString(R.string.st_add_supplier_coin_deduction));

                            // It must follow save, because it takes the last row of the full table
                            // as the newly added supplier.
                            addRecentSupplierInCache();  //added in supplier cache
                            Toast.makeText(getActivity(), getResources().getString(R.string.st_supplier_toast_supplier_added), Toast.LENGTH_SHORT).show();
                            FragmentReplacer.manageCustomCancelFragment(getActivity(), 1);
                            //hide keyboard
                            Helper helper = new Helper(getActivity());
                            helper.HideKeyboard();
                        }
                    }
                }
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the locale_code resource reads "01", the radio group is aligned right and the
        // number field left.
        if (getResources().getString(R.string.locale_code).equalsIgnoreCase("01")) {
            radio_balance.setGravity(Gravity.RIGHT);
            et_add_supplier_second_number.setGravity(Gravity.LEFT);
        }

        // The flag is set here only for "+92"; any other code keeps whatever flag the layout or
        // the picker set.
        if (tv_add_supplier_first_number.getText().toString().equalsIgnoreCase("+92")) {
            pakistan_flag_id = Country.getCountryByName("Pakistan").getFlag();
            iv_supplier_country_flag.setImageDrawable(getResources().getDrawable(pakistan_flag_id));
        }

        if (fromPurchaseFlow) {
            layout_balance.setVisibility(View.GONE);
            radio_balance.setVisibility(View.GONE);
        }
        // In edit mode the balance stays hidden, and the number and country code are locked, so a
        // supplier's phone cannot change.
        if (edit) {
            ((HomeManager) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.st_supplier_add_edit_header));
            radio_balance.setVisibility(View.GONE);
            layout_balance.setVisibility(View.GONE);
            et_add_supplier_second_number.setFocusable(false);
            et_add_supplier_second_number.setFocusableInTouchMode(false);
            tv_add_supplier_first_number.setEnabled(false);
            boolean firstResume = editableSupplierObject == null;
            // The record is read again on every resume, so the number, code and balance side
            // always show the stored values.
            editableSupplierObject = ContactsTable.findById(ContactsTable.class, Long.valueOf(ParentController.controller.getEditModeSupplierId()));
            // Checking a radio here also fires its listener and sets globalBalanceType, though the
            // edit save does not use it.
            if (editableSupplierObject.getBalanceStatus().equalsIgnoreCase("Cr")) {
                radio_add_supplier_credit.setChecked(true);
            } else if (editableSupplierObject.getBalanceStatus().equalsIgnoreCase("Dr")) {
                radio_add_supplier_debit.setChecked(true);
            }
            String num = editableSupplierObject.getNumber();
            String area_code = editableSupplierObject.getCountry_code();
            tv_add_supplier_first_number.setText(area_code);
            et_add_supplier_second_number.setText(num);
            // Later resumes, as after the picture dialog's camera or gallery, keep what the user
            // typed.
            if (firstResume) {
                et_add_supplier_name.setText(editableSupplierObject.getSupptomerName());
                et_add_supplier_notes.setText(editableSupplierObject.getNotes());
            }
            // A picture picked during this edit takes priority over the stored image.
            if (globalImagePath.equalsIgnoreCase(""))
                Helper.showRoundImagePreview(getActivity(), editableSupplierObject.getImage_uri(), iv_supplier_image);
            else
                Helper.showRoundImagePreview(getActivity(), globalImagePath, iv_supplier_image);
        } else {
            // Add mode undoes the locks that edit mode sets, since the view's focus and enabled
            // state otherwise persist.
            et_add_supplier_second_number.setFocusable(true);
            et_add_supplier_second_number.setFocusableInTouchMode(true);
            tv_add_supplier_first_number.setEnabled(true);
            ((HomeManager) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.st_supplier_add_header));
            // Checking debit here fires its listener, so new suppliers default to "Dr". A credit
            // the user checked stays when the screen resumes.
            if (!radio_add_supplier_credit.isChecked())
                radio_add_supplier_debit.setChecked(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The flags are cleared so that the next opening of this screen is in add mode unless the
        // caller sets them again.
        ParentController.controller.setSupplierEditMode(false);
        ParentController.controller.setFromPurchaseNewestToAddSupplier(false);
        globalImagePath = "";
    }

    /**
     * Takes the last row that listAll returns from the whole contacts table as the supplier just
     * saved. It appends it to both cached lists and points the spinner at its index; for example,
     * a names list of 3 grows to 4, and the position becomes 3.
     */
    public void addRecentSupplierInCache() {
        List<ContactsTable> suppliers = ContactsTable.listAll(ContactsTable.class);
        // A copy of the list is indexed, so the list returned by listAll is left unchanged.
        List<ContactsTable> dummysuppliers = new ArrayList(suppliers);
        ContactsTable recent_supplier = dummysuppliers.get(dummysuppliers.size() - 1);//recent last added is fetched from db

        List<ContactsTable> cache_supplier = ParentController.cacheData.getSupplierCacheList();  //cache list is fetched
        cache_supplier.add(recent_supplier); //recent added on cachelist of suppliers
        ParentController.cacheData.setSupplierCacheList(cache_supplier);
        List<String> cache_supplier_names = ParentController.cacheData.getSupplierCacheNamesList(); //cachelist of names is fetched
        cache_supplier_names.add(recent_supplier.getSupptomerName());
        ParentController.cacheData.setSupplierCacheNamesList(cache_supplier_names);
        //when user add new supplier spinner auto select to recently added supplier
        ParentController.controller.setSupplierSpinnerPosition(cache_supplier_names.size() - 1);
    }

    /**
     * Replaces the entries at the edit-mode position in both cached lists with the re-read record
     * and its name, so list order is kept. The position must match the supplier's index in both
     * lists.
     */
    public void updateRecentSupplierInCache() {
        ContactsTable updatedSupplier = ContactsTable.findById(ContactsTable.class, Long.valueOf(ParentController.controller.getEditModeSupplierId()));
        List<ContactsTable> cache_supplier = ParentController.cacheData.getSupplierCacheList();  //cache list is fetched
        cache_supplier.remove(ParentController.controller.getEditModeSupplierPosition()); //remove from that position from where supplier edit mode initiate
        cache_supplier.add(ParentController.controller.getEditModeSupplierPosition(), updatedSupplier); // add updated supplier on position
        ParentController.cacheData.setSupplierCacheList(cache_supplier);

        List<String> cache_supplier_names = ParentController.cacheData.getSupplierCacheNamesList();
        cache_supplier_names.remove(ParentController.controller.getEditModeSupplierPosition());
        cache_supplier_names.add(ParentController.controller.getEditModeSupplierPosition(), updatedSupplier.getSupptomerName());
        ParentController.cacheData.setSupplierCacheNamesList(cache_supplier_names);
    }


    /**
     * The picker's selection writes the dial code and flag into the form, then dismisses the
     * picker.
     */
    private void manageCountryCodes() {
        final CountryPicker picker = CountryPicker.newInstance("Select Country");

        picker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flag) {
                tv_add_supplier_first_number.setText(dialCode);
                iv_supplier_country_flag.setImageDrawable(getResources().getDrawable(flag));
                picker.dismiss();
            }
        });

        picker.show(getActivity().getSupportFragmentManager(), "COUNTRY_PICKER");
    }
}
