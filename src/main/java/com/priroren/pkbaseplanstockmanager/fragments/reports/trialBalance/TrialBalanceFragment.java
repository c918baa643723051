/*
 * Shows a trial balance screen as one scrolling list that holds every chart-of-account record
 * followed by every contact whose trashed column is 0, or a placeholder text when both sets are
 * empty. onCreateView inflates the layout and finds the list and placeholder views, then onResume
 * sets the action bar title and calls trialBalance to query and bind. Because the list is rebuilt
 * on each resume, records changed elsewhere appear when the user returns.
 */
package com.priroren.pkbaseplanstockmanager.fragments.reports.trialBalance;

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
import com.priroren.pkbaseplanstockmanager.adapters.reports.TrialBalanceAdapter;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;

import java.util.ArrayList;
import java.util.List;

public class TrialBalanceFragment extends Fragment{
    //variables for the trial balance fragment
    RecyclerView trial_balance_recycler_view;

    TrialBalanceAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    TextView tv_trial_balance_no_related_invoice;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //inflating the trial balance layout
        View view = inflater.inflate(R.layout.trial_balance_layout,container,false);
        //initializing the views
        trial_balance_recycler_view = (RecyclerView) view.findViewById(R.id.trial_balance_recycler_view);
        // Both views must be found here, because trialBalance uses them from onResume.
        tv_trial_balance_no_related_invoice = (TextView) view.findViewById(R.id.tv_trial_balance_no_related_invoice);
        return view;
    }

    @Override
    public void onResume() {
        // The cast below throws ClassCastException unless the host activity is a HomeManager.
        super.onResume();
        ((HomeManager) getActivity()).getSupportActionBar().setTitle("Trial Balance");
        //call trial balance method
        trialBalance();
    }
    /**
     * Uses a raw List so chart-of-account and contact records can share one list; the adapter
     * receives mixed element types.
     */
    public void trialBalance(){
        //accounts and contacts are shown together in one list
        List accountsList = new ArrayList<>();
        //Making a list of chart of account tables
        List<ChartOfAccountTable> _chartOfAccountTables = ChartOfAccountTable.listAll(ChartOfAccountTable.class);
        ArrayList<ChartOfAccountTable> chartOfAccountTables = new ArrayList<>(_chartOfAccountTables);

        //making a list of contact tables that are not trashed
        String whereCause = "trashed = ?";
        // Passing "0" for the trashed flag keeps only contacts that are not trashed.
        String[] whereArgs = new String[]{"0"};
        List<ContactsTable> _contactsTables = ContactsTable.find(ContactsTable.class,whereCause,whereArgs);
        ArrayList<ContactsTable>contactsTables = new ArrayList<>(_contactsTables);

        // Accounts go first, then contacts: with 3 accounts and 2 contacts, positions 0 to 2 are
        // accounts and 3 to 4 are contacts.
        accountsList.addAll(chartOfAccountTables);
        accountsList.addAll(contactsTables);


        // With no accounts and every contact trashed, the list is hidden and the placeholder is
        // shown instead.
        if (accountsList.size() > 0){
            tv_trial_balance_no_related_invoice.setVisibility(View.GONE);
            trial_balance_recycler_view.setVisibility(View.VISIBLE);
            // A new adapter and layout manager are made on every call, replacing the previous
            // ones.
            adapter = new TrialBalanceAdapter(accountsList,getActivity());
            layoutManager = new LinearLayoutManager(getActivity());
            trial_balance_recycler_view.setLayoutManager(layoutManager);
            trial_balance_recycler_view.setHasFixedSize(true);
            trial_balance_recycler_view.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }else{
            tv_trial_balance_no_related_invoice.setVisibility(View.VISIBLE);
            trial_balance_recycler_view.setVisibility(View.GONE);
        }
    }
}
