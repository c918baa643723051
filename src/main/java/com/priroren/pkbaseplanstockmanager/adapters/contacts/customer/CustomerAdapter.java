/*
 * Binds a list of ContactsTable customer records to a grid, one inflated row per entry, reusing
 * rows through a ViewHolder kept in each row's tag. Each row shows the name, the country code
 * joined with the number, the balance, a Receivable or Payable label and a picture or placeholder.
 * Tapping any row except position 0 opens the single customer screen and publishes that row's
 * position and id on ParentController.controller. Long-pressing such a row asks for confirmation,
 * marks the record trashed, and removes the same index from both customer cache lists in
 * ParentController.cacheData, which the adapter then takes as its list.
 */
package com.priroren.pkbaseplanstockmanager.adapters.contacts.customer;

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

/***
 * this class will populate the ui of the customer grid view
 **/
public class CustomerAdapter extends BaseAdapter
{

    /**
     * Backing list for the grid; after a deletion it is replaced by whatever getCustomerCacheList
     * returns.
     */
    List<ContactsTable> responseList;
    /**
     * Activity used for resources, inflation, image loading, the fragment manager and finding the
     * empty-list text view.
     */
    FragmentActivity context;

    public CustomerAdapter(List<ContactsTable> list, FragmentActivity mContext) {
        super();
        this.responseList = list;
        this.context = mContext;
    }

    public List<ContactsTable> getResponseList() {
        return responseList;
    }

    public void setResponseList(List<ContactsTable> responseList) {
        this.responseList = responseList;
    }

    @Override
    public int getCount() {
        // The count follows responseList, so a list swapped in through setResponseList appears
        // only after notifyDataSetChanged.
        return responseList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view = convertView;

        if (view == null) {

            // The layout is chosen only when a row is first inflated: a locale_code string
            // resource equal to "01", ignoring case, selects the _urdu variant, and recycled rows
            // keep the layout they were built with.
            int rowView = R.layout.customer_grid_row;

            if (context.getResources().getString(R.string.locale_code).equalsIgnoreCase("01")) {
                rowView = R.layout.customer_grid_row_urdu;
            }

            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(rowView, null);

            TextView tv_customer_grid_name = (TextView) view.findViewById(R.id.tv_customer_grid_name);
            TextView tv_customer_grid_number = (TextView) view.findViewById(R.id.tv_customer_grid_number);
            TextView tv_customer_grid_balance = (TextView) view.findViewById(R.id.tv_customer_grid_balance);
            TextView tv_customer_grid_status = (TextView) view.findViewById(R.id.tv_customer_grid_status);

            ImageView iv_customer_grid_pic = (ImageView) view.findViewById(R.id.iv_customer_grid_pic);

            ViewHolder viewHolder = new ViewHolder(tv_customer_grid_name, tv_customer_grid_number, tv_customer_grid_balance, tv_customer_grid_status, iv_customer_grid_pic);

            // Keeping the looked-up views in the tag means findViewById runs once per inflated row
            // rather than on every bind.
            view.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        holder.tv_customer_grid_name.setText(responseList.get(position).getSupptomerName());
        // Country code and number are joined with no separator, e.g. "+1" and "5550100" give
        // "+15550100"; a null from either getter makes concat throw.
        String contact = responseList.get(position).getCountry_code().concat(responseList.get(position).getNumber());
        holder.tv_customer_grid_number.setText(contact);
        holder.tv_customer_grid_balance.setText(responseList.get(position).getBalance());

        String balance_status = responseList.get(position).getBalanceStatus();



        // "Dr" and "Cr" are matched ignoring case. Any other value leaves the status text empty,
        // also on a recycled row.
        if (balance_status.equalsIgnoreCase("Dr")) {
            holder.tv_customer_grid_status.setText(" Receivable");
        } else if (balance_status.equalsIgnoreCase("Cr")) {
            holder.tv_customer_grid_status.setText(" Payable");
        } else {
            holder.tv_customer_grid_status.setText("");
        }

        // An empty image URI shows the placeholder, so a recycled row drops the image it showed
        // before, and any load of it still running.
        if (!responseList.get(position).getImage_uri().equalsIgnoreCase("")) {
            Helper.showImagePreview(responseList.get(position).getImage_uri(), holder.iv_customer_grid_pic, context);
        } else {
            Glide.clear(holder.iv_customer_grid_pic);
            holder.iv_customer_grid_pic.setImageResource(R.drawable.circularplaceholder);
        }


        // Both listeners are set again on every bind, replacing the ones left from the row's
        // previous position, and capture the final position parameter.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                // the first entry is not opened for editing
                if (position != 0) {
                    FragmentReplacer.loadSingleCustomerFragment(context);
                    // Publishes the tapped row's position and database id on the shared controller
                    // as the entry being edited.
                    ParentController.controller.setEditModeCustomerPosition(position);
                    ParentController.controller.setEditModeCustomerId(responseList.get(position).getId());
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {

                // Row 0 cannot be deleted either; true is still returned below, so the long press
                // is consumed.
                if (position != 0) {
                    final DeletionDialog dialog = new DeletionDialog();
                    dialog.show(context.getSupportFragmentManager(), "customer deletion Fragment");
                    dialog.setCancelable(true);
                    dialog.setDialogResumeListner(new SupplierDeletionListener() {

                        @Override
                        public void onDeletionResume(boolean deleteConfirmed) {

                            if (deleteConfirmed) {

                                // Soft delete: the record is looked up by id, flagged trashed and
                                // saved, not removed from the database.
                                ContactsTable contactsTable = ContactsTable.findById(ContactsTable.class, responseList.get(position).getId());
                                contactsTable.setTrashed(true);
                                contactsTable.save();

                                List<ContactsTable> contacts = ParentController.cacheData.getCustomerCacheList();

                                // remove(int) drops the element at this index, so this relies on
                                // the cache list having the same order as responseList; the names
                                // list loses the same index to stay parallel.
                                contacts.remove(position);
                                ParentController.cacheData.setCustomerCacheList(contacts);

                                List<String> customer_names = ParentController.cacheData.getCustomerCacheNamesList();
                                customer_names.remove(position);
                                ParentController.cacheData.setCustomerCacheNamesList(customer_names);

                                // Re-pointing the adapter at the updated cache before
                                // notifyDataSetChanged lets getCount and the rebinds see the
                                // shortened list.
                                setResponseList( ParentController.cacheData.getCustomerCacheList());

                                notifyDataSetChanged();

                                // When no customers remain, the activity's tv_no_customer view is
                                // made visible.
                                if (contacts.size() == 0) {
                                    TextView tv_no_customer = (TextView) context.findViewById(R.id.tv_no_customer);
                                    tv_no_customer.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                }
                // Returning true consumes the long press so the click listener does not also fire.
                return true;
            }
        });

        return view;
    }

    /**
     * Holds the five views of one inflated row; the fields are final because a row's views do not
     * change after inflation.
     */
    private class ViewHolder {

        private final TextView tv_customer_grid_name;
        private final TextView tv_customer_grid_number;
        private final TextView tv_customer_grid_balance;
        private final TextView tv_customer_grid_status;
        private final ImageView iv_customer_grid_pic;

        public ViewHolder(TextView tv_customer_grid_name, TextView tv_customer_grid_number, TextView tv_customer_grid_balance, TextView tv_customer_grid_status, ImageView iv_customer_grid_pic) {
            this.tv_customer_grid_name = tv_customer_grid_name;
            this.tv_customer_grid_number = tv_customer_grid_number;
            this.tv_customer_grid_balance = tv_customer_grid_balance;
            this.tv_customer_grid_status = tv_customer_grid_status;
            this.iv_customer_grid_pic = iv_customer_grid_pic;
        }

    }

}
