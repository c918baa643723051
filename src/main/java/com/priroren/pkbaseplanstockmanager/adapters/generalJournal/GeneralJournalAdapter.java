/*
 * Shows general journal entries in a RecyclerView, one row per entry, with its date, the account
 * heads in debit-then-credit order, their amounts in two columns, and a readable description.
 * GeneralJournalHelper turns each entry's debit and credit JSON arrays into "head:amount" strings,
 * and onBindViewHolder appends these line by line so the amount columns line up with the heads.
 * Tapping a row whose description holds an invoice reference looks up that invoice by id, loads
 * the sale or purchase report detail fragment and hands the invoice to
 * ParentController.controller. Other rows show a toast.
 */
package com.priroren.pkbaseplanstockmanager.adapters.generalJournal;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.generalJournal.GeneralJournalTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.PurchaseInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.SaleInvoiceTable;
import com.priroren.pkbaseplanstockmanager.helpers.GeneralJournalHelper;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.List;

public class GeneralJournalAdapter extends RecyclerView.Adapter<GeneralJournalAdapter.UserListViewHolder> {

    /**
     * Entries in display order. Positions index straight into this list, and it is read again at
     * tap time, so replacing it through the setter changes what later taps open.
     */
    List<GeneralJournalTable> generalJournalList;
    FragmentActivity context;


    public List<GeneralJournalTable> getGeneralJournalList() {
        return generalJournalList;
    }

    public void setGeneralJournalList(List<GeneralJournalTable> generalJournalList) {

        // Only the reference is swapped here; nothing in this method notifies the RecyclerView, so
        // the rows redraw only when a notify call follows.
        this.generalJournalList = generalJournalList;
    }

    public GeneralJournalAdapter(List<GeneralJournalTable> generalJournalList, FragmentActivity context) {
        this.generalJournalList = generalJournalList;
        this.context = context;

        // Stable ids come from getItemId, which returns the position itself, so an id follows the
        // row slot rather than the entry.
        setHasStableIds(true);
    }


    @Override
    public UserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.general_journal_row, parent, false);

        return new UserListViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(GeneralJournalAdapter.UserListViewHolder holder, int position) {

        holder.tv_general_journal_date.setText(Helper.getAbbreviatedDate(generalJournalList.get(position).getDate_time()));
        // The lines below are appended, so a holder bound again starts from empty text.
        holder.tv_general_journal_debit_to_credit.setText("");
        holder.tv_general_journal_debit.setText("");
        holder.tv_general_journal_credit.setText("");

        try {
            // Each list entry is a "head:amount" string, split below at ':' into the account head
            // (index 0) and the amount (index 1).
            List<String> creditList = GeneralJournalHelper.getAccountHeadNAmountList(generalJournalList.get(position).getCredit_json_array());
            List<String> debitList = GeneralJournalHelper.getAccountHeadNAmountList(generalJournalList.get(position).getDebit_json_array());
            // For one debit "Cash:500" and one credit "Sales:500", this loop writes "Cash" and
            // then a blank line in the heads column, 500 in the debit column and two blank lines
            // in the credit column. The credit loop then adds the indented "Sales" and the credit
            // 500 as the third line of each, so every amount sits beside its head.
            for (int j = 0; j < debitList.size(); j++) {
                // Multi-line mode is switched on so the appended " \n" breaks show as separate
                // lines.
                holder.tv_general_journal_debit_to_credit.setSingleLine(false);
                holder.tv_general_journal_debit.setSingleLine(false);
                holder.tv_general_journal_debit_to_credit.append(debitList.get(j).split(":")[0]);
                holder.tv_general_journal_debit_to_credit.append(" \n");
                // Only after the last debit do the heads and credit columns get one extra blank
                // line, which separates the debit heads from the credit heads.
                if (j == debitList.size() - 1) {
                    holder.tv_general_journal_debit_to_credit.append(" \n");
                    holder.tv_general_journal_credit.append(" \n");

                }
                holder.tv_general_journal_debit.append(Helper.getFormattedAmount(context, debitList.get(j).split(":")[1]));
                holder.tv_general_journal_debit.append(" \n");
                holder.tv_general_journal_credit.append(" \n");

            }

            // credit heads are indented below the debit heads
            for (int j = 0; j < creditList.size(); j++) {
                holder.tv_general_journal_debit_to_credit.setSingleLine(false);
                holder.tv_general_journal_credit.setSingleLine(false);
                holder.tv_general_journal_debit_to_credit.append("      " + creditList.get(j).split(":")[0]);
                holder.tv_general_journal_debit_to_credit.append(" \n");
                holder.tv_general_journal_credit.append(Helper.getFormattedAmount(context, creditList.get(j).split(":")[1]));
                holder.tv_general_journal_credit.append(" \n");
            }
        } catch (Exception e) {

        }
        // The description is handled outside the try, so it is set even when building the head
        // lists fails partway. An empty description sets nothing, one without ':' shows as
        // written, and one with ':' is read as "prefix:id".
        if (!generalJournalList.get(position).getDescription().equalsIgnoreCase("")
                && !generalJournalList.get(position).getDescription().contains(":")) {
            holder.et_expense_description.setText(generalJournalList.get(position).getDescription());
        } else if (generalJournalList.get(position).getDescription().contains(":")) {

            String des = generalJournalList.get(position).getDescription();

            // The checks run in this order and match anywhere in the string, e.g. "pi:12" becomes
            // "Purchase Invoice: 12".
            if (des.contains("si")) {
                holder.et_expense_description.setText("Sale Invoice: " + des.split(":")[1]);
            } else if (des.contains("pi")) {
                holder.et_expense_description.setText("Purchase Invoice: " + des.split(":")[1]);
            } else if (des.contains("sri")) {
                holder.et_expense_description.setText("Sale Return Invoice: " + des.split(":")[1]);
            } else if (des.contains("pri")) {
                holder.et_expense_description.setText("Purchase Return Invoice: " + des.split(":")[1]);
            }
        }
    }

    @Override
    public int getItemCount() {
        return generalJournalList.size();

    }

    /**
     * Holds the five text views of one general_journal_row, looked up once when the holder is
     * created.
     */
    public class UserListViewHolder extends RecyclerView.ViewHolder {

        TextView tv_general_journal_date, tv_general_journal_debit_to_credit, tv_general_journal_debit, tv_general_journal_credit, et_expense_description;

        public UserListViewHolder(View itemView) {
            super(itemView);

            tv_general_journal_date = (TextView) itemView.findViewById(R.id.tv_general_journal_date);
            tv_general_journal_debit_to_credit = (TextView) itemView.findViewById(R.id.tv_general_journal_debit_to_credit);
            tv_general_journal_debit = (TextView) itemView.findViewById(R.id.tv_general_journal_debit);
            tv_general_journal_credit = (TextView) itemView.findViewById(R.id.tv_general_journal_credit);
            et_expense_description = (TextView) itemView.findViewById(R.id.et_expense_description);

            // The listener is attached once per holder and reads getLayoutPosition() at tap time,
            // so it opens the entry the holder currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String description = generalJournalList.get(getLayoutPosition()).getDescription();
                    // The invoice id is the text after ':' parsed as a long, e.g. "sri:8" looks up
                    // sale invoice 8. Sale and sale-return references both open the sale detail,
                    // and both purchase forms open the purchase detail.
                    if (description.contains("si:") || description.contains("sri:")) {
                        SaleInvoiceTable saleInvoice;
                        saleInvoice = SaleInvoiceTable.findById(SaleInvoiceTable.class, Long.parseLong(generalJournalList.get(UserListViewHolder.this.getLayoutPosition()).getDescription().split(":")[1]));
                        FragmentReplacer.loadSaleReportsDetailFragment(context);
                        ParentController.controller.setSaleInvoiceDetailObject(saleInvoice);
                    } else if (description.contains("pi:") || description.contains("pri:")) {
                        PurchaseInvoiceTable purchaseInvoiceTable;
                        purchaseInvoiceTable = PurchaseInvoiceTable.findById(PurchaseInvoiceTable.class, Long.parseLong(generalJournalList.get(UserListViewHolder.this.getLayoutPosition()).getDescription().split(":")[1]));
                        FragmentReplacer.loadPurchaseReportsDetailFragment(context);
                        ParentController.controller.setPurchaseInvoiceDetailObject(purchaseInvoiceTable);
                    } else {
                        Toast.makeText(context, "No related Detail", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so a holder is only reused for the row at the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


}
