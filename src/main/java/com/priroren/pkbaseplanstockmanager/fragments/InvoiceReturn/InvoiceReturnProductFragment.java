/*
 * Edits one returned product line, from a sale or a purchase, held in the return lists of
 * ParentController.cacheData. onResume first calls getFlags to learn which list and position the
 * arguments name, then fills the name, image, quantity, price and total from that line. Two text
 * watchers keep the total equal to quantity times price as either field changes, and the add and
 * remove buttons step the quantity by one. The done button checks the entries against the stored
 * quantity and price, writes them back into the same cached line and closes the fragment through
 * FragmentReplacer.
 */
package com.priroren.pkbaseplanstockmanager.fragments.InvoiceReturn;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.PurchaseTable;
import com.priroren.pkbaseplanstockmanager.database.SalesTable;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.List;

public class InvoiceReturnProductFragment extends Fragment {


    LinearLayout layout_invoice_return_product_remove, layout_invoice_return_product_add;
    EditText et_invoice_return_stock, et_add_invoice_return_product_price;
    ImageView iv_invoice_return_add;
    ImageButton ib_invoice_return_product_done;
    TextView tv_product_name, tv_add_invoice_return_product_total;
    /**
     * Set only by getFlags from the arguments. When both are false, onResume fills nothing and the
     * done handler writes nothing before closing.
     */
    boolean isSale = false, isPurchase = false;
    SalesTable saleReturnObject = null;
    PurchaseTable purchaseReturnObject = null;
    /**
     * prev_stock is the quantity the line held before any return, taken from the part before a
     * dash, and is the highest quantity the done handler accepts. selectedReturnProductPosition
     * indexes whichever cached return list the flags select.
     */
    int prev_stock = 0, updated_stock = 0, selectedReturnProductPosition = 0;
    /**
     * Stored price or cost of the line, the highest price the done handler accepts.
     */
    double prev_price = 0;

    String prev_quantity = "0", updated_quantity = "0";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invoice_return_product_fragment, container, false);

        layout_invoice_return_product_remove = view.findViewById(R.id.layout_invoice_return_product_remove);
        layout_invoice_return_product_add = view.findViewById(R.id.layout_invoice_return_product_add);

        et_invoice_return_stock = view.findViewById(R.id.et_invoice_return_stock);
        et_add_invoice_return_product_price = view.findViewById(R.id.et_add_invoice_return_product_price);

        iv_invoice_return_add = view.findViewById(R.id.iv_invoice_return_add);

        ib_invoice_return_product_done = view.findViewById(R.id.ib_invoice_return_product_done);

        tv_product_name = view.findViewById(R.id.tv_product_name);
        tv_add_invoice_return_product_total = view.findViewById(R.id.tv_add_invoice_return_product_total);

        et_invoice_return_stock.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Both fields are read again rather than using s, so the total follows the current
                // pair of values.
                String quantity = et_invoice_return_stock.getText().toString();
                String price = et_add_invoice_return_product_price.getText().toString();

                // Skipping empty text keeps parseInt and parseDouble from throwing while a field
                // is cleared; the last total stays on screen.
                if (!quantity.equalsIgnoreCase("")
                        && !price.equalsIgnoreCase("")) {

                    // For example, a quantity of 3 and a price of 12.5 give a total of 37.5.
                    double total = Integer.parseInt(quantity) * Double.parseDouble(Helper.getUnformattedAmount(price));
                    String amount = String.valueOf(total);

                    tv_add_invoice_return_product_total.setText(Helper.getFormattedAmount(getActivity(), amount));
                }

                // Writing the price back unchanged fires the price watcher, which recomputes the
                // total and reformats the price.
                et_add_invoice_return_product_price.setText(price);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_add_invoice_return_product_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String quantity = et_invoice_return_stock.getText().toString();
                String price = et_add_invoice_return_product_price.getText().toString();

                if (!quantity.equalsIgnoreCase("")
                        && !price.equalsIgnoreCase("")) {

                    // Same computation as in the quantity watcher, so editing either field yields
                    // the same total.
                    double total = Integer.parseInt(quantity) * Double.parseDouble(Helper.getUnformattedAmount(price));
                    String amount = String.valueOf(total);

                    tv_add_invoice_return_product_total.setText(Helper.getFormattedAmount(getActivity(), amount));
                }

                if (!et_add_invoice_return_product_price.getText().toString().equalsIgnoreCase("")) {
                    // The text is unformatted and then formatted again, so typed digits are
                    // redisplayed in the format Helper produces.
                    String formattedPrice = Helper.getFormattedAmount(getActivity(), Helper.getUnformattedAmount(et_add_invoice_return_product_price.getText().toString()));

                    // Reformat without re-triggering this watcher
                    et_add_invoice_return_product_price.removeTextChangedListener(this);
                    et_add_invoice_return_product_price.setText(formattedPrice);
                    et_add_invoice_return_product_price.addTextChangedListener(this);

                    // setText leaves the cursor at the start; moving it to the end lets typing
                    // continue after the last digit.
                    et_add_invoice_return_product_price.setSelection(formattedPrice.length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        layout_invoice_return_product_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty field counts as zero, so the first tap gives 1. Each setText here fires
                // the quantity watcher and refreshes the total.
                if (et_invoice_return_stock.getText().toString().equalsIgnoreCase("")) {

                    et_invoice_return_stock.setText("1");

                } else {

                    String stock = et_invoice_return_stock.getText().toString();

                    // There is no upper limit here; the done handler rejects a value above
                    // prev_stock.
                    int s = Integer.parseInt(stock) + 1;

                    String newStock = String.valueOf(s);

                    et_invoice_return_stock.setText(newStock);
                }
            }
        });

        layout_invoice_return_product_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Refusing at empty or "0" keeps the stepped quantity from going below zero.
                if (et_invoice_return_stock.getText().toString().equalsIgnoreCase("")
                        || et_invoice_return_stock.getText().toString().equalsIgnoreCase("0")) {

                    Toast.makeText(getActivity(), "There's no value", Toast.LENGTH_SHORT).show();

                } else {

                    String stock = et_invoice_return_stock.getText().toString();

                    int s = Integer.parseInt(stock) - 1;

                    String newStock = String.valueOf(s);

                    et_invoice_return_stock.setText(newStock);
                }
            }
        });

        ib_invoice_return_product_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A return may not exceed the quantity or price stored on the line. For example,
                // with prev_stock 5, entering 6 is rejected. Empty fields are rejected before
                // they are read.
                if (!et_invoice_return_stock.getText().toString().equalsIgnoreCase("")
                        && !et_add_invoice_return_product_price.getText().toString().equalsIgnoreCase("")
                        && Long.parseLong(Helper.getUnformattedAmount(et_invoice_return_stock.getText().toString())) <= prev_stock
                        && Double.parseDouble(Helper.getUnformattedAmount(et_add_invoice_return_product_price.getText().toString())) <= prev_price) {

                    if (isSale) {

                        List<SalesTable> salesTableList = ParentController.cacheData.getSalesReturnList();

                        SalesTable saleLine = salesTableList.get(selectedReturnProductPosition);
                        // The line keeps both numbers. For example, prev_stock 5 with 3 entered
                        // stores quantity "5-3", which onResume later splits back into 5 and 3.
                        updated_stock = Integer.parseInt(et_invoice_return_stock.getText().toString());

                        saleLine.setQuantity(String.valueOf(prev_stock).concat("-").concat(String.valueOf(updated_stock)));
                        saleLine.setPrice(String.valueOf(Helper.getUnformattedAmount(et_add_invoice_return_product_price.getText().toString())));
                        // The total is read back from the text view, so it is the value the
                        // watchers last computed and showed.
                        saleLine.setTotal(String.valueOf(Helper.getUnformattedAmount(tv_add_invoice_return_product_total.getText().toString())));

                        // The line was changed in place through the list's reference; the list is
                        // then set back on cacheData.
                        ParentController.cacheData.setSalesReturnList(salesTableList);

                    } else if (isPurchase) {

                        List<PurchaseTable> purchaseTableList = ParentController.cacheData.getPurchaseReturnList();

                        PurchaseTable purchaseLine = purchaseTableList.get(selectedReturnProductPosition);
                        updated_stock = Integer.parseInt(et_invoice_return_stock.getText().toString());

                        purchaseLine.setQuantity(String.valueOf(prev_stock).concat("-").concat(String.valueOf(updated_stock)));
                        purchaseLine.setCost(String.valueOf(Helper.getUnformattedAmount(et_add_invoice_return_product_price.getText().toString())));
                        purchaseLine.setTotal(String.valueOf(Helper.getUnformattedAmount(tv_add_invoice_return_product_total.getText().toString())));

                        ParentController.cacheData.setPurchaseReturnList(purchaseTableList);
                    }

                    // Reached only after the checks pass. On invalid input the toast shows and the
                    // fragment stays open.
                    FragmentReplacer.manageCancelFragment(getActivity());

                } else {
                    Toast.makeText(getActivity(), "Values are not valid", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Must run first, because the flags and position decide which list and line the rest of
        // this method reads.
        getFlags();

        List<SalesTable> salesTableList = ParentController.cacheData.getSalesReturnList();
        List<PurchaseTable> purchaseTableList = ParentController.cacheData.getPurchaseReturnList();

        if (isSale) {

            ((HomeManager) getActivity()).getSupportActionBar().setTitle("Return Sale Product");

            // The position from the arguments must lie within the list, or get throws.
            saleReturnObject = salesTableList.get(selectedReturnProductPosition);

            tv_product_name.setText(saleReturnObject.getProduct_name());

            // Quantity may be stored as "previous-updated"
            String[] quantityArray = saleReturnObject.getQuantity().split("-");

            // Setting the quantity fires its watcher first. That watcher uses whatever text the
            // price field holds at that moment. An edited line shows its updated part.
            et_invoice_return_stock.setText(quantityArray[quantityArray.length - 1]);

            // Without a dash the whole quantity is the original amount. With one, the first part
            // is the original, so "5-3" gives prev_stock 5 while the field shows 3.
            String st;
            if (quantityArray.length > 1) {
                st = quantityArray[0];
            } else {
                st = saleReturnObject.getQuantity();
            }

            prev_stock = Integer.parseInt(st);
            // Both start at the original quantity. The done handler later sets updated_stock from
            // the field.
            updated_stock = Integer.parseInt(st);

            if (!saleReturnObject.getImagrUrl().equalsIgnoreCase("")) {
                Helper.showImagePreview(saleReturnObject.getImagrUrl(), iv_invoice_return_add, getActivity());
            }

            // Setting the price fires its watcher, which now finds a quantity and computes and
            // formats the total.
            et_add_invoice_return_product_price.setText(saleReturnObject.getPrice());

            // The stored price must be a plain number. The done handler stores it in unformatted
            // form.
            prev_price = Double.parseDouble(saleReturnObject.getPrice());

            // A stored total then replaces the computed one, so an edited line shows the total
            // saved by the done handler.
            if (!saleReturnObject.getTotal().equalsIgnoreCase("")) {
                tv_add_invoice_return_product_total.setText(Helper.getFormattedAmount(getActivity(), saleReturnObject.getTotal()));
            }

        } else if (isPurchase) {

            ((HomeManager) getActivity()).getSupportActionBar().setTitle("Return Purchase Product");

            purchaseReturnObject = purchaseTableList.get(selectedReturnProductPosition);

            tv_product_name.setText(purchaseReturnObject.getProduct_name());

            // An edited line holds "previous-updated", as in the sale branch.
            String[] quantityArray = purchaseReturnObject.getQuantity().split("-");
            et_invoice_return_stock.setText(quantityArray[quantityArray.length - 1]);

            // For a quantity without a dash, index 0 is the whole string, which matches the result
            // the sale branch gets through its length check.
            prev_stock = Integer.parseInt(quantityArray[0]);
            updated_stock = Integer.parseInt(quantityArray[0]);

            if (!purchaseReturnObject.getImagrUrl().equalsIgnoreCase("")) {
                Helper.showImagePreview(purchaseReturnObject.getImagrUrl(), iv_invoice_return_add, getActivity());
            }

            et_add_invoice_return_product_price.setText(purchaseReturnObject.getCost());

            // As in the sale branch, the stored cost must be a plain number for parseDouble.
            prev_price = Double.parseDouble(purchaseReturnObject.getCost());

            if (!purchaseReturnObject.getTotal().equalsIgnoreCase("")) {
                tv_add_invoice_return_product_total.setText(Helper.getFormattedAmount(getActivity(), purchaseReturnObject.getTotal()));
            }
        }
    }

    public void getFlags() {

        // Expects a boolean array with the sale flag at index 0 and the purchase flag at index 1,
        // and the line index under "position". If the arguments or the array are absent, this
        // throws a NullPointerException.
        boolean flags[] = getArguments().getBooleanArray("flags");
        isSale = flags[0];
        isPurchase = flags[1];
        selectedReturnProductPosition = getArguments().getInt("position");
    }
}
