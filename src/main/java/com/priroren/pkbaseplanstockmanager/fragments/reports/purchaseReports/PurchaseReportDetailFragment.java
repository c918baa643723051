/*
 * Shows one purchase invoice in detail: the shop details from the saved settings, the amounts, the
 * supplier and date, and the purchased lines in a list. The invoice to show comes from
 * ParentController.controller, so it must be set before the screen resumes, and onResume redraws
 * from it each time. onResume calls showProductsList and then showValues on that invoice, and both
 * write into view fields that onCreateView looks up. The close button leaves the screen through
 * FragmentReplacer, and the done button moves to the return screens.
 */
package com.priroren.pkbaseplanstockmanager.fragments.reports.purchaseReports;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.adapters.reports.Invoice_Detail_Adapter;
import com.priroren.pkbaseplanstockmanager.database.SalesTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.PurchaseInvoiceTable;
import com.priroren.pkbaseplanstockmanager.helpers.FireBaseAnalyticsHelper;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;
import com.priroren.pkbaseplanstockmanager.utility.PurchaseEventClass;
import com.priroren.pkbaseplanstockmanager.utility.RememberSettings;

import java.util.ArrayList;
import java.util.List;

public class PurchaseReportDetailFragment extends Fragment {
    TextView tv_purchase_invoice_detail_customer_name, tv_purchase_invoice_detail_shop_name, tv_purchase_invoice_detail_shop_address;
    TextView tv_purchase_invoice_detail_customer_number, tv_purchase_newest_date;
    TextView tv_purchase_invoice_detail_sub_total, tv_purchase_invoice_detail_discount;
    TextView tv_purchase_invoice_detail_grand_total, tv_purchase_invoice_detail_paid;
    TextView tv_purchase_invoice_detail_payment_method, tv_purchase_invoice_detail_balance;
    TextView tv_purchase_invoice_detail_shop_number;
    ImageButton ib_purchase_invoice_detail_close;
    ImageButton ib_purchase_invoice_detail_done;
    RecyclerView recyclerView_purchase_invoice_detail;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Stays null until showProductsList finds at least one line to show.
     */
    Invoice_Detail_Adapter adapter = null;
    ScrollView purchase_newest_scroll_view;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.purchase_report_detail_fragment, container, false);
        tv_purchase_invoice_detail_customer_name = (TextView) view.findViewById(R.id.tv_purchase_invoice_detail_customer_name);
        tv_purchase_invoice_detail_customer_number = (TextView) view.findViewById(R.id.tv_purchase_invoice_detail_customer_number);
        tv_purchase_newest_date = (TextView) view.findViewById(R.id.tv_purchase_newest_date);
        tv_purchase_invoice_detail_sub_total = (TextView) view.findViewById(R.id.tv_purchase_invoice_detail_sub_total);
        tv_purchase_invoice_detail_discount = (TextView) view.findViewById(R.id.tv_purchase_invoice_detail_discount);
        tv_purchase_invoice_detail_grand_total = (TextView) view.findViewById(R.id.tv_purchase_invoice_detail_grand_total);
        tv_purchase_invoice_detail_paid = (TextView) view.findViewById(R.id.tv_purchase_invoice_detail_paid);
        tv_purchase_invoice_detail_payment_method = (TextView) view.findViewById(R.id.tv_purchase_invoice_detail_payment_method);
        tv_purchase_invoice_detail_balance = (TextView) view.findViewById(R.id.tv_purchase_invoice_detail_balance);
        tv_purchase_invoice_detail_shop_name = (TextView) view.findViewById(R.id.tv_purchase_invoice_detail_shop_name);
        tv_purchase_invoice_detail_shop_address = (TextView) view.findViewById(R.id.tv_purchase_invoice_detail_shop_address);
        tv_purchase_invoice_detail_shop_number = (TextView) view.findViewById(R.id.tv_purchase_invoice_detail_shop_number);
        ib_purchase_invoice_detail_close = (ImageButton) view.findViewById(R.id.ib_purchase_invoice_detail_close);
        ib_purchase_invoice_detail_done = (ImageButton) view.findViewById(R.id.ib_purchase_invoice_detail_done);
        recyclerView_purchase_invoice_detail = (RecyclerView) view.findViewById(R.id.recyclerView_purchase_invoice_detail);
        purchase_newest_scroll_view = (ScrollView) view.findViewById(R.id.purchase_newest_scroll_view);


        // An analytics event is sent each time the view is created, not each time the screen
        // resumes.
        FireBaseAnalyticsHelper.makeAnalyticsEvent(getActivity(), "8",
                "Purchase Report Detail Seen", "String");
        ib_purchase_invoice_detail_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentReplacer.manageCancelFragment(getActivity());
            }
        });
        // Done opens the return of this invoice: the return screens read a fresh copy of it, which
        // the return may change, and its lines from the cache. The sale lines are emptied, as the
        // return screen shows them first.
        ib_purchase_invoice_detail_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invoice is loaded again by the id of the controller's object, so the return
                // screens get a copy from the database rather than the shared detail object.
                PurchaseInvoiceTable invoice = PurchaseInvoiceTable.findById(PurchaseInvoiceTable.class, ParentController.controller.getPurchaseInvoiceDetailObject().getId());
                ParentController.cacheData.setPurchaseReturnInvoiceObject(invoice);
                // The invoice's lines are stored as JSON, wrapped in a PurchaseEventClass, so they
                // are parsed here in the same way that showProductsList parses them.
                ParentController.cacheData.setPurchaseReturnList(new Gson().fromJson(invoice.getPurchaseJsonList(), PurchaseEventClass.class).getPurchaseTableList());
                ParentController.cacheData.setSalesReturnList(new ArrayList<SalesTable>());
                FragmentReplacer.loadInvoiceReturnOptionFragment(getActivity(), false, true);
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If no invoice has been chosen, nothing is filled in and the views keep their layout
        // contents.
        if (ParentController.controller.getPurchaseInvoiceDetailObject() != null) {

            PurchaseInvoiceTable table = ParentController.controller.getPurchaseInvoiceDetailObject();
            showProductsList(table.getPurchaseJsonList());
            showValues(table);
        }
    }

    /**
     * Each shop field is made visible only when its saved setting is not null, so a missing
     * setting leaves that view as the layout defines it. The amount fields are read as strings and
     * formatted through Helper.
     */
    public void showValues(PurchaseInvoiceTable table) {
        RememberSettings settings = new RememberSettings(getActivity());
        if (settings.getShopName() != null) {
            tv_purchase_invoice_detail_shop_name.setVisibility(View.VISIBLE);
            tv_purchase_invoice_detail_shop_name.setText(settings.getShopName());
        }
        if (settings.getPhoneNumber() != null) {
            tv_purchase_invoice_detail_shop_number.setVisibility(View.VISIBLE);
            tv_purchase_invoice_detail_shop_number.setText(settings.getPhoneNumber());
        }
        if (settings.getAddress() != null) {
            tv_purchase_invoice_detail_shop_address.setVisibility(View.VISIBLE);
            tv_purchase_invoice_detail_shop_address.setText(settings.getAddress());
        }
        // The stored grand total is shown in the subtotal field, and the shown grand total is
        // derived from it below.
        tv_purchase_invoice_detail_sub_total.setText(Helper.getFormattedAmount(getActivity(), table.getGrandTotal()));
        tv_purchase_invoice_detail_discount.setText(Helper.getFormattedAmount(getActivity(), table.getDiscount()));
        try {
            // For example, a stored total of 500, a discount of 50 and paid cash of 300 show 450
            // as the grand total and 150 as the balance. If any of the three strings fails to
            // parse, the steps after it are skipped.
            double total = Double.parseDouble(table.getGrandTotal());
            double discount = Double.parseDouble(table.getDiscount());
            double sum = total - discount;
            String sumString = String.valueOf(sum);
            tv_purchase_invoice_detail_grand_total.setText(Helper.getFormattedAmount(getActivity(), sumString));
            double difference = sum - Double.parseDouble(table.getPaidCash());
            String differenceString = String.valueOf(difference);
            tv_purchase_invoice_detail_balance.setText(Helper.getFormattedAmount(getActivity(), differenceString));
        } catch (Exception e) {
            // amounts that do not parse leave the grand total and balance unset
        }
        // Paid cash, payment method and client id are set outside the try, so they show even when
        // the totals fail to parse.
        tv_purchase_invoice_detail_paid.setText(Helper.getFormattedAmount(getActivity(), table.getPaidCash()));
        tv_purchase_invoice_detail_payment_method.setText(table.getPayment_method());
        tv_purchase_invoice_detail_customer_number.setText(table.getClientId());
        // The client id is split on "-" into a country code and a number, so "44-12345" searches
        // for country_code "44" and number "12345" among contacts of type "supplier".
        List<ContactsTable> contactList = ContactsTable.find(ContactsTable.class,
                "country_code = ? AND number =? AND supptomer_type = ?",
                table.getClientId().split("-")[0], table.getClientId().split("-")[1],
                "supplier");
        if (contactList != null) {
            // Only the first matching contact supplies the name. With no match, the name view
            // keeps whatever it held.
            if (contactList.size() > 0) {
                ContactsTable contact = contactList.get(0);
                tv_purchase_invoice_detail_customer_name.setText(contact.getSupptomerName());
            }
        }
        tv_purchase_newest_date.setText(Helper.getAbbreviatedDate(table.getDate()));
    }


    public void showProductsList(String json) {
        Gson gson = new Gson();
        // The raw List is declared final so that the delayed Runnable below can read its size.
        final List purchaseTableList = gson.fromJson(json, PurchaseEventClass.class).getPurchaseTableList();
        if (purchaseTableList != null) {
            // With no lines, or with a null list, the adapter and layout manager are left as they
            // were.
            if (purchaseTableList.size() > 0) {

                layoutManager = new LinearLayoutManager(getActivity());
                adapter = new Invoice_Detail_Adapter(getActivity(), purchaseTableList);
                recyclerView_purchase_invoice_detail.setLayoutManager(layoutManager);
                recyclerView_purchase_invoice_detail.setAdapter(adapter);
                recyclerView_purchase_invoice_detail.setHasFixedSize(true);
                adapter.notifyDataSetChanged();
                // After 200 ms the list smoothly scrolls to its last line, index size - 1, which
                // is 4 for five lines.
                recyclerView_purchase_invoice_detail.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView_purchase_invoice_detail.getLayoutManager().smoothScrollToPosition(recyclerView_purchase_invoice_detail, null, purchaseTableList.size() - 1);
                    }
                }, 200);
            }
        }
    }
}
