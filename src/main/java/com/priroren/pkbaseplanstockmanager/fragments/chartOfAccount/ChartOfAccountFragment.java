/*
 * Lists every chart-of-account entry in a grid, with a floating button that opens the add screen.
 * onResume reloads the whole table each time, so an account saved by the add screen appears once
 * it returns here. When the table is empty, the grid is hidden and the "no accounts" text is shown
 * instead.
 */
package com.priroren.pkbaseplanstockmanager.fragments.chartOfAccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.adapters.chartOfAccount.ChartOfAccountAdapter;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;

import java.util.ArrayList;
import java.util.List;

public class ChartOfAccountFragment extends Fragment {

    GridView chart_of_account_gridView;
    TextView tv_no_accounts;
    FloatingActionButton fab_chart_of_account;
    /**
     * Replaced on each resume that finds rows; kept as a field only between resumes.
     */
    ChartOfAccountAdapter adapter ;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chart_of_account_fragment,container,false);
        tv_no_accounts = (TextView) view.findViewById(R.id.tv_no_accounts);
        chart_of_account_gridView = (GridView) view.findViewById(R.id.chart_of_account_gridView);
        fab_chart_of_account = (FloatingActionButton) view.findViewById(R.id.fab_chart_of_account);

        // Opens the add screen, whose save then shows here through the reload in onResume.
        fab_chart_of_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentReplacer.loadAddChartOfAccountFragment(getActivity());
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeManager) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.st_chart_of_account_account_header));

        // Reads the full table with no filter or paging, in whatever order listAll returns.
        List<ChartOfAccountTable> chartOfAccountTableList = ChartOfAccountTable.listAll(ChartOfAccountTable.class);
        ArrayList chartOfaccountArrayList = new ArrayList(chartOfAccountTableList);
        // Both branches set both views, so the screen is right whichever state the previous resume
        // left them in.
        if (chartOfaccountArrayList.size() > 0) {
            adapter = new ChartOfAccountAdapter(chartOfaccountArrayList, getActivity());
            chart_of_account_gridView.setAdapter(adapter);
            chart_of_account_gridView.setVisibility(View.VISIBLE);
            tv_no_accounts.setVisibility(View.GONE);
        } else {
            chart_of_account_gridView.setVisibility(View.GONE);
            tv_no_accounts.setVisibility(View.VISIBLE);
        }
    }
}
