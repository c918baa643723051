/*
 * Lists every sale invoice whose trashed column is 0. The invoices are reloaded from the database
 * on each resume, so invoices added or trashed elsewhere show on return. onCreateView binds the
 * recycler that onResume fills, so it must run first.
 */
package com.priroren.pkbaseplanstockmanager.fragments.reports.salesReports;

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
import com.priroren.pkbaseplanstockmanager.database.invoices.SaleInvoiceTable;
import com.priroren.pkbaseplanstockmanager.helpers.FireBaseAnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

public class SaleReportsFragment extends Fragment
{
    RecyclerView.LayoutManager layoutManager;
    Invoice_Adapter adapter = null;
    RecyclerView sale_invoice_recycler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.sale_reports_fragment, container, false);

        sale_invoice_recycler = (RecyclerView) v
                .findViewById(R.id.sale_invoice_recycler);
        // Logs one analytics event each time the view is created.
        FireBaseAnalyticsHelper.makeAnalyticsEvent(getActivity(), "8",
                "Sale Report Seen", "String");
        return v;
    }

    @Override
    public void onResume()
    {
        // The host activity must be HomeManager, since the title is set through a cast to it.
        super.onResume();

        ((HomeManager) getActivity()).getSupportActionBar().setTitle(
                getResources().getString(R.string.st_sale_reports_header));

        // The argument "0" matches rows whose trashed column is 0. The results are copied into a
        // new ArrayList, which is handed to Invoice_Adapter.
        String array[] = {"0"};
        List<SaleInvoiceTable> invoices = SaleInvoiceTable.find(SaleInvoiceTable.class, "trashed = ?", array);
        List<SaleInvoiceTable> sale_invoices_list = new ArrayList<>(invoices);

        // With no invoices the adapter is taken off, so no rows from an earlier resume stay shown.
        if (sale_invoices_list.size() > 0)
        {
            // A new layout manager and adapter are built on every resume that finds invoices,
            // rather than refreshing the old adapter.
            layoutManager = new LinearLayoutManager(getActivity());
            adapter = new Invoice_Adapter(sale_invoices_list, getActivity());
            sale_invoice_recycler.setLayoutManager(layoutManager);
            sale_invoice_recycler.setHasFixedSize(true);
            sale_invoice_recycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        else
        {
            sale_invoice_recycler.setAdapter(null);
        }
    }
}
