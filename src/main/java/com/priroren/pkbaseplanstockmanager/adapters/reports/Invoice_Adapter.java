/*
 * Lists either sale or purchase invoices, choosing which list to read by the isSale and isPurchase
 * flags that the chosen constructor raises. Each row shows date, id, item count and a grand total
 * formatted through Helper. A tap stores the row's invoice on ParentController.controller and then
 * loads the matching report detail fragment. A long press opens InvoiceReturnDialog; when its
 * listener reports a delete, the invoice is soft-deleted, the invoices whose trashed column is 0
 * are reloaded into a new list, and the whole list is redrawn.
 */
package com.priroren.pkbaseplanstockmanager.adapters.reports;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.invoices.PurchaseInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.SaleInvoiceTable;
import com.priroren.pkbaseplanstockmanager.dialog.InvoiceReturnDialog;
import com.priroren.pkbaseplanstockmanager.helpers.returnEntriesHelpers.PurchaseReturnHelper;
import com.priroren.pkbaseplanstockmanager.helpers.returnEntriesHelpers.SaleReturnHelper;
import com.priroren.pkbaseplanstockmanager.interfaces.InvoiceReturnObservable;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.ArrayList;
import java.util.List;

public class Invoice_Adapter extends RecyclerView.Adapter<Invoice_Adapter.UserListViewHolder> {

    List<PurchaseInvoiceTable> purchaseInvoiceList;
    FragmentActivity context;
    List<SaleInvoiceTable> salesInvoiceList;
    /**
     * Mode flags: each constructor raises exactly one of them. The setters raise their own flag
     * and leave the other as it was.
     */
    boolean isSale, isPurchase;

    /**
     * Purchase mode: both flags are cleared and then isPurchase is raised, so salesInvoiceList
     * stays null in this mode.
     */
    public Invoice_Adapter(FragmentActivity context, List<PurchaseInvoiceTable> purchaseInvoiceList) {
        isSale = false;
        isPurchase = false;
        this.purchaseInvoiceList = purchaseInvoiceList;
        this.context = context;
        isPurchase = true;
    }

    /**
     * Sale mode. Both list types erase to List, so this overload is told apart from the purchase
     * one only by its parameter order.
     */
    public Invoice_Adapter(List<SaleInvoiceTable> salesInvoiceList, FragmentActivity context) {
        isSale = false;
        isPurchase = false;
        this.salesInvoiceList = salesInvoiceList;
        this.context = context;
        isSale = true;

    }

    public List<SaleInvoiceTable> getSalesInvoiceList() {
        return salesInvoiceList;
    }

    /**
     * Raises isSale as well as storing the list. The delete path calls it to swap in the reloaded
     * list.
     */
    public void setSalesInvoiceList(List<SaleInvoiceTable> salesInvoiceList) {
        this.isSale = true;
        this.salesInvoiceList = salesInvoiceList;
    }

    public List<PurchaseInvoiceTable> getPurchaseInvoiceList() {
        return purchaseInvoiceList;
    }

    public void setPurchaseInvoiceList(List<PurchaseInvoiceTable> purchaseInvoiceList) {
        this.isPurchase = true;
        this.purchaseInvoiceList = purchaseInvoiceList;
    }

    @Override
    public Invoice_Adapter.UserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A locale_code string equal to "01", ignoring case, switches to the _urdu row layout.
        // Both layouts must hold the four TextView ids that the holder looks up.
        int resourceId = R.layout.row_invoice_adapter;
        if (context.getResources().getString(R.string.locale_code).equalsIgnoreCase("01"))
            resourceId = R.layout.row_invoice_adapter_urdu;
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(resourceId, parent, false);

        return new Invoice_Adapter.UserListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Invoice_Adapter.UserListViewHolder holder, int position) {
        // The sale branch is taken whenever isSale is raised. With neither flag raised, nothing is
        // bound.
        if (isSale) {

            String number_of_items = String.valueOf(salesInvoiceList.get(position).getNumberOfItems());
            String invoice_id = String.valueOf(salesInvoiceList.get(position).getId());

            holder.tv_invoice_date.setText(salesInvoiceList.get(position).getDate());
            holder.tv_invoice_id.setText(invoice_id);
            holder.tv_invoice_no_of_items.setText(number_of_items);

            // The grand total goes through Helper.getFormattedAmount with the activity as context,
            // so the text shown follows that helper's formatting.
            String formatted = Helper.getFormattedAmount(context, salesInvoiceList.get(position).getGrandTotal());

            holder.tv_invoice_grand_total.setText(formatted);
        } else if (isPurchase) {
            String number_of_items = String.valueOf(purchaseInvoiceList.get(position).getNoOfItems());
            String invoice_id = String.valueOf(purchaseInvoiceList.get(position).getId());

            holder.tv_invoice_date.setText(purchaseInvoiceList.get(position).getDate());
            holder.tv_invoice_id.setText(invoice_id);
            holder.tv_invoice_no_of_items.setText(number_of_items);

            String formatted = Helper.getFormattedAmount(context, purchaseInvoiceList.get(position).getGrandTotal());

            holder.tv_invoice_grand_total.setText(formatted);
        }
    }

    @Override
    public int getItemCount() {
        // With neither flag raised the count is 0, so a list left null is never read.
        if (isPurchase)
            return purchaseInvoiceList.size();
        else if (isSale)
            return salesInvoiceList.size();
        else
            return 0;
    }


    public class UserListViewHolder extends RecyclerView.ViewHolder {
        TextView tv_invoice_date, tv_invoice_id, tv_invoice_no_of_items, tv_invoice_grand_total;

        public UserListViewHolder(View itemView) {
            super(itemView);

            tv_invoice_date = (TextView) itemView.findViewById(R.id.tv_invoice_date);
            tv_invoice_id = (TextView) itemView.findViewById(R.id.tv_invoice_id);
            tv_invoice_no_of_items = (TextView) itemView.findViewById(R.id.tv_invoice_no_of_items);
            tv_invoice_grand_total = (TextView) itemView.findViewById(R.id.tv_invoice_grand_total);

            // The flags and list are read when the tap happens, not at bind time, so a list
            // swapped in by a delete is used for later taps.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isSale) {
                        // The invoice is stored on the controller first and the fragment is loaded
                        // after it. No other argument is passed to the detail screen here.
                        ParentController.controller.setSaleInvoiceDetailObject(salesInvoiceList.get(getLayoutPosition()));
                        FragmentReplacer.loadSaleReportsDetailFragment(context);
                    }

                    if (isPurchase) {
                        ParentController.controller.setPurchaseInvoiceDetailObject(purchaseInvoiceList.get(getLayoutPosition()));
                        FragmentReplacer.loadPurchaseReportsDetailFragment(context);
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    InvoiceReturnDialog dialog = new InvoiceReturnDialog();
                    // The listener is attached after show(). The dialog reports back through
                    // onObserverResume.
                    dialog.show(context.getSupportFragmentManager(), "Invoice return dialog");
                    dialog.setCancelable(true);
                    dialog.setDialogResumeListner(new InvoiceReturnObservable() {
                        @Override
                        public void onObserverResume(boolean deleteInvoice) {

                            // A false flag leaves the list and the table untouched.
                            if (deleteInvoice) {
                                if (isSale) {
                                    // getAdapterPosition is read before the list is replaced, so
                                    // it indexes the list the user pressed.
                                    SaleReturnHelper.softDeleteSaleInvoice(salesInvoiceList.get(getAdapterPosition()).getId());
                                    // Only rows whose trashed column equals 0 are kept, so the
                                    // soft-deleted invoice drops out. The result is copied into an
                                    // ArrayList before it replaces the adapter's list.
                                    String[] whereArgs = {"0"};
                                    List<SaleInvoiceTable> saleInvoiceTableList = SaleInvoiceTable.find(SaleInvoiceTable.class, "trashed = ?", whereArgs);
                                    ArrayList<SaleInvoiceTable> arrayList = new ArrayList<>(saleInvoiceTableList);
                                    setSalesInvoiceList(arrayList);
                                    // The whole list is redrawn because the reloaded list is a
                                    // fresh query result, not the old list minus one row.
                                    notifyDataSetChanged();
                                }

                                if (isPurchase) {
                                    PurchaseReturnHelper.softDeletePurchaseInvoice(purchaseInvoiceList.get(getAdapterPosition()).getId());
                                    String[] whereArgs = {"0"};
                                    List<PurchaseInvoiceTable> purchaseInvoiceTableList = PurchaseInvoiceTable.find(PurchaseInvoiceTable.class, "trashed = ?", whereArgs);
                                    ArrayList<PurchaseInvoiceTable> arrayList = new ArrayList<>(purchaseInvoiceTableList);
                                    setPurchaseInvoiceList(arrayList);
                                    notifyDataSetChanged();
                                }

                                Toast.makeText(context, "Invoice Deleted", Toast.LENGTH_SHORT).show();

                            }
                        }
                    });
                    // Returning true consumes the long press, so no tap is delivered after it.
                    return true;
                }
            });

        }
    }
}
