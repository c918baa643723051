/*
 * Shows stored inbox notifications in a RecyclerView, with unread rows in bold and read rows in
 * normal weight. Each row's holder sends a tap on the row to the optional ClickListner with the
 * row position and record id, and sends taps on either delete control to deleteNotification.
 * Deleting removes the record from the database, reloads the adapter's list from the whole table
 * and refreshes the unread badge in the activity's toolbar. The adapter therefore needs the
 * hosting activity's layout to hold the toolbar and badge views.
 */
package com.priroren.pkbaseplanstockmanager.adapters.Inbox;

import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.Inbox.InboxTable;
import com.priroren.pkbaseplanstockmanager.interfaces.ClickListner;

import java.util.ArrayList;
import java.util.List;

public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.MyViewHolder> {

    /**
     * Used only by deleteNotification to find the toolbar badge views, so it must be the activity
     * whose layout holds that toolbar.
     */
    FragmentActivity context;
    List<InboxTable> inboxTableList;
    /**
     * Optional; row taps do nothing while it is null.
     */
    ClickListner clickListner;

    public List<InboxTable> getInboxTableList() {
        return inboxTableList;
    }

    public void setInboxTableList(List<InboxTable> inboxTableList) {
        this.inboxTableList = inboxTableList;
    }

    public ClickListner getClickListner() {
        return clickListner;
    }

    public void setClickListner(ClickListner clickListner) {
        this.clickListner = clickListner;
    }

    public InboxAdapter(List<InboxTable> inboxTables, FragmentActivity context) {

        this.inboxTableList = inboxTables;
        this.context = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inbox_row_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The typeface is set in both branches below because a recycled holder keeps the style of
        // the row it showed before.
        holder.tvNotifyMessage.setText(inboxTableList.get(position).getNotifyMesssage());
        holder.tvNotifyTime.setText(inboxTableList.get(position).getNotifyTime());

        if (!inboxTableList.get(position).isReadFlag()) {
            holder.tvNotifyMessage.setTypeface(null, Typeface.BOLD);
            holder.tvNotifyTime.setTypeface(null, Typeface.BOLD);

        } else if (inboxTableList.get(position).isReadFlag()) {
            holder.tvNotifyMessage.setTypeface(null, Typeface.NORMAL);
            holder.tvNotifyTime.setTypeface(null, Typeface.NORMAL);
        }
    }

    @Override
    public int getItemCount() {
        return inboxTableList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvNotifyMessage, tvNotifyTime;
        LinearLayout layout_delete_notification;
        ImageButton ib_purchase_values_cancel;

        public MyViewHolder(View view) {
            super(view);


            tvNotifyMessage = (TextView) view.findViewById(R.id.notify_message);
            tvNotifyTime = (TextView) view.findViewById(R.id.notify_time);
            layout_delete_notification = (LinearLayout) view.findViewById(R.id.layout_delete_notification);
            ib_purchase_values_cancel = (ImageButton) view.findViewById(R.id.ib_purchase_values_cancel);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read at tap time with getLayoutPosition, not captured at
                    // bind time, so it matches the list after earlier changes.
                    if (clickListner != null) {

                        clickListner.onClick(getLayoutPosition(), inboxTableList.get(getLayoutPosition()).getId());
                    }

                }
            });
            // The cancel button and the delete layout both delete this row in the same way.
            ib_purchase_values_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    deleteNotification(getLayoutPosition());

                }
            });

            layout_delete_notification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    deleteNotification(getLayoutPosition());

                }
            });
        }
    }


    /**
     * Deletes the record behind itemPosition, rebuilds the list and recomputes the badge in that
     * order, so the unread count already excludes the deleted row.
     */
    private void deleteNotification(int itemPosition) {

        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        LinearLayout layout_badge = (LinearLayout) toolbar.findViewById(R.id.badgeContainer);
        TextView badgeView = (TextView) toolbar.findViewById(R.id.badge);

        // The record is fetched again by the id of the row at itemPosition, so the stored row is
        // deleted and not just the list entry.
        InboxTable inboxTable = InboxTable.findById(InboxTable.class, inboxTableList.get(itemPosition).getId());
        inboxTable.delete();

        // The list is replaced by every stored row and fully redrawn rather than dropping one
        // entry, so any filtering or ordering of the previous list is not kept.
        setInboxTableList(new ArrayList<InboxTable>(InboxTable.listAll(InboxTable.class)));
        notifyDataSetChanged();

        // Unread rows are those whose read_flag column equals "0"; three such rows show the badge
        // with "3", while none hides it and resets its text to "0".
        List<InboxTable> resultsUnread = InboxTable.find(InboxTable.class, "read_flag = ?", "0");
        if (resultsUnread != null) {
            if (InboxTable.find(InboxTable.class, "read_flag = ?", "0").size() > 0) {
                List<InboxTable> results_unread = InboxTable.find(InboxTable.class, "read_flag = ?", "0");
                String unread_count = String.valueOf(results_unread.size());
                layout_badge.setVisibility(View.VISIBLE);
                badgeView.setText(unread_count);
            } else {
                layout_badge.setVisibility(View.GONE);
                badgeView.setText("0");
            }
        } else {
            layout_badge.setVisibility(View.GONE);
            badgeView.setText("0");
        }
    }
}
