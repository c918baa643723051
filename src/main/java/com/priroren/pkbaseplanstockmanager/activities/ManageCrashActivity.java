package com.priroren.pkbaseplanstockmanager.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.helpers.CustomerSupportHelper;

/**
 * Opened by SplashActivity when the app's tables can't be read. It says so and offers contact with
 * support.
 */
public class ManageCrashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_crash);

        findViewById(R.id.btn_manage_crash_support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomerSupportHelper.openWhatsAppBasePlan(ManageCrashActivity.this);
            }
        });
    }
}
