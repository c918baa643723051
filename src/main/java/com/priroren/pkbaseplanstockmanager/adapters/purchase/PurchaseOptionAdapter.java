/*
 * Feeds a grid of products from which items are added to the purchase bill in progress, with one
 * extra tile at the end for adding a new product. Each passed list is copied and a blank product
 * appended, so the last position always stands for that tile and every earlier position for a real
 * product. getView fills or resets each cell and attaches a click handler for its position: the
 * tile opens the add-product screen with controller flags set, while a product cell calls
 * addCacheEntry. That method builds a one-unit purchase entry from the stored product and appends
 * it to the shared bill list in ParentController.cacheData, unless Helper reports the product is
 * already in it.
 */
package com.priroren.pkbaseplanstockmanager.adapters.purchase;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.PurchaseTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.ArrayList;
import java.util.List;

public class PurchaseOptionAdapter extends BaseAdapter {

    /**
     * Always ends with the blank tile entry, so its size is one more than the number of products;
     * an empty product list still yields one cell.
     */
    List<ProductsTable> responseList;
    FragmentActivity context;

    public List<ProductsTable> getResponseList() {
        return responseList;
    }

    // An empty entry is appended to act as the "add new product" tile
    public void setResponseList(List<ProductsTable> responseList) {
        // The tile goes on a copy, so the caller's list stays as it was.
        this.responseList = new ArrayList<>(responseList);
        this.responseList.add(new ProductsTable());
    }

    public PurchaseOptionAdapter(List<ProductsTable> responseList, FragmentActivity context) {
        // As in setResponseList, the tile is appended to a copy of the passed list.
        this.responseList = new ArrayList<>(responseList);
        this.responseList.add(new ProductsTable());
        this.context = context;
    }

    public int getCount() {
        return responseList.size();
    }

    public Object getItem(int position) {
        return responseList.get(position);
    }

    public long getItemId(int position) {
        // Ids are just positions, with no link to product ids.
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        // One view type per position, so a convertView only comes back for the same position.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        View gridView;
        View view = convertView;
        if (view == null) {

            LayoutInflater inflater = null;
            // When the locale_code string resource equals "01", ignoring case, the alternate row
            // layout is inflated; otherwise the default one. Both must contain the same view ids,
            // since the same lookups follow.
            String locale_code = context.getResources().getString(R.string.locale_code);
            if(locale_code.equalsIgnoreCase("01")){
                inflater = LayoutInflater.from(context);
                gridView = inflater.inflate(R.layout.purchase_option_grid_row_urdu,parent, false);
            }else {
            inflater = LayoutInflater.from(context);
            gridView = inflater.inflate(R.layout.purchase_option_grid_row, parent, false);}

            final TextView tv_purchase_grid_name = (TextView) gridView.findViewById(R.id.tv_purchase_option_grid_name);
            final TextView tv_purchase_grid_stock = (TextView) gridView.findViewById(R.id.tv_purchase_option_grid_stock);
            final TextView tv_purchase_grid_price = (TextView) gridView.findViewById(R.id.tv_purchase_option_grid_total);
            final ImageView iv_purchase_grid_photo = (ImageView) gridView.findViewById(R.id.iv_purchase_option_grid_photo);
            final LinearLayout parent_layout = (LinearLayout) gridView.findViewById(R.id.parent_layout);
            final LinearLayout layout_add_new = (LinearLayout) gridView.findViewById(R.id.layout_add_new);
            final LinearLayout layout_most_parent = (LinearLayout) gridView.findViewById(R.id.layout_most_parent);

            ViewHolder viewHolder = new ViewHolder(tv_purchase_grid_name, tv_purchase_grid_stock,
                    tv_purchase_grid_price, iv_purchase_grid_photo, parent_layout,layout_add_new,layout_most_parent);
            // The holder is stored as the view's tag so a recycled convertView skips the lookups
            // below.
            gridView.setTag(viewHolder);
        } else {
            gridView = view ;
        }

        ViewHolder holder = (ViewHolder) gridView.getTag();

        // The last position is the blank tile: the product details are hidden, the add-new layout
        // is shown and the outer layout gets the edit-text background.
        if (position==responseList.size()-1){
            holder.parent_layout.setVisibility(View.GONE);
            holder.layout_add_new.setVisibility(View.VISIBLE);
            holder.layout_most_parent.setBackground(context.getResources().getDrawable(R.drawable.edit_text_background));
        } else {
            // Both visibilities are set in each branch because a recycled view may last have shown
            // the other kind of cell.
            holder.parent_layout.setVisibility(View.VISIBLE);
            holder.layout_add_new.setVisibility(View.GONE);

            holder.tv_purchase_grid_name.setText(responseList.get(position).getProduct_name());
            holder.tv_purchase_grid_stock.setText(responseList.get(position).getExisting_quantity());
            holder.tv_purchase_grid_price.setText(Helper.getFormattedAmount(context,responseList.get(position).getPurchase_cost()));

            // Elevation exists only from API 21 on, so older devices draw the cell flat.
            if (Build.VERSION.SDK_INT >= 21){
                holder.parent_layout.setElevation(30.0F);
            }

            if (!(responseList.get(position).getImage1_uri().equalsIgnoreCase(""))) {
                Helper.showImagePreview(responseList.get(position).getImage1_uri(), holder.iv_purchase_grid_photo, context);
            } else {
                String imageID = String.valueOf(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                        context.getResources().getResourcePackageName(R.drawable.ic_item_blue)
                        + '/' + context.getResources().getResourceTypeName(R.drawable.ic_item_blue)
                        + '/' + context.getResources().getResourceEntryName(R.drawable.ic_item_blue)));
                Helper.showImagePreview(imageID, holder.iv_purchase_grid_photo, context);
            }
        }

        view = gridView;
        // A new listener is set on each call, replacing the one from the view's previous binding,
        // so the captured position always matches what the cell shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position == responseList.size()-1){

                    FragmentReplacer.loadAddProductFragment(context);
                    // Tells the controller that the add-product screen was opened from the
                    // newest-purchase flow, for a new product as the products screen's add does.
                    ParentController.controller.setNewestPurchaseToAddProduct(true);
                    ParentController.controller.setItemEdit(false);

                } else {
                    // Product cells are added by the database id of their stored product.
                    addCacheEntry(responseList.get(position).getId());
                }
            }
        });
        return view;
    }

    /**
     * Adds one unit of the product to the shared bill list, or shows a toast if Helper finds the
     * product already there.
     */
    public void addCacheEntry(long productId) {
        // The product is read from the database by id before the duplicate check, and its fields
        // are then copied into the new entry.
        ProductsTable productsTable = ProductsTable.findById(ProductsTable.class, Long.valueOf(productId));
        List<PurchaseTable> list = ParentController.cacheData.getPurchaseTableList();
        if (Helper.isPurchaseItemExistInBill(productId,list)){
            Toast.makeText(context,"Already Exist in Bill",Toast.LENGTH_SHORT).show();

        } else {
            PurchaseTable pTable = new PurchaseTable();
            pTable.setProduct_id(productsTable.getId());
            // Quantity starts at "1", so the total equals the cost: a purchase cost of "250" gives
            // 1 × 250.0, stored as "250.0". A cost that is not a number makes parseDouble throw
            // NumberFormatException.
            pTable.setQuantity("1");
            double pQuant = 1;
            pTable.setCost(productsTable.getPurchase_cost());
            pTable.setImagrUrl(productsTable.getImage1_uri());
            pTable.setProduct_name(productsTable.getProduct_name());
            pTable.setTotal(String.valueOf(pQuant*Double.parseDouble(productsTable.getPurchase_cost())));

            // The entry is appended to the list object held by cacheData and the list is set back
            // on it before manageCancelFragment is called.
            list.add(pTable);
            ParentController.cacheData.setPurchaseTableList(list);
            FragmentReplacer.manageCancelFragment(context);

        }
    }

    /**
     * Caches the seven cell views found at inflation so each bind only sets contents.
     */
    private class ViewHolder {
        private final TextView tv_purchase_grid_name;
        private final TextView tv_purchase_grid_stock;
        private final TextView tv_purchase_grid_price;
        private final ImageView iv_purchase_grid_photo;
        private final LinearLayout parent_layout;
        private final LinearLayout layout_add_new;
        private final LinearLayout layout_most_parent;

        public ViewHolder(TextView tv_purchase_grid_name, TextView tv_purchase_grid_stock,
                          TextView tv_purchase_grid_price, ImageView iv_purchase_grid_photo,
                          LinearLayout parent_layout,LinearLayout layout_add_new,
                          LinearLayout layout_most_parent) {
            this.tv_purchase_grid_name = tv_purchase_grid_name;
            this.tv_purchase_grid_stock = tv_purchase_grid_stock;
            this.tv_purchase_grid_price = tv_purchase_grid_price;
            this.iv_purchase_grid_photo = iv_purchase_grid_photo;
            this.parent_layout = parent_layout;
            this.layout_add_new = layout_add_new;
            this.layout_most_parent = layout_most_parent;
        }
    }
}
