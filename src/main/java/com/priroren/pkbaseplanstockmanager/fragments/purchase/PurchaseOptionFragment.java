/*
 * Presents the non-trashed products in a grid for purchasing, with a search box that filters them
 * by name. onResume loads the products, keeps them in globalProductList and creates the adapter.
 * On each keystroke the text watcher then swaps the adapter's list between that full list and a
 * newly built filtered list, so searching relies on onResume having run first. The search widget
 * is revealed only when there are more than six products.
 */
package com.priroren.pkbaseplanstockmanager.fragments.purchase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.adapters.purchase.PurchaseOptionAdapter;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;

import java.util.ArrayList;
import java.util.List;

public class PurchaseOptionFragment extends Fragment implements AdapterView.OnItemClickListener {

    GridView purchase_option_gridview;
    TextView tv_purchase_option_no_products;
    PurchaseOptionAdapter adapter;

    LinearLayout purchase_option_mySearchWidget, purchase_option_search_cross;
    EditText et_purchase_option_search;

    /**
     * globalProductList holds the full list from the last onResume. globalFilteredList holds the
     * latest search result, and each text change replaces it with a new list rather than editing
     * it.
     */
    List<ProductsTable> globalProductList = new ArrayList<>();
    List<ProductsTable> globalFilteredList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.purchase_option_fragment, container, false);

        purchase_option_mySearchWidget = (LinearLayout) rootView.findViewById(R.id.purchase_option_mySearchWidget);
        purchase_option_search_cross = (LinearLayout) rootView.findViewById(R.id.purchase_option_search_cross);
        et_purchase_option_search = (EditText) rootView.findViewById(R.id.et_purchase_option_search);
        purchase_option_gridview = (GridView) rootView.findViewById(R.id.purchase_option_gridview);
        tv_purchase_option_no_products = (TextView) rootView.findViewById(R.id.tv_purchase_option_no_products);

        purchase_option_gridview.setOnItemClickListener(this);

        // Clearing the text fires the watcher with an empty string, which restores the full list
        // and hides both the cross and the no-products message.
        purchase_option_search_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_purchase_option_search.setText("");
            }
        });

        et_purchase_option_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            // Filtering happens in onTextChanged and reads the whole current text from the field,
            // not the changed range given in the arguments.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String search = et_purchase_option_search.getText().toString();

                if (!search.equalsIgnoreCase("")) {
                    //Show cross
                    purchase_option_search_cross.setVisibility(View.VISIBLE);

                    // With no loaded products there is nothing to filter, so the grid and the
                    // message are left as they are.
                    if (globalProductList != null && globalProductList.size() > 0) {
                        //Doing all processes in lowercase
                        String lowerCaseString = search.toLowerCase();

                        List<ProductsTable> filteredList = new ArrayList<>();

                        // The match is a case-insensitive substring anywhere in the product name,
                        // so typing "Mil" matches both "Milk" and "Camomile", because "camomile"
                        // contains "mil".
                        for (int i = 0; i < globalProductList.size(); i++) {
                            if (globalProductList.get(i).getProduct_name().toLowerCase().contains(lowerCaseString)) {
                                filteredList.add(globalProductList.get(i));
                            }
                        }

                        //Assigning
                        globalFilteredList = filteredList;

                        //Filtering products #UI
                        if (globalFilteredList != null) {
                            //Check 0 results ---> display no results
                            if (globalFilteredList.size() <= 0 || globalFilteredList == null) {
                                // The no-products message is made visible when the search matches
                                // no product, and hidden otherwise.
                                tv_purchase_option_no_products.setVisibility(View.VISIBLE);
                            } else {
                                tv_purchase_option_no_products.setVisibility(View.INVISIBLE);
                            }

                            //>0 ---> display results
                            adapter.setResponseList(globalFilteredList);
                            //Set adapter with filtered products
                            purchase_option_gridview.setAdapter(adapter);
                            //Notify adapter that list has been changed.
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    //Hide cross
                    purchase_option_search_cross.setVisibility(View.INVISIBLE);
                    //Hide No Products
                    tv_purchase_option_no_products.setVisibility(View.INVISIBLE);
                    //Remove filter
                    adapter.setResponseList(globalProductList);
                    //Set adapter with all products
                    purchase_option_gridview.setAdapter(adapter);
                    //Notify adapter that list has been changed.
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        //Setting header title
        String headerTitle = getResources().getString(R.string.st_purchase_option_header);
        ((HomeManager) getActivity()).getSupportActionBar().setTitle(headerTitle);

        // products starts as an empty list, so when no row matches, the check below sees a size of
        // 0 rather than null and takes the else branch.
        List<ProductsTable> products = new ArrayList<>();
        String[] zero = new String[]{"0"};
        // Only rows whose trashed column equals "0" are loaded, with the value bound through a
        // one-element argument array.
        if (ProductsTable.find(ProductsTable.class, "trashed = ?", zero).isEmpty() == false) {
            products = ProductsTable.find(ProductsTable.class, "trashed = ?", zero);
        }

        if (products != null && products.size() > 0) {
            //Initializing global products list.
            globalProductList = products;

            // The adapter field is assigned only here and only when products exist, and the search
            // watcher reuses this same instance by changing its list.
            adapter = new PurchaseOptionAdapter(products, getActivity());

            purchase_option_gridview.setAdapter(adapter);
            purchase_option_gridview.setVisibility(View.VISIBLE);
            tv_purchase_option_no_products.setVisibility(View.GONE);

            // Seven or more products reveal the search widget, and nothing in this class hides it
            // again.
            if (products.size() > 6) {
                //Showing search widget
                purchase_option_mySearchWidget.setVisibility(View.VISIBLE);
            }
        } else {
            // With no products, an empty adapter is shown in the grid alongside the no-products
            // message, and it is not stored in the adapter field.
            tv_purchase_option_no_products.setVisibility(View.VISIBLE);
            List<ProductsTable> emptyList = new ArrayList<>();
            PurchaseOptionAdapter emptyAdapter = new PurchaseOptionAdapter(emptyList, getActivity());
            purchase_option_gridview.setAdapter(emptyAdapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
