/*
 * Renders a trial balance in which each row is either a chart-of-accounts entry or a contact, held
 * together in one List<Object>. Binding checks the element's exact class, takes the account name
 * from it, and places its balance in the debit or credit column according to its Dr or Cr marker.
 * Rows are numbered from 1. An element of any other class leaves the name text as it was and both
 * balance columns empty.
 */
package com.priroren.pkbaseplanstockmanager.adapters.reports;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;

import java.util.List;

public class TrialBalanceAdapter extends RecyclerView.Adapter<TrialBalanceAdapter.UserListViewHolder> {
    /**
     * A mixed list. Only ChartOfAccountTable and ContactsTable elements are bound.
     */
    List<Object> accountsList;
    FragmentActivity context;
    public TrialBalanceAdapter(List<Object> accountsList, FragmentActivity context) {
        this.accountsList = accountsList;
        this.context = context;
    }
    public List<Object> getAccountsList() {
        return accountsList;
    }
    public void setAccountsList(List<Object> accountsList) {
        // Only swaps the reference. A redraw needs a notify call from the caller.
        this.accountsList = accountsList;
    }

    @Override
    public TrialBalanceAdapter.UserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trial_balance_row, parent, false);

        return new TrialBalanceAdapter.UserListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TrialBalanceAdapter.UserListViewHolder holder, int position) {
        int row_number = position+1;
        String row_no = String.valueOf(row_number);
        holder.tv_trial_balance_row_no.setText(row_no);
        // A recycled row keeps its texts, so both columns start empty.
        holder.tv_trial_balance_row_debit.setText("");
        holder.tv_trial_balance_row_credit.setText("");

        Object object_accounts = accountsList.get(position);

        // getClass equality matches only the exact class, so a subclass of either table falls
        // through both branches.
        if(object_accounts.getClass() == ChartOfAccountTable.class){
            ChartOfAccountTable chartOfAccountTable = (ChartOfAccountTable) object_accounts;
            holder.tv_trial_balance_row_account_name.setText(chartOfAccountTable.getAccount_head());
            // Balance type is matched ignoring case. "Dr" fills the debit column, "Cr" fills the
            // credit column, and any other value fills neither. The column carries the side, so a
            // "-" some balances are stored with is dropped, as the chart of accounts shows them.
            if(chartOfAccountTable.getBalance_type().equalsIgnoreCase("Dr")){
                holder.tv_trial_balance_row_debit.setText(chartOfAccountTable.getBalance().replaceAll("-", ""));
            }else if(chartOfAccountTable.getBalance_type().equalsIgnoreCase("Cr")){
                holder.tv_trial_balance_row_credit.setText(chartOfAccountTable.getBalance().replaceAll("-", ""));
            }

        }else if(object_accounts.getClass() == ContactsTable.class){
            ContactsTable contactsTable = (ContactsTable) object_accounts;
            // A contact's name fills the account name column.
            holder.tv_trial_balance_row_account_name.setText(contactsTable.getSupptomerName());
            // Contacts follow the same rule using getBalanceStatus. A balance of "-500" marked Cr
            // shows "500" in the credit column, because replaceAll removes every hyphen.
            if(contactsTable.getBalanceStatus().equalsIgnoreCase("Dr")){
                holder.tv_trial_balance_row_debit.setText(contactsTable.getBalance().replaceAll("-", ""));
            }else if(contactsTable.getBalanceStatus().equalsIgnoreCase("Cr")){
                holder.tv_trial_balance_row_credit.setText(contactsTable.getBalance().replaceAll("-", ""));
            }

        }

    }

    @Override
    public int getItemCount() {
        // The list handed to the constructor or setter is read directly, so it must not be null.
        return accountsList.size();
    }


    /**
     * Holds the row number, name, debit and credit views of one trial balance row.
     */
    public class UserListViewHolder extends RecyclerView.ViewHolder{
        TextView tv_trial_balance_row_no, tv_trial_balance_row_account_name,
                tv_trial_balance_row_debit, tv_trial_balance_row_credit;
        public UserListViewHolder(View itemView) {
            super(itemView);
            tv_trial_balance_row_no =  (TextView) itemView.findViewById(R.id.tv_trial_balance_row_no);
            tv_trial_balance_row_account_name = (TextView) itemView.findViewById(R.id.tv_trial_balance_row_account_name);
            tv_trial_balance_row_debit = (TextView) itemView.findViewById(R.id.tv_trial_balance_row_debit);
            tv_trial_balance_row_credit = (TextView) itemView.findViewById(R.id.tv_trial_balance_row_credit);
        }
    }
}
