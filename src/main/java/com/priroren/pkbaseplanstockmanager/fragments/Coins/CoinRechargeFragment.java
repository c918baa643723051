/*
 * Shows the stored coin balance and expiry date and offers four actions: inviting a friend through
 * a messaging app, contacting support, redeeming a coupon, and buying a package through the
 * BillingProcessor. Both the billing flow and the invitation flow come back through
 * onActivityResult. Each flow sets its own flag and clears the other's, so isPaymentActive and
 * isInvitationActive tell that method which result it is handling. onCreate must run before any
 * click, because it builds bp and loads product_ids, which the buy dialog indexes. After any
 * reward is granted, addData re-reads storage and recolors both labels.
 */
package com.priroren.pkbaseplanstockmanager.fragments.Coins;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.fragments.home.HomeFragment;
import com.priroren.pkbaseplanstockmanager.helpers.CoinHelper;
import com.priroren.pkbaseplanstockmanager.helpers.CustomerSupportHelper;
import com.priroren.pkbaseplanstockmanager.helpers.HomeGraphHelper;
import com.priroren.pkbaseplanstockmanager.utility.Checks;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.HelperMethod;

public class CoinRechargeFragment extends Fragment implements BillingProcessor.IBillingHandler {

    Button btn_coin_recharge_buy_coins,btn_coin_recharge_redeem_coupon,btn_coin_recharge_contact_us,btn_coin_recharge_invite_friends;
    TextView tv_coin_recharge_available_coins,tv_coin_recharge_expiry_date;

    /**
     * Request code for the invitation share; onActivityResult checks it together with
     * isInvitationActive to recognise the invitation's return.
     */
    final int REQUEST_CODE = 1226;

    BillingProcessor bp;
    String license_key = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
    /**
     * Indexed by the position picked in the product_subscription_names dialog, so both resource
     * arrays must list packages in the same order and have the same length.
     */
    String product_ids[];

    boolean isPaymentActive = false;
    boolean isInvitationActive = false;
    /**
     * Id chosen in the buy dialog. onActivityResult switches on it to pick the reward, and
     * onProductPurchased compares against it.
     */
    String selectedProductId = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment itself is the billing handler, so the library's callbacks arrive in the
        // four IBillingHandler methods at the end of this class.
        bp = BillingProcessor.newBillingProcessor(getActivity(), license_key, this);
        bp.initialize();

        product_ids = getActivity().getResources().getStringArray(R.array.product_subscription_ids);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.coin_recharge_fragment,container,false);


        btn_coin_recharge_invite_friends = (Button)view.findViewById(R.id.btn_coin_recharge_invite_friends);
        btn_coin_recharge_contact_us = (Button)view.findViewById(R.id.btn_coin_recharge_contact_us);
        btn_coin_recharge_redeem_coupon = (Button)view.findViewById(R.id.btn_coin_recharge_redeem_coupon);
        btn_coin_recharge_buy_coins = (Button)view.findViewById(R.id.btn_coin_recharge_buy_coins);
        tv_coin_recharge_expiry_date = (TextView)view.findViewById(R.id.tv_coin_recharge_expiry_date);
        tv_coin_recharge_available_coins = (TextView)view.findViewById(R.id.tv_coin_recharge_available_coins);


        btn_coin_recharge_invite_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the invitation as the pending flow so the REQUEST_CODE result is treated
                // as an invitation and the purchase branch stays off.
                isInvitationActive = true;
                isPaymentActive = false;
                boolean check = Helper.appInstalledOrNot("com.whatsapp", getActivity());
                if(check) {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.st_invite_friend_text));
                    i.setType("text/plain");
                    i.setPackage("com.whatsapp");
                    // Started for a result so that a RESULT_OK return can grant invitation coins
                    // in onActivityResult.
                    startActivityForResult(i,REQUEST_CODE);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.st_on_board_toast_whatsApp_not_found), Toast.LENGTH_SHORT).show();
                }

            }
        });

        btn_coin_recharge_contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerSupportHelper.openWhatsAppBasePlan(getActivity());
            }
        });

        btn_coin_recharge_redeem_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentReplacer.loadRedeemFragment(getActivity());
            }
        });

        btn_coin_recharge_buy_coins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The package dialog is only shown when a connection is reported; otherwise a
                // toast is shown and nothing else happens.
                boolean isConnected = new Checks().isInternetOn(getActivity());
                if(isConnected) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Select Your Package")
                            .setIcon(R.drawable.silver_coins)
                            .setItems(R.array.product_subscription_names, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    isPaymentActive = true;
                                    isInvitationActive = false;
                                    // which is the tapped row of the names array and is used
                                    // directly as the id index, e.g. tapping the second name buys
                                    // product_ids[1].
                                    selectedProductId = product_ids[which];
                                    bp.purchase(getActivity(), selectedProductId);
                                }
                            });
                    builder.create();
                    builder.show();
                } else {
                    Toast.makeText(getActivity(), "No Active Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });


        return view;
    }

    @Override
    public void onDestroy() {
        // bp is released here because it was created in onCreate; the null check guards a destroy
        // that happens without bp ever being assigned.
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The balance is compared as text, so the toolbar is hidden and manageLastFragment runs
        // only when the stored count equals "0" and the app is also expired.
        String availableCoins = HelperMethod.getCoinCount(getActivity());
        if(availableCoins.equalsIgnoreCase("0") && CoinHelper.isAppExpired(getActivity())) {
            Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
            toolbar.setVisibility(View.GONE);
            FragmentReplacer.manageLastFragment();
        }
        addData();
    }

    /**
     * Reads the stored count and expiry date and shows the date through getAbbreviatedDate. Each
     * label turns reddish when its bad case holds (count "0", or app expired) and green otherwise.
     */
    private void addData() {
        String availableCoins = HelperMethod.getCoinCount(getActivity());
        String expiryDate = Helper.getAbbreviatedDate(HelperMethod.getExpiryDate(getActivity()));
        tv_coin_recharge_available_coins.setText(availableCoins);
        tv_coin_recharge_expiry_date.setText(expiryDate);


        if(availableCoins.equalsIgnoreCase("0")){
            tv_coin_recharge_available_coins.setTextColor(getActivity().getResources().getColor(R.color.reddish));
        } else {
            tv_coin_recharge_available_coins.setTextColor(getActivity().getResources().getColor(R.color.green));
        }

        if(CoinHelper.isAppExpired(getActivity())) {
            tv_coin_recharge_expiry_date.setTextColor(getActivity().getResources().getColor(R.color.reddish));
        } else {
            tv_coin_recharge_expiry_date.setTextColor(getActivity().getResources().getColor(R.color.green));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        ((HomeManager)getActivity()).getSupportActionBar().setTitle("Coins");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // handleActivityResult returns false for results that are not the billing library's own.
        // Only then is the fragment's purchase branch considered.
        if(!bp.handleActivityResult(requestCode, resultCode, data)) {

            if(isPaymentActive) {
                if (resultCode == Activity.RESULT_OK) {
                    // Coin packs add a fixed coin string, e.g. "50000" adds "50100". Subscription
                    // ids instead set the expiry to getCalculatedDate with a day count, e.g.
                    // "1month" uses 30. An id not listed grants nothing, but still refreshes the
                    // labels and shows "Purchased".
                    switch (selectedProductId) {
                        case "10000":
                            CoinHelper.addRemoveCoins(getActivity(), true, false, "10100");
                            break;
                        case "50000":
                            CoinHelper.addRemoveCoins(getActivity(), true, false, "50100");
                            break;
                        case "100000":
                            CoinHelper.addRemoveCoins(getActivity(), true, false, "100100");
                            break;
                        case "1month":
                            HelperMethod.setExpiryDate(HomeGraphHelper.getCalculatedDate(30), getActivity());
                            break;

                        case "6months":
                            HelperMethod.setExpiryDate(HomeGraphHelper.getCalculatedDate(62), getActivity());
                            break;

                        case "1year":
                            HelperMethod.setExpiryDate(HomeGraphHelper.getCalculatedDate(365), getActivity());
                            break;
                    }
                    addData();
                    Toast.makeText(getActivity(), "Purchased", Toast.LENGTH_SHORT).show();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_SHORT).show();
                }
                // Cleared for every result code, so a later unrelated result cannot grant a reward
                // again.
                isPaymentActive = false;
            }
        }

        // Checked separately from the billing branch, so an invitation result is handled even when
        // handleActivityResult claimed nothing.
        if(requestCode == REQUEST_CODE && isInvitationActive) {
            if(resultCode == Activity.RESULT_OK) {
                final Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);

                long limitReached = HelperMethod.getInvitationCounts(getActivity());
                // The limit comes from a string resource, so it must hold a plain integer or
                // parseLong throws.
                long limit = Long.parseLong(getActivity().getResources().getString(R.string.st_friend_invitations_limit));
                String limitCoins = getResources().getString(R.string.st_coins_after_limit);

                // Below the limit each invite adds the normal increment; from the limit on it adds
                // st_coins_after_limit instead. For example, with a limit of 5, a stored count of
                // 4 adds the increment and a stored count of 5 adds the after-limit amount.
                String increments = limitReached < limit ? getResources().getString(R.string.st_invite_friend_coin_increment) : limitCoins;
                CoinHelper.addRemoveCoins(getActivity(), true, false, increments);

                // The count is raised only after the reward, so each comparison above uses the
                // number of invitations before this one.
                HelperMethod.setInvitationCounts(HelperMethod.getInvitationCounts(getActivity()) + 1, getActivity());
                addData();
                // If the bottom of fragmentStack is not HomeFragment, the stack is cleared. After
                // 1000 ms the toolbar is shown again if it was hidden, and home is loaded. get(0)
                // needs a non-empty stack.
                if(!(FragmentReplacer.fragmentStack.get(0) instanceof HomeFragment)) {
                    FragmentReplacer.fragmentStack.clear();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(toolbar.getVisibility() == View.GONE) {
                                toolbar.setVisibility(View.VISIBLE);
                            }
                            FragmentReplacer.loadHomeFragment(getActivity());
                        }
                    }, 1000);

                }
                // Cleared only on RESULT_OK; any other result leaves the invitation flow marked as
                // pending.
                isInvitationActive = false;
            }
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Only the product chosen in the dialog is handled. It is consumed through the library and
        // then purchase is called again for the same id.
        if(productId.equalsIgnoreCase(selectedProductId)) {
            bp.consumePurchase(productId);
            bp.purchase(getActivity(), productId);
        }
    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // errorCode and error are not shown; every billing error produces the same toast.
        Toast.makeText(getActivity(), "Billing Error", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Toast.makeText(getActivity(), "Restored", Toast.LENGTH_SHORT).show();
    }
}
