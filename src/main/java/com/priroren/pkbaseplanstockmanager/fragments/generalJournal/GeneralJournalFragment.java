/*
 * Shows the general journal rows as a vertical list, or a "no entries found" message when there
 * are none. onCreateView inflates the layout and looks up its two views once. onResume reads the
 * data again each time it runs, so returning to this screen shows rows saved in the meantime.
 * onResume also sets the action bar title through the host activity, which must be a HomeManager
 * or the cast fails.
 */
package com.priroren.pkbaseplanstockmanager.fragments.generalJournal;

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
import com.priroren.pkbaseplanstockmanager.adapters.generalJournal.GeneralJournalAdapter;
import com.priroren.pkbaseplanstockmanager.database.generalJournal.GeneralJournalTable;
import com.priroren.pkbaseplanstockmanager.helpers.FireBaseAnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

public class GeneralJournalFragment extends Fragment {

    /**
     * Shown only while the journal is empty; onResume toggles it and the list together, so exactly
     * one of the two is visible.
     */
    TextView tv_no_entries_found;
    RecyclerView recyclerView_general_journal;
    RecyclerView.LayoutManager layoutManager;
    GeneralJournalAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.general_journal_fragment, container, false);

        // initialize all views
        recyclerView_general_journal = view.findViewById(R.id.recyclerView_general_journal);
        // Both lookups must happen here, before onResume uses these fields.
        tv_no_entries_found = view.findViewById(R.id.tv_no_entries_found);

        // firebase analytics
        FireBaseAnalyticsHelper.makeAnalyticsEvent(getActivity(),"8","General Journal Seen","String");

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // set title
        ((HomeManager) getActivity()).getSupportActionBar()
                .setTitle(getResources().getString(R.string.st_general_journal_header));
        // 1. get all transactions
        List<GeneralJournalTable> transactions = GeneralJournalTable.listAll(GeneralJournalTable.class);
        // A new ArrayList built from the loaded rows, so the adapter holds a list this fragment
        // created rather than the one listAll returned.
        List<GeneralJournalTable> journalEntries = new ArrayList<>(transactions);
        // 2. show them in recycler view
        if (journalEntries.size() > 0){
            recyclerView_general_journal.setVisibility(View.VISIBLE);
            tv_no_entries_found.setVisibility(View.GONE);
            // A new layout manager and adapter are built on every resume that finds rows,
            // replacing any set by an earlier resume.
            layoutManager = new LinearLayoutManager(getActivity());
            adapter = new GeneralJournalAdapter(journalEntries, getActivity());
            recyclerView_general_journal.setLayoutManager(layoutManager);
            recyclerView_general_journal.setAdapter(adapter);
            recyclerView_general_journal.setHasFixedSize(true);
            adapter.notifyDataSetChanged();
        }else{
            // No rows: the list is hidden so rows shown by an earlier resume do not stay on
            // screen.
            recyclerView_general_journal.setVisibility(View.GONE);
            tv_no_entries_found.setVisibility(View.VISIBLE);
        }
    }
}
