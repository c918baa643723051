/*
 * Robolectric tests of the product form that opens from the products list's floating button. The
 * first test trips the required-field check, then saves one product with a camera picture and one
 * with a gallery picture. It then checks both the list and the stored ProductsTable rows. The
 * second test shows that names are compared without regard to case, both when adding and when
 * editing an existing product. The helpers openProducts, openAddForm and fill are chained in that
 * order, and the main looper is idled after each click so fragment transactions and posted work
 * finish before views are read.
 */
package com.priroren.pkbaseplanstockmanager.fragments.products;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.priroren.pkbaseplanstockmanager.AppStarter;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding and editing a product, with its picture from the camera or the gallery. */
@RunWith(RobolectricTestRunner.class)
public class AddProductTest {

    @Test
    public void addsProductsWithAPictureFromCameraAndGallery() throws InterruptedException {
        HomeManager home = openProducts();
        View form = openAddForm(home);
        // The sale price is left empty, so the save below is refused with the required-fields
        // toast.
        fill(form, "sugar", "10", "80", "");
        form.findViewById(R.id.save_item_main).performClick();
        assertEquals("Name, quantity, purchase cost and sale price are required", ShadowToast.getTextOfLatestToast());
        fill(form, "sugar", "10", "80", "95");
        ((Spinner) form.findViewById(R.id.spin_item_measuring_unit)).setSelection(1);
        form.findViewById(R.id.iv_item_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_camera).performClick();
        // AppStarter.answer returns the intent the form started and replies RESULT_OK. The reply
        // carries an 8×8 bitmap under the "data" extra, the way a camera returns a thumbnail.
        Intent camera = AppStarter.answer(home, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        ImageView picture = (ImageView) form.findViewById(R.id.iv_item_image);
        // Glide loads the picture off the main thread. The loop sleeps 10 ms and drains the looper
        // up to 200 times, about two seconds, until a GlideDrawable is set.
        for (int i = 0; i < 200 && !(picture.getDrawable() instanceof GlideDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(picture.getDrawable() instanceof GlideDrawable);
        form.findViewById(R.id.save_item_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        form = openAddForm(home);
        fill(form, "Rice Bag", "4", "1,200", "1350");
        form.findViewById(R.id.iv_item_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_gallery).performClick();
        Uri image = Uri.parse("content://media/external/images/media/7");
        // The gallery reply carries only a content Uri. That Uri is stored unchanged as the
        // picture path, so no file has to exist behind it.
        Intent gallery = AppStarter.answer(home, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        form.findViewById(R.id.save_item_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) AppStarter.onScreen(home).getView().findViewById(R.id.recyclerview_items);
        // "sugar" was typed in lower case but is listed and stored as "Sugar".
        assertEquals("Sugar", ((TextView) list.getChildAt(0).findViewById(R.id.row_name_item)).getText().toString());
        assertEquals("Rice Bag", ((TextView) list.getChildAt(1).findViewById(R.id.row_name_item)).getText().toString());
        ProductsTable sugar = ProductsTable.find(ProductsTable.class, "product_name = ?", "Sugar").get(0);
        assertEquals("10", sugar.getExisting_quantity());
        assertEquals("Kg", sugar.getMeasuring_unit());
        // The camera bitmap is written to a file on save, and that file's path is kept in
        // image1_uri.
        assertTrue(new File(sugar.getImage1_uri()).isFile());
        ProductsTable rice = ProductsTable.find(ProductsTable.class, "product_name = ?", "Rice Bag").get(0);
        assertEquals("1200", rice.getPurchase_cost());
        assertEquals(image.toString(), rice.getImage1_uri());
    }

    @Test
    public void keepsProductNamesUnique() {
        HomeManager home = openProducts();
        View form = openAddForm(home);
        fill(form, "sugar", "10", "80", "95");
        form.findViewById(R.id.save_item_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form = openAddForm(home);
        fill(form, "Rice", "4", "1200", "1350");
        form.findViewById(R.id.save_item_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form = openAddForm(home);
        // "SUGAR" clashes with the stored "Sugar", so the name check ignores case.
        fill(form, "SUGAR", "1", "1", "1");
        form.findViewById(R.id.save_item_main).performClick();
        assertEquals("A product with this name already exists", ShadowToast.getTextOfLatestToast());
        // The refused save wrote nothing: the two earlier products are still the only rows.
        assertEquals(2, ProductsTable.count(ProductsTable.class, null, null));

        form.findViewById(R.id.cancel_item_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) AppStarter.onScreen(home).getView().findViewById(R.id.recyclerview_items);
        // Child 1 is Rice, the second product saved.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppStarter.onScreen(home).getView().findViewById(R.id.iv_single_product_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form = AppStarter.onScreen(home).getView();
        assertEquals("Rice", ((EditText) form.findViewById(R.id.et_item_name)).getText().toString());
        ((EditText) form.findViewById(R.id.et_item_name)).setText("sugar");
        form.findViewById(R.id.save_item_main).performClick();
        assertEquals("A product with this name already exists", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_item_name)).setText("rice");
        ((EditText) form.findViewById(R.id.et_existing_quantity)).setText("6");
        form.findViewById(R.id.save_item_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A successful edit returns to the product list.
        assertTrue(AppStarter.onScreen(home) instanceof ProductsFragment);
        ProductsTable rice = ProductsTable.find(ProductsTable.class, "product_name = ?", "Rice").get(0);
        assertEquals("6", rice.getExisting_quantity());
        // Sugar's cost is still 80, so editing Rice left the other row alone.
        assertEquals("80", ProductsTable.find(ProductsTable.class, "product_name = ?", "Sugar").get(0).getPurchase_cost());
    }

    private static HomeManager openProducts() {
        HomeManager home = AppStarter.launchHomeAsGuest();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_products, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static View openAddForm(HomeManager home) {
        AppStarter.onScreen(home).getView().findViewById(R.id.fab_tap_target_product).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return AppStarter.onScreen(home).getView();
    }

    private static void fill(View form, String name, String quantity, String cost, String price) {
        ((EditText) form.findViewById(R.id.et_item_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_existing_quantity)).setText(quantity);
        ((EditText) form.findViewById(R.id.et_purchase_cost)).setText(cost);
        ((EditText) form.findViewById(R.id.et_item_sale_price)).setText(price);
    }
}
