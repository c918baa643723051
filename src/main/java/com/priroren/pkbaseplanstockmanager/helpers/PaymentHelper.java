/*
 * Records a payment between a customer or supplier contact and a chosen account, and keeps
 * balances, ledgers and caches in step. addRadioBanks fills a radio group with the heads of "Bank"
 * chart-of-account rows and stores the checked head on ParentController.controller.
 * addPaymentGeneralJournalEntry reads that stored head back, so a selection must be made before it
 * runs. updateSupptomerBalance and addPaymentGeneralJournalEntry both read the amount and the
 * payable/receivable radios from the activity's views. The journal method writes one journal row
 * plus one running-balance ledger row each for the contact and the account.
 */
package com.priroren.pkbaseplanstockmanager.helpers;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.generalJournal.GeneralJournalTable;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields; the state it shares lives in
 * ParentController.controller and ParentController.cacheData.
 */
public class PaymentHelper {

    /**
     * Clears the group before adding buttons so repeated calls do not stack duplicates. The
     * listener keeps this call's bankAccountsList, so a checked id maps to the account list as it
     * was when the buttons were built. With no matching accounts the group stays empty but the
     * listener is still set.
     */
    public static void addRadioBanks(FragmentActivity fragmentActivity, RadioGroup radioGroup) {
        String[] mBankSelectionArgs = {"Bank"};
        final List<ChartOfAccountTable> bankAccountsList = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_type = ?", mBankSelectionArgs);
        radioGroup.removeAllViews();
        for (int i = 0; i < bankAccountsList.size(); i++) {
            RadioButton radioButton = new RadioButton(fragmentActivity);
            // The button id doubles as the index into bankAccountsList
            radioButton.setId(i);
            radioButton.setText(bankAccountsList.get(i).getAccount_head());
            radioGroup.addView(radioButton);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stores the head text rather than the id; addPaymentGeneralJournalEntry later
                // finds the account again by matching account_head against it.
                ParentController.controller.setPaymentPaymentMethod(bankAccountsList.get(checkedId).getAccount_head());
            }
        });
    }

    /**
     * Adds or subtracts the entered amount on the contact's signed balance, then derives the side
     * from the result's sign. Customer at 200: payable 50 gives 250.0 Dr, receivable 300 gives
     * -100.0 Cr. Suppliers mirror this: payable subtracts and a non-negative result is Cr. The
     * contact is re-read by contactID, while the list entry is picked by selectedPosition; both
     * must name the same contact.
     */
    public static void updateSupptomerBalance(FragmentActivity fragmentActivity, long contactID, List<ContactsTable> mSupptomersList, int selectedPosition) {
        EditText etAmountPaid = (EditText) fragmentActivity.findViewById(R.id.et_payment_amount);
        RadioButton radioButtonForPayable = (RadioButton) fragmentActivity.findViewById(R.id.radio_payable);
        RadioButton radioButtonForReceivable = (RadioButton) fragmentActivity.findViewById(R.id.radio_receivable);
        ContactsTable contact = ContactsTable.findById(ContactsTable.class, contactID);
        // The stored balance and the field text must both parse as numbers; Double.parseDouble
        // throws NumberFormatException otherwise.
        double oldBalance = Double.parseDouble(contact.getBalance());
        double amount = Double.parseDouble(String.valueOf(Helper.getUnformattedAmount(etAmountPaid.getText().toString())));
        // If the contact is neither customer nor supplier, or neither radio is checked, the
        // balance and its side stay as they were.
        String newBalance = contact.getBalance();
        String accountType = contact.getBalanceStatus();
        if (contact.getSupptomerType().equalsIgnoreCase("customer")) {
            if (radioButtonForPayable.isChecked()) {
                newBalance = String.valueOf(oldBalance + amount);
                // The sign is judged from the text of the new value, so -100.0 contains "-" and
                // gives Cr, while 0.0 gives Dr.
                if (newBalance.contains("-")) {
                    accountType = "Cr";
                } else {
                    accountType = "Dr";
                }
            } else if (radioButtonForReceivable.isChecked()) {
                newBalance = String.valueOf(oldBalance - amount);
                if (newBalance.contains("-")) {
                    accountType = "Cr";
                } else {
                    accountType = "Dr";
                }
            }
        } else if (contact.getSupptomerType().equalsIgnoreCase("supplier")) {
            // Supplier branch flips both the arithmetic and the side labels relative to the
            // customer branch.
            if (radioButtonForPayable.isChecked()) {
                newBalance = String.valueOf(oldBalance - amount);
                if (newBalance.contains("-")) {
                    accountType = "Dr";
                } else {
                    accountType = "Cr";
                }
            } else if (radioButtonForReceivable.isChecked()) {
                newBalance = String.valueOf(oldBalance + amount);
                if (newBalance.contains("-")) {
                    accountType = "Dr";
                } else {
                    accountType = "Cr";
                }
            }
        }
        // Saved even when no branch ran, which rewrites the unchanged balance and side.
        contact.setBalance(newBalance);
        contact.setBalanceStatus(accountType);
        contact.save();
        // selectedPosition indexes mSupptomersList. The in-memory entry is updated to match the saved row
        // before the caches are rebuilt from this list.
        mSupptomersList.get(selectedPosition).setBalance(newBalance);
        mSupptomersList.get(selectedPosition).setBalanceStatus(accountType);
        updateCacheLists(mSupptomersList);
    }

    /**
     * Splits the combined contact list into supplier and customer caches by difference. Suppliers
     * are all contacts minus those in the customer cache read at the start. Customers are all
     * contacts minus those in the supplier cache read at the start. A contact found in neither old
     * cache ends up in both new lists. Matching uses the list's removeAll, so it depends on how
     * ContactsTable compares for equality.
     */
    public static void updateCacheLists(List<ContactsTable> mSupptomersList) {
        List<ContactsTable> mTempSupplierCacheList = ParentController.cacheData.getSupplierCacheList();
        List<ContactsTable> mTempCustomerCacheList = ParentController.cacheData.getCustomerCacheList();
        List<ContactsTable> supplierList = new ArrayList<>(mSupptomersList);
        supplierList.removeAll(mTempCustomerCacheList);
        ParentController.cacheData.setSupplierCacheList(supplierList);
        List<ContactsTable> customerList = new ArrayList<>(mSupptomersList);
        customerList.removeAll(mTempSupplierCacheList);
        ParentController.cacheData.setCustomerCacheList(customerList);
    }

    /**
     * Builds display names prefixed "C-" for customers and "S-" for suppliers. Contacts of any
     * other type are skipped, so the result can be shorter than the input and its positions then
     * stop matching mSupptomersList.
     */
    public static List<String> getSupptomerNames(List<ContactsTable> mSupptomersList) {
        List<String> mSupptomerNames = new ArrayList<>();
        for (int i = 0; i < mSupptomersList.size(); i++) {
            if (mSupptomersList.get(i).getSupptomerType().equalsIgnoreCase("customer")) {
                mSupptomerNames.add("C-".concat(mSupptomersList.get(i).getSupptomerName()));
            } else if (mSupptomersList.get(i).getSupptomerType().equalsIgnoreCase("supplier")) {
                mSupptomerNames.add("S-".concat(mSupptomersList.get(i).getSupptomerName()));
            }
        }
        return mSupptomerNames;
    }

    /**
     * Payable credits the selected account and debits the contact; receivable does the reverse.
     * Each side is a one-item JSON list of "<id>:<amount>", with the contact id prefixed "c-" so
     * it can be told apart from an account id. If neither radio is checked, nothing is written.
     */
    public static void addPaymentGeneralJournalEntry(FragmentActivity fragmentActivity, String contactID, long particularID) {
        RadioButton radioButtonForPayable = (RadioButton) fragmentActivity.findViewById(R.id.radio_payable);
        RadioButton radioButtonForReceivable = (RadioButton) fragmentActivity.findViewById(R.id.radio_receivable);
        EditText etPaymentDescription = (EditText) fragmentActivity.findViewById(R.id.et_payment_description);
        EditText etAmountPaid = (EditText) fragmentActivity.findViewById(R.id.et_payment_amount);
        if (radioButtonForPayable.isChecked()) {
            // Takes the first account whose head equals the stored payment method. If none
            // matches, get(0) on the empty list throws IndexOutOfBoundsException before anything
            // is saved.
            ChartOfAccountTable coaObj = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", ParentController.controller.getPaymentPaymentMethod()).get(0);
            String accountID = String.valueOf(coaObj.getId());
            // Stamps the account's last update date before any ledger row is written for it.
            coaObj.setLast_update_date(Helper.getDeviceDate());
            coaObj.save();
            List<String> mCreditAccountList = new ArrayList<>();
            mCreditAccountList.add(accountID.concat(":").concat(String.valueOf(Helper.getUnformattedAmount(etAmountPaid.getText().toString()))));
            String mCreditAccountArray = LedgerHelper.convertListToJson(mCreditAccountList);
            List<String> mDebitAccountList = new ArrayList<>();
            mDebitAccountList.add("c-".concat(contactID).concat(":").concat(String.valueOf(Helper.getUnformattedAmount(etAmountPaid.getText().toString()))));
            String mDebitAccountArray = LedgerHelper.convertListToJson(mDebitAccountList);
            // Both ledger rows are saved before the journal row, so a failure in the ledger step
            // leaves no journal entry for this payment.
            addCustomerSupplierLedgerEntry(Long.parseLong(contactID), particularID, String.valueOf(Helper.getUnformattedAmount(etAmountPaid.getText().toString())), "Dr");
            addCashBankLedgerEntry(coaObj, particularID, String.valueOf(Helper.getUnformattedAmount(etAmountPaid.getText().toString())), "Cr");
            GeneralJournalTable newJournalEntry = new GeneralJournalTable();
            newJournalEntry.setDate_time(Helper.getDeviceDate());
            newJournalEntry.setCredit_json_array(mCreditAccountArray);
            newJournalEntry.setDebit_json_array(mDebitAccountArray);
            newJournalEntry.setDescription(etPaymentDescription.getText().toString());
            newJournalEntry.save();
        } else if (radioButtonForReceivable.isChecked()) {
            ChartOfAccountTable coaObj = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", ParentController.controller.getPaymentPaymentMethod()).get(0);
            String accountID = String.valueOf(coaObj.getId());
            coaObj.setLast_update_date(Helper.getDeviceDate());
            coaObj.save();
            List<String> mCreditAccountList = new ArrayList<>();
            mCreditAccountList.add("c-".concat(contactID).concat(":").concat(String.valueOf(Helper.getUnformattedAmount(etAmountPaid.getText().toString()))));
            String mCreditAccountArray = LedgerHelper.convertListToJson(mCreditAccountList);
            List<String> mDebitAccountList = new ArrayList<>();
            mDebitAccountList.add(accountID.concat(":").concat(String.valueOf(Helper.getUnformattedAmount(etAmountPaid.getText().toString()))));
            String mDebitAccountArray = LedgerHelper.convertListToJson(mDebitAccountList);
            // Same steps as the payable branch with the sides swapped: the contact's row is Cr and
            // the account's row is Dr.
            addCustomerSupplierLedgerEntry(Long.parseLong(contactID), particularID, String.valueOf(Helper.getUnformattedAmount(etAmountPaid.getText().toString())), "Cr");
            addCashBankLedgerEntry(coaObj, particularID, String.valueOf(Helper.getUnformattedAmount(etAmountPaid.getText().toString())), "Dr");
            GeneralJournalTable newJournalEntry = new GeneralJournalTable();
            newJournalEntry.setDate_time(Helper.getDeviceDate());
            newJournalEntry.setCredit_json_array(mCreditAccountArray);
            newJournalEntry.setDebit_json_array(mDebitAccountArray);
            newJournalEntry.setDescription(etPaymentDescription.getText().toString());
            newJournalEntry.save();
        }
    }

    /**
     * Appends a ledger row keyed "cont:<id>" carrying a running balance as a magnitude plus a
     * side. With no earlier row, the balance is just the amount on the transaction's side.
     * Otherwise the latest row's balance grows on the same side and shrinks on the opposite side.
     * Last 300 Cr then 100 Cr gives 400.0 Cr; last 300 Cr then 100 Dr gives 200.0 Cr.
     */
    public static void addCustomerSupplierLedgerEntry(long supplierCustomerID, long particularID, String mAmountPaid, String transactionType) {
        ContactsTable contact = ContactsTable.findById(ContactsTable.class, supplierCustomerID);
        String balance = mAmountPaid;
        String balanceType = transactionType;
        String[] objIDSelectionArgs = {"cont".concat(":").concat(String.valueOf(contact.getId()))};
        List<LedgerTable> lastTableLedgerObj = LedgerTable.find(LedgerTable.class, "account_id = ?", objIDSelectionArgs);
        if (!lastTableLedgerObj.isEmpty()) {
            String[] ledgerSelectionArgs = {"cont".concat(":").concat(String.valueOf(contact.getId()))};
            List<LedgerTable> lastLedgerObj = LedgerTable.find(LedgerTable.class, "account_id = ?", ledgerSelectionArgs);
            // Treats the last row returned by find as the latest ledger state, so this depends on
            // the order in which rows come back.
            LedgerTable ledgerTableObj = lastLedgerObj.get(lastLedgerObj.size() - 1);
            double lastBalance = Double.parseDouble(ledgerTableObj.getBalance());
            double currentAmount = Double.parseDouble(mAmountPaid);
            if (ledgerTableObj.getBalance_type().equalsIgnoreCase(transactionType)) {
                balance = String.valueOf(lastBalance + currentAmount);
            } else {
                // Removing "-" keeps the balance a magnitude and leaves the side to balanceType:
                // 100 - 250 gives -150.0, stored as 150.0.
                balance = String.valueOf(lastBalance - currentAmount).replaceAll("-", "");
            }
            // The old side is kept only while the old balance exceeds the amount. Equal amounts
            // give 0.0 on the transaction's side.
            if (lastBalance > currentAmount) {
                balanceType = ledgerTableObj.getBalance_type();
            } else {
                balanceType = transactionType;
            }
        }
        LedgerTable newLedgerEntry = new LedgerTable();
        newLedgerEntry.setLedger_date(Helper.getDeviceDate());
        newLedgerEntry.setAccount_id("cont".concat(":").concat(String.valueOf(supplierCustomerID)));
        // The particular is keyed "pmi:<particularID>", the same key the cash/bank row for this
        // payment uses.
        newLedgerEntry.setParticular("pmi".concat(":").concat(String.valueOf(particularID)));
        newLedgerEntry.setAmount(mAmountPaid);
        newLedgerEntry.setAmount_type(transactionType);
        newLedgerEntry.setBalance(balance);
        newLedgerEntry.setBalance_type(balanceType);
        newLedgerEntry.save();
    }

    /**
     * Same running-balance rule as addCustomerSupplierLedgerEntry, but keyed "coa:<id>" so
     * chart-of-account ids never share a ledger key with contact ids. The account takes the new
     * balance and side: an account at 500 Dr paying out 600 becomes 100 Cr.
     */
    public static void addCashBankLedgerEntry(ChartOfAccountTable coaObj, long particularID, String mAmountPaid, String transactionType) {
        String balance = mAmountPaid;
        String balanceType = transactionType;
        String[] objIDSelectionArgs = {"coa".concat(":").concat(String.valueOf(coaObj.getId()))};
        List<LedgerTable> lastTableLedgerObj = LedgerTable.find(LedgerTable.class, "account_id = ?", objIDSelectionArgs);
        if (!lastTableLedgerObj.isEmpty()) {
            String[] ledgerSelectionArgs = {"coa".concat(":").concat(String.valueOf(coaObj.getId()))};
            List<LedgerTable> lastLedgerObj = LedgerTable.find(LedgerTable.class, "account_id = ?", ledgerSelectionArgs);
            LedgerTable ledgerTableObj = lastLedgerObj.get(lastLedgerObj.size() - 1);
            double lastBalance = Double.parseDouble(ledgerTableObj.getBalance());
            double currentAmount = Double.parseDouble(mAmountPaid);
            if (ledgerTableObj.getBalance_type().equalsIgnoreCase(transactionType)) {
                balance = String.valueOf(lastBalance + currentAmount);
            } else {
                balance = String.valueOf(lastBalance - currentAmount).replaceAll("-", "");
            }
            if (lastBalance > currentAmount) {
                balanceType = ledgerTableObj.getBalance_type();
            } else {
                balanceType = transactionType;
            }
        }
        String accountID = String.valueOf(coaObj.getId());
        LedgerTable newLedgerEntry = new LedgerTable();
        newLedgerEntry.setLedger_date(Helper.getDeviceDate());
        newLedgerEntry.setAccount_id("coa".concat(":").concat(accountID));
        newLedgerEntry.setParticular("pmi".concat(":").concat(String.valueOf(particularID)));
        newLedgerEntry.setAmount(mAmountPaid);
        newLedgerEntry.setAmount_type(transactionType);
        newLedgerEntry.setBalance(balance);
        newLedgerEntry.setBalance_type(balanceType);
        newLedgerEntry.save();
        // Unlike the contact variant, this also copies the new balance and side onto the
        // chart-of-account row. That is the second save of coaObj in one payment, after the date
        // stamp in addPaymentGeneralJournalEntry.
        coaObj.setBalance(balance);
        coaObj.setBalance_type(balanceType);
        coaObj.save();
    }

}
