/*
 * Lists the products whose trashed column is "0" in a RecyclerView, filters them by name as the
 * user types, and adds products either by hand or by importing a CSV file. An import runs in
 * steps: the import button asks for storage permission, importItemsfromFile checks the storage
 * state, and openFileManager opens a picker with request code 7. onActivityResult then stores the
 * chosen Uri on ParentController.controller, and the next onResume calls processSelectedFile,
 * which reads the lines with proceedFile, saves each valid row and calls refreshList. The search
 * watcher, onResume and refreshList share adapter and globalProductList. globalProductList only
 * becomes non-empty where adapter is also created, so the watcher never touches a null adapter.
 */
package com.priroren.pkbaseplanstockmanager.fragments.products;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.adapters.products.Products_Adapter;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.HelperMethod;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class ProductsFragment extends Fragment {
    LinearLayout search_cross;
    LinearLayout mySearchWidget;
    View globalView;
    EditText et_search;
    RecyclerView recyclerview;// RecyclerView
    RecyclerView.LayoutManager layoutManager;// RecyclerView LayoutManager
    String selected_file_path = null;
    Products_Adapter adapter = null;
    private FloatingActionButton fabImport;
    private FloatingActionButton fabMaual;
    String myData = "";

    /*FAB */
    private FloatingActionMenu fam;

    private android.support.design.widget.FloatingActionButton fab_tap_target_product;
    TextView no_product_found;

    /**
     * Unfiltered list that the search watcher filters. It is reloaded from the table on each
     * keystroke once adapter exists.
     */
    List<ProductsTable> globalProductList = new ArrayList<>();
    List<ProductsTable> globalFilteredList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("NewApi")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.products_fragment, container, false);
        globalView = view;
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview_items);
        et_search = (EditText) view.findViewById(R.id.et_search);
        search_cross = (LinearLayout) view.findViewById(R.id.search_cross);
        mySearchWidget = (LinearLayout) view.findViewById(R.id.mySearchWidget);
        fab_tap_target_product = (android.support.design.widget.FloatingActionButton) view.findViewById(R.id.fab_tap_target_product);
        no_product_found = (TextView) view.findViewById(R.id.no_product_found);

        fabImport = (FloatingActionButton) view.findViewById(R.id.fab2);
        fabMaual = (FloatingActionButton) view.findViewById(R.id.fab1);

        fam = (FloatingActionMenu) view.findViewById(R.id.fab_menu);

        // Whether the menu opens or closes, the import button is kept hidden, and the manual
        // button is shown only while the menu is open.
        fam.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (opened) {
                    fabImport.setVisibility(View.GONE);
                    fabMaual.setVisibility(View.VISIBLE);
                } else {
                    fabImport.setVisibility(View.GONE);
                    fabMaual.setVisibility(View.GONE);
                }
            }
        });

        fabMaual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addItemsManually();
            }
        });

        fabImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callLocalerPermission();
            }
        });

        // When the menu is open, a click closes it with animation. Otherwise the click makes both
        // action buttons visible.
        fam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fam.isOpened()) {
                    fam.close(true);
                } else {
                    fabImport.setVisibility(View.VISIBLE);
                    fabMaual.setVisibility(View.VISIBLE);
                }
            }
        });

        fab_tap_target_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addItemsManually();
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Read afresh once the list is shown, so products imported or deleted since it
                // was loaded are found or left out.
                if (adapter != null) {
                    globalProductList = ProductsTable.find(ProductsTable.class, "trashed = ?", "0");
                }
                String result = et_search.getText().toString();
                // Matching is a case-insensitive substring test on the product name. For example,
                // "RI" is lowercased to "ri" and matches "Brown Rice" and "Rice Flour".
                if (!result.equalsIgnoreCase("")) {
                    search_cross.setVisibility(View.VISIBLE);
                    if (globalProductList != null && globalProductList.size() > 0) {
                        String searchRrequest = result.toLowerCase();
                        List<ProductsTable> temList = new ArrayList<ProductsTable>();
                        for (int i = 0; i < globalProductList.size(); i++) {
                            String product_name = globalProductList.get(i).getProduct_name();
                            if (product_name.toLowerCase().contains(searchRrequest)) {
                                temList.add(globalProductList.get(i));
                            }
                        }
                        globalFilteredList = temList;
                        if (globalFilteredList != null) {
                            if (globalFilteredList.size() > 0 && globalFilteredList != null) {
                                no_product_found.setVisibility(View.GONE);
                            } else {
                                no_product_found.setVisibility(View.VISIBLE);
                            }
                            // The adapter is reset with the filtered list. An empty result shows
                            // the no-product text above an empty list.
                            adapter.setResponseList(globalFilteredList);
                            recyclerview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Clearing the query puts the full list back and hides the clear button. When
                    // no products are loaded, nothing changes.
                    if (globalProductList != null && globalProductList.size() > 0) {
                        search_cross.setVisibility(View.GONE);
                        no_product_found.setVisibility(View.GONE);
                        adapter.setResponseList(globalProductList);
                        recyclerview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        search_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged, which restores the full list.
                et_search.setText("");
            }
        });

        return view;
    }

    /**
     * Request code 7 matches the one used in openFileManager. The Uri is stored on the shared
     * controller rather than processed here. onResume runs after this result is delivered, and it
     * is onResume that calls processSelectedFile to do the import.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK) {

                Uri uri = data.getData();
                String file_path = uri.toString();

                // Kept as a string; processSelectedFile turns it back into a Uri with Uri.parse.
                ParentController.controller.setItemsCsvFileUri(file_path);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeManager) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.st_products_header));
        List<ProductsTable> productsTables = new ArrayList<>();
        String[] params = {"0"};

        // Only rows with trashed equal to "0" are shown. When there are none, productsTables stays
        // empty, the no-product text is shown, and adapter and globalProductList keep their
        // earlier values.
        if (!ProductsTable.find(ProductsTable.class, "trashed = ?", params).isEmpty()) {
            String[] parameters = {"0"};
            productsTables = ProductsTable.find(ProductsTable.class, "trashed = ?", parameters);
        }

        if (productsTables != null && productsTables.size() > 0) {
            globalProductList = productsTables;
            layoutManager = new LinearLayoutManager(getActivity());
            adapter = new Products_Adapter(productsTables, getActivity());
            recyclerview.setLayoutManager(layoutManager);
            recyclerview.setAdapter(adapter);
            recyclerview.setHasFixedSize(true);
            adapter.notifyDataSetChanged();
            validateSearchVisibility(productsTables);
        }
        else{
            no_product_found.setVisibility(View.VISIBLE);
        }

        // Runs after the list is built, so a file picked just before this resume is imported here
        // and refreshList updates the adapter created above.
        processSelectedFile();

        // The prompt keeps appearing on each resume until tapTargetFab sets the flag.
        if (!HelperMethod.getShowCaseFlag(getActivity())) {
            tapTargetFab(fab_tap_target_product, productsTables);
        }
    }

    public void tapTargetFab(android.support.design.widget.FloatingActionButton fab, List<ProductsTable> productsTables) {
        // With 3 or more products the flag is set and no prompt is shown. With fewer, or a null
        // list, the prompt points at the add button again. The state listener ignores every state
        // change.
        if (productsTables != null && productsTables.size() >= 3) {
            HelperMethod.setShowCaseFlag(true, getActivity());
        } else {
            new MaterialTapTargetPrompt.Builder(getActivity())
                    .setTarget(fab)
                    .setPrimaryText(getResources().getString(R.string.st_products_material_flow_heading))
                    .setSecondaryText(getResources().getString(R.string.st_products_material_flow_sub_heading))
                    .setBackgroundColour(getResources().getColor(R.color.colorPrimary))
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        }
                    })
                    .show();
        }
    }


    public void validateSearchVisibility(List<ProductsTable> productsTables) {
        // The search bar appears only above 5 products: 6 products show it, and 5 hide it.
        if (productsTables.size() > 5) {
            mySearchWidget.setVisibility(View.VISIBLE);
        } else {
            mySearchWidget.setVisibility(View.GONE);
        }
    }

    /**
     * Imports products from the CSV whose Uri was stored by onActivityResult. Row 0 is treated as
     * a header and skipped. Each later row must have at least 5 non-empty comma-separated fields:
     * name, existing quantity, measuring unit, purchase cost, sale price. Extra fields are
     * ignored.
     */
    public void processSelectedFile() {

        selected_file_path = ParentController.controller.getItemsCsvFileUri();

        // A null or empty value means no file is waiting. The value is reset to "" after every
        // attempt, so one pick is imported only once.
        if (selected_file_path != null && !selected_file_path.equalsIgnoreCase("")) {
            // The file name is the last segment of the Uri's path. For example,
            // "file:///storage/emulated/0/items.csv" and a documents provider's
            // "content://.../document/primary%3ADownload%2Fitems.csv" both give "items.csv".
            String array[] = Uri.parse(selected_file_path).getPath().split("/");
            int length = array.length;
            String file_name = array[length - 1];

            // The test is a substring check on the whole name, so "items.csv" and "items.csv.txt"
            // both pass.
            if (file_name.contains(".csv")) {
                List<String> catchedData = proceedFile(Uri.parse(selected_file_path));
                for (int i = 0; i < catchedData.size(); i++) {

                    ProductsTable productsTable = new ProductsTable();

                    // Row 0 is the header and is skipped, but a new ProductsTable is still created
                    // for it and never saved.
                    if (i != 0) {
                        String dataValues = catchedData.get(i);
                        String[] valuesArray = dataValues.split(",");

                        // Fields are split on every comma, with no quote handling and no trimming,
                        // and split drops trailing empty fields. "Rice,10,kg,,5" fails on an empty
                        // field, and "Rice,10,kg,," becomes 3 fields, which is too few. The first
                        // invalid row stops the import with break, and rows saved before it stay
                        // saved.
                        if (valuesArray.length < 5 || valuesArray[0].equalsIgnoreCase("") || valuesArray[1].equalsIgnoreCase("") || valuesArray[2].equalsIgnoreCase("") || valuesArray[3].equalsIgnoreCase("") || valuesArray[4].equalsIgnoreCase("")) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.st_products_toast_invalid_data), Toast.LENGTH_SHORT).show();
                            break;
                        } else {
                            // The converted name is used both to look up duplicates and as the
                            // stored name. The lookup has no trashed filter, so a name held by a
                            // trashed product also counts as existing.
                            String value = Helper.getFirstCapEachWord(valuesArray[0]);
                            if (ProductsTable.find(ProductsTable.class, "product_name = ?", value).isEmpty()) {
                                productsTable.setProduct_name(value);
                                // Quantity, unit, cost and price are saved as the raw field text,
                                // with no numeric check.
                                productsTable.setExisting_quantity(valuesArray[1]);
                                productsTable.setMeasuring_unit(valuesArray[2]);
                                productsTable.setPurchase_cost(valuesArray[3]);
                                productsTable.setSale_price(valuesArray[4]);
                                productsTable.save();
                            } else {
                                // A duplicate row is skipped and the loop goes on with the next
                                // row. The toast shows the name as it appears in the file.
                                Toast.makeText(getActivity(), valuesArray[0] + getResources().getString(R.string.st_products_toast_product_exist), Toast.LENGTH_SHORT).show();
                                selected_file_path = null;
                            }
                        }
                    }
                }
                // Cleared after the loop, whether it finished or stopped at an invalid row.
                // refreshList then shows whatever was saved.
                ParentController.controller.setItemsCsvFileUri("");
                refreshList();
            } else {
                // A non-CSV pick shows a toast and clears the stored Uri without refreshing the
                // list.
                Toast.makeText(getActivity(), getResources().getString(R.string.st_products_toast_csv_file_required), Toast.LENGTH_SHORT).show();
                ParentController.controller.setItemsCsvFileUri("");
            }
        }
    }


    public void importItemsfromFile() {
        // Only the MEDIA_MOUNTED state passes the first test. A read-only mount already fails it,
        // so the second test adds no case.
        if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.st_products_toast_storage_access_denied), Toast.LENGTH_SHORT).show();
        } else {
            // The menu is closed before the picker is launched, so it is closed again when the
            // fragment comes back.
            fam.close(true);
            openFileManager();
        }
    }

    public void refreshList() {
        String[] params = {"0"};
        List<ProductsTable> productsTables = ProductsTable.find(ProductsTable.class, "trashed = ?", params);
        // Copies the query result, so the adapter gets its own list. When no products exist, the
        // method changes nothing, including the no-product text.
        List<ProductsTable> allProductsTables = new ArrayList<>(productsTables);
        if (allProductsTables.size() > 0) {
            // With an existing adapter, only its list is swapped and globalProductList is left as
            // it was. The search watcher reloads that list itself on its next keystroke.
            if (adapter != null) {
                adapter.setResponseList(allProductsTables);
                recyclerview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                layoutManager = new LinearLayoutManager(getActivity());
                adapter = new Products_Adapter(allProductsTables, getActivity());
                recyclerview.setLayoutManager(layoutManager);
                recyclerview.setAdapter(adapter);
                recyclerview.setHasFixedSize(true);
                adapter.notifyDataSetChanged();
                no_product_found.setVisibility(View.GONE);
                globalProductList = allProductsTables;
            }
            validateSearchVisibility(allProductsTables);
        }
    }

    public void addItemsManually() {
        // Clears the shared image Uri and sets the edit flag false. SingleProductFragment's edit
        // button sets the same flag true before opening the same screen.
        fam.close(true);
        FragmentReplacer.loadAddProductFragment(getActivity());
        ParentController.controller.setItemsImage1Uri("");
        ParentController.controller.setItemEdit(false);
    }


    public void openFileManager() {
        // Any MIME type can be picked; the ".csv" check in processSelectedFile filters the file.
        // The request code 7 is matched in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, 7);
    }

    private static boolean isExternalStorageReadOnly() {
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
            return true;
        }
        return false;
    }

    private static boolean isExternalStorageAvailable() {
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            return true;
        }
        return false;
    }

    /**
     * Returns one entry per line, without line terminators, read through the ContentResolver, so a
     * file:// and a content:// Uri are read alike. If the file cannot be opened or read,
     * the lines gathered so far are returned, which is an empty list when opening fails.
     */
    public List<String> proceedFile(Uri selectedFileUri) {

        List<String> catchedDataList = new ArrayList<>();

        InputStream fis;
        try {
            // openInputStream signals an unopenable Uri with FileNotFoundException, which is an
            // IOException, so the catch below returns the empty list.
            fis = getActivity().getContentResolver().openInputStream(selectedFileUri);
            DataInputStream in = new DataInputStream(fis);
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(in));
            String strLine;

            // Each line becomes its own entry. myData is emptied after every line, so it never
            // carries text from one line into the next.
            while ((strLine = br.readLine()) != null) {
                myData = myData + strLine;
                catchedDataList.add(myData);
                myData = "";
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return catchedDataList;
    }

    /**
     * Starts the storage checks and file picker only after the requested storage permissions are
     * granted. Any exception is logged at info level, and the import is dropped.
     */
    PermissionListener permissionlistenerLocaller = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            try {
                importItemsfromFile();
            } catch (Exception e) {
                Log.i("Helloo...", e.getLocalizedMessage());
            }
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
        }
    };

    /**
     * Asks for both read and write external storage. Only the granted callback goes on to
     * importItemsfromFile.
     */
    private void callLocalerPermission() {
        new TedPermission(getActivity())
                .setPermissionListener(permissionlistenerLocaller)
                .setDeniedMessage("If you reject permission,you can not use this service\n\n Please turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }
}
