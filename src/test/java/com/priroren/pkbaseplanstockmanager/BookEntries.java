package com.priroren.pkbaseplanstockmanager;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.priroren.pkbaseplanstockmanager.database.PurchaseTable;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.SalesTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.generalJournal.GeneralJournalTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.helpers.PurchaseHelper;
import com.priroren.pkbaseplanstockmanager.helpers.SalesHelper;
import com.priroren.pkbaseplanstockmanager.services.ContactsService;
import com.priroren.pkbaseplanstockmanager.utility.Controller;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Test support for the books: a product and contacts to trade with, and sales, purchases and
 * expenses made today, cash paid, through the app's own save paths with the values the sale,
 * purchase and expense screens hand them.
 */
public final class BookEntries {

    private BookEntries() {
    }

    /** A product in stock at the given cost and price. */
    public static ProductsTable product(String name, String cost, String price) {
        ProductsTable product = new ProductsTable();
        product.setProduct_name(name);
        product.setExisting_quantity("100");
        product.setPurchase_cost(cost);
        product.setSale_price(price);
        product.save();
        return product;
    }

    /** A tagged contact ("customer" or "supplier"), in the caches the sale and purchase screens read. */
    public static ContactsTable contact(String type, String name, String number) {
        ContactsTable contact = new ContactsTable();
        contact.setCountry_code("+92");
        contact.setNumber(number);
        contact.setSupptomerName(name);
        contact.setSupptomerType(type);
        contact.save();
        ContactsService.processData();
        return contact;
    }

    /** Sells quantity of product to customer, no discount, paid in cash; returns the invoice id. */
    public static long sale(FragmentActivity activity, ContactsTable customer, ProductsTable product, int quantity, String paid) {
        return sale(activity, customer, quantity, "0", paid, product);
    }

    /** Sells quantity of each product to customer, the discount off the total, paid in cash; returns the invoice id. */
    public static long sale(FragmentActivity activity, ContactsTable customer, int quantity, String discount, String paid, ProductsTable... products) {
        List<SalesTable> lines = new ArrayList<>();
        long sum = 0;
        for (ProductsTable product : products) {
            SalesTable line = new SalesTable();
            line.setProduct_id(product.getId());
            line.setProduct_name(product.getProduct_name());
            line.setQuantity(String.valueOf(quantity));
            line.setPrice(product.getSale_price());
            line.setTotal(String.valueOf(quantity * Double.parseDouble(product.getSale_price())));
            sum += quantity * Long.parseLong(product.getSale_price());
            lines.add(line);
        }
        String total = String.valueOf(sum);
        ParentController.cacheData.setSalesTableList(lines);
        Controller controller = ParentController.controller;
        controller.setSelectedCustomerCachePosition(indexOf(ParentController.cacheData.getCustomerCacheList(), customer));
        controller.setSelectedCustomerDbId(customer.getId());
        controller.setSaleLittleMoreCustomerCountryCode(customer.getCountry_code());
        controller.setSaleLittleMoreCustomerNo(customer.getNumber());
        controller.setSaleLittleMoreTotalAmount(total);
        controller.setSaleLittleMoreDiscountAmount(discount);
        controller.setSaleLittleMorePaidAmount(paid);
        controller.setSaleLittleMoreDate(Helper.getDeviceDate());
        controller.setSaleLittleMorePaymentMethod("Cash");
        return SalesHelper.saveSaleInvoice(activity);
    }

    /** Buys quantity of product from supplier at its cost, no discount, paid in cash; returns the invoice id. */
    public static long purchase(FragmentActivity activity, ContactsTable supplier, ProductsTable product, int quantity, String paid) {
        return purchase(activity, supplier, quantity, "0", paid, product);
    }

    /** Buys quantity of each product from supplier at its cost, the discount off the total, paid in cash; returns the invoice id. */
    public static long purchase(FragmentActivity activity, ContactsTable supplier, int quantity, String discount, String paid, ProductsTable... products) {
        List<PurchaseTable> lines = new ArrayList<>();
        long sum = 0;
        for (ProductsTable product : products) {
            PurchaseTable line = new PurchaseTable();
            line.setProduct_id(product.getId());
            line.setProduct_name(product.getProduct_name());
            line.setQuantity(String.valueOf(quantity));
            line.setCost(product.getPurchase_cost());
            line.setTotal(String.valueOf(quantity * Double.parseDouble(product.getPurchase_cost())));
            sum += quantity * Long.parseLong(product.getPurchase_cost());
            lines.add(line);
        }
        String total = String.valueOf(sum);
        ParentController.cacheData.setPurchaseTableList(lines);
        Controller controller = ParentController.controller;
        controller.setSelectedSupplierCachePosition(indexOf(ParentController.cacheData.getSupplierCacheList(), supplier));
        controller.setSelectedSupplierDbId(supplier.getId());
        controller.setPurchaseLittleMoreSupplierCountryCode(supplier.getCountry_code());
        controller.setPurchaseLittleMoreSupplierNo(supplier.getNumber());
        controller.setPurchaseLittleMoreTotalAmount(total);
        controller.setPurchaseLittleMoreDiscountAmount(discount);
        controller.setPurchaseLittleMorePaidAmount(paid);
        controller.setPurchaseLittleMoreDate(Helper.getDeviceDate());
        controller.setPurchaseLittleMorePaymentMethod("Cash");
        return PurchaseHelper.savePurchaseInvoice(activity, "supplier");
    }

    /** Enters a cash expense on the expense screen, which goes back to the screen before it. */
    public static void expense(FragmentActivity activity, String amount, String description) {
        FragmentReplacer.loadExpenseFragment(activity);
        AppStarter.idle(500);
        ((EditText) activity.findViewById(R.id.et_expense_amount)).setText(amount);
        ((EditText) activity.findViewById(R.id.et_expense_description)).setText(description);
        activity.findViewById(R.id.ib_expense_done).performClick();
        AppStarter.idle(500);
    }

    /** The id of the account with this head. */
    public static String id(String head) {
        return String.valueOf(ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", head).get(0).getId());
    }

    /** The ledger rows of "coa:<id>" or "cont:<id>": particular, amount, side, balance, balance side. */
    public static List<String> ledger(String accountId) {
        List<String> rows = new ArrayList<>();
        for (LedgerTable row : LedgerTable.find(LedgerTable.class, "account_id = ?", accountId)) {
            rows.add(row.getParticular() + " " + row.getAmount() + " " + row.getAmount_type() + " " + row.getBalance() + " " + row.getBalance_type());
        }
        return rows;
    }

    /** The trial balance's two sides agree, summed from the accounts and contacts as it shows them. */
    public static void assertBooksAgree() {
        double[] sides = new double[2];
        for (ChartOfAccountTable account : ChartOfAccountTable.listAll(ChartOfAccountTable.class)) {
            addToSide(sides, account.getBalance(), account.getBalance_type());
        }
        for (ContactsTable contact : ContactsTable.listAll(ContactsTable.class)) {
            addToSide(sides, contact.getBalance(), contact.getBalanceStatus());
        }
        assertEquals("debits against credits", sides[0], sides[1], 0.001);
    }

    private static void addToSide(double[] sides, String balance, String side) {
        if (side.equalsIgnoreCase("Dr") || side.equalsIgnoreCase("Cr")) {
            sides[side.equalsIgnoreCase("Dr") ? 0 : 1] += Double.parseDouble(balance.replace("-", ""));
        }
    }

    private static int indexOf(List<ContactsTable> cache, ContactsTable contact) {
        for (int i = 0; i < cache.size(); i++) {
            if (cache.get(i).getId().equals(contact.getId())) {
                return i;
            }
        }
        throw new IllegalStateException(contact.getSupptomerName() + " is not in the cache");
    }

    /** The product's stock as stored. */
    public static String stock(ProductsTable product) {
        return ProductsTable.findById(ProductsTable.class, product.getId()).getExisting_quantity();
    }

    /** The contact's stored balance and its side, e.g. "60.0 Cr". */
    public static String balance(ContactsTable contact) {
        ContactsTable row = ContactsTable.findById(ContactsTable.class, contact.getId());
        return row.getBalance() + " " + row.getBalanceStatus();
    }

    /** A journal row as "description debits credits". */
    public static String journal(long id) {
        GeneralJournalTable row = GeneralJournalTable.findById(GeneralJournalTable.class, id);
        return row.getDescription() + " " + row.getDebit_json_array() + " " + row.getCredit_json_array();
    }

    /** Long-presses a report row and answers the deletion dialog: its header confirms, a cancel dismisses. */
    public static void deleteRow(RecyclerView rows, int position, boolean confirm) {
        rows.getChildAt(position).performLongClick();
        AppStarter.idle(100);
        if (confirm) {
            ShadowDialog.getLatestDialog().findViewById(R.id.return_invoice_header).performClick();
        } else {
            ShadowDialog.getLatestDialog().cancel();
        }
        AppStarter.idle(100);
    }
}
