/*
 * Shows purchase entries as numbered, read-only rows with product name, formatted unit cost,
 * quantity and formatted total. It uses the same row layout and binding as the newest-purchase
 * list but has no click handling. The list is held by reference, and a new list set through
 * setResponseList only appears once the adapter is notified of the change.
 */
package com.priroren.pkbaseplanstockmanager.adapters.purchase;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.PurchaseTable;
import com.priroren.pkbaseplanstockmanager.utility.Helper;

import java.util.List;

public class PurchaseReviewAdapter extends RecyclerView.Adapter<PurchaseReviewAdapter.UserListViewHolder> {

    List<PurchaseTable> responseList;
    FragmentActivity context;

    public List<PurchaseTable> getResponseList() {
        return responseList;
    }

    public void setResponseList(List<PurchaseTable> responseList) {
        this.responseList = responseList;
    }

    public PurchaseReviewAdapter(List<PurchaseTable> responseList, FragmentActivity mainCampListFragment){
        this.responseList = responseList;
        this.context = mainCampListFragment;
        // With stable ids on, getItemId hands back the position, so ids follow rows, not entries.
        this.setHasStableIds(true);

    }
    @Override
    public UserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflates the shared purchase_newest_row layout, so the view ids looked up in the holder
        // must match that layout.
        View view = inflater.inflate(R.layout.purchase_newest_row, parent, false);
        return new UserListViewHolder(view);

    }

    @Override
    public void onBindViewHolder(UserListViewHolder holder, int position) {

        // Rows are numbered from 1, so position 0 shows "1".
        int number = position+1;
        String numberstr = String.valueOf(number);
        holder.tv_purchase_newest_row_number.setText(numberstr);
        holder.tv_purchase_newest_row_product_name.setText(responseList.get(position).getProduct_name());
        // Amounts go through Helper.getFormattedAmount with the activity, while quantity is shown
        // as stored.
        holder.tv_purchase_newest_row_price.setText(Helper.getFormattedAmount(context,responseList.get(position).getCost()));
        holder.tv_purchase_newest_row_quantity.setText(responseList.get(position).getQuantity());
        holder.tv_purchase_newest_row_total.setText(Helper.getFormattedAmount(context,responseList.get(position).getTotal()));

    }

    @Override
    public int getItemCount() {
        return responseList.size();
    }

    @Override
    public long getItemId(int id){return id;}

    @Override
    public int getItemViewType(int position){
        // Each position has its own view type, so holders are not shared between positions.
        return position;
    }

    public class UserListViewHolder extends RecyclerView.ViewHolder{

        TextView tv_purchase_newest_row_number, tv_purchase_newest_row_product_name, tv_purchase_newest_row_price;
        TextView tv_purchase_newest_row_quantity, tv_purchase_newest_row_total;

        public UserListViewHolder(View itemView) {
            super(itemView);

            tv_purchase_newest_row_number = (TextView) itemView.findViewById(R.id.tv_purchase_newest_row_number);
            tv_purchase_newest_row_product_name = (TextView) itemView.findViewById(R.id.tv_purchase_newest_row_product_name);
            tv_purchase_newest_row_price = (TextView) itemView.findViewById(R.id.tv_purchase_newest_row_price);
            tv_purchase_newest_row_quantity = (TextView) itemView.findViewById(R.id.tv_purchase_newest_row_quantity);
            tv_purchase_newest_row_total = (TextView) itemView.findViewById(R.id.tv_purchase_newest_row_total);

        }
    }
}
