/*
 * Reports the stock of every product whose trashed column is 0. onResume reloads the products on
 * each resume, lists them through Reports_Adapter and writes three figures: the stock value from
 * calculateGrandTotal, the number of product rows, and the summed quantity from
 * calculateItemCount. The print icon passes the recycler to printStockReport, which prints an
 * image of its drawn rows. onCreateView binds the views onResume writes, so it must come first,
 * and the host activity must be HomeManager for the title cast.
 */
package com.priroren.pkbaseplanstockmanager.fragments.reports.stockReports;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.print.PrintHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.adapters.reports.Reports_Adapter;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.helpers.FireBaseAnalyticsHelper;
import com.priroren.pkbaseplanstockmanager.utility.Helper;

import java.util.ArrayList;
import java.util.List;

public class StockReportsFragment extends Fragment
{
    TextView tv_grand_total_stock_report;
    TextView tv_total_quantity_stock_report;
    TextView tv_item_count_stock_report;
    RecyclerView reports_recyclerView;
    ImageView iv_print_stock_reports;
    RecyclerView.LayoutManager layoutManager;
    Reports_Adapter adapter;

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
        View v = inflater.inflate(R.layout.stock_reports_fragment, container, false);

        tv_grand_total_stock_report = (TextView) v
                .findViewById(R.id.tv_grand_total_stock_report);
        tv_total_quantity_stock_report = (TextView) v
                .findViewById(R.id.tv_total_quantity_stock_report);
        iv_print_stock_reports = (ImageView) v
                .findViewById(R.id.iv_print_stock_reports);
        tv_item_count_stock_report = (TextView) v
                .findViewById(R.id.tv_item_count_stock_report);
        reports_recyclerView = (RecyclerView) v
                .findViewById(R.id.reports_recyclerView);
        // Logs one analytics event each time the view is created.
        FireBaseAnalyticsHelper.makeAnalyticsEvent(getActivity(), "8",
                "Stock Report Seen", "String");
        iv_print_stock_reports.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the list is printed, not the total figures shown beside it.
                printStockReport(reports_recyclerView, getActivity());
            }
        });

        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        ((HomeManager) (getActivity())).getSupportActionBar().setTitle(
                getResources().getString(R.string.st_stock_reports_header));

        // The argument "0" matches rows whose trashed column is 0. The results are copied into a
        // new list, which both the adapter and the totals use.
        String array[] = {"0"};
        List<ProductsTable> products = ProductsTable.find(ProductsTable.class, "trashed = ?", array);
        List<ProductsTable> reportsList = new ArrayList<>(products);

        if (reportsList.size() > 0)
        {
            // A new layout manager and adapter are built on every resume that finds products.
            layoutManager = new LinearLayoutManager(getActivity());
            adapter = new Reports_Adapter(reportsList, getActivity());
            reports_recyclerView.setLayoutManager(layoutManager);
            reports_recyclerView.setAdapter(adapter);
            reports_recyclerView.setHasFixedSize(true);
            adapter.notifyDataSetChanged();
        }
        else
        {
            // No rows are left from an earlier resume
            reports_recyclerView.setAdapter(null);
        }
        // Totals are computed even for an empty list, giving "0.0" for the value and 0 for both
        // counts.
        String grandTotal = calculateGrandTotal(reportsList);
        String formattedTotal = Helper.getFormattedAmount(getActivity(), grandTotal);
        tv_grand_total_stock_report.setText(formattedTotal);
        // Shows the number of product rows, not their quantities. Three products holding 5, 2 and
        // 1 show 3 here and 8 as the item count.
        tv_total_quantity_stock_report.setText(String.valueOf(reportsList.size()));

        tv_item_count_stock_report.setText(calculateItemCount(reportsList));
    }

    // Calculate the total items in stock
    public String calculateItemCount(List<ProductsTable> allProducts)
    {
        // Summed as a long, so large quantities added together do not overflow an int.
        long itemCount = 0;
        for (int i = 0; i < allProducts.size(); i++)
        {
            // A quantity counts by its whole part, so "12.0" counts 12. An empty or non-numeric
            // value throws here, though calculateGrandTotal skips empty ones.
            itemCount += (long) Double.parseDouble(allProducts.get(i).getExisting_quantity());
        }
        return String.valueOf(itemCount);
    }

    // Calculate the grand total of products in stock
    public String calculateGrandTotal(List<ProductsTable> allProducts)
    {
        double grandTotal = 0;
        // A null or empty list skips the loop and returns "0.0".
        if (allProducts != null && allProducts.size() > 0)
        {
            for (int i = 0; i < allProducts.size(); i++)
            {
                // A product with an empty cost or an empty quantity adds nothing to the total.
                if (!allProducts.get(i).getPurchase_cost().equalsIgnoreCase("")
                        && !allProducts.get(i).getExisting_quantity().equalsIgnoreCase(""))
                {
                    // Value per product is quantity times purchase cost, e.g. 3 × 12.5 = 37.5.
                    double productValue = Double.parseDouble(allProducts.get(i)
                            .getExisting_quantity())
                            * Double.parseDouble(allProducts.get(i)
                            .getPurchase_cost());
                    grandTotal += productValue;
                }
            }
        }
        // Returned as a double's string, e.g. "37.5", which onResume formats with
        // Helper.getFormattedAmount.
        return String.valueOf(grandTotal);
    }

    /**
     * Prints a bitmap of what the recycler view currently draws, so rows scrolled off screen are
     * not printed. With no row drawn, e.g. no products, nothing is printed.
     */
    public static void printStockReport(RecyclerView recyclerView,
                                        FragmentActivity activity)
    {
        if (recyclerView.getChildAt(0) == null)
        {
            return;
        }
        int ht = recyclerView.getChildAt(0).getHeight();
        int width = recyclerView.getChildAt(0).getWidth();

        // The drawing cache holds the recycler's current rendering. It is copied before the cache
        // is turned off, because turning the cache off discards the cached bitmap.
        recyclerView.setDrawingCacheEnabled(true);
        Bitmap bitmap = recyclerView.getDrawingCache();
        bitmap = bitmap.copy(bitmap.getConfig(), true);

        recyclerView.setDrawingCacheEnabled(false);
        final PrintHelper printHelper = new PrintHelper(activity);
        // SCALE_MODE_FIT scales the whole image to fit the page, and "stock_report" names the
        // print job.
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        printHelper.printBitmap("stock_report", bitmap);

    }
}
