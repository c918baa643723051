/*
 * RecyclerView adapter that fills a dialog list with contacts, showing each one's name, its
 * country code joined to its number, and either its stored image or a placeholder drawable. The
 * constructor takes the contact list and the hosting activity; setResponseList only swaps the list
 * reference. A tap on a row passes the row position and that contact's database id to the observer
 * set through setSupplierDialogObserver, if one is set.
 */
package com.priroren.pkbaseplanstockmanager.adapters.supptomerDialog;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.interfaces.SupplierDialogObserver;
import com.priroren.pkbaseplanstockmanager.utility.Helper;

import java.util.List;

public class SupplierDialogAdapter extends RecyclerView.Adapter<SupplierDialogAdapter.UserListViewHolder>  {


    
    /**
     * Backing rows; binding, item count and clicks all read this one field, so a click uses
     * whatever list is current when the tap happens.
     */
    List<ContactsTable> responseList;
    /**
     * Activity used to look up resources and handed to the Helper image loaders.
     */
    FragmentActivity context;
    /**
     * Optional listener; while it is null, row taps are ignored.
     */
    SupplierDialogObserver supplierDialogObserver;

    public SupplierDialogObserver getSupplierDialogObserver() {
        return supplierDialogObserver;
    }

    public void setSupplierDialogObserver(SupplierDialogObserver supplierDialogObserver) {
        this.supplierDialogObserver = supplierDialogObserver;
    }

    public List<ContactsTable> getResponseList() {
        return responseList;
    }

    public void setResponseList(List<ContactsTable> responseList) {
        this.responseList = responseList;
    }

    public SupplierDialogAdapter(List<ContactsTable> responseList,FragmentActivity context) {
        this.responseList = responseList;
        this.context = context;
        // The stable ids are the row positions returned by getItemId, not database ids.
        setHasStableIds(true);
    }

    @Override
    public UserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.supplier_dialog_row, parent,false);
        UserListViewHolder rcv = new UserListViewHolder(view);
        return rcv;
    }

    @Override
    public void onBindViewHolder(UserListViewHolder holder, int position) {

        holder.supplier_dialog_row_name.setText(responseList.get(position).getSupptomerName());

        // Country code and number are joined with no separator, e.g. "+44" and "12345" give
        // "+4412345".
        String number = responseList.get(position).getCountry_code().concat(responseList.get(position).getNumber());

        holder.supplier_dialog_row_number.setText(number);


        // An empty image_uri selects the placeholder branch; any other value goes to Helper as a
        // round image source.
        if (!responseList.get(position).getImage_uri().equalsIgnoreCase("")){

            Helper.showRoundImagePreview(context,responseList.get(position).getImage_uri(),holder.supplier_dialog_row_image);

        }else {

            Uri supplierImage = Uri.parse("android.resource://"
                    +context.getResources().getResourcePackageName(com.priroren.pkbaseplanstockmanager.R.drawable.circularplaceholder)+'/'+
                    context.getResources().getResourceTypeName(com.priroren.pkbaseplanstockmanager.R.drawable.circularplaceholder)+'/'+
                    context.getResources().getResourceEntryName(com.priroren.pkbaseplanstockmanager.R.drawable.circularplaceholder));

           String img = String.valueOf(supplierImage);

            // The placeholder goes through showImagePreview, not the round variant, with a
            // different argument order.
            Helper.showImagePreview(img,holder.supplier_dialog_row_image,context);
        }


    }


    @Override
    public int getItemCount() {
        return responseList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports its own view type, so a holder is reused only for the same
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class UserListViewHolder extends RecyclerView.ViewHolder {


        TextView supplier_dialog_row_name,supplier_dialog_row_number;
        ImageView supplier_dialog_row_image;

        public UserListViewHolder(View itemView) {
            super(itemView);

            supplier_dialog_row_name = itemView.findViewById(R.id.supplier_dialog_row_name);
            supplier_dialog_row_image = itemView.findViewById(R.id.supplier_dialog_row_image);
            supplier_dialog_row_number = itemView.findViewById(R.id.supplier_dialog_row_number);

            // The listener is attached once per holder and reads getAdapterPosition at tap time,
            // so it follows the holder's current row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (supplierDialogObserver !=null){

                        supplierDialogObserver.onItemClicked(getAdapterPosition(),responseList.get(getAdapterPosition()).getId());

                    }
                }
            });

        }
    }
}
