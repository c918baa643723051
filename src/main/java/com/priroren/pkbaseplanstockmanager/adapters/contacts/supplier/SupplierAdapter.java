/*
 * Fills a grid of supplier contacts from a list of ContactsTable rows, reusing row views through a
 * ViewHolder kept in each view's tag. Each bind writes name, country code plus number, balance, a
 * Receivable or Payable label and a picture. It then attaches fresh click and long-click handlers
 * bound to that position. A tap opens the single-supplier screen and records the supplier's id and
 * position in ParentController.controller. A long press on any row but the first asks for
 * confirmation, marks the contact trashed, removes that index from ParentController.cacheData's
 * supplier and name lists, and redraws from the cache list.
 */
package com.priroren.pkbaseplanstockmanager.adapters.contacts.supplier;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.dialog.DeletionDialog;
import com.priroren.pkbaseplanstockmanager.interfaces.SupplierDeletionListener;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.List;

public class SupplierAdapter extends BaseAdapter {
    /**
     * Replaced wholesale by setResponseList; getCount and every bind read whatever list is
     * current.
     */
    List<ContactsTable> responseList;
    FragmentActivity context;

    public SupplierAdapter(List<ContactsTable> responseList, FragmentActivity context) {
        this.responseList = responseList;
        this.context = context;
    }

    public List<ContactsTable> getResponseList() {
        return responseList;
    }

    /**
     * Only swaps the reference; the grid redraws only after notifyDataSetChanged, which the
     * deletion path calls straight after.
     */
    public void setResponseList(List<ContactsTable> responseList) {
        this.responseList = responseList;
    }

    @Override
    public int getCount() {
        return responseList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed, because getView and both handlers read responseList by
        // position themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // The layout is chosen on every call but used only when a new view is inflated; a recycled
        // view keeps the layout it was made with.
        int layout_id = R.layout.supplier_grid_row;

        if (this.context.getResources().getString(R.string.locale_code).equalsIgnoreCase("01")) {
            layout_id = R.layout.supplier_grid_row_urdu;
        }

        if (view == null) {
            // The child views are looked up once, when the row is first inflated, and kept in the
            // tag; later binds of the same view reuse them.
            view = LayoutInflater.from(this.context).inflate(layout_id, null);
            TextView tv_supplier_grid_name = (TextView) view.findViewById(R.id.tv_supplier_grid_name);
            TextView tv_supplier_grid_number = (TextView) view.findViewById(R.id.tv_supplier_grid_number);
            TextView tv_supplier_grid_balance = (TextView) view.findViewById(R.id.tv_supplier_grid_balance);
            TextView tv_supplier_grid_status = (TextView) view.findViewById(R.id.tv_supplier_grid_status);
            ImageView iv_supplier_grid_pic = (ImageView) view.findViewById(R.id.iv_supplier_grid_pic);
            view.setTag(new ViewHolder(tv_supplier_grid_name, tv_supplier_grid_number, tv_supplier_grid_balance, tv_supplier_grid_status, iv_supplier_grid_pic));
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        holder.tv_supplier_grid_name.setText(this.responseList.get(position).getSupptomerName());

        String full_number;
        // Country code and number are joined with no separator, so "+44" and "12345" give
        // "+4412345".
        full_number = this.responseList.get(position).getCountry_code().concat(responseList.get(position).getNumber());
        holder.tv_supplier_grid_number.setText(full_number);
        holder.tv_supplier_grid_balance.setText(this.responseList.get(position).getBalance());

        String balance_status = this.responseList.get(position).getBalanceStatus();
        // Only "Dr" and "Cr" (case ignored) set the status. Any other value leaves it empty, also
        // on a recycled row.
        if (balance_status.equalsIgnoreCase("Dr")) {
            holder.tv_supplier_grid_status.setText(" Receivable");
        } else if (balance_status.equalsIgnoreCase("Cr")) {
            holder.tv_supplier_grid_status.setText(" Payable");
        } else {
            holder.tv_supplier_grid_status.setText("");
        }

        //*** Loading picture in preview ***//
        // An empty image URI shows the placeholder, so a recycled row drops the image it showed
        // before, and any load of it still running.
        if (!this.responseList.get(position).getImage_uri().equalsIgnoreCase("")) {
            Helper.showImagePreview(this.responseList.get(position).getImage_uri(), holder.iv_supplier_grid_pic, context);
        } else {
            Glide.clear(holder.iv_supplier_grid_pic);
            holder.iv_supplier_grid_pic.setImageResource(R.drawable.circularplaceholder);
        }

        //*** onItem Click ***//
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A supplier whose name contains "Walk-In" (case-sensitive) does not open the edit
                // screen.
                if (!responseList.get(position).getSupptomerName().contains("Walk-In")) {
                    FragmentReplacer.loadSingleSupplierFragment(context);
                    ParentController.controller.setEditModeSupplierId(responseList.get(position).getId());
                    ParentController.controller.setEditModeSupplierPosition(position);
                }
            }
        });

        //*** call longClick item ***///
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The row at position 0 cannot be deleted, but the long press is still consumed.
                if (position != 0) {
                    DeletionDialog supplierdeletionFragment = new DeletionDialog();
                    supplierdeletionFragment.show(context.getSupportFragmentManager(), "supplier deletion Fragment");
                    supplierdeletionFragment.setCancelable(true);

                    supplierdeletionFragment.setDialogResumeListner(new SupplierDeletionListener() {
                        public void onDeletionResume(boolean confirmSupplierDalete) {
                            if (confirmSupplierDalete == true) {

                                //*** delete comands here ***//
                                ContactsTable contactsTable = ContactsTable.findById(ContactsTable.class, responseList.get(position).getId());
                                contactsTable.setTrashed(true);
                                contactsTable.save();

                                //*** remove data from cache ***//
                                List<ContactsTable> cacheSupplierList = ParentController.cacheData.getSupplierCacheList();
                                // Both cache lists are trimmed by index, so they must hold
                                // suppliers and names in the same order as responseList for the
                                // same supplier to leave all of them.
                                cacheSupplierList.remove(position);
                                ParentController.cacheData.setSupplierCacheList(cacheSupplierList);

                                List<String> cacheSupplierNamesList = ParentController.cacheData.getSupplierCacheNamesList();
                                cacheSupplierNamesList.remove(position);
                                ParentController.cacheData.setSupplierCacheNamesList(cacheSupplierNamesList);

                                // After a deletion the adapter shows the cache list itself, so the
                                // grid and the cache then share one list.
                                setResponseList(ParentController.cacheData.getSupplierCacheList());
                                notifyDataSetChanged();

                                // When the last supplier is gone, the activity's empty-state text
                                // is made visible; nothing here hides it again.
                                if (cacheSupplierList.size() == 0) {
                                    TextView tv_no_supplier = (TextView) context.findViewById(R.id.tv_no_supplier);
                                    tv_no_supplier.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    });
                }

                // Returning true consumes the long press, so the tap handler does not also run for
                // it.
                return true;
            }
        });
        return view;
    }


    private class ViewHolder {
        private final TextView tv_supplier_grid_name, tv_supplier_grid_number, tv_supplier_grid_balance, tv_supplier_grid_status;
        private final ImageView iv_supplier_grid_pic;

        public ViewHolder(TextView tv_supplier_grid_name, TextView tv_supplier_grid_number, TextView tv_supplier_grid_balance, TextView tv_supplier_grid_status, ImageView iv_supplier_grid_pic) {
            this.tv_supplier_grid_name = tv_supplier_grid_name;
            this.tv_supplier_grid_number = tv_supplier_grid_number;
            this.tv_supplier_grid_balance = tv_supplier_grid_balance;
            this.tv_supplier_grid_status = tv_supplier_grid_status;
            this.iv_supplier_grid_pic = iv_supplier_grid_pic;
        }
    }
}
