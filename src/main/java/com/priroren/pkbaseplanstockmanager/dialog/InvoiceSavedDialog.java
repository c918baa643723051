/*
 * Shows the confirmation after an invoice is saved and lets the user print it, send it by SMS, or
 * close it. onCreate reads arguments that mark the invoice as a sale or a purchase and carry its
 * id and balance. onCreateDialog inflates the layout and finds the views, and onResume then wires
 * the buttons, so the click handlers rely on the views already being set. Whenever the view is
 * destroyed with either flag set, a coin deduction is recorded through CoinHelper with a sale or
 * purchase reason string.
 */
package com.priroren.pkbaseplanstockmanager.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.helpers.CoinHelper;
import com.priroren.pkbaseplanstockmanager.helpers.PurchaseHelper;
import com.priroren.pkbaseplanstockmanager.helpers.SalesHelper;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;

public class InvoiceSavedDialog extends DialogFragment {
	ImageButton ib_invoice_saved_cancel;
	Button btn_invoice_saved_go_home;
	Button btn_invoice_saved_submit;
	CheckBox check_print_invoice;
	CheckBox check_send_sms;
	/**
	 * These defaults hold only until onCreate overwrites them from the arguments. If neither flag
	 * is set, printInvoice, sendMySMS and onDestroyView call no helper.
	 */
	boolean isSale=false;
	boolean isPurchase=false;
	long invoice_id=0;
	String balance="0";
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isSale=getArguments().getBoolean("sale",false);
		isPurchase=getArguments().getBoolean("purchase",false);
		invoice_id=getArguments().getLong("invoice_id",0);
		balance=getArguments().getString("balance","0");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Listeners are attached here rather than in onCreateDialog. Each close path calls
		// manageCustomCancelFragment with the same argument 2 before dismissing.
		ib_invoice_saved_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentReplacer.manageCustomCancelFragment(getActivity(),2);
				InvoiceSavedDialog.this.dismiss();
			}
		});
		btn_invoice_saved_go_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentReplacer.manageCustomCancelFragment(getActivity(),2);
				InvoiceSavedDialog.this.dismiss();
			}
		});
		btn_invoice_saved_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing checked, Submit closes the dialog just like the home button.
				if(!check_send_sms.isChecked() && !check_print_invoice.isChecked()){
					FragmentReplacer.manageCustomCancelFragment(getActivity(),2);
					InvoiceSavedDialog.this.dismiss();
				}else {
					// When both boxes are checked, the SMS goes out first, because printInvoice
					// dismisses the dialog at its end.
					if (check_send_sms.isChecked() && check_print_invoice.isChecked()) {
						sendMySMS();
						printInvoice();
					} else if (check_print_invoice.isChecked()) {
						printInvoice();
					} else if (check_send_sms.isChecked()) {
						sendMySMS();
					}
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.invoice_saved_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		ib_invoice_saved_cancel = (ImageButton) dialog.findViewById(R.id.ib_invoice_saved_cancel);
		check_print_invoice = (CheckBox) dialog.findViewById(R.id.check_print_invoice);
		check_send_sms = (CheckBox) dialog.findViewById(R.id.check_send_sms);
		btn_invoice_saved_go_home = (Button) dialog.findViewById(R.id.btn_invoice_saved_go_home);
		btn_invoice_saved_submit = (Button) dialog.findViewById(R.id.btn_invoice_saved_submit);
		return dialog;
	}
	/**
	 * Looks up the invoice's scroll view in the host activity's layout, not in this dialog, so the
	 * activity must contain that view id. The numeric invoice id is passed as a string.
	 */
	public void printInvoice(){
		if(isPurchase){
			ScrollView data = (ScrollView) getActivity().findViewById(R.id.purchase_newest_scroll_view);
			PurchaseHelper.printPurchaseInvoice(data,String.valueOf(invoice_id), getActivity());
		}else if(isSale){
			ScrollView data = (ScrollView) getActivity().findViewById(R.id.sale_newest_scroll_view);
			SalesHelper.printSaleInvoice(data,String.valueOf(invoice_id), getActivity());
		}
		FragmentReplacer.manageCustomCancelFragment(getActivity(),2);
		dismiss();
	}
	/**
	 * Hands the balance and invoice id to the matching helper and leaves the dialog open.
	 */
	public void sendMySMS(){
		if(isSale){
			SalesHelper.sendSaleSMS(getActivity(),balance,invoice_id);
		}else if(isPurchase){
			PurchaseHelper.sendPurchaseSMS(getActivity(),balance,invoice_id);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(isSale) {
			CoinHelper.addRemoveCoins(getActivity(), false, true, getResources().getString(R.string.st_sale_coin_deduction));
		}else if(isPurchase) {
			CoinHelper.addRemoveCoins(getActivity(), false, true, getResources().getString(R.string.st_purchase_coin_deduction));
		}
	}
}
