/*
 * Lists a sale's line items for review in a RecyclerView, reusing the sale_newest_row layout. Each
 * row shows a 1-based number, the product name, the formatted price, the quantity and the
 * formatted total. No click listeners are attached to the rows.
 */
package com.priroren.pkbaseplanstockmanager.adapters.sale;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.SalesTable;
import com.priroren.pkbaseplanstockmanager.utility.Helper;

import java.util.List;

public class SaleReviewAdapter extends RecyclerView.Adapter<SaleReviewAdapter.UserListViewHolder> {

    FragmentActivity context;
    List<SalesTable> responseList;

    public List<SalesTable> getResponseList() {
        return responseList;
    }

    /**
     * Replacing the list doesn't notify the RecyclerView, so the caller has to call a notify
     * method for the rows to change.
     */
    public void setResponseList(List<SalesTable> responseList) {
        this.responseList = responseList;
    }

    public SaleReviewAdapter(List<SalesTable> responseList, FragmentActivity context) {
        this.responseList = responseList;
        this.context = context;
        // Stable ids are turned on, but getItemId returns the position, so an id follows the slot
        // rather than the item in it.
        setHasStableIds(true);
    }

    @Override
    public UserListViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.sale_newest_row, parent, false);
        return new UserListViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(UserListViewHolder holder, int position) {

        // Row numbers start at 1: position 0 shows "1", and a list of 3 lines shows 1 to 3.
        String pos = String.valueOf(position+1);
        holder.tv_sale_newest_row_number.setText(pos);
        holder.tv_sale_newest_row_product_name.setText(responseList.get(position).getProduct_name());
        // Quantity is shown as stored. Price and total go through Helper.getFormattedAmount, as on
        // the sale screen.
        holder.tv_sale_newest_row_price.setText(Helper.getFormattedAmount(context, responseList.get(position).getPrice()));
        holder.tv_sale_newest_row_quantity.setText(responseList.get(position).getQuantity());
        holder.tv_sale_newest_row_total.setText(Helper.getFormattedAmount(context, responseList.get(position).getTotal()));

    }

    @Override
    public int getItemCount() {
        return responseList.size();
    }

    public class UserListViewHolder extends RecyclerView.ViewHolder {

        TextView tv_sale_newest_row_number,
                tv_sale_newest_row_product_name,
                tv_sale_newest_row_price,
                tv_sale_newest_row_quantity,
                tv_sale_newest_row_total;


        /**
         * Child views are looked up once per holder and reused by every later bind of that holder.
         */
        public UserListViewHolder(View view) {
            super(view);

            tv_sale_newest_row_number = (TextView) view.findViewById(R.id.tv_sale_newest_row_number);
            tv_sale_newest_row_product_name = (TextView) view.findViewById(R.id.tv_sale_newest_row_product_name);
            tv_sale_newest_row_price = (TextView) view.findViewById(R.id.tv_sale_newest_row_price);
            tv_sale_newest_row_quantity = (TextView) view.findViewById(R.id.tv_sale_newest_row_quantity);
            tv_sale_newest_row_total = (TextView) view.findViewById(R.id.tv_sale_newest_row_total);
        }
    }
}
