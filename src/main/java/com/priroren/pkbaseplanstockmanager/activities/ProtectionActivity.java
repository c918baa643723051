/*
 * Shows a PIN entry screen that works in one of three modes, chosen by boolean intent extras. In
 * create and update mode, the entered PIN is stored through RememberSettings and the screen
 * closes. In security-check mode, the entry is compared with the stored PIN; on a match, the
 * security handle is set and SplashActivity is reopened so it routes past the check. Modes are
 * tested in the order create, update, security check. If no extra is set, valid input does
 * nothing.
 */
package com.priroren.pkbaseplanstockmanager.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.splash.SplashActivity;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;
import com.priroren.pkbaseplanstockmanager.utility.RememberSettings;

public class ProtectionActivity extends AppCompatActivity {
    EditText et_protection_pin;
    Button btn_protection_submit;

    /**
     * These flags are read once in onCreate and default to false when the extra is absent.
     */
    boolean update = false;
    boolean create = false;
    boolean security_check = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protection);
        et_protection_pin = findViewById(R.id.et_protection_pin);
        btn_protection_submit = findViewById(R.id.btn_protection_submit);

        Intent i = getIntent();
        update = i.getBooleanExtra("protection_update", false);
        create = i.getBooleanExtra("protection_create", false);
        security_check = i.getBooleanExtra("protection_security_check", false);


    }

    @Override
    protected void onResume() {
        super.onResume();
        btn_protection_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepts any entry of four or more characters: "123" shows the error, while
                // "1234" and "12345" pass.
                if (!et_protection_pin.getText().toString().equalsIgnoreCase("") && et_protection_pin.getText().toString().length() >= 4) {
                    if (create) {
                        RememberSettings.setSecurityPin(et_protection_pin.getText().toString(), ProtectionActivity.this);
                        Toast.makeText(ProtectionActivity.this, "Pin Created", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (update) {
                        RememberSettings.setSecurityPin(et_protection_pin.getText().toString(), ProtectionActivity.this);
                        Toast.makeText(ProtectionActivity.this, "Pin Updated", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (security_check) {
                        // If no PIN is stored, getSecurityPin returning null makes
                        // equalsIgnoreCase false, so the "Wrong Pin" error is shown.
                        if (et_protection_pin.getText().toString().equalsIgnoreCase(RememberSettings.getSecurityPin(ProtectionActivity.this))) {
                            Intent i = new Intent(ProtectionActivity.this, SplashActivity.class);
                            startActivity(i);
                            // This is set synchronously, before the new SplashActivity runs its
                            // delayed check, so that check sees the handle as true and skips the
                            // protection screen.
                            ParentController.controller.setSecurityHandle(true);
                            finish();
                        } else {
                            et_protection_pin.setError("Wrong Pin !");
                        }
                    }
                } else {
                    et_protection_pin.setError("4 digit pin required");
                }
            }
        });
    }
}
