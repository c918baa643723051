/*
 * Sends a scratch code of at least 14 characters to the server through NetworkApiController and
 * waits for the reply as a RedeemEventClass on EventBus. The fragment is registered only between
 * onStart and onStop, so replies posted while it is stopped are not delivered here. On code 200
 * onManageRedeem adds coins or sets the expiry date, and the next screen depends on which fragment
 * sits at the bottom of FragmentReplacer.fragmentStack. On code 400 the server's message is
 * toasted.
 */
package com.priroren.pkbaseplanstockmanager.fragments.Coins;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.controller.NetworkApiController;
import com.priroren.pkbaseplanstockmanager.fragments.home.HomeFragment;
import com.priroren.pkbaseplanstockmanager.helpers.CoinHelper;
import com.priroren.pkbaseplanstockmanager.model.events.RedeemEventClass;
import com.priroren.pkbaseplanstockmanager.utility.Checks;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.HelperMethod;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedeemFragment extends Fragment {

    Button btn_redeem_submit;
    EditText et_redeem_scratch_code;

    /**
     * Created in onCreateView, shown before the request is sent, and dismissed when onRedeem
     * receives the reply.
     */
    public ProgressDialog progressDialog;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.redeem_fragment,container,false);

        btn_redeem_submit = (Button)view.findViewById(R.id.btn_redeem_submit);
        et_redeem_scratch_code = (EditText)view.findViewById(R.id.et_redeem_scratch_code);
        progressDialog = new ProgressDialog(getActivity());

        btn_redeem_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int len = et_redeem_scratch_code.getText().toString().length();
                // Length is checked before connectivity, so a 13-character code only gets the
                // toast and no request is sent.
                if(len < 14){
                    Toast.makeText(getActivity(), "Min 14 character code", Toast.LENGTH_SHORT).show();
                } else {
                    boolean isConnected = new Checks().isInternetOn(getActivity());
                    if(isConnected) {
                        progressDialog.setTitle("Connecting Server");
                        // Not cancelable, so it stays up until onRedeem dismisses it.
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        NetworkApiController.getInstance(getActivity()).onRedeem(et_redeem_scratch_code.getText().toString());
                    } else {
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeManager)getActivity()).getSupportActionBar().setTitle("Redeem");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so onRedeem receives events only while the fragment is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedeem(final RedeemEventClass event) {

        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        String code = String.valueOf(event.getCode());
        String message = event.getMessage();
        if(event.getCode() == 200) {

            // With HomeFragment at the bottom, the reward is applied at once and
            // manageCancelFragment runs. With CoinRechargeFragment at the bottom, the reward is
            // applied after 1000 ms, the toolbar is shown if hidden, and the stack is replaced by
            // home. Any other bottom fragment gets no reward.
            if (FragmentReplacer.fragmentStack.get(0) instanceof HomeFragment) {
                onManageRedeem(event);
                FragmentReplacer.manageCancelFragment(getActivity());
            } else if (FragmentReplacer.fragmentStack.get(0) instanceof CoinRechargeFragment) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onManageRedeem(event);
                        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
                        if (toolbar.getVisibility() == View.GONE) {
                            toolbar.setVisibility(View.VISIBLE);
                        }
                        FragmentReplacer.fragmentStack.clear();
                        FragmentReplacer.loadHomeFragment(getActivity());
                    }
                }, 1000);
            }
        } else if(event.getCode() == 400) {
            Toast.makeText(getActivity(), event.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Exactly one of coins and date must be non-empty. Coins alone are added, a date alone becomes
     * the new expiry, and both or neither change nothing.
     */
    public void onManageRedeem(RedeemEventClass event){
        if(!event.getCoins().equalsIgnoreCase("") && event.getDate().equalsIgnoreCase("")){
            CoinHelper.addRemoveCoins(getActivity(), true, false, event.getCoins());
        } else if(event.getCoins().equalsIgnoreCase("") && !event.getDate().equalsIgnoreCase("")){
            HelperMethod.setExpiryDate(event.getDate(), getActivity());
        }
    }
}
