package com.priroren.pkbaseplanstockmanager.activities;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.adapters.onBoard.ViewPagerAdapter;
import com.priroren.pkbaseplanstockmanager.controller.NetworkApiController;
import com.priroren.pkbaseplanstockmanager.fragments.onboard.FTabPin;
import com.priroren.pkbaseplanstockmanager.fragments.onboard.FTabReplaceImage;
import com.priroren.pkbaseplanstockmanager.fragments.onboard.FTabVerify;
import com.priroren.pkbaseplanstockmanager.helpers.CustomerSupportHelper;
import com.priroren.pkbaseplanstockmanager.model.events.OnStartEventClass;
import com.priroren.pkbaseplanstockmanager.model.events.OnTryVerifyEventClass;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.HelperMethod;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;
import com.priroren.pkbaseplanstockmanager.utility.RememberSettings;
import com.tomash.androidcontacts.contactgetter.entity.ContactData;
import com.tomash.androidcontacts.contactgetter.entity.PhoneNumber;
import com.tomash.androidcontacts.contactgetter.main.ContactDataFactory;
import com.tomash.androidcontacts.contactgetter.main.contactsGetter.ContactsGetterBuilder;
import com.tomash.androidcontacts.contactgetter.main.contactsSaver.ContactsSaverBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Three-page onboarding flow. Page 0 offers guest or verified entry, page 1 takes the phone number
 * and business name to request a code, and page 2 takes that code. The page numbers used
 * throughout come from the fragment order in setupViewPager.
 */
public class OnBoardActivity extends AppCompatActivity {
    Button onBoardButton,btn_onBoard_verified_user,btn_onBoard_guest_user,btn_tmp_help;
    LinearLayout layout_dual_button,layout_next_button;
    private NetworkApiController mNetworkApiController = null;
    private ViewPager viewPager;
    public ProgressDialog progressDialog;
    TextView tv_onboard_heading;
    public EditText   et_board_business_name;
    private TabLayout tabLayout;
    boolean isCodeSent=false;
    String connecting="";
    public boolean responseReceived=false;
    int viewPagerPosition=0;

    /**
     * The pager's pages 1 and 2. Their views are looked up through the pager, which after a
     * recreation shows the restored instances rather than these.
     */
    FTabPin fTabPin = new FTabPin();
    FTabVerify fTabVerify = new FTabVerify();


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_board);

        onBoardButton  = (Button)findViewById(R.id.onBoardButton);

        tv_onboard_heading = (TextView)findViewById(R.id.tv_onboard_heading);
        layout_next_button = (LinearLayout)findViewById(R.id.layout_next_button);
        layout_dual_button = (LinearLayout)findViewById(R.id.layout_dual_button);
        btn_onBoard_guest_user = (Button)findViewById(R.id.btn_onBoard_guest_user);
        btn_onBoard_verified_user = (Button)findViewById(R.id.btn_onBoard_verified_user);
        btn_tmp_help = (Button)findViewById(R.id.btn_tmp_help);
        viewPager = (ViewPager) findViewById(R.id.onboard_viewpager);
        setupViewPager(viewPager);
        connecting = getResources().getString(R.string.st_on_board_toast_connecting);
        tabLayout = (TabLayout)findViewById(R.id.onboard_tabs);
        tabLayout.setupWithViewPager(viewPager);
        mNetworkApiController = NetworkApiController.getInstance(this);
        progressDialog = new ProgressDialog(this);
        // Both read and write contacts permission are needed. If both are already granted, the
        // contact is added at once. Otherwise the permission request adds it from its grant
        // callback.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED) {
            addContact();
        } else {
            callLocalerPermission();
        }

        setupTabIcons();
    }

    /**
     * Response events reach this activity only between onStart and onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }



    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected  void onResume(){
        super.onResume();
        // Under restriction the guest option is hidden, so verification is the only way forward.
        if(HelperMethod.isRestrictionApplied(OnBoardActivity.this)){
            btn_onBoard_guest_user.setVisibility(View.GONE);
        }
        // The pin fragment's view is only available once the pager has laid it out, which is
        // before the screen can be tapped
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                et_board_business_name = (EditText) viewPager.findViewById(R.id.et_board_business_name);
            }
        });
        btn_tmp_help.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
               CustomerSupportHelper.openWhatsAppBasePlan(OnBoardActivity.this);
            }
        });
        // This keeps viewPagerPosition in step with the visible page, and the next button relies
        // on it to pick its action.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPagerPosition = position;
                if(position == 0){
                    layout_dual_button.setVisibility(View.VISIBLE);
                    layout_next_button.setVisibility(View.GONE);
                    onBoardButton.setText(getResources().getString(R.string.st_on_board_next_button));
                    tv_onboard_heading.setText(getResources().getString(R.string.st_on_board_head));
                    Helper helper = new Helper(OnBoardActivity.this);
                    helper.HideKeyboard();

                }else if(position == 1){
                    layout_dual_button.setVisibility(View.GONE);
                    layout_next_button.setVisibility(View.VISIBLE);
                    onBoardButton.setText(getResources().getString(R.string.st_on_board_next_button));
                    tv_onboard_heading.setText(getResources().getString(R.string.st_on_board_head));
                }else if(position == 2){
                    // Page 2 is reachable only after a start request was answered with 200 or 300.
                    // Otherwise a swipe there bounces back to page 1 with a toast.
                    if(isCodeSent){
                        onBoardButton.setText(getResources().getString(R.string.st_on_board_start));
                        tv_onboard_heading.setText(getResources().getString(R.string.st_on_board_verification));
                    }else{
                        viewPager.setCurrentItem(1, true);
                        HelperMethod.showToast(OnBoardActivity.this, getResources().getString(R.string.st_on_board_toast_submit_first));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        btn_onBoard_guest_user.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Placeholders are written only when nothing is saved yet, so earlier values
                // survive. The stored phone number also makes a later onboarding open at page 1
                // (see setupTabIcons). Finishing keeps back from returning here.
                RememberSettings rememberSettings = new RememberSettings(OnBoardActivity.this);
                if(rememberSettings.getShopName()==null){
                    rememberSettings.setShopName("Guest Shop");
                }
                if(rememberSettings.getPhoneNumber()==null){
                    rememberSettings.setPhoneNumber("+0000000000000");
                }
                HelperMethod.setGuestUser(true,OnBoardActivity.this);
                startActivity(new Intent(OnBoardActivity.this, HomeManager.class));
                finish();
            }
        });
        btn_onBoard_verified_user.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                viewPager.setCurrentItem(1);
            }
        });

        onBoardButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Positions outside 0..3 do nothing, and only 0, 1 and 2 have actions.
                if(viewPagerPosition > 3 || viewPagerPosition < 0){

                }else{

                    if(viewPagerPosition == 0){
                        viewPager.setCurrentItem(1,true);
                    }else if(viewPagerPosition == 1){

                        // The phone number must be 4 to 15 characters long. For example, "0300"
                        // passes and a 16-character entry is rejected. A failure marks the phone
                        // field on the pin page.
                        if (ParentController.controller.getOnBoardContactNumber().equalsIgnoreCase("") || ParentController.controller.getOnBoardContactNumber().length() < 4 || ParentController.controller.getOnBoardContactNumber().length() > 15) {
                            EditText et_mobile_to_send_pin = (EditText) viewPager.findViewById(R.id.et_mobile_to_send_pin);
                            et_mobile_to_send_pin.setError(getResources().getString(R.string.st_on_board_toast_phone_length));
                        } else {
                            // A business name is required before the start request is sent.
                            if(!et_board_business_name.getText().toString().equalsIgnoreCase("")){
                                progressDialog.setTitle(connecting);
                                progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
                                progressDialog.show();  // to dismiss manually
                                try {
                                    String deviceId = ParentController.controller.getDeviceId();
                                    // The flag is cleared before the request so the timeout below
                                    // reports a problem only if no response event arrives in time.
                                    responseReceived=false;
                                    mNetworkApiController.onStart(deviceId, ParentController.controller.getOnBoardContactNumber(), ParentController.controller.getOnBoardAccountType(), et_board_business_name.getText().toString(), ParentController.controller.getOnBoardIndustryType());
                                    Helper helper = new Helper(OnBoardActivity.this);
                                    helper.HideKeyboard();
                                    dismissProgressBar(30);
                                } catch (Exception e) {
                                }
                            }else{
                                Toast.makeText(OnBoardActivity.this, getResources().getString(R.string.st_on_board_toast_enter_business_name), Toast.LENGTH_SHORT).show();
                            }

                        }

                    }else if(viewPagerPosition==2){


                        // On page 2 the phone number is checked again, and an invalid one sends
                        // the user back to page 1.
                        if (ParentController.controller.getOnBoardContactNumber().equalsIgnoreCase("") || ParentController.controller.getOnBoardContactNumber().length() < 4 || ParentController.controller.getOnBoardContactNumber().length() > 15) {
                            HelperMethod.showToast(OnBoardActivity.this, getResources().getString(R.string.st_on_board_toast_phone_length));
                            viewPager.setCurrentItem(1, true);
                        } else {
                            // The code must be at least 4 characters long, otherwise the verify
                            // field gets focus and an error.
                            if (ParentController.controller.getFourDigitCode().equalsIgnoreCase("") || ParentController.controller.getFourDigitCode().length() < 4) {
                                EditText et_verify_pin = (EditText) viewPager.findViewById(R.id.et_verify_pin);
                                et_verify_pin.requestFocus();
                                et_verify_pin.setError(getResources().getString(R.string.st_on_board_toast_code_required));
                            } else {
                                progressDialog.setTitle(connecting);
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                                try {
                                    String deviceId = ParentController.controller.getDeviceId();
                                    responseReceived=false;
                                    mNetworkApiController.onTryVerify(deviceId, ParentController.controller.getOnBoardContactNumber(), ParentController.controller.getFourDigitCode());
                                    dismissProgressBar(30);
                                } catch (Exception e) {
                                }
                            }

                        }

                    }

                }
            }
        });
    }

    /**
     * The time is in seconds, so 30 gives a 30000 ms delay. If no response has been flagged by
     * then, the dialog is closed and a connection-problem toast is shown. If a response came
     * first, the response handler has already closed the dialog and this does nothing.
     */
    public void dismissProgressBar(int time){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!responseReceived){
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(OnBoardActivity.this, getResources().getString(R.string.st_on_board_toast_connection_problem), Toast.LENGTH_SHORT).show();
                }
            }
        }, time*1000);
    }


    /**
     * Back steps one page backward, and the activity is left only from page 0.
     */
    @Override
    public void onBackPressed() {
        if(viewPager.getCurrentItem()==2){
            viewPager.setCurrentItem(1,true);
        }else if(viewPager.getCurrentItem()==1){
            viewPager.setCurrentItem(0,true);
        }else if(viewPager.getCurrentItem()==0){
            super.onBackPressed();
        }
    }


    /**
     * MAIN delivery runs this on the UI thread, so the dialog and pager can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartResponse(OnStartEventClass event){
        responseReceived=true;
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Both 200 and 300 move on to the code page. Only 200 stores the submitted flag, so only
        // then does a restart open at page 2. Every other code shows the server's message.
        if (event.getCode() == 200) {
            isCodeSent=true;
            RememberSettings.setSubmitted(true,OnBoardActivity.this);
            viewPager.setCurrentItem(2,true);
        } else if (event.getCode() == 300) {
            isCodeSent=true;
            viewPager.setCurrentItem(2,true);
        }else if(event.getCode() == 500){
            HelperMethod.showToast(OnBoardActivity.this, event.getMessage());
        }else if(event.getCode() == 400){
            HelperMethod.showToast(OnBoardActivity.this, event.getMessage());
        }else{
            HelperMethod.showToast(OnBoardActivity.this, event.getMessage());
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTryVerifyResponse(OnTryVerifyEventClass event){
        responseReceived = true;
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Codes 200 and 500 are both treated as success and log the user in. 100, 420 and 0 show
        // the server message, 300 means a wrong code, and 400 means the request time is over. Any
        // other code only closes the dialog.
        if (event.getCode() == 100) {
            HelperMethod.showToast(OnBoardActivity.this, event.getMessage());
        } else if (event.getCode() == 200) {
            HelperMethod.showToast(OnBoardActivity.this, getResources().getString(R.string.st_on_board_toast_login_success));
            afterSuccess(event.getToken());
        } else if (event.getCode() == 300) {
            HelperMethod.showToast(OnBoardActivity.this, getResources().getString(R.string.st_on_board_toast_wrong_code));
        } else if (event.getCode() == 400) {
            HelperMethod.showToast(OnBoardActivity.this, getResources().getString(R.string.st_on_board_toast_request_time_over));
        } else if (event.getCode() == 500) {
            HelperMethod.showToast(OnBoardActivity.this, getResources().getString(R.string.st_on_board_toast_login_success));
            afterSuccess(event.getToken());
        }else if (event.getCode() == 420) {
            HelperMethod.showToast(OnBoardActivity.this, event.getMessage());
        }else if (event.getCode() == 0) {
            HelperMethod.showToast(OnBoardActivity.this, event.getMessage());
        }
    }
    /**
     * This lifts the restriction, marks the user verified and stores the token before the home
     * screen opens. Finishing keeps back from returning to onboarding.
     */
    public void afterSuccess(String token){
        HelperMethod.setRestrictionApplied(false,OnBoardActivity.this);
        HelperMethod.setVerifyFlag(true,OnBoardActivity.this);
        RememberSettings.setTokenNumberPreference(token,OnBoardActivity.this);
        startActivity(new Intent(OnBoardActivity.this, HomeManager.class));
        finish();
    }
    /**
     * The order of these fragments fixes page indices 0, 1 and 2.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FTabReplaceImage());
        adapter.addFragment(fTabPin);
        adapter.addFragment(fTabVerify);
        viewPager.setAdapter(adapter);
    }

    private void setupTabIcons() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setIcon(R.drawable.tabs_dots);
        }
        // This picks the starting page. A submitted request opens page 2, a saved phone number
        // opens page 1, and otherwise page 0 stays. The page-change listener is only added in
        // onResume, so viewPagerPosition is set by hand here.
        if(RememberSettings.isSubmitted(this)){
            viewPager.setCurrentItem(2,true);
            viewPagerPosition = 2;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            },500);
        }else{
            RememberSettings rememberSettings = new RememberSettings(this);
            if(rememberSettings.getPhoneNumber()!=null){
                viewPager.setCurrentItem(1,true);
                viewPagerPosition = 1;
            }
        }

    }

    /**
     * The notification is posted 3000 ms later. Because it always uses id 0, a newer one replaces
     * the previous one.
     */
    private void addNotification(String message){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(OnBoardActivity.this)
                        .setSmallIcon(R.drawable.small_pin)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.small_pin))
                        .setContentTitle("Verification Code")
                        .setContentText(message)
                        .setVibrate(new long[]{1000, 1000})
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setShowWhen(true)
                        .setPriority(Notification.PRIORITY_MAX);

                NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(0, mBuilder.build());
            }
        },3000);
    }

    /**
     * Exceptions from adding the contact are logged rather than thrown.
     */
    PermissionListener permissionlistenerLocaller = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            try {
                addContact();
            }catch(Exception e){
                Log.i("Helloo...",e.getLocalizedMessage());
            }

        }
        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(OnBoardActivity.this, "You can't auto-enter verify code and save contact", Toast.LENGTH_SHORT).show();
        }
    };

    private void callLocalerPermission() {
        new TedPermission(this)
                .setPermissionListener(permissionlistenerLocaller)
                .setDeniedMessage("If you reject permission,you can not use this service\n\n Please turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                .check();
    }
    /**
     * The support contact is saved only when no contact with that number exists, so repeated
     * launches do not create duplicates.
     */
    private void addContact()
    {
        ContactData basePlanContact = new ContactsGetterBuilder(this)
                .withPhone("+925550100100")
                .firstOrNull();

        if(basePlanContact==null) {
            ContactData data = ContactDataFactory.createEmpty();
            List<PhoneNumber> phoneList = new ArrayList<>();
            phoneList.add(new PhoneNumber("+925550100100", "support.example"));
            data.setCompositeName("Support.example");
            data.setPhoneList(phoneList);
            new ContactsSaverBuilder(this).saveContact(data);
            Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
        }

    }
}
