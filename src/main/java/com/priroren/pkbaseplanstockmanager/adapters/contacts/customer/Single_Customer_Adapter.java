/*
 * Shows a customer's sale invoices in a RecyclerView, one row per SaleInvoiceTable, with its date,
 * id, item count and grand total as text. Tapping a row opens the sale report detail screen and
 * hands the tapped invoice to ParentController.controller.
 */
package com.priroren.pkbaseplanstockmanager.adapters.contacts.customer;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.invoices.SaleInvoiceTable;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.List;

public class Single_Customer_Adapter extends RecyclerView.Adapter<Single_Customer_Adapter.UserListViewHolder>
{
    /**
     * Invoices to show, held by reference; changes to the list appear only after the adapter is
     * notified.
     */
    List<SaleInvoiceTable> saleInvoiceList;
    FragmentActivity context;

    public Single_Customer_Adapter(List<SaleInvoiceTable> list, FragmentActivity context) {
        this.saleInvoiceList = list;
        this.context = context;

    }

    @Override
    public UserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A locale_code string resource equal to "01", ignoring case, selects the _urdu row
        // layout; otherwise the default row is used.
        int rowView = R.layout.row_single_customer_adapter;

        if (context.getResources().getString(R.string.locale_code).equalsIgnoreCase("01")) {
            rowView = R.layout.row_single_customer_adapter_urdu;
        }

        // Inflating with the parent and attachToRoot false gives the row layout params from the
        // RecyclerView without adding it; the RecyclerView attaches it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(rowView, parent, false);
        return new UserListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(UserListViewHolder holder, final int position)
    {
        // The numeric item count and id are converted to strings first, because setText with an
        // int would be read as a string resource id.
        final String itemsSize = String.valueOf(saleInvoiceList.get(position).getNumberOfItems());
        final String invoiceId = String.valueOf((saleInvoiceList.get(position).getId()));

        holder.tv_single_customer_date.setText(saleInvoiceList.get(position).getDate());
        holder.tv_single_customer_id.setText(invoiceId);
        holder.tv_single_customer_no_of_items.setText(itemsSize);
        holder.tv_single_customer_grand_total.setText((saleInvoiceList.get(position).getGrandTotal()));
    }

    @Override
    public int getItemCount() {
        return saleInvoiceList.size();
    }


    public class UserListViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_single_customer_date, tv_single_customer_id, tv_single_customer_no_of_items, tv_single_customer_grand_total;

        public UserListViewHolder(View view) {
            super(view);


            tv_single_customer_date = (TextView)view.findViewById(R.id.tv_single_customer_date);
            tv_single_customer_id = (TextView)view.findViewById(R.id.tv_single_customer_id);
            tv_single_customer_no_of_items = (TextView)view.findViewById(R.id.tv_single_customer_no_of_items);
            tv_single_customer_grand_total = (TextView)view.findViewById(R.id.tv_single_customer_grand_total);


            // The listener is set once per holder; getLayoutPosition at click time picks the
            // invoice the holder shows now, since holders are rebound to other positions while
            // scrolling.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    FragmentReplacer.loadSaleReportsDetailFragment(context);
                    ParentController.controller.setSaleInvoiceDetailObject(saleInvoiceList.get(getLayoutPosition()));
                }
            });
        }
    }
}
