/*
 * Shows one sale invoice held by ParentController.controller. onResume reads that invoice again on
 * each resume: showProductsList fills the item list from its sales JSON, and showValues writes the
 * totals, the customer and the shop lines. onCreateView must run first, because it binds every
 * view those two methods write to. The close button hands control to FragmentReplacer. The done
 * button puts a copy of the invoice and its parsed lines into ParentController.cacheData, then
 * opens the return option screen.
 */
package com.priroren.pkbaseplanstockmanager.fragments.reports.salesReports;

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
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.SaleInvoiceTable;
import com.priroren.pkbaseplanstockmanager.helpers.FireBaseAnalyticsHelper;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;
import com.priroren.pkbaseplanstockmanager.utility.RememberSettings;
import com.priroren.pkbaseplanstockmanager.utility.SaleEventClass;

import java.util.List;

public class SaleReportDetailFragment extends Fragment
{
    /**
     * Built anew each time showProductsList finds at least one line.
     */
    RecyclerView.LayoutManager layoutManager;
    TextView tv_sale_invoice_detail_customer_name;
    TextView tv_sale_invoice_detail_customer_number;
    TextView tv_sale_newest_date;
    TextView tv_sale_invoice_detail_sub_total;
    TextView tv_sale_invoice_detail_discount;
    TextView tv_sale_invoice_detail_grand_total;
    TextView tv_sale_invoice_detail_paid;
    TextView tv_sale_invoice_detail_balance;
    TextView tv_sale_invoice_detail_payment_method;
    TextView tv_sale_invoice_detail_shop_name;
    TextView tv_sale_invoice_detail_shop_address;
    TextView tv_sale_invoice_detail_shop_number;
    /**
     * Stays null until an invoice with at least one line is shown.
     */
    Invoice_Detail_Adapter adapter = null;
    ImageButton ib_sale_invoice_detail_close;
    ImageButton ib_sale_invoice_detail_done;
    ScrollView sale_newest_scroll_view;
    RecyclerView recyclerView_sale_invoice_detail;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        // Inflated without attaching, since the fragment's container adds the returned view
        // itself.
        View v = inflater.inflate(R.layout.sale_report_detail_fragment, container, false);

        tv_sale_invoice_detail_customer_name = (TextView) v
                .findViewById(R.id.tv_sale_invoice_detail_customer_name);
        tv_sale_invoice_detail_customer_number = (TextView) v
                .findViewById(R.id.tv_sale_invoice_detail_customer_number);
        tv_sale_newest_date = (TextView) v
                .findViewById(R.id.tv_sale_newest_date);
        tv_sale_invoice_detail_sub_total = (TextView) v
                .findViewById(R.id.tv_sale_invoice_detail_sub_total);
        tv_sale_invoice_detail_discount = (TextView) v
                .findViewById(R.id.tv_sale_invoice_detail_discount);
        tv_sale_invoice_detail_grand_total = (TextView) v
                .findViewById(R.id.tv_sale_invoice_detail_grand_total);
        tv_sale_invoice_detail_paid = (TextView) v
                .findViewById(R.id.tv_sale_invoice_detail_paid);
        tv_sale_invoice_detail_payment_method = (TextView) v
                .findViewById(R.id.tv_sale_invoice_detail_payment_method);
        tv_sale_invoice_detail_balance = (TextView) v
                .findViewById(R.id.tv_sale_invoice_detail_balance);
        tv_sale_invoice_detail_shop_name = (TextView) v
                .findViewById(R.id.tv_sale_invoice_detail_shop_name);
        tv_sale_invoice_detail_shop_address = (TextView) v
                .findViewById(R.id.tv_sale_invoice_detail_shop_address);
        tv_sale_invoice_detail_shop_number = (TextView) v
                .findViewById(R.id.tv_sale_invoice_detail_shop_number);
        ib_sale_invoice_detail_close = (ImageButton) v
                .findViewById(R.id.ib_sale_invoice_detail_close);
        ib_sale_invoice_detail_done = (ImageButton) v
                .findViewById(R.id.ib_sale_invoice_detail_done);
        recyclerView_sale_invoice_detail = (RecyclerView) v
                .findViewById(R.id.recyclerView_sale_invoice_detail);
        sale_newest_scroll_view = (ScrollView) v
                .findViewById(R.id.sale_newest_scroll_view);
        // Logs one analytics event each time the view is created.
        FireBaseAnalyticsHelper.makeAnalyticsEvent(getActivity(), "8",
                "Sale Report Detail Seen", "String");
        ib_sale_invoice_detail_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                FragmentReplacer.manageCancelFragment(getActivity());
            }
        });
        // Done opens the return of this invoice: the return screens read a fresh copy of it, which
        // the return may change, and its lines from the cache.
        ib_sale_invoice_detail_done.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SaleInvoiceTable invoice = SaleInvoiceTable.findById(SaleInvoiceTable.class,
                        ParentController.controller.getSaleInvoiceDetailObject().getId());
                ParentController.cacheData.setSaleReturnInvoiceObject(invoice);
                // The stored JSON is parsed into a SaleEventClass and only its sales table list is
                // kept, the same list that showProductsList displays.
                ParentController.cacheData.setSalesReturnList(new Gson().fromJson(
                        invoice.getSalesJsonList(), SaleEventClass.class).getSalesTableList());
                FragmentReplacer.loadInvoiceReturnOptionFragment(getActivity(), true, false);
            }
        });
        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // With no invoice set nothing is written, and the views keep their layout values.
        if(ParentController.controller.getSaleInvoiceDetailObject() != null)
        {
            SaleInvoiceTable entity = ParentController.controller
                    .getSaleInvoiceDetailObject();
            // Lines are filled before the totals, but neither call depends on the other.
            showProductsList(entity.getSalesJsonList());
            showValues(entity);

        }
    }

    // Show the client info, grand total, paid, balance etc and the shop
    // info from settings
    public void showValues(SaleInvoiceTable entity)
    {
        // Display shop info from settings
        RememberSettings settings = new RememberSettings(getActivity());

        // Each shop line is made visible only when its setting is non-null. A null leaves the view
        // with the visibility the layout gives it.
        if(settings.getShopName() != null)
        {
            tv_sale_invoice_detail_shop_name.setVisibility(View.VISIBLE);
            tv_sale_invoice_detail_shop_name.setText(settings.getShopName());
        }
        if(settings.getPhoneNumber() != null)
        {
            tv_sale_invoice_detail_shop_number.setVisibility(View.VISIBLE);
            tv_sale_invoice_detail_shop_number.setText(settings.getPhoneNumber());
        }
        if(settings.getAddress() != null)
        {
            tv_sale_invoice_detail_shop_address.setVisibility(View.VISIBLE);
            tv_sale_invoice_detail_shop_address.setText(settings.getAddress());
        }

        // The stored grand total is shown as the sub total. The grand total further down is that
        // figure less the discount.
        tv_sale_invoice_detail_sub_total.setText(Helper.getFormattedAmount(
                getActivity(), entity.getGrandTotal()));

        tv_sale_invoice_detail_discount.setText(Helper.getFormattedAmount(
                getActivity(), entity.getDiscount()));

        try
        {
            // Example: grand total "100", discount "10" and paid "40" give a grand total of 90.0
            // and a balance of 50.0. If parseDouble cannot read one of these values it throws, and
            // both lines keep their previous text.
            double total_amount = Double.parseDouble(entity.getGrandTotal())
                    - Double.parseDouble(entity.getDiscount());
            String grand_total = String.valueOf(total_amount);
            tv_sale_invoice_detail_grand_total.setText(Helper
                    .getFormattedAmount(getActivity(), grand_total));
            String balance = String.valueOf(total_amount
                    - Double.parseDouble(entity.getPaidCash()));
            tv_sale_invoice_detail_balance.setText(Helper
                    .getFormattedAmount(getActivity(), balance));
        }
        catch (Exception e)
        {
        }

        // Set outside the try, so the paid amount is written even when the sums above fail.
        tv_sale_invoice_detail_paid.setText(Helper.getFormattedAmount(
                getActivity(), entity.getPaidCash()));
        tv_sale_invoice_detail_payment_method.setText(entity.getPayment_method());
        // The raw client id is shown as the customer number.
        tv_sale_invoice_detail_customer_number.setText(entity.getClientId());
        // The client id is split at "-": part 0 is matched as the country code and part 1 as the
        // number. So "44-555" looks up country code 44 and number 555 among contacts whose type is
        // customer. An id without a "-" has no part 1 and throws here.
        List<ContactsTable> customers = ContactsTable.find(
                ContactsTable.class,
                "country_code = ? AND number =? AND supptomer_type = ?",
                entity.getClientId().split("-")[0],
                entity.getClientId().split("-")[1], "customer");

        // With several matches the first contact's name is used. With none, the name view keeps
        // its previous text.
        if (customers != null && customers.size() > 0)
        {
            ContactsTable customer = customers.get(0);
            tv_sale_invoice_detail_customer_name.setText(customer.getSupptomerName());
        }
        // The stored date is shown in the short form that Helper.getAbbreviatedDate returns.
        tv_sale_newest_date.setText(Helper.getAbbreviatedDate(entity.getDate()));
    }


    // Show the list of items
    public void showProductsList(String JSON)
    {
        Gson gson = new Gson();
        // The JSON must parse to a SaleEventClass. If its list is null or empty, the recycler is
        // left as it was.
        SaleEventClass saleEvent = gson.fromJson(JSON, SaleEventClass.class);
        final List saleList = saleEvent.getSalesTableList();

        if (saleList != null && saleList.size() > 0)
        {
            layoutManager = new LinearLayoutManager(getActivity());
            // A new adapter and layout manager are built on every call instead of updating the old
            // adapter.
            adapter = new Invoice_Detail_Adapter(saleList, getActivity());
            recyclerView_sale_invoice_detail.setLayoutManager(layoutManager);
            recyclerView_sale_invoice_detail.setAdapter(adapter);
            recyclerView_sale_invoice_detail.setHasFixedSize(true);
            adapter.notifyDataSetChanged();
            // After 200 ms the list scrolls to its last row, index size − 1, e.g. 4 for five
            // lines.
            recyclerView_sale_invoice_detail.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    recyclerView_sale_invoice_detail.getLayoutManager().smoothScrollToPosition(
                            recyclerView_sale_invoice_detail, null,
                            saleList.size() - 1);
                }
            }, 200);

        }
    }
}
