/*
 * Shows a form for adding a new product or editing an existing one, and saves it as a
 * ProductsTable record. onCreate copies the mode flags from ParentController.controller: edit
 * mode, opened from the purchase flow, or opened from the sale flow. onCreateView binds the views,
 * attaches watchers that reformat the amount fields, and wires the save, cancel and image-picker
 * listeners. onResume sets the title and the unit listener; in edit mode it also loads the record
 * for selected_ItemId into the fields. Saving checks the mandatory fields and that the name is not
 * already taken, then updates or inserts the record; a new product opened from the purchase flow
 * is also added to the cached purchase list.
 */
package com.priroren.pkbaseplanstockmanager.fragments.products;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.PurchaseTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.dialog.PictureDialog;
import com.priroren.pkbaseplanstockmanager.helpers.CoinHelper;
import com.priroren.pkbaseplanstockmanager.helpers.FireBaseAnalyticsHelper;
import com.priroren.pkbaseplanstockmanager.interfaces.PictureDialogListener;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.List;

/**
 * Keeps the form's view references, the mode flags copied from the controller, and the record
 * being edited, for use by the listeners and lifecycle methods below.
 */
public class Add_Product extends Fragment{

    ImageView iv_item_image;
    ImageButton save;
    ImageButton cancel;
    EditText et_item_name;
    EditText et_existing_quantity;
    EditText et_purchase_cost;
    EditText et_item_sale_price;
    EditText et_add_tag;
    EditText et_min_stock_limit;
    Spinner spin_item_measuring_unit;
    /**
     * True when the form edits an existing product. It decides whether onResume loads
     * globalEditableItem and whether save updates that record or inserts a new one.
     */
    boolean edit = false;
    /**
     * onCreateView replaces this default with the controller's selected item id, and onResume uses
     * it only in edit mode to look up the record.
     */
    long selected_ItemId = 1;
    /**
     * Set when the form was opened from the purchase flow; after a successful insert the new
     * product is added to the cached purchase list.
     */
    boolean fromPurchaseNewestFragment = false;
    /**
     * Set when the form was opened from the sale flow; after a successful insert the controller's
     * matching flag is cleared.
     */
    boolean fromSaleNewestFragment = false;
    /**
     * Stays null until the picture dialog reports a path. While it is null, save keeps the stored
     * image and onResume shows the stored image in edit mode.
     */
    String imagePath = null;

    /**
     * Assigned only in onResume when edit is true; the edit branch of the save listener reads it
     * and so depends on onResume having run.
     */
    ProductsTable globalEditableItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags are read once, when the fragment is created, so later changes to the
        // controller do not affect this instance. The save and cancel paths reset the controller's
        // copies themselves.
        fromPurchaseNewestFragment = ParentController.controller.isNewestPurchaseToAddProduct();
        fromSaleNewestFragment = ParentController.controller.isNewestSaleToAddProduct();
        edit = ParentController.controller.isItemEdit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.add_products, container, false);

        save = (ImageButton) v.findViewById(R.id.save_item_main);
        cancel = (ImageButton) v.findViewById(R.id.cancel_item_main);
        et_item_name = (EditText) v.findViewById(R.id.et_item_name);
        et_existing_quantity = (EditText) v.findViewById(R.id.et_existing_quantity);
        et_purchase_cost = (EditText) v.findViewById(R.id.et_purchase_cost);
        et_item_sale_price = (EditText) v.findViewById(R.id.et_item_sale_price);
        et_add_tag = (EditText) v.findViewById(R.id.et_add_tag);
        et_min_stock_limit = (EditText) v.findViewById(R.id.et_min_stock_limit);
        spin_item_measuring_unit = (Spinner) v.findViewById(R.id.spin_item_measuring_unit);
        iv_item_image = (ImageView) v.findViewById(R.id.iv_item_image);

        // The spinner's positions follow the order of units. That field's initialiser runs at
        // construction, before onCreateView, even though it is declared further down.
        ArrayAdapter adapter= new ArrayAdapter(getActivity(), R.layout.my_simple_layout, units);
        spin_item_measuring_unit.setAdapter(adapter);

        // The id is read on every view creation, so a recreated view picks up whatever item the
        // controller currently holds.
        selected_ItemId = ParentController.controller.getSelected_item_id();

        //existing qunatity edittext watcher
        et_existing_quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Skipped when the field is empty, so clearing the field does not trigger the
                // rewrite below.
                if (!et_existing_quantity.getText().toString().equalsIgnoreCase("")) {
                    String text = et_existing_quantity.getText().toString();
                    // The watcher detaches itself before setText because setText would otherwise
                    // call onTextChanged again and recurse. Writing back the same text leaves the
                    // content unchanged and moves the cursor to the end.
                    et_existing_quantity.removeTextChangedListener(this);
                    et_existing_quantity.setText(text);
                    et_existing_quantity.addTextChangedListener(this);
                    et_existing_quantity.setSelection(text.length());

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        //purchase cost edittext watcher
        et_purchase_cost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field is left alone, so it stays blank and the mandatory-field check on
                // save still catches it.
                if (!et_purchase_cost.getText().toString().equalsIgnoreCase("")) {
                    String text = et_purchase_cost.getText().toString();
                    // The text is re-rendered on every keystroke, a point just typed kept. The
                    // formatted text can differ in length from what was typed, so the cursor goes
                    // to the end of the new text.
                    String double_amount = Helper.getUnformattedAmount(text);
                    String formatted_amount = Helper.getFormattedAmount(getActivity(), double_amount);
                    // Detaching before setText stops the formatted text from entering this watcher
                    // again and looping forever. The watcher is re-attached straight after.
                    et_purchase_cost.removeTextChangedListener(this);
                    et_purchase_cost.setText(formatted_amount);
                    et_purchase_cost.addTextChangedListener(this);
                    et_purchase_cost.setSelection(formatted_amount.length());

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        //sale price edittext watcher
        et_item_sale_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Works like the purchase-cost watcher: the amount is stripped to its bare number,
                // reformatted, written back with this watcher detached, and the cursor is moved to
                // the end.
                if (!et_item_sale_price.getText().toString().equalsIgnoreCase("")) {
                    String text = et_item_sale_price.getText().toString();
                    String double_amount = Helper.getUnformattedAmount(text);
                    String formatted_amount = Helper.getFormattedAmount(getActivity(), double_amount);
                    et_item_sale_price.removeTextChangedListener(this);
                    et_item_sale_price.setText(formatted_amount);
                    et_item_sale_price.addTextChangedListener(this);
                    et_item_sale_price.setSelection(formatted_amount.length());
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        //save button on click listener
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name, quantity, purchase cost and sale price are mandatory. Tag, minimum stock
                // and image are optional, and a blank minimum stock keeps the record's earlier
                // value.
                if(!et_item_name.getText().toString().equalsIgnoreCase("") && !et_existing_quantity.getText().toString().equalsIgnoreCase("")
                        && !et_purchase_cost.getText().toString().equalsIgnoreCase("") && !et_item_sale_price.getText().toString().equalsIgnoreCase(""))
                {
                    // firebase analytics event when the first or fifth product is added
                    if(ProductsTable.listAll(ProductsTable.class)!=null && ProductsTable.listAll(ProductsTable.class).size()==0)
                    {
                        // The table is counted before this save runs, so zero rows means the
                        // product being saved is the first one.
                        FireBaseAnalyticsHelper.makeAnalyticsEvent(getActivity(),"2","1 Product Added","String");
                    }
                    else if(!edit && ProductsTable.listAll(ProductsTable.class)!=null && ProductsTable.listAll(ProductsTable.class).size()==4
                            && ProductsTable.find(ProductsTable.class, "product_name = ?", Helper.getFirstCapEachWord(et_item_name.getText().toString())).isEmpty()){
                        // Four existing rows, insert mode, and a name not yet stored mean this
                        // save creates the fifth product. The name test stops a duplicate name,
                        // which the insert branch rejects, from firing the event.
                        FireBaseAnalyticsHelper.makeAnalyticsEvent(getActivity(),"2","5 Products Added","String");
                    }

                    // The name is normalised before it is both queried and stored, so the
                    // duplicate checks compare it in the same form it was saved in.
                    String productName = Helper.getFirstCapEachWord(et_item_name.getText().toString());

                    if(edit){

                            // This id belongs to the record that onResume loaded for editing.
                            long id = globalEditableItem.getId();
                            if (!ProductsTable.find(ProductsTable.class, "product_name = ?", productName).isEmpty()) {
                                // Only the first row with the name is compared. A match means the
                                // name is unchanged or belongs to this same record, so the edit
                                // can go ahead.
                                long existingId = ProductsTable.find(ProductsTable.class, "product_name = ?", productName).get(0).getId();

                                // A different id means another product already uses the new name;
                                // the toast is shown and nothing is saved.
                                if (existingId == id) {
                                    globalEditableItem.setProduct_name(Helper.getFirstCapEachWord(et_item_name.getText().toString()));
                                    // The typed text is stored without its grouping commas.
                                    globalEditableItem.setExisting_quantity(String.valueOf(Helper.getUnformattedAmount(et_existing_quantity.getText().toString())));
                                    globalEditableItem.setPurchase_cost(String.valueOf(Helper.getUnformattedAmount(et_purchase_cost.getText().toString())));
                                    globalEditableItem.setSale_price(String.valueOf(Helper.getUnformattedAmount(et_item_sale_price.getText().toString())));
                                    globalEditableItem.setTag(et_add_tag.getText().toString());
                                    globalEditableItem.setMeasuring_unit(selected_unit);
                                    // A blank minimum-stock field leaves the stored limit as it
                                    // was.
                                    if (!et_min_stock_limit.getText().toString().equalsIgnoreCase("")) {
                                        globalEditableItem.setMinimum_stock_limit(et_min_stock_limit.getText().toString());
                                    }
                                    // The stored image is replaced only when a new one was picked
                                    // in this session.
                                    if(imagePath!=null){
                                        globalEditableItem.setImage1_uri(imagePath);
                                    }
                                    globalEditableItem.save();
                                    // Clears the controller's image URI so the next form opened
                                    // does not inherit this one.
                                    ParentController.controller.setItemsImage1Uri("");
                                    FragmentReplacer.manageCustomCancelFragment(getActivity(), 2);
                                } else
                                    Toast.makeText(getActivity(), getResources().getString(R.string.st_products_toast_product_already_exist), Toast.LENGTH_SHORT).show();
                            } else {
                                // No product has the new name, so the record is renamed and
                                // updated with the same field handling as the branch above.
                                globalEditableItem.setProduct_name(Helper.getFirstCapEachWord(et_item_name.getText().toString()));
                                globalEditableItem.setExisting_quantity(String.valueOf(Helper.getUnformattedAmount(et_existing_quantity.getText().toString())));
                                globalEditableItem.setPurchase_cost(String.valueOf(Helper.getUnformattedAmount(et_purchase_cost.getText().toString())));
                                globalEditableItem.setSale_price(String.valueOf(Helper.getUnformattedAmount(et_item_sale_price.getText().toString())));
                                globalEditableItem.setTag(et_add_tag.getText().toString());
                                globalEditableItem.setMeasuring_unit(selected_unit);
                                if (!et_min_stock_limit.getText().toString().equalsIgnoreCase("")) {
                                    globalEditableItem.setMinimum_stock_limit(et_min_stock_limit.getText().toString());
                                }
                                if(imagePath!=null){
                                    globalEditableItem.setImage1_uri(imagePath);
                                }
                                globalEditableItem.save();
                                ParentController.controller.setItemsImage1Uri("");
                                FragmentReplacer.manageCustomCancelFragment(getActivity(), 2);
                            }

                    }
                    else {
                        // Inserts only when no product already has the normalised name; otherwise
                        // the duplicate toast is shown.
                        if (ProductsTable.find(ProductsTable.class, "product_name = ?", productName).isEmpty()) {
                            ProductsTable item = new ProductsTable();
                            item.setProduct_name(Helper.getFirstCapEachWord(et_item_name.getText().toString()));
                            item.setExisting_quantity(String.valueOf(Helper.getUnformattedAmount(et_existing_quantity.getText().toString())));
                            item.setPurchase_cost(String.valueOf(Helper.getUnformattedAmount(et_purchase_cost.getText().toString())));
                            item.setSale_price(String.valueOf(Helper.getUnformattedAmount(et_item_sale_price.getText().toString())));
                            item.setTag(et_add_tag.getText().toString());
                            item.setMeasuring_unit(selected_unit);
                            if (!et_min_stock_limit.getText().toString().equalsIgnoreCase("")) {
                                item.setMinimum_stock_limit(et_min_stock_limit.getText().toString());
                            }
                            if(imagePath!=null){
                                item.setImage1_uri(imagePath);
                            }
                            // save returns the new row id, which the purchase and sale flows use
                            // to look the product up again.
                            long new_item_id = item.save();
                            // The CoinHelper call runs only for inserts; edits skip it.
                            CoinHelper.addRemoveCoins(getActivity(), false, true, getResources().getString(R.string.st_add_product_coin_deduction));
                            ParentController.controller.setItemsImage1Uri("");
                            // In the purchase flow the new product goes into the cached bill. The
                            // controller flag is then cleared so the next time this form opens it
                            // is not treated as coming from the purchase flow.
                            if(fromPurchaseNewestFragment){

                                addPurchaseCacheEntry(new_item_id);
                                FragmentReplacer.manageCustomCancelFragment(getActivity(), 2);
                                ParentController.controller.setNewestPurchaseToAddProduct(false);
                            }
                            else if (fromSaleNewestFragment){
                                // In the sale flow the controller's flag is cleared after
                                // addSaleCacheEntry, in the same way as the purchase flow.
                                addSaleCacheEntry(new_item_id);
                                FragmentReplacer.manageCustomCancelFragment(getActivity(), 2);
                                ParentController.controller.setNewestSaleToAddProduct(false);
                            }
                            else {
                                // A form opened from neither flow uses the plain cancel navigation
                                // instead of the custom one.
                                FragmentReplacer.manageCancelFragment(getActivity());
                            }

                        } else
                            Toast.makeText(getActivity(), getResources().getString(R.string.st_products_toast_product_already_exist), Toast.LENGTH_SHORT).show();
                    }
                    // Runs after any save attempt that passed the mandatory check, including one
                    // stopped by a duplicate name.
                    Helper helper = new Helper(getActivity());
                    helper.HideKeyboard();

                }else
                    Toast.makeText(getActivity(), getResources().getString(R.string.st_products_toast_mandatory_fields), Toast.LENGTH_SHORT).show();

            }
        });
        //cancal button on click listener
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel clears the controller's image URI, and the picked imagePath is never
                // saved.
                ParentController.controller.setItemsImage1Uri("");
                Helper helper=new Helper(getActivity());
                helper.HideKeyboard();
                // Both flow flags are cleared together, whichever one brought the user here, so
                // neither outlives this form.
                if(fromPurchaseNewestFragment || fromSaleNewestFragment){
                    FragmentReplacer.manageCustomCancelFragment(getActivity(), 2);
                    ParentController.controller.setNewestPurchaseToAddProduct(false);
                    ParentController.controller.setNewestSaleToAddProduct(false);
                }
                else {
                    FragmentReplacer.manageCancelFragment(getActivity());
                }
            }
        });

        iv_item_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog reports the chosen picture through the listener set below, not
                // through a return value.
                PictureDialog dialog = new PictureDialog();
                dialog.show(getActivity().getSupportFragmentManager(),"Picture Dialog Fragment");
                dialog.setCancelable(true);
                dialog.setpictureDialogResumeListner(new PictureDialogListener() {
                    @Override
                    public void onPictureResume(final String imagePath) {
                        showImagePreview(imagePath,iv_item_image);
                        // The parameter hides the field of the same name, so Add_Product.this is
                        // needed to keep the path for save and onResume.
                        Add_Product.this.imagePath = imagePath;
                    }
                });
            }
        });

        return v;
    }

    //on view resume
    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the host activity to be HomeManager; any other host throws
        // ClassCastException here.
        final HomeManager actionBarChanger=(HomeManager) getActivity();
        actionBarChanger.getSupportActionBar().setTitle(getResources().getString(R.string.st_add_products_header));
        Helper helper=new Helper(getActivity());
        helper.HideKeyboard();

        // The listener is attached again on every resume. It keeps selected_unit in step with the
        // spinner, and save writes that unit to the record.
        spin_item_measuring_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner positions index straight into units because the adapter was built from
                // that array.
                selected_unit = units[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // In edit mode the record is reloaded from the database on every resume, and the fields
        // are overwritten with its stored values.
        if (edit){

            globalEditableItem = ProductsTable.findById(ProductsTable.class, selected_ItemId);
            et_item_name.setText(globalEditableItem.getProduct_name());
            et_existing_quantity.setText(globalEditableItem.getExisting_quantity());

            // Both amounts are shown formatted, the same way the watchers format typed input.
            // Quantity is shown as stored.
            et_purchase_cost.setText(Helper.getFormattedAmount(getActivity(),globalEditableItem.getPurchase_cost()));
            et_item_sale_price.setText(Helper.getFormattedAmount(getActivity(),globalEditableItem.getSale_price()));
            et_add_tag.setText(globalEditableItem.getTag());
            et_min_stock_limit.setText(globalEditableItem.getMinimum_stock_limit());

            // The unit is matched ignoring case. If no entry matches, the spinner keeps its
            // current selection.
            for (int i=0;i<units.length;i++){
                if(globalEditableItem.getMeasuring_unit().equalsIgnoreCase(units[i]))
                    spin_item_measuring_unit.setSelection(i);
            }
            // A newly picked image takes priority over the stored one. The stored URI is shown
            // only when no new image was picked and the URI is not empty.
            if(globalEditableItem.getImage1_uri() !=null && imagePath ==null){
                if(!globalEditableItem.getImage1_uri().equalsIgnoreCase(""))
                    showImagePreview(globalEditableItem.getImage1_uri(),iv_item_image);
            }
            else if(imagePath !=null){
                showImagePreview(imagePath,iv_item_image);
            }
        }

    }

    /**
     * The order of this array sets the spinner positions. selected_unit stays empty until the
     * spinner reports a selection.
     */
    String[] units = {"Pcs","Kg","Meter","Ltr","Pack"};
    String selected_unit = "";

    /**
     * Loads the image at the URI into the view with Glide, cropped to fill it and cached on disk
     * in all forms. The onResourceReady override only passes the result to the default handling.
     */
    public void showImagePreview(@NonNull String uri, ImageView imageView)
    {
        Glide
                .with(getActivity())
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(new GlideDrawableImageViewTarget(imageView){
                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> anim) {
                        super.onResourceReady(drawable, anim);
                    }
                });
    }

    //on view destroy
    @Override
    public void onDestroyView() {
        // Hides the keyboard when the view is torn down, so it does not stay open over the next
        // screen.
        super.onDestroyView();
        Helper helper=new Helper(getActivity());
        helper.HideKeyboard();
    }

    /**
     * Builds a purchase row for the product with quantity 1 and appends it to the cached purchase
     * list, unless the product is already in that bill.
     */
    public void addPurchaseCacheEntry(long Id){
        // The product is read back from the database so the row uses the stored, unformatted cost
        // and the stored image URI.
        ProductsTable prTableItem = ProductsTable.findById(ProductsTable.class, Id);
        List<PurchaseTable>tempPurchase = ParentController.cacheData.getPurchaseTableList();

        // A product already in the bill only triggers a toast; the list is not changed.
        if(Helper.isPurchaseItemExistInBill(Id,tempPurchase)){
            Toast.makeText(getActivity(),"Already Exist in Bill",Toast.LENGTH_SHORT).show();
        }
        else {
            PurchaseTable newItem = new PurchaseTable();
            newItem.setProduct_id(prTableItem.getId());
            newItem.setQuantity("1");
            newItem.setCost(prTableItem.getPurchase_cost());
            newItem.setImagrUrl(prTableItem.getImage1_uri());
            newItem.setProduct_name(prTableItem.getProduct_name());
            // The total is quantity times cost; for example, a stored cost of "250" gives "250.0".
            // Parsing needs the cost without grouping commas, which save guarantees by storing it
            // unformatted.
            newItem.setTotal(String.valueOf(1 * Double.parseDouble(prTableItem.getPurchase_cost())));
            tempPurchase.add(newItem);
            // The extended list is handed back to the cache, so the purchase screen sees the new
            // row when it reopens.
            ParentController.cacheData.setPurchaseTableList(tempPurchase);
        }
    }

    /**
     * Looks the product up and checks the cached sales list for it, showing a toast when the
     * product is already in the bill.
     */
    public void addSaleCacheEntry(long Id){

        ProductsTable prTableItem = ProductsTable.findById(ProductsTable.class, Id);

        if(Helper.isSaleItemExistInBill(Id,ParentController.cacheData.getSalesTableList())){
            Toast.makeText(getActivity(),"Already Exist in Bill",Toast.LENGTH_SHORT).show();
        }
    }

}
