/*
 * Edits one cached purchase line, showing its unit price and quantity and a running total. It can
 * save the new values back into ParentController.cacheData or remove the line. Arguments give the
 * line's position in the cached purchase list and the product id. onResume loads that entry into
 * the fields, and the text watchers turn the field text into current_price and current_quantity
 * and recompute current_total. Done writes those three values back into the cached entry, Remove
 * drops the entry, and both then dismiss and notify the observer.
 */
package com.priroren.pkbaseplanstockmanager.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.PurchaseTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.interfaces.IValuesObserver;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.List;

public class PurchaseValuesDialog extends DialogFragment {
	EditText et_purchase_values_unit_price,et_purchase_values_quantity;
	TextView tv_purchase_values_product_name;
	Button btn_purchase_values_done;
	Button btn_purchase_values_remove;
	ImageButton ib_purchase_values_cancel;
	LinearLayout layout_purchase_values_remove,layout_purchase_values_cancel,layout_purchase_values_add;
	TextView tv_purchase_values_grand_total;
	/**
	 * Set from the arguments in resumeValues, on every resume. The position indexes
	 * ParentController.cacheData.getPurchaseTableList().
	 */
	int selected_purchase_position=0;
	long selected_product_id,current_quantity=0,max_quantity;
	PurchaseTable global_selected_purchase;
	/**
	 * current_price and current_quantity are filled only by the two text watchers. current_total
	 * is filled only by calculateShowTotal, so Done saves whatever the fields last parsed.
	 */
	double current_price=0,current_total=0;
	/**
	 * Optional callback, told after Done or Remove so the caller can refresh, and skipped when
	 * null.
	 */
	IValuesObserver observer;

	public IValuesObserver getObserver() {
		return observer;
	}

	public void setObserver(IValuesObserver observer) {
		this.observer = observer;
	}

	@Override
	public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.purchase_values_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		tv_purchase_values_product_name = (TextView) dialog.findViewById(R.id.tv_purchase_values_product_name);
		tv_purchase_values_grand_total = (TextView) dialog.findViewById(R.id.tv_purchase_values_grand_total);
		et_purchase_values_unit_price = (EditText) dialog.findViewById(R.id.et_purchase_values_unit_price);
		et_purchase_values_quantity = (EditText) dialog.findViewById(R.id.et_purchase_values_quantity);
		ib_purchase_values_cancel = (ImageButton) dialog.findViewById(R.id.ib_purchase_values_cancel);
		layout_purchase_values_cancel = (LinearLayout) dialog.findViewById(R.id.btn_purchase_values_cancel);
		btn_purchase_values_done = (Button) dialog.findViewById(R.id.btn_purchase_values_done);
		btn_purchase_values_remove = (Button) dialog.findViewById(R.id.btn_purchase_values_remove);
		layout_purchase_values_remove = (LinearLayout) dialog.findViewById(R.id.layout_purchase_values_remove);
		layout_purchase_values_add = (LinearLayout) dialog.findViewById(R.id.layout_purchase_values_add);
		// Listeners are attached here, before onResume fills the fields. That way the setText
		// calls in resumeValues run through them and set current_quantity and current_price.
		et_purchase_values_quantity.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String value=et_purchase_values_quantity.getText().toString();
				// Empty text keeps the previous current_quantity, and the total is still
				// recomputed with it. Any other text must parse as a long once it has gone through
				// getUnformattedAmount.
				if (!value.equalsIgnoreCase("")){
					// Rewrites the same text while detached, only to move the caret to the end
					// without re-entering this watcher.
					et_purchase_values_quantity.removeTextChangedListener(this);
					et_purchase_values_quantity.setText(value);
					et_purchase_values_quantity.addTextChangedListener(this);
					et_purchase_values_quantity.setSelection(value.length());
					current_quantity=Long.parseLong(Helper.getUnformattedAmount(value));
				}
				calculateShowTotal(current_quantity,current_price);
			}
			@Override
			public void afterTextChanged(Editable s) { }
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
		});
		et_purchase_values_unit_price.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String value=et_purchase_values_unit_price.getText().toString();
				if(!value.equalsIgnoreCase("")) {
					// Round-trips the typed text through getUnformattedAmount and
					// getFormattedAmount, so the field always shows the formatted form.
					// current_price is then parsed back from that formatted text.
					String v = Helper.getUnformattedAmount(value);
					value = Helper.getFormattedAmount(getActivity(), v);
					// Detach while reformatting so setText does not re-trigger this watcher
					et_purchase_values_unit_price.removeTextChangedListener(this);
					et_purchase_values_unit_price.setText(value);
					et_purchase_values_unit_price.addTextChangedListener(this);
					et_purchase_values_unit_price.setSelection(value.length());
					current_price = Double.parseDouble(Helper.getUnformattedAmount(value));
				}
				calculateShowTotal(current_quantity,current_price);
			}
			@Override
			public void afterTextChanged(Editable s) { }
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
		});
		layout_purchase_values_remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty or "0" shows a toast instead of decrementing. "1" becomes "0". The setText
				// fires the quantity watcher, which updates current_quantity and the total.
				if(et_purchase_values_quantity.getText().toString().equalsIgnoreCase("") || et_purchase_values_quantity.getText().toString().equalsIgnoreCase("0")){
					Toast.makeText(getActivity(),getResources().getString(R.string.st_purchase_add_toast_no_value),Toast.LENGTH_SHORT).show();
				}else{
					// parseInt on the raw field text, so this works only while the quantity field
					// holds plain digits.
					int q=Integer.parseInt(et_purchase_values_quantity.getText().toString())-1;
					et_purchase_values_quantity.setText(String.valueOf(q));
				}
			}
		});
		layout_purchase_values_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field starts at 1. Otherwise the value goes up by one, for example "4"
				// becomes "5", and the watcher recomputes the total.
				if(et_purchase_values_quantity.getText().toString().equalsIgnoreCase("")){
					et_purchase_values_quantity.setText("1");
				}else{
					int q = Integer.parseInt(et_purchase_values_quantity.getText().toString()) + 1;
					et_purchase_values_quantity.setText(String.valueOf(q));
				}
			}
		});
		return dialog;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads from the arguments and the cache on each resume, so any edits not yet saved are
		// replaced by the cached values.
		resumeValues();
		layout_purchase_values_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PurchaseValuesDialog.this.dismiss();
			}
		});
		ib_purchase_values_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PurchaseValuesDialog.this.dismiss();
			}
		});
		btn_purchase_values_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cache is updated before dismiss and the observer is called after it, so the
				// observer sees the new values.
				updateCacheList();
				PurchaseValuesDialog.this.dismiss();
				if(observer!=null){
					observer.onProductClick();
				}
			}
		});
		btn_purchase_values_remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removePurchase();
				PurchaseValuesDialog.this.dismiss();
				if(observer!=null){
					observer.onProductClick();
				}
			}
		});
	}
	/**
	 * Setting the price first triggers a total with the current_quantity already held, which is 0
	 * on first open. Setting the quantity next gives the real total. For example, cost 12.5 and
	 * quantity 4 end with current_total 50.0.
	 */
	private void resumeValues(){
		selected_purchase_position = getArguments().getInt("purchase_cache_position");
		selected_product_id=getArguments().getLong("product_id");
		global_selected_purchase = ParentController.cacheData.getPurchaseTableList().get(selected_purchase_position);
		// existing_quantity is stored as a string and must parse as a long. A product id that is
		// not found makes findById return null here.
		max_quantity=Long.parseLong(ProductsTable.findById(ProductsTable.class,selected_product_id).getExisting_quantity());
		et_purchase_values_unit_price.setText(Helper.getFormattedAmount(getActivity(),global_selected_purchase.getCost()));
		et_purchase_values_quantity.setText(global_selected_purchase.getQuantity());
		tv_purchase_values_product_name.setText(global_selected_purchase.getProduct_name());
	}
	/**
	 * Values are saved as strings built with String.valueOf, so a cost of 12.5 is stored as "12.5"
	 * and a total of 50 as "50.0". The list is set back after the entry is changed in place.
	 */
	private void updateCacheList(){
		List<PurchaseTable> list = ParentController.cacheData.getPurchaseTableList();
		PurchaseTable pt = list.get(selected_purchase_position);
		pt.setCost(String.valueOf(current_price));
		pt.setQuantity(String.valueOf(current_quantity));
		pt.setTotal(String.valueOf(current_total));
		ParentController.cacheData.setPurchaseTableList(list);
	}
	/**
	 * The parameters shadow the fields of the same name. Only current_total is written here, and
	 * it is formatted from its String.valueOf text.
	 */
	private void calculateShowTotal(long current_quantity, double current_price) {
		current_total=current_quantity*current_price;
		tv_purchase_values_grand_total.setText(Helper.getFormattedAmount(getActivity(),String.valueOf(current_total)));
	}
	/**
	 * Removing by index shifts every later entry down by one, so positions saved elsewhere for
	 * those entries no longer match.
	 */
	private void removePurchase(){
		List<PurchaseTable> list = ParentController.cacheData.getPurchaseTableList();
		list.remove(selected_purchase_position);
		ParentController.cacheData.setPurchaseTableList(list);
	}
}
