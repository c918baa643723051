/*
 * Drives backup export and import the way a user would, through the navigation drawer and the
 * storage chooser dialog, and checks the toasts, the written file and the tables. The drawer
 * helper taps a Settings item and the pick helper taps a chooser entry by its label. Both idle the
 * main looper so that dialogs and toasts appear before the next step.
 */
package com.priroren.pkbaseplanstockmanager.helpers.backup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Export writes every table to backup.bpd in the chosen folder; import restores it. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /**
     * Both tests write their files into this Backups folder under external storage and pick it in
     * the chooser.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Backups");

    @Test
    public void exportThenImportIntoAFreshInstallRestoresTheRows() throws IOException {
        HomeManager home = AppStarter.launchHomeAsGuest();
        long rice = product("Rice");
        product("Sugar");
        folder.mkdirs();
        // A plain text file in the same folder gives the import a file that is not a backup.
        Files.write(new File(folder, "notes.txt").toPath(), "not a backup".getBytes());

        drawer(home, R.id.nav_export_backup);
        pick("Backups/");
        // Export chooses a folder, so the dialog's positive button selects the folder shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Backup Saved in File", ShadowToast.getTextOfLatestToast());
        String backup = new String(Files.readAllBytes(new File(folder, "backup.bpd").toPath()));
        // The backup holds rows as JSON-style key and value pairs named after the columns, such as
        // product_name.
        assertTrue(backup.contains("\"product_name\":\"Sugar\""));

        // Emptying products and accounts leaves the tables as after a fresh install, so the
        // restore has something to prove.
        ProductsTable.deleteAll(ProductsTable.class);
        ChartOfAccountTable.deleteAll(ChartOfAccountTable.class);
        drawer(home, R.id.nav_import_backup);
        pick("Backups/");
        pick("notes.txt");
        assertEquals("Selected File is not Valid", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ProductsTable.count(ProductsTable.class));

        drawer(home, R.id.nav_import_backup);
        pick("Backups/");
        pick("backup.bpd");
        assertEquals("Data Restored", ShadowToast.getTextOfLatestToast());
        // Restored rows keep their ids, so the first product is found by the id it was saved with,
        // and the 12 accounts come back from the file.
        assertEquals("Rice", ProductsTable.findById(ProductsTable.class, rice).getProduct_name());
        assertEquals(2, ProductsTable.count(ProductsTable.class));
        assertEquals(12, ChartOfAccountTable.count(ChartOfAccountTable.class));
    }

    @Test
    public void anUnreadableBackupIsRefusedAndChangesNothing() throws IOException {
        HomeManager home = AppStarter.launchHomeAsGuest();
        product("Rice");
        folder.mkdirs();
        // A .bpd name with content that is not a backup is refused with the same message as a
        // wrong file.
        Files.write(new File(folder, "old.bpd").toPath(), "garbage, not a backup".getBytes());

        drawer(home, R.id.nav_import_backup);
        pick("Backups/");
        pick("old.bpd");
        assertEquals("Selected File is not Valid", ShadowToast.getTextOfLatestToast());

        drawer(home, R.id.nav_import_backup);
        pick("Backups/");
        // The file is deleted after the chooser has listed it, so choosing it hands the import a
        // path that can't be read.
        Files.delete(new File(folder, "old.bpd").toPath());
        pick("old.bpd");
        assertEquals("a backup that can't be read is no restore", "File not Read", ShadowToast.getTextOfLatestToast());
        // Neither refusal changes the table or closes the home screen.
        assertEquals(1, ProductsTable.count(ProductsTable.class));
        assertFalse(home.isFinishing());
    }

    private static long product(String name) {
        ProductsTable product = new ProductsTable();
        product.setProduct_name(name);
        return product.save();
    }

    /** Opens the drawer's Settings group and taps the item. */
    private static void drawer(HomeManager home, int item) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        if (!nav.getMenu().findItem(item).isVisible()) {
            nav.getMenu().performIdentifierAction(R.id.nav_setting, 0);
        }
        // Idling after the tap lets the chooser dialog open before pick looks for it.
        nav.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an entry of the storage chooser on screen. */
    private static void pick(String name) {
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The label must match exactly, with folders ending in "/"; a label that isn't listed
        // gives index −1.
        shadowOf(chooser).clickOnItem(Arrays.asList(shadowOf(chooser).getItems()).indexOf(name));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
