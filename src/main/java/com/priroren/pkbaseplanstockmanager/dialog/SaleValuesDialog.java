/*
 * Shows and edits one sale line held in the shared sales cache, letting the user change its unit
 * price and quantity and see the resulting total. onCreateDialog binds the views and attaches text
 * watchers and plus/minus handlers; onResume then loads the chosen sale and the product's stock
 * limit and wires the cancel, done and remove buttons. The text watchers keep current_price,
 * current_quantity and current_total in step with the fields, so the done button only writes those
 * fields back into ParentController.cacheData. Done and remove both dismiss the dialog and then
 * notify the optional observer.
 */
package com.priroren.pkbaseplanstockmanager.dialog;

import android.app.Dialog;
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
import com.priroren.pkbaseplanstockmanager.database.SalesTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.interfaces.IValuesObserver;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.List;

public class SaleValuesDialog extends DialogFragment {
    EditText et_sale_values_unit_price;
    EditText et_sale_values_quantity;
    TextView tv_sale_values_product_name;
    TextView tv_sale_values_grand_total;
    ImageButton ib_sale_values_cancel;
    LinearLayout layout_sale_values_cancel;
    Button btn_sale_values_done;
    Button btn_sale_values_remove;
    LinearLayout layout_sale_values_remove;
    LinearLayout layout_sale_values_add;
    /**
     * Index of the edited sale in ParentController.cacheData's sales list, read from the
     * "sale_cache_position" argument; it is used both to load the sale and to update or remove it.
     */
    int selected_sale_position = 0;
    long selected_product_id;
    SalesTable global_selected_sale;
    /**
     * Latest parsed quantity, price and total; the text watchers update them and updateCacheList
     * writes them back to the sale.
     */
    long current_quantity = 0;
    double current_price = 0;
    double current_total = 0;
    /**
     * Upper bound on quantity, taken from the product's existing quantity in resumeValues.
     */
    long max_quantity;
    IValuesObserver observer;

    public IValuesObserver getObserver() {
        return observer;
    }

    public void setObserver(IValuesObserver observer) {
        this.observer = observer;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.sale_values_dialog);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        tv_sale_values_product_name = (TextView) dialog.findViewById(R.id.tv_sale_values_product_name);
        tv_sale_values_grand_total = (TextView) dialog.findViewById(R.id.tv_sale_values_grand_total);

        et_sale_values_unit_price = (EditText) dialog.findViewById(R.id.et_sale_values_unit_price);
        et_sale_values_quantity = (EditText) dialog.findViewById(R.id.et_sale_values_quantity);

        ib_sale_values_cancel = (ImageButton) dialog.findViewById(R.id.ib_sale_values_cancel);
        layout_sale_values_cancel = (LinearLayout) dialog.findViewById(R.id.btn_sale_values_cancel);
        btn_sale_values_done = (Button) dialog.findViewById(R.id.btn_sale_values_done);
        btn_sale_values_remove = (Button) dialog.findViewById(R.id.btn_sale_values_remove);
        layout_sale_values_remove = (LinearLayout) dialog.findViewById(R.id.layout_sale_values_remove);
        layout_sale_values_add = (LinearLayout) dialog.findViewById(R.id.layout_sale_values_add);

        //--------------------------------------------

        et_sale_values_quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on each quantity edit, including setText calls from the plus/minus handlers and
            // resumeValues; empty text leaves current_quantity as it was.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = et_sale_values_quantity.getText().toString();
                if (!text.equalsIgnoreCase("")) {
                    long proposed_quantity = Long.parseLong(Helper.getUnformattedAmount(text));

                    // Within stock, the text is set again with this watcher detached so the
                    // setText does not re-enter it, and the cursor moves to the end.
                    if (proposed_quantity <= max_quantity) {
                        // re-set the text without re-triggering this watcher
                        et_sale_values_quantity.removeTextChangedListener(this);
                        et_sale_values_quantity.setText(text);
                        et_sale_values_quantity.addTextChangedListener(this);
                        et_sale_values_quantity.setSelection(text.length());
                        current_quantity = Long.parseLong(Helper.getUnformattedAmount(text));
                    } else {
                        // Above stock, the value is still stored so the total reflects it, but the
                        // done button refuses to save while current_quantity exceeds max_quantity.
                        et_sale_values_quantity.setError("Enough Quantity");
                        current_quantity = Long.parseLong(Helper.getUnformattedAmount(text));


                    }
                }
                // Total is recomputed even on empty text, using the last stored quantity and
                // price.
                calculateShowTotal(current_quantity, current_price);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //----------------------------------------------------------
        et_sale_values_unit_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Reformats the price on each edit: the text goes through Helper.getUnformattedAmount
            // and then Helper.getFormattedAmount, and current_price is parsed from the result.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = et_sale_values_unit_price.getText().toString();
                if (!text.equalsIgnoreCase("")) {
                    String formatted_text = Helper.getFormattedAmount(getActivity(),
                            String.valueOf(Helper.getUnformattedAmount(text)));
                    // The watcher is removed around setText, because the formatted text would
                    // otherwise trigger this method again without end.
                    et_sale_values_unit_price.removeTextChangedListener(this);
                    et_sale_values_unit_price.setText(formatted_text);
                    et_sale_values_unit_price.addTextChangedListener(this);
                    et_sale_values_unit_price.setSelection(formatted_text.length());
                    current_price = Double.parseDouble(Helper.getUnformattedAmount(formatted_text));
                }
                calculateShowTotal(current_quantity, current_price);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        //-----------------------------------------------------------

        layout_sale_values_remove.setOnClickListener(new View.OnClickListener() {
            // Lowers the quantity by one, for example "5" becomes "4"; empty or "0" shows a toast
            // instead. The new text reaches current_quantity through the quantity watcher.
            @Override
            public void onClick(View v) {
                if (et_sale_values_quantity.getText().toString().equalsIgnoreCase("") ||
                        et_sale_values_quantity.getText().toString().equalsIgnoreCase("0")) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.st_sale_add_toast_no_value), Toast.LENGTH_SHORT).show();
                } else {
                    int decrement_quantity = Integer.parseInt(et_sale_values_quantity.getText().toString()) - 1;
                    String new_quantity = String.valueOf(decrement_quantity);
                    et_sale_values_quantity.setText(new_quantity);
                }
            }
        });
        //-----------------------------------------------------------
        layout_sale_values_add.setOnClickListener(new View.OnClickListener() {
            // Raises the quantity by one, starting from "1" when the field is empty; the quantity
            // watcher then checks it against max_quantity.
            @Override
            public void onClick(View v) {
                if (et_sale_values_quantity.getText().toString().equalsIgnoreCase("")) {
                    et_sale_values_quantity.setText("1");
                } else {
                    int increment_quantity = Integer.parseInt(et_sale_values_quantity.getText().toString()) + 1;
                    String new_quantity = String.valueOf(increment_quantity);
                    et_sale_values_quantity.setText(new_quantity);

                }
            }
        });
        //-----------------------------------------------------------

        return dialog;
    }

    /**
     * Runs after onCreateDialog, so the watchers are already attached when resumeValues fills the
     * fields, and they compute the starting total.
     */
    @Override
    public void onResume() {
        super.onResume();

        resumeValues();
        layout_sale_values_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ib_sale_values_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_sale_values_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves only within stock: with max_quantity 10, a quantity of 12 sets an error
                // and keeps the dialog open.
                if (current_quantity <= max_quantity) {
                    updateCacheList();
                    dismiss();
                    if (observer != null)
                        observer.onProductClick();
                } else {
                    et_sale_values_quantity.setError("Quantity Overflow");
                }


            }
        });
        btn_sale_values_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sale is removed before the observer runs, so the observer sees a list
                // without it.
                removeSale();
                dismiss();
                if (observer != null)
                    observer.onProductClick();
            }
        });

    }


    /**
     * Reads "sale_cache_position" and "product_id" from the arguments, loads the sale from the
     * cache and the product by id, and fills the fields.
     */
    private void resumeValues() {
        selected_sale_position = getArguments().getInt("sale_cache_position");
        selected_product_id = getArguments().getLong("product_id");
        global_selected_sale = ParentController.cacheData.getSalesTableList().get(selected_sale_position);

        ProductsTable productsTable=ProductsTable.findById(ProductsTable.class,selected_product_id);
        max_quantity = Long.parseLong(productsTable.getExisting_quantity());

        // Price is set before quantity. The price watcher first computes a total with the old
        // quantity, and the quantity watcher then computes the final total from both values.
        et_sale_values_unit_price.setText(Helper.getFormattedAmount(getActivity(), global_selected_sale.getPrice()));
        et_sale_values_quantity.setText(global_selected_sale.getQuantity());
        tv_sale_values_product_name.setText(global_selected_sale.getProduct_name());

    }

    /**
     * Changes the cached SalesTable at the selected position directly, storing price, quantity and
     * total as strings, then stores the list back in the cache.
     */
    private void updateCacheList() {
        List<SalesTable> list = ParentController.cacheData.getSalesTableList();
        SalesTable salesTable = list.get(selected_sale_position);

        salesTable.setPrice(String.valueOf(current_price));
        salesTable.setQuantity(String.valueOf(current_quantity));
        salesTable.setTotal(String.valueOf(current_total));


        ParentController.cacheData.setSalesTableList(list);

    }

    /**
     * Multiplies quantity by unit price, for example 3 × 2.5 = 7.5, shows the formatted result and
     * keeps it in current_total for saving.
     */
    private void calculateShowTotal(long current_quantity, double current_price) {
        double total = current_quantity * current_price;
        tv_sale_values_grand_total.setText(Helper.getFormattedAmount(getActivity(), String.valueOf(total)));
        current_total = total;
    }

    /**
     * Removes by index, so later sales in the cached list each move down one position.
     */
    private void removeSale() {
        List<SalesTable> list = ParentController.cacheData.getSalesTableList();
        list.remove(selected_sale_position);
        ParentController.cacheData.setSalesTableList(list);

    }


}
