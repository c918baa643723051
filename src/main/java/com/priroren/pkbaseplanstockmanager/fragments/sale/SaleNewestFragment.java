/*
 * Builds a new sale from the line items held in ParentController.cacheData. The user picks a
 * customer, a date, and cash or bank payment. The subtotal, grand total and balance stay in step
 * with the discount and paid fields. Three TextWatchers share the string fields global_discount
 * and global_paid_amount: calculations writes the subtotal, and that watcher derives grand total
 * (subtotal minus discount) and balance (grand total minus paid). onResume rebuilds the customer
 * spinner, the totals and the item list from the caches, and onProductClick reruns it. Done checks
 * the cache and the discount, copies the values into ParentController.controller and loads the
 * review screen.
 */
package com.priroren.pkbaseplanstockmanager.fragments.sale;

import android.annotation.SuppressLint;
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
import com.priroren.pkbaseplanstockmanager.adapters.sale.SaleNewestAdapter;
import com.priroren.pkbaseplanstockmanager.database.SalesTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.dialog.SaleValuesDialog;
import com.priroren.pkbaseplanstockmanager.helpers.SalesHelper;
import com.priroren.pkbaseplanstockmanager.interfaces.ClickListner;
import com.priroren.pkbaseplanstockmanager.interfaces.IValuesObserver;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the buttons, for row taps from SaleNewestAdapter and, as an
 * IValuesObserver, for SaleValuesDialog, so every view below must be bound in onCreateView before
 * any of those callbacks run.
 */
public class SaleNewestFragment extends Fragment implements View.OnClickListener, ClickListner, IValuesObserver {

    ImageButton ib_sale_new_add_new_product_to_cache, ib_sale_newest_close, ib_sale_newest_done;
    RecyclerView recyclerView_newest_sale;
    RecyclerView.LayoutManager layoutManager;
    SaleNewestAdapter adapter;
    LinearLayout layout_no_products_added, layout_newest_sale_customer, layout_sale_newest_date_selector;
    Spinner spin_newest_sale_customer;
    /**
     * Phone number and country code of the chosen customer; they stay empty until onItemSelected
     * fills them from globalCustomerList, and sendDataToNextScreen passes them on as they are.
     */
    String selectedCustomerNumber = "";
    String selectedCustomerCountryCode = "";
    /**
     * Parallel lists from the customer cache, indexed by spinner position: globalCustomerName
     * gives the spinner labels and globalCustomerList the record at the same index.
     */
    List<ContactsTable> globalCustomerList = new ArrayList<>();
    List<String> globalCustomerName = new ArrayList<>();
    /**
     * Discount and paid amount as plain number strings, shared by the three watchers and Done; "0"
     * stands for an empty field so the parse calls get a number while the field is blank.
     */
    String global_discount = "0";
    String global_paid_amount = "0";
    TextView tv_sale_newest_date, tv_sale_newest_sub_total, tv_sale_newest_grand_total, tv_sale_newest_balance;
    EditText et_sale_newest_discount, et_sale_newest_paid;
    View view_bottom_recycler;

    /**
     * radio_dynamic_banks is filled by SalesHelper.addRadioBanks when Bank is tapped; the two
     * linear layouts switch between the no-banks notice and that bank list.
     */
    RadioGroup radio_dynamic_banks, radio_balance;
    RadioButton radio_sale_newest_cash, radio_sale_newest_bank;
    LinearLayout linear_no_banks, linear_bank_list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.sale_newest_fragment, container, false);
        ib_sale_new_add_new_product_to_cache = (ImageButton) rootView.findViewById(R.id.ib_sale_new_add_new_product_to_cache);
        ib_sale_newest_close = (ImageButton) rootView.findViewById(R.id.ib_sale_newest_close);
        ib_sale_newest_done = (ImageButton) rootView.findViewById(R.id.ib_sale_newest_done);
        layout_no_products_added = (LinearLayout) rootView.findViewById(R.id.layout_no_products_added);
        layout_newest_sale_customer = (LinearLayout) rootView.findViewById(R.id.layout_newest_sale_customer);
        layout_sale_newest_date_selector = (LinearLayout) rootView.findViewById(R.id.layout_sale_newest_date_selector);
        tv_sale_newest_date = (TextView) rootView.findViewById(R.id.tv_sale_newest_date);
        tv_sale_newest_sub_total = (TextView) rootView.findViewById(R.id.tv_sale_newest_sub_total);
        tv_sale_newest_grand_total = (TextView) rootView.findViewById(R.id.tv_sale_newest_grand_total);
        tv_sale_newest_balance = (TextView) rootView.findViewById(R.id.tv_sale_newest_balance);
        et_sale_newest_paid = (EditText) rootView.findViewById(R.id.et_sale_newest_paid);
        et_sale_newest_discount = (EditText) rootView.findViewById(R.id.et_sale_newest_discount);
        spin_newest_sale_customer = (Spinner) rootView.findViewById(R.id.spin_newest_sale_customer);
        recyclerView_newest_sale = (RecyclerView) rootView.findViewById(R.id.recyclerView_newest_sale);
        view_bottom_recycler = rootView.findViewById(R.id.view_bottom_recycler);

        radio_dynamic_banks = (RadioGroup) rootView.findViewById(R.id.radio_dynamic_banks);
        radio_balance = (RadioGroup) rootView.findViewById(R.id.radio_balance);
        radio_sale_newest_cash = (RadioButton) rootView.findViewById(R.id.radio_sale_newest_cash);
        radio_sale_newest_bank = (RadioButton) rootView.findViewById(R.id.radio_sale_newest_bank);
        linear_no_banks = (LinearLayout) rootView.findViewById(R.id.linear_no_banks);
        linear_bank_list = (LinearLayout) rootView.findViewById(R.id.linear_bank_list);

        // Every button and both tappable rows share the one onClick(View) below, which branches on
        // the view id.
        ib_sale_new_add_new_product_to_cache.setOnClickListener(this);
        layout_sale_newest_date_selector.setOnClickListener(this);
        layout_newest_sale_customer.setOnClickListener(this);
        ib_sale_newest_close.setOnClickListener(this);
        ib_sale_newest_done.setOnClickListener(this);

        // In this code only calculations sets this text. Each set reruns the chain, e.g. subtotal
        // 1,000 with global_discount 100 and global_paid_amount 500 gives grand total 900.0 and
        // balance 400.0, both formatted for display.
        tv_sale_newest_sub_total.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The shown subtotal is formatted, so it is unformatted before parsing; text that
                // does not parse as a number would throw here.
                String subTotal = String.valueOf(Helper.getUnformattedAmount(tv_sale_newest_sub_total.getText().toString()));
                String globalGrandTotal = calculateGrandTotal(Double.parseDouble(subTotal), Double.parseDouble(global_discount));
                String balance = calculateBalance(Double.parseDouble(globalGrandTotal), Double.parseDouble(global_paid_amount));
                tv_sale_newest_grand_total.setText(Helper.getFormattedAmount(getActivity(), globalGrandTotal));
                tv_sale_newest_balance.setText(Helper.getFormattedAmount(getActivity(), balance));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Reformats the discount as it is typed and recomputes grand total and balance from it;
        // the check for an empty subtotal guards both parses of the subtotal text.
        et_sale_newest_discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String discountText = et_sale_newest_discount.getText().toString();
                if (!tv_sale_newest_sub_total.getText().toString().equalsIgnoreCase("") && !discountText.equalsIgnoreCase("")) {
                    // The discount is accepted only when strictly below the subtotal, so a
                    // discount of 500 on a subtotal of 500 is rejected; it is still stored, so
                    // that Done refuses it.
                    if (Double.parseDouble(Helper.getUnformattedAmount(discountText)) < Double.parseDouble(Helper.getUnformattedAmount(tv_sale_newest_sub_total.getText().toString()))) {
                        String formattedAmount = Helper.getFormattedAmount(getActivity(), String.valueOf(Helper.getUnformattedAmount(discountText)));
                        // Lifting the watcher while the formatted text is written stops setText
                        // from calling this method again in a loop; the cursor is then put back at
                        // the end because setText moves it.
                        et_sale_newest_discount.removeTextChangedListener(this);
                        et_sale_newest_discount.setText(formattedAmount);
                        et_sale_newest_discount.addTextChangedListener(this);
                        et_sale_newest_discount.setSelection(formattedAmount.length());
                        global_discount = String.valueOf(Helper.getUnformattedAmount(formattedAmount));

                        if (!tv_sale_newest_sub_total.getText().toString().equalsIgnoreCase("")) {
                            double subTotal = Double.parseDouble(Helper.getUnformattedAmount(tv_sale_newest_sub_total.getText().toString()));
                            // Same sum as calculateGrandTotal: a subtotal of 1,000 minus a
                            // discount of 150 shows 850.0, formatted.
                            double grand = subTotal - Double.parseDouble(Helper.getUnformattedAmount(formattedAmount));
                            tv_sale_newest_grand_total.setText(Helper.getFormattedAmount(getActivity(), String.valueOf(grand)));
                        }
                    } else {
                        global_discount = Helper.getUnformattedAmount(discountText);
                        et_sale_newest_discount.setError("No more discount");
                    }
                    // The balance comes from the grand total on screen, so after a rejected
                    // discount it still uses the last accepted one: a grand total of 900 with 300
                    // paid shows 600.
                    if (!tv_sale_newest_grand_total.getText().toString().equalsIgnoreCase("")) {
                        double globalGrandTotal = Double.parseDouble(Helper.getUnformattedAmount(tv_sale_newest_grand_total.getText().toString()));
                        String balance = calculateBalance(globalGrandTotal, Double.parseDouble(global_paid_amount));
                        tv_sale_newest_balance.setText(Helper.getFormattedAmount(getActivity(), balance));
                    }
                } else if (discountText.equalsIgnoreCase("")) {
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
        // Paid is not checked against the grand total, so paying more gives a negative balance,
        // e.g. a grand total of 900 with 1,000 paid shows -100.0.
        et_sale_newest_paid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String paidText = et_sale_newest_paid.getText().toString();
                if (!paidText.equalsIgnoreCase("")) {
                    String amt = Helper.getFormattedAmount(getActivity(), String.valueOf(Helper.getUnformattedAmount(paidText)));
                    et_sale_newest_paid.removeTextChangedListener(this);
                    et_sale_newest_paid.setText(amt);
                    et_sale_newest_paid.addTextChangedListener(this);
                    et_sale_newest_paid.setSelection(amt.length());
                    global_paid_amount = String.valueOf(Helper.getUnformattedAmount(amt));
                } else {
                    // An emptied field counts as nothing paid, so the balance falls back to the
                    // whole grand total.
                    global_paid_amount = "0";
                }
                // Guards the parse when the grand total shows no text.
                if (!tv_sale_newest_grand_total.getText().toString().equalsIgnoreCase("")) {
                    double globalGrandTotal = Double.parseDouble(Helper.getUnformattedAmount(tv_sale_newest_grand_total.getText().toString()));
                    String balance = calculateBalance(globalGrandTotal, Double.parseDouble(global_paid_amount));
                    tv_sale_newest_balance.setText(Helper.getFormattedAmount(getActivity(), balance));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A new view shows Cash checked, so the payment method starts as Cash with it.
        ParentController.controller.setSaleLittleMorePaymentMethod("Cash");
        // Choosing cash hides both bank panels and records Cash in the shared controller for the
        // later screens.
        radio_sale_newest_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_no_banks.setVisibility(View.GONE);
                linear_bank_list.setVisibility(View.GONE);
                ParentController.controller.setSaleLittleMorePaymentMethod("Cash");
            }
        });

        // Bank accounts are read from the chart of accounts each time Bank is tapped: with none,
        // the no-banks notice shows; otherwise SalesHelper.addRadioBanks fills radio_dynamic_banks
        // and the list shows. This listener itself stores no payment method.
        radio_sale_newest_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String where = "account_type = ? ";
                String[] whereArgs = {"Bank"};
                List<ChartOfAccountTable> listBanks = ChartOfAccountTable.find(ChartOfAccountTable.class, where, whereArgs);
                if (listBanks.isEmpty()) {
                    linear_no_banks.setVisibility(View.VISIBLE);
                    linear_bank_list.setVisibility(View.GONE);
                } else {
                    SalesHelper.addRadioBanks(getActivity(), radio_dynamic_banks);
                    linear_no_banks.setVisibility(View.GONE);
                    linear_bank_list.setVisibility(View.VISIBLE);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeManager) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.st_sale_header));

        // A new view starts on the device's current date; the call made from onProductClick
        // keeps the date already chosen.
        if (tv_sale_newest_date.getText().toString().isEmpty())
            tv_sale_newest_date.setText(Helper.getAbbreviatedDate(Helper.getDeviceDate()));
        // The spinner and the totals are rebuilt from the caches on each call, so changes made on
        // other screens or in the item dialog show up here.
        managingCustomersLists();
        calculations();

        // Kept final because the delayed scroll below reads its size.
        final List<SalesTable> mSale_newest_sale_cache = ParentController.cacheData.getSalesTableList();
        if (mSale_newest_sale_cache != null && mSale_newest_sale_cache.size() > 0) {
            recyclerView_newest_sale.setVisibility(View.VISIBLE);
            view_bottom_recycler.setVisibility(View.VISIBLE);
            layout_no_products_added.setVisibility(View.GONE);

            // A new adapter is built on every call rather than the old one being updated, so the
            // list always matches the current cache.
            layoutManager = new LinearLayoutManager(getActivity());
            adapter = new SaleNewestAdapter(mSale_newest_sale_cache, getActivity());

            recyclerView_newest_sale.setLayoutManager(layoutManager);
            recyclerView_newest_sale.setAdapter(adapter);
            adapter.setClickListner(this);
            recyclerView_newest_sale.setHasFixedSize(true);
            adapter.notifyDataSetChanged();

            // After 200 ms the list scrolls to its last item, the newest entry at the end of the
            // cache; posting it late lets the freshly set adapter lay out before the scroll.
            final long delay = 200;
            view_bottom_recycler.postDelayed(new Runnable() {
                public void run() {
                    recyclerView_newest_sale.getLayoutManager().smoothScrollToPosition(recyclerView_newest_sale, null, mSale_newest_sale_cache.size() - 1);
                }
            }, delay);
        } else {
            recyclerView_newest_sale.setVisibility(View.GONE);
            view_bottom_recycler.setVisibility(View.GONE);
            layout_no_products_added.setVisibility(View.VISIBLE);
        }

        // Attached after startSpinner has already set the selection. The handler copies the chosen
        // customer into the fields and into the controller, which keeps the spinner position for
        // startSpinner to restore next time.
        spin_newest_sale_customer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // on selecting a spinner item
                if (globalCustomerList != null && globalCustomerList.size() > 0) {
                    selectedCustomerNumber = globalCustomerList.get(position).getNumber();
                    selectedCustomerCountryCode = globalCustomerList.get(position).getCountry_code();
                    ParentController.controller.setSelectedCustomerCachePosition(position);
                    ParentController.controller.setSelectedCustomerDbId(globalCustomerList.get(position).getId());
                    ParentController.controller.setSaleLittleMoreCustomerName(globalCustomerName.get(position));
                    ParentController.controller.setCustomerSpinnerPosition(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatch for the buttons and rows registered in onCreateView.
        switch (v.getId()) {
            case R.id.ib_sale_new_add_new_product_to_cache:
                FragmentReplacer.loadSaleOptionFragment(getActivity());
                break;
            case R.id.layout_sale_newest_date_selector:
                Helper.showAbbreviatedDatePickerDialog(getActivity(), tv_sale_newest_date);
                break;
            case R.id.layout_newest_sale_customer:
                FragmentReplacer.loadCustomerAddNewFragment(getActivity());
                // Records in the controller that the add-customer screen was opened from this sale
                // screen.
                ParentController.controller.setFromSaleNewestToAddCustomer(true);
                break;
            case R.id.ib_sale_newest_close:
                // Close leaves through FragmentReplacer.manageCancelFragment and hides the soft
                // keyboard.
                FragmentReplacer.manageCancelFragment(getActivity());
                Helper helper = new Helper(getActivity());
                helper.HideKeyboard();
                break;
            case R.id.ib_sale_newest_done:
                // Done goes on only with at least one cached item and a discount below the
                // subtotal: 499 on a subtotal of 500 passes, while 500 shows the error.
                List<SalesTable> mSale_newest_sale_cache_done = ParentController.cacheData.getSalesTableList();
                if (mSale_newest_sale_cache_done.size() > 0) {
                    if (Double.parseDouble(Helper.getUnformattedAmount(global_discount)) < Double.parseDouble(Helper.getUnformattedAmount(tv_sale_newest_sub_total.getText().toString()))) {
                        sendDataToNextScreen();
                    } else {
                        et_sale_newest_discount.setError("Too Much Discount");
                    }
                } else {
                    Toast.makeText(getActivity(), "Kindly add some Products", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reloads both customer lists from the cache and clears the chosen number and country code, so
     * only a later spinner selection sets them again; an empty names list gets a single
     * placeholder row instead.
     */
    public void managingCustomersLists() {
        selectedCustomerNumber = "";
        selectedCustomerCountryCode = "";
        globalCustomerList = ParentController.cacheData.getCustomerCacheList();
        globalCustomerName = ParentController.cacheData.getCustomerCacheNamesList();
        if (globalCustomerName != null && globalCustomerName.size() > 0) {
            startSpinner(globalCustomerName);
        } else {
            List<String> mNames = new ArrayList<>();
            mNames.clear();
            mNames.add("No Customers Found");
            startSpinner(mNames);
        }
    }

    /**
     * Binds the names to a new adapter and restores the position kept in
     * ParentController.controller, so a choice survives leaving this screen and coming back.
     */
    public void startSpinner(List<String> mNames) {
        ArrayAdapter aa = new ArrayAdapter(getActivity(), R.layout.my_simple_layout_purchase_supplier, mNames);
        spin_newest_sale_customer.setAdapter(aa);
        int position = ParentController.controller.getCustomerSpinnerPosition();
        spin_newest_sale_customer.setSelection(position);
    }

    /**
     * Copies any text still in the edit fields into the globals, then sums the cached items into
     * the subtotal. Empty fields leave the globals as they were, which is why the discount watcher
     * sets global_discount to "0" before calling here.
     */
    public void calculations() {
        if (!et_sale_newest_discount.getText().toString().equalsIgnoreCase("")) {
            global_discount = Helper.getUnformattedAmount(et_sale_newest_discount.getText().toString());
        }
        if (!et_sale_newest_paid.getText().toString().equalsIgnoreCase("")) {
            global_paid_amount = String.valueOf(Helper.getUnformattedAmount(et_sale_newest_paid.getText().toString()));
        }

        List<SalesTable> mSale_newest_sale_cache = ParentController.cacheData.getSalesTableList();
        String globalSubtotal = calculateSubtotal(mSale_newest_sale_cache);
        tv_sale_newest_sub_total.setText(Helper.getFormattedAmount(getActivity(), globalSubtotal));
    }

    /**
     * Adds each cached item's total, parsed as a double: totals "250" and "125.5" give "375.5". A
     * null or empty cache returns "0.0" and also resets the controller's sale grand total to "0";
     * a total that is not a number throws NumberFormatException.
     */
    public String calculateSubtotal(List<SalesTable> mSale_newest_sale_cache) {
        double globalSubtotal = 0;
        if (mSale_newest_sale_cache != null && mSale_newest_sale_cache.size() > 0) {
            for (int i = 0; i < mSale_newest_sale_cache.size(); i++) {
                globalSubtotal = globalSubtotal + Double.parseDouble(mSale_newest_sale_cache.get(i).getTotal());
            }
        } else {
            ParentController.controller.setSaleNewGrandTotal("0");
        }
        return String.valueOf(globalSubtotal);
    }

    /**
     * No floor at zero: a subtotal of 100 and a discount of 150 give "-50.0"; Done refuses any
     * discount that is not below the subtotal.
     */
    public String calculateGrandTotal(double db_sub_total, double db_discount) {
        double finalAmount = db_sub_total - db_discount;
        return String.valueOf(finalAmount);
    }

    /**
     * Grand total minus paid, e.g. 900 and 250 give "650.0"; a negative result means more was paid
     * than owed.
     */
    public String calculateBalance(double db_grand_t_tot, double db_paid) {
        double db_balance = db_grand_t_tot - db_paid;
        return String.valueOf(db_balance);
    }

    /**
     * Hands the sale to the review screen through ParentController.controller. The total passed is
     * the subtotal before discount, and discount and paid go separately, read from the edit
     * fields, with empty ones sent as "0". The date is turned from the shown abbreviated form into
     * the slash form.
     */
    public void sendDataToNextScreen() {
        ParentController.controller.setSaleLittleMoreTotalAmount(String.valueOf(Helper.getUnformattedAmount(tv_sale_newest_sub_total.getText().toString())));
        ParentController.controller.setSaleLittleMoreDate(Helper.getSlashFormattedDate(tv_sale_newest_date.getText().toString()));
        ParentController.controller.setSaleLittleMoreCustomerNo(selectedCustomerNumber);
        ParentController.controller.setSaleLittleMoreCustomerCountryCode(selectedCustomerCountryCode);
        if (et_sale_newest_paid.getText().toString().equalsIgnoreCase("")) {
            ParentController.controller.setSaleLittleMorePaidAmount("0");
        } else {
            ParentController.controller.setSaleLittleMorePaidAmount(String.valueOf(Helper.getUnformattedAmount(et_sale_newest_paid.getText().toString())));
        }
        if (et_sale_newest_discount.getText().toString().equalsIgnoreCase("")) {
            ParentController.controller.setSaleLittleMoreDiscountAmount("0");
        } else {
            ParentController.controller.setSaleLittleMoreDiscountAmount(String.valueOf(Helper.getUnformattedAmount(et_sale_newest_discount.getText().toString())));
        }
        Helper helper = new Helper(getActivity());
        helper.HideKeyboard();
        FragmentReplacer.loadSaleReviewFragment(getActivity());
    }

    /**
     * A tap on a row opens SaleValuesDialog for that cache position and product id, with this
     * fragment registered as its observer; the dialog can be cancelled.
     */
    @Override
    public void onClick(int position, long productId) {
        SaleValuesDialog custDialog = new SaleValuesDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("sale_cache_position", position);
        bundle.putLong("product_id", productId);
        custDialog.setArguments(bundle);
        custDialog.show(getActivity().getSupportFragmentManager(), " sale values dialog");
        custDialog.setCancelable(true);
        custDialog.setObserver(this);
    }

    /**
     * Calls onResume directly, so super.onResume, the title, the customer spinner, the totals and
     * the item list are all redone from the cache, then hides the keyboard.
     */
    @Override
    public void onProductClick() {
        onResume();
        Helper helper = new Helper(getActivity());
        helper.HideKeyboard();
    }

    /**
     * Long presses on a row do nothing here.
     */
    @Override
    public void onLongClick(int position) {
    }
}
