/*
 * Shows the sale or purchase rows being returned in a grid and saves the return when the done
 * button is pressed. Whether this is a sale or a purchase return comes from a two-entry boolean
 * flags array in the fragment arguments, read once in onCreateView. The flags choose the title and
 * which InvoiceReturnHelper save runs. The grid is filled on each resume from the return lists
 * held in ParentController.cacheData, apart from the flags. After saving,
 * FragmentReplacer.manageCancelFragment leaves the screen.
 */
package com.priroren.pkbaseplanstockmanager.fragments.InvoiceReturn;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.adapters.returnInvoice.InvoiceReturnOptionAdapter;
import com.priroren.pkbaseplanstockmanager.database.PurchaseTable;
import com.priroren.pkbaseplanstockmanager.database.SalesTable;
import com.priroren.pkbaseplanstockmanager.helpers.InvoiceReturnHelper;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.ArrayList;
import java.util.List;

public class InvoiceReturnOptionFragment extends Fragment {
    LinearLayout sale_option_mySearchWidget, sale_option_search_cross;
    EditText et_sale_option_search;
    GridView invoice_return_option_gridview;
    ImageButton ib_invoice_return_done;
    InvoiceReturnOptionAdapter adapter;
    TextView tv_sale_return_option_no_products;

    /**
     * Set only by getFlags; both stay false until it runs.
     */
    boolean isSale = false;
    boolean isPurchase = false;
    /**
     * Point at whichever cached return list was last shown, starting as empty lists.
     */
    List<SalesTable> globalReturnSaleInvoiceList = new ArrayList<>();
    List<PurchaseTable> globalReturnPurchaseInvoiceList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invoice_return_option_fragment, container, false);

        sale_option_mySearchWidget = (LinearLayout) view.findViewById(R.id.sale_option_mySearchWidget);
        sale_option_search_cross = (LinearLayout) view.findViewById(R.id.sale_option_search_cross);
        et_sale_option_search = (EditText) view.findViewById(R.id.et_sale_option_search);
        invoice_return_option_gridview = (GridView) view.findViewById(R.id.invoice_return_option_gridview);
        tv_sale_return_option_no_products = (TextView) view.findViewById(R.id.tv_sale_return_option_no_products);
        ib_invoice_return_done = (ImageButton) view.findViewById(R.id.ib_invoice_return_done);


        // Flags must be read here, before the done button or onResume use them.
        getFlags();

        ib_invoice_return_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sale takes precedence if both flags are true; with neither set nothing is saved,
                // but the screen is still closed.
                if(isSale)
                {
                    InvoiceReturnHelper.saveSaleReturnInvoice(getActivity());
                    Toast.makeText(getActivity(), "Sale Return Saved", Toast.LENGTH_SHORT).show();
                }

                else if(isPurchase)
                {
                    InvoiceReturnHelper.savePurchaseReturnInvoice(getActivity());
                    Toast.makeText(getActivity(), "Purchase Return Saved", Toast.LENGTH_SHORT).show();
                }

                FragmentReplacer.manageCancelFragment(getActivity());
            }
        });
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();

        if(isSale)
            ((HomeManager) getActivity()).getSupportActionBar().setTitle("Return Sale Invoice");
        else if(isPurchase)
            ((HomeManager) getActivity()).getSupportActionBar().setTitle("Return Purchase Invoice");

        List<SalesTable> saleList = ParentController.cacheData.getSalesReturnList();
        List<PurchaseTable> purchaseList = ParentController.cacheData.getPurchaseReturnList();

        // The sale list is checked first, so when the cache holds both non-empty lists the sale
        // rows are shown. The purchase list goes through the adapter constructor that takes the
        // activity first.
        if(saleList!=null && saleList.size()>0) {
            globalReturnSaleInvoiceList = saleList;
            adapter = new InvoiceReturnOptionAdapter(saleList, getActivity());
            invoice_return_option_gridview.setAdapter(adapter);
            invoice_return_option_gridview.setVisibility(View.VISIBLE);
            tv_sale_return_option_no_products.setVisibility(View.GONE);
        }
        else if(purchaseList!=null && purchaseList.size()>0)
        {
            globalReturnPurchaseInvoiceList = purchaseList;
            adapter = new InvoiceReturnOptionAdapter(getActivity(),purchaseList);
            invoice_return_option_gridview.setAdapter(adapter);
            invoice_return_option_gridview.setVisibility(View.VISIBLE);
            tv_sale_return_option_no_products.setVisibility(View.GONE);
        }
        else {
            invoice_return_option_gridview.setVisibility(View.GONE);
            tv_sale_return_option_no_products.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies flags[0] into isSale and flags[1] into isPurchase, so the caller must pass arguments
     * holding a "flags" boolean array of at least two entries; for example, {true, false} makes
     * this a sale return.
     */
    public void getFlags()
    {
        Bundle bundle=getArguments();
        boolean flags[]= bundle.getBooleanArray("flags");
        isSale = flags[0];
        isPurchase = flags[1];
    }
}
