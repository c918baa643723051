/*
 * Shows the employee contacts as a grid, or a "no employee" message when there are none.
 * onCreateView inflates the layout and wires the floating button to the add-new employee screen.
 * onResume runs each time the fragment comes back into view. It sets the action bar title and
 * rebuilds the grid from the employee list held in ParentController.cacheData, so the grid always
 * follows that cache.
 */
package com.priroren.pkbaseplanstockmanager.fragments.contacts.employee;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.adapters.contacts.employee.EmployeeAdapter;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.List;

public class EmployeeListFragment extends Fragment {
    GridView employee_gridView;
    FloatingActionButton fab_employee;
    TextView tv_no_employee;
    EmployeeAdapter employeeAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.employee_list_fragment, container, false);

        // These views must be bound here, before onResume toggles the grid and the empty-state
        // text.
        employee_gridView = (GridView) view.findViewById(R.id.employee_gridView);
        fab_employee = (FloatingActionButton) view.findViewById(R.id.fab_employee);
        tv_no_employee = (TextView) view.findViewById(R.id.tv_no_employee);

        fab_employee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentReplacer.loadEmployeeAddNewFragment(getActivity());

            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeManager) getActivity()).getSupportActionBar().setTitle("Employees");
        try {
            List<ContactsTable> listData = ParentController.cacheData.getEmployeeCacheList();

            // A null or empty list takes the else branch, so the message shows instead of an empty
            // grid.
            if (listData != null && listData.size() != 0) {
                // A fresh adapter is built on each resume, so any change to the cached list since
                // the last visit is shown.
                employeeAdapter = new EmployeeAdapter(listData, getActivity());

                employee_gridView.setAdapter(employeeAdapter);
                tv_no_employee.setVisibility(View.GONE);
                employee_gridView.setVisibility(View.VISIBLE);
            } else {
                tv_no_employee.setVisibility(View.VISIBLE);
                employee_gridView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Only a NullPointerException adds the toast. Any other exception falls through
            // quietly to the same empty state.
            if (e instanceof NullPointerException) {
                Toast.makeText(getActivity(), "No Employee", Toast.LENGTH_SHORT).show();
            }
            tv_no_employee.setVisibility(View.VISIBLE);
            employee_gridView.setVisibility(View.GONE);
        }
    }
}
