/*
 * Fills a list or grid with chart-of-account rows showing account head, type, balance and balance
 * type, and opens that account's detail fragment when a row is tapped. Row views are reused
 * through convertView with a ViewHolder stored as its tag, so lookups by id happen only when a new
 * row view is inflated. The row layout is chosen at inflation time from the locale_code string
 * resource.
 */
package com.priroren.pkbaseplanstockmanager.adapters.chartOfAccount;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;

import java.util.List;

public class ChartOfAccountAdapter extends BaseAdapter {
    List<ChartOfAccountTable> responseList;
    FragmentActivity context;

    public ChartOfAccountAdapter(List<ChartOfAccountTable> responseList, FragmentActivity context) {
        this.responseList = responseList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return responseList.size();//returns total of items in the list
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row view is inflated only when there is none to recycle; a recycled view keeps the
        // layout it was first inflated with.
        if (convertView == null) {

            int layout_id;

            // When the locale_code resource equals "01", ignoring case, the urdu row layout is
            // used; any other value gives the default row layout.
            if (context.getResources().getString(R.string.locale_code).equalsIgnoreCase("01"))
                layout_id = R.layout.chart_of_account_grid_row_urdu;
            else
                layout_id = R.layout.chart_of_account_grid_row;

            convertView = LayoutInflater.from(context).inflate(layout_id, null);

            final TextView tv_chart_account_grid_head = (TextView) convertView.findViewById(R.id.tv_chart_account_grid_head);
            final TextView tv_chart_account_grid_acc_type = (TextView) convertView.findViewById(R.id.tv_chart_account_grid_acc_type);
            final TextView tv_chart_account_grid_balance = (TextView) convertView.findViewById(R.id.tv_chart_account_grid_balance);
            final TextView tv_chart_account_grid_balance_type = (TextView) convertView.findViewById(R.id.tv_chart_account_grid_balance_type);

            viewHolder = new ViewHolder(tv_chart_account_grid_head, tv_chart_account_grid_acc_type, tv_chart_account_grid_balance, tv_chart_account_grid_balance_type);
            convertView.setTag(viewHolder);
        }

        // Read back from the tag in both cases, so the binding below works the same for new and
        // recycled views.
        viewHolder = (ViewHolder) convertView.getTag();

        viewHolder.tv_chart_account_grid_head.setText(responseList.get(position).getAccount_head());
        viewHolder.tv_chart_account_grid_acc_type.setText(responseList.get(position).getAccount_type());

       // Minus signs are stripped after formatting, so a formatted value such as -1200 shows as
       // 1200 and the direction is given only by the balance type next to it.
       viewHolder.tv_chart_account_grid_balance.setText(Helper.getFormattedAmount(context, responseList.get(position).getBalance()).replaceAll("-", ""));
        viewHolder.tv_chart_account_grid_balance_type.setText(responseList.get(position).getBalance_type());

        // A new listener replaces the old one on every call, so a recycled view opens the detail
        // of the position it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentReplacer.loadChartOfAccountDetailFragment(context, responseList.get(position).getId());

            }
        });

        return convertView;
    }

    /**
     * Keeps the four text views of one row so recycled views skip findViewById.
     */
    private class ViewHolder {
        private final TextView tv_chart_account_grid_head;
        private final TextView tv_chart_account_grid_acc_type;
        private final TextView tv_chart_account_grid_balance;
        private final TextView tv_chart_account_grid_balance_type;

        public ViewHolder(TextView tv_chart_account_grid_head, TextView tv_chart_account_grid_acc_type, TextView tv_chart_account_grid_balance, TextView tv_chart_account_grid_balance_type) {
            this.tv_chart_account_grid_head = tv_chart_account_grid_head;
            this.tv_chart_account_grid_acc_type = tv_chart_account_grid_acc_type;
            this.tv_chart_account_grid_balance = tv_chart_account_grid_balance;
            this.tv_chart_account_grid_balance_type = tv_chart_account_grid_balance_type;

        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }
}
