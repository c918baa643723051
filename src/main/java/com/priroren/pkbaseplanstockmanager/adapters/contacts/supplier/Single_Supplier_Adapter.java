/*
 * Shows a supplier's purchase invoices as RecyclerView rows, one row per entry of the list given
 * to the constructor, in list order. onCreateViewHolder picks the row layout from the locale_code
 * string resource, and the view holder looks up its four TextViews once. onBindViewHolder fills
 * them with the invoice's date, id, item count and grand total. Tapping a row requests the
 * purchase report detail fragment and then stores the tapped invoice in
 * ParentController.controller as the detail object.
 */
package com.priroren.pkbaseplanstockmanager.adapters.contacts.supplier;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.invoices.PurchaseInvoiceTable;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.List;

public class Single_Supplier_Adapter extends RecyclerView.Adapter<Single_Supplier_Adapter.UserListViewHolder> {
    /**
     * Held by reference, not copied, and read directly by getItemCount, every bind and the tap
     * handler, so it must not be null.
     */
    List<PurchaseInvoiceTable> purchaseInvoiceList;
    /**
     * Kept as a FragmentActivity because a row tap passes it to
     * FragmentReplacer.loadPurchaseReportsDetailFragment.
     */
    FragmentActivity context;

    public Single_Supplier_Adapter(List<PurchaseInvoiceTable> purchaseInvoiceList, FragmentActivity context) {
        this.purchaseInvoiceList = purchaseInvoiceList;
        this.context = context;
    }

    @Override
    public UserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int layout_id = R.layout.row_single_supplier_adapter;
        //*** create layout for different language from here ***//
        if (this.context.getResources().getString(R.string.locale_code).equalsIgnoreCase("01")) {
            layout_id = R.layout.row_single_supplier_adapter_urdu;
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(layout_id, parent, false);
        return new UserListViewHolder(v); // pass the view to View Holder
    }

    @Override
    public void onBindViewHolder(UserListViewHolder holder, int position) {
        // Id and item count are made into strings first, because TextView.setText given an int
        // would treat it as a resource id.
        String NoOfItems = String.valueOf(purchaseInvoiceList.get(position).getNoOfItems());
        String id = String.valueOf(purchaseInvoiceList.get(position).getId());

        holder.tv_single_supplier_date.setText(purchaseInvoiceList.get(position).getDate());
        holder.tv_single_supplier_id.setText(id);
        holder.tv_single_supplier_no_of_items.setText(NoOfItems);
        holder.tv_single_supplier_grand_total.setText(purchaseInvoiceList.get(position).getGrandTotal());
    }

    @Override
    public int getItemCount() {
        return purchaseInvoiceList.size();
    }

    public class UserListViewHolder extends RecyclerView.ViewHolder {
        TextView tv_single_supplier_date, tv_single_supplier_id, tv_single_supplier_no_of_items, tv_single_supplier_grand_total;

        public UserListViewHolder(View itemView) {
            super(itemView);

            tv_single_supplier_date = (TextView) itemView.findViewById(R.id.tv_single_supplier_date);
            tv_single_supplier_id = (TextView) itemView.findViewById(R.id.tv_single_supplier_id);
            tv_single_supplier_no_of_items = (TextView) itemView.findViewById(R.id.tv_single_supplier_no_of_items);
            tv_single_supplier_grand_total = (TextView) itemView.findViewById(R.id.tv_single_supplier_grand_total);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //*** loading report detail

                    FragmentReplacer.loadPurchaseReportsDetailFragment(context);
                    // getLayoutPosition is read at tap time, so a recycled holder selects the
                    // invoice it shows now, not the one it was first bound to.
                    ParentController.controller.setPurchaseInvoiceDetailObject(purchaseInvoiceList.get(getLayoutPosition()));
                }
            });


        }
    }
}
