/*
 * Shows the ledger of one chart-of-account entry. onResume reads the "account_id" argument, loads
 * that account to put its head in the title, and fetches the ledger rows whose account_id column
 * equals "coa:" plus the id, the same prefix used when an account is created. It then hands them
 * to FragmentReplacer to display inside frame_chart_of_account_detail. The query runs on every
 * resume, so entries added elsewhere show when the user returns.
 */
package com.priroren.pkbaseplanstockmanager.fragments.chartOfAccount;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;

import java.util.ArrayList;
import java.util.List;

public class ChartOfAccountDetailFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chart_of_account_detail_fragment,container,false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The caller must set arguments; a missing key reads as 0.
        long accountId = getArguments().getLong("account_id");

        ChartOfAccountTable chartOfAccountTable  = ChartOfAccountTable.findById(ChartOfAccountTable.class,accountId);
        ((HomeManager)getActivity()).getSupportActionBar().setTitle(chartOfAccountTable.getAccount_head()+" Ledger");
        // The ledger's account_id is a text key, so the numeric id is turned into "coa:" plus its
        // decimal form, e.g. 7 becomes "coa:7".
        List<LedgerTable> ledgerTableList = LedgerTable.find(LedgerTable.class,"account_id = ?","coa:"+String.valueOf(accountId));
        // The rows are copied into a plain ArrayList because that is what loadLedgerFragment is
        // given.
        ArrayList ledgerArrayList = new ArrayList(ledgerTableList);

        FragmentReplacer.loadLedgerFragment(getActivity(),ledgerArrayList, R.id.frame_chart_of_account_detail);
    }
}
