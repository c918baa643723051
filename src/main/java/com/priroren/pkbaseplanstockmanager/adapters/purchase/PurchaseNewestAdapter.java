/*
 * Shows a list of purchase entries as numbered rows, each with product name, formatted unit cost,
 * quantity and formatted total. The list is held by reference. The optional click listener is read
 * when each row holder is built, so it must be set before the list is first laid out to take
 * effect. Taps report the row position and that entry's product id; long presses report only the
 * position.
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
import com.priroren.pkbaseplanstockmanager.interfaces.ClickListner;
import com.priroren.pkbaseplanstockmanager.utility.Helper;

import java.util.List;

public class PurchaseNewestAdapter extends RecyclerView.Adapter<PurchaseNewestAdapter.UserListViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes to this list show up on the next
     * bind.
     */
    List<PurchaseTable> responseList;
    FragmentActivity context;
    ClickListner clickListner;

    public ClickListner getClickListner() {
        return clickListner;
    }

    public void setClickListner(ClickListner clickListner) {
        this.clickListner = clickListner;
    }

    public List<PurchaseTable> getResponseList() {
        return responseList;
    }

    /**
     * Only swaps the reference; the view shows the new rows once the adapter is notified of a
     * change.
     */
    public void setResponseList(List<PurchaseTable> responseList) {
        this.responseList = responseList;
    }

    public PurchaseNewestAdapter(List<PurchaseTable> responseList, FragmentActivity mainCampListFragment){
        this.responseList = responseList;
        this.context = mainCampListFragment;
        // Item ids are the positions themselves (see getItemId), so row 0 always has id 0 whatever
        // entry sits there.
        this.setHasStableIds(true);

    }
    @Override
    public UserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.purchase_newest_row, parent, false);
        return new UserListViewHolder(view);

    }

    @Override
    public void onBindViewHolder(UserListViewHolder holder, int position) {

        // Row numbers start at 1, so position 0 shows "1".
        int number = position+1;
        String numberstr = String.valueOf(number);
        holder.tv_purchase_newest_row_number.setText(numberstr);
        holder.tv_purchase_newest_row_product_name.setText(responseList.get(position).getProduct_name());
        // Cost and total pass through Helper.getFormattedAmount with the activity, while quantity
        // is shown as stored.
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
        // Each position gets its own view type, so a holder is only reused for the position it was
        // created for.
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

            // Holders created while the listener is still null never get click handlers, even if
            // one is set later.
            if (clickListner!=null){
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, so it reflects the holder's
                        // current slot. The product id of that entry is passed along with it; a
                        // tap while the list is being laid out has no slot and is dropped.
                        if (getAdapterPosition() != RecyclerView.NO_POSITION)
                            clickListner.onClick(getAdapterPosition(),responseList.get(getAdapterPosition()).getProduct_id());
                    }
                });
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The position is read at the time of the long press and passed on as it
                        // is; returning true marks the long press as handled, so no ordinary click
                        // follows it.
                        clickListner.onLongClick(getAdapterPosition());
                        return true;
                    }
                });
            }
        }

    }
}
