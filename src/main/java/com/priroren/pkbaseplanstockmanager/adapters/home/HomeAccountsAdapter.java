/*
 * Feeds a grid of chart-of-account tiles, one per account, each with its head, formatted balance
 * and a background colour chosen by account type, followed by one "add new" tile. The blank entry
 * appended to the given list is what makes the last position the add-new tile. At that position
 * getView hides the account layout, shows the add layout, and a tap opens the add-account
 * fragment. Views are reused through a ViewHolder kept in each view's tag.
 */
package com.priroren.pkbaseplanstockmanager.adapters.home;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;

import java.util.List;

public class HomeAccountsAdapter extends BaseAdapter {

    List<ChartOfAccountTable> responseList;
    FragmentActivity context;


    public List<ChartOfAccountTable> getResponseList() {
        return responseList;
    }

    /**
     * The entry is added to the caller's own list, so passing the same list twice leaves two blank
     * entries at its end.
     */
    public void setResponseList(List<ChartOfAccountTable> responseList) {
        // extra entry backs the trailing "add new" tile
        responseList.add(new ChartOfAccountTable());
        this.responseList = responseList;
    }

    public HomeAccountsAdapter(List<ChartOfAccountTable> responseList, FragmentActivity context) {
        // extra entry backs the trailing "add new" tile
        responseList.add(new ChartOfAccountTable());
        this.responseList = responseList;
        this.context = context;


    }


    @Override
    public Object getItem(int position) {
        return responseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return responseList.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return responseList.size();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // A view is inflated only when none is passed in. Name, balance and colour are filled on
        // every call, because a passed-in convertView may have shown another account.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.home_grid_row, parent, false);

            TextView tv_account_name = (TextView) view.findViewById(R.id.tv_account_name);
            TextView tv_account_balance = (TextView) view.findViewById(R.id.tv_account_balance);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layout);
            LinearLayout linearLayout_new = (LinearLayout) view.findViewById(R.id.layout_add_new);

            ViewHolder viewHolder = new ViewHolder(tv_account_name, tv_account_balance, linearLayout, linearLayout_new);
            view.setTag(viewHolder);
        }


        final ViewHolder viewHolder = (ViewHolder) view.getTag();

        // The trailing blank entry also runs through these lines, so its text and colour are set
        // even though its layout is hidden below.
        viewHolder.tv_account_name.setText(responseList.get(position).getAccount_head());

        String amount = Helper.getFormattedAmount(context, responseList.get(position).getBalance());

        viewHolder.tv_account_balance.setText(amount);
        // Accounts of type "Cash", in any letter case, get one background colour, and every other
        // type gets the other.
        if (responseList.get(position).getAccount_type().equalsIgnoreCase("Cash")) {
            viewHolder.layout.setBackgroundColor(Color.parseColor("#009688"));
        } else {
            viewHolder.layout.setBackgroundColor(Color.parseColor("#795548"));
        }
        // Only the last position, the appended blank entry, shows the add-new layout. Every other
        // row sets both visibilities back, since a reused view may have been the add tile.
        if (position == (responseList.size() - 1)) {
            viewHolder.layout.setVisibility(View.GONE);
            viewHolder.layout_add_new.setVisibility(View.VISIBLE);
        } else {
            viewHolder.layout.setVisibility(View.VISIBLE);
            viewHolder.layout_add_new.setVisibility(View.GONE);

        }
        // A new listener is set on every call so it captures this call's position. Taps on account
        // tiles do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == (responseList.size() - 1)) {
                    FragmentReplacer.loadAddChartOfAccountFragment(context);
                }
            }
        });
        return view;
    }


    /**
     * Caches the views found in one inflated home_grid_row, so later getView calls on that view
     * skip findViewById.
     */
    private class ViewHolder {


        private final TextView tv_account_balance, tv_account_name;
        private final LinearLayout layout, layout_add_new;

        public ViewHolder(TextView tv_account_name, TextView tv_account_balance, LinearLayout layout, LinearLayout layout_add_new) {
            this.tv_account_name = tv_account_name;

            this.tv_account_balance = tv_account_balance;
            this.layout = layout;
            this.layout_add_new = layout_add_new;

        }


    }
}
