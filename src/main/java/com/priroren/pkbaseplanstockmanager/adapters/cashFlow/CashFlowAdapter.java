/*
 * Lists chart-of-account heads as cash-flow rows, each with a serial number and the money in,
 * money out and balance for that account between the start and end dates given at construction.
 * The totals are computed for each row on every bind by CashFlowHelper, which returns one
 * colon-separated string; the adapter splits it into three parts and formats each with
 * Helper.getFormattedAmount before showing it.
 */
package com.priroren.pkbaseplanstockmanager.adapters.cashFlow;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.helpers.CashFlowHelper;
import com.priroren.pkbaseplanstockmanager.utility.Helper;

import java.util.List;

public class CashFlowAdapter extends RecyclerView.Adapter<CashFlowAdapter.UserListViewHolder> {

    List<ChartOfAccountTable> tableList;
    FragmentActivity context;
    /**
     * Date bounds passed unchanged to CashFlowHelper for every row; they are fixed for the
     * adapter's lifetime because no setter changes them.
     */
    String start_date = "";
    String end_date = "";

    public CashFlowAdapter(List<ChartOfAccountTable> responseList, FragmentActivity context,
                           String start_date, String end_date) {

        this.tableList = responseList;
        this.context = context;
        this.start_date = start_date;
        this.end_date = end_date;
    }

    @Override
    public UserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cash_flow_row_row, parent, false);

        return new UserListViewHolder(view);
    }




    @Override
    public void onBindViewHolder(final UserListViewHolder holder, final int position) {

        // Row numbers are one-based, so position 0 shows "1".
        String row_no = String.valueOf(position + 1);
        // Computed again every time a row is bound or rebound while scrolling; nothing is cached.
        String in_out = CashFlowHelper.getTotalInOutAndBalance(tableList.get(position).getId(), start_date, end_date);

        // The helper's string is read as in:out:balance, so "500:200:300" shows in 500, out 200
        // and balance 300. A string with fewer than three parts makes this indexing throw.
        String in_value = in_out.split(":")[0];
        String out_value = in_out.split(":")[1];
        String balance_value = in_out.split(":")[2];

        holder.tv_cash_flow_row_no.setText(row_no);
        holder.tv_cash_flow_row_account_head.setText(tableList.get(position).getAccount_head());
        holder.tv_cash_flow_row_in.setText(Helper.getFormattedAmount(context, in_value));
        holder.tv_cash_flow_row_out.setText(Helper.getFormattedAmount(context, out_value));
        holder.tv_cash_flow_row_balance.setText(Helper.getFormattedAmount(context, balance_value));

    }

    @Override
    public int getItemCount() {
        return tableList.size();
    }

    public class UserListViewHolder extends RecyclerView.ViewHolder {

        TextView tv_cash_flow_row_no;
        TextView tv_cash_flow_row_account_head;
        TextView tv_cash_flow_row_in;
        TextView tv_cash_flow_row_out;
        TextView tv_cash_flow_row_balance;

        public UserListViewHolder(View view) {
            super(view);


            tv_cash_flow_row_no = (TextView) view.findViewById(R.id.tv_cash_flow_row_no);
            tv_cash_flow_row_account_head = (TextView) view.findViewById(R.id.tv_cash_flow_row_account_head);
            tv_cash_flow_row_in = (TextView) view.findViewById(R.id.tv_cash_flow_row_in);
            tv_cash_flow_row_out = (TextView) view.findViewById(R.id.tv_cash_flow_row_out);
            tv_cash_flow_row_balance = (TextView) view.findViewById(R.id.tv_cash_flow_row_balance);
        }
    }
}
