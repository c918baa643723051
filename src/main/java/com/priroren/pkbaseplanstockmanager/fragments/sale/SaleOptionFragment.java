/*
 * Lists products not marked trashed in a grid and filters them by name as the user types. onResume
 * queries products where trashed = "0", keeps a copy in globalProductList and creates the grid
 * adapter. The TextWatcher set up in onCreateView then refills that same adapter on each text
 * change, using a case-insensitive substring match against globalProductList. An empty search
 * restores the full list. The search widget is shown only when more than six products are loaded.
 */
package com.priroren.pkbaseplanstockmanager.fragments.sale;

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
import com.priroren.pkbaseplanstockmanager.adapters.sale.SaleOptionAdapter;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;

import java.util.ArrayList;
import java.util.List;

public class SaleOptionFragment extends Fragment implements AdapterView.OnItemClickListener{

    LinearLayout sale_option_mySearchWidget;
    LinearLayout sale_option_search_cross;
    EditText et_sale_option_search;
    GridView sale_option_gridview;
    TextView tv_sale_option_no_products;

    SaleOptionAdapter adapter;

    /**
     * globalProductList is the full product set from the last onResume and is the source for every
     * filter. globalFilteredList holds the result of the most recent non-empty search.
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

        View view = inflater.inflate(R.layout.sale_option_fragment, container, false);

        sale_option_mySearchWidget = (LinearLayout) view.findViewById(R.id.sale_option_mySearchWidget);
        sale_option_search_cross = (LinearLayout) view.findViewById(R.id.sale_option_search_cross);
        et_sale_option_search = (EditText) view.findViewById(R.id.et_sale_option_search);
        sale_option_gridview = (GridView) view.findViewById(R.id.sale_option_gridview);
        tv_sale_option_no_products = (TextView) view.findViewById(R.id.tv_sale_option_no_products);

        sale_option_gridview.setOnItemClickListener(this);

        sale_option_search_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty string, which hides the
                // cross and restores the full list.
                et_sale_option_search.setText("");
            }
        });

        et_sale_option_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The text is read back from the EditText rather than from s. Both hold the same
                // content at this point.
                String newSearch = et_sale_option_search.getText().toString();

                if (!newSearch.equalsIgnoreCase("")) {

                    sale_option_search_cross.setVisibility(View.VISIBLE);

                    // When no products are loaded, typing only shows the cross, and the grid is
                    // left unchanged.
                    if (globalProductList != null && globalProductList.size() > 0) {

                        newSearch = newSearch.toLowerCase();

                        List<ProductsTable> filteredList = new ArrayList<>();

                        // Example: "Tea" is lowered to "tea", which matches "Green Tea" and
                        // "teapot" but not "Coffee".
                        for (int i=0; i < globalProductList.size(); i++) {

                            String loopName = globalProductList.get(i).getProduct_name().toLowerCase();
                            boolean found = loopName.contains(newSearch);
                            if (found) {
                                filteredList.add(globalProductList.get(i));
                            }
                        }

                        globalFilteredList = filteredList;

                        if (globalFilteredList != null) {

                            // When nothing matches, the no-products label is shown over an empty
                            // grid. Otherwise it is hidden but keeps its space, because INVISIBLE
                            // is used.
                            if (globalFilteredList.size() <= 0 || globalFilteredList == null) {
                                tv_sale_option_no_products.setVisibility(View.VISIBLE);
                            } else {
                                tv_sale_option_no_products.setVisibility(View.INVISIBLE);
                            }

                            // The existing adapter gets the new list and is reattached, so the
                            // grid redraws from the filtered results.
                            adapter.setResponseList(globalFilteredList);
                            sale_option_gridview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        }
                    }
                } else {
                    sale_option_search_cross.setVisibility(View.INVISIBLE);
                    tv_sale_option_no_products.setVisibility(View.INVISIBLE);
                    // A fresh copy of the full list is handed over, so the adapter never holds
                    // globalProductList itself.
                    adapter.setResponseList(new ArrayList<>(globalProductList));
                    sale_option_gridview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((HomeManager)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.st_sale_option_header));

        String notTrashed = "0";

        List<ProductsTable> productsTableList = new ArrayList<>();

        // The same query runs once to test for emptiness and again to fill productsTableList. An
        // empty result leaves the initial empty list, which leads to the else branch.
        List<ProductsTable> productsList = ProductsTable.find(ProductsTable.class, "trashed = ?", notTrashed);
        if (!productsList.isEmpty()) {
            productsTableList = ProductsTable.find(ProductsTable.class, "trashed = ?", notTrashed);
        }

        if (productsTableList != null && productsTableList.size() > 0) {

            // A separate copy is kept for filtering, apart from the list given to the adapter.
            globalProductList = new ArrayList<>(productsTableList);

            adapter = new SaleOptionAdapter(productsTableList, getActivity());

            sale_option_gridview.setAdapter(adapter);
            sale_option_gridview.setVisibility(View.VISIBLE);
            tv_sale_option_no_products.setVisibility(View.GONE);

            // The search bar appears only with seven or more products. With six or fewer, its
            // visibility is left as the layout sets it.
            if (productsTableList.size() > 6)
                sale_option_mySearchWidget.setVisibility(View.VISIBLE);
        }
        else
        {
            tv_sale_option_no_products.setVisibility(View.VISIBLE);
            List<ProductsTable> emptyList = new ArrayList<>();
            // A new adapter with an empty list is attached, so the grid shows no stale items
            // alongside the no-products label.
            sale_option_gridview.setAdapter(new SaleOptionAdapter(emptyList, getActivity()));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
