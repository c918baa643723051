/*
 * Enters amounts into the product, expense, supplier and employee forms on the home screen, signed
 * in as a guest. It checks what each field shows, what is saved, and how the add and remove
 * steppers change a balance. The open, click, type and text helpers come from the static import of
 * ContactForms. The keys helper appends one character at a time, so formatting runs on every
 * partial value, for example "1200." before the "5". The expense save is also traced into the Cash
 * ledger and the Expense head.
 */
package com.priroren.pkbaseplanstockmanager.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.expense.ExpenseTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.priroren.pkbaseplanstockmanager.fragments.contacts.ContactForms.*;
import static org.junit.Assert.assertEquals;

/** Decimal amounts in the formatted amount fields: typed key by key they stay as typed, and the steppers take them. */
@RunWith(RobolectricTestRunner.class)
public class AmountFieldsTest {

    @Test
    public void decimalsTypedKeyByKeyAreKeptInTheProductAndExpenseForms() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        open(home, R.id.nav_products);
        click(home, R.id.fab_tap_target_product);
        type(home, R.id.et_item_name, "Ghee");
        type(home, R.id.et_existing_quantity, "3");
        keys(home, R.id.et_purchase_cost, "1200.5");
        keys(home, R.id.et_item_sale_price, "1450.75");
        // While typing, the fields add grouping commas and keep the decimal point and the digits
        // after it through each reformat.
        assertEquals("1,200.5 1,450.75", text(home, R.id.et_purchase_cost) + " " + text(home, R.id.et_item_sale_price));
        click(home, R.id.save_item_main);
        ProductsTable ghee = ProductsTable.find(ProductsTable.class, "product_name = ?", "Ghee").get(0);
        // Saved values carry no commas: "1200.5", not "1,200.5".
        assertEquals("1200.5 1450.75", ghee.getPurchase_cost() + " " + ghee.getSale_price());
        View row = ((RecyclerView) home.findViewById(R.id.recyclerview_items)).getChildAt(0);
        // The first list row shows the saved amount with grouping again.
        assertEquals("1,200.5", ((TextView) row.findViewById(R.id.row_stock_item)).getText().toString());

        open(home, R.id.nav_expense);
        keys(home, R.id.et_expense_amount, "250.5");
        // Below 1,000 no comma is added, so the field text equals what was typed.
        assertEquals("250.5", text(home, R.id.et_expense_amount));
        click(home, R.id.ib_expense_done);
        assertEquals("250.5", ExpenseTable.listAll(ExpenseTable.class).get(0).getAmount());
        ChartOfAccountTable cash = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", "Cash").get(0);
        List<LedgerTable> rows = LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + cash.getId());
        // The latest Cash ledger row credits the 250.5, and the Expense head holds it as a debit
        // balance.
        assertEquals("250.5 Cr", rows.get(rows.size() - 1).getAmount() + " " + rows.get(rows.size() - 1).getAmount_type());
        ChartOfAccountTable expense = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", "Expense").get(0);
        assertEquals("250.5 Dr", expense.getBalance() + " " + expense.getBalance_type());
    }

    @Test
    public void theSupplierAndEmployeeSteppersTakeDecimalBalances() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        open(home, R.id.nav_supplier);
        click(home, R.id.fab_supplier);
        type(home, R.id.et_add_supplier_balance, "12.5");
        click(home, R.id.layout_add_supplier_add);
        // Each stepper tap moves the balance by one and keeps the fraction: 12.5 + 1 = 13.5, then
        // two removes give 11.5.
        assertEquals("13.5", text(home, R.id.et_add_supplier_balance));
        click(home, R.id.layout_add_supplier_remove);
        click(home, R.id.layout_add_supplier_remove);
        assertEquals("11.5", text(home, R.id.et_add_supplier_balance));

        open(home, R.id.nav_employees);
        click(home, R.id.fab_employee);
        type(home, R.id.et_add_employee_balance, "7.5");
        click(home, R.id.layout_add_employee_add);
        assertEquals("8.5", text(home, R.id.et_add_employee_balance));
        click(home, R.id.layout_add_employee_remove);
        click(home, R.id.layout_add_employee_remove);
        assertEquals("6.5", text(home, R.id.et_add_employee_balance));
    }

    /** Types the text one key at a time, as a keyboard does, so the field's watcher runs after each key. */
    private static void keys(HomeManager home, int id, String text) {
        for (char key : text.toCharArray()) {
            ((EditText) home.findViewById(id)).append(String.valueOf(key));
        }
    }
}
