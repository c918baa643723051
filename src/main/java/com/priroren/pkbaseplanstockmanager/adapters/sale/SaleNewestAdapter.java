/*
 * Binds the current sale's line items into a RecyclerView list, one row per SalesTable, showing a
 * 1-based row number, product name, formatted price, the quantity as stored and the formatted
 * total. An optional ClickListner receives taps (position and product id) and long presses
 * (position). Each view holder reads the listener only when it is created, so setClickListner must
 * be called before the RecyclerView creates holders.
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
import com.priroren.pkbaseplanstockmanager.interfaces.ClickListner;
import com.priroren.pkbaseplanstockmanager.utility.Helper;

import java.util.List;

public class SaleNewestAdapter extends RecyclerView.Adapter<SaleNewestAdapter.UserListViewHolder> {

    FragmentActivity context;
    List<SalesTable> responseList;
    ClickListner clickListner;

    public ClickListner getClickListner() {
        return clickListner;
    }

    public void setClickListner(ClickListner clickListner) {
        this.clickListner = clickListner;
    }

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

    public SaleNewestAdapter(List<SalesTable> responseList, FragmentActivity context) {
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
        // Row numbers start at 1: position 0 shows "1".
        String pos = String.valueOf(position+1);
        holder.tv_sale_newest_row_number.setText(pos);
        holder.tv_sale_newest_row_product_name.setText(responseList.get(position).getProduct_name());
        holder.tv_sale_newest_row_price.setText(  Helper.getFormattedAmount(context,responseList.get(position).getPrice()));
        // Quantity is shown as stored, while price and total are formatted.
        holder.tv_sale_newest_row_quantity.setText(responseList.get(position).getQuantity());
        holder.tv_sale_newest_row_total.setText(Helper.getFormattedAmount(context,responseList.get(position).getTotal()));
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


        public UserListViewHolder(View view) {
            super(view);

            tv_sale_newest_row_number = (TextView) view.findViewById(R.id.tv_sale_newest_row_number);
            tv_sale_newest_row_product_name = (TextView) view.findViewById(R.id.tv_sale_newest_row_product_name);
            tv_sale_newest_row_price = (TextView) view.findViewById(R.id.tv_sale_newest_row_price);
            tv_sale_newest_row_quantity = (TextView) view.findViewById(R.id.tv_sale_newest_row_quantity);
            tv_sale_newest_row_total = (TextView) view.findViewById(R.id.tv_sale_newest_row_total);

            // This check runs once per holder. If the listener is null at this point, the row has
            // no click or long-click handler for its whole life, even if a listener is set later.
            if (clickListner != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the adapter position and that row's product id. A long press
                        // reports only the position and returns true, which consumes the press so
                        // no ordinary click follows. A tap while the list is being laid out has no
                        // position and is dropped.
                        if (getAdapterPosition() != RecyclerView.NO_POSITION)
                            clickListner.onClick(getAdapterPosition(),responseList.get(getAdapterPosition()).getProduct_id());
                    }
                });
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        clickListner.onLongClick(getAdapterPosition());
                        return true;
                    }
                });
            }

        }
    }
}
