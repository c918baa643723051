/*
 * Reverses a receipt or payment against a customer or supplier and marks it trashed.
 * softDeletePaymentTransaction loads the payment and hands its contact id to
 * addPaymentReturnGeneralJournalEntry, which picks the direction from the flags. A receipt
 * reversal credits the contact and debits the account headed by the payment method; a payment
 * reversal does the opposite. Both ledger methods read the latest ledger row for their key to
 * carry an unsigned balance and a Dr/Cr side forward, then update the contact or chart-of-account
 * record, and the journal row is saved last.
 */
package com.priroren.pkbaseplanstockmanager.helpers.returnEntriesHelpers;

import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.generalJournal.GeneralJournalTable;
import com.priroren.pkbaseplanstockmanager.database.payment.PaymentTable;
import com.priroren.pkbaseplanstockmanager.helpers.LedgerHelper;
import com.priroren.pkbaseplanstockmanager.utility.Helper;

import java.util.ArrayList;
import java.util.List;

public class PaymentReturnHelper {

    //Soft Delete payment transaction
    public static void softDeletePaymentTransaction(long paymentId, boolean isReceipt, boolean isPayment){

        // The contact id comes from getSupptomer_id and travels as a string, which is later parsed
        // back with Long.parseLong.
        PaymentTable paymentTable = PaymentTable.findById(PaymentTable.class, paymentId);

        //add reversing ledger and journal entries
        addPaymentReturnGeneralJournalEntry(String.valueOf(paymentTable.getSupptomer_id()), paymentTable, isReceipt, isPayment, paymentTable.getId());

        paymentTable.setTrashed(true);

        paymentTable.save();
    }

    //Add General Journal Entry
    public static void addPaymentReturnGeneralJournalEntry(String contactId, PaymentTable paymentTable, boolean isReceipt, boolean isPayment, long id){

        if (isReceipt){

            // get(0) throws IndexOutOfBoundsException when no account head matches the payment
            // method.
            ChartOfAccountTable chartOfAccountTable = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", paymentTable.getPayment_method()).get(0);

            String account_id = String.valueOf(chartOfAccountTable.getId());

                List<String> creditArray = new ArrayList<>();
                // Contact entries carry a "c-" prefix, while account entries use the bare
                // chart-of-account id. The amount is passed through Helper.getUnformattedAmount,
                // and that same value is used for both ledger rows.
                creditArray.add("c-".concat(contactId).concat(":").concat(String.valueOf(Helper.getUnformattedAmount(paymentTable.getAmount()))));
                String creditJson = LedgerHelper.convertListToJson(creditArray);

                List<String> debitArray = new ArrayList<>();
                debitArray.add(account_id.concat(":").concat(String.valueOf(Helper.getUnformattedAmount(paymentTable.getAmount()))));
                String debitJson = LedgerHelper.convertListToJson(debitArray);

                // A receipt reversal posts Cr to the contact and Dr to the cash or bank account,
                // matching the journal sides built above.
                addCustomerSupplierLedgerEntry(Long.parseLong(contactId), id, String.valueOf(Helper.getUnformattedAmount(paymentTable.getAmount())), "Cr");
                addCashBankLedgerEntry(chartOfAccountTable, id, String.valueOf(Helper.getUnformattedAmount(paymentTable.getAmount())), "Dr");

                GeneralJournalTable generalJournalTable = new GeneralJournalTable();
                generalJournalTable.setDate_time(Helper.getDeviceDate());
                generalJournalTable.setCredit_json_array(creditJson);
                generalJournalTable.setDebit_json_array(debitJson);
                generalJournalTable.setDescription(paymentTable.getDescription());
                // The journal row is saved only after both ledger rows have been written.
                generalJournalTable.save();

        } else if (isPayment){

            ChartOfAccountTable chartOfAccountTable = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", paymentTable.getPayment_method()).get(0);

            String account_id = String.valueOf(chartOfAccountTable.getId());

            List<String> creditArray = new ArrayList<>();
            creditArray.add(account_id.concat(":").concat(String.valueOf(Helper.getUnformattedAmount(paymentTable.getAmount()))));
            String creditJson = LedgerHelper.convertListToJson(creditArray);

            List<String> debitArray = new ArrayList<>();
            debitArray.add("c-".concat(contactId).concat(":").concat(String.valueOf(Helper.getUnformattedAmount(paymentTable.getAmount()))));
            String debitJson = LedgerHelper.convertListToJson(debitArray);

            // Payment amounts go through Helper.getUnformattedAmount before posting, as receipts do.
            addCustomerSupplierLedgerEntry(Long.parseLong(contactId), id, String.valueOf(Helper.getUnformattedAmount(paymentTable.getAmount())), "Dr");
            // A payment reversal posts Cr to the cash or bank account, the opposite of the receipt
            // branch.
            addCashBankLedgerEntry(chartOfAccountTable, id, String.valueOf(Helper.getUnformattedAmount(paymentTable.getAmount())), "Cr");

            GeneralJournalTable generalJournalTable = new GeneralJournalTable();
            generalJournalTable.setDate_time(Helper.getDeviceDate());
            generalJournalTable.setCredit_json_array(creditJson);
            generalJournalTable.setDebit_json_array(debitJson);
            generalJournalTable.setDescription(paymentTable.getDescription());
            generalJournalTable.save();
        }
    }

    /**
     * Posts totalAmount on the balanceType side ("Dr" or "Cr") to the contact's ledger, keyed
     * "cont:<id>", and moves the contact's signed balance back as PaymentHelper moved it.
     */
    public static void addCustomerSupplierLedgerEntry(long contactId, long paymentTable_id, String totalAmount, String balanceType){

        ContactsTable contactsTable = ContactsTable.findById(ContactsTable.class, contactId);

        String amountType;
        String currentBalance;

        if (!LedgerTable.find(LedgerTable.class, "account_id = ?", "cont:"+String.valueOf(contactsTable.getId())).isEmpty()){

            List<LedgerTable> ledgerTables = LedgerTable.find(LedgerTable.class, "account_id = ?", "cont:"+String.valueOf(contactsTable.getId()));

            // The last row the query returns is taken as the contact's running ledger balance.
            LedgerTable ledgerTable = ledgerTables.get(ledgerTables.size()-1);

            double previousBalance = Double.parseDouble(ledgerTable.getBalance());
            double newAmount = Double.parseDouble(totalAmount);

            if (ledgerTable.getBalance_type().equalsIgnoreCase(balanceType)){

                currentBalance = String.valueOf(previousBalance + newAmount);

            }else {

                currentBalance = String.valueOf(previousBalance - newAmount).replaceAll("-", "");
            }

            // The old side is kept only when the old balance exceeds the amount; otherwise the
            // posting side wins. Example: a last row of 100 Dr and a reversal of 250 Cr give 100 -
            // 250 = -150.0, which is stored as 150.0 Cr.
            if (previousBalance > newAmount)
                amountType = ledgerTable.getBalance_type();
            else
                amountType = balanceType;
        }else {

            // This is the contact's first ledger row, so the balance is the amount on the posting
            // side.
            currentBalance = totalAmount;
            amountType = balanceType;
        }

        LedgerTable ledgerTable = new LedgerTable();

        ledgerTable.setLedger_date(Helper.getDeviceDate());
        ledgerTable.setAccount_id("cont:"+contactId);
        // The particular "pmri:<payment id>" links the row to the reversed payment.
        ledgerTable.setParticular("pmri:"+paymentTable_id);
        ledgerTable.setAmount(totalAmount);
        ledgerTable.setAmount_type(balanceType);
        ledgerTable.setBalance(currentBalance);
        ledgerTable.setBalance_type(amountType);
        ledgerTable.save();

        // The contact is reloaded by id before its balance changes. Unlike the ledger row, the
        // contact balance keeps its sign.
        ContactsTable contactsTable1 = ContactsTable.findById(ContactsTable.class, contactId);

        // Contact balances are signed: a Dr posting adds to a customer and takes from a supplier;
        // below 0 a customer is Cr and a supplier Dr. A customer at 300 Dr with 200 Dr is 500 Dr.
        boolean isCustomer = contactsTable1.getSupptomerType().equalsIgnoreCase("customer");
        // Example: a supplier at 400 with a 150 Dr posting gets -150, leaving 250.0.
        double signedAmount = balanceType.equalsIgnoreCase(isCustomer ? "Dr" : "Cr") ? Double.parseDouble(totalAmount) : -Double.parseDouble(totalAmount);
        String newBalance = String.valueOf(Double.parseDouble(contactsTable1.getBalance()) + signedAmount);
        contactsTable1.setBalance(newBalance);
        // At zero or above, a customer is Dr and a supplier is Cr, so the supplier at 250.0 stays
        // Cr. The test reads the minus sign in the balance's string form.
        contactsTable1.setBalanceStatus(newBalance.contains("-") == isCustomer ? "Cr" : "Dr");

        contactsTable1.save();
    }

    /**
     * Uses the same carry-forward as the contact ledger, for the key "coa:<id>" with particular
     * "pmri:<payment id>", on the side given by balanceType. Example: a last row of 1000 Dr and a
     * 300 Cr posting give 700.0 Dr.
     */
    public static void addCashBankLedgerEntry(ChartOfAccountTable chartOfAccountTable, long paymentTable_id, String totalAmount, String balanceType){

        String amountType;
        String currentBalance;

        if (!LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:"+String.valueOf(chartOfAccountTable.getId())).isEmpty()){

            List<LedgerTable> ledgerTables = LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:"+String.valueOf(chartOfAccountTable.getId()));

            LedgerTable ledgerTable = ledgerTables.get(ledgerTables.size()-1);

            double previousBalance = Double.parseDouble(ledgerTable.getBalance());
            double newAmount = Double.parseDouble(totalAmount);

            if (ledgerTable.getBalance_type().equalsIgnoreCase(balanceType)){

                currentBalance = String.valueOf(previousBalance + newAmount);

            }else {

                // Opposite sides net off and the minus is stripped, because the side is stored
                // separately in the balance type.
                currentBalance = String.valueOf(previousBalance - newAmount).replaceAll("-", "");
            }

            // When the amount equals or exceeds the old balance, the posting side becomes the new
            // side. So 200 Dr with 500 Cr gives 300.0 Cr.
            if (previousBalance > newAmount)
                amountType = ledgerTable.getBalance_type();
            else
                amountType = balanceType;

        }else {

            currentBalance = totalAmount;
            amountType = balanceType;
        }

        LedgerTable ledgerTable = new LedgerTable();

        ledgerTable.setLedger_date(Helper.getDeviceDate());
        ledgerTable.setAccount_id("coa:"+String.valueOf(chartOfAccountTable.getId()));
        ledgerTable.setParticular("pmri:"+paymentTable_id);
        ledgerTable.setAmount(totalAmount);
        ledgerTable.setAmount_type(balanceType);
        ledgerTable.setBalance(currentBalance);
        ledgerTable.setBalance_type(amountType);
        ledgerTable.save();

        // The account record is reloaded and takes the new row's balance and side, so it matches
        // its latest ledger row.
        ChartOfAccountTable chartOfAccountTable1 = ChartOfAccountTable.findById(ChartOfAccountTable.class, chartOfAccountTable.getId());

        chartOfAccountTable1.setBalance(ledgerTable.getBalance());
        chartOfAccountTable1.setBalance_type(ledgerTable.getBalance_type());
        chartOfAccountTable1.save();
    }
}
