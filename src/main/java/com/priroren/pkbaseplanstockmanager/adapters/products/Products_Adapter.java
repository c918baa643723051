/*
 * Lists products in a RecyclerView, picking the Urdu or default row layout from the locale code
 * resource. Binding shows each product's name, stock quantity, formatted purchase cost and an
 * image preview, using a bundled drawable when the stored image URI is empty. A tap loads the
 * single-product fragment and records the product id in ParentController.controller. A long press
 * opens a deletion dialog that, once approved, marks the product trashed, saves it and swaps in a
 * fresh list of untrashed products. Stable ids and view types are both the row position.
 */
package com.priroren.pkbaseplanstockmanager.adapters.products;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.dialog.DeletionDialog;
import com.priroren.pkbaseplanstockmanager.interfaces.SupplierDeletionListener;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.List;

public class Products_Adapter extends RecyclerView.Adapter<Products_Adapter.UserListViewHolder> {

    FragmentActivity context;
    /**
     * Current rows, read by binding, item count and both listeners; replaced wholesale after a
     * deletion.
     */
    List<ProductsTable> responseList;

    public List<ProductsTable> getResponseList() {
        return responseList;
    }

    public void setResponseList(List<ProductsTable> responseList) {
        this.responseList = responseList;
    }

    public Products_Adapter(List<ProductsTable> responseList, FragmentActivity context) {
        this.responseList = responseList;
        this.context = context;
        // Stable ids are declared here, and getItemId supplies the position as the id.
        setHasStableIds(true);

    }

    @Override
    public UserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Locale code "01" selects the Urdu row layout
        String language = context.getResources().getString(R.string.locale_code);
        boolean isUrdu;
        // Any locale code other than 01 falls through to the default layout.
        isUrdu = language.equalsIgnoreCase("01");
        View view;
        if (isUrdu) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_products_urdu, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_products, parent, false);
        }


        return new UserListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserListViewHolder holder, int position) {
        String stock = responseList.get(position).getExisting_quantity();
        String formattedCost = Helper.getFormattedAmount(context,responseList.get(position).getPurchase_cost());

        holder.row_name_item.setText(responseList.get(position).getProduct_name());
        // Despite their names, row_cost_item shows the stock label plus quantity with three spaces
        // between, and row_stock_item shows the formatted purchase cost.
        holder.row_cost_item.setText(context.getResources().getString(R.string.st_products_row_stock) +"   "+ stock);
        holder.row_stock_item.setText(formattedCost);

        String uri=responseList.get(position).getImage1_uri();
        // An empty URI selects the fallback; a non-empty one is passed straight to
        // Helper.showImagePreview.
        if(!responseList.get(position).getImage1_uri().equalsIgnoreCase("")){
            Helper.showImagePreview(uri, holder.row_image_item, context);
        } else {
            // Fall back to the bundled placeholder drawable
            uri =String.valueOf(Uri.parse("android.resource://" +context.getResources().getResourcePackageName(R.drawable.ic_item_blue)
                    + '/' + context.getResources().getResourceTypeName(R.drawable.ic_item_blue)
                    + '/' + context.getResources().getResourceEntryName(R.drawable.ic_item_blue)));
            Helper.showImagePreview(uri, holder.row_image_item, context);
        }
    }

    @Override
    public int getItemCount() {
        return responseList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions rather than products: after the list is reloaded, position 0 keeps
        // id 0 whatever product now sits there.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView only reuses a
        // holder for the same position; onCreateViewHolder ignores the type.
        return position;
    }

    public class UserListViewHolder extends RecyclerView.ViewHolder {

        TextView row_name_item, row_stock_item, row_cost_item;
        ImageView row_image_item;

        public UserListViewHolder(View itemView) {
            super(itemView);
            row_name_item = (TextView) itemView.findViewById(R.id.row_name_item);
            row_image_item = (ImageView) itemView.findViewById(R.id.row_image_item);
            row_stock_item = (TextView) itemView.findViewById(R.id.row_stock_item);
            row_cost_item = (TextView) itemView.findViewById(R.id.row_cost_item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The fragment is loaded before the selected id is stored, and
                    // getLayoutPosition picks the row as currently laid out.
                    FragmentReplacer.loadSingleProductFragment(context);
                    ParentController.controller.setSelected_item_id(responseList.get(getLayoutPosition()).getId());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    DeletionDialog dialog_frag = new DeletionDialog();
                    dialog_frag.show(context.getSupportFragmentManager(), "customer deletion Fragment");
                    dialog_frag.setCancelable(true);
                    dialog_frag.setDialogResumeListner(new SupplierDeletionListener() {
                        @Override
                        public void onDeletionResume(boolean deletion_permission_granted) {
                            if (deletion_permission_granted) {
                                // Re-fetches the row by id, sets its trashed flag and saves it,
                                // then reloads all products whose trashed column is 0; the deleted
                                // one drops out, and any earlier filtering of the list is lost.
                                ProductsTable tableItem = ProductsTable.findById(ProductsTable.class, responseList.get(getAdapterPosition()).getId());
                                tableItem.setTrashed(true);
                                tableItem.save();
                                String where_args[] = {"0"};
                                List<ProductsTable> updated_product_table_list = ProductsTable.find(ProductsTable.class, "trashed = ?", where_args);
                                // The query result is stored directly and all rows are redrawn;
                                // stable ids remain position-based.
                                setResponseList(updated_product_table_list);
                                notifyDataSetChanged();
                            }
                        }
                    });
                    return true;
                }
            });
        }
    }
}
