/*
 * Builds a new purchase from products held in ParentController.cacheData, showing the cached
 * items, a supplier spinner, a date, and a money block where text watchers keep subtotal,
 * discount, grand total, paid and balance in step. onResume rebuilds the supplier spinner,
 * recomputes the subtotal from the cache and shows the item list. Writing the subtotal text fires
 * its watcher, which derives grand total and balance from global_discount and global_paid_amount.
 * Tapping an item opens PurchaseValuesDialog with this fragment as observer, and onProductClick
 * reruns onResume. Done copies the figures into ParentController.controller and opens the review
 * screen.
 */
package com.priroren.pkbaseplanstockmanager.fragments.purchase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.adapters.purchase.PurchaseNewestAdapter;
import com.priroren.pkbaseplanstockmanager.database.PurchaseTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.dialog.PurchaseValuesDialog;
import com.priroren.pkbaseplanstockmanager.helpers.PurchaseHelper;
import com.priroren.pkbaseplanstockmanager.interfaces.ClickListner;
import com.priroren.pkbaseplanstockmanager.interfaces.IValuesObserver;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on its own buttons, on list rows through ClickListner, and the callbacks the
 * values dialog reports through IValuesObserver.
 */
public class PurchaseNewestFragment extends Fragment implements View.OnClickListener,ClickListner,IValuesObserver {

    Spinner spin_newest_purchase_supplier;

    ImageButton ib_purchase_new_add_new_product_to_cache,ib_purchase_newest_close,ib_purchase_newest_done;
    RecyclerView recyclerView_newest_purchase;
    RecyclerView.LayoutManager layoutManager;
    PurchaseNewestAdapter adapter;

    TextView tv_purchase_newest_date, tv_purchase_newest_sub_total, tv_purchase_newest_grand_total, tv_purchase_newest_balance;
    RadioGroup radio_balance;
    RadioButton radio_purchase_newest_cash, radio_purchase_newest_bank;
    LinearLayout layout_newest_purchase_supplier, layout_purchase_newest_date_selector, layout_no_products_added;
    View view_bottom_recycler;
    EditText et_purchase_newest_paid,et_purchase_newest_discount;

    /**
     * Phone number and country code of the supplier picked in the spinner. managingSupplierLists
     * clears them on every rebuild, only the spinner listener refills them, and
     * sendDataToNextScreen sends them as they stand.
     */
    String selectedSupplierNumber = "", selectedSupplierCountryCode = "";
    /**
     * The two lists are parallel by position: the spinner shows the names, and the listener uses
     * the same index into the contact list.
     */
    List<ContactsTable> globalSupplierList = new ArrayList<>();
    List<String> globalSupplierName = new ArrayList<>();

    /**
     * Unformatted amounts kept as numeric strings so the watchers can pass them straight to
     * Double.parseDouble. The "0" start lets the subtotal watcher run before anything is typed.
     */
    String global_discount = "0", global_paid_amount = "0";

    /**
     * The payment radio buttons show or hide these: one panel holds a no-banks notice, the other
     * the bank radio group filled at run time.
     */
    LinearLayout linear_no_banks, linear_bank_list;
    RadioGroup radio_dynamic_banks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.purchase_newest_fragment, container, false);
        ib_purchase_new_add_new_product_to_cache = view.findViewById(R.id.ib_purchase_new_add_new_product_to_cache);
        ib_purchase_newest_close = view.findViewById(R.id.ib_purchase_newest_close);
        ib_purchase_newest_done = view.findViewById(R.id.ib_purchase_newest_done);
        layout_no_products_added = view.findViewById(R.id.layout_no_products_added);
        layout_newest_purchase_supplier = view.findViewById(R.id.layout_newest_purchase_supplier);
        layout_purchase_newest_date_selector = view.findViewById(R.id.layout_purchase_newest_date_selector);
        tv_purchase_newest_date = view.findViewById(R.id.tv_purchase_newest_date);
        tv_purchase_newest_sub_total = view.findViewById(R.id.tv_purchase_newest_sub_total);
        tv_purchase_newest_grand_total = view.findViewById(R.id.tv_purchase_newest_grand_total);
        tv_purchase_newest_balance = view.findViewById(R.id.tv_purchase_newest_balance);
        et_purchase_newest_paid = view.findViewById(R.id.et_purchase_newest_paid);
        et_purchase_newest_discount = view.findViewById(R.id.et_purchase_newest_discount);
        spin_newest_purchase_supplier = view.findViewById(R.id.spin_newest_purchase_supplier);
        recyclerView_newest_purchase = view.findViewById(R.id.recyclerView_newest_purchase);
        view_bottom_recycler = view.findViewById(R.id.view_bottom_recycler);

        radio_dynamic_banks = view.findViewById(R.id.radio_dynamic_banks);
        radio_balance = view.findViewById(R.id.radio_balance);
        radio_purchase_newest_cash = view.findViewById(R.id.radio_purchase_newest_cash);
        radio_purchase_newest_bank = view.findViewById(R.id.radio_purchase_newest_bank);
        linear_no_banks = view.findViewById(R.id.linear_no_banks);
        linear_bank_list = view.findViewById(R.id.linear_bank_list);

        // A new view starts on today; a picked date then outlasts onResume and, as frozen text, a
        // trip to another screen.
        tv_purchase_newest_date.setText(Helper.getAbbreviatedDate(Helper.getDeviceDate()));

        // All five views route to the switch in onClick(View), keyed by view id.
        ib_purchase_new_add_new_product_to_cache.setOnClickListener(this);
        layout_purchase_newest_date_selector.setOnClickListener(this);
        layout_newest_purchase_supplier.setOnClickListener(this);
        ib_purchase_newest_close.setOnClickListener(this);
        ib_purchase_newest_done.setOnClickListener(this);

        // Only calculations() writes the subtotal text, so every subtotal recompute flows through
        // here to refresh grand total and balance. Example: subtotal 200, global_discount 50 and
        // global_paid_amount 100 give grand total 150.0 and balance 50.0.
        tv_purchase_newest_sub_total.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The shown text is formatted, so it is stripped back to a plain number before
                // parsing.
                String subTotal =  String.valueOf(Helper.getUnformattedAmount(tv_purchase_newest_sub_total.getText().toString()));

                String grandTotal = calculateGrandTotal(Double.parseDouble(subTotal),Double.parseDouble(global_discount));

                String formatBalance = calculateBalance(Double.parseDouble(grandTotal),Double.parseDouble(global_paid_amount));

                tv_purchase_newest_grand_total.setText(Helper.getFormattedAmount(getActivity(),grandTotal));

                tv_purchase_newest_balance.setText(Helper.getFormattedAmount(getActivity(),formatBalance));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Reformats the typed discount, stores it in global_discount and recomputes grand total
        // and balance.
        et_purchase_newest_discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String discount = et_purchase_newest_discount.getText().toString();

                // Runs only when both the subtotal and the discount have text; a cleared discount
                // is handled at the end.
                if (!tv_purchase_newest_sub_total.getText().toString().equalsIgnoreCase("") && !discount.equalsIgnoreCase("")){

                    String grandTotal = "";

                    double subTotal = Double.parseDouble(Helper.getUnformattedAmount( tv_purchase_newest_sub_total.getText().toString()));

                    double dis = Double.parseDouble(Helper.getUnformattedAmount(discount));


                    // The discount must be strictly below the subtotal; a discount equal to or
                    // above it is rejected: the field shows an error, and global_discount keeps
                    // it so that Done refuses it too.
                    if (subTotal > dis) {

                       discount = String.valueOf(Helper.getUnformattedAmount(discount));

                        String formatDis = Helper.getFormattedAmount(getActivity(),discount);

                        // The watcher detaches while it rewrites its own field. Otherwise setText
                        // would call onTextChanged again and keep reformatting in a loop.
                        et_purchase_newest_discount.removeTextChangedListener(this);

                        et_purchase_newest_discount.setText(formatDis);

                        et_purchase_newest_discount.addTextChangedListener(this);
                        // setText leaves the cursor at the start, so it is moved back to the end
                        // to let typing continue.
                        et_purchase_newest_discount.setSelection(formatDis.length());

                        global_discount = String.valueOf(Helper.getUnformattedAmount(formatDis));

                        if (!tv_purchase_newest_sub_total.getText().toString().equalsIgnoreCase("")) {

                            subTotal = Double.parseDouble(Helper.getUnformattedAmount(tv_purchase_newest_sub_total.getText().toString()));

                            // Example: subtotal 1000 and discount 250 give grand total 750.0,
                            // which is then formatted for display.
                            grandTotal = String.valueOf(subTotal - Double.parseDouble(Helper.getUnformattedAmount(formatDis)));

                            String grandTotalFormat = Helper.getFormattedAmount(getActivity(),grandTotal);

                            tv_purchase_newest_grand_total.setText(grandTotalFormat);

                        }
                    } else {
                       global_discount = String.valueOf(dis);
                        et_purchase_newest_discount.setError("No more discount");
                    }
                        // Calculating Balance


                    if (!tv_purchase_newest_grand_total.getText().toString().equalsIgnoreCase("")) {

                        double grandTotalValue = Double.parseDouble(Helper.getUnformattedAmount( tv_purchase_newest_grand_total.getText().toString()));

                        String balance = calculateBalance(grandTotalValue,Double.parseDouble(global_paid_amount));

                        tv_purchase_newest_balance.setText(Helper.getFormattedAmount(getActivity(),balance));

                    }
                } else if (discount.equalsIgnoreCase("")) {
                    // A cleared field is no discount, as sendDataToNextScreen sends it; setting the
                    // subtotal again makes its watcher rebuild grand total and balance.
                    global_discount = "0";
                    calculations();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Follows the same reformat-and-store pattern as the discount but has no upper limit, so
        // paying more than the grand total gives a negative balance. Example: grand total 150 and
        // paid 200 give -50.0.
        et_purchase_newest_paid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String paid = et_purchase_newest_paid.getText().toString();

                if (!paid.equalsIgnoreCase("")){

                    String formatPaid = Helper.getFormattedAmount(getActivity(),String.valueOf(Helper.getUnformattedAmount(paid)));

                    et_purchase_newest_paid.removeTextChangedListener(this);

                    et_purchase_newest_paid.setText(formatPaid);

                    et_purchase_newest_paid.addTextChangedListener(this);

                    et_purchase_newest_paid.setSelection(formatPaid.length());

                    global_paid_amount = String.valueOf(Helper.getUnformattedAmount(formatPaid));
                }else{
                    // An empty field counts as nothing paid, so the balance falls back to the full
                    // grand total.
                    global_paid_amount = "0";
                }

                    // Calculating Balance

                if (!tv_purchase_newest_grand_total.getText().toString().equalsIgnoreCase("")){

                    double grandTotal = Double.parseDouble(Helper.getUnformattedAmount(tv_purchase_newest_grand_total.getText().toString()));

                    String balance = calculateBalance(grandTotal,Double.parseDouble(global_paid_amount));

                    tv_purchase_newest_balance.setText(Helper.getFormattedAmount(getActivity(),balance));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Cash hides both bank panels and records the method straight into the shared controller.
        radio_purchase_newest_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_no_banks.setVisibility(View.GONE);
                linear_bank_list.setVisibility(View.GONE);

                ParentController.controller.setPurchaseLittleMorePaymentMethod("Cash");
            }
        });
        radio_purchase_newest_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type ="Bank";
                String[] bank_array = new String[]{type};
                // Looks up chart-of-account rows whose account_type column is "Bank". With none,
                // the no-banks notice replaces the list.
                List<ChartOfAccountTable> list = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_type = ? ", bank_array);
                if (list.isEmpty()) {
                    linear_no_banks.setVisibility(View.VISIBLE);
                    linear_bank_list.setVisibility(View.GONE);
                } else {
                    // PurchaseHelper fills radio_dynamic_banks again each time Bank is tapped.
                    PurchaseHelper.addRadioBanks(getActivity(), radio_dynamic_banks);
                    linear_no_banks.setVisibility(View.GONE);
                    linear_bank_list.setVisibility(View.VISIBLE);
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((HomeManager) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.st_purchase_header));

        // Order matters: the spinner is rebuilt first, then calculations() writes the subtotal and
        // its watcher fills grand total and balance, and only then is the list drawn.
        managingSupplierLists();

        calculations();

        // CACHE DATABASE
        final List<PurchaseTable> purchaseCacheList = ParentController.cacheData.getPurchaseTableList();

        // A null or empty cache shows the no-products panel and hides the list and its footer
        // view.
        if (purchaseCacheList != null && purchaseCacheList.size() > 0) {

            recyclerView_newest_purchase.setVisibility(View.VISIBLE);
            view_bottom_recycler.setVisibility(View.VISIBLE);
            layout_no_products_added.setVisibility(View.GONE);

            layoutManager = new LinearLayoutManager(getActivity());
            // A new adapter over the shared cache list is built on every resume, so the list
            // reflects the cache as it stands at that moment.
            adapter = new PurchaseNewestAdapter(purchaseCacheList, getActivity());
            recyclerView_newest_purchase.setLayoutManager(layoutManager);
            recyclerView_newest_purchase.setAdapter(adapter);
            adapter.setClickListner(this);
            recyclerView_newest_purchase.setHasFixedSize(true);
            adapter.notifyDataSetChanged();


           // The scroll to the last item waits 200 ms instead of running at once, giving the new
           // adapter time to lay out its rows before the final position is targeted.
           view_bottom_recycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView_newest_purchase.getLayoutManager().smoothScrollToPosition(recyclerView_newest_purchase, null, purchaseCacheList.size() - 1);
                }
            },200);

        } else {

            recyclerView_newest_purchase.setVisibility(View.GONE);
            view_bottom_recycler.setVisibility(View.GONE);
            layout_no_products_added.setVisibility(View.VISIBLE);
        }


        // Each selection copies the picked supplier into the local fields and the shared
        // controller. The saved spinner position is what startSpinner restores on the next
        // rebuild.
        spin_newest_purchase_supplier.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // With no suppliers the spinner shows only the placeholder name. This guard keeps
                // that index from being looked up in the empty contact list.
                if (globalSupplierList != null && globalSupplierList.size() > 0) {

                    selectedSupplierNumber = globalSupplierList.get(position).getNumber();
                    selectedSupplierCountryCode = globalSupplierList.get(position).getCountry_code();

                    ParentController.controller.setSelectedSupplierCachePosition(position);
                    ParentController.controller.setSelectedSupplierDbId(globalSupplierList.get(position).getId());

                    ParentController.controller.setPurchaseLittleMoreSupplierName(globalSupplierName.get(position));

                    ParentController.controller.setSupplierSpinnerPosition(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_purchase_new_add_new_product_to_cache:
                FragmentReplacer.loadPurchaseOptionFragment(getActivity());

                break;
            case R.id.layout_purchase_newest_date_selector:
                Helper.showAbbreviatedDatePickerDialog(getActivity(), tv_purchase_newest_date);

                break;
            case R.id.layout_newest_purchase_supplier:
                FragmentReplacer.loadSupplierAddNewFragment(getActivity());
                // The flag is set on the shared controller so the supplier screen can be told it
                // was opened from here.
                ParentController.controller.setFromPurchaseNewestToAddSupplier(true);
                break;
            case R.id.ib_purchase_newest_close:

                FragmentReplacer.manageCancelFragment(getActivity());

                Helper helper = new Helper(getActivity());
                helper.HideKeyboard();
                break;
            case R.id.ib_purchase_newest_done:

                // Done needs at least one cached product and a discount strictly below the
                // subtotal, the same rule the discount watcher applies.
                int cacheSize = ParentController.cacheData.getPurchaseTableList().size();

                if (cacheSize > 0) {

                    if (Double.parseDouble(Helper.getUnformattedAmount(global_discount)) < Double.parseDouble(Helper.getUnformattedAmount(tv_purchase_newest_sub_total.getText().toString()))) {
                        sendDataToNextScreen();
                    } else {
                        et_purchase_newest_discount.setError("To Much Discount");
                    }

                } else {
                    Toast.makeText(getActivity(), "Kindly add some Products", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Reloads both supplier lists from the cache. The chosen number and code stay empty until the
     * spinner listener reports a selection.
     */
    public void managingSupplierLists() {
        selectedSupplierNumber = "";
        selectedSupplierCountryCode = "";

        globalSupplierList = ParentController.cacheData.getSupplierCacheList();

        globalSupplierName = ParentController.cacheData.getSupplierCacheNamesList();

        if (globalSupplierName != null && globalSupplierName.size() > 0) {

            startSpinner(globalSupplierName);

        } else {
            // A single placeholder entry keeps the spinner from being empty when no suppliers are
            // cached.
            List<String> nameList = new ArrayList<>();
            nameList.clear();
            nameList.add("No Suppliers Found");

            startSpinner(nameList);
        }

    }

    /**
     * Restores the position the selection listener saved in the controller. That position indexes
     * the list passed in here.
     */
    public void startSpinner(List<String> list) {

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.my_simple_layout_purchase_supplier, list);
        spin_newest_purchase_supplier.setAdapter(spinnerAdapter);

        int position = ParentController.controller.getSupplierSpinnerPosition();

        spin_newest_purchase_supplier.setSelection(position);
    }

    /**
     * Refreshes global_discount and global_paid_amount only from non-empty fields; an empty field
     * keeps the previous value. That is why the discount watcher zeroes the discount before
     * calling here.
     */
    public void calculations() {

        String subTotal;

        if (!et_purchase_newest_discount.getText().toString().equalsIgnoreCase("")){

            global_discount = String.valueOf(Helper.getUnformattedAmount(et_purchase_newest_discount.getText().toString()));

        }
        if (!et_purchase_newest_paid.getText().toString().equalsIgnoreCase("")) {
            global_paid_amount = String.valueOf(Helper.getUnformattedAmount(et_purchase_newest_paid.getText().toString()));
        }

        // CALCULATING  -  Subtotal
        subTotal = calculateSubtotal(ParentController.cacheData.getPurchaseTableList());
        // This setText fires the subtotal watcher, which is where grand total and balance are
        // actually computed.
        tv_purchase_newest_sub_total.setText(Helper.getFormattedAmount(getActivity(), subTotal));

    }

    /**
     * Sums each cached item's total string as a double: items of 120 and 80 give "200.0". A null
     * or empty list returns "0.0" and also sets the controller's grand total to "0".
     */
    public String calculateSubtotal(List<PurchaseTable> purchaseTableList) {

        double subTotal = 0;

        if (purchaseTableList != null && purchaseTableList.size() > 0) {

            for (int i = 0; i < purchaseTableList.size(); i++) {
                subTotal += Double.parseDouble(purchaseTableList.get(i).getTotal());
            }

        } else {
            ParentController.controller.setPurchaseNewGrandTotal("0");
        }

        return String.valueOf(subTotal);
    }

    /**
     * Does no bounds check; the discount watcher and Done keep the discount below the subtotal.
     */
    public String calculateGrandTotal(double subTotal, double discount) {

        return String.valueOf(subTotal - discount);

    }

    /**
     * A result below zero means the paid amount exceeds the grand total.
     */
    public String calculateBalance(double grandTotal,double paid){

        return String.valueOf(grandTotal - paid);
    }

    /**
     * Hands the purchase to the review screen through ParentController.controller. The amount sent
     * as total is the subtotal, not the discounted grand total; paid and discount are sent
     * separately.
     */
    public void sendDataToNextScreen() {

        String totalAmount = String.valueOf(Helper.getUnformattedAmount(tv_purchase_newest_sub_total.getText().toString()));

        ParentController.controller.setPurchaseLittleMoreTotalAmount(totalAmount);

        // The date field holds abbreviated text, which is converted to slash format before it is
        // stored.
        ParentController.controller.setPurchaseLittleMoreDate(Helper.getSlashFormattedDate(tv_purchase_newest_date.getText().toString()));

        ParentController.controller.setPurchaseLittleMoreSupplierNo(selectedSupplierNumber);
        ParentController.controller.setPurchaseLittleMoreSupplierCountryCode(selectedSupplierCountryCode);

        // Paid amount
        if (et_purchase_newest_paid.getText().toString().equalsIgnoreCase("")) {
            // An empty paid field is sent as "0" instead of an empty string, and the discount
            // below follows the same rule.
            ParentController.controller.setPurchaseLittleMorePaidAmount("0");
        } else {
            String paid = String.valueOf(Helper.getUnformattedAmount(et_purchase_newest_paid.getText().toString()));
            ParentController.controller.setPurchaseLittleMorePaidAmount(paid);
        }

        // Discount
        if (et_purchase_newest_discount.getText().toString().equalsIgnoreCase("")){

            ParentController.controller.setPurchaseLittleMoreDiscountAmount("0");

        }else{
            String discount = String.valueOf(Helper.getUnformattedAmount(et_purchase_newest_discount.getText().toString()));

            ParentController.controller.setPurchaseLittleMoreDiscountAmount(discount);
        }

        Helper helper = new Helper(getActivity());
        helper.HideKeyboard();

        FragmentReplacer.loadPurchaseReviewFragment(getActivity());
    }


    // Opens the values dialog for the clicked product
    @Override
    public void onClick(int position,long id) {

        // Passes the row's cache position and product id to the dialog as arguments under these
        // two keys.
        PurchaseValuesDialog dialog = new PurchaseValuesDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("purchase_cache_position", position);
        bundle.putLong("product_id",id);


        dialog.setArguments(bundle);

        dialog.show(getActivity().getSupportFragmentManager(), "values dialog");

        dialog.setCancelable(true);
        // The observer is set after show(); the dialog reports back through the IValuesObserver
        // methods this fragment implements.
        dialog.setObserver(this);
    }

    @Override
    public void onLongClick(int position) {

    }

    @Override
    public void onProductClick() {

        // Calling onResume directly reruns the whole rebuild: supplier spinner, totals and a fresh
        // adapter over the cache.
        onResume();

        Helper helper = new Helper(getActivity());
        helper.HideKeyboard();
    }
}
