/*
 * Adds a new employee contact or edits an existing one, with the mode taken from ParentController
 * when the fragment is created. onCreateView wires the inputs: a picture dialog fills
 * globalImagePath, a country picker sets the dial code and flag, plus and minus buttons step the
 * opening balance by one, a text watcher keeps the balance formatted, and the radio buttons set
 * globalBalanceType. onResume sets up the screen for the mode and, when editing, reloads the
 * stored record. The done button checks the name and number, then either updates the stored
 * contact and its cache slot, or saves a new contact, posts its opening balance to its own ledger
 * and the opposite side to the Capital account, and appends it to the cache.
 */
package com.priroren.pkbaseplanstockmanager.fragments.contacts.employee;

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
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.dialog.PictureDialog;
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

public class EmployeeAddNewFragment extends Fragment {

    EditText et_add_employee_name, et_add_employee_balance, et_add_employee_notes, et_add_employee_second_number;
    TextView tv_add_employee_first_number;
    RadioButton radio_add_employee_debit, radio_add_employee_credit;
    LinearLayout layout_add_employee_remove, layout_add_employee_add, layout_balance;
    ImageButton ib_add_employee_done;
    RadioGroup radio_balance;
    ImageView iv_employee_image , iv_employee_country_flag;
    /**
     * globalBalanceType is "Dr" or "Cr" once a radio button is checked and "" before that.
     * globalImagePath stays "" until the picture dialog returns a path, and onDestroyView sets it
     * back to "".
     */
    String globalBalanceType = "", globalImagePath = "";
    /**
     * Holds the stored record in edit mode. A null value tells onResume that the current view has
     * not been filled yet.
     */
    ContactsTable editableEmployeeObject;
    /**
     * Set only in onCreate, so it keeps its value when the view is rebuilt from the back stack,
     * even though onDestroyView clears the controller's flag.
     */
    boolean edit = false;
    /**
     * Drawable id of the Pakistan flag, looked up in onResume while the dial code reads "+92".
     */
    int pakistan_flag_id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs once for each fragment instance, so the mode is fixed for the life of this
        // fragment.
        edit = ParentController.controller.isEmployeeEditMode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.employee_add_new_fragment, container, false);
        // A new view, as when back shows this screen again, is filled from the stored record on
        // its first resume.
        editableEmployeeObject = null;

        tv_add_employee_first_number = view.findViewById(R.id.tv_add_employee_first_number);
        et_add_employee_second_number = view.findViewById(R.id.et_add_employee_second_number);
        et_add_employee_name = view.findViewById(R.id.et_add_employee_name);
        et_add_employee_balance = view.findViewById(R.id.et_add_employee_balance);
        et_add_employee_notes = view.findViewById(R.id.et_add_employee_notes);
        layout_add_employee_remove = view.findViewById(R.id.layout_add_employee_remove);
        layout_add_employee_add = view.findViewById(R.id.layout_add_employee_add);
        layout_balance = view.findViewById(R.id.layout_balance);
        radio_balance = view.findViewById(R.id.radio_balance);
        radio_add_employee_debit = view.findViewById(R.id.radio_add_employee_debit);
        radio_add_employee_credit = view.findViewById(R.id.radio_add_employee_credit);
        ib_add_employee_done = view.findViewById(R.id.ib_add_employee_done);
        iv_employee_image = view.findViewById(R.id.iv_employee_image);
        iv_employee_country_flag = view.findViewById(R.id.iv_employee_country_flag);

        // The listener is set after show. Its path is previewed as a round image and kept in
        // globalImagePath for the done button. In edit mode, an empty path keeps the stored image.
        iv_employee_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PictureDialog pictureDialog = new PictureDialog();
                pictureDialog.show(getActivity().getSupportFragmentManager(), "Picture Dialog Fragment");
                pictureDialog.setCancelable(true);
                pictureDialog.setpictureDialogResumeListner(new PictureDialogListener() {
                    @Override
                    public void onPictureResume(String imagePath) {
                        Helper.showRoundImagePreview(getActivity(),imagePath,iv_employee_image);
                        globalImagePath =imagePath;
                    }
                });
            }
        });

        // The dial code text and the flag image open the same country picker.
        tv_add_employee_first_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manageCountryCodes();
            }
        });

        iv_employee_country_flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manageCountryCodes();
            }
        });

        // An empty field becomes "1". Otherwise the text is unformatted so it can be parsed,
        // raised by one, and formatted again. For example, 5 becomes 6.0 before formatting.
        // setText also triggers the balance watcher, which reformats the text once more.
        layout_add_employee_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String myBalance = et_add_employee_balance.getText().toString();
                if (myBalance.equalsIgnoreCase("")){
                    et_add_employee_balance.setText("1");
                }else {
                    double balanceValue = Double.parseDouble(Helper.getUnformattedAmount(myBalance));
                    balanceValue = balanceValue + 1;
                    myBalance = String.valueOf(balanceValue);
                    String formatedValue = Helper.getFormattedAmount(getActivity(), myBalance);
                    et_add_employee_balance.setText(formatedValue);
                }
            }
        });


        // An empty field or a literal "0" only shows the value-required toast. Any other value is
        // unformatted, lowered by one and formatted again.
        layout_add_employee_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String myAmount = et_add_employee_balance.getText().toString();
                if (myAmount.equalsIgnoreCase("") || myAmount.equalsIgnoreCase("0")) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.st_supplier_toast_value_required), Toast.LENGTH_SHORT).show();
                } else {
                    double amountValue = Double.parseDouble(Helper.getUnformattedAmount(myAmount));
                    amountValue = amountValue - 1;
                    myAmount = String.valueOf(amountValue);
                    // This is the text before the step down. An exact "1" clears the field instead
                    // of showing zero, so it reads like the untouched empty state, which the save
                    // treats as a balance of "0".
                    String oldAmount = et_add_employee_balance.getText().toString();
                    if (oldAmount.equalsIgnoreCase("1")) {
                        et_add_employee_balance.setText("");
                    } else {
                        String formatedValue = Helper.getFormattedAmount(getActivity(), myAmount);
                        et_add_employee_balance.setText(formatedValue);
                    }
                }
            }
        });

        // Reformats the balance after every change so that it always shows the formatted amount.
        // An empty field is left alone, so the user can clear it.
        et_add_employee_balance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String myBalance = et_add_employee_balance.getText().toString();
                if (!myBalance.equalsIgnoreCase("")) {
                    myBalance = String.valueOf(Helper.getUnformattedAmount(myBalance));
                    String formatedValue = Helper.getFormattedAmount(getActivity(), myBalance);
                    // The watcher is removed before its own setText and added back afterwards.
                    // Without this, setText would call onTextChanged again and loop without end.
                    // The cursor then goes to the end, because replacing the text would otherwise
                    // move it.
                    et_add_employee_balance.removeTextChangedListener(this);
                    et_add_employee_balance.setText(formatedValue);
                    et_add_employee_balance.addTextChangedListener(this);
                    et_add_employee_balance.setSelection(formatedValue.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Only the checked event writes a value. Unchecking does not clear globalBalanceType, so
        // it always holds the last side picked.
        radio_add_employee_debit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    globalBalanceType = "Dr";
                }
            }
        });

        radio_add_employee_credit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    globalBalanceType = "Cr";
                }
            }
        });

        // Nothing is saved until a name is entered and the number has at least six characters.
        // Each failed check shows its own toast and stops.
        ib_add_employee_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_add_employee_name.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.st_supplier_toast_first_two_required), Toast.LENGTH_SHORT).show();
                } else if (et_add_employee_second_number.getText().toString().length() < 6) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.st_supplier_toast_first_two_ten_digit_require), Toast.LENGTH_SHORT).show();
                } else {

                    //////////  Fire Base Analytics Code here  //////////////////
                    List<ContactsTable>contactsTableList = ContactsTable.find(ContactsTable.class,"supptomer_type = ?","employee");
                    // The employee count is read before this save. Events fire only when an
                    // employee is added and the count is exactly 2 or exactly 6.
                    if (!edit && contactsTableList != null && ContactsTable.find(ContactsTable.class,"supptomer_type = ?","employee").size() == 2){
                        // These analytics calls only record events and do not change what is saved
                        // below.
                        FireBaseAnalyticsHelper.makeAnalyticsEvent(getActivity(),"4","1 Employee Added","String");

                    }else if(!edit && ContactsTable.find(ContactsTable.class,"supptomer_type = ?","employee") != null && ContactsTable.find(ContactsTable.class,"supptomer_type = ?","employee").size() == 6){
                        FireBaseAnalyticsHelper.makeAnalyticsEvent(getActivity(),"4","5 Employees Added","String");
                    }



                    // An edit rewrites the code, number, name, notes and type on the stored row.
                    // The balance is left as it was, because onResume hides the balance controls
                    // in edit mode. The image is replaced only if a new picture was picked.
                    if (edit) {
                        String myCountryCode = tv_add_employee_first_number.getText().toString();
                        String myNumber = et_add_employee_second_number.getText().toString();
                        ContactsTable contactsTable = ContactsTable.findById(ContactsTable.class, Long.valueOf(ParentController.controller.getEditModeEmployeeId()));
                        contactsTable.setCountry_code(myCountryCode);
                        contactsTable.setNumber(myNumber);
                        contactsTable.setSupptomerName(et_add_employee_name.getText().toString());
                        contactsTable.setNotes(et_add_employee_notes.getText().toString());
                        contactsTable.setSupptomerType("employee");
                        if (!globalImagePath.equalsIgnoreCase(""))
                            contactsTable.setImage_uri(globalImagePath);
                        contactsTable.save();
                        // The cache update reloads the row by the same id, so it holds the values
                        // saved just above.
                        updateRecentEmployeeInCache();
                        Toast.makeText(getActivity(), "Employee Updated", Toast.LENGTH_SHORT).show();
                        // Closes this screen through FragmentReplacer and then hides the keyboard.
                        // The add branch below does the same.
                        FragmentReplacer.manageCustomCancelFragment(getActivity(), 1);
                        new Helper(getActivity()).HideKeyboard();
                    } else {
                        // A new employee is saved only if Helper finds no employee with this
                        // number and country code. Otherwise the number-exists toast is shown.
                        if (!Helper.isEmployeeExistInDb(et_add_employee_second_number.getText().toString(), tv_add_employee_first_number.getText().toString(), getActivity())) {
                            String myCountryCode = tv_add_employee_first_number.getText().toString();
                            String myNumber = et_add_employee_second_number.getText().toString();

                            ContactsTable contactsTable = new ContactsTable();
                            contactsTable.setCountry_code(myCountryCode);
                            contactsTable.setNumber(myNumber);
                            contactsTable.setSupptomerName(et_add_employee_name.getText().toString());
                            // An empty balance is stored as "0". A debit balance is stored with a
                            // minus sign and a credit balance without one. For example, 500 on the
                            // debit side becomes "-500", and on the credit side stays "500".
                            if (et_add_employee_balance.getText().toString().equalsIgnoreCase("")) {
                                contactsTable.setBalance("0");
                            } else {
                                String balance = String.valueOf(Helper.getUnformattedAmount(et_add_employee_balance.getText().toString()));
                                if (globalBalanceType.equalsIgnoreCase("Dr")) {
                                    contactsTable.setBalance("-".concat(balance));
                                } else {
                                    contactsTable.setBalance(balance);
                                }
                            }
                            // The status is stored even when the balance was empty. onResume
                            // checks debit by default, so this is normally "Dr" unless credit was
                            // picked.
                            contactsTable.setBalanceStatus(globalBalanceType);
                            contactsTable.setNotes(et_add_employee_notes.getText().toString());
                            contactsTable.setSupptomerType("employee");
                            contactsTable.setImage_uri(globalImagePath);
                            contactsTable.save();

                            // The contact must already be saved, because the ledger account id is
                            // built from its row id. Both entries get the unsigned amount ("0" for
                            // an empty balance); the side travels in globalBalanceType.
                            addContactLedgerEntry(contactsTable, contactsTable.getBalance().replace("-", ""), globalBalanceType);
                            addCapitalLedgerEntry(contactsTable.getBalance().replace("-", ""), globalBalanceType, contactsTable.getSupptomerName() + " new employee");

                            // This is reached only for a new employee that is not a duplicate, so
                            // edits cost no coins.
                            CoinHelper.addRemoveCoins(getActivity(), false, true, getResources().getString(R.string.st_add_supplier_coin_deduction));
                            // Runs after save, because the cache helper reads the new row back
                            // from the table.
                            addRecentEmployeeInCache();
                            Toast.makeText(getActivity(), "Employee is Added", Toast.LENGTH_SHORT).show();

                            FragmentReplacer.manageCustomCancelFragment(getActivity(), 1);
                            new Helper(getActivity()).HideKeyboard();
                        } else
                            Toast.makeText(getActivity(), getResources().getString(R.string.st_supplier_toast_number_already_exist), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only when the locale_code resource is "01" does the radio group align right and the
        // number field align left.
        if (getResources().getString(R.string.locale_code).equalsIgnoreCase("01")) {
            radio_balance.setGravity(Gravity.RIGHT);
            et_add_employee_second_number.setGravity(Gravity.LEFT);
        }

        // The Pakistan flag is shown only while the dial code text is "+92". After another country
        // is picked, the picker sets the flag.
        if (tv_add_employee_first_number.getText().toString().equalsIgnoreCase("+92")) {
            Country country = Country.getCountryByName("Pakistan");
            pakistan_flag_id = country.getFlag();
            iv_employee_country_flag.setImageDrawable(getResources().getDrawable(pakistan_flag_id));
        }

        // In edit mode the number and country code are locked, so the values the duplicate check
        // ran on when the contact was added cannot be changed here.
        if (edit) {
            ((HomeManager) getActivity()).getSupportActionBar().setTitle("Edit Employee");
            radio_balance.setVisibility(View.GONE);
            layout_balance.setVisibility(View.GONE);
            et_add_employee_second_number.setFocusable(false);
            et_add_employee_second_number.setFocusableInTouchMode(false);
            tv_add_employee_first_number.setEnabled(false);
            // The stored record is reloaded on every resume, but fills the name and notes on the
            // first only: a later resume (the picture dialog's camera or gallery, the app back from
            // the background) keeps what the user typed.
            boolean firstResume = editableEmployeeObject == null;
            editableEmployeeObject = ContactsTable.findById(ContactsTable.class, Long.valueOf(ParentController.controller.getEditModeEmployeeId()));
            // setChecked fires the radio listeners, so globalBalanceType follows the stored
            // status. A status other than "Cr" or "Dr" leaves both radios as they are.
            if (editableEmployeeObject.getBalanceStatus().equalsIgnoreCase("Cr"))
                radio_add_employee_credit.setChecked(true);
            else if (editableEmployeeObject.getBalanceStatus().equalsIgnoreCase("Dr"))
                radio_add_employee_debit.setChecked(true);

            // The locked number fields are refilled from the record on every resume. The user
            // cannot edit them, so no typed text is lost.
            String number = editableEmployeeObject.getNumber();
            String countryCode = editableEmployeeObject.getCountry_code();
            tv_add_employee_first_number.setText(countryCode);
            et_add_employee_second_number.setText(number);
            if (firstResume) {
                et_add_employee_name.setText(editableEmployeeObject.getSupptomerName());
                et_add_employee_notes.setText(editableEmployeeObject.getNotes());
            }
            // A picture picked during this edit wins over the stored image until the view is
            // destroyed.
            if (globalImagePath.equalsIgnoreCase("")) {
                Helper.showRoundImagePreview(getActivity(), editableEmployeeObject.getImage_uri(), iv_employee_image);
            } else {
                Helper.showRoundImagePreview(getActivity(), globalImagePath, iv_employee_image);
            }
        } else {
            // Add mode turns number entry back on and makes the country code clickable.
            et_add_employee_second_number.setFocusable(true);
            et_add_employee_second_number.setFocusableInTouchMode(true);
            tv_add_employee_first_number.setEnabled(true);
            ((HomeManager) getActivity()).getSupportActionBar().setTitle("Add Employee");
            // setChecked fires the debit listener, so a new employee defaults to "Dr" unless
            // credit is picked; a picked credit stays when the screen resumes.
            if (!radio_add_employee_credit.isChecked())
                radio_add_employee_debit.setChecked(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the shared flag makes the next employee screen open in add mode unless the
        // caller sets edit mode again. Resetting the path keeps a rebuilt view from showing a
        // picture that was never saved.
        ParentController.controller.setEmployeeEditMode(false);
        globalImagePath = "";
    }

    /**
     * Appends the newest contact to the two parallel cache lists, the objects and their names,
     * together, so that each name keeps the same position as its object. It relies on the row
     * saved just before coming last from listAll.
     */
    public void addRecentEmployeeInCache(){
        List<ContactsTable> allContactsList = new ArrayList<>(ContactsTable.listAll(ContactsTable.class));
        // After a successful save the list holds at least that row, so the last index is never
        // minus one here.
        ContactsTable recentEmployeeObject = allContactsList.get(allContactsList.size() - 1);

        List<ContactsTable> cacheList = ParentController.cacheData.getEmployeeCacheList();
        cacheList.add(recentEmployeeObject);
        ParentController.cacheData.setEmployeeCacheList(cacheList);

        List<String> cacheStringList = ParentController.cacheData.getEmployeeCacheNamesList();
        cacheStringList.add(recentEmployeeObject.getSupptomerName());
        ParentController.cacheData.setEmployeeCacheNamesList(cacheStringList);
    }


    /**
     * Replaces the entry at the stored edit position in both cache lists with the freshly loaded
     * row and its name. The position must still point at the same employee in both lists, or a
     * different entry would be overwritten.
     */
    public void updateRecentEmployeeInCache() {
        ContactsTable editedEmployeeObj = ContactsTable.findById(ContactsTable.class,Long.valueOf(ParentController.controller.getEditModeEmployeeId()));

        List<ContactsTable> cacheList = ParentController.cacheData.getEmployeeCacheList();
        cacheList.remove(ParentController.controller.getEditModeEmployeePosition());
        cacheList.add(ParentController.controller.getEditModeEmployeePosition(), editedEmployeeObj);
        ParentController.cacheData.setEmployeeCacheList(cacheList);

        List<String> cacheStringList = ParentController.cacheData.getEmployeeCacheNamesList();
        cacheStringList.remove(ParentController.controller.getEditModeEmployeePosition());
        cacheStringList.add(ParentController.controller.getEditModeEmployeePosition(), editedEmployeeObj.getSupptomerName());
        ParentController.cacheData.setEmployeeCacheNamesList(cacheStringList);
    }


    /**
     * Each call builds a new picker dialog. On selection it writes the dial code and flag to this
     * screen and dismisses itself.
     */
    private void manageCountryCodes(){
        final CountryPicker picker = CountryPicker.newInstance("Select Country");  // dialog title
        picker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode,int flagId) {
                tv_add_employee_first_number.setText(dialCode);
                iv_employee_country_flag.setImageDrawable(getResources().getDrawable(flagId));
                picker.dismiss();
            }
        });
        picker.show(getActivity().getSupportFragmentManager(), "COUNTRY_PICKER");
    }

    /**
     * Writes the opening "Beginning Balance" row for a new contact. The "cont:" prefix keeps
     * contact ids apart from "coa:" chart ids.
     */
    public static void addContactLedgerEntry(ContactsTable contactsTable,String amount,String amountType){
        addBeginningBalanceEntry("cont:" + contactsTable.getId(), amount, amountType);
    }

    /**
     * Writes the opening "Beginning Balance" row of a ledger, a contact's "cont:<id>" or a chart
     * account's "coa:<id>". It is the first entry, so the running balance equals the amount, and
     * every later posting continues from it.
     */
    public static void addBeginningBalanceEntry(String accountId,String amount,String amountType){
        LedgerTable ledgerTableObject = new LedgerTable();
        // The date comes from the device clock, like the Capital entry written below.
        ledgerTableObject.setLedger_date(Helper.getDeviceDate());
        ledgerTableObject.setAccount_id(accountId);
        ledgerTableObject.setParticular("Beginning Balance");
        ledgerTableObject.setAmount(amount);
        ledgerTableObject.setAmount_type(amountType);
        ledgerTableObject.setBalance(amount);
        ledgerTableObject.setBalance_type(amountType);
        ledgerTableObject.save();
    }

    /**
     * Posts the other side of a new contact's or account's opening balance to the "Capital" chart
     * account, with the given particular, and updates that account's stored balance. At least one
     * "Capital" row must exist, since the first match is used.
     */
    public static void addCapitalLedgerEntry(String amount,String amountType,String discription) {
        // A Capital ledger entry needs an amount that Double.parseDouble can read. The add flow
        // passes "0" or the unsigned balance.
        String mainAccountHead = "Capital";
        String li_account_balance;
        String li_account_balance_type;
        String li_amount_type;
        // The Capital entry takes the opposite side of the opening balance. Any other
        // value, such as "", passes through unchanged.
        if (amountType.equalsIgnoreCase("Dr"))
            li_amount_type = "Cr";
        else if (amountType.equalsIgnoreCase("Cr"))
            li_amount_type = "Dr";
        else li_amount_type = amountType;

        // The Capital account is found by its head name. get(0) throws if no such row exists.
        List<ChartOfAccountTable> accountTableList = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", mainAccountHead);
        ChartOfAccountTable chartOfAccountTable = accountTableList.get(0);
        String accountId = String.valueOf(chartOfAccountTable.getId());

        // When the Capital ledger already has rows, the new balance continues from the last of
        // them. Otherwise the amount alone opens it with the entry's own side.
        if (!LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + accountId).isEmpty()) {

            // The same query runs again, and the last row in the returned order is taken as the
            // latest balance.
            List<LedgerTable> ledgerTableList = LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + accountId);
            LedgerTable previousLedger = ledgerTableList.get(ledgerTableList.size() - 1);

            double previousBalance = Double.parseDouble(previousLedger.getBalance());
            double currentBalance = Double.parseDouble(amount);

            // On the same side the amounts add up: 1000 Cr plus 200 Cr gives "1200.0". On opposite
            // sides they are subtracted and the sign is stripped: 200 Cr against a 500 Dr entry
            // gives -300.0, which is stored as "300.0".
            if (previousLedger.getBalance_type().equalsIgnoreCase(li_amount_type))
                li_account_balance = String.valueOf(previousBalance + currentBalance);
            else {
                li_account_balance = String.valueOf(previousBalance - currentBalance);
                li_account_balance = li_account_balance.replaceAll("-", "");
            }

            // The larger amount decides the side. 1000 Cr against 300 Dr stays Cr as "700.0". 200
            // Cr against 500 Dr turns to Dr. When the two amounts are equal, the result is zero on
            // the new entry's side.
            if (previousBalance > currentBalance)
                li_account_balance_type = previousLedger.getBalance_type();
            else
                li_account_balance_type = li_amount_type;

        } else {
            li_account_balance = amount;
            li_account_balance_type = li_amount_type;
        }

        // The row keeps the unsigned amount with the flipped side, and the running balance and
        // side worked out above.
        LedgerTable capitalLedgerEntry = new LedgerTable();
        capitalLedgerEntry.setLedger_date(Helper.getDeviceDate());
        capitalLedgerEntry.setAccount_id("coa:" + accountId);
        capitalLedgerEntry.setParticular(discription);
        capitalLedgerEntry.setAmount(amount);
        capitalLedgerEntry.setAmount_type(li_amount_type);
        capitalLedgerEntry.setBalance(li_account_balance);
        capitalLedgerEntry.setBalance_type(li_account_balance_type);
        capitalLedgerEntry.save();

        // The chart row is loaded again by id, and its stored balance, side and update date are
        // set to match the new ledger row. This keeps the account summary in step with its latest
        // ledger balance.
        ChartOfAccountTable editChartOfAccountTable = ChartOfAccountTable.findById(ChartOfAccountTable.class, chartOfAccountTable.getId());
        editChartOfAccountTable.setBalance(capitalLedgerEntry.getBalance());
        editChartOfAccountTable.setBalance_type(capitalLedgerEntry.getBalance_type());
        editChartOfAccountTable.setLast_update_date(Helper.getDeviceDate());
        editChartOfAccountTable.save();
    }

}
