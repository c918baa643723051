/*
 * Shows purchase invoices in a RecyclerView, one row per PurchaseInvoiceTable, with its date, id,
 * item count and grand total as text, using the supplier row layouts and view ids. Tapping a row
 * opens the purchase report detail screen and hands the tapped invoice to
 * ParentController.controller.
 */
package com.priroren.pkbaseplanstockmanager.adapters.contacts.employee;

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

public class Single_Employee_Adapter extends RecyclerView.Adapter<Single_Employee_Adapter.UserListViewHolder>
{
    /**
     * Invoices to show, held by reference; changes to the list appear only after the adapter is
     * notified.
     */
    List<PurchaseInvoiceTable> purchaseInvoiceList;
    FragmentActivity context;

    public Single_Employee_Adapter(List<PurchaseInvoiceTable> list, FragmentActivity context) {
        this.purchaseInvoiceList = list;
        this.context = context;

    }

    @Override
    public Single_Employee_Adapter.UserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A locale_code string resource equal to "01", ignoring case, selects
        // row_single_supplier_adapter_urdu; otherwise the default supplier row is used.
        int rowView = R.layout.row_single_supplier_adapter;

        if (context.getResources().getString(R.string.locale_code).equalsIgnoreCase("01")) {
            rowView = R.layout.row_single_supplier_adapter_urdu;
        }

        // Inflating with the parent and attachToRoot false gives the row layout params from the
        // RecyclerView without adding it; the RecyclerView attaches it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(rowView, parent, false);
        return new Single_Employee_Adapter.UserListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(Single_Employee_Adapter.UserListViewHolder holder, final int position)
    {
        // The numeric item count and id are converted to strings first, because setText with an
        // int would be read as a string resource id.
        final String itemsSize = String.valueOf((purchaseInvoiceList.get(position).getNoOfItems()));
        final String invoiceId = String.valueOf((purchaseInvoiceList.get(position).getId()));

        holder.tv_single_supplier_date.setText(purchaseInvoiceList.get(position).getDate());
        holder.tv_single_supplier_id.setText(invoiceId);
        holder.tv_single_supplier_no_of_items.setText(itemsSize);
        holder.tv_single_supplier_grand_total.setText((purchaseInvoiceList.get(position).getGrandTotal()));
    }

    @Override
    public int getItemCount() {
        return purchaseInvoiceList.size();
    }


    public class UserListViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_single_supplier_date, tv_single_supplier_id, tv_single_supplier_no_of_items, tv_single_supplier_grand_total;

        public UserListViewHolder(View view) {
            super(view);
            tv_single_supplier_date = (TextView)view.findViewById(R.id.tv_single_supplier_date);
            tv_single_supplier_id = (TextView)view.findViewById(R.id.tv_single_supplier_id);
            tv_single_supplier_no_of_items = (TextView)view.findViewById(R.id.tv_single_supplier_no_of_items);
            tv_single_supplier_grand_total = (TextView)view.findViewById(R.id.tv_single_supplier_grand_total);


            // The listener is set once per holder; getLayoutPosition at click time picks the
            // invoice the holder shows now, since holders are rebound to other positions while
            // scrolling.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    FragmentReplacer.loadPurchaseReportsDetailFragment(context);
                    ParentController.controller.setPurchaseInvoiceDetailObject(purchaseInvoiceList.get(getLayoutPosition()));
                }
            });
        }
    }
}
