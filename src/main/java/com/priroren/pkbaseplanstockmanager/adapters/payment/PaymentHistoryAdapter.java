/*
 * Shows payment records as rows in a RecyclerView and lets a long press trash one of them.
 * onBindViewHolder reads the PaymentTable at each position and looks up its contact by the stored
 * id. It then fills six text views with the date, id, type-prefixed contact name, method,
 * formatted amount and payment type. The long-press handler in the view holder opens a
 * confirmation dialog. On approval it passes the payment id to PaymentReturnHelper with flags
 * chosen from the payment type, reloads every untrashed payment and redraws all rows, swapping the
 * list field that binding and getItemCount read.
 */
package com.priroren.pkbaseplanstockmanager.adapters.payment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.payment.PaymentTable;
import com.priroren.pkbaseplanstockmanager.dialog.InvoiceReturnDialog;
import com.priroren.pkbaseplanstockmanager.helpers.returnEntriesHelpers.PaymentReturnHelper;
import com.priroren.pkbaseplanstockmanager.interfaces.InvoiceReturnObservable;
import com.priroren.pkbaseplanstockmanager.utility.Helper;

import java.util.ArrayList;
import java.util.List;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.UserListViewHolder> {

    /**
     * Rows in display order; getItemCount and binding read it, and a confirmed long-press deletion
     * replaces it with a fresh query result.
     */
    List<PaymentTable> paymentTableList;
    /**
     * Activity used for its support fragment manager to host the dialog, for the Toast, and for
     * amount formatting.
     */
    FragmentActivity context;

    public List<PaymentTable> getPaymentTableList() {
        return paymentTableList;
    }

    public void setPaymentTableList(List<PaymentTable> paymentTableList) {
        this.paymentTableList = paymentTableList;
    }

    /**
     * The given list reference is stored as is until a deletion replaces it.
     */
    public PaymentHistoryAdapter(List<PaymentTable> paymentTableList, FragmentActivity context) {
        this.paymentTableList = paymentTableList;
        this.context = context;
    }

    @Override
    public UserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_payment_adapter, parent, false);
        UserListViewHolder myViewHolder = new UserListViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(UserListViewHolder holder, int position) {
        // The database id doubles as the transaction id shown in the row, as plain decimal text.
        long paymentId =paymentTableList.get(position).getId();
        String paymentIdText =String.valueOf(paymentId);

        // The payment's getSupptomer_id value goes through Long.valueOf to look up the matching
        // ContactsTable row, and this lookup runs on every bind.
        ContactsTable contact = ContactsTable.findById(ContactsTable.class, Long.valueOf(paymentTableList.get(position).getSupptomer_id()));
        String contact_name = contact.getSupptomerName();

        // Prefix the contact name with its type: c- for customers, s- for suppliers
        if (contact.getSupptomerType().equalsIgnoreCase("customer")) {
            // For example, a customer named Sam shows as c-Sam; a type other than customer or
            // supplier leaves the name unprefixed.
            contact_name = "c-" + contact_name;
        } else if (contact.getSupptomerType().equalsIgnoreCase("supplier")) {
            contact_name = "s-" + contact_name;
        }

        holder.tv_payment_history_date.setText(Helper.getAbbreviatedDate(paymentTableList.get(position).getDate()));
        holder.tv_payment_history_transaction_id.setText(paymentIdText);
        holder.tv_payment_history_contact_name.setText(contact_name);
        holder.tv_payment_history_pay_method.setText(paymentTableList.get(position).getPayment_method());
        holder.tv_payment_history_amount.setText(Helper.getFormattedAmount(context,paymentTableList.get(position).getAmount()));
        holder.tv_payment_history_payment_mode.setText(paymentTableList.get(position).getPayment_type());

    }

     @Override
    public int getItemCount() {
        return paymentTableList.size();
    }

    public class UserListViewHolder extends RecyclerView.ViewHolder {
        TextView tv_payment_history_date,tv_payment_history_transaction_id,tv_payment_history_contact_name,tv_payment_history_pay_method,tv_payment_history_amount,tv_payment_history_payment_mode;

       public UserListViewHolder(View itemView) {
            super(itemView);
            tv_payment_history_date = (TextView) itemView.findViewById(R.id.tv_payment_history_date);
            tv_payment_history_transaction_id = (TextView) itemView.findViewById(R.id.tv_payment_history_transaction_id);
            tv_payment_history_contact_name = (TextView) itemView.findViewById(R.id.tv_payment_history_contact_name);
            tv_payment_history_pay_method = (TextView) itemView.findViewById(R.id.tv_payment_history_pay_method);
            tv_payment_history_amount = (TextView) itemView.findViewById(R.id.tv_payment_history_amount);
            tv_payment_history_payment_mode = (TextView) itemView.findViewById(R.id.tv_payment_history_payment_mode);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // A long press asks for confirmation first; returning true consumes the event so the
            // click listener does not also fire.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    InvoiceReturnDialog dialog_frag = new InvoiceReturnDialog();
                    dialog_frag.show(context.getSupportFragmentManager(), "Invoice return dialog");
                    dialog_frag.setCancelable(true);
                    // The listener is attached after show(), and the dialog reports through it
                    // whether deletion was approved.
                    dialog_frag.setDialogResumeListner(new InvoiceReturnObservable() {
                        @Override
                        public void onObserverResume(boolean deletion_permission_granted) {
                            if (deletion_permission_granted) {
                                // getAdapterPosition is read when the dialog answers, not when the
                                // row was pressed, so it reflects the row's position at that
                                // moment.
                                long payment_id = paymentTableList.get(getAdapterPosition()).getId();

                                // Paid passes flags (true, false) and Received passes (false,
                                // true); any other payment type makes no helper call, yet the list
                                // is still reloaded and the toast shown.
                                if (paymentTableList.get(getAdapterPosition()).getPayment_type().equalsIgnoreCase("Paid")){
                                    PaymentReturnHelper.softDeletePaymentTransaction(payment_id, true,  false);
                                }else if(paymentTableList.get(getAdapterPosition()).getPayment_type().equalsIgnoreCase("Received")){
                                    PaymentReturnHelper.softDeletePaymentTransaction(payment_id, false, true);
                                }

                                // Reloads every payment whose trashed column is 0, which drops the
                                // one just handled but also replaces whatever subset of payments
                                // the adapter was first given.
                                String where_args[] = {"0"};
                                List<PaymentTable> updated_Payment_Table_List = PaymentTable.find(PaymentTable.class, "trashed = ?", where_args);
                                // The query result is copied into a new ArrayList before being
                                // stored.
                                List<PaymentTable> paymentList = new ArrayList<PaymentTable>(updated_Payment_Table_List);
                                setPaymentTableList(paymentList);
                                // A full refresh is needed because the whole list object changed;
                                // no per-item change notice is sent.
                                notifyDataSetChanged();
                                Toast.makeText(context, "Invoice Deleted", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    return true;
                }
            });
        }
    }
}
