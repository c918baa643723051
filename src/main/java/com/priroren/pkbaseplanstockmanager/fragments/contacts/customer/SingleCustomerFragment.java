/*
 * Shows one customer's details. When the view is built, it picks the locale-specific balance
 * layout and wires the edit icon. On each resume it reloads the customer whose id
 * ParentController.controller holds, then fills in the image, balance and name. It also loads that
 * customer's ledger entries into a nested ledger fragment. The controller must hold the id of an
 * existing customer before onResume runs.
 */
package com.priroren.pkbaseplanstockmanager.fragments.contacts.customer;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.adapters.ledgerAdapter.LedgerAdapter;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.ArrayList;
import java.util.List;

public class SingleCustomerFragment extends Fragment {

    RecyclerView.LayoutManager layoutManager;
    LedgerAdapter adapter;
    TextView tv_single_customer_balance, tv_single_customer_name;
    ImageView iv_single_customer_image,iv_single_customer_edit;
    /**
     * Reloaded in every onResume and read by manageRelatedInvoices, so that method must only run
     * after this is assigned.
     */
    ContactsTable customerObject;
    View single_customer_includable,single_customer_includable_urdu;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.single_customer_fragment, container, false);
        single_customer_includable = view.findViewById(R.id.single_customer_includable);
        single_customer_includable_urdu = view.findViewById(R.id.single_customer_includable_urdu);
        // Locale code "01" shows the Urdu variant of the balance layout
        if (getResources().getString(R.string.locale_code).equalsIgnoreCase("01")) {
            single_customer_includable_urdu.setVisibility(View.VISIBLE);
            single_customer_includable.setVisibility(View.GONE);
            // Both includes contain a view with this same id, so the lookup is scoped to the
            // visible include rather than to the root view.
            tv_single_customer_balance = single_customer_includable_urdu.findViewById(R.id.tv_single_customer_balance);
        }else {
            single_customer_includable_urdu.setVisibility(View.GONE);
            single_customer_includable.setVisibility(View.VISIBLE);
            tv_single_customer_balance = single_customer_includable.findViewById(R.id.tv_single_customer_balance);
        }
        iv_single_customer_image = view.findViewById(R.id.iv_single_customer_image);
        iv_single_customer_edit = view.findViewById(R.id.iv_single_customer_edit);
        tv_single_customer_name = view.findViewById(R.id.tv_single_customer_name);
        iv_single_customer_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add-customer screen is reused for editing; the shared controller's edit-mode
                // flag marks this switch as an edit.
                FragmentReplacer.loadCustomerAddNewFragment(getActivity());
                ParentController.controller.setCustomerEditMode(true);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeManager) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.st_customer_single_header));
        // Looked up here rather than in onCreateView, so the shown data is read from the database
        // again each time the fragment returns to the foreground.
        customerObject = ContactsTable.findById(ContactsTable.class, Long.valueOf(ParentController.controller.getEditModeCustomerId()));
        manageRelatedInvoices();

        if (customerObject.getImage_uri().equals("")) {
            Helper.showImagePreview(String.valueOf(Uri.parse("android.resource://" + getActivity().getResources().getResourcePackageName(R.drawable.pic_replacer)
                    + '/' + getActivity().getResources().getResourceTypeName(R.drawable.pic_replacer) + '/' + getActivity().getResources().getResourceEntryName(R.drawable.pic_replacer))),
                    iv_single_customer_image, getActivity());
        } else {
            Helper.showImagePreview(customerObject.getImage_uri(), iv_single_customer_image, getActivity());
        }
        if (customerObject.getBalance().equals("")) {
            tv_single_customer_balance.setText("0");
        } else {
            // Minus signs are stripped so only the magnitude shows, for example "-1,500" becomes
            // "1,500"; the balance direction is conveyed by the colour set below.
            tv_single_customer_balance.setText(Helper.getFormattedAmount(getActivity(),customerObject.getBalance()).replaceAll("-", ""));
        }

        // Dr makes the balance green and Cr makes it red; any other status leaves the colour from
        // the layout.
        if (customerObject.getBalanceStatus().equalsIgnoreCase("Dr")) {
            tv_single_customer_balance.setTextColor(getActivity().getResources().getColor(R.color.greenish));
        } else if (customerObject.getBalanceStatus().equalsIgnoreCase("Cr")) {
            tv_single_customer_balance.setTextColor(getActivity().getResources().getColor(R.color.reddish));
        }

        // The name is only set when non-empty, so an empty name keeps the layout's default text.
        if(!customerObject.getSupptomerName().equalsIgnoreCase("")){
            tv_single_customer_name.setText(customerObject.getSupptomerName());
        }
    }

    /**
     * Finds ledger rows whose account_id is "cont:" plus the customer id (id 7 gives "cont:7"). It
     * copies them into the ArrayList type that loadLedgerFragment takes and shows them in
     * frame_single_customer.
     */
    public void manageRelatedInvoices() {
        String customerId= String.valueOf(customerObject.getId());
        List<LedgerTable> ledgerList = LedgerTable.find(LedgerTable.class, "account_id = ?", "cont:"+customerId);
        ArrayList<LedgerTable> ledgerDbList = new ArrayList<LedgerTable>(ledgerList);
        FragmentReplacer.loadLedgerFragment(getActivity(),ledgerDbList,R.id.frame_single_customer);
    }
}
