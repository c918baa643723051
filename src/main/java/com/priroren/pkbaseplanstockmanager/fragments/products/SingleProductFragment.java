/*
 * Shows one product, picked by the selected item id on ParentController.controller, with its
 * image, name and quantity, and lists the purchase and sale invoices that contain it within a date
 * interval. onResume reloads the product, sets the interval to today for both ends and runs the
 * invoice lookup. Tapping the interval opens IntervalDialog, whose observer updates the labels and
 * runs manageRelatedInvoices again. getObjectsList reads globalProductObject, which onResume sets,
 * so the product must be loaded before any lookup. The edit icon opens the add-product screen with
 * the shared edit flag set true.
 */
package com.priroren.pkbaseplanstockmanager.fragments.products;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.adapters.products.Single_Product_Adapter;
import com.priroren.pkbaseplanstockmanager.database.invoices.PurchaseInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.SaleInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.dialog.IntervalDialog;
import com.priroren.pkbaseplanstockmanager.helpers.HomeGraphHelper;
import com.priroren.pkbaseplanstockmanager.interfaces.IntervalDialogObserver;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.ArrayList;
import java.util.List;

public class SingleProductFragment extends Fragment {
    TextView tv_single_product_name, tv_single_product_quantity, tv_interval_dates, tv_interval_label, tv_product_no_related_invoice;
    ImageView iv_single_product_edit, iv_single_product_image;
    LinearLayout layout_related_invoices, layout_interval;
    RecyclerView.LayoutManager layoutManager;
    Single_Product_Adapter adapter;
    RecyclerView single_product_recycler_view;
    ProductsTable globalProductObject;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.single_product_fragment, container, false);

        iv_single_product_image = (ImageView) root.findViewById(R.id.iv_single_product_image);
        iv_single_product_edit = (ImageView) root.findViewById(R.id.iv_single_product_edit);
        tv_single_product_name = (TextView) root.findViewById(R.id.tv_single_product_name);
        tv_single_product_quantity = (TextView) root.findViewById(R.id.tv_single_product_quantity);
        tv_product_no_related_invoice = (TextView) root.findViewById(R.id.tv_product_no_related_invoice);
        tv_interval_label = (TextView) root.findViewById(R.id.tv_interval_label);
        tv_interval_dates = (TextView) root.findViewById(R.id.tv_interval_dates);
        layout_related_invoices = (LinearLayout) root.findViewById(R.id.layout_related_invoices);
        layout_interval = (LinearLayout) root.findViewById(R.id.layout_interval);
        single_product_recycler_view = (RecyclerView) root.findViewById(R.id.single_product_recycler_view);


        iv_single_product_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the shared edit flag true, so the add-product screen is told it is editing.
                // addItemsManually in ProductsFragment sets the same flag false.
                FragmentReplacer.loadAddProductFragment(getActivity());
                ParentController.controller.setItemEdit(true);
            }
        });

        layout_interval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is always written as "from - to" by onResume or the observer, so
                // splitting on " - " gives both dates. These dates are passed to the dialog in the
                // abbreviated form shown on screen.
                String from_date = tv_interval_dates.getText().toString().split(" - ")[0];
                String to_date = tv_interval_dates.getText().toString().split(" - ")[1];

                IntervalDialog intervalDialog = new IntervalDialog();
                Bundle bundle = new Bundle();
                bundle.putString("interval_label", tv_interval_label.getText().toString());
                bundle.putString("from_date", from_date);
                bundle.putString("to_date", to_date);
                intervalDialog.setArguments(bundle);
                intervalDialog.show(getActivity().getSupportFragmentManager(), "Interval Dialog");
                intervalDialog.setCancelable(false);

                intervalDialog.setObserver(new IntervalDialogObserver() {
                    @Override
                    public void onIntervalReceived(String interval_label, String from_date, String to_date) {
                        tv_interval_label.setText(interval_label);
                        tv_interval_dates.setText(from_date + " - " + to_date);
                 /*For invoices Management*/
                        manageRelatedInvoices(Helper.getSlashFormattedDate(from_date), Helper.getSlashFormattedDate(to_date), ParentController.controller.getSelected_item_id());
                    }
                });
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeManager) getActivity()).getSupportActionBar().setTitle("Single Product");
        // Reloaded on every resume, so changes made on the edit screen appear when the user comes
        // back. The interval resets to today on each resume.
        globalProductObject = ProductsTable.findById(ProductsTable.class, ParentController.controller.getSelected_item_id());

        String from_date = Helper.getDeviceDate();
        String to_date = Helper.getDeviceDate();
        tv_interval_dates.setText(Helper.getAbbreviatedDate(from_date) + " - " + Helper.getAbbreviatedDate(to_date));
        /*For invoices Management*/
        manageRelatedInvoices(from_date, to_date, ParentController.controller.getSelected_item_id());

        if (globalProductObject.getImage1_uri().equals("")) {
            Helper.showImagePreview(String.valueOf(Uri.parse("android.resource://" + getActivity().getResources().getResourcePackageName(R.drawable.ic_item_blue) + '/' + getActivity().getResources().getResourceTypeName(R.drawable.ic_item_blue) + '/' + getActivity().getResources().getResourceEntryName(R.drawable.ic_item_blue))), iv_single_product_image, getActivity());
        } else {

            Helper.showImagePreview(globalProductObject.getImage1_uri(), iv_single_product_image, getActivity());
        }

        tv_single_product_name.setText(globalProductObject.getProduct_name());
        tv_single_product_quantity.setText(globalProductObject.getExisting_quantity());
    }

    public void manageRelatedInvoices(String from_date, String to_date, long product_id) {
        // A non-empty result rebuilds the adapter and layout manager on each call. An empty or
        // null result hides the list and shows the no-invoice text.
        List<Object> objectsList = getObjectsList(from_date, to_date);
        if (objectsList != null && objectsList.size() > 0) {
            layout_related_invoices.setVisibility(View.VISIBLE);
            tv_product_no_related_invoice.setVisibility(View.GONE);
            // product_id goes only to the adapter. The search itself uses globalProductObject's
            // id, and both come from the same selected item id.
            adapter = new Single_Product_Adapter(objectsList, product_id, getActivity());
            layoutManager = new LinearLayoutManager(getActivity());
            single_product_recycler_view.setLayoutManager(layoutManager);
            single_product_recycler_view.setHasFixedSize(true);
            single_product_recycler_view.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            layout_related_invoices.setVisibility(View.GONE);
            tv_product_no_related_invoice.setVisibility(View.VISIBLE);
        }
    }


    public List<Object> getObjectsList(String from_date, String to_date) {
        List<Object> objectList = new ArrayList<>();
        List<Object> saleList = new ArrayList<>();
        List<Object> purchaseList = new ArrayList<>();
        // One purchase query and one sale query run for each date returned by
        // HomeGraphHelper.getDates, so an interval of 7 dates runs 14 queries.
        List<String> datesList = HomeGraphHelper.getDates(from_date, to_date);
        // Builds the JSON fragment matched by LIKE against the stored invoice item lists. For
        // product id 12 the pattern becomes %"product_id":12,%; the comma keeps id 1 from
        // matching 12.
        String productIdJson = "\"product_id\":" + globalProductObject.getId() + ",";

        /*Finding all purchase and sale invoices containing the selected product, day by day between from_date and to_date*/

        for (int i = 0; i < datesList.size(); i++) {
            String date = datesList.get(i);
            String purchase_query = "SELECT * FROM purchase_invoice_table where purchase_json_list like ? AND date = ? ";
            purchaseList.addAll(new ArrayList<PurchaseInvoiceTable>(PurchaseInvoiceTable.findWithQuery(PurchaseInvoiceTable.class, purchase_query, "%" + productIdJson + "%", date)));

            String sale_query = "SELECT * FROM sale_invoice_table where sale_json_list like ? AND date = ?";
            saleList.addAll(new ArrayList<SaleInvoiceTable>(SaleInvoiceTable.findWithQuery(SaleInvoiceTable.class, sale_query, "%" + productIdJson + "%", date)));

        }
        // All purchases come first, then all sales, and within each group the invoices follow the
        // date order of the loop.
        objectList.addAll(purchaseList);
        objectList.addAll(saleList);
        return objectList;
    }
}
