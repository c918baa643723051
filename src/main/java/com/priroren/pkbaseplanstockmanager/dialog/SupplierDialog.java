/*
 * Shows a pick list of supplier contacts that the caller supplies through setGlobalSupplierList
 * before the dialog appears. onResume shows either a RecyclerView backed by SupplierDialogAdapter
 * or an empty-list message. The adapter reports taps back through onItemClicked, which hands the
 * chosen ContactsTable to the main observer and closes the dialog. The add-new button opens the
 * supplier entry screen instead and also closes the dialog.
 */
package com.priroren.pkbaseplanstockmanager.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.adapters.supptomerDialog.SupplierDialogAdapter;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.interfaces.SupplierDialogMainObserver;
import com.priroren.pkbaseplanstockmanager.interfaces.SupplierDialogObserver;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;

import java.util.ArrayList;
import java.util.List;

public class SupplierDialog extends DialogFragment implements SupplierDialogObserver {
    RecyclerView supplier_dialog_recycler_view;
    Button suplier_dialog_add_new;
    Button supplier_dialog_cancel;
    TextView tv_no_supplier;
    RecyclerView.LayoutManager layoutManager;
    SupplierDialogAdapter adapter;
    /**
     * Starts empty, so the empty-list message shows unless a list is set before onResume.
     */
    List<ContactsTable> globalSupplierList = new ArrayList<>();
    /**
     * Receives the chosen supplier; it must be set before any item is tapped, because
     * onItemClicked calls it without a null check.
     */
    SupplierDialogMainObserver supplierDialogMainObserver;

    public SupplierDialogMainObserver getSupplierDialogMainObserver() {
        return supplierDialogMainObserver;
    }

    public void setSupplierDialogMainObserver(SupplierDialogMainObserver supplierDialogMainObserver) {
        this.supplierDialogMainObserver = supplierDialogMainObserver;
    }

    public List<ContactsTable> getGlobalSupplierList() {
        return globalSupplierList;
    }

    public void setGlobalSupplierList(List<ContactsTable> globalSupplierList) {
        this.globalSupplierList = globalSupplierList;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.supplier_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        supplier_dialog_recycler_view = (RecyclerView) dialog.findViewById(R.id.supplier_dialog_recycler_view);
        suplier_dialog_add_new = (Button) dialog.findViewById(R.id.suplier_dialog_add_new);
        supplier_dialog_cancel = (Button) dialog.findViewById(R.id.supplier_dialog_cancel);
        tv_no_supplier = (TextView) dialog.findViewById(R.id.tv_no_supplier);

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        suplier_dialog_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the new-supplier fragment and closes this dialog, so no supplier is passed
                // to the observer on this path.
                FragmentReplacer.loadSupplierAddNewFragment(getActivity());
                dismiss();
            }
        });
        supplier_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }

    /**
     * Rebuilds the adapter on each resume, so the list shown reflects globalSupplierList at that
     * moment.
     */
    @Override
    public void onResume() {
        super.onResume();

        // A null or empty list hides the RecyclerView and shows tv_no_supplier instead.
        if (globalSupplierList != null && globalSupplierList.size() > 0) {
            tv_no_supplier.setVisibility(View.GONE);
            supplier_dialog_recycler_view.setVisibility(View.VISIBLE);
            layoutManager = new LinearLayoutManager(getActivity());
            adapter = new SupplierDialogAdapter(globalSupplierList, getActivity());
            supplier_dialog_recycler_view.setLayoutManager(layoutManager);
            supplier_dialog_recycler_view.setAdapter(adapter);
            supplier_dialog_recycler_view.setHasFixedSize(true);
            adapter.notifyDataSetChanged();
            // This dialog registers as the adapter's observer, so adapter taps come back to
            // onItemClicked.
            adapter.setSupplierDialogObserver(this);
        } else {
            tv_no_supplier.setVisibility(View.VISIBLE);
            supplier_dialog_recycler_view.setVisibility(View.GONE);
        }
    }

    /**
     * The position indexes globalSupplierList, which is the same list given to the adapter, so the
     * position and the list entry match. The rowid argument is not used.
     */
    @Override
    public void onItemClicked(int position, long rowid) {
        ContactsTable contactsTable = globalSupplierList.get(position);
        supplierDialogMainObserver.onItemClicked(contactsTable);
        dismiss();
    }

    /**
     * Long presses are accepted from the adapter but have no effect here.
     */
    @Override
    public void onItemLongClicked() {

    }
}
