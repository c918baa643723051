/*
 * Shows a read-only review of the purchase invoice being built and lets the user either save it or
 * cancel. Each resume fills the shop header from stored settings and the totals, supplier and date
 * from ParentController.controller. showValues works out the grand total and the balance, and the
 * cached purchase rows are listed in the RecyclerView. The balance worked out there is kept in a
 * field, so the done button passes that same figure to PurchaseHelper.savePurchaseInvoice and to
 * the saved-invoice dialog.
 */
package com.priroren.pkbaseplanstockmanager.fragments.purchase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.adapters.purchase.PurchaseReviewAdapter;
import com.priroren.pkbaseplanstockmanager.dialog.InvoiceSavedDialog;
import com.priroren.pkbaseplanstockmanager.helpers.PurchaseHelper;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;
import com.priroren.pkbaseplanstockmanager.utility.RememberSettings;

import java.util.List;

public class PurchaseNewestReviewFragment extends Fragment {

    TextView tv_purchase_newest_date;
    TextView tv_purchase_review_shop_name, tv_purchase_review_shop_address, tv_purchase_review_shop_number;
    TextView tv_purchase_review_supplier_name, tv_purchase_review_supplier_number;
    TextView tv_purchase_review_sub_total, tv_purchase_review_discount, tv_purchase_review_grand_total;
    TextView tv_purchase_review_paid, tv_purchase_review_payment_method, tv_purchase_review_balance;

    RecyclerView recyclerView_purchase_review;
    ImageButton ib_purchase_review_close, ib_purchase_review_done;

    RecyclerView.LayoutManager layoutManager;
    PurchaseReviewAdapter adapter;

    ScrollView purchase_newest_scroll_view;
    LinearLayout layout_margin_below;

    /**
     * Holds the computed balance (grand total less paid), and is set only at the end of the try
     * in showValues. If any parse there fails, it keeps "0" or the value from an earlier
     * resume, and that is what gets saved and sent to the dialog.
     */
    String globalSupplierBalance = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.purchase_newest_review_fragment, container, false);

        tv_purchase_review_supplier_name = (TextView) rootView.findViewById(R.id.tv_purchase_review_supplier_name);
        tv_purchase_review_supplier_number = (TextView) rootView.findViewById(R.id.tv_purchase_review_supplier_number);
        tv_purchase_newest_date = (TextView) rootView.findViewById(R.id.tv_purchase_newest_date);
        tv_purchase_review_sub_total = (TextView) rootView.findViewById(R.id.tv_purchase_review_sub_total);
        tv_purchase_review_discount = (TextView) rootView.findViewById(R.id.tv_purchase_review_discount);
        tv_purchase_review_grand_total = (TextView) rootView.findViewById(R.id.tv_purchase_review_grand_total);
        tv_purchase_review_paid = (TextView) rootView.findViewById(R.id.tv_purchase_review_paid);
        tv_purchase_review_payment_method = (TextView) rootView.findViewById(R.id.tv_purchase_review_payment_method);
        tv_purchase_review_balance = (TextView) rootView.findViewById(R.id.tv_purchase_review_balance);
        tv_purchase_review_shop_name = (TextView) rootView.findViewById(R.id.tv_purchase_review_shop_name);
        tv_purchase_review_shop_address = (TextView) rootView.findViewById(R.id.tv_purchase_review_shop_address);
        tv_purchase_review_shop_number = (TextView) rootView.findViewById(R.id.tv_purchase_review_shop_number);

        ib_purchase_review_close = (ImageButton) rootView.findViewById(R.id.ib_purchase_review_close);
        ib_purchase_review_done = (ImageButton) rootView.findViewById(R.id.ib_purchase_review_done);

        recyclerView_purchase_review = (RecyclerView) rootView.findViewById(R.id.recyclerView_purchase_review);

        purchase_newest_scroll_view = (ScrollView) rootView.findViewById(R.id.purchase_newest_scroll_view);
        layout_margin_below = (LinearLayout) rootView.findViewById(R.id.layout_margin_below);

        // Cancelling is handed entirely to FragmentReplacer.manageCancelFragment with the host
        // activity, and nothing is saved on this path.
        ib_purchase_review_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentReplacer.manageCancelFragment(getActivity());
            }
        });

        // Saving uses whatever globalSupplierBalance holds at click time, which is the result of
        // the last showValues run on resume.
        ib_purchase_review_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Save invoice
                long invoiceID = PurchaseHelper.savePurchaseInvoice(getActivity(), globalSupplierBalance);

                //Show a dialog with options...
                InvoiceSavedDialog dialogFragment = new InvoiceSavedDialog ();

                //Sending data to dialog
                Bundle bundle = new Bundle();
                // The dialog gets the saved invoice's id and the same balance string that was
                // saved, with flags marking this as a purchase rather than a sale.
                bundle.putBoolean("sale",false);
                bundle.putBoolean("purchase", true);
                bundle.putLong("invoice_id", invoiceID);
                bundle.putString("balance", globalSupplierBalance);
                dialogFragment.setArguments(bundle);

                // With cancelable set to false, a back press or a touch outside does not dismiss
                // the dialog, so closing it is left to the dialog itself.
                dialogFragment.setCancelable(false);
                dialogFragment.show(getActivity().getSupportFragmentManager(), "invoice_saved_dialog");
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        //Setting header title
        String headerTitle = getResources().getString(R.string.st_purchase_review_header);
        ((HomeManager) getActivity()).getSupportActionBar().setTitle(headerTitle);

        // Runs on every resume, so the header, totals and supplier fields are re-read from
        // settings and the controller each time the fragment returns to the foreground.
        showValues();

        List purchaseCacheList = ParentController.cacheData.getPurchaseTableList();

        // With a null or empty cache nothing is set here, and the RecyclerView keeps whatever
        // adapter it already had, or none.
        if (purchaseCacheList != null && purchaseCacheList.size() > 0) {
            // A new layout manager and adapter are built on each resume around the current cache
            // list.
            layoutManager = new LinearLayoutManager(getActivity());
            adapter = new PurchaseReviewAdapter(purchaseCacheList, getActivity());
            recyclerView_purchase_review.setLayoutManager(layoutManager);
            recyclerView_purchase_review.setAdapter(adapter);
            recyclerView_purchase_review.setHasFixedSize(true);
            adapter.notifyDataSetChanged();
            // The scroll is posted to run 200 ms later, after the new adapter has been laid out,
            // and targets the last row at index size - 1, for example index 4 when there are five
            // rows.
            recyclerView_purchase_review.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView_purchase_review.getLayoutManager().smoothScrollToPosition(recyclerView_purchase_review, null, purchaseCacheList.size() - 1);
                }
            }, 200);
        }
    }

    /**
     * Fills every review field. Shop name, number and address are made visible and set only when
     * the settings value is non-null, and otherwise their visibility is left as it was.
     */
    public void showValues() {
        RememberSettings settings = new RememberSettings(getActivity());

        String purchaseShopName = settings.getShopName();
        if (purchaseShopName != null) {
            tv_purchase_review_shop_name.setVisibility(View.VISIBLE);
            tv_purchase_review_shop_name.setText(purchaseShopName);
        }

        String purchaseShopNumber = settings.getPhoneNumber();
        if (purchaseShopNumber != null) {
            tv_purchase_review_shop_number.setVisibility(View.VISIBLE);
            tv_purchase_review_shop_number.setText(purchaseShopNumber);
        }

        String purchaseShopAddress = settings.getAddress();
        if (purchaseShopAddress != null) {
            tv_purchase_review_shop_address.setVisibility(View.VISIBLE);
            tv_purchase_review_shop_address.setText(purchaseShopAddress);
        }

        //Sub Total
        String subTotal = ParentController.controller.getPurchaseLittleMoreTotalAmount();
        tv_purchase_review_sub_total.setText(Helper.getFormattedAmount(getActivity(), subTotal));

        //Discount
        String discount = ParentController.controller.getPurchaseLittleMoreDiscountAmount();
        tv_purchase_review_discount.setText(Helper.getFormattedAmount(getActivity(), discount));

        // The grand total comes from the text just shown, not from subTotal and discount directly,
        // since each formatted value is passed through Helper.getUnformattedAmount and then
        // Double.parseDouble. For a sub total of 100 and a discount of 10 this gives 90.0, and
        // with 40 paid the balance is 90.0 - 40 = 50.0, stored as "50.0". If any parse throws, the
        // grand total and balance text views keep their earlier text.
        try {
            //Grand Total
            double grandTotal = Double.parseDouble(Helper.getUnformattedAmount(tv_purchase_review_sub_total.getText().toString())) - Double.parseDouble(Helper.getUnformattedAmount(tv_purchase_review_discount.getText().toString()));
            String gtStr = String.valueOf(grandTotal);
            tv_purchase_review_grand_total.setText(Helper.getFormattedAmount(getActivity(), gtStr));

            String paidAmount = ParentController.controller.getPurchaseLittleMorePaidAmount();

            //Balance
            double payingToSupplier = grandTotal - Double.parseDouble(paidAmount);
            String payingToSupplierAmount = String.valueOf(payingToSupplier);
            tv_purchase_review_balance.setText(Helper.getFormattedAmount(getActivity(), payingToSupplierAmount));

            globalSupplierBalance = payingToSupplierAmount;
        } catch (Exception e) {

        }

        //Paid
        String paid = ParentController.controller.getPurchaseLittleMorePaidAmount();
        // Paid is set outside the try, so it still shows even when the grand total or balance
        // calculation failed.
        tv_purchase_review_paid.setText(Helper.getFormattedAmount(getActivity(), paid));

        //Payment Method
        String paymentMethod = ParentController.controller.getPurchaseLittleMorePaymentMethod();
        tv_purchase_review_payment_method.setText(paymentMethod);

        //Supplier Name & Number
        String supCountryCode = ParentController.controller.getPurchaseLittleMoreSupplierCountryCode();
        String supNumber = ParentController.controller.getPurchaseLittleMoreSupplierNo();
        // The number is shown as the country code immediately followed by the supplier number,
        // with no separator.
        String number = supCountryCode.concat(supNumber);
        tv_purchase_review_supplier_number.setText(number);
        String supplierName = ParentController.controller.getPurchaseLittleMoreSupplierName();
        tv_purchase_review_supplier_name.setText(supplierName);

        //Date
        String stringDate = ParentController.controller.getPurchaseLittleMoreDate();
        // The stored date string is shown after passing through Helper.getAbbreviatedDate rather
        // than as stored.
        tv_purchase_newest_date.setText(Helper.getAbbreviatedDate(stringDate));
    }
}
