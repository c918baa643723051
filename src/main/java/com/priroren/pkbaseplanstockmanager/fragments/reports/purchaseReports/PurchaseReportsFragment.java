/*
 * Lists every purchase invoice whose trashed column is 0. The query runs and the adapter is
 * rebuilt on each resume, so invoices added or trashed elsewhere appear when the screen returns.
 * onCreateView must run first because it stores the RecyclerView that onResume fills. The action
 * bar title comes from a string resource and is set through the host, which must be a HomeManager.
 */
package com.priroren.pkbaseplanstockmanager.fragments.reports.purchaseReports;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.adapters.reports.Invoice_Adapter;
import com.priroren.pkbaseplanstockmanager.database.invoices.PurchaseInvoiceTable;
import com.priroren.pkbaseplanstockmanager.helpers.FireBaseAnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

public class PurchaseReportsFragment extends Fragment {
    RecyclerView purchase_invoice_recycler;
    RecyclerView.LayoutManager layoutManager;
    Invoice_Adapter adapter = null;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.purchase_reports_fragment, container, false);
        // This RecyclerView is the only view the screen keeps, and onResume fills it.
        purchase_invoice_recycler = (RecyclerView) view.findViewById(R.id.purchase_invoice_recycler);


        // sending firebase analytics
        FireBaseAnalyticsHelper.makeAnalyticsEvent(getActivity(), "8",
                "Purchase Report Seen", "String");

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeManager) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.st_purchase_reports_header));
        // The filter value "0" keeps only untrashed invoices, and the result is copied into a new
        // ArrayList for the adapter.
        List<PurchaseInvoiceTable> purchaseInvoiceTableList = PurchaseInvoiceTable.find(PurchaseInvoiceTable.class, "trashed = ?", "0");
        List<PurchaseInvoiceTable> invoiceList = new ArrayList<>(purchaseInvoiceTableList);
        // This screen has no empty-state view. When the list is empty the adapter is taken off,
        // so no rows set on an earlier resume stay shown.
        if (invoiceList.size() > 0) {
            // A new layout manager and adapter are made each time rather than updating the old
            // ones, so each resume shows only the latest query.
            layoutManager = new LinearLayoutManager(getActivity());
            adapter = new Invoice_Adapter(getActivity(), invoiceList);
            purchase_invoice_recycler.setLayoutManager(layoutManager);
            purchase_invoice_recycler.setHasFixedSize(true);
            purchase_invoice_recycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            purchase_invoice_recycler.setAdapter(null);
        }
    }
}
