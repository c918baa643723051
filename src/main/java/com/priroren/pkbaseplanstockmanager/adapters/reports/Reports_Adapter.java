/*
 * Builds the stock report list. Each product gets a row with its name, available quantity,
 * purchase cost and stock value, and each value is preceded by a label taken from string
 * resources. The row layout is chosen by locale_code. Stock value is quantity times purchase cost,
 * worked out at bind time from the two string fields and passed through Helper.getFormattedAmount.
 */
package com.priroren.pkbaseplanstockmanager.adapters.reports;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.utility.Helper;

import java.util.List;

public class Reports_Adapter extends RecyclerView.Adapter<Reports_Adapter.UserListViewHolder> {

    List<ProductsTable> responseList;
    FragmentActivity context;

    public List<ProductsTable> getResponseList() {
        return responseList;
    }

    /**
     * Only swaps the reference. The list is redrawn only after a notify call by the caller.
     */
    public void setResponseList(List<ProductsTable> responseList) {
        this.responseList = responseList;
    }

    public Reports_Adapter(List<ProductsTable> responseList, FragmentActivity context) {
        this.responseList = responseList;
        this.context = context;
    }

    @Override
    public Reports_Adapter.UserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int resourceId = R.layout.row_reports;
        // A locale_code of "01", ignoring case, selects the _urdu layout. Both layouts need the
        // same four view ids.
        if (context.getResources().getString(R.string.locale_code).equalsIgnoreCase("01"))
            resourceId = R.layout.row_reports_urdu;
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(resourceId, parent, false);

        return new Reports_Adapter.UserListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Reports_Adapter.UserListViewHolder holder, int position) {
        // Each label is joined to its value by a run of spaces that serves only as padding.
        holder.row_report_item_name.setText(context.getResources().getString(R.string.st_stock_reports_row_name) + "  " + responseList.get(position).getProduct_name());
        holder.row_reports_item_quantity.setText(context.getResources().getString(R.string.st_stock_reports_row_available_quantity) + " " + responseList.get(position).getExisting_quantity());
        holder.row_reports_item_purchase_cost.setText(context.getResources().getString(R.string.st_stock_reports_row_purchase_cost) + "    " + Helper.getFormattedAmount(context, responseList.get(position).getPurchase_cost()));

        // The total is computed only when both quantity and cost are non-empty. Otherwise "0" is
        // shown. Both must parse as numbers (a quantity "12" or "12.0"), or parsing throws
        // NumberFormatException.
        if(!responseList.get(position).getExisting_quantity().equalsIgnoreCase("") && !responseList.get(position).getPurchase_cost().equalsIgnoreCase("")) {
            Double quantity = Double.parseDouble(responseList.get(position).getExisting_quantity());
            Double cost = Double.parseDouble(responseList.get(position).getPurchase_cost());
            // With quantity "12" and cost "2.5" the product is 30.0, and its String.valueOf text
            // "30.0" is what Helper formats.
            Double result = quantity * cost;
            String string_result = String.valueOf(result);
            String formatted = Helper.getFormattedAmount(context, string_result);
            holder.row_reports_item_total_value.setText(context.getResources().getString(R.string.st_stock_reports_row_total_value) + "    " + formatted);
        }
        else{
            // '0' is a char, so it is appended as the single character 0 and is not passed through
            // Helper's formatting.
            holder.row_reports_item_total_value.setText(context.getResources().getString(R.string.st_stock_reports_row_total_value) + "    " + '0');
        }
    }

    @Override
    public int getItemCount() {
        // The constructor's list is read directly here, so it must not be null.
        return responseList.size();
    }


    /**
     * Holds the four label-plus-value views of one product row.
     */
    public class UserListViewHolder extends RecyclerView.ViewHolder {
        TextView row_report_item_name, row_reports_item_quantity, row_reports_item_purchase_cost, row_reports_item_total_value;

        public UserListViewHolder(View itemView) {
            super(itemView);
            row_report_item_name = (TextView) itemView.findViewById(R.id.row_report_item_name);
            row_reports_item_quantity = (TextView) itemView.findViewById(R.id.row_reports_item_quantity);
            row_reports_item_purchase_cost = (TextView) itemView.findViewById(R.id.row_reports_item_purchase_cost);
            row_reports_item_total_value = (TextView) itemView.findViewById(R.id.row_reports_item_total_value);
        }

    }
}
