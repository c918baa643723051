/*
 * Drives the customer screens from the drawer as a guest. The first test adds two customers, one
 * with a chosen country, a credit balance, notes and a picture, the other with the defaults; it
 * checks the stored rows and the grid cells, then views and edits one and deletes the other. The
 * second test checks the add form's rejections. The third picks a gallery picture through
 * AppStarter.answer and checks that typed fields survive it and that a cell whose customer has no
 * picture shows the placeholder. The helper cell joins a grid cell's four texts.
 */
package com.priroren.pkbaseplanstockmanager.fragments.contacts.customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.priroren.pkbaseplanstockmanager.fragments.contacts.ContactForms.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customers from the drawer: add, view with ledger, edit, delete, and the add form's checks. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

    @Test
    public void customersAreAddedViewedEditedAndDeleted() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        open(home, R.id.nav_customer);
        // One customer exists before any is added, so the two added ones sit at positions 1 and 2.
        assertEquals(1, ((GridView) home.findViewById(R.id.customer_gridView)).getCount());

        click(home, R.id.fab_customer);
        click(home, R.id.ib_add_customer_done);
        // Saving the empty form gives the toast saying that the first two fields are required.
        assertEquals(home.getString(R.string.st_customer_toast_first_two_required), ShadowToast.getTextOfLatestToast());
        // Picking United Kingdom stores +44 as the country code, as the row check below shows.
        pickCountry(home, R.id.tv_add_customer_first_number, "United Kingdom");
        type(home, R.id.et_add_customer_second_number, "7700900123");
        type(home, R.id.et_add_customer_name, "Ali Traders");
        type(home, R.id.et_add_customer_balance, "1500");
        // The field groups the amount as it is typed, so 1500 shows as 1,500.
        assertEquals("1,500", text(home, R.id.et_add_customer_balance));
        // On the credit side the balance is stored as -1500 with status Cr and is shown as Payable
        // in the grid.
        home.findViewById(R.id.radio_add_customer_credit).performClick();
        type(home, R.id.et_add_customer_notes, "pays monthly");
        pickPicture(home, R.id.iv_customer_image, "content://media/external/images/media/7");
        click(home, R.id.ib_add_customer_done);
        assertEquals(home.getString(R.string.st_customer_toast_customer_added), ShadowToast.getTextOfLatestToast());
        click(home, R.id.fab_customer);
        type(home, R.id.et_add_customer_second_number, "3001234567");
        type(home, R.id.et_add_customer_name, "Bilal");
        type(home, R.id.et_add_customer_balance, "200");
        // No country is picked and no side is clicked, so Bilal gets the defaults +92 and Dr,
        // which show as Receivable.
        click(home, R.id.ib_add_customer_done);

        ContactsTable ali = ContactsTable.find(ContactsTable.class, "supptomer_name = ?", "Ali Traders").get(0);
        assertEquals("+44 7700900123 -1500 Cr customer pays monthly content://media/external/images/media/7", ali.getCountry_code()
                + " " + ali.getNumber() + " " + ali.getBalance() + " " + ali.getBalanceStatus() + " " + ali.getSupptomerType()
                + " " + ali.getNotes() + " " + ali.getImage_uri());
        ContactsTable bilal = ContactsTable.find(ContactsTable.class, "supptomer_name = ?", "Bilal").get(0);
        assertEquals("+92 3001234567 200 Dr", bilal.getCountry_code() + " " + bilal.getNumber() + " " + bilal.getBalance() + " " + bilal.getBalanceStatus());
        GridView grid = home.findViewById(R.id.customer_gridView);
        assertEquals(3, grid.getCount());
        // The cell helper puts no space between balance and status, so the space in "-1500
        // Payable" comes from the text of one of those views.
        assertEquals("Ali Traders +447700900123 -1500 Payable", cell(grid, 1));
        assertEquals("Bilal +923001234567 200 Receivable", cell(grid, 2));

        grid.getChildAt(1).performClick();
        AppStarter.idle(500);
        assertEquals("Ali Traders", text(home, R.id.tv_single_customer_name));
        assertEquals("1,500", text(home, R.id.tv_single_customer_balance));
        // The single view shows the amount without its sign and marks a credit balance in the
        // reddish colour.
        assertEquals(home.getResources().getColor(R.color.reddish), ((TextView) home.findViewById(R.id.tv_single_customer_balance)).getCurrentTextColor());
        assertEquals("the opening balance's row", View.GONE, home.findViewById(R.id.tv_ledger_no_related_invoice).getVisibility());

        click(home, R.id.iv_single_customer_edit);
        assertEquals(home.getString(R.string.st_customer_add_edit_header), home.getSupportActionBar().getTitle());
        assertEquals("Ali Traders", text(home, R.id.et_add_customer_name));
        type(home, R.id.et_add_customer_name, "Ali Traders Ltd");
        click(home, R.id.ib_add_customer_done);
        assertEquals(home.getString(R.string.st_customer_toast_customer_updated), ShadowToast.getTextOfLatestToast());
        assertEquals("Ali Traders Ltd", text(home, R.id.tv_single_customer_name));
        // Reloaded by id, the row shows that the edit changed the name and kept the balance and
        // the picture.
        ali = ContactsTable.findById(ContactsTable.class, ali.getId());
        assertEquals("Ali Traders Ltd -1500 content://media/external/images/media/7", ali.getSupptomerName() + " " + ali.getBalance() + " " + ali.getImage_uri());

        home.onBackPressed();
        AppStarter.idle(500);
        grid = home.findViewById(R.id.customer_gridView);
        assertEquals("Ali Traders Ltd +447700900123 -1500 Payable", cell(grid, 1));
        // Position 2 is Bilal. Confirming the dialog marks his row trashed rather than removing
        // it, and the grid drops to two cells.
        grid.getChildAt(2).performLongClick();
        AppStarter.idle(100);
        confirmDeletion();
        assertTrue(ContactsTable.findById(ContactsTable.class, bilal.getId()).isTrashed());
        assertEquals(2, grid.getCount());
        // The other customer is not touched by the deletion.
        assertFalse(ContactsTable.findById(ContactsTable.class, ali.getId()).isTrashed());
    }

    @Test
    public void theAddFormRefusesAShortNumberAndOneAnotherCustomerHas() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        open(home, R.id.nav_customer);
        click(home, R.id.fab_customer);
        type(home, R.id.et_add_customer_name, "Bilal");
        // This number has only five digits, so the form asks for a ten-digit number.
        type(home, R.id.et_add_customer_second_number, "30012");
        click(home, R.id.ib_add_customer_done);
        assertEquals(home.getString(R.string.st_customer_toast_first_two_ten_digit_require), ShadowToast.getTextOfLatestToast());
        type(home, R.id.et_add_customer_second_number, "3001234567");
        // With ten digits and no balance, this save succeeds.
        click(home, R.id.ib_add_customer_done);

        click(home, R.id.fab_customer);
        type(home, R.id.et_add_customer_name, "Another Bilal");
        type(home, R.id.et_add_customer_second_number, "3001234567");
        click(home, R.id.ib_add_customer_done);
        // A number that an existing customer already has is refused, even under another name.
        assertEquals(home.getString(R.string.st_customer_toast_number_already_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ContactsTable.find(ContactsTable.class, "number = ?", "3001234567").size());
        // The single row is the first Bilal, whose empty balance was stored as 0.
        assertEquals("0", ContactsTable.find(ContactsTable.class, "number = ?", "3001234567").get(0).getBalance());
    }

    @Test
    public void aPictureFromTheGalleryKeepsWhatWasTypedAndEachCellShowsItsOwnPicture() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        open(home, R.id.nav_customer);
        click(home, R.id.fab_customer);
        type(home, R.id.et_add_customer_second_number, "3001234567");
        type(home, R.id.et_add_customer_name, "Bilal");
        type(home, R.id.et_add_customer_balance, "200");
        home.findViewById(R.id.radio_add_customer_credit).performClick();
        // The app leaves for the gallery and comes back, and the number, name, balance and side
        // typed before must still be saved.
        pictureFromGallery(home, R.id.iv_customer_image);
        click(home, R.id.ib_add_customer_done);
        click(home, R.id.fab_customer);
        type(home, R.id.et_add_customer_second_number, "3007654321");
        type(home, R.id.et_add_customer_name, "Dawood");
        click(home, R.id.ib_add_customer_done);

        ((GridView) home.findViewById(R.id.customer_gridView)).getChildAt(1).performClick();
        AppStarter.idle(500);
        click(home, R.id.iv_single_customer_edit);
        type(home, R.id.et_add_customer_name, "Bilal Khan");
        pictureFromGallery(home, R.id.iv_customer_image);
        click(home, R.id.ib_add_customer_done);
        ContactsTable bilal = ContactsTable.find(ContactsTable.class, "number = ?", "3001234567").get(0);
        // After the rename and a second picture pick, the balance keeps its -200 Cr.
        assertEquals("Bilal Khan -200 Cr", bilal.getSupptomerName() + " " + bilal.getBalance() + " " + bilal.getBalanceStatus());

        home.onBackPressed();
        AppStarter.idle(500);
        GridView grid = home.findViewById(R.id.customer_gridView);
        grid.getChildAt(1).performLongClick();
        AppStarter.idle(100);
        confirmDeletion();
        // With Bilal deleted, Dawood moves to position 1; no balance was typed, so the cell shows
        // 0 Receivable.
        assertEquals("Dawood +923007654321 0 Receivable", cell(grid, 1));
        Drawable picture = ((ImageView) grid.getChildAt(1).findViewById(R.id.iv_customer_grid_pic)).getDrawable();
        // Dawood never got a picture, so his cell must show the placeholder and not the picture
        // Bilal's cell had. A null drawable maps to 0, so the assert fails rather than throwing.
        assertEquals(R.drawable.circularplaceholder, picture == null ? 0 : shadowOf(picture).getCreatedFromResId());
    }

    /** Taps the picture view and picks a picture in the gallery, which the app leaves and comes back from. */
    public static void pictureFromGallery(HomeManager home, int imageView) {
        click(home, imageView);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_gallery).performClick();
        // Unlike ContactForms.pickPicture, this helper delivers the gallery result through
        // AppStarter.answer.
        AppStarter.answer(home, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    private static String cell(GridView grid, int position) {
        View cell = grid.getChildAt(position);
        return ((TextView) cell.findViewById(R.id.tv_customer_grid_name)).getText() + " "
                + ((TextView) cell.findViewById(R.id.tv_customer_grid_number)).getText() + " "
                + ((TextView) cell.findViewById(R.id.tv_customer_grid_balance)).getText()
                + ((TextView) cell.findViewById(R.id.tv_customer_grid_status)).getText();
    }
}
