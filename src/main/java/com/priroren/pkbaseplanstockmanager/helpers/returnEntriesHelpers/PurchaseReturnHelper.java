package com.priroren.pkbaseplanstockmanager.helpers.returnEntriesHelpers;

import com.google.gson.Gson;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.PurchaseTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.generalJournal.GeneralJournalTable;
import com.priroren.pkbaseplanstockmanager.database.graphs.GraphsTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.PurchaseInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.helpers.LedgerHelper;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.PurchaseEventClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Reverses a purchase invoice. It takes the stock back out, posts supplier, cash/bank, Purchase
 * and Purchase Discount ledger rows, lowers the day's graph total, adds one general journal row and then trashes the
 * invoice. Every row it writes is tagged "pri:" plus the invoice id.
 */
public class PurchaseReturnHelper {

    /**
     * rowId must name an existing invoice, and getClientId() must hold "countryCode-number". The
     * code reads the part after the first dash, so an id with no dash throws before any ledger
     * work. Each step saves on its own, so a throw part way leaves the earlier saves in place.
     */
    public static void softDeletePurchaseInvoice(long rowId) {
        PurchaseInvoiceTable purchaseInvoice = PurchaseInvoiceTable.findById(PurchaseInvoiceTable.class, Long.valueOf(rowId));

        //FIRST THING WE WILL DO IS UPDATING PRODUCTS QUANTITY
        updateProductsQuantity(purchaseInvoice.getPurchaseJsonList());

        //NOW WE WILL UPDATE CLIENT BALANCE AMOUNT
        updateSupplierBalance(purchaseInvoice.getClientId().split("-")[0], purchaseInvoice.getClientId().split("-")[1], purchaseInvoice);

        //NOW UPDATE THE GRAPHS DATA
        addGraphData(Helper.getDeviceDate(), purchaseInvoice.getGrandTotal(), purchaseInvoice.getDiscount());

        //NOW CREATE A GENERAL JOURNAL ENTRY FOR THIS RETURN
        addReturnGeneralJournalEntry(purchaseInvoice.getPayment_method(), purchaseInvoice.getPaidCash(), purchaseInvoice.getGrandTotal(), purchaseInvoice.getDiscount(), rowId);


        // The trashed flag is set only after every reversal above has run without throwing.
        purchaseInvoice.setTrashed(true);
        purchaseInvoice.save();
    }

    /**
     * Purchased quantities are subtracted back out of stock. The JSON must hold a non-null
     * purchase list, because copying a null list throws.
     */
    public static void updateProductsQuantity(String purchaseJson) {
        PurchaseEventClass purchaseEventClass = new Gson().fromJson(purchaseJson, PurchaseEventClass.class);

        List<PurchaseTable> purchaseTableList = new ArrayList<PurchaseTable>(purchaseEventClass.getPurchaseTableList());

        // An empty list changes no product.
        if (purchaseTableList.size() > 0) {
            // It contains the products list
            for (int i = 0; i < purchaseTableList.size(); i++) {
                // product_id must be the numeric id of an existing product. The lookup result is
                // used directly.
                ProductsTable productsTable = ProductsTable.findById(ProductsTable.class, Long.valueOf(purchaseTableList.get(i).getProduct_id()));
                Double updatedExistingQty = Double.parseDouble(productsTable.getExisting_quantity()) - Double.parseDouble(purchaseTableList.get(i).getQuantity());
                // The whole part is kept, so fractions are dropped toward zero. For example,
                // existing "12" minus quantity "3.5" gives 8.5, which is saved as "8".
                productsTable.setExisting_quantity(String.valueOf(updatedExistingQty.longValue()));
                productsTable.save();
            }
        }

    }

    /**
     * Keeps one graph row per date. total_purchase holds the net purchase (total minus discount),
     * and a return lowers it.
     */
    public static void addGraphData(String date, String totalPurchase, String discount) {
        List<GraphsTable> mList = GraphsTable.find(GraphsTable.class, "date = ?", date);

        if (!mList.isEmpty()) {
            // The query runs again, and the first row for the date is used if several match.
            GraphsTable graphsTable = GraphsTable.find(GraphsTable.class, "date = ?", date).get(0);
            // For example, a stored "500.0" with total "120" and discount "20" gives 500 - 100 =
            // "400.0".
            graphsTable.setTotal_purchase(String.valueOf(Double.parseDouble(graphsTable.getTotal_purchase()) - (Double.parseDouble(totalPurchase) - Double.parseDouble(discount))));
            graphsTable.save();
        } else {
            GraphsTable graphsTable = new GraphsTable();
            // With no row for the date yet, the net is stored with a leading minus, e.g. "-100.0".
            // total_sale is set to "0" so later sale updates can parse it.
            graphsTable.setTotal_purchase("-" + String.valueOf(Double.parseDouble(totalPurchase) - Double.parseDouble(discount)));
            graphsTable.setTotal_sale("0");
            graphsTable.setDate(date);
            graphsTable.save();
        }
    }

    /**
     * The supplier is matched on country code, number and type "supplier". get(0) needs at least
     * one match, and the first match is used.
     */
    public static void updateSupplierBalance(String countryCode, String number, PurchaseInvoiceTable invoice) {
        ContactsTable supplier = ContactsTable.find(ContactsTable.class, "country_code = ? AND number =? AND supptomer_type =  ?", countryCode, number, "supplier").get(0);
        double grandTotal = Double.parseDouble(invoice.getGrandTotal());
        double discount = Double.parseDouble(invoice.getDiscount());

        // The net amount goes to the ledger as text, e.g. 120 - 20 = "100.0".
        double totalCost = grandTotal - discount;
        String paidCash = invoice.getPaidCash();

        addSupplierReturnLedgerEntry(supplier, invoice.getId(), paidCash, String.valueOf(totalCost));
    }

    /**
     * First writes a Dr row for the net cost. If paidCash is not "0", it then writes a Cr row for
     * the paid amount.
     */
    public static void addSupplierReturnLedgerEntry(ContactsTable contactsTable, long invoiceId, String paidCash, String cost) {
        // "Dr" stays the side when there is no earlier row, or when the new amount is not smaller
        // than the previous balance.
        String balanceType = "Dr";

        //THIS HAS ENTRY FOR AN ACCOUNT ALREADY --SO WE WILL FETCH PREVIOUS BALANCE AND ADD WITH CURRENT BALANCE
        String newBalance = "";
        // Lets check this person has already added to the ledger table
        if (!(LedgerTable.find(LedgerTable.class, "account_id = ?", "cont:" + String.valueOf(contactsTable.getId())).isEmpty())) {
            // The last element of the result is taken as the running balance. The query sets no
            // order.
            LedgerTable lastEntry = LedgerTable.find(LedgerTable.class, "account_id = ?", "cont:" + String.valueOf(contactsTable.getId())).get(LedgerTable.find(LedgerTable.class, "account_id = ?", "cont:" + String.valueOf(contactsTable.getId())).size() - 1);

            double previousBalance = Double.parseDouble(lastEntry.getBalance());
            double enteredAmount = Double.parseDouble(cost);

            // Balances are stored without sign, and the side lives in balance_type. For example,
            // 300 Dr plus 100 gives 400 Dr. 300 Cr less 100 gives 200 and stays Cr. 50 Cr less 100
            // gives -50, saved as "50.0" with side Dr.
            if (lastEntry.getBalance_type().equalsIgnoreCase("Dr")) {
                newBalance = String.valueOf(previousBalance + enteredAmount);
            } else {
                newBalance = String.valueOf(previousBalance - enteredAmount).replaceAll("-", "");
            }

            // Equal amounts give a balance of 0 on side Dr.
            if (previousBalance > enteredAmount) {
                balanceType = lastEntry.getBalance_type();
            }
        } else {
            // This is the first time we are adding data to the ledger table
            newBalance = cost;
        }

        // Now add an ledger table entry for how much the purchase was returned
        LedgerTable ledgerTable = new LedgerTable();
        ledgerTable.setLedger_date(Helper.getDeviceDate());
        ledgerTable.setAccount_id("cont:" + String.valueOf(contactsTable.getId()));
        ledgerTable.setParticular("pri:" + invoiceId);
        ledgerTable.setAmount(cost);
        ledgerTable.setAmount_type("Dr");
        ledgerTable.setBalance(newBalance);
        ledgerTable.setBalance_type(balanceType);
        ledgerTable.save();


        //NOW LETS ADD ANOTHER LEDGER ENTRY FOR PAID AMOUNT IF WE HAVE FOR THE CURRENT PURCHASE
        if (!paidCash.equalsIgnoreCase("0")) {
            // The check is a text compare with "0", so "0.0" still writes a row.
            LedgerTable secondLedgerTable = new LedgerTable();
            secondLedgerTable.setLedger_date(Helper.getDeviceDate());
            secondLedgerTable.setAccount_id("cont:" + String.valueOf(contactsTable.getId()));
            secondLedgerTable.setParticular("pri:" + invoiceId);
            secondLedgerTable.setAmount(paidCash);
            secondLedgerTable.setAmount_type("Cr");

            // Minus signs are stripped so both figures are compared as magnitudes.
            double editedLedgerBalance = Double.parseDouble(ledgerTable.getBalance().replaceAll("-", ""));
            double editedPaidCash = Double.parseDouble(paidCash.replaceAll("-", ""));

            // For example, a first row of 100 Dr with paid 40 Cr gives 60, which stays Dr. Paid
            // 150 gives 50 on side Cr. Paid 100 gives 0 on side Cr.
            if (ledgerTable.getBalance_type().equalsIgnoreCase(secondLedgerTable.getAmount_type())) {
                newBalance = String.valueOf(editedLedgerBalance + editedPaidCash);
            } else {
                newBalance = String.valueOf(editedLedgerBalance - editedPaidCash).replaceAll("-", "");
            }

            String ledgerBalanceType = balanceType;

            if (editedLedgerBalance > editedPaidCash) {
                ledgerBalanceType = ledgerTable.getBalance_type();
            } else {
                ledgerBalanceType = "Cr";
            }

            secondLedgerTable.setBalance(newBalance);
            secondLedgerTable.setBalance_type(ledgerBalanceType);
            secondLedgerTable.save();

        }

        //Now we will update the supplier total balance
        ContactsTable contactsTable1 = ContactsTable.findById(ContactsTable.class, contactsTable.getId());
        // The supplier's signed balance moves back by what the purchase left owing, as
        // PurchaseHelper moved it: 60 Cr less (160 - 100) is 0, and below 0 the supplier is Dr.
        String balanceTotal = String.valueOf(Double.parseDouble(contactsTable1.getBalance()) - Double.parseDouble(cost) + Double.parseDouble(paidCash));
        contactsTable1.setBalance(balanceTotal);
        contactsTable1.setBalanceStatus(balanceTotal.contains("-") ? "Dr" : "Cr");
        contactsTable1.save();
    }

    /**
     * paymentMethod must equal an existing account_head, and a "Purchase" head must exist. get(0)
     * throws otherwise. The purchase's own journal row is reversed: Purchase is credited the gross
     * total, and the payment, the discount and what was left owing to the supplier are debited.
     */
    public static void addReturnGeneralJournalEntry(String paymentMethod, String paidCash, String grandPurchaseAmount, String discount, long invoiceId) {
        double totalPurchase = Double.parseDouble(grandPurchaseAmount) - Double.parseDouble(discount);
        // Now the first thing we will do is get the chart of account id of the payment method
        ChartOfAccountTable cashBank = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", paymentMethod).get(0);
        String cashBankId = String.valueOf(cashBank.getId());

        // Now its time to fetch the chart of account ID for Purchase account
        ChartOfAccountTable purchaseAccount = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", "Purchase").get(0);
        String purchaseAccountId = String.valueOf(purchaseAccount.getId());
        List<ChartOfAccountTable> purchaseDiscount = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", "Purchase Discount");
        String[] client = PurchaseInvoiceTable.findById(PurchaseInvoiceTable.class, invoiceId).getClientId().split("-");
        ContactsTable supplier = ContactsTable.find(ContactsTable.class, "country_code = ? AND number =? AND supptomer_type =  ?", client[0], client[1], "supplier").get(0);

        List<String> accountsInfo = new ArrayList<>();
        // Journal lines are "accountId:amount", e.g. "7:40", the supplier's marked "c-", as the
        // purchase wrote them.
        accountsInfo.add(purchaseAccountId.concat(":").concat(grandPurchaseAmount));
        String creditJsonString = LedgerHelper.convertListToJson(accountsInfo);

        accountsInfo = new ArrayList<>();
        accountsInfo.add(cashBankId.concat(":").concat(paidCash));
        accountsInfo.add((purchaseDiscount.isEmpty() ? "0" : String.valueOf(purchaseDiscount.get(0).getId())).concat(":").concat(discount));
        accountsInfo.add("c-" + supplier.getId() + ":" + (totalPurchase - Double.parseDouble(paidCash)));
        String debitJsonString = LedgerHelper.convertListToJson(accountsInfo);

        //NOW WE WILL CREATE AN LEDGER ENTRY FOR CASH BANK ACCOUNT FIRST
        addCashBankLedgerEntry(cashBank, invoiceId, paidCash);

        //NOW WE WILL CREATE AN LEDGER ENTRY FOR PURCHASE ACCOUNT
        addPurchaseLedgerEntry(purchaseAccount, invoiceId, grandPurchaseAmount);

        // The purchase credited its discount, so the reversal debits it, as a cash/bank row is
        // debited.
        if (!purchaseDiscount.isEmpty())
            addCashBankLedgerEntry(purchaseDiscount.get(0), invoiceId, discount);


        // The journal row is saved after both ledger postings and shares their "pri:" tag.
        GeneralJournalTable generalJournalTable = new GeneralJournalTable();
        generalJournalTable.setDate_time(Helper.getDeviceDate());
        generalJournalTable.setCredit_json_array(creditJsonString);
        generalJournalTable.setDebit_json_array(debitJsonString);
        generalJournalTable.setDescription("pri:".concat(String.valueOf(invoiceId)));
        generalJournalTable.save();

    }

    /**
     * A purchase return posts Cr to the Purchase account, using the same running-balance rule as
     * the contact ledger with the sides swapped.
     */
    public static void addPurchaseLedgerEntry(ChartOfAccountTable chartOfAccountTable, long invoiceId, String purchaseAmount) {
        String balanceType = "Cr";
        //THIS HAS ENTRY FOR AN ACCOUNT ALREADY --SO WE WILL FETCH PREVIOUS BALANCE AND ADD WITH CURRENT BALANCE
        String newBalance = "";
        // Lets check this account has already added to the ledger table
        if (!(LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + String.valueOf(chartOfAccountTable.getId())).isEmpty())) {
            LedgerTable lastEntry = LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + String.valueOf(chartOfAccountTable.getId())).get(LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + String.valueOf(chartOfAccountTable.getId())).size() - 1);

            double previousBalance = Double.parseDouble(lastEntry.getBalance());
            double enteredAmount = Double.parseDouble(purchaseAmount);

            // For example, 1000 Cr plus 100 gives 1100 Cr. 1000 Dr less 100 gives 900 and keeps
            // Dr.
            if (lastEntry.getBalance_type().equalsIgnoreCase("Cr")) {
                newBalance = String.valueOf(previousBalance + enteredAmount);
            } else {
                newBalance = String.valueOf(previousBalance - enteredAmount).replaceAll("-", "");
            }

            if (previousBalance > enteredAmount) {
                balanceType = lastEntry.getBalance_type();
            }
        } else {
            // This is the first time we are adding data to the ledger table
            newBalance = purchaseAmount;
        }

        // Now add an ledger table entry for how much the purchase was returned
        LedgerTable ledgerTable = new LedgerTable();
        ledgerTable.setLedger_date(Helper.getDeviceDate());
        ledgerTable.setAccount_id("coa:" + String.valueOf(chartOfAccountTable.getId()));
        ledgerTable.setParticular("pri:" + invoiceId);
        ledgerTable.setAmount(purchaseAmount);
        ledgerTable.setAmount_type("Cr");
        ledgerTable.setBalance(newBalance);
        ledgerTable.setBalance_type(balanceType);
        ledgerTable.save();

        //Now we will update the account balance accordingly
        ChartOfAccountTable chartOfAccountTable1 = ChartOfAccountTable.findById(ChartOfAccountTable.class, chartOfAccountTable.getId());
        // The account's stored balance is overwritten with this row's balance and side.
        chartOfAccountTable1.setBalance(ledgerTable.getBalance());
        chartOfAccountTable1.setBalance_type(ledgerTable.getBalance_type());
        chartOfAccountTable1.save();
    }

    /**
     * Posts a Dr of the paid amount to the cash/bank account. When paidCash is "0", no ledger row
     * is written and the account is left as is.
     */
    public static void addCashBankLedgerEntry(ChartOfAccountTable chartOfAccountTable, long invoiceId, String paidCash) {
        if (!paidCash.equalsIgnoreCase("0")) {
            String balanceType = "Dr";
            //THIS HAS ENTRY FOR AN ACCOUNT ALREADY --SO WE WILL FETCH PREVIOUS BALANCE AND ADD WITH CURRENT BALANCE
            String newBalance = "";
            // Lets check this account has already added to the ledger table
            if (!(LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + String.valueOf(chartOfAccountTable.getId())).isEmpty())) {
                LedgerTable lastEntry = LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + String.valueOf(chartOfAccountTable.getId())).get(LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + String.valueOf(chartOfAccountTable.getId())).size() - 1);

                double previousBalance = Double.parseDouble(lastEntry.getBalance());
                // paidCash must parse as a number here. Only the exact text "0" skips this block.
                double enteredAmount = Double.parseDouble(paidCash);

                if (lastEntry.getBalance_type().equalsIgnoreCase("Dr")) {
                    newBalance = String.valueOf(previousBalance + enteredAmount);
                } else {
                    newBalance = String.valueOf(previousBalance - enteredAmount).replaceAll("-", "");
                }

                if (previousBalance > enteredAmount) {
                    balanceType = lastEntry.getBalance_type();
                }
            } else {
                // This is the first time we are adding data to the ledger table
                newBalance = paidCash;
            }

            // Now add an ledger table entry for the paid amount
            LedgerTable ledgerTable = new LedgerTable();
            ledgerTable.setLedger_date(Helper.getDeviceDate());
            ledgerTable.setAccount_id("coa:" + String.valueOf(chartOfAccountTable.getId()));
            ledgerTable.setParticular("pri:" + invoiceId);
            ledgerTable.setAmount(paidCash);
            ledgerTable.setAmount_type("Dr");
            ledgerTable.setBalance(newBalance);
            ledgerTable.setBalance_type(balanceType);
            ledgerTable.save();

            //Now we will update the account balance accordingly
            ChartOfAccountTable chartOfAccountTable1 = ChartOfAccountTable.findById(ChartOfAccountTable.class, chartOfAccountTable.getId());
            chartOfAccountTable1.setBalance(ledgerTable.getBalance());
            chartOfAccountTable1.setBalance_type(ledgerTable.getBalance_type());
            chartOfAccountTable1.save();
        }
    }
}
