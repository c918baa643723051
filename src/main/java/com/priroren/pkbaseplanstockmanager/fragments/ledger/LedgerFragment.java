/*
 * Shows ledger entries passed in as JSON, narrowed to a selected date interval. onResume parses
 * the "json_ledger_list" argument, resets the interval to the device date and calls
 * manageRelatedInvoices. That method asks LedgerHelper for the interval's entries, combines them
 * with the parsed list, and either fills the RecyclerView or shows the empty-state text. Tapping
 * the included interval view opens IntervalDialog with the current label and dates; its observer
 * writes the chosen values back and reruns manageRelatedInvoices. onCreateView must run first,
 * since it binds the views and builds the progress dialog that the later calls use.
 */
package com.priroren.pkbaseplanstockmanager.fragments.ledger;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priroren.pkbaseplanstockmanager.JsonPojoClasses.LedgerConversion;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.adapters.ledgerAdapter.LedgerAdapter;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.dialog.IntervalDialog;
import com.priroren.pkbaseplanstockmanager.helpers.LedgerHelper;
import com.priroren.pkbaseplanstockmanager.interfaces.IntervalDialogObserver;
import com.priroren.pkbaseplanstockmanager.utility.Helper;

import java.util.ArrayList;
import java.util.List;

public class LedgerFragment extends Fragment {

    LinearLayout layout_related_invoices;
    LinearLayout layout_ledger_interval;
    TextView tv_ledger_no_related_invoice;
    View included_interval;
    TextView tv_interval_label;
    TextView tv_interval_dates;
    View view_bottom_recycler;
    RecyclerView ledger_recycler_view;
    ProgressDialog progressDialog;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Entries currently shown in the RecyclerView: the result of the latest manageRelatedInvoices
     * call, replaced on each call and read again by the delayed scroll.
     */
    List<LedgerTable> global_ledger_list = new ArrayList<>();
    /**
     * Ledger rows parsed from the "json_ledger_list" argument in onResume; every interval query is
     * combined with this list, so it must be filled before manageRelatedInvoices runs.
     */
    List<LedgerTable> received_ledger_list = new ArrayList<>();
    LedgerAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ledger_layout, container, false);

        included_interval = view.findViewById(R.id.included_interval);
        tv_interval_label = included_interval.findViewById(R.id.tv_interval_label);
        tv_interval_dates = included_interval.findViewById(R.id.tv_interval_dates);
        ledger_recycler_view = view.findViewById(R.id.ledger_recycler_view);
        tv_ledger_no_related_invoice = view.findViewById(R.id.tv_ledger_no_related_invoice);
        view_bottom_recycler = view.findViewById(R.id.view_bottom_recycler);

        layout_related_invoices = view.findViewById(R.id.layout_related_invoices);
        layout_ledger_interval = view.findViewById(R.id.layout_ledger_interval);

        // Built here and reused by manageRelatedInvoices, so that method can only run after
        // onCreateView.
        progressDialog = new ProgressDialog(getActivity());

        included_interval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dates text is written as "from - to" by both onResume and the observer
                // below; reading index 1 depends on that separator being present.
                String date_from = LedgerFragment.this.tv_interval_dates.getText().toString().split(" - ")[0];
                String date_to = LedgerFragment.this.tv_interval_dates.getText().toString().split(" - ")[1];

                IntervalDialog dialog = new IntervalDialog();
                Bundle args = new Bundle();
                args.putString("interval_label", LedgerFragment.this.tv_interval_label.getText().toString());
                args.putString("from_date", date_from);
                args.putString("to_date", date_to);
                dialog.setArguments(args);
                dialog.show(getActivity().getSupportFragmentManager(), "Interval Dialog");
                dialog.setCancelable(false);
                // The dialog reports the chosen range through this observer, which rewrites both
                // labels so the next click passes the new range back into the dialog, then
                // requeries with the slash-formatted dates.
                dialog.setObserver(new IntervalDialogObserver() {
                    @Override
                    public void onIntervalReceived(String interval_label, String from_date, String to_date) {
                        LedgerFragment.this.tv_interval_label.setText(interval_label);
                        LedgerFragment.this.tv_interval_dates.setText(from_date + " - " + to_date);
                        manageRelatedInvoices(Helper.getSlashFormattedDate(from_date), Helper.getSlashFormattedDate(to_date));


                    }
                });
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // On every resume the interval resets to a single day, with the device date as both ends,
        // and the argument list is parsed again, so a range picked in the dialog does not survive
        // a pause.
        String deviceDate = Helper.getDeviceDate();
        String toDate = Helper.getDeviceDate();
        tv_interval_dates.setText(Helper.getAbbreviatedDate(deviceDate) + " - " + Helper.getAbbreviatedDate(toDate));

        // Requires arguments holding "json_ledger_list"; Gson maps it onto LedgerConversion, whose
        // table list becomes the base set for filtering.
        String json_ledger_list = getArguments().getString("json_ledger_list");
        LedgerConversion ledgerConversion = new Gson().fromJson(json_ledger_list, LedgerConversion.class);
        received_ledger_list = ledgerConversion.getLedgerTableList();
        manageRelatedInvoices(deviceDate, toDate);
    }

    public void manageRelatedInvoices(String date_from, String date_to) {


        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();

        //fetched ledger list
        List<LedgerTable> interval_ledger = LedgerHelper.getLedgerIntervalList(date_from, date_to);
        // Only entries returned by getIntersection of the passed-in list and the interval query
        // are shown; a null or empty result takes the else branch.
        global_ledger_list = LedgerHelper.getIntersection(received_ledger_list, interval_ledger);


        if (global_ledger_list != null && global_ledger_list.size() > 0) {
            layout_related_invoices.setVisibility(View.VISIBLE);
            tv_ledger_no_related_invoice.setVisibility(View.GONE);


            // A fresh adapter and layout manager are set on each call rather than the old
            // adapter's list being updated.
            adapter = new LedgerAdapter(global_ledger_list, getActivity());
            layoutManager = new LinearLayoutManager(getActivity());
            ledger_recycler_view.setLayoutManager(layoutManager);
            ledger_recycler_view.setAdapter(adapter);
            ledger_recycler_view.setHasFixedSize(true);
            adapter.notifyDataSetChanged();

            // Scrolls to the last row, index size() - 1, which is at least 0 because this branch
            // needs a non-empty list; posting it with a 200 ms delay lets the newly set adapter
            // lay out first.
            view_bottom_recycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ledger_recycler_view.getLayoutManager().smoothScrollToPosition(ledger_recycler_view, null, global_ledger_list.size() - 1);
                }
            }, 200);

        } else {
            layout_related_invoices.setVisibility(View.GONE);
            tv_ledger_no_related_invoice.setVisibility(View.VISIBLE);
        }

        if (progressDialog.isShowing()) progressDialog.dismiss();
    }
}
