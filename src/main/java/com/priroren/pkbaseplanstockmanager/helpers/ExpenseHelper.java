/*
 * Runs the expense entry screen and records each saved expense across several tables.
 * onExpenseResume wires up the form: title, default date, type spinner, date picker, back and done
 * buttons, and live reformatting of the amount. saveExpense checks the payment method and amount,
 * saves an ExpenseTable row, adds the amount to that date's graph row, and calls
 * addGeneralJournalEntry. That method writes two ledger rows through addExpenseLedgerEntry and
 * addCashBankLedgerEntry and then one journal row. Afterwards saveExpense logs analytics
 * milestones, deducts coins and closes the screen. The spinner's choice is held in a static field
 * shared by setup and save.
 */
package com.priroren.pkbaseplanstockmanager.helpers;

import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.expense.ExpenseTable;
import com.priroren.pkbaseplanstockmanager.database.generalJournal.GeneralJournalTable;
import com.priroren.pkbaseplanstockmanager.database.graphs.GraphsTable;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.ArrayList;
import java.util.List;

public class ExpenseHelper {
    /**
     * Spinner positions index this array directly, because the adapter is built from the same
     * array, so the order of the two must stay in step.
     */
    private static String[] expense_types = {"Rent", "Travel", "Salary", "Utility Bills", "Drink/Food", "Others"};
    /**
     * Being static, this outlives the screen: it holds "" until the listener first fires and
     * afterwards keeps the last choice made on any expense screen.
     */
    private static String selected_expense_type = "";


    /**
     * Must run after the expense layout is attached, because every view is found through the
     * activity; the activity must also be a HomeManager, or the cast throws.
     */
    public static void onExpenseResume(final FragmentActivity context){
        ((HomeManager)context).getSupportActionBar().setTitle(context.getResources().getString(R.string.st_expense_header));

        final EditText et_amount;
        EditText et_description;
        final TextView tv_date;
        Spinner spin_expense_type;
        ImageButton ib_back, ib_done;
        et_amount = context.findViewById(R.id.et_expense_amount);
        et_description = context.findViewById(R.id.et_expense_description);
        tv_date = context.findViewById(R.id.tv_expense_date);
        spin_expense_type = context.findViewById(R.id.spin_expense_type);
        ib_back = context.findViewById(R.id.ib_expense_back);
        ib_done = context.findViewById(R.id.ib_expense_done);

        // The date defaults to today, and this same text later keys the graph row and the expense
        // row.
        tv_date.setText(Helper.getDeviceDate());

        ArrayAdapter adapterCategory = new ArrayAdapter(context, R.layout.my_simple_layout_purchase_supplier, expense_types);
        spin_expense_type.setAdapter(adapterCategory);
        spin_expense_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected_expense_type = expense_types[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker writes the chosen date back into tv_date, which saveExpense reads.
                Helper.showDatePickerDialog(context, tv_date);
                new Helper(context).HideKeyboard();
            }
        });

        ib_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveExpense(context);
            }
        });

        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentReplacer.manageCancelFragment(context);
            }
        });

        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field is skipped, so clearing the amount is not rewritten.
                String text = et_amount.getText().toString();
                if (!text.equalsIgnoreCase("")) {
                    String amount = Helper.getUnformattedAmount(text);
                    String formatted_amount = Helper.getFormattedAmount(context, amount);
                    // The listener is detached while the formatted text is written, because
                    // otherwise setText would re-enter onTextChanged and reformat endlessly.
                    et_amount.removeTextChangedListener(this);
                    et_amount.setText(formatted_amount);
                    et_amount.addTextChangedListener(this);
                    // setText resets the cursor, so it is moved back to the end of the formatted
                    // text.
                    et_amount.setSelection(formatted_amount.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Reads the form fresh from the activity. The payment method comes from the shared
     * ParentController; an empty value means none was chosen, and nothing is saved.
     */
    public static void saveExpense(FragmentActivity context) {
        EditText et_amount = context.findViewById(R.id.et_expense_amount);
        EditText et_description = context.findViewById(R.id.et_expense_description);
        TextView tv_date = context.findViewById(R.id.tv_expense_date);
        if (ParentController.controller.getExpensePaymentMethod().equalsIgnoreCase("")){
            Toast.makeText(context,context.getResources().getString(R.string.st_expense_toast_select_payment_method),Toast.LENGTH_SHORT).show();
        } else {
            if (!et_amount.getText().toString().equalsIgnoreCase("")) {
                ExpenseTable expenseTable = new ExpenseTable();
                // The same unformatted amount goes to the expense row, the graph and the journal,
                // so all three record one figure.
                expenseTable.setAmount(String.valueOf(Helper.getUnformattedAmount(et_amount.getText().toString())));
                expenseTable.setDate(tv_date.getText().toString());
                expenseTable.setDescription(et_description.getText().toString());
                expenseTable.setType(selected_expense_type);
                expenseTable.setPayment_method(ParentController.controller.getExpensePaymentMethod());
                // save returns the new row id, which later tags both ledger rows as "xi:<id>".
                long exp_id = expenseTable.save();
                addGraphData(tv_date.getText().toString(), String.valueOf(Helper.getUnformattedAmount(et_amount.getText().toString())));
                addGeneralJournalEntry(ParentController.controller.getExpensePaymentMethod(), String.valueOf(Helper.getUnformattedAmount(et_amount.getText().toString())), et_description.getText().toString(), exp_id);
                // Milestone events fire only when the table holds exactly 1 or exactly 5 expenses
                // after this save.
                if (ExpenseTable.listAll(ExpenseTable.class) != null && ExpenseTable.listAll(ExpenseTable.class).size() == 1) {
                    FireBaseAnalyticsHelper.makeAnalyticsEvent(context, "5", "1 Expense Entry", "String");
                } else if (ExpenseTable.listAll(ExpenseTable.class) != null && ExpenseTable.listAll(ExpenseTable.class).size() == 5) {
                    FireBaseAnalyticsHelper.makeAnalyticsEvent(context, "5", "5 Expense Entry", "String");
                }
                // Coins are deducted only if isAppExpired reports expiry, and the deduction string
                // resource must parse as a long.
                CoinHelper.addRemoveCoins(context, false, true, context.getResources().getString(R.string.st_expense_coin_deduction));
                Toast.makeText(context,context.getResources().getString(R.string.st_expense_toast_expense_saved),Toast.LENGTH_SHORT).show();
                FragmentReplacer.manageCancelFragment(context);
                new Helper(context).HideKeyboard();
            } else {
                Toast.makeText(context,context.getResources().getString(R.string.st_expense_toast_amount_empty),Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Keeps one graph row per date string. An existing row's expense grows, so 150 plus 50 saves
     * "200.0"; otherwise a new row starts with this amount and "0" sale and purchase. Only the
     * first matching row is updated.
     */
    public static void addGraphData(String date, String amount) {
        if (!GraphsTable.find(GraphsTable.class, "date = ?", date).isEmpty()) {
            GraphsTable prev_ta = GraphsTable.find(GraphsTable.class, "date = ?", date).get(0);
            double expense_prev = Double.parseDouble(prev_ta.getExpense());
            String expense_total = String.valueOf(expense_prev + Double.parseDouble(amount));
            prev_ta.setExpense(expense_total);
            prev_ta.save();
        } else {
            GraphsTable ta = new GraphsTable();
            ta.setExpense(amount);
            ta.setTotal_sale("0");
            ta.setTotal_purchase("0");
            ta.setDate(date);
            ta.save();
        }
    }

    /**
     * The payment method's account is credited and the first "Expense" account is debited. get(0)
     * throws if either head is missing. Each account then takes the running balance and side of
     * its new ledger row: with cash at 1000 Dr and an expense of 200, cash becomes "800.0" Dr.
     */
    public static void addGeneralJournalEntry(String credit_account, String amount, String description, long exp_id) {
        // credit_account is the payment method text, matched against account_head.
        ChartOfAccountTable credit_table = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", credit_account).get(0);
        String credit_account_id = String.valueOf(credit_table.getId());
        String[] accHeadType = {"Expense"};
        // The one-element array is passed as varargs for the single placeholder.
        ChartOfAccountTable debit_table = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", accHeadType).get(0);
        String debit_account_id = String.valueOf(debit_table.getId());

        // The update dates are saved before any ledger work, so a later failure leaves them
        // changed without a journal row.
        credit_table.setLast_update_date(Helper.getDeviceDate());
        credit_table.save();

        debit_table.setLast_update_date(Helper.getDeviceDate());
        debit_table.save();

        List<String> credit_string = new ArrayList<>();
        // Each side is stored as "<account id>:<amount>", such as "3:200", then turned into JSON;
        // GeneralJournalHelper reads these pairs back.
        credit_string.add(credit_account_id.concat(":").concat(amount));
        String credit_json_array = LedgerHelper.convertListToJson(credit_string);
        List<String> debit_string = new ArrayList<>();
        debit_string.add(debit_account_id.concat(":").concat(amount));
        String debit_json_array = LedgerHelper.convertListToJson(debit_string);
        // Both ledger rows are written before the journal row, and each one also updates its
        // account's balance.
        addExpenseLedgerEntry(debit_table, exp_id, amount);
        addCashBankLedgerEntry(credit_table, exp_id, amount);
        GeneralJournalTable generalJournalTable = new GeneralJournalTable();
        generalJournalTable.setDate_time(Helper.getDeviceDate());
        generalJournalTable.setCredit_json_array(credit_json_array);
        generalJournalTable.setDebit_json_array(debit_json_array);
        generalJournalTable.setDescription(description);
        generalJournalTable.save();
    }

    /**
     * The running balance continues from the last ledger row returned for this account. The first
     * entry's balance is the amount itself, with type Cr. The account takes the new balance and
     * side.
     */
    public static void addCashBankLedgerEntry(ChartOfAccountTable credit_table, long exp_id, String amount) {
        String final_balance;
        String balance_type = "Cr";
        if (!LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + String.valueOf(credit_table.getId())).isEmpty()) {
            List<LedgerTable> ledger_ta = (LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + String.valueOf(credit_table.getId())));
            double ledger_balance = Double.parseDouble(ledger_ta.get(ledger_ta.size() - 1).getBalance());
            double amount_t = Double.parseDouble(amount);
            String type = (ledger_ta.get(ledger_ta.size() - 1).getBalance_type());
            if (type.equalsIgnoreCase("Cr")) {
                final_balance = String.valueOf(ledger_balance + amount_t);
            } else {
                // When the previous side is Dr, the credit is subtracted and the minus sign is
                // removed: 100 Dr minus 300 gives "-200.0", saved as "200.0".
                final_balance = String.valueOf((ledger_balance - amount_t)).replaceAll("-", "");
            }
            // The previous side is kept only when the old balance exceeds the amount; otherwise
            // the default Cr is used. So 100 Dr with a 300 credit becomes 200 Cr, and 100 Dr with
            // a 100 credit becomes "0.0" Cr.
            if (ledger_balance > amount_t){
                balance_type = ledger_ta.get(ledger_ta.size() - 1).getBalance_type();
            }
        } else {
            final_balance = amount;
        }

        LedgerTable table = new LedgerTable();
        table.setLedger_date(Helper.getDeviceDate());
        table.setAccount_id("coa:" + String.valueOf(credit_table.getId()));
        // The particular "xi:<expense id>" links this row back to the ExpenseTable row.
        table.setParticular("xi:" + String.valueOf(exp_id));
        table.setAmount(amount);
        table.setAmount_type("Cr");
        table.setBalance(final_balance);
        table.setBalance_type(balance_type);
        table.save();
        credit_table.setBalance(final_balance);
        credit_table.setBalance_type(balance_type);
        credit_table.save();
    }

    /**
     * Works like addCashBankLedgerEntry with the sides swapped. The running balance continues from
     * the last ledger row for this account: a Dr side adds the amount, and a Cr side subtracts it
     * and drops the sign. The first entry's balance is the amount itself, as Dr. For example, a
     * last row of 300 Cr and a 500 debit give "200.0" Dr.
     */
    public static void addExpenseLedgerEntry(ChartOfAccountTable debit_table, long exp_id, String amount) {
        String final_balance;
        String balance_type = "Dr";
        if (!LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + String.valueOf(debit_table.getId())).isEmpty()) {
            List<LedgerTable> ledger_ta = (LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + String.valueOf(debit_table.getId())));
            double ledger_balance = Double.parseDouble(ledger_ta.get(ledger_ta.size() - 1).getBalance());
            double amount_t = Double.parseDouble(amount);
            String type = (ledger_ta.get(ledger_ta.size() - 1).getBalance_type());
            if (type.equalsIgnoreCase("Dr")) {
                final_balance = String.valueOf(ledger_balance + amount_t);
            } else {
                final_balance = String.valueOf((ledger_balance - amount_t)).replaceAll("-", "");
            }
            // When the amount equals or exceeds the old balance, the side becomes Dr: 200 Cr with
            // a 200 debit gives "0.0" Dr.
            if (ledger_balance > amount_t){
                balance_type = ledger_ta.get(ledger_ta.size() - 1).getBalance_type();
            }
        } else {
            final_balance = amount;
        }

        LedgerTable table = new LedgerTable();
        table.setLedger_date(Helper.getDeviceDate());
        table.setAccount_id("coa:" + String.valueOf(debit_table.getId()));
        table.setParticular("xi:" + String.valueOf(exp_id));
        table.setAmount(amount);
        table.setAmount_type("Dr");
        table.setBalance(final_balance);
        table.setBalance_type(balance_type);
        table.save();
        debit_table.setBalance(final_balance);
        debit_table.setBalance_type(balance_type);
        debit_table.save();
    }
}
