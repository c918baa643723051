/*
 * Builds the verification-code tab: onCreateView inflates f_tab_verify and wires one watcher to
 * the code field, once per view creation rather than on each resume. The field is read only
 * through that watcher, and nothing here checks the code's length or content.
 */
package com.priroren.pkbaseplanstockmanager.fragments.onboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

/**
 * Onboarding tab for the verification code. The typed code is pushed to
 * ParentController.controller as it changes.
 */
public class FTabVerify extends Fragment {

    EditText et_verify_pin;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.f_tab_verify, container, false);
        et_verify_pin = view.findViewById(R.id.et_verify_pin);

        et_verify_pin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sends the whole current text on every change, so the controller holds exactly
                // what is in the field, including an empty string after clearing.
                ParentController.controller.setFourDigitCode(FTabVerify.this.et_verify_pin.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }
}
