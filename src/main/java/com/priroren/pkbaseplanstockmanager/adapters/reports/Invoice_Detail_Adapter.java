/*
 * Shows the line items of one sale or purchase invoice, with rows numbered from 1. The list that
 * backs the rows is set by the constructor used or by the last setter called. Each setter raises
 * its own flag and lowers the other, so only one list is read at a time. Values are put on the row
 * straight from the table objects' getters, with no formatting.
 */
package com.priroren.pkbaseplanstockmanager.adapters.reports;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.PurchaseTable;
import com.priroren.pkbaseplanstockmanager.database.SalesTable;

import java.util.List;

/**
 * One row layout serves both kinds of item, with the price column filled from price or cost
 * depending on the mode.
 */
public class Invoice_Detail_Adapter  extends RecyclerView.Adapter<Invoice_Detail_Adapter.UserListViewHolder> {

    List<PurchaseTable> purchaseTableList;
    FragmentActivity context;
    List<SalesTable> salesTableList;
    boolean isSale, isPurchase;

    public Invoice_Detail_Adapter(FragmentActivity context, List<PurchaseTable> purchaseTableList) {
        isSale = false;
        isPurchase = false;
        this.purchaseTableList = purchaseTableList;
        this.context = context;
        isPurchase = true;
    }

    /**
     * Parameter order is what separates this overload from the purchase one, because both lists
     * erase to List.
     */
    public Invoice_Detail_Adapter(List<SalesTable> salesTableList, FragmentActivity context) {
        isSale = false;
        isPurchase = false;
        this.salesTableList = salesTableList;
        this.context = context;
        this.isSale = true;

    }

    public List<SalesTable> getSalesTableList() {
        return salesTableList;
    }

    /**
     * Raises isSale and lowers isPurchase, so count and rows come from this list.
     */
    public void setSalesTableList(List<SalesTable> salesTableList) {
        this.salesTableList = salesTableList;
        this.isSale = true;
        this.isPurchase = false;
    }

    public List<PurchaseTable> getPurchaseTableList() {
        return purchaseTableList;
    }

    /**
     * Raises isPurchase and lowers isSale, so count and rows come from this list.
     */
    public void setPurchaseTableList(List<PurchaseTable> purchaseTableList) {
        this.purchaseTableList = purchaseTableList;
        this.isPurchase = true;
        this.isSale = false;
    }

    @Override
    public Invoice_Detail_Adapter.UserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_invoice_detail_adapter, parent, false);

        return new Invoice_Detail_Adapter.UserListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Invoice_Detail_Adapter.UserListViewHolder holder, int position) {

        // Row numbers are 1-based: position 0 shows "1".
        String rowNumber = String.valueOf(position+1);
        holder.tv_invoice_detail_row_number.setText(rowNumber);
        if(isSale){
            holder.tv_invoice_detail_row_product_name.setText(salesTableList.get(position).getProduct_name());
            // Sale rows fill the price column from getPrice.
            holder.tv_invoice_detail_row_price.setText(salesTableList.get(position).getPrice());
            holder.tv_invoice_detail_row_quantity.setText(salesTableList.get(position).getQuantity());
            holder.tv_invoice_detail_row_total.setText(salesTableList.get(position).getTotal());

        }else if(isPurchase){

            holder.tv_invoice_detail_row_product_name.setText(purchaseTableList.get(position).getProduct_name());
            // Purchase rows put getCost in the same price column.
            holder.tv_invoice_detail_row_price.setText(purchaseTableList.get(position).getCost());
            holder.tv_invoice_detail_row_quantity.setText(purchaseTableList.get(position).getQuantity());
            holder.tv_invoice_detail_row_total.setText(purchaseTableList.get(position).getTotal());
        }

    }

    @Override
    public int getItemCount() {
        // With no flag raised the count is 0, so a null list is not read.
        if(isPurchase)
            return purchaseTableList.size();
        else if(isSale)
            return salesTableList.size();
        else
            return 0;
    }


    /**
     * Caches the five column views once per inflated row, so binding does no lookups.
     */
    public class UserListViewHolder extends RecyclerView.ViewHolder{
        TextView tv_invoice_detail_row_number, tv_invoice_detail_row_product_name, tv_invoice_detail_row_price, tv_invoice_detail_row_quantity, tv_invoice_detail_row_total;
        public UserListViewHolder(View itemView) {
            super(itemView);
            tv_invoice_detail_row_number =  (TextView) itemView.findViewById(R.id.tv_invoice_detail_row_number);
            tv_invoice_detail_row_product_name = (TextView) itemView.findViewById(R.id.tv_invoice_detail_row_product_name);
            tv_invoice_detail_row_price = (TextView) itemView.findViewById(R.id.tv_invoice_detail_row_price);
            tv_invoice_detail_row_quantity = (TextView) itemView.findViewById(R.id.tv_invoice_detail_row_quantity);
            tv_invoice_detail_row_total = (TextView) itemView.findViewById(R.id.tv_invoice_detail_row_total);
        }
    }
}
