/*
 * Turns the cached return invoice and its item lines into a saved return invoice, for sales and
 * for purchases alike. Each save method first moves stock for every line. It then serializes the
 * lines into the invoice, copies the invoice through JSON into its return table and saves it. It
 * then hands the new id, the grand total and the summed line totals to a journal method, which
 * adds both ledger rows and one journal row. The cached invoice and list in ParentController are
 * reset last, so the save methods expect them to be filled before the call; the balance methods
 * are called on their own and adjust one contact's stored balance.
 */
package com.priroren.pkbaseplanstockmanager.helpers;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.priroren.pkbaseplanstockmanager.database.PurchaseTable;
import com.priroren.pkbaseplanstockmanager.database.SalesTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.generalJournal.GeneralJournalTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.PurchaseInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.PurchaseReturnInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.SaleInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.SaleReturnInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.helpers.returnEntriesHelpers.PurchaseReturnHelper;
import com.priroren.pkbaseplanstockmanager.helpers.returnEntriesHelpers.SaleReturnHelper;
import com.priroren.pkbaseplanstockmanager.services.ContactsService;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;
import com.priroren.pkbaseplanstockmanager.utility.PurchaseEventClass;
import com.priroren.pkbaseplanstockmanager.utility.SaleEventClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves sale and purchase returns from the cached invoice and item list, adjusting product stock,
 * posting the returned amount between the payment account and the return account in the ledger,
 * and adding one journal entry per return.
 */
public class InvoiceReturnHelper
{
    /* Save sale return invoice in database */
    public static void saveSaleReturnInvoice(FragmentActivity activity)
    {
        // Both values are read once from the shared cache, and both are reset at the end of this
        // method.
        SaleInvoiceTable RtSaleInvoiceObj = ParentController.cacheData.getSaleReturnInvoiceObject();
        List<SalesTable> RtSalesTableList = ParentController.cacheData.getSalesReturnList();

        // Stock changes before the invoice is saved, one product update per line; see
        // updateSaleStockEachProduct for how a line's quantity string is read.
        updateSaleStockEachProduct(RtSalesTableList);

        /* Serialize sale return list*/
        SaleEventClass saleEventClass = new SaleEventClass();
        // Wrapping the lines in a SaleEventClass lets the invoice hold them all as one JSON
        // string.
        saleEventClass.setSalesTableList(RtSalesTableList);

        Gson gson = new Gson();
        String SaleReturnInvoiceJson = gson.toJson(saleEventClass);

        // The item count is the number of lines, not the sum of their quantities.
        RtSaleInvoiceObj.setNumberOfItems(RtSalesTableList.size());
        RtSaleInvoiceObj.setDate(Helper.getDeviceDate());
        RtSaleInvoiceObj.setSalesJsonList(SaleReturnInvoiceJson);

        /* Parse string json */
        String json = new Gson().toJson(RtSaleInvoiceObj);
        // The Gson round trip copies every field whose name matches from the cached invoice into a
        // new SaleReturnInvoiceTable, so the saved return row starts from the invoice's values.
        SaleReturnInvoiceTable saleReturnInvoiceTableObj = gson.fromJson(json, SaleReturnInvoiceTable.class);

        // The id returned by save becomes the reference in both ledger rows and in the journal
        // description.
        long SaleReturnInvoiceId = saleReturnInvoiceTableObj.save();

        // The returned amount is the grand total less the lines' totals after the return, and is
        // paid back through the invoice's payment account, as the journal entry states.
        addSaleReturnGeneralJournalEntry(saleReturnInvoiceTableObj.getPayment_method(),SaleReturnInvoiceId, Double.parseDouble(RtSaleInvoiceObj.getGrandTotal()),calculateSaleReturnTotal(RtSalesTableList));

        /* clear current invoice and product list */
        ParentController.cacheData.setSaleReturnInvoiceObject(null);
        // The list is replaced by a fresh empty list rather than null, so later reads of the
        // return list can still take its size or loop over it.
        ParentController.cacheData.setSalesReturnList(new ArrayList<SalesTable>());
    }

    /* update the customer balance according to invoice amount */
    public static void updateCustomerBalance(FragmentActivity activity,String clientId, long invoiceAmount , long SaleReturnInvoiceAmount)
    {
        // clientId is read as country code and number joined by a hyphen; the first customer
        // contact matching both is used, and no match makes get(0) throw.
        String[] contacts = clientId.split("-");
        ContactsTable customerObj = ContactsTable.find(ContactsTable.class, "country_code = ? and number = ? and supptomer_type = ?", contacts[0], contacts[1], "customer").get(0);

        long currentBalance;

        // An empty stored balance counts as zero.
        if(customerObj.getBalance().equalsIgnoreCase(""))
        {
            currentBalance = 0;
        }else
        {
            // The stored balance is parsed as a whole number, so it must be an integer string
            // here.
            currentBalance = Integer.parseInt(customerObj.getBalance());
        }

        // Example: balance 500, invoice 300 and return 100 give 500 + 200 = 700, marked Dr; from a
        // balance of -500 the same amounts give -300, marked Cr.
        long newBalance = invoiceAmount - SaleReturnInvoiceAmount;
        newBalance  = currentBalance + newBalance;

        String balanceType;

        // The sign is read from the text form, so a negative balance is Cr and a zero or positive
        // one is Dr.
        if(String.valueOf(newBalance).contains("-"))
        {
            balanceType = "Cr";
        }else
        {
            balanceType = "Dr";
        }

        customerObj.setBalance(String.valueOf(newBalance));
        customerObj.setBalanceStatus(balanceType);
        customerObj.save();

        // The service is started only after the contact row has been saved.
        activity.startService(new Intent(activity, ContactsService.class));
    }

    /**
     * Adds up each line's total string; an empty list gives 0, and a total that is not a number
     * throws NumberFormatException.
     */
    public static double calculateSaleReturnTotal(List<SalesTable> saleReturnList)
    {
        double total = 0;

        for (int i = 0; i < saleReturnList.size(); i++)
        {
            total += Double.parseDouble(saleReturnList.get(i).getTotal());
        }

        return total;
    }

    /* update the stock of each product */
    public static void updateSaleStockEachProduct(List<SalesTable> salesTableList)
    {
        for (int i = 0; i < salesTableList.size(); i++)
        {
            // Each line's product_id must name an existing product row.
            ProductsTable productsTable = ProductsTable.findById(ProductsTable.class, Long.valueOf(salesTableList.get(i).getProduct_id()));

            // A quantity is two numbers joined by a hyphen, and their difference goes back into
            // stock: "5-3" adds 2. A quantity without a hyphen leaves stock unchanged, because
            // tempQuantity stays 0.
            String quantity[] = salesTableList.get(i).getQuantity().split("-");

            long existingProductQuantity = Integer.parseInt(productsTable.getExisting_quantity());
            long tempQuantity = 0;

            if (quantity.length > 1)
            {
                tempQuantity = Long.parseLong(quantity[0]) - Long.parseLong(quantity[1]);
            }

            tempQuantity = existingProductQuantity + tempQuantity;

            productsTable.setExisting_quantity(String.valueOf(tempQuantity));
            productsTable.save();
        }
    }

    /**
     * Adds the sale-return entry: the payment account and the SaleReturn account each get a ledger
     * row, then one journal row is written with a single credit item and a single debit item.
     */
    public static void addSaleReturnGeneralJournalEntry(String payment_method, long saleReturnInvoiceId, double invoiceAmount ,double SaleReturnInvoiceAmount)
    {
        // Example: grand total 1200 and lines left at 1000 give an amount of "200.0", used on both
        // sides of the entry.
        String amount = String.valueOf(invoiceAmount - SaleReturnInvoiceAmount);

        // payment_method is used as an account head, and the first chart-of-account row with that
        // head is the account the refund leaves; a missing head makes get(0) throw.
        List<ChartOfAccountTable> list = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", payment_method);
        ChartOfAccountTable cashObj = list.get(0);
        String credit = String.valueOf(cashObj.getId());

        String accountHead = "SaleReturn";
        list = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", accountHead);

        ChartOfAccountTable saleReturnObj = list.get(0);
        String debit = String.valueOf(saleReturnObj.getId());

        // Both accounts get today's date as their last update before their ledger rows are added.
        cashObj.setLast_update_date(Helper.getDeviceDate());
        cashObj.save();

        saleReturnObj.setLast_update_date(Helper.getDeviceDate());
        saleReturnObj.save();

        /*- Credit the Cash Account and debit the SaleReturn Account in the ledger, which sets their balances and sides*/
        SaleReturnHelper.addCashBankLedgerEntry(cashObj, saleReturnInvoiceId, amount);
        SaleReturnHelper.addSaleLedgerEntry(saleReturnObj, saleReturnInvoiceId, amount);

        List<String> creditList = new ArrayList<>();
        // Each journal item is "accountId:amount", for example "4:200.0", stored as a one-element
        // JSON array.
        creditList.add(credit.concat(":").concat(amount));
        String creditArray = LedgerHelper.convertListToJson(creditList);

        List<String> debitList = new ArrayList<>();
        debitList.add(debit.concat(":").concat(amount));
        String debitArray = LedgerHelper.convertListToJson(debitList);

        GeneralJournalTable general = new GeneralJournalTable();
        general.setDate_time(Helper.getDeviceDate());
        general.setCredit_json_array(creditArray);
        general.setDebit_json_array(debitArray);
        // The "sri:" prefix plus the return invoice id tie this journal row to the sale return
        // just saved.
        general.setDescription("sri:".concat(String.valueOf(saleReturnInvoiceId)));
        general.save();
    }


    /* Save purchase return invoice in database */
    public static void savePurchaseReturnInvoice(FragmentActivity activity)
    {
        // Mirrors the sale flow, with the stock and the ledger sides reversed.
        PurchaseInvoiceTable rtPurchaseInvoiceObj = ParentController.cacheData.getPurchaseReturnInvoiceObject();
        // Read once here, and both are reset at the end of the method.
        List<PurchaseTable> RtPurchaseTableList = ParentController.cacheData.getPurchaseReturnList();

        // Stock goes down on this path, the opposite of the sale return.
        updatePurchaseStockEachProduct(RtPurchaseTableList);

        /* Serialize purchase return list*/
        PurchaseEventClass purchaseEventClass = new PurchaseEventClass();
        purchaseEventClass.setPurchaseTableList(RtPurchaseTableList);

        Gson gson = new Gson();
        String PurchaseReturnInvoiceJson = gson.toJson(purchaseEventClass);

        // Again the number of lines, not the summed quantities.
        rtPurchaseInvoiceObj.setNoOfItems(RtPurchaseTableList.size());
        rtPurchaseInvoiceObj.setDate(Helper.getDeviceDate());
        rtPurchaseInvoiceObj.setPurchaseJsonList(PurchaseReturnInvoiceJson);

        /* Parse string json */
        String json = new Gson().toJson(rtPurchaseInvoiceObj);
        // The same name-by-name JSON copy as the sale path, here into a
        // PurchaseReturnInvoiceTable.
        PurchaseReturnInvoiceTable PurchaseReturnInvoiceTableObj = gson.fromJson(json, PurchaseReturnInvoiceTable.class);

        long PurchaseInvoiceId = PurchaseReturnInvoiceTableObj.save();

        // Example: grand total 1500 with lines totalling 1200 passes 300 to the journal, on both
        // sides.
        addPurchaseReturnGeneralJournalEntry(PurchaseReturnInvoiceTableObj.getPayment_method(),PurchaseInvoiceId, Double.parseDouble(rtPurchaseInvoiceObj.getGrandTotal()), calculatePurchaseReturnTotal(RtPurchaseTableList));

        /* clear current invoice and product purchase return list */
        ParentController.cacheData.setPurchaseReturnInvoiceObject(null);
        // An empty list rather than null, so later reads of the purchase return list still work.
        ParentController.cacheData.setPurchaseReturnList(new ArrayList<PurchaseTable>());
    }

    /* update the Supplier balance according to invoice amount */
    public static void updateSupplierBalance(FragmentActivity activity,String clientId, double PurchaseInvoiceAmount ,double PurchaseReturnInvoiceAmount)
    {
        // Same clientId format and lookup as for a customer, but for a supplier; here the balance
        // is parsed as a decimal.
        String [] contacts = clientId.split("-");
        ContactsTable supplierObj = ContactsTable.find(ContactsTable.class, "country_code = ? and number = ? and supptomer_type = ?", contacts[0], contacts[1], "supplier").get(0);

        double currentBalance;

        if(supplierObj.getBalance().equalsIgnoreCase(""))
        {
            currentBalance = 0;
        }else
        {
            currentBalance = Double.parseDouble(supplierObj.getBalance());
        }

        double newBalance = PurchaseInvoiceAmount - PurchaseReturnInvoiceAmount;
        // Example: balance 0, invoice 300 and return 100 give 0 - 200 = -200.0, marked Dr; a zero
        // or positive result is Cr, the reverse of the customer rule.
        newBalance  = currentBalance - newBalance;

        String balanceType;

        if(String.valueOf(newBalance).contains("-"))
        {
            balanceType = "Dr";
        }else
        {
            balanceType = "Cr";
        }

        supplierObj.setBalance(String.valueOf(newBalance));
        supplierObj.setBalanceStatus(balanceType);
        supplierObj.save();

        activity.startService(new Intent(activity, ContactsService.class));
    }

    /* update the stock of each product */
    public static void updatePurchaseStockEachProduct(List<PurchaseTable> purchaseTableList)
    {
        for (int i = 0; i < purchaseTableList.size(); i++)
        {
            ProductsTable productsTable = ProductsTable.findById(ProductsTable.class, Long.valueOf(purchaseTableList.get(i).getProduct_id()));

            // "5-3" takes 2 out of stock; a quantity without a hyphen leaves stock unchanged.
            String quantity[] = purchaseTableList.get(i).getQuantity().split("-");

            long existingProductQuantity = Integer.parseInt(productsTable.getExisting_quantity());
            long tempQuantity = 0;

            if (quantity.length > 1)
            {
                tempQuantity = Long.parseLong(quantity[0]) - Long.parseLong(quantity[1]);
            }

            tempQuantity = existingProductQuantity - tempQuantity;

            productsTable.setExisting_quantity(String.valueOf(tempQuantity));
            productsTable.save();
        }
    }

    /**
     * Same summing as for sales: an empty list gives 0, and a total that is not a number throws.
     */
    public static double calculatePurchaseReturnTotal(List<PurchaseTable> purchaseReturnList)
    {
        double total = 0;

        for (int i = 0; i < purchaseReturnList.size(); i++)
        {
            total += Double.parseDouble(purchaseReturnList.get(i).getTotal());
        }

        return total;
    }

    /**
     * The reverse of the sale journal: the payment account is debited and PurchaseReturn is
     * credited, with the same "accountId:amount" items.
     */
    public static void addPurchaseReturnGeneralJournalEntry(String payment_method, long purchaseReturnInvoiceId, double invoiceAmount ,double PurchaseReturnInvoiceAmount)
    {
        String amount = String.valueOf(invoiceAmount - PurchaseReturnInvoiceAmount);

        List<ChartOfAccountTable> list = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", payment_method);
        ChartOfAccountTable cashObj = list.get(0);
        String debit = String.valueOf(cashObj.getId());

        String accountHead = "PurchaseReturn";
        list = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", accountHead);

        ChartOfAccountTable purchaseReturnObj = list.get(0);
        String credit = String.valueOf(purchaseReturnObj.getId());

        purchaseReturnObj.setLast_update_date(Helper.getDeviceDate());
        purchaseReturnObj.save();

        cashObj.setLast_update_date(Helper.getDeviceDate());
        cashObj.save();

        /*- Credit the PurchaseReturn Account and debit the Cash Account in the ledger, which sets their balances and sides*/
        PurchaseReturnHelper.addPurchaseLedgerEntry(purchaseReturnObj, purchaseReturnInvoiceId, amount);
        PurchaseReturnHelper.addCashBankLedgerEntry(cashObj, purchaseReturnInvoiceId, amount);

        List<String> creditList = new ArrayList<>();
        creditList.add(credit.concat(":").concat(amount));
        String creditArray = LedgerHelper.convertListToJson(creditList);

        List<String> debitList = new ArrayList<>();
        debitList.add(debit.concat(":").concat(amount));
        String debitArray = LedgerHelper.convertListToJson(debitList);

        GeneralJournalTable general = new GeneralJournalTable();
        general.setDate_time(Helper.getDeviceDate());
        general.setCredit_json_array(creditArray);
        general.setDebit_json_array(debitArray);
        // The "pri:" prefix marks a purchase return journal row.
        general.setDescription("pri:".concat(String.valueOf(purchaseReturnInvoiceId)));
        general.save();
    }
}
