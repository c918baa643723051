/*
 * Shows the purchase and sale invoices that involve one product. The list holds
 * PurchaseInvoiceTable and SaleInvoiceTable objects mixed together, and binding checks each item's
 * exact class. It shows the date, a prefixed invoice id and an In or Out direction. It then parses
 * the invoice's stored JSON with Gson to find the quantity of the product chosen at construction,
 * which is the same for every row.
 */
package com.priroren.pkbaseplanstockmanager.adapters.products;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.PurchaseTable;
import com.priroren.pkbaseplanstockmanager.database.SalesTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.PurchaseInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.SaleInvoiceTable;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.PurchaseEventClass;
import com.priroren.pkbaseplanstockmanager.utility.SaleEventClass;

import java.util.List;

public class Single_Product_Adapter extends RecyclerView.Adapter<Single_Product_Adapter.UserListViewHolder> {

    /**
     * Mixed invoice objects; only those whose runtime class is exactly PurchaseInvoiceTable or
     * SaleInvoiceTable produce output.
     */
    List<Object> responseList;
    /**
     * Product whose quantity is looked up in each invoice's JSON lines.
     */
    long selected_product_id;
    FragmentActivity context;

    public List<Object> getResponseList() {
        return responseList;
    }

    public void setResponseList(List<Object> responseList) {
        this.responseList = responseList;
    }

    public Single_Product_Adapter(List<Object> responseList, long selected_product_id, FragmentActivity context) {
        this.responseList = responseList;
        this.selected_product_id = selected_product_id;
        this.context = context;
    }

    @Override
    public UserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_product_row, parent, false);
        return new UserListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserListViewHolder holder, int position) {
        // getClass() == matches the exact class only, so an item whose class is neither of the two
        // invoice types, including a subclass of one, binds nothing.
        if (responseList.get(position).getClass() == PurchaseInvoiceTable.class) {
            PurchaseInvoiceTable invoiceItem = (PurchaseInvoiceTable) responseList.get(position);
            String p_json = invoiceItem.getPurchaseJsonList();
            holder.tv_single_product_row_date.setText(Helper.getAbbreviatedDate(invoiceItem.getDate()));
            // Ids are prefixed by direction, e.g. purchase 12 shows pur-12 and sale 12 shows
            // sale-12, so the two id spaces stay distinguishable.
            holder.tv_single_product_row_invoice_id.setText("pur-" + invoiceItem.getId());
            holder.tv_single_product_row_in_out.setText("In");
            Gson gson = new Gson();
            // The JSON is parsed into a PurchaseEventClass whose purchase lines are scanned on
            // every bind, with a new Gson created each time.
            PurchaseEventClass purchaseEvent = gson.fromJson(p_json, PurchaseEventClass.class);
            // Quantity of the selected product in this invoice, "0" if absent
            String quantity = "0";
            // Example: lines for products 3 and 7 with quantities 5 and 2, and selected id 7, give
            // 2; the break keeps the first match if the product appears twice.
            for (int i = 0; i < purchaseEvent.getPurchaseTableList().size(); i++) {
                if (purchaseEvent.getPurchaseTableList().get(i).getProduct_id() == selected_product_id) {
                    quantity = purchaseEvent.getPurchaseTableList().get(i).getQuantity();
                    break;
                }
            }
            holder.tv_single_product_row_quantity.setText(quantity);
        } else if (responseList.get(position).getClass() == SaleInvoiceTable.class) {

            SaleInvoiceTable invoiceItem = (SaleInvoiceTable) responseList.get(position);
            holder.tv_single_product_row_date.setText(Helper.getAbbreviatedDate(invoiceItem.getDate()));
            holder.tv_single_product_row_invoice_id.setText("sale-" + invoiceItem.getId());
            holder.tv_single_product_row_in_out.setText("Out");

            Gson gson = new Gson();
            // Sales mirror purchases, reading getSalesJsonList into a SaleEventClass and marking
            // the row Out.
            SaleEventClass saleEvent = gson.fromJson(invoiceItem.getSalesJsonList(), SaleEventClass.class);
            String quantity = "0";
            // Same first-match scan as for purchases; an invoice without the product shows 0.
            for (int i = 0; i < saleEvent.getSalesTableList().size(); i++) {
                if (saleEvent.getSalesTableList().get(i).getProduct_id() == selected_product_id) {
                    quantity = saleEvent.getSalesTableList().get(i).getQuantity();
                    break;
                }
            }
             holder.tv_single_product_row_quantity.setText(quantity);

        }
    }

    @Override
    public int getItemCount() {
        return responseList.size();
    }

    public class UserListViewHolder extends RecyclerView.ViewHolder {
        TextView tv_single_product_row_number, tv_single_product_row_date, tv_single_product_row_invoice_id, tv_single_product_row_quantity, tv_single_product_row_in_out;

        public UserListViewHolder(View itemView) {
            super(itemView);
            tv_single_product_row_number = (TextView) itemView.findViewById(R.id.tv_single_product_row_number);
            tv_single_product_row_date = (TextView) itemView.findViewById(R.id.tv_single_product_row_date);
            tv_single_product_row_invoice_id = (TextView) itemView.findViewById(R.id.tv_single_product_row_invoice_id);
            tv_single_product_row_quantity = (TextView) itemView.findViewById(R.id.tv_single_product_row_quantity);
            tv_single_product_row_in_out = (TextView) itemView.findViewById(R.id.tv_single_product_row_in_out);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }
}
