/*
 * Lists expense transactions in a RecyclerView, one row per ExpenseTable entry, showing an
 * abbreviated date, id, type, payment method and an amount formatted through Helper. A long press
 * opens a confirmation dialog. On confirm, the transaction at the row's current adapter position
 * is soft-deleted through ExpenseReturnHelper and the list is rebuilt from every non-trashed
 * expense in the table. The whole list is then redrawn. setExpenseTableList can also swap the list
 * from outside, but it does not redraw on its own.
 */
package com.priroren.pkbaseplanstockmanager.adapters.expense;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.expense.ExpenseTable;
import com.priroren.pkbaseplanstockmanager.dialog.InvoiceReturnDialog;
import com.priroren.pkbaseplanstockmanager.helpers.returnEntriesHelpers.ExpenseReturnHelper;
import com.priroren.pkbaseplanstockmanager.interfaces.InvoiceReturnObservable;
import com.priroren.pkbaseplanstockmanager.utility.Helper;

import java.util.ArrayList;
import java.util.List;

public class ExpenseHistoryAdapter extends RecyclerView.Adapter<ExpenseHistoryAdapter.UserListViewHolder> {
    List<ExpenseTable> expenseTableList;
    FragmentActivity context;

    public ExpenseHistoryAdapter(List<ExpenseTable> expenseTableList, FragmentActivity context) {

        this.expenseTableList = expenseTableList;
        this.context = context;
    }

    public List<ExpenseTable> getExpenseTableList() {
        return expenseTableList;
    }

    /**
     * Only swaps the reference; the deletion path follows it with notifyDataSetChanged.
     */
    public void setExpenseTableList(List<ExpenseTable> expenseTableList) {
        this.expenseTableList = expenseTableList;
    }

    @Override
    public UserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_expense_adapter, parent, false);
        return new UserListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(UserListViewHolder holder, int position) {
        // The id becomes a string first, since setText given an int would look it up as a resource
        // id.
        String id = String.valueOf(expenseTableList.get(position).getId());

        holder.tv_expense_history_date.setText(Helper.getAbbreviatedDate(expenseTableList.get(position).getDate()));
        holder.tv_expense_history_transaction_id.setText(id);
        holder.tv_expense_history_expense_type.setText(expenseTableList.get(position).getType());
        holder.tv_expense_history_pay_method.setText(expenseTableList.get(position).getPayment_method());
        holder.tv_expense_history_amount.setText(Helper.getFormattedAmount(context, expenseTableList.get(position).getAmount()));

    }

    @Override
    public int getItemCount() {
        return expenseTableList.size();
    }

    public class UserListViewHolder extends RecyclerView.ViewHolder {
        TextView tv_expense_history_date, tv_expense_history_transaction_id, tv_expense_history_expense_type,
                tv_expense_history_pay_method, tv_expense_history_amount;

        /**
         * The five TextViews are found once per holder and reused on every bind.
         */
        public UserListViewHolder(View itemView) {
            super(itemView);

            tv_expense_history_date = (TextView) itemView.findViewById(R.id.tv_expense_history_date);
            tv_expense_history_transaction_id = (TextView) itemView.findViewById(R.id.tv_expense_history_transaction_id);
            tv_expense_history_expense_type = (TextView) itemView.findViewById(R.id.tv_expense_history_expense_type);
            tv_expense_history_pay_method = (TextView) itemView.findViewById(R.id.tv_expense_history_pay_method);
            tv_expense_history_amount = (TextView) itemView.findViewById(R.id.tv_expense_history_amount);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Each long press creates a new dialog, and the user's choice comes back
                    // through the listener set below.
                    InvoiceReturnDialog returnDialog = new InvoiceReturnDialog();
                    returnDialog.show(context.getSupportFragmentManager(), "Invoice return dialog");
                    returnDialog.setCancelable(true);

                    returnDialog.setDialogResumeListner(new InvoiceReturnObservable() {
                        public void onObserverResume(boolean deleteInvoice) {

                            // getAdapterPosition is read when the user confirms, not when the
                            // dialog opened, so it points at whatever row this holder shows at
                            // that moment.
                            if (deleteInvoice == true) {

                                //*** delete comands here ***//
                                ExpenseReturnHelper.softDeleteExpenseTransaction(expenseTableList.get(getAdapterPosition()).getId());

                                //*** updating lists ***//
                                String[] args = new String[1];
                                args[0] = "0";
                                // The reload takes every expense whose trashed column is "0", so
                                // the one just deleted drops out; the result is copied into a new
                                // ArrayList before it is shown.
                                List<ExpenseTable> tempList = ExpenseTable.find(ExpenseTable.class, "trashed = ?", args);
                                List<ExpenseTable> expenseList = new ArrayList<>(tempList);

                                // The reloaded list replaces the one given to the constructor, so
                                // from here on the rows are all non-trashed expenses in the order
                                // the query returns them.
                                setExpenseTableList(expenseList);
                                notifyDataSetChanged();

                                Toast.makeText(context, "Invoice Deleted", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    // Returning true consumes the long press, so the tap handler does not also
                    // run.
                    return true;
                }
            });
        }
    }
}
