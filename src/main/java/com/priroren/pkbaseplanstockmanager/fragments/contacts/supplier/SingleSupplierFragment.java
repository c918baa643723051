/*
 * Shows one supplier's photo, name and balance, with that supplier's ledger entries placed in a
 * child frame. The supplier id comes from ParentController.controller. onResume fetches the record
 * again on every resume, loads the ledger through manageRelatedInvoices and then fills the header
 * views, so edits show when the user returns. onCreateView chooses between two included header
 * layouts by the locale_code string resource and takes the balance label from the visible one. The
 * edit icon reopens the add-new supplier screen with the controller's supplier edit-mode flag set
 * to true.
 */
package com.priroren.pkbaseplanstockmanager.fragments.contacts.supplier;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.adapters.ledgerAdapter.LedgerAdapter;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.ArrayList;
import java.util.List;

public class SingleSupplierFragment extends Fragment {
    TextView tv_single_supplier_balance, tv_single_supplier_name;
    ContactsTable supplierObject;
    RecyclerView.LayoutManager layoutManager;
    LedgerAdapter adapter;
    ImageView iv_single_supplier_edit, iv_single_supplier_image;
    View single_supplier_includable;

    View single_supplier_includable_urdu;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.single_supplier_fragment, container, false);


        single_supplier_includable = view.findViewById(R.id.single_supplier_includable);
        single_supplier_includable_urdu = view.findViewById(R.id.single_supplier_includable_urdu);

        // A locale_code of "01", compared ignoring case, shows the _urdu include and hides the
        // other; any other value does the reverse. GONE removes the hidden include from the
        // layout.
        if (getResources().getString(R.string.locale_code).equalsIgnoreCase("01")) {
            single_supplier_includable_urdu.setVisibility(View.VISIBLE);
            single_supplier_includable.setVisibility(View.GONE);
            // Each include has its own tv_single_supplier_balance child. Searching inside the
            // visible include picks the label the user will actually see.
            tv_single_supplier_balance = (TextView) single_supplier_includable_urdu.findViewById(R.id.tv_single_supplier_balance);
        } else {
            single_supplier_includable_urdu.setVisibility(View.GONE);
            single_supplier_includable.setVisibility(View.VISIBLE);
            tv_single_supplier_balance = (TextView) single_supplier_includable.findViewById(R.id.tv_single_supplier_balance);
        }

        iv_single_supplier_image = (ImageView) view.findViewById(R.id.iv_single_supplier_image);
        iv_single_supplier_edit = (ImageView) view.findViewById(R.id.iv_single_supplier_edit);
        tv_single_supplier_name = (TextView) view.findViewById(R.id.tv_single_supplier_name);

        iv_single_supplier_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentReplacer.loadSupplierAddNewFragment(getActivity());
                ParentController.controller.setSupplierEditMode(true);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeManager) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.st_supplier_single_header));

        // The id must match a stored ContactsTable row, since supplierObject is used below without
        // any null check.
        supplierObject = ContactsTable.findById(ContactsTable.class, Long.valueOf(ParentController.controller.getEditModeSupplierId()));

        manageRelatedInvoices();

        if (supplierObject.getImage_uri().equals("")) {
            Uri uriToLoad = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" + getActivity().getResources().getResourcePackageName(R.drawable.pic_replacer)
                    + '/' + getActivity().getResources().getResourceTypeName(R.drawable.pic_replacer)
                    + '/' + getActivity().getResources().getResourceEntryName(R.drawable.pic_replacer));

            Helper.showImagePreview(String.valueOf(uriToLoad), iv_single_supplier_image, getActivity());
        } else {
            Helper.showImagePreview(supplierObject.getImage_uri(), iv_single_supplier_image, getActivity());

        }

        // An empty balance shows a plain "0". Otherwise all "-" characters are removed from the
        // formatted amount, e.g. "-1,200" becomes "1,200", and the colour below carries the sign.
        if (supplierObject.getBalance().equals("")) {
            tv_single_supplier_balance.setText("0");
        } else {
            tv_single_supplier_balance.setText(Helper.getFormattedAmount(getActivity(), supplierObject.getBalance()).replace("-", ""));
        }
        // Status "Dr" gives greenish and "Cr" reddish, ignoring case. Any other value keeps the
        // existing colour.
        if (supplierObject.getBalanceStatus().equalsIgnoreCase("Dr")) {
            tv_single_supplier_balance.setTextColor(getActivity().getResources().getColor(R.color.greenish));
        } else if (supplierObject.getBalanceStatus().equalsIgnoreCase("Cr")) {
            tv_single_supplier_balance.setTextColor(getActivity().getResources().getColor(R.color.reddish));
        }

        // When the name is empty, the layout's default text stays in place.
        if (!supplierObject.getSupptomerName().equalsIgnoreCase("")) {
            tv_single_supplier_name.setText(supplierObject.getSupptomerName());
        }
    }

    /**
     * Builds the ledger key as "cont:" plus the supplier id, e.g. id 12 gives "cont:12", and
     * fetches the LedgerTable rows whose account_id equals it. The rows are copied into an
     * ArrayList and handed to FragmentReplacer to display in frame_single_supplier. supplierObject
     * must be set first, and because onResume calls this each time, the ledger frame is refreshed
     * on every resume.
     */
    public void manageRelatedInvoices() {
        String ledger_acc_id = String.valueOf(supplierObject.getId());
        ledger_acc_id = "cont:" + ledger_acc_id;

        List<LedgerTable> ledger_entries = LedgerTable.find(LedgerTable.class, "account_id = ?", ledger_acc_id);

        ArrayList<LedgerTable> ledgerList = new ArrayList<>(ledger_entries);

        FragmentReplacer.loadLedgerFragment(getActivity(), ledgerList, R.id.frame_single_supplier);

    }
}
