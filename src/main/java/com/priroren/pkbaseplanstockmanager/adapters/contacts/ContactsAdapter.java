/*
 * Shows contacts in a RecyclerView that supports paging: callers append pages with add or addAll
 * and put a progress row at the end with addLoadingFooter. The footer is an empty ContactsTable
 * held in the list, and getItemViewType treats the last position as the loading type while
 * isLoadingAdded is set, so the flag and the placeholder are added and removed together by
 * addLoadingFooter and removeLoadingFooter. Item rows show the name, the number with an optional
 * country code, a background colour by contact type and a profile image, and offer call, SMS and
 * edit actions.
 */
package com.priroren.pkbaseplanstockmanager.adapters.contacts;

import android.content.ContentResolver;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.helpers.CustomerSupportHelper;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ContactsTable> contactList;
    /**
     * View type values returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * True from addLoadingFooter until removeLoadingFooter or clear; while set, the last list
     * entry is drawn as the progress row.
     */
    private boolean isLoadingAdded = false;
    private FragmentActivity context;

    public List<ContactsTable> getContactList() {
        return contactList;
    }

    public void setContactList(List<ContactsTable> contactList) {
        this.contactList = contactList;
    }

    /**
     * Starts with an empty list so pages can be appended with add and addAll.
     */
    public ContactsAdapter(FragmentActivity context) {

        this.context = context;
        contactList = new ArrayList<>();
    }

    public ContactsAdapter(List<ContactsTable> contactList, FragmentActivity context) {
        this.contactList = contactList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Any view type other than the two constants leaves the holder null.
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View loadingView = inflater.inflate(R.layout.pagination_progress, parent, false);
                viewHolder = new LoadingViewHolder(loadingView);
                break;
        }

        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {

        View rowView = inflater.inflate(R.layout.row_contacts, parent, false);
        return new ContactsViewHolder(rowView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The loading footer's holder has no views, so only item rows are filled.
        if (getItemViewType(position) == ITEM) {


            ContactsViewHolder contactsViewHolder = (ContactsViewHolder) holder;

            String contact_number = contactList.get(position).getNumber();
            String contact_number_with_code = "";

            // A non-empty country code is joined with a hyphen, so code "44" and number "1234"
            // show as "44-1234"; with an empty code the number shows alone.
            if (!contactList.get(position).getCountry_code().equalsIgnoreCase("")) {
                contact_number_with_code = contactList.get(position).getCountry_code() + "-" + contact_number;
            }else
                contact_number_with_code = contact_number;
            contactsViewHolder.tv_row_contact_name.setText(contactList.get(position).getSupptomerName());
            contactsViewHolder.tv_row_contact_number.setText(contact_number_with_code);

            // Types are matched ignoring case; any type other than customer, supplier or employee
            // gets white, which also clears the colour a recycled row had before.
            if (contactList.get(position).getSupptomerType().equalsIgnoreCase("customer"))
                contactsViewHolder.lyt_contact_background.setBackgroundColor(context.getResources().getColor(R.color.contact_customer_background));
            else if (contactList.get(position).getSupptomerType().equalsIgnoreCase("supplier"))
                contactsViewHolder.lyt_contact_background.setBackgroundColor(context.getResources().getColor(R.color.contact_supplier_background));
            else if (contactList.get(position).getSupptomerType().equalsIgnoreCase("employee"))
                contactsViewHolder.lyt_contact_background.setBackgroundColor(context.getResources().getColor(R.color.contact_employee_background));
            else
                contactsViewHolder.lyt_contact_background.setBackgroundColor(context.getResources().getColor(R.color.white));


            // With no stored image URI, the built-in ic_profile drawable is shown through an
            // android.resource URI built from its package, type and entry names.
            if (!contactList.get(position).getImage_uri().equalsIgnoreCase("")) {

                Helper.showRoundImagePreview(context, contactList.get(position).getImage_uri(), contactsViewHolder.iv_row_contact_image);

            } else {
                Uri imageUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                        "://" + context.getResources().getResourcePackageName(R.drawable.ic_profile)
                        + '/' + context.getResources().getResourceTypeName(R.drawable.ic_profile)
                        + '/' + context.getResources().getResourceEntryName(R.drawable.ic_profile) );
                Helper.showImagePreview(String.valueOf(imageUri), contactsViewHolder.iv_row_contact_image, context);
            }

        }
    }

    @Override
    public int getItemCount() {
        return contactList == null ? 0 : contactList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position, and only while the footer flag is set, reports LOADING; every
        // other position is an item row.
        return (position == contactList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }


    /**
     * Appends at the end and notifies only that insertion, so the RecyclerView adds one row
     * instead of redrawing all of them.
     */
    public void add(ContactsTable contacts) {
        contactList.add(contacts);
        notifyItemInserted(contactList.size() - 1);
    }

    /**
     * Each contact goes through add, so there is one insertion notice per element.
     */
    public void addAll(List<ContactsTable> contacts) {
        for (ContactsTable result : contacts) {
            add(result);
        }
    }

    /**
     * The position comes from indexOf, which uses the element's equals; a contact not in the list
     * is ignored.
     */
    public void remove(ContactsTable contacts) {
        int position = contactList.indexOf(contacts);
        if (position > -1) {
            contactList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * The flag is cleared first, then entries are removed from the front one at a time, each with
     * its own removal notice, until the list is empty; the footer placeholder goes with them.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    /**
     * The flag is set before the placeholder is added so the new last position reports LOADING
     * when it is bound.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new ContactsTable());
    }

    /**
     * Removes whatever is last, expecting it to be the placeholder from addLoadingFooter; clearing
     * the flag first lets the new last entry bind as an ordinary row.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = contactList.size() - 1;
        ContactsTable item = getItem(position);

        if (item != null) {
            contactList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public ContactsTable getItem(int position) {
        return contactList.get(position);
    }


    /**
     * View Holders
     */
    protected class ContactsViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_row_contact_image;
        TextView tv_row_contact_name;
        TextView tv_row_contact_number;
        LinearLayout lyt_contact_row_sms, lyt_contact_row_call, lyt_contact_background;

        public ContactsViewHolder(View itemView) {
            super(itemView);

            iv_row_contact_image = (ImageView) itemView.findViewById(R.id.iv_row_contact_image);
            tv_row_contact_name  = (TextView)  itemView.findViewById(R.id.tv_row_contact_name);
            tv_row_contact_number = (TextView) itemView.findViewById(R.id.tv_row_contact_number);
            lyt_contact_background = (LinearLayout) itemView.findViewById(R.id.lyt_contact_background);
            lyt_contact_row_call = (LinearLayout) itemView.findViewById(R.id.lyt_contact_row_call);
            lyt_contact_row_sms = (LinearLayout) itemView.findViewById(R.id.lyt_contact_row_sms);

        // The call and SMS actions read the number from the row's text view at tap time, so they
        // receive the country-code form shown on screen.
        lyt_contact_row_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CustomerSupportHelper.openCallingApp(context,tv_row_contact_number.getText().toString());

            }
        });

            lyt_contact_row_sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    CustomerSupportHelper.openSmsApp(context, tv_row_contact_number.getText().toString(), "");
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only contacts whose type equals "nan", ignoring case, open the edit screen;
                    // any other type shows an "Already Tagged" toast instead.
                    if (contactList.get(getLayoutPosition()).getSupptomerType().equalsIgnoreCase("nan"))
                        FragmentReplacer.loadContactEditFragment(context, contactList.get(getLayoutPosition()).getId());
                    else
                        Toast.makeText(context,"Already Tagged", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }


    /**
     * Holder for the pagination_progress layout; it keeps no view references because the footer
     * row is never bound.
     */
    protected class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
