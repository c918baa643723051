/*
 * Lists stored inbox notifications in a RecyclerView, or shows an empty-state text when there are
 * none, rebuilding the list and adapter on every resume. Tapping a row copies its message and time
 * into ParentController.controller, marks the row read, and recounts unread rows to update the
 * toolbar badge. It then opens the detail fragment, which reads those controller values only when
 * its view is created, so the controller must be set before the detail fragment is loaded.
 */
package com.priroren.pkbaseplanstockmanager.fragments.Inbox;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.adapters.Inbox.InboxAdapter;
import com.priroren.pkbaseplanstockmanager.database.Inbox.InboxTable;
import com.priroren.pkbaseplanstockmanager.interfaces.ClickListner;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.ArrayList;
import java.util.List;

public class InboxFragment extends Fragment implements ClickListner {
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private TextView nullNotifications;
    /**
     * Snapshot of listAll taken on the last resume that found rows; it is left unchanged when the
     * table is empty.
     */
    List<InboxTable> inboxList;
    private InboxAdapter inboxAdapter;
public InboxFragment(){

}
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inbox_fragment, container,
                false);

        nullNotifications = (TextView) view.findViewById(R.id.null_notifications);
        recyclerView = (RecyclerView) view.findViewById(R.id.inbox_recyclerView);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        ((HomeManager)getActivity()).getSupportActionBar().setTitle("Notifications");

        // Rows are re-read on each resume so that notifications added or marked read while away
        // show up; with zero rows the recycler is hidden and the empty text is shown instead.
        if(InboxTable.listAll(InboxTable.class)!=null && InboxTable.listAll(InboxTable.class).size() >0) {
            recyclerView.setVisibility(View.VISIBLE);
            nullNotifications.setVisibility(View.GONE);
            inboxList = InboxTable.listAll(InboxTable.class);
            // The adapter gets its own copy of inboxList, so row positions match inboxList's order.
            ArrayList<InboxTable> self_rec_list = new ArrayList<>(inboxList);
            inboxAdapter = new InboxAdapter(self_rec_list, getActivity());
            layoutManager = new LinearLayoutManager(getActivity());

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(inboxAdapter);
            // Row taps come back to this fragment's onClick, which uses position for the message
            // and date and treats id as the InboxTable id to update.
            inboxAdapter.setClickListner(this);
        }
        else
        {
            recyclerView.setVisibility(View.GONE);
            nullNotifications.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(int position, long id) {
        // position indexes a fresh listAll result, so this relies on listAll returning rows in the
        // same order as when inboxList was built.
        ParentController.controller.setInboxMessage(InboxTable.listAll(InboxTable.class).get(position).getNotifyMesssage());
        ParentController.controller.setInboxDate(InboxTable.listAll(InboxTable.class).get(position).getNotifyTime());

        // The read flag is set on the row found by id, not by position, and is saved before the
        // unread count is taken, so the tapped message is already left out of that count.
        InboxTable inboxTable=InboxTable.findById(InboxTable.class,id);
        inboxTable.setReadFlag(true);
        inboxTable.save();

        //To show the count of unread messages
        Toolbar toolbar = (Toolbar)getActivity().findViewById(R.id.toolbar);
        LinearLayout badgeContainer = (LinearLayout) toolbar.findViewById(R.id.badgeContainer);
        TextView countTxt = (TextView) toolbar.findViewById(R.id.badge);

        String unreadWhere = "read_flag = ?";
        String[] unreadParams = {"0"};
        List<InboxTable> unreadInboxList = InboxTable.find(InboxTable.class, unreadWhere, unreadParams);

        // With unread rows left, the badge shows their count, so 3 unread of 5 shows "3"; with
        // none, the badge is hidden and its text reset to "0".
        if(unreadInboxList!=null && unreadInboxList.size()>0) {
            String unread_count = String.valueOf(InboxTable.find(InboxTable.class, unreadWhere, unreadParams).size());
            badgeContainer.setVisibility(View.VISIBLE);
            countTxt.setText(unread_count);
        }
        else
        {
            badgeContainer.setVisibility(View.GONE);
            countTxt.setText("0");
        }

        // Loaded last, after the controller holds this row's message and date, so the detail view
        // shows the tapped notification.
        FragmentReplacer.loadInboxDetailFragment(getActivity());
    }

    @Override
    public void onLongClick(int position) {
    }
}
