/*
 * Shows payment records whose trashed column is 0 as a vertical list, or a no-invoice message when
 * there are none. onCreateView inflates the layout and stores the list and message views, and
 * onResume depends on those fields being set. Every resume runs the query again and rebuilds the
 * adapter, so the screen matches the table each time it comes back. The cast in onResume requires
 * the host activity to be a HomeManager, which supplies the action bar title.
 */
package com.priroren.pkbaseplanstockmanager.fragments.reports.paymentReports;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.adapters.payment.PaymentHistoryAdapter;
import com.priroren.pkbaseplanstockmanager.database.payment.PaymentTable;

import java.util.ArrayList;
import java.util.List;

public class PaymentHistoryFragment extends Fragment {
    RecyclerView recyclerView_payment_history;
    TextView tv_no_related_invoice;
    RecyclerView.LayoutManager layoutManager;
    PaymentHistoryAdapter adapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_history_fragment, container, false);
        recyclerView_payment_history = (RecyclerView) view.findViewById(R.id.recyclerView_payment_history);
        tv_no_related_invoice = (TextView) view.findViewById(R.id.tv_no_related_invoice);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeManager) getActivity()).getSupportActionBar().setTitle("Payment History");
        // The filter value "0" keeps only untrashed rows, and the list is copied into an ArrayList
        // that is handed to the adapter.
        List<PaymentTable> paymentTableList = PaymentTable.find(PaymentTable.class, "trashed = ?", "0");
        List<PaymentTable> invoiceList = new ArrayList<>(paymentTableList);
        if (invoiceList.size() > 0) {
            recyclerView_payment_history.setVisibility(View.VISIBLE);
            tv_no_related_invoice.setVisibility(View.GONE);
            // The layout manager and adapter are created fresh each time rather than kept from an
            // earlier resume.
            layoutManager = new LinearLayoutManager(getActivity());
            adapter = new PaymentHistoryAdapter(invoiceList, getActivity());
            recyclerView_payment_history.setLayoutManager(layoutManager);
            recyclerView_payment_history.setHasFixedSize(true);
            recyclerView_payment_history.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // In the empty case the list is hidden and the message shown, which undoes the visible
            // list left by an earlier resume that had rows.
            recyclerView_payment_history.setVisibility(View.GONE);
            tv_no_related_invoice.setVisibility(View.VISIBLE);
        }
    }
}
