/*
 * Tests the product list under Robolectric: importing CSV files, searching and deleting.
 * importFile writes a file into external storage's Download folder and taps the import menu. It
 * then answers the started intent with either a content Uri served by the ExternalStorageDocuments
 * provider registered in the test, or a plain file Uri. The test then checks which rows were
 * imported, the toasts for duplicates and missing values, filtering by the search box, and that a
 * long-press delete marks a product trashed. It also checks that a file without a .csv name is
 * rejected. recycler gives the list a fixed tall size so every row exists as a child before rows
 * reads the names.
 */
package com.priroren.pkbaseplanstockmanager.fragments.products;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product list: CSV import from a file picked in the system's document picker or a file manager, search and delete. */
@RunWith(RobolectricTestRunner.class)
public class ProductsFragmentTest {

    @Test
    public void importsSearchesAndDeletesProducts() throws IOException {
        HomeManager home = AppStarter.launchHomeAsGuest();
        // Marks external storage as mounted before any file is written there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_products, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View screen = AppStarter.onScreen(home).getView();

        ProviderInfo documents = new ProviderInfo();
        documents.authority = "com.android.externalstorage.documents";
        documents.exported = true;
        documents.grantUriPermissions = true;
        documents.readPermission = documents.writePermission = android.Manifest.permission.MANAGE_DOCUMENTS;
        // Registers ExternalStorageDocuments under the external storage documents authority.
        // Content Uris built with that authority then resolve to this provider inside the test.
        Robolectric.buildContentProvider(ExternalStorageDocuments.class).create(documents);
        // Three rows are imported; lower-case names are capitalised word by word, so "rice bag"
        // becomes "Rice Bag".
        Intent picker = importFile(home, screen, "items.csv", "name,quantity,unit,cost,price\nsugar,10,Kg,80,95\nrice bag,4,Pack,1200,1350\n"
                + "dal,6,Kg,240,280\n", true);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals(Arrays.asList("Sugar", "Rice Bag", "Dal"), rows(screen));
        // In the second file, "sugar" repeats a stored product and Flour has an empty quantity.
        // Salt, Tea, Oil and Soap are added, but Milk, which comes after Flour, is not. So the
        // import stops at the first row with a missing value.
        importFile(home, screen, "more.csv", "name,quantity,unit,cost,price\nSalt,7,Kg,20,25\nsugar,3,Kg,80,95\n"
                + "Tea,12,Pack,300,340\nOil,5,Ltr,400,450\nSoap,9,Pcs,60,70\nFlour,,Kg,50,60\nMilk,2,Ltr,90,100\n", false);
        assertTrue(ShadowToast.showedToast("sugar already exists"));
        assertTrue(ShadowToast.showedToast("The file has a row with missing values"));
        // New products follow the earlier ones in file order.
        assertEquals(Arrays.asList("Sugar", "Rice Bag", "Dal", "Salt", "Tea", "Oil", "Soap"), rows(screen));
        ProductsTable tea = ProductsTable.find(ProductsTable.class, "product_name = ?", "Tea").get(0);
        assertEquals("12", tea.getExisting_quantity());
        assertEquals("Pack", tea.getMeasuring_unit());
        assertEquals("300", tea.getPurchase_cost());
        assertEquals("340", tea.getSale_price());

        assertEquals(View.VISIBLE, screen.findViewById(R.id.mySearchWidget).getVisibility());
        EditText search = (EditText) screen.findViewById(R.id.et_search);
        search.setText("s");
        // "s" leaves Sugar, Salt and Soap, in list order.
        assertEquals(Arrays.asList("Sugar", "Salt", "Soap"), rows(screen));

        // Child 1 of the filtered list is Salt.
        recycler(screen).getChildAt(1).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the dialog's header confirms the delete. The row stays in the table with its
        // trashed flag set.
        ShadowDialog.getLatestDialog().findViewById(R.id.header).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ProductsTable.find(ProductsTable.class, "product_name = ?", "Salt").get(0).isTrashed());
        search.setText("");
        // With the search cleared, every product but the trashed Salt shows.
        assertEquals(Arrays.asList("Sugar", "Rice Bag", "Dal", "Tea", "Oil", "Soap"), rows(screen));

        // The picker path is used again, but the name ends in .txt, which the import refuses with
        // a toast.
        importFile(home, screen, "items.txt", "name,quantity,unit,cost,price\nMilk,2,Ltr,90,100\n", true);
        assertEquals("Choose a CSV file", ShadowToast.getTextOfLatestToast());
        // Six untrashed products remain, so nothing from the refused file was stored.
        assertEquals(6, ProductsTable.count(ProductsTable.class, "trashed = 0", null));
    }

    /**
     * Taps import, picks the file in Download as the system's document picker (a content:// Uri of
     * the external storage documents) or a file manager (a file:// Uri) returns it, and comes back.
     */
    private static Intent importFile(Activity home, View screen, String name, String text, boolean documentPicker) throws IOException {
        // The parent Download folder is created first, because FileWriter fails if the directory
        // is missing.
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        screen.findViewById(R.id.fab_menu).performClick();
        screen.findViewById(R.id.fab2).performClick();
        // The document id "primary:Download/<name>" is what openDocument below maps back to the
        // file.
        Uri picked = documentPicker ? DocumentsContract.buildDocumentUri("com.android.externalstorage.documents",
                "primary:Download/" + name) : Uri.fromFile(file);
        return AppStarter.answer(home, Activity.RESULT_OK, new Intent().setData(picked));
    }

    private static RecyclerView recycler(View screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview_items);
        // RecyclerView only creates children for its visible height. Measuring and laying it out
        // at 480×4000 gives every row of these short lists a child view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static List<String> rows(View screen) {
        RecyclerView list = recycler(screen);
        List<String> names = new ArrayList<>();
        // Children are read in layout order, which is the adapter order from the top.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.row_name_item)).getText().toString());
        }
        return names;
    }

    /** The system's documents of external storage: a document id "primary:<path>" names a file there. */
    public static class ExternalStorageDocuments extends DocumentsProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws java.io.FileNotFoundException {
            // Strips the "primary:" prefix. For example, "primary:Download/items.csv" opens
            // Download/items.csv under external storage.
            File file = new File(Environment.getExternalStorageDirectory(), documentId.substring("primary:".length()));
            // The file is always opened read-only, whatever mode is asked for.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Cursor queryRoots(String[] projection) {
            return null;
        }

        @Override
        public Cursor queryDocument(String documentId, String[] projection) {
            return null;
        }

        @Override
        public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) {
            return null;
        }
    }
}
