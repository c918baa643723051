/*
 * Shows the customers held in ParentController's in-memory cache as a grid, with a button that
 * opens the add-customer screen. The grid is rebuilt from the cache on every resume, so a customer
 * added or edited on that screen, which updates the cache, appears when the user returns.
 */
package com.priroren.pkbaseplanstockmanager.fragments.contacts.customer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.adapters.contacts.customer.CustomerAdapter;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.List;

public class CustomerListFragment extends Fragment {

    GridView customer_gridView;
    TextView tv_no_customer;
    CustomerAdapter customerAdapter;
    FloatingActionButton fab_customer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customer_list_fragment, container, false);
        customer_gridView = (GridView) view.findViewById(R.id.customer_gridView);
        fab_customer = (FloatingActionButton) view.findViewById(R.id.fab_customer);
        tv_no_customer = (TextView) view.findViewById(R.id.tv_no_customer);

        // Opens the add-customer screen through FragmentReplacer.
        fab_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentReplacer.loadCustomerAddNewFragment(getActivity());
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeManager) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.st_customer_list_header));

        try {
            List<ContactsTable> fetchedCustomerCacheData = ParentController.cacheData.getCustomerCacheList();
            // A null or empty cache shows the no-customer text instead of the grid.
            if (fetchedCustomerCacheData == null || fetchedCustomerCacheData.size() == 0) {
                tv_no_customer.setVisibility(View.VISIBLE);
                customer_gridView.setVisibility(View.GONE);
            } else {
                // A new adapter is made on each resume instead of refreshing the old one, so it
                // holds the current cache list.
                customerAdapter = new CustomerAdapter(fetchedCustomerCacheData, getActivity());
                customer_gridView.setAdapter(customerAdapter);
                tv_no_customer.setVisibility(View.GONE);
                customer_gridView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any failure falls back to the empty view. Only a NullPointerException, as when
            // cacheData itself is null, also shows a toast.
            if (e instanceof NullPointerException) {
                Toast.makeText(getActivity(), "No Customers Found", Toast.LENGTH_SHORT).show();
            }
            tv_no_customer.setVisibility(View.VISIBLE);
            customer_gridView.setVisibility(View.GONE);
        }
    }
}
