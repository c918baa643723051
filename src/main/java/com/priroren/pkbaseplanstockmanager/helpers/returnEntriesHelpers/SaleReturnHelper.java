package com.priroren.pkbaseplanstockmanager.helpers.returnEntriesHelpers;

import com.google.gson.Gson;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.SalesTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.generalJournal.GeneralJournalTable;
import com.priroren.pkbaseplanstockmanager.database.graphs.GraphsTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.SaleInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.helpers.LedgerHelper;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.SaleEventClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Reverses a sale invoice. It puts the stock back, posts customer, cash/bank, Sale and Sales
 * Discount ledger rows, lowers the day's sale and cost-of-sale graph figures, adds one general journal row and then
 * trashes the invoice. Every row it writes is tagged "sri:" plus the invoice id.
 */
public class SaleReturnHelper {

    /**
     * rowId must name an existing invoice, and getClientId() must hold "countryCode-number". An id
     * with no dash throws before the customer is updated. Each step saves on its own, so a throw
     * part way leaves the earlier saves in place.
     */
    public static void softDeleteSaleInvoice(long rowId) {
        SaleInvoiceTable saleInvoiceTable = SaleInvoiceTable.findById(SaleInvoiceTable.class, Long.valueOf(rowId));

        //FIRST THING WE WILL DO IS UPDATING PRODUCTS QUANTITY
        updateProductsQuantity(saleInvoiceTable.getSalesJsonList());

        //NOW WE WILL UPDATE CLIENT BALANCE AMOUNT
        updateCustomerBalance(saleInvoiceTable.getClientId().split("-")[0], saleInvoiceTable.getClientId().split("-")[1], saleInvoiceTable);

        //NOW UPDATE THE GRAPHS DATA
        addGraphData(Helper.getDeviceDate(), saleInvoiceTable.getGrandTotal(), saleInvoiceTable.getDiscount(), saleInvoiceTable.getCost_of_sale());

        //NOW CREATE A GENERAL JOURNAL ENTRY FOR THIS RETURN
        addReturnGeneralJournalEntry(saleInvoiceTable.getPayment_method(), saleInvoiceTable.getPaidCash(), saleInvoiceTable.getGrandTotal(), saleInvoiceTable.getDiscount(), rowId);

        // The trashed flag is saved only once every reversal above has completed.
        saleInvoiceTable.setTrashed(true);
        saleInvoiceTable.save();
    }

    /**
     * Sold quantities are added back to stock. The JSON must hold a non-null sales list.
     */
    public static void updateProductsQuantity(String saleJson) {
        SaleEventClass saleEventClass = new Gson().fromJson(saleJson, SaleEventClass.class);

        List<SalesTable> salesTableList = new ArrayList<SalesTable>(saleEventClass.getSalesTableList());

        // An empty list changes no product.
        if (salesTableList.size() > 0) {
            // It contains the products list
            for (int i = 0; i < salesTableList.size(); i++) {
                // product_id must be the numeric id of an existing product.
                ProductsTable productsTable = ProductsTable.findById(ProductsTable.class, Long.valueOf(salesTableList.get(i).getProduct_id()));
                Double updatedExistingQty = Double.parseDouble(productsTable.getExisting_quantity()) + Double.parseDouble(salesTableList.get(i).getQuantity());
                // Only the whole part is kept. For example, existing "8" plus returned "2.5" gives
                // 10.5, which is saved as "10", and 10000000.0 as "10000000".
                productsTable.setExisting_quantity(String.valueOf(updatedExistingQty.longValue()));
                productsTable.save();
            }
        }

    }

    /**
     * Lowers both the net sale (total minus discount) and the cost of sale for the date's graph
     * row.
     */
    public static void addGraphData(String date, String totalSale, String discount, String costOfSale) {
        List<GraphsTable> mList = GraphsTable.find(GraphsTable.class, "date = ?", date);

        if (!mList.isEmpty()) {
            // The first row for the date is used if several match.
            GraphsTable graphsTable = GraphsTable.find(GraphsTable.class, "date = ?", date).get(0);
            // For example, a stored sale of 900 with total 120 and discount 20 gives 800. A cost
            // of 400 less a costOfSale of 60 gives 340.
            String updatedSaleDetail = String.valueOf(Double.parseDouble(graphsTable.getTotal_sale()) - (Double.parseDouble(totalSale) - Double.parseDouble(discount)));
            String updatedCostOfSale = String.valueOf(Double.parseDouble(graphsTable.getCost_of_sale()) - Double.parseDouble(costOfSale));
            graphsTable.setTotal_sale(updatedSaleDetail);
            graphsTable.setCost_of_sale(updatedCostOfSale);
            graphsTable.save();
        } else {
            GraphsTable graphsTable = new GraphsTable();
            // With no row for the date, both figures are stored with a leading minus, e.g.
            // "-100.0". costOfSale is prefixed as raw text, e.g. "-60". total_purchase is not set
            // here.
            graphsTable.setTotal_sale("-" + String.valueOf(Double.parseDouble(totalSale) - Double.parseDouble(discount)));
            graphsTable.setCost_of_sale("-" + costOfSale);
            graphsTable.setDate(date);
            graphsTable.save();
        }
    }

    public static void updateCustomerBalance(String countryCode, String number, SaleInvoiceTable invoice) {
        // The customer is matched on country code, number and type "customer". get(0) needs a
        // match, and the first match is used.
        ContactsTable customer = ContactsTable.find(ContactsTable.class, "country_code = ? AND number =? AND supptomer_type =  ?", countryCode, number, "customer").get(0);
        double grandTotal = Double.parseDouble(invoice.getGrandTotal());
        double discount = Double.parseDouble(invoice.getDiscount());

        // The net goes on as text, e.g. 120 - 20 = "100.0".
        double totalCost = grandTotal - discount;
        String paidCash = invoice.getPaidCash();

        addCustomerReturnLedgerEntry(customer, invoice.getId(), paidCash, String.valueOf(totalCost));
    }

    /**
     * paymentMethod must equal an existing account_head, and a "Sale" head must exist. get(0)
     * throws otherwise. The sale's own journal row is reversed: Sale is debited the gross total,
     * and the payment, the discount and what the customer was left owing are credited.
     */
    public static void addReturnGeneralJournalEntry(String paymentMethod, String paidCash, String grandSaleAmount, String discount, long invoiceId) {
        double totalSale = Double.parseDouble(grandSaleAmount) - Double.parseDouble(discount);
        // Now the first thing we will do is get the chart of account id of the payment method
        ChartOfAccountTable cashBank = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", paymentMethod).get(0);
        String cashBankId = String.valueOf(cashBank.getId());

        // Now its time to fetch the chart of account ID for General Sale account
        ChartOfAccountTable generalSale = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", "Sale").get(0);
        String generalSaleId = String.valueOf(generalSale.getId());
        List<ChartOfAccountTable> salesDiscount = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", "Sales Discount");
        String[] client = SaleInvoiceTable.findById(SaleInvoiceTable.class, invoiceId).getClientId().split("-");
        ContactsTable customer = ContactsTable.find(ContactsTable.class, "country_code = ? AND number =? AND supptomer_type =  ?", client[0], client[1], "customer").get(0);

        List<String> accountsInfo = new ArrayList<>();
        // Journal lines are "accountId:amount", the customer's marked "c-", as the sale wrote them.
        accountsInfo.add(cashBankId.concat(":").concat(paidCash));
        accountsInfo.add((salesDiscount.isEmpty() ? "0" : String.valueOf(salesDiscount.get(0).getId())).concat(":").concat(discount));
        accountsInfo.add("c-" + customer.getId() + ":" + (totalSale - Double.parseDouble(paidCash)));
        String creditJsonString = LedgerHelper.convertListToJson(accountsInfo);

        accountsInfo = new ArrayList<>();
        accountsInfo.add(generalSaleId.concat(":").concat(grandSaleAmount));
        String debitJsonString = LedgerHelper.convertListToJson(accountsInfo);

        //NOW WE WILL CREATE AN LEDGER ENTRY FOR CASH BANK ACCOUNT FIRST
        addCashBankLedgerEntry(cashBank, invoiceId, paidCash);

        //NOW WE WILL CREATE AN LEDGER ENTRY FOR GENERAL SALE ACCOUNT
        addSaleLedgerEntry(generalSale, invoiceId, grandSaleAmount);

        // The sale debited its discount, so the reversal credits it, as a cash/bank row is credited.
        if (!salesDiscount.isEmpty())
            addCashBankLedgerEntry(salesDiscount.get(0), invoiceId, discount);


        // The journal row is saved after both ledger postings and shares their "sri:" tag.
        GeneralJournalTable generalJournalTable = new GeneralJournalTable();
        generalJournalTable.setDate_time(Helper.getDeviceDate());
        generalJournalTable.setCredit_json_array(creditJsonString);
        generalJournalTable.setDebit_json_array(debitJsonString);
        generalJournalTable.setDescription("sri:".concat(String.valueOf(invoiceId)));
        generalJournalTable.save();

    }

    /**
     * A sale return posts Dr to the Sale account. The running balance keeps its side unless the
     * amount is at least the previous balance.
     */
    public static void addSaleLedgerEntry(ChartOfAccountTable chartOfAccountTable, long invoiceId, String totalSale) {
        String balanceType = "Dr";
        //THIS HAS ENTRY FOR AN ACCOUNT ALREADY --SO WE WILL FETCH PREVIOUS BALANCE AND ADD WITH CURRENT BALANCE
        String newBalance = "";
        // Lets check this account has already added to the ledger table
        if (!(LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + String.valueOf(chartOfAccountTable.getId())).isEmpty())) {
            LedgerTable lastEntry = LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + String.valueOf(chartOfAccountTable.getId())).get(LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + String.valueOf(chartOfAccountTable.getId())).size() - 1);

            double previousBalance = Double.parseDouble(lastEntry.getBalance());
            double enteredAmount = Double.parseDouble(totalSale);

            // For example, 500 Dr plus 100 gives 600 Dr. 500 Cr less 100 gives 400 and stays Cr.
            // 50 Cr less 100 is saved as "50.0" on side Dr.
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
            newBalance = totalSale;
        }

        // Now add an ledger table entry for how much the sale was returned
        LedgerTable ledgerTable = new LedgerTable();
        ledgerTable.setLedger_date(Helper.getDeviceDate());
        ledgerTable.setAccount_id("coa:" + String.valueOf(chartOfAccountTable.getId()));
        ledgerTable.setParticular("sri:" + invoiceId);
        ledgerTable.setAmount(totalSale);
        ledgerTable.setAmount_type("Dr");
        ledgerTable.setBalance(newBalance);
        ledgerTable.setBalance_type(balanceType);
        ledgerTable.save();

        //Now we will update the account balance accordingly
        ChartOfAccountTable chartOfAccountTable1 = ChartOfAccountTable.findById(ChartOfAccountTable.class, chartOfAccountTable.getId());
        // The account's stored balance and side are replaced by this row's.
        chartOfAccountTable1.setBalance(ledgerTable.getBalance());
        chartOfAccountTable1.setBalance_type(ledgerTable.getBalance_type());
        chartOfAccountTable1.save();
    }

    /**
     * Posts a Cr of the paid amount to the cash/bank account. When paidCash is exactly "0",
     * nothing is written.
     */
    public static void addCashBankLedgerEntry(ChartOfAccountTable chartOfAccountTable, long invoiceId, String paidCash) {
        if (!paidCash.equalsIgnoreCase("0")) {
            String balanceType = "Cr";
            //THIS HAS ENTRY FOR AN ACCOUNT ALREADY --SO WE WILL FETCH PREVIOUS BALANCE AND ADD WITH CURRENT BALANCE
            String newBalance = "";
            // Lets check this account has already added to the ledger table
            if (!(LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + String.valueOf(chartOfAccountTable.getId())).isEmpty())) {
                LedgerTable lastEntry = LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + String.valueOf(chartOfAccountTable.getId())).get(LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + String.valueOf(chartOfAccountTable.getId())).size() - 1);

                double previousBalance = Double.parseDouble(lastEntry.getBalance());
                double enteredAmount = Double.parseDouble(paidCash);

                // For example, 300 Cr plus 40 gives 340 Cr. 300 Dr less 40 gives 260 and keeps Dr.
                // 30 Dr less 40 is saved as "10.0" on side Cr.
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
                newBalance = paidCash;
            }

            // Now add an ledger table entry for the paid amount
            LedgerTable ledgerTable = new LedgerTable();
            ledgerTable.setLedger_date(Helper.getDeviceDate());
            ledgerTable.setAccount_id("coa:" + String.valueOf(chartOfAccountTable.getId()));
            ledgerTable.setParticular("sri:" + invoiceId);
            ledgerTable.setAmount(paidCash);
            ledgerTable.setAmount_type("Cr");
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

    /**
     * First writes a Cr row for the net amount. If paidCash is not "0", it then writes a Dr row
     * for the paid amount.
     */
    public static void addCustomerReturnLedgerEntry(ContactsTable contactsTable, long invoiceId, String paidCash, String cost) {
        // "Cr" stays the side for a first row, or when the amount is not smaller than the previous
        // balance.
        String balanceType = "Cr";

        //THIS HAS ENTRY FOR AN ACCOUNT ALREADY --SO WE WILL FETCH PREVIOUS BALANCE AND ADD WITH CURRENT BALANCE
        String newBalance = "";
        // Lets check this person has already added to the ledger table
        if (!(LedgerTable.find(LedgerTable.class, "account_id = ?", "cont:" + String.valueOf(contactsTable.getId())).isEmpty())) {
            // The last element of the unordered result is taken as the running balance.
            LedgerTable lastEntry = LedgerTable.find(LedgerTable.class, "account_id = ?", "cont:" + String.valueOf(contactsTable.getId())).get(LedgerTable.find(LedgerTable.class, "account_id = ?", "cont:" + String.valueOf(contactsTable.getId())).size() - 1);

            double previousBalance = Double.parseDouble(lastEntry.getBalance());
            double enteredAmount = Double.parseDouble(cost);

            // Balances are unsigned and the side is in balance_type. For example, 200 Cr plus 100
            // gives 300 Cr. 50 Dr less 100 gives "50.0" on side Cr.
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
            newBalance = cost;
        }

        // Now add an ledger table entry for how much the sale was returned
        LedgerTable ledgerTable = new LedgerTable();
        ledgerTable.setLedger_date(Helper.getDeviceDate());
        ledgerTable.setAccount_id("cont:" + String.valueOf(contactsTable.getId()));
        ledgerTable.setParticular("sri:" + invoiceId);
        ledgerTable.setAmount(cost);
        ledgerTable.setAmount_type("Cr");
        ledgerTable.setBalance(newBalance);
        ledgerTable.setBalance_type(balanceType);
        ledgerTable.save();


        //NOW LETS ADD ANOTHER LEDGER ENTRY FOR PAID AMOUNT IF WE HAVE FOR THE CURRENT SALE
        if (!paidCash.equalsIgnoreCase("0")) {
            // The check is a text compare, so "0.0" still writes a row.
            LedgerTable secondLedgerTable = new LedgerTable();
            secondLedgerTable.setLedger_date(Helper.getDeviceDate());
            secondLedgerTable.setAccount_id("cont:" + String.valueOf(contactsTable.getId()));
            secondLedgerTable.setParticular("sri:" + invoiceId);
            secondLedgerTable.setAmount(paidCash);
            secondLedgerTable.setAmount_type("Dr");

            // Signs are stripped so both figures compare as magnitudes.
            double editedLedgerBalance = Double.parseDouble(ledgerTable.getBalance().replaceAll("-", ""));
            double editedPaidCash = Double.parseDouble(paidCash.replaceAll("-", ""));

            // For example, 100 Cr with paid 40 Dr gives 60, which stays Cr. Paid 150 gives 50 on
            // side Dr. Paid 100 gives 0 on side Dr.
            if (ledgerTable.getBalance_type().equalsIgnoreCase(secondLedgerTable.getAmount_type())) {
                newBalance = String.valueOf(editedLedgerBalance + editedPaidCash);
            } else {
                newBalance = String.valueOf(editedLedgerBalance - editedPaidCash).replaceAll("-", "");
            }

            String ledgerBalanceType = balanceType;

            if (editedLedgerBalance > editedPaidCash) {
                ledgerBalanceType = ledgerTable.getBalance_type();
            } else {
                ledgerBalanceType = "Dr";
            }

            secondLedgerTable.setBalance(newBalance);
            secondLedgerTable.setBalance_type(ledgerBalanceType);
            secondLedgerTable.save();

        }

        //Now we will update the customer total balance
        ContactsTable contactsTable1 = ContactsTable.findById(ContactsTable.class, contactsTable.getId());
        // The customer's signed balance moves back by what the sale left owing, as SalesHelper
        // moved it: 240 Dr less (340 - 100) is 0, and below 0 the customer is Cr.
        String balanceTotal = String.valueOf(Double.parseDouble(contactsTable1.getBalance()) - Double.parseDouble(cost) + Double.parseDouble(paidCash));
        contactsTable1.setBalance(balanceTotal);
        contactsTable1.setBalanceStatus(balanceTotal.contains("-") ? "Cr" : "Dr");
        contactsTable1.save();
    }

}
