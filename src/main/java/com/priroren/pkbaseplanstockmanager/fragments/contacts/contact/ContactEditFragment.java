/*
 * Tags an existing contact as customer, supplier or employee and records its opening balance,
 * notes and picture. onCreate loads the contact named by the "selected_contact_id" argument.
 * onCreateView wires the widgets, whose listeners keep the chosen tag, balance type and new image
 * path in fields, and onResume shows the name, number and stored picture. The done button reloads
 * the contact and writes a signed, unformatted balance and the other values, then saves it. It
 * posts opening entries to the contact's ledger and to Capital, refreshes the contacts cache,
 * closes the screen and runs ContactsService.processData on a background AsyncTask. The country
 * picker only changes the displayed dial code and flag; the save reads neither.
 */
package com.priroren.pkbaseplanstockmanager.fragments.contacts.contact;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.priroren.pkbaseplanstockmanager.interfaces.PictureDialogListener;
import com.priroren.pkbaseplanstockmanager.services.ContactsService;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.ybs.countrypicker.CountryPicker;
import com.ybs.countrypicker.CountryPickerListener;

public class ContactEditFragment extends Fragment{
    LinearLayout layout_edit_contact_remove, layout_edit_contact_add, layout_balance;
    TextView tv_edit_contact_first_number,tv_edit_contact_second_number,tv_edit_contact_name;
    RadioGroup radio_balance, radio_tag_contact_type;
    EditText et_edit_contact_balance,et_edit_contact_notes;
    RadioButton radio_edit_contact_credit, radio_edit_contact_debit;
    ContactsTable contactObject;
    ImageButton ib_edit_contact_done;
    ImageView iv_contact_image,iv_contact_country_flag;
    int pakistan_flag_id;
    /**
     * Read once in onCreate, with 0 when the argument is missing; the done handler uses it to load
     * the row again.
     */
    long selectedContactId;
    /**
     * Set to "Dr" or "Cr" by the balance radios; if neither is checked it stays empty, and that
     * empty type is what gets saved and sent to both ledger calls.
     */
    String globalBalanceType = "";

    /**
     * Empty means no new picture was picked in this view; onResume and the done handler both test
     * it.
     */
    String globalImagePath = "";
    /**
     * Holds "customer" until the tag group reports another choice, so saving without touching the
     * group tags the contact as a customer.
     */
    String selectedTag = "customer";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedContactId = getArguments().getLong("selected_contact_id",0);
        // Used only for display in onResume; the done handler fetches a fresh copy by id instead
        // of writing to this one.
        contactObject = ContactsTable.findById(ContactsTable.class,selectedContactId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_edit_fragment,container,false);

        tv_edit_contact_first_number = (TextView) view.findViewById(R.id.tv_edit_contact_first_number);
        tv_edit_contact_second_number = (TextView) view.findViewById(R.id.tv_edit_contact_second_number);
        tv_edit_contact_name = (TextView) view.findViewById(R.id.tv_edit_contact_name);
        et_edit_contact_balance = (EditText) view.findViewById(R.id.et_edit_contact_balance);
        et_edit_contact_notes = (EditText) view.findViewById(R.id.et_edit_contact_notes);
        layout_edit_contact_remove = (LinearLayout) view.findViewById(R.id.layout_edit_contact_remove);
        layout_edit_contact_add = (LinearLayout) view.findViewById(R.id.layout_edit_contact_add);
        layout_balance = (LinearLayout) view.findViewById(R.id.layout_balance);
        radio_balance = (RadioGroup) view.findViewById(R.id.radio_balance);
        radio_tag_contact_type = (RadioGroup) view.findViewById(R.id.radio_tag_contact_type);
        radio_edit_contact_debit = (RadioButton) view.findViewById(R.id.radio_edit_contact_debit);
        radio_edit_contact_credit = (RadioButton) view.findViewById(R.id.radio_edit_contact_credit);
        ib_edit_contact_done = (ImageButton) view.findViewById(R.id.ib_edit_contact_done);

        iv_contact_image = (ImageView) view.findViewById(R.id.iv_contact_image);
        iv_contact_country_flag = (ImageView)view.findViewById(R.id.iv_contact_country_flag);

        iv_contact_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureDialog pictureDialog = new PictureDialog();
                pictureDialog.show(getActivity().getSupportFragmentManager(),"Picture Dialog Fragment");
                pictureDialog.setCancelable(true);
                // The listener is set after show, and it stores the picked path, which both
                // previews the image now and keeps onResume from overwriting it with the stored
                // one.
                pictureDialog.setpictureDialogResumeListner(new PictureDialogListener() {
                    @Override
                    public void onPictureResume(String filePath) {

                        Helper.showRoundImagePreview(getActivity(),filePath,iv_contact_image);
                        globalImagePath = filePath;

                    }

                });

            }
        });


        // The number text and the flag both open the same country picker.
        tv_edit_contact_first_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageCountryCodes();
            }
        });


        iv_contact_country_flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageCountryCodes();
            }
        });

        // Adds one to the balance: an empty field becomes "1"; "5" unformats to 5, becomes 6.0,
        // and String.valueOf gives "6.0" to the formatter. Each setText also passes through the
        // text watcher below, which formats again.
        layout_edit_contact_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String balance = et_edit_contact_balance.getText().toString();
                if (balance.equalsIgnoreCase("")) {

                    et_edit_contact_balance.setText("1");
                } else {
                    // parseDouble throws if the unformatted text is not a number, so this relies
                    // on the watcher having kept the field numeric.
                    double balanceDouble = Double.parseDouble(Helper.getUnformattedAmount(balance));
                    balanceDouble = balanceDouble + 1;
                    balance = Helper.getFormattedAmount(getActivity(), String.valueOf(balanceDouble));
                    et_edit_contact_balance.setText(balance);
                }
            }
        });


        // Subtracts one from the balance; an empty field or "0" shows a toast instead.
        layout_edit_contact_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String balance = et_edit_contact_balance.getText().toString();
                if (!balance.equalsIgnoreCase("") && !balance.equalsIgnoreCase("0")) {

                    // Computed before the "1" check, so it is built even in the branch that clears
                    // the field.
                    String decremented =String.valueOf(Double.parseDouble(Helper.getUnformattedAmount(balance))-1);

                    // The comparison is against the text as displayed, so only a field showing
                    // exactly "1" is cleared rather than set to a formatted zero.
                    if (balance.equalsIgnoreCase("1")) {
                        et_edit_contact_balance.setText("");
                    } else {

                        balance = Helper.getFormattedAmount(getActivity(), decremented);
                        et_edit_contact_balance.setText(balance);
                    }


                } else {
                    Toast.makeText(getActivity(), "Values Required", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Keeps the balance in display format as it changes, detaching itself around setText so
        // its own write does not call it again, then putting the cursor at the end.
        et_edit_contact_balance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String balance = et_edit_contact_balance.getText().toString();
                if (!balance.equalsIgnoreCase("")) {
                    balance = Helper.getUnformattedAmount(balance);
                    balance = Helper.getFormattedAmount(getActivity(), balance);
                    et_edit_contact_balance.removeTextChangedListener(this);
                    et_edit_contact_balance.setText(balance);
                    et_edit_contact_balance.addTextChangedListener(this);
                    et_edit_contact_balance.setSelection(balance.length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Only a check sets the type; unchecking is ignored because checking the other radio in
        // the group sets its own value.
        radio_edit_contact_debit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    globalBalanceType = "Dr";
                }
            }
        });

        radio_edit_contact_credit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    globalBalanceType = "Cr";
                }
            }
        });


        radio_tag_contact_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The group's current checked id is read instead of checkedId; any id outside
                // these three cases leaves selectedTag as it was.
                switch (radio_tag_contact_type.getCheckedRadioButtonId()) {

                    case R.id.radio_tag_contact_customer: {
                        selectedTag = "customer";
                        break;
                    }
                    case R.id.radio_tag_contact_supplier: {
                        selectedTag = "supplier";
                        break;
                    }
                    case R.id.radio_tag_contact_employee: {
                        selectedTag = "employee";
                        break;
                    }
                }
            }
        });

        ib_edit_contact_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Everything below runs on the main thread within this click, and the dialog is
                // dismissed before the handler returns.
                final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Tagging Contact");
                progressDialog.show();


                // Reloaded by id so that the save writes a fresh row rather than the copy loaded
                // in onCreate.
                ContactsTable contactsTableObject = ContactsTable.findById(ContactsTable.class,selectedContactId);
                contactsTableObject.setSupptomerType(selectedTag);
                // The balance is stored unformatted and signed as the add screens store it: "0" when
                // empty, negative for a customer's Cr or a supplier's or employee's Dr.
                String balance = Helper.getUnformattedAmount(et_edit_contact_balance.getText().toString());
                // Example: tag "supplier", type "Dr", field "500" gives "-500"; tag "customer"
                // with "Dr" keeps "500"; an empty field gives "0" whatever the type.
                if (balance.equalsIgnoreCase("")) {
                    balance = "0";
                } else if (globalBalanceType.equalsIgnoreCase(selectedTag.equalsIgnoreCase("customer") ? "Cr" : "Dr")) {
                    balance = "-" + balance;
                }

                contactsTableObject.setBalance(balance);
                contactsTableObject.setBalanceStatus(globalBalanceType);
                contactsTableObject.setNotes(et_edit_contact_notes.getText().toString());
                // The stored picture is replaced only when a new one was picked.
                if (!globalImagePath.equalsIgnoreCase(""))
                    contactsTableObject.setImage_uri(globalImagePath);
                // The contact is saved before the ledger entries, which read its name from the
                // saved object.
                contactsTableObject.save();
                // The opening balance starts the tagged contact's ledger, its other side in Capital.
                EmployeeAddNewFragment.addContactLedgerEntry(contactsTableObject, balance.replace("-", ""), globalBalanceType);
                // Both ledger calls get the amount with its sign stripped, so the direction
                // travels only in the balance type; the Capital entry is described as the
                // contact's name plus " new " and the tag, e.g. "… new supplier".
                EmployeeAddNewFragment.addCapitalLedgerEntry(balance.replace("-", ""), globalBalanceType, contactsTableObject.getSupptomerName() + " new " + selectedTag);

                // The cache is refreshed on the main thread before the screen closes; only
                // processData is moved to the background task.
                ContactsService.addContactsToCache();
                progressDialog.dismiss();
                FragmentReplacer.manageCancelFragment(getActivity());

                // The task touches no view of this fragment, so it can start after
                // manageCancelFragment has closed the screen.
                AsyncTask asyncTask = new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] params) {
                        ContactsService.processData();
                        return null;
                    }
                };
                asyncTask.execute();


            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeManager)getActivity()).getSupportActionBar().setTitle("Tag Contact");

        // The preview is shown only when the contact has a stored image path and no new picture
        // was picked, as onResume runs again after the picture dialog's camera or gallery.
        // getImage_uri must not return null here.
        if(!contactObject.getImage_uri().equalsIgnoreCase("") && globalImagePath.equalsIgnoreCase("")) {
            Helper.showRoundImagePreview(getActivity(),contactObject.getImage_uri(),iv_contact_image); }

        // Shows the stored country code and number; a dial code chosen in the picker changes only
        // the first number view, not this line.
        tv_edit_contact_second_number.setText(contactObject.getCountry_code() + " " + contactObject.getNumber());
        tv_edit_contact_name.setText(contactObject.getSupptomerName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the path is cleared here; a recreated view then
        // shows the stored picture in onResume again.
        globalImagePath = "";
    }



    /**
     * Builds a new picker on each call; picker is final so that the listener can dismiss the same
     * dialog after a choice.
     */
    private void manageCountryCodes() {
        final CountryPicker picker = CountryPicker.newInstance("Select Country");  // dialog title
        picker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                // The dial code replaces the text of the view that opened the picker, and the flag
                // image is swapped to match.
                tv_edit_contact_first_number.setText(dialCode);
                iv_contact_country_flag.setImageDrawable(getResources().getDrawable(flagDrawableResID));
                picker.dismiss();
            }
        });

// Show dialog
        picker.show(getActivity().getSupportFragmentManager(), "COUNTRY_PICKER");
    }
}
