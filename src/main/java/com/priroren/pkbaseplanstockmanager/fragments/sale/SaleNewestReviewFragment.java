/*
 * Shows a read-only summary of the sale being built, before it is saved. Shop details come from
 * RememberSettings, customer, date and payment figures from ParentController.controller, and the
 * line items from ParentController.cacheData's sales table list, shown in a RecyclerView.
 * onCreateView binds the views and wires the close and done buttons. onResume sets the action bar
 * title, calls showValues and then rebuilds the item list. showValues computes the grand total and
 * balance and stores the balance in globalCustomerBalance. The done button later hands that
 * balance to the saved-invoice dialog, so the dialog reflects the figures from the most recent
 * resume.
 */
package com.priroren.pkbaseplanstockmanager.fragments.sale;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.adapters.sale.SaleReviewAdapter;
import com.priroren.pkbaseplanstockmanager.dialog.InvoiceSavedDialog;
import com.priroren.pkbaseplanstockmanager.helpers.SalesHelper;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;
import com.priroren.pkbaseplanstockmanager.utility.RememberSettings;

import java.util.List;

/**
 * Holds no data of its own beyond globalCustomerBalance; every figure is read from shared
 * controller, cache and settings state each time the fragment resumes.
 */
public class SaleNewestReviewFragment extends Fragment {

    RecyclerView recyclerView_sale_review;
    RecyclerView.LayoutManager layoutManager;
    TextView tv_sale_review_shop_name;
    TextView tv_sale_review_shop_address;
    TextView tv_sale_review_shop_number;
    TextView tv_sale_review_customer_name;
    TextView tv_sale_review_customer_number;
    TextView tv_sale_newest_date;
    TextView tv_sale_review_sub_total;
    TextView tv_sale_review_discount;
    TextView tv_sale_review_grand_total;
    TextView tv_sale_review_paid;
    TextView tv_sale_review_payment_method;
    TextView tv_sale_review_balance;
    ImageButton ib_sale_review_close;
    ImageButton ib_sale_review_done;
    ScrollView sale_newest_scroll_view;
    SaleReviewAdapter adapter;

    /**
     * Balance from the last successful showValues calculation. It stays "0" if that calculation
     * throws before assigning it, and this string is what the done dialog receives.
     */
    String globalCustomerBalance = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.sale_newest_review_fragment, container, false);

        tv_sale_review_customer_name = (TextView) view.findViewById(R.id.tv_sale_review_customer_name);
        tv_sale_review_customer_number = (TextView) view.findViewById(R.id.tv_sale_review_customer_number);
        tv_sale_newest_date = (TextView) view.findViewById(R.id.tv_sale_newest_date);
        tv_sale_review_sub_total = (TextView) view.findViewById(R.id.tv_sale_review_sub_total);
        tv_sale_review_discount = (TextView) view.findViewById(R.id.tv_sale_review_discount);
        tv_sale_review_grand_total = (TextView) view.findViewById(R.id.tv_sale_review_grand_total);
        tv_sale_review_paid = (TextView) view.findViewById(R.id.tv_sale_review_paid);
        tv_sale_review_payment_method = (TextView) view.findViewById(R.id.tv_sale_review_payment_method);
        tv_sale_review_balance = (TextView) view.findViewById(R.id.tv_sale_review_balance);
        tv_sale_review_shop_name = (TextView) view.findViewById(R.id.tv_sale_review_shop_name);
        tv_sale_review_shop_address = (TextView) view.findViewById(R.id.tv_sale_review_shop_address);
        tv_sale_review_shop_number = (TextView) view.findViewById(R.id.tv_sale_review_shop_number);
        ib_sale_review_close = (ImageButton) view.findViewById(R.id.ib_sale_review_close);
        ib_sale_review_done = (ImageButton) view.findViewById(R.id.ib_sale_review_done);
        recyclerView_sale_review = (RecyclerView) view.findViewById(R.id.recyclerView_sale_review);
        sale_newest_scroll_view = (ScrollView) view.findViewById(R.id.sale_newest_scroll_view);


        ib_sale_review_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving without saving is delegated entirely to FragmentReplacer with the
                // hosting activity.
                FragmentReplacer.manageCancelFragment(getActivity());
            }
        });

        ib_sale_review_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The invoice is saved before the dialog is built, so the returned row id can go
                // into its arguments. The boolean flags mark this as a sale, not a purchase.
                long rowId = SalesHelper.saveSaleInvoice(getActivity());

                InvoiceSavedDialog dialog = new InvoiceSavedDialog();
                Bundle bundle = new Bundle();
                bundle.putBoolean("sale",true);
                bundle.putBoolean("purchase",false);
                bundle.putLong("invoice_id",rowId);
                bundle.putString("balance",globalCustomerBalance);
                dialog.setArguments(bundle);
                // With setCancelable(false) the dialog cannot be dismissed by back press or an
                // outside touch, so the user must act on the dialog itself.
                dialog.setCancelable(false);
                dialog.show(getActivity().getSupportFragmentManager(),"invoice_saved_dialog");
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((HomeManager)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.st_sale_review_header));

        // Header and total values are refreshed on every resume, before the item list is rebuilt,
        // so globalCustomerBalance is current before done can be pressed.
        showValues();

        // A raw List is passed straight to the adapter. The final modifier lets the delayed scroll
        // below read its size.
        final List saleCacheList = ParentController.cacheData.getSalesTableList();

        // If the cache list is null or empty, no layout manager or adapter is attached here and
        // the list area stays unpopulated.
        if (saleCacheList != null && saleCacheList.size() > 0)
        {
            layoutManager = new LinearLayoutManager(getActivity());

            adapter = new SaleReviewAdapter(saleCacheList, getActivity());

            recyclerView_sale_review.setLayoutManager(layoutManager);

            recyclerView_sale_review.setAdapter(adapter);

            recyclerView_sale_review.setHasFixedSize(true);

            adapter.notifyDataSetChanged();

            // The scroll is posted with a 200 ms delay instead of running directly, so it happens
            // after the current pass has set up the new adapter. For 5 items it scrolls to index
            // 4, the last row.
            recyclerView_sale_review.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView_sale_review.getLayoutManager().smoothScrollToPosition(recyclerView_sale_review,null,saleCacheList.size()-1);
                }
            },200);
        }
    }

    public void showValues()
    {
        RememberSettings settings = new RememberSettings(getActivity());

        // Each shop field is made visible only when its setting is non-null. Otherwise its
        // visibility is left as the layout sets it.
        if (settings.getShopName() != null) {
            tv_sale_review_shop_name.setVisibility(View.VISIBLE);
            tv_sale_review_shop_name.setText(settings.getShopName());
        }

        if (settings.getPhoneNumber() != null) {
            tv_sale_review_shop_number.setVisibility(View.VISIBLE);
            tv_sale_review_shop_number.setText(settings.getPhoneNumber());
        }

        if (settings.getAddress() != null) {
            tv_sale_review_shop_address.setVisibility(View.VISIBLE);
            tv_sale_review_shop_address.setText(settings.getAddress());
        }

        // Subtotal and discount are first shown formatted. The try block then reads them back from
        // the TextViews and unformats them, so the grand total is derived from the displayed text.
        tv_sale_review_sub_total.setText(Helper.getFormattedAmount(getActivity(),ParentController.controller.getSaleLittleMoreTotalAmount()));

        tv_sale_review_discount.setText(Helper.getFormattedAmount(getActivity(),ParentController.controller.getSaleLittleMoreDiscountAmount()));

        // Any exception, such as a value Double.parseDouble rejects or a null paid amount, is
        // swallowed. The remaining steps are skipped, so grand total or balance can keep their
        // previous text and globalCustomerBalance keeps its last value.
        try {

            String subTotal = Helper.getUnformattedAmount(tv_sale_review_sub_total.getText().toString());
            String discount = Helper.getUnformattedAmount(tv_sale_review_discount.getText().toString());

            double subTotalDouble = Double.parseDouble(subTotal);
            double discoutDouble = Double.parseDouble(discount);

            // Example: subtotal 100 and discount 15 give a grand total of 85.0. With a paid amount
            // of 50 the balance is 35.0, and String.valueOf turns it into "35.0" for formatting
            // and for the dialog.
            double grandTotal = subTotalDouble - discoutDouble;
            String grandTotalStr = String.valueOf(grandTotal);

            tv_sale_review_grand_total.setText(Helper.getFormattedAmount(getActivity(),grandTotalStr));

            String paidAmount = ParentController.controller.getSaleLittleMorePaidAmount();
            double paidDouble = Double.parseDouble(paidAmount);

            double balance = grandTotal - paidDouble;
            String newCustomerBalance = String.valueOf(balance);

            tv_sale_review_balance.setText(Helper.getFormattedAmount(getActivity(),newCustomerBalance));

            globalCustomerBalance = newCustomerBalance;
        }
        catch (Exception ex)
        {
        }

        // Paid amount and payment method are set outside the try block, so they still appear when
        // the total calculation fails.
        tv_sale_review_paid.setText(Helper.getFormattedAmount(getActivity(),ParentController.controller.getSaleLittleMorePaidAmount()));
        tv_sale_review_payment_method.setText(ParentController.controller.getSaleLittleMorePaymentMethod());

        // Country code and customer number are joined directly, with no separator.
        String customerPhoneNo = ParentController.controller.getSaleLittleMoreCustomerCountryCode().concat(ParentController.controller.getSaleLittleMoreCustomerNo());
        tv_sale_review_customer_number.setText(customerPhoneNo);
        tv_sale_review_customer_name.setText(ParentController.controller.getSaleLittleMoreCustomerName());
        tv_sale_newest_date.setText(Helper.getAbbreviatedDate(ParentController.controller.getSaleLittleMoreDate()));
    }
}
