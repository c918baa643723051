/*
 * Robolectric tests for the supplier screens, driven like the employee tests through ContactForms
 * and a local add helper: they add suppliers from the drawer and then check the stored
 * ContactsTable rows, the grid cells, the detail screen and edits. They also cover refusing a
 * repeated phone number, soft-deleting a supplier, and a reused grid cell showing the placeholder
 * picture instead of another supplier's image.
 */
package com.priroren.pkbaseplanstockmanager.fragments.contacts.supplier;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.priroren.pkbaseplanstockmanager.fragments.contacts.ContactForms.*;
import static com.priroren.pkbaseplanstockmanager.fragments.contacts.customer.CustomerTest.pictureFromGallery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Suppliers from the drawer: add (a Dr opening balance is stored negative), view, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class SupplierTest {

    @Test
    public void suppliersAreAddedViewedEditedAndDeleted() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        open(home, R.id.nav_supplier);
        add(home, "Karachi Mills", "2134567890", "900", R.id.radio_add_supplier_debit);
        add(home, "Lahore Oil", "4235678901", "2500", R.id.radio_add_supplier_credit);
        // This entry reuses Lahore Oil's number, so it is refused with the number-exists toast.
        // The back press that follows closes the form, which is still open.
        add(home, "Lahore Oil Again", "4235678901", "", R.id.radio_add_supplier_debit);
        assertEquals(home.getString(R.string.st_supplier_toast_number_already_exist), ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        AppStarter.idle(500);

        ContactsTable mills = ContactsTable.find(ContactsTable.class, "supptomer_name = ?", "Karachi Mills").get(0);
        // A debit of 900 is stored as -900 Dr, and the row is typed supplier.
        assertEquals("-900 Dr supplier", mills.getBalance() + " " + mills.getBalanceStatus() + " " + mills.getSupptomerType());
        ContactsTable oil = ContactsTable.find(ContactsTable.class, "number = ?", "4235678901").get(0);
        assertEquals("2500 Cr", oil.getBalance() + " " + oil.getBalanceStatus());
        GridView grid = home.findViewById(R.id.supplier_gridView);
        // As with employees, the grid has one item more than the two suppliers, which start at
        // child 1.
        assertEquals(3, grid.getCount());
        // The cell shows the number with a +92 prefix, and the balance runs straight into its
        // label: a credit of 2500 reads "2500Payable".
        assertEquals("Lahore Oil +924235678901 2500 Payable", cell(grid, 2));

        grid.getChildAt(1).performClick();
        AppStarter.idle(500);
        assertEquals("Karachi Mills", text(home, R.id.tv_single_supplier_name));
        // The detail screen drops the sign, so -900 shows as "900".
        assertEquals("900", text(home, R.id.tv_single_supplier_balance));
        // The opening balance gives Karachi Mills a ledger row, so the no-related-invoice label
        // stays hidden.
        assertEquals("the opening balance's row", View.GONE, home.findViewById(R.id.tv_ledger_no_related_invoice).getVisibility());
        click(home, R.id.iv_single_supplier_edit);
        type(home, R.id.et_add_supplier_notes, "cotton");
        click(home, R.id.ib_add_supplier_done);
        assertEquals(home.getString(R.string.st_supplier_toast_supplier_updated), ShadowToast.getTextOfLatestToast());
        // Saving an edit to the notes keeps the stored balance at -900.
        assertEquals("cotton -900", ContactsTable.findById(ContactsTable.class, mills.getId()).getNotes() + " "
                + ContactsTable.findById(ContactsTable.class, mills.getId()).getBalance());

        home.onBackPressed();
        AppStarter.idle(500);
        grid = home.findViewById(R.id.supplier_gridView);
        grid.getChildAt(2).performLongClick();
        AppStarter.idle(100);
        confirmDeletion();
        // The deleted supplier is only marked trashed, and the grid goes from 3 items to 2.
        assertTrue(ContactsTable.findById(ContactsTable.class, oil.getId()).isTrashed());
        assertEquals(2, grid.getCount());
        assertEquals("Karachi Mills +922134567890 -900 Receivable", cell(grid, 1));
    }

    @Test
    public void aPictureFromTheGalleryKeepsWhatWasTypedAndEachCellShowsItsOwnPicture() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        open(home, R.id.nav_supplier);
        click(home, R.id.fab_supplier);
        type(home, R.id.et_add_supplier_name, "Lahore Oil");
        type(home, R.id.et_add_supplier_second_number, "4235678901");
        type(home, R.id.et_add_supplier_balance, "2500");
        home.findViewById(R.id.radio_add_supplier_credit).performClick();
        pictureFromGallery(home, R.id.iv_supplier_image);
        click(home, R.id.ib_add_supplier_done);
        add(home, "Karachi Mills", "2134567890", "", R.id.radio_add_supplier_debit);

        ((GridView) home.findViewById(R.id.supplier_gridView)).getChildAt(1).performClick();
        AppStarter.idle(500);
        click(home, R.id.iv_single_supplier_edit);
        type(home, R.id.et_add_supplier_notes, "olive");
        pictureFromGallery(home, R.id.iv_supplier_image);
        click(home, R.id.ib_add_supplier_done);
        ContactsTable oil = ContactsTable.find(ContactsTable.class, "number = ?", "4235678901").get(0);
        // After a second gallery pick during the edit, the credit of 2500 Cr is kept and the new
        // notes are saved.
        assertEquals("2500 Cr olive", oil.getBalance() + " " + oil.getBalanceStatus() + " " + oil.getNotes());

        home.onBackPressed();
        AppStarter.idle(500);
        GridView grid = home.findViewById(R.id.supplier_gridView);
        grid.getChildAt(1).performLongClick();
        AppStarter.idle(100);
        confirmDeletion();
        // Karachi Mills moves into cell 1. Its blank balance shows as 0 Receivable, and its
        // picture must be the placeholder, not Lahore Oil's.
        assertEquals("Karachi Mills +922134567890 0 Receivable", cell(grid, 1));
        Drawable picture = ((ImageView) grid.getChildAt(1).findViewById(R.id.iv_supplier_grid_pic)).getDrawable();
        assertEquals(R.drawable.circularplaceholder, picture == null ? 0 : shadowOf(picture).getCreatedFromResId());
    }

    /**
     * Fills and submits the add form the same way as the employee helper, using the supplier view
     * ids.
     */
    private static void add(HomeManager home, String name, String number, String balance, int side) {
        click(home, R.id.fab_supplier);
        type(home, R.id.et_add_supplier_name, name);
        type(home, R.id.et_add_supplier_second_number, number);
        type(home, R.id.et_add_supplier_balance, balance);
        home.findViewById(side).performClick();
        click(home, R.id.ib_add_supplier_done);
    }

    /**
     * Reads name, number, balance and status from one grid cell. Balance and status are joined
     * without a space, as the expected strings show.
     */
    private static String cell(GridView grid, int position) {
        View cell = grid.getChildAt(position);
        return ((TextView) cell.findViewById(R.id.tv_supplier_grid_name)).getText() + " "
                + ((TextView) cell.findViewById(R.id.tv_supplier_grid_number)).getText() + " "
                + ((TextView) cell.findViewById(R.id.tv_supplier_grid_balance)).getText()
                + ((TextView) cell.findViewById(R.id.tv_supplier_grid_status)).getText();
    }
}
