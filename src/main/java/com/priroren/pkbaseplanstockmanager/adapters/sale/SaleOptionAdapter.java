/*
 * Shows the products that can be added to a sale as a grid, followed by one placeholder cell at
 * the end. The constructor and setResponseList both append an empty ProductsTable to the list they
 * are given, so the last index is the placeholder and every earlier index is a real product.
 * Tapping a product cell adds it to the cached bill in ParentController.cacheData through
 * addCacheEntry, unless it is already there. Tapping the placeholder opens the add-product screen
 * and sets a flag on ParentController.controller.
 */
package com.priroren.pkbaseplanstockmanager.adapters.sale;

import android.content.ContentResolver;
import android.net.Uri;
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
import com.priroren.pkbaseplanstockmanager.database.SalesTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.List;

public class SaleOptionAdapter extends BaseAdapter {

    FragmentActivity context;
    List<ProductsTable> responseList;

    public List<ProductsTable> getResponseList() {
        return responseList;
    }

    /**
     * The placeholder is appended to the caller's own list. Passing the same list twice, or a list
     * already given to the constructor, leaves it with two placeholders.
     */
    public void setResponseList(List<ProductsTable> responseList) {
        // Trailing placeholder entry for the "add new" cell
        responseList.add(new ProductsTable());
        this.responseList = responseList;
    }

    public SaleOptionAdapter(List<ProductsTable> responseList, FragmentActivity context) {
        // The caller's list grows by one here, because the placeholder is added to it rather than
        // to a copy.
        ProductsTable productsTable = new ProductsTable();
        responseList.add(productsTable);
        this.responseList = responseList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count includes the placeholder: three products give 4.
        return responseList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        if (view == null) {
            LayoutInflater inflate = LayoutInflater.from(context);

            // When the locale_code string resource equals "01" (case ignored), the _urdu row
            // layout is inflated. Otherwise the default row layout is used. The ids looked up
            // below must exist in both layouts.
            if(context.getResources().getString(R.string.locale_code).equalsIgnoreCase("01")){
                view = inflate.inflate(R.layout.sale_option_grid_row_urdu, null);
            }else{
                view = inflate.inflate(R.layout.sale_option_grid_row, null);
            }



            TextView tv_sale_option_grid_name = (TextView) view.findViewById(R.id.tv_sale_option_grid_name);
            TextView tv_sale_option_grid_stock = (TextView) view.findViewById(R.id.tv_sale_option_grid_stock);
            TextView tv_sale_option_grid_total = (TextView) view.findViewById(R.id.tv_sale_option_grid_total);
            ImageView iv_sale_option_grid_photo = (ImageView) view.findViewById(R.id.iv_sale_option_grid_photo);
            // These three layouts let one cell view switch between a product cell and the
            // placeholder by visibility alone.
            LinearLayout layout_add_new = (LinearLayout) view.findViewById(R.id.layout_add_new);
            LinearLayout parent_layout = (LinearLayout) view.findViewById(R.id.parent_layout);
            LinearLayout layout_most_parent = (LinearLayout) view.findViewById(R.id.layout_most_parent);

            view.setTag(new ViewHolder(tv_sale_option_grid_name, tv_sale_option_grid_stock, tv_sale_option_grid_total, iv_sale_option_grid_photo,layout_add_new,parent_layout,layout_most_parent));

        }

        ViewHolder holder = (ViewHolder) view.getTag();
        // The last index is the placeholder. Its outer layout is hidden, and no product fields are
        // read, since the placeholder has none set.
        if (position == responseList.size() - 1) {
            holder.layout_most_parent.setVisibility(View.GONE);
            holder.layout_most_parent.setBackground(context.getResources().getDrawable(R.drawable.edit_text_background));

        } else{
            // Visibility is reset for every product cell, because a recycled view may come from
            // the placeholder position, where the outer layout was hidden.
            holder.layout_most_parent.setVisibility(View.VISIBLE);
            holder.parent_layout.setVisibility(View.VISIBLE);
            holder.layout_add_new.setVisibility(View.GONE);

            holder.tv_sale_grid_name.setText(responseList.get(position).getProduct_name());
            holder.tv_sale_grid_stock.setText(responseList.get(position).getExisting_quantity());
            holder.tv_sale_grid_price.setText( Helper.getFormattedAmount(context,responseList.get(position).getSale_price()));

            // A product with no stored image URI gets the bundled ic_item_blue drawable, addressed
            // as an android.resource URI string.
            if(!responseList.get(position).getImage1_uri().equalsIgnoreCase("")){
                Helper.showImagePreview(responseList.get(position).getImage1_uri(),holder.iv_sale_grid_photo,context);
            }else {
                Helper.showImagePreview(String.valueOf(Uri.parse(
                        ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                                context.getResources().getResourcePackageName(R.drawable.ic_item_blue) + '/' +
                                context.getResources().getResourceTypeName(R.drawable.ic_item_blue) + '/' +
                                context.getResources().getResourceEntryName(R.drawable.ic_item_blue))),holder.iv_sale_grid_photo,context);
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list size is read when the cell is tapped, not when it was bound, so the
                // check follows whatever list the field holds at that moment.
                if (position == responseList.size() - 1) {
                    FragmentReplacer.loadAddProductFragment(context);
                    ParentController.controller.setNewestSaleToAddProduct(true);
                } else {
                    // The tapped product's id is the key used both to load it again and to check
                    // for a duplicate in the bill.
                    addCacheEntry(responseList.get(position).getId());
                }
            }
        });

        return view;
    }

    public void addCacheEntry(long id) {
        // The product is loaded again by id rather than taken from the grid row, so the bill line
        // uses its stored sale price, image and name.
        ProductsTable productsTable = ProductsTable.findById(ProductsTable.class,id);
        // This is the shared cached list, so adding to it below changes the cache even before it
        // is set back.
        List<SalesTable> salesTableArrayList = ParentController.cacheData.getSalesTableList();

        // A product already in the bill is not added again; a short toast is shown instead.
        if (Helper.isSaleItemExistInBill(id,salesTableArrayList)){

            Toast.makeText(context,"Already Exist in Bill",Toast.LENGTH_SHORT).show();
        }else {
            SalesTable salesTable = new SalesTable();
            salesTable.setProduct_id(productsTable.getId());
            // Every new line starts at quantity 1, so its total is 1 × sale price: a stored price
            // of "250" gives the string "250.0" from String.valueOf(double). A price that isn't a
            // number makes parseDouble throw NumberFormatException before anything is added.
            salesTable.setQuantity("1");
            salesTable.setPrice(productsTable.getSale_price());
            salesTable.setImagrUrl(productsTable.getImage1_uri());
            salesTable.setProduct_name(productsTable.getProduct_name());
            salesTable.setTotal(String.valueOf(1 * Double.parseDouble(productsTable.getSale_price())));
            salesTableArrayList.add(salesTable);
            ParentController.cacheData.setSalesTableList(salesTableArrayList);
            // manageCancelFragment is called only after a successful add. A duplicate leaves the
            // current screen in place.
            FragmentReplacer.manageCancelFragment(context);
        }
    }

    /**
     * The view passed in as the total view is stored in the price slot, which getView fills with
     * the sale price.
     */
    private class ViewHolder {
        private final TextView tv_sale_grid_name;
        private final TextView tv_sale_grid_stock;
        private final TextView tv_sale_grid_price;
        private final ImageView iv_sale_grid_photo;
        private final LinearLayout parent_layout;
        private final LinearLayout layout_add_new;
        private final LinearLayout layout_most_parent;

        public ViewHolder(TextView tv_sale_option_grid_name, TextView tv_sale_option_grid_stock, TextView tv_sale_option_grid_total, ImageView iv_sale_option_grid_photo, LinearLayout layout_add_new, LinearLayout parent_layout, LinearLayout layout_most_parent) {
            this.tv_sale_grid_name = tv_sale_option_grid_name;
            this.tv_sale_grid_stock = tv_sale_option_grid_stock;
            this.tv_sale_grid_price = tv_sale_option_grid_total;
            this.iv_sale_grid_photo = iv_sale_option_grid_photo;
            this.parent_layout = parent_layout;
            this.layout_add_new = layout_add_new;
            this.layout_most_parent = layout_most_parent;
        }
    }
}
