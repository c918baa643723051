package com.priroren.pkbaseplanstockmanager;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.priroren.pkbaseplanstockmanager.database.PurchaseTable;
import com.priroren.pkbaseplanstockmanager.database.SalesTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.helpers.PurchaseHelper;
import com.priroren.pkbaseplanstockmanager.helpers.SalesHelper;
import com.priroren.pkbaseplanstockmanager.services.ContactsService;
import com.priroren.pkbaseplanstockmanager.utility.Controller;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.ArrayList;
import java.util.List;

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
        SalesTable line = new SalesTable();
        line.setProduct_id(product.getId());
        line.setProduct_name(product.getProduct_name());
        line.setQuantity(String.valueOf(quantity));
        line.setPrice(product.getSale_price());
        String total = String.valueOf(quantity * Long.parseLong(product.getSale_price()));
        line.setTotal(total);
        List<SalesTable> lines = new ArrayList<>();
        lines.add(line);
        ParentController.cacheData.setSalesTableList(lines);
        Controller controller = ParentController.controller;
        controller.setSelectedCustomerCachePosition(indexOf(ParentController.cacheData.getCustomerCacheList(), customer));
        controller.setSelectedCustomerDbId(customer.getId());
        controller.setSaleLittleMoreCustomerCountryCode(customer.getCountry_code());
        controller.setSaleLittleMoreCustomerNo(customer.getNumber());
        controller.setSaleLittleMoreTotalAmount(total);
        controller.setSaleLittleMoreDiscountAmount("0");
        controller.setSaleLittleMorePaidAmount(paid);
        controller.setSaleLittleMoreDate(Helper.getDeviceDate());
        controller.setSaleLittleMorePaymentMethod("Cash");
        return SalesHelper.saveSaleInvoice(activity);
    }

    /** Buys quantity of product from supplier at its cost, no discount, paid in cash; returns the invoice id. */
    public static long purchase(FragmentActivity activity, ContactsTable supplier, ProductsTable product, int quantity, String paid) {
        PurchaseTable line = new PurchaseTable();
        line.setProduct_id(product.getId());
        line.setProduct_name(product.getProduct_name());
        line.setQuantity(String.valueOf(quantity));
        line.setCost(product.getPurchase_cost());
        String total = String.valueOf(quantity * Long.parseLong(product.getPurchase_cost()));
        line.setTotal(total);
        List<PurchaseTable> lines = new ArrayList<>();
        lines.add(line);
        ParentController.cacheData.setPurchaseTableList(lines);
        Controller controller = ParentController.controller;
        controller.setSelectedSupplierCachePosition(indexOf(ParentController.cacheData.getSupplierCacheList(), supplier));
        controller.setSelectedSupplierDbId(supplier.getId());
        controller.setPurchaseLittleMoreSupplierCountryCode(supplier.getCountry_code());
        controller.setPurchaseLittleMoreSupplierNo(supplier.getNumber());
        controller.setPurchaseLittleMoreTotalAmount(total);
        controller.setPurchaseLittleMoreDiscountAmount("0");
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

    private static int indexOf(List<ContactsTable> cache, ContactsTable contact) {
        for (int i = 0; i < cache.size(); i++) {
            if (cache.get(i).getId().equals(contact.getId())) {
                return i;
            }
        }
        throw new IllegalStateException(contact.getSupptomerName() + " is not in the cache");
    }
}
