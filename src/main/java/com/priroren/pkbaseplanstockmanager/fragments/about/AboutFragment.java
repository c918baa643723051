/*
 * Shows a static about screen. onCreateView inflates the layout and binds three text views.
 * onResume sets the action bar title and fills the views with a hard-coded version name, version
 * code and description.
 */
package com.priroren.pkbaseplanstockmanager.fragments.about;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;

public class AboutFragment extends Fragment {

    TextView tv_ver_code, tv_ver_name, tv_description;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_fragment, container, false);

        tv_ver_code     = (TextView) view.findViewById(R.id.tv_ver_code);
        tv_ver_name     = (TextView) view.findViewById(R.id.tv_ver_name);
        tv_description  = (TextView) view.findViewById(R.id.tv_description);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((HomeManager)getActivity()).getSupportActionBar().setTitle("About");

        // The version values are literals here rather than read from the installed package, so
        // they change only when this code is edited.
        String ver_code = String.valueOf(59);
        String ver_name = "7.2.6";
        tv_ver_name.setText("Version Name: " + ver_name);
        tv_ver_code.setText("Version Code: " + ver_code);

        // The description is fixed English text and is shown unchanged whatever the device locale.
        String description = "Urdu Inventory application for easy stock management is a basic android application"
                + " for dealing with your stock items and inventory control. By using this application,"
                + " you can easily see your product availability status and it gives you stock tracking and easy inventory management.";

        tv_description.setText(description);
    }
}
