/*
 * Shows one inbox notification's message and time, taken from ParentController.controller when the
 * view is built; InboxFragment stores those values just before it loads this fragment.
 */
package com.priroren.pkbaseplanstockmanager.fragments.Inbox;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

public class InboxDetailFragment extends Fragment {
    private String inboxMessage=null;
    private String inboxTime=null;
    TextView tvInboxMessage,tvInboxTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inbox_detail_fragment, container,
                false);
        tvInboxMessage= view.findViewById(R.id.tvInboxDetailMessage);
        tvInboxTime= view.findViewById(R.id.tvInboxDetailTime);

        // Values are read once per view creation, so a later change to the controller is not shown
        // until the view is rebuilt.
        inboxMessage= ParentController.controller.getInboxMessage();
        inboxTime= ParentController.controller.getInboxDate();

        // A null value leaves the TextView with whatever text the layout gives it.
        if(inboxMessage!=null)
            tvInboxMessage.setText(inboxMessage);
        if(inboxTime!=null)
            tvInboxTime.setText(inboxTime);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
