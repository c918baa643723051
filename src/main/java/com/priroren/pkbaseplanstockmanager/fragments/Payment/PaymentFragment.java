/*
 * Records a payment made to or received from a supplier or customer. onCreateView binds the form
 * widgets and wires the listeners. onResume stamps the device date, rebuilds the contact spinner
 * from the supplier and customer caches, and tracks the chosen contact in three fields. The done
 * button reads those fields and the payment method held in ParentController.controller. It then
 * updates the contact's balance, saves a PaymentTable row, adds a general journal entry carrying
 * the new row id, deducts coins and closes the fragment. The amount field reformats itself on each
 * edit, and its text is unformatted again before saving.
 */
package com.priroren.pkbaseplanstockmanager.fragments.Payment;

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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.payment.PaymentTable;
import com.priroren.pkbaseplanstockmanager.helpers.CoinHelper;
import com.priroren.pkbaseplanstockmanager.helpers.PaymentHelper;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.ArrayList;
import java.util.List;

public class PaymentFragment extends Fragment {

    Spinner spin_payment_to;
    EditText et_payment_amount,  et_payment_description;
    ImageButton ib_payment_back, ib_payment_done;
    TextView tv_payment_date;
    RadioButton radio_pay, radio_receive, radio_payment_cash, radio_payment_bank;
    RadioGroup radio_dynamic_banks, radio_payment, radio_balance;
    LinearLayout linear_no_banks, linear_bank_list;

    /**
     * Suppliers followed by customers, in the same order as the spinner items, so a spinner
     * position indexes straight into this list; setupSpinner replaces it on every onResume.
     */
    List<ContactsTable> globalSupptomerList = new ArrayList<>();
    /**
     * Id, list position and full number of the contact last chosen in the spinner. Only
     * onItemSelected sets them and the done button reads them; the initial 0 and empty values stay
     * until a selection event arrives.
     */
    long selected_supptomer_id = 0;
    int selected_supptomer_position = 0;
    String selected_supptomer_number="";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.payment_fragment, container, false);

        spin_payment_to         = (Spinner)       view.findViewById(R.id.spin_payment_to);
        et_payment_amount       = (EditText)      view.findViewById(R.id.et_payment_amount);
        et_payment_description  = (EditText)      view.findViewById(R.id.et_payment_description);
        tv_payment_date         = (TextView)      view.findViewById(R.id.tv_payment_date);
        ib_payment_back         = (ImageButton)   view.findViewById(R.id.ib_payment_back);
        ib_payment_done         = (ImageButton)   view.findViewById(R.id.ib_payment_done);
        radio_pay               = (RadioButton)   view.findViewById(R.id.radio_payable);
        radio_receive           = (RadioButton)   view.findViewById(R.id.radio_receivable);

        linear_no_banks         = (LinearLayout)  view.findViewById(R.id.linear_no_banks);
        linear_bank_list        = (LinearLayout)  view.findViewById(R.id.linear_bank_list);
        radio_payment_cash      = (RadioButton)   view.findViewById(R.id.radio_payment_cash);
        radio_payment_bank      = (RadioButton)   view.findViewById(R.id.radio_payment_bank);
        radio_dynamic_banks     = (RadioGroup)    view.findViewById(R.id.radio_dynamic_banks);
        radio_payment           = (RadioGroup)    view.findViewById(R.id.radio_payment);
        radio_balance           = (RadioGroup)    view.findViewById(R.id.radio_balance);
        // The form opens with Cash checked, so an earlier visit's bank is not used unseen.
        ParentController.controller.setPaymentPaymentMethod("Cash");


        // The picker is handed tv_payment_date, whose text is what the done button saves as the
        // payment date.
        tv_payment_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.showDatePickerDialog(getActivity(), tv_payment_date);
            }
        });

        // Leaves the form without saving anything and hides the soft keyboard.
        ib_payment_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentReplacer.manageCancelFragment(getActivity());
                (new Helper(getActivity())).HideKeyboard();
            }
        });

        et_payment_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit strips the formatting, reformats the number and writes it back. The
                // watcher is removed around setText because setText fires onTextChanged again and
                // would recurse without end. An emptied field is left untouched, so it can still
                // be cleared.
                String amountString = et_payment_amount.getText().toString();
                if(!amountString.equalsIgnoreCase("")){
                    String number = String.valueOf(Helper.getUnformattedAmount(amountString));
                    et_payment_amount.removeTextChangedListener(this);
                    et_payment_amount.setText(Helper.getFormattedAmount(getActivity(), number));
                    et_payment_amount.addTextChangedListener(this);
                    // After setText the cursor goes to the end of the new formatted text; the
                    // formatted string is built a second time just to get its length.
                    et_payment_amount.setSelection(Helper.getFormattedAmount(getActivity(), number).length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ib_payment_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no supplier or customer there is no one to pay, and an empty amount is
                // rejected. The text is unformatted back to a number just before it is saved.
                if(globalSupptomerList.isEmpty()){
                    Toast.makeText(getActivity(), getResources().getString(R.string.st_payment_toast_no_contact), Toast.LENGTH_SHORT).show();
                }else if(!et_payment_amount.getText().toString().equalsIgnoreCase("")){

                    // The balance is updated from the id and list position recorded by the spinner
                    // listener, before the payment row itself is saved.
                    PaymentHelper.updateSupptomerBalance(getActivity(), selected_supptomer_id, globalSupptomerList, selected_supptomer_position);

                    // data insertion ///////////////////////////////////////////////////////
                    PaymentTable      payment      = new PaymentTable();
                    // The amount is stored as the string form of the unformatted number, not as
                    // the text shown in the field.
                    payment.setAmount(String.valueOf(Helper.getUnformattedAmount(et_payment_amount.getText().toString())));
                    payment.setDate(tv_payment_date.getText().toString());
                    payment.setSupptomer_id(selected_supptomer_id);
                    payment.setDescription(et_payment_description.getText().toString());
                    // Country code followed by the number, as joined in onItemSelected.
                    payment.setSupptomer_number(selected_supptomer_number);
                    // store payment method in database also
                    payment.setPayment_method(ParentController.controller.getPaymentPaymentMethod());
                    // The type is Paid or Received depending on the checked radio button; with
                    // neither checked, it is left unset.
                    if(radio_pay.isChecked()) payment.setPayment_type("Paid");
                    else if(radio_receive.isChecked()) payment.setPayment_type("Received");

                    long payment_id;
                    // save returns the new row's id, which the journal entry below receives so it
                    // can refer to this payment.
                    payment_id = payment.save();

                    // add entry to general journal
                    PaymentHelper.addPaymentGeneralJournalEntry(getActivity(), String.valueOf(selected_supptomer_id), payment_id);

                    // Success is shown before the coin deduction and the close, which run in that
                    // order.
                    Toast.makeText(getActivity(), getResources().getString(R.string.st_payment_toast_payment_saved), Toast.LENGTH_SHORT).show();

                    // decrease coins for added payment
                    CoinHelper.addRemoveCoins(getActivity(), false, true, getResources().getString(R.string.st_payment_coin_deduction));

                    // close fragment and hide keyboard
                    FragmentReplacer.manageCancelFragment(getActivity());
                    (new Helper(getActivity())).HideKeyboard();
                }else{
                    // empty amount
                    Toast.makeText(getActivity(), getResources().getString(R.string.st_payment_toast_enter_payment), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // listeners for payment method radio buttons

        radio_payment_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chart-of-account rows whose account_type is Bank are queried again on every tap.
                // With none, the no-banks panel is shown instead of the list; otherwise
                // PaymentHelper fills radio_dynamic_banks and the list is shown.
                String[] bank_params = {"Bank"};
                List<ChartOfAccountTable> banks = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_type = ? ", bank_params);
                if(banks.isEmpty()){
                    linear_no_banks.setVisibility(View.VISIBLE);
                    linear_bank_list.setVisibility(View.GONE);
                }else{
                    PaymentHelper.addRadioBanks(getActivity(), radio_dynamic_banks);
                    linear_no_banks.setVisibility(View.GONE);
                    linear_bank_list.setVisibility(View.VISIBLE);
                }
            }
        });

        radio_payment_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cash hides both bank panels and writes Cash back to the shared controller, which
                // is where the done button reads the method from.
                linear_no_banks.setVisibility(View.GONE);
                linear_bank_list.setVisibility(View.GONE);
                ParentController.controller.setPaymentPaymentMethod("Cash");
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((HomeManager)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.st_payment_header));

        // Runs on every resume, so a date picked before the fragment was paused is replaced by the
        // device date.
        tv_payment_date.setText(Helper.getDeviceDate());
        // The spinner is rebuilt from the caches on each resume, so contacts added elsewhere show
        // up when the user returns.
        setupSpinner();

        // When the locale_code resource equals "01", both radio groups are aligned to the right.
        if( getResources().getString(R.string.locale_code).equalsIgnoreCase("01") ){
            radio_payment.setGravity(Gravity.RIGHT);
            radio_balance.setGravity(Gravity.RIGHT);
        }

        // The position indexes globalSupptomerList directly, because setupSpinner built the
        // adapter items from that list in the same order.
        spin_payment_to.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected_supptomer_id = globalSupptomerList.get(position).getId();
                selected_supptomer_position = position;

                String country_code = globalSupptomerList.get(position).getCountry_code();
                String supptomer_number = globalSupptomerList.get(position).getNumber();
                // The stored number is the country code with the number appended, with no
                // separator; for example "44" and "123" give "44123".
                selected_supptomer_number = country_code.concat(supptomer_number);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    // fill spinner with suppliers and customers
    public void setupSpinner(){
        // Builds the merged list with suppliers first and customers after; a contact present in
        // both caches appears twice.
        List<ContactsTable> supplier_list = ParentController.cacheData.getSupplierCacheList();
        List<ContactsTable> customer_list = ParentController.cacheData.getCustomerCacheList();

        // merge both suppliers and customers as single list for spinner use
        List<ContactsTable> supptomer_list = new ArrayList<>();
        supptomer_list.addAll(supplier_list);
        supptomer_list.addAll(customer_list);

        // The field is pointed at the new list rather than cleared and refilled, so each call
        // leaves a fresh list.
        globalSupptomerList = supptomer_list;

        // Display names come from the same list, so spinner index i and globalSupptomerList index
        // i refer to the same contact.
        List<String> concatenatedList = PaymentHelper.getSupptomerNames(globalSupptomerList);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(),R.layout.my_simple_layout_purchase_supplier, concatenatedList);
        spin_payment_to.setAdapter(spinnerAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
