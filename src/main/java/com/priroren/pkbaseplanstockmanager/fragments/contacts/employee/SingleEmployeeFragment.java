/*
 * Shows one employee's photo, name and balance, and loads that employee's ledger entries into a
 * child frame. onResume re-reads the record each time, using the id held by
 * ParentController.controller, so changes made on the add-new screen show on return. It then loads
 * the ledger and fills the header views. onCreateView picks one of two included header layouts
 * from the locale_code string resource, and the balance label comes from whichever one is shown.
 * The edit icon reopens the add-new employee screen with the controller's employee edit-mode flag
 * set to true.
 */
package com.priroren.pkbaseplanstockmanager.fragments.contacts.employee;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.ArrayList;
import java.util.List;

public class SingleEmployeeFragment extends Fragment {
    ImageView iv_single_employee_edit, iv_single_employee_image;
    TextView tv_single_employee_balance, tv_single_employee_name;
    ContactsTable employeeObject;
    View single_employee_includable;

    View single_employee_includable_urdu;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.single_employee_fragment, container, false);
        //initializing header views

        single_employee_includable = view.findViewById(R.id.single_employee_includable);
        single_employee_includable_urdu = view.findViewById(R.id.single_employee_includable_urdu);

        // When locale_code equals "01", ignoring case, the _urdu include is shown; otherwise the
        // other include is shown. The hidden include is GONE, so it takes no space.
        if (getResources().getString(R.string.locale_code).equalsIgnoreCase("01")) {
            single_employee_includable_urdu.setVisibility(View.VISIBLE);
            single_employee_includable.setVisibility(View.GONE);
            // Both includes hold a child with the id tv_single_supplier_balance. The search is
            // scoped to the visible include so that its label is the one updated.
            tv_single_employee_balance = (TextView) single_employee_includable_urdu.findViewById(R.id.tv_single_supplier_balance);
        } else {
            single_employee_includable_urdu.setVisibility(View.GONE);
            single_employee_includable.setVisibility(View.VISIBLE);
            tv_single_employee_balance = (TextView) single_employee_includable.findViewById(R.id.tv_single_supplier_balance);
        }

        iv_single_employee_image = (ImageView) view.findViewById(R.id.iv_single_employee_image);
        iv_single_employee_edit = (ImageView) view.findViewById(R.id.iv_single_employee_edit);
        tv_single_employee_name = (TextView) view.findViewById(R.id.tv_single_employee_name);

        iv_single_employee_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentReplacer.loadEmployeeAddNewFragment(getActivity());
                ParentController.controller.setEmployeeEditMode(true);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeManager) getActivity()).getSupportActionBar().setTitle("Single Employee");

        // The stored id must match an existing ContactsTable row, because every step below reads
        // employeeObject without a null check.
        employeeObject = ContactsTable.findById(ContactsTable.class, Long.valueOf(ParentController.controller.getEditModeEmployeeId()));

        manageRelatedInvoices();

        if (employeeObject.getImage_uri().equals("")) {
            Uri uriToLoad = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" + getActivity().getResources().getResourcePackageName(R.drawable.pic_replacer)
                    + '/' + getActivity().getResources().getResourceTypeName(R.drawable.pic_replacer)
                    + '/' + getActivity().getResources().getResourceEntryName(R.drawable.pic_replacer));

            Helper.showImagePreview(String.valueOf(uriToLoad), iv_single_employee_image, getActivity());
        } else {
            Helper.showImagePreview(employeeObject.getImage_uri(), iv_single_employee_image, getActivity());

        }

        // An empty balance shows "0" with no formatting. Otherwise every "-" is stripped from the
        // formatted amount, so a formatted "-250" shows as "250" and the colour below gives the
        // direction.
        if (employeeObject.getBalance().equals("")) {
            tv_single_employee_balance.setText("0");
        } else {
            tv_single_employee_balance.setText(Helper.getFormattedAmount(getActivity(), employeeObject.getBalance()).replace("-", ""));
        }
        // Ignoring case, "Dr" colours the balance greenish and "Cr" reddish. Any other status
        // leaves the current colour.
        if (employeeObject.getBalanceStatus().equalsIgnoreCase("Dr")) {
            tv_single_employee_balance.setTextColor(getActivity().getResources().getColor(R.color.greenish));
        } else if (employeeObject.getBalanceStatus().equalsIgnoreCase("Cr")) {
            tv_single_employee_balance.setTextColor(getActivity().getResources().getColor(R.color.reddish));
        }

        // An empty name leaves the text the layout already holds.
        if (!employeeObject.getSupptomerName().equalsIgnoreCase("")) {
            tv_single_employee_name.setText(employeeObject.getSupptomerName());
        }
    }


    /**
     * Ledger rows are keyed by "cont:" plus the contact id, so employee id 7 matches account_id
     * "cont:7". The matches are copied into an ArrayList and shown in frame_single_employee.
     * employeeObject must already be loaded, and since onResume calls this each time, the ledger
     * is rebuilt on every resume.
     */
    public void manageRelatedInvoices() {
        String ledger_acc_id = String.valueOf(employeeObject.getId());
        ledger_acc_id = "cont:" + ledger_acc_id;

        List<LedgerTable> ledger_entries = LedgerTable.find(LedgerTable.class, "account_id = ?", ledger_acc_id);

        ArrayList<LedgerTable> ledgerList = new ArrayList<>(ledger_entries);

        FragmentReplacer.loadLedgerFragment(getActivity(), ledgerList, R.id.frame_single_employee);
    }
}
