/*
 * Lets the user create a chart-of-account entry from a form. onCreateView inflates the form and
 * adds a watcher that reformats the balance as it is typed. onResume fills the account-type
 * spinner and wires the back, done and spinner listeners. On done, the title-cased head is looked
 * up, and only when no row has it is a new ChartOfAccountTable saved with the spinner's type, the
 * unformatted balance and Cr or Dr. Opening entries are then posted to the account's own ledger,
 * keyed "coa:" plus its id, and to Capital. selectedAccountType is the state shared between the
 * spinner listener, which writes it, and the done handler, which reads it.
 */
package com.priroren.pkbaseplanstockmanager.fragments.chartOfAccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.fragments.contacts.employee.EmployeeAddNewFragment;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;

import java.util.List;

public class AddChartOfAccountFragment extends Fragment{

    EditText et_add_chart_of_account_account_head;
    EditText et_add_chart_of_account_balance;
    Spinner spin_account_type;
    RadioButton radio_add_chart_of_account_credit,radio_add_chart_of_account_debit;
    ImageButton ib_add_chart_of_account_back,ib_add_chart_of_account_done;

    /**
     * The spinner's adapter is built from this array, so a spinner position is also an index here;
     * the item listener relies on that to map a position back to its name, so order and entries
     * must stay in step.
     */
    String[] accountTypes = {"Cash","Bank","Equity","CostOfSale","Income","Expense"};
    /**
     * Stays empty until onItemSelected runs; the done handler saves whatever this holds at the
     * moment of the click.
     */
    String selectedAccountType = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_chart_of_account_fragment, container, false);
        et_add_chart_of_account_account_head = (EditText) view.findViewById(R.id.et_add_chart_of_account_account_head);
        et_add_chart_of_account_balance = (EditText) view.findViewById(R.id.et_add_chart_of_account_balance);
        spin_account_type = (Spinner) view.findViewById(R.id.spin_account_type);
        radio_add_chart_of_account_credit = (RadioButton) view.findViewById(R.id.radio_add_chart_of_account_credit);
        radio_add_chart_of_account_debit = (RadioButton) view.findViewById(R.id.radio_add_chart_of_account_debit);
        ib_add_chart_of_account_back = (ImageButton) view.findViewById(R.id.ib_add_chart_of_account_back);
        ib_add_chart_of_account_done = (ImageButton) view.findViewById(R.id.ib_add_chart_of_account_done);


        // Keeps the balance field in display format while the user types, so the done handler must
        // unformat it before storing.
        et_add_chart_of_account_balance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = et_add_chart_of_account_balance.getText().toString();
                // Empty text is skipped, so the user can clear the field without it being
                // reformatted.
                if (!input.equalsIgnoreCase("")) {
                    // Unformatting first strips the separators already in the text, so the newly
                    // typed character is formatted together with the whole number rather than
                    // appended to old formatting.
                    input = Helper.getUnformattedAmount(input);
                    input = Helper.getFormattedAmount(getActivity(), input);
                    // setText would fire onTextChanged again and recurse without end, so the
                    // watcher is detached around the write and reattached afterwards.
                    et_add_chart_of_account_balance.removeTextChangedListener(this);
                    et_add_chart_of_account_balance.setText(input);
                    et_add_chart_of_account_balance.addTextChangedListener(this);
                    // setText moves the cursor, so it is put back at the end for typing to
                    // continue there.
                    et_add_chart_of_account_balance.setSelection(input.length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeManager) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.st_add_chart_of_account_account_header));
        // A new adapter is built on every resume from the same fixed array.
        ArrayAdapter adapter = new ArrayAdapter(getActivity(),R.layout.my_simple_layout_purchase_supplier,accountTypes);
        spin_account_type.setAdapter(adapter);





        ib_add_chart_of_account_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves this screen without saving anything, then hides the soft keyboard.
                FragmentReplacer.manageCancelFragment(getActivity());
                new Helper(getActivity()).HideKeyboard();

            }
        });

        ib_add_chart_of_account_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty account head is rejected with the toast in the else branch, and nothing
                // is saved.
                if (!et_add_chart_of_account_account_head.getText().toString().equalsIgnoreCase("")) {

                    // The head is normalized before the duplicate lookup and that same form is
                    // saved, so two inputs that getFirstCapEachWord turns into one string count as
                    // the same account.
                    String accountHead = Helper.getFirstCapEachWord(et_add_chart_of_account_account_head.getText().toString());
                    List<ChartOfAccountTable> chartOfAccountTables = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", accountHead);
                    // A non-empty result means the head already exists, and the else branch only
                    // shows a toast.
                    if (chartOfAccountTables.isEmpty()) {

                        ChartOfAccountTable chartOfAccountTable = new ChartOfAccountTable();
                        chartOfAccountTable.setAccount_head(accountHead);
                        chartOfAccountTable.setAccount_type(selectedAccountType);

                        // With an empty field no balance is set on the new row.
                        if (!et_add_chart_of_account_balance.getText().toString().equalsIgnoreCase("")) {
                            String balance = et_add_chart_of_account_balance.getText().toString();
                            // The watcher leaves display formatting in the field, so it is
                            // stripped here and the raw amount is what gets stored.
                            balance = Helper.getUnformattedAmount(balance);

                            chartOfAccountTable.setBalance(String.valueOf(balance));
                        }
                        // Credit wins when checked; if neither radio is checked, no balance type
                        // is set.
                        if (radio_add_chart_of_account_credit.isChecked()) {
                            chartOfAccountTable.setBalance_type("Cr");
                        } else {
                            if (radio_add_chart_of_account_debit.isChecked()) {
                                chartOfAccountTable.setBalance_type("Dr");
                            }
                        }

                        // Saving comes first, as the ledger key on the next line is built from
                        // getId.
                        chartOfAccountTable.save();
                        // The opening balance starts the account's ledger, its other side in Capital.
                        EmployeeAddNewFragment.addBeginningBalanceEntry("coa:" + chartOfAccountTable.getId(), chartOfAccountTable.getBalance(), chartOfAccountTable.getBalance_type());
                        // The Capital entry gets the same amount and type, described as the head
                        // followed by " new account".
                        EmployeeAddNewFragment.addCapitalLedgerEntry(chartOfAccountTable.getBalance(), chartOfAccountTable.getBalance_type(), accountHead + " new account");
                        Toast.makeText(getActivity(), getResources().getString(R.string.st_add_chart_of_account_toast_account_saved), Toast.LENGTH_SHORT).show();
                        // Only a successful save closes the screen; the failure branches leave the
                        // form open for correction.
                        FragmentReplacer.manageCancelFragment(getActivity());
                        new Helper(getActivity()).HideKeyboard();

                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.st_add_chart_of_account_toast_account_exist), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.st_add_chart_of_account_toast_enter_account_head), Toast.LENGTH_SHORT).show();
                }


            }
        });
        spin_account_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes accountTypes directly, which holds because the adapter was
                // built from that array.
                selectedAccountType = accountTypes[position];

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



    }
}
