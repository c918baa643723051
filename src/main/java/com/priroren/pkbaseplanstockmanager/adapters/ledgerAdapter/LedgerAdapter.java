/*
 * Lists ledger entries in a RecyclerView, one row per entry, with a running number, abbreviated
 * date, particular, the amount in its debit or credit column, and the balance with its type.
 * onBindViewHolder fills every cell from the entry at the bound position. The holder's click
 * listener reads the particular's "prefix:id" form to look up a sale or purchase invoice, load its
 * report detail fragment and pass the invoice to ParentController.controller. Any other particular
 * shows a toast.
 */
package com.priroren.pkbaseplanstockmanager.adapters.ledgerAdapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.PurchaseInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.SaleInvoiceTable;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.List;

public class LedgerAdapter extends RecyclerView.Adapter<LedgerAdapter.UserListViewHolder> {

    /**
     * Entries in display order, read both while binding and again at tap time.
     */
    List<LedgerTable> ledgerList;
    FragmentActivity context;

    public LedgerAdapter(List<LedgerTable> ledgerList, FragmentActivity context) {
        this.ledgerList = ledgerList;
        this.context = context;
    }


    @Override
    public UserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ledger_row, parent, false);

        return new UserListViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(LedgerAdapter.UserListViewHolder holder, int position) {

        String no;
        String date;
        String perticular;
        String debit;
        String credit;
        String balance;
        String balanceType;
        // Row numbers start at 1, so position 0 shows "1".
        no = String.valueOf(position + 1);
        date = Helper.getAbbreviatedDate(ledgerList.get(position).getLedger_date());

        // A particular of the form "prefix:id" shows its id, e.g. "si:17" shows "Inv Id:17". One
        // without ":", such as an employee's opening balance, shows as written.
        perticular = ledgerList.get(position).getParticular();
        if (perticular.contains(":")) perticular = "Inv Id:" + perticular.split(":")[1];
        // One formatted amount serves both columns. The amount type decides which column gets it,
        // and the other column shows "0".
        debit = Helper.getFormattedAmount(context, ledgerList.get(position).getAmount());
        credit = debit;
        String amountType = ledgerList.get(position).getAmount_type();
        // Every '-' is removed before formatting, so a balance of "-250" shows as the formatted
        // 250. The side is then shown only by balance type in its own column.
        balance = Helper.getFormattedAmount(context, ledgerList.get(position).getBalance().replaceAll("-", ""));
        balanceType = ledgerList.get(position).getBalance_type();


        holder.tv_ledger_row_no.setText(no);
        holder.tv_ledger_row_date.setText(date);
        holder.tv_ledger_row_perticular.setText(perticular);

        // The amount type is compared ignoring case, so "dr" and "DR" both fill the debit column.
        if (amountType.equalsIgnoreCase("Dr")) {
            holder.tv_ledger_row_debit.setText(debit);
            holder.tv_ledger_row_credit.setText("0");
        } else if (amountType.equalsIgnoreCase("Cr")) {
            holder.tv_ledger_row_credit.setText(credit);
            holder.tv_ledger_row_debit.setText("0");
        }
        holder.tv_ledger_row_balance.setText(balance);
        holder.tv_ledger_row_balance_type.setText(balanceType);
    }

    @Override
    public int getItemCount() {
        return ledgerList.size();

    }

    /**
     * Holds the seven text views of one ledger_row, found once per holder.
     */
    public class UserListViewHolder extends RecyclerView.ViewHolder {

        TextView tv_ledger_row_no, tv_ledger_row_date, tv_ledger_row_perticular, tv_ledger_row_debit, tv_ledger_row_credit, tv_ledger_row_balance, tv_ledger_row_balance_type;

        public UserListViewHolder(View itemView) {
            super(itemView);

            tv_ledger_row_no = (TextView) itemView.findViewById(R.id.tv_ledger_row_no);
            tv_ledger_row_date = (TextView) itemView.findViewById(R.id.tv_ledger_row_date);
            tv_ledger_row_perticular = (TextView) itemView.findViewById(R.id.tv_ledger_row_perticular);
            tv_ledger_row_debit = (TextView) itemView.findViewById(R.id.tv_ledger_row_debit);
            tv_ledger_row_credit = (TextView) itemView.findViewById(R.id.tv_ledger_row_credit);
            tv_ledger_row_balance = (TextView) itemView.findViewById(R.id.tv_ledger_row_balance);
            tv_ledger_row_balance_type = (TextView) itemView.findViewById(R.id.tv_ledger_row_balance_type);

            // Attached once per holder; getLayoutPosition() picks the entry shown at tap time, not
            // the one bound first.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String particular = ledgerList.get(getLayoutPosition()).getParticular();
                    // The tests include the ':', so a particular without such a reference falls
                    // through to the toast. For example, "pri:4" opens purchase invoice 4, while
                    // "si" and "sri" references both open the sale detail.
                    if (particular.contains("si:") || particular.contains("sri:")) {
                        SaleInvoiceTable saleInvoice;
                        saleInvoice = SaleInvoiceTable.findById(SaleInvoiceTable.class, Long.parseLong(ledgerList.get(UserListViewHolder.this.getLayoutPosition()).getParticular().split(":")[1]));
                        FragmentReplacer.loadSaleReportsDetailFragment(context);
                        ParentController.controller.setSaleInvoiceDetailObject(saleInvoice);
                    } else if (particular.contains("pi:") || particular.contains("pri:")) {
                        PurchaseInvoiceTable purchaseInvoiceTable;
                        purchaseInvoiceTable = PurchaseInvoiceTable.findById(PurchaseInvoiceTable.class, Long.parseLong(ledgerList.get(UserListViewHolder.this.getLayoutPosition()).getParticular().split(":")[1]));
                        FragmentReplacer.loadPurchaseReportsDetailFragment(context);
                        ParentController.controller.setPurchaseInvoiceDetailObject(purchaseInvoiceTable);
                    } else {
                        Toast.makeText(context, "No related Detail", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }


}
