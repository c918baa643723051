/*
 * Shows suppliers from ParentController's cached list in a grid, with a floating button that opens
 * the add-supplier screen. The grid is rebuilt from the cache on every resume, so suppliers added
 * or edited on other screens appear on return. A null or empty cache, or an exception while
 * building the grid, shows the no-supplier text instead.
 */
package com.priroren.pkbaseplanstockmanager.fragments.contacts.supplier;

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
import com.priroren.pkbaseplanstockmanager.adapters.contacts.supplier.SupplierAdapter;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.List;

public class SupplierListFragment extends Fragment {

    GridView supplier_gridView;
    FloatingActionButton fab_supplier;
    TextView tv_no_supplier;
    SupplierAdapter supplierAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.supplier_list_fragment, container, false);

        supplier_gridView = (GridView) v.findViewById(R.id.supplier_gridView);
        fab_supplier = (FloatingActionButton) v.findViewById(R.id.fab_supplier);
        tv_no_supplier = (TextView) v.findViewById(R.id.tv_no_supplier);

        fab_supplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentReplacer.loadSupplierAddNewFragment(getActivity());
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeManager) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.st_supplier_list_header));
        List<ContactsTable> cache_supplier = null;
        try {
            cache_supplier = ParentController.cacheData.getSupplierCacheList();
            if (cache_supplier == null || cache_supplier.size() == 0) {
                tv_no_supplier.setVisibility(View.VISIBLE);
                supplier_gridView.setVisibility(View.GONE);
            } else {
                // A new adapter is built on each resume over the current cached list.
                supplierAdapter = new SupplierAdapter(cache_supplier, getActivity());
                supplier_gridView.setAdapter(supplierAdapter);
                tv_no_supplier.setVisibility(View.GONE);
                supplier_gridView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Only a NullPointerException shows a toast; any other exception just switches to the
            // empty state.
            if (e instanceof NullPointerException) {
                Toast.makeText(getActivity(), getResources().getString(R.string.st_supplier_no_Supplier), Toast.LENGTH_SHORT).show();
            }
            tv_no_supplier.setVisibility(View.VISIBLE);
            supplier_gridView.setVisibility(View.GONE);
        }
    }
}
