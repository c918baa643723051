/*
 * Shows a grid of invoice lines that can be returned, from either a sales invoice or a purchase
 * invoice, depending on which constructor built it. Each constructor sets one of isSale or
 * isPurchase and leaves the other list null, and getCount and getView branch on these flags to
 * read the matching list. Each cell shows the product name, the value part of the quantity, the
 * formatted price (sales) or cost (purchase), and the product image, with a bundled icon as
 * fallback. Tapping a cell passes both flags and the cell position to
 * FragmentReplacer.loadInvoiceReturnProductFragment.
 */
package com.priroren.pkbaseplanstockmanager.adapters.returnInvoice;

import android.content.ContentResolver;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.PurchaseTable;
import com.priroren.pkbaseplanstockmanager.database.SalesTable;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;

import java.util.List;

public class InvoiceReturnOptionAdapter extends BaseAdapter {

    FragmentActivity context;
    List<SalesTable> salesInvoiceList;
    List<PurchaseTable> purchaseInvoiceList;
    /**
     * Only the constructor sets these flags. The list setters leave them alone, so setting the
     * list of the other kind does not change what is shown.
     */
    boolean isSale = false;
    boolean isPurchase=false;

    /**
     * The parameter order differs between the two constructors because List<PurchaseTable> and
     * List<SalesTable> erase to the same type, so they could not overload on the list type alone.
     */
    public InvoiceReturnOptionAdapter(FragmentActivity context, List<PurchaseTable> purchaseInvoiceList) {
        this.purchaseInvoiceList = purchaseInvoiceList;
        this.context = context;
        isPurchase = true;
    }

    public InvoiceReturnOptionAdapter( List<SalesTable> salesInvoiceList, FragmentActivity context) {
        this.salesInvoiceList = salesInvoiceList;
        this.context = context;
        isSale = true;
    }

    public List<SalesTable> getSalesInvoiceList() {
        return salesInvoiceList;
    }

    public void setSalesInvoiceList(List<SalesTable> salesInvoiceList) {
        this.salesInvoiceList = salesInvoiceList;
    }

    public List<PurchaseTable> getPurchaseInvoiceList() {
        return purchaseInvoiceList;
    }

    public void setPurchaseInvoiceList(List<PurchaseTable> purchaseInvoiceList) {
        this.purchaseInvoiceList = purchaseInvoiceList;
    }

    @Override
    public int getCount() {
        // Purchase is checked first, and with neither flag set the grid is empty. The list for the
        // active mode must be non-null, or size() throws.
        return isPurchase ? purchaseInvoiceList.size() : isSale ?  salesInvoiceList.size(): 0;
    }

    @Override
    public Object getItem(int position) {
        // Rows can't be fetched through getItem; callers reach the data through the list getters
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // A view is inflated only when the grid has none to recycle. Its child views are looked up
        // once and kept in a ViewHolder tag, so later binds skip findViewById.
        if (view == null) {
            LayoutInflater inflate = LayoutInflater.from(context);
            view = inflate.inflate(R.layout.invoice_return_option_grid_row, null);

            TextView tv_return_sale_option_grid_name = (TextView) view.findViewById(R.id.tv_return_sale_option_grid_name);
            TextView tv_return_sale_option_grid_stock = (TextView) view.findViewById(R.id.tv_return_sale_option_grid_stock);
            TextView tv_return_sale_option_grid_total = (TextView) view.findViewById(R.id.tv_return_sale_option_grid_total);
            ImageView iv_return_sale_option_grid_photo = (ImageView) view.findViewById(R.id.iv_return_sale_option_grid_photo);

            // The total view is passed in as the holder's price slot, which is the slot filled
            // with the formatted price or cost below.
            view.setTag(new ViewHolder(tv_return_sale_option_grid_name, tv_return_sale_option_grid_stock, tv_return_sale_option_grid_total, iv_return_sale_option_grid_photo));

        }

        ViewHolder holder = (ViewHolder) view.getTag();
        if(isSale){
            holder.tv_return_sale_option_grid_name.setText(salesInvoiceList.get(position).getProduct_name());
            // For "2-5" the split gives ["2","5"] and "5" is shown, while a plain "5" gives one
            // part and is shown whole. For "1-2-3" this branch shows only "2".
            String quantity =salesInvoiceList.get(position).getQuantity();

            // Quantity may be stored as "<prefix>-<value>"; show only the value part
            if (salesInvoiceList.get(position).getQuantity().split("-").length>1){
                quantity =salesInvoiceList.get(position).getQuantity().split("-")[1];
            }else {
                quantity= salesInvoiceList.get(position).getQuantity();
            }

            holder.tv_return_sale_option_grid_stock.setText(quantity);
            // Sales cells show the line's price, formatted by Helper.getFormattedAmount with the
            // activity as context.
            holder.tv_return_sale_option_grid_price.setText( Helper.getFormattedAmount(context,salesInvoiceList.get(position).getPrice()));

            if(!salesInvoiceList.get(position).getImagrUrl().equalsIgnoreCase("")){
                Helper.showImagePreview(salesInvoiceList.get(position).getImagrUrl(),holder.iv_return_sale_option_grid_photo,context);
            }else {
                Helper.showImagePreview(String.valueOf(Uri.parse(
                        ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                                context.getResources().getResourcePackageName(R.drawable.item_icon_orange) + '/' +
                                context.getResources().getResourceTypeName(R.drawable.item_icon_orange) + '/' +
                                context.getResources().getResourceEntryName(R.drawable.item_icon_orange))),holder.iv_return_sale_option_grid_photo,context);
            }

        }else  if(isPurchase){
            holder.tv_return_sale_option_grid_name.setText(purchaseInvoiceList.get(position).getProduct_name());
            // As for sales, an edited "<prefix>-<value>" quantity shows its value part.
            String[] quantity = purchaseInvoiceList.get(position).getQuantity().split("-");
            // Taking the last part differs from the sales branch on three-part values: "1-2-3"
            // shows "3" here but "2" there.
            holder.tv_return_sale_option_grid_stock.setText(quantity[quantity.length - 1]);
            // Purchase cells show the line's cost, not a price, in the same price slot.
            holder.tv_return_sale_option_grid_price.setText(Helper.getFormattedAmount(context,purchaseInvoiceList.get(position).getCost()));

            if(!purchaseInvoiceList.get(position).getImagrUrl().equalsIgnoreCase("")){
                Helper.showImagePreview(purchaseInvoiceList.get(position).getImagrUrl(),holder.iv_return_sale_option_grid_photo,context);
            }else {
                Helper.showImagePreview(String.valueOf(Uri.parse(
                        ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                                context.getResources().getResourcePackageName(R.drawable.item_icon_orange) + '/' +
                                context.getResources().getResourceTypeName(R.drawable.item_icon_orange) + '/' +
                                context.getResources().getResourceEntryName(R.drawable.item_icon_orange))),holder.iv_return_sale_option_grid_photo,context);
            }
        }


        // The listener is set on every bind, not only at inflate, because a recycled view would
        // otherwise keep the position it was first bound to.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentReplacer.loadInvoiceReturnProductFragment(context,isSale,isPurchase, position);
            }

        });

        return view;
    }

    /**
     * Holds the cell's looked-up child views. It is stored as the view's tag and read back on each
     * bind.
     */
    private class ViewHolder {
        private final TextView tv_return_sale_option_grid_name;
        private final TextView tv_return_sale_option_grid_stock;
        private final TextView tv_return_sale_option_grid_price;
        private final ImageView iv_return_sale_option_grid_photo;

        public ViewHolder(TextView tv_return_sale_option_grid_name, TextView tv_return_sale_option_grid_stock, TextView tv_return_sale_option_grid_total, ImageView iv_return_sale_option_grid_photo) {
            this.tv_return_sale_option_grid_name = tv_return_sale_option_grid_name;
            this.tv_return_sale_option_grid_stock = tv_return_sale_option_grid_stock;
            this.tv_return_sale_option_grid_price = tv_return_sale_option_grid_total;
            this.iv_return_sale_option_grid_photo = iv_return_sale_option_grid_photo;
        }
    }
}
