/*
 * Runs the onboarding screen: a one-page pager holding the PIN fragment, with dot tabs underneath.
 * Tapping start checks that the business name is filled in and the mobile number has at least six
 * characters. It then sends an onStart request through NetworkApiController, using values held in
 * ParentController.controller, fills in default shop settings, marks the user as a guest, and
 * moves on to HomeManager. The activity is registered on EventBus from onStart to onStop, so
 * onStartResponse can flip responseReceived. On creation it adds a contact if both contact
 * permissions are granted; otherwise it asks for them through TedPermission, whose listener adds
 * the contact once they are granted.
 */
package com.priroren.pkbaseplanstockmanager.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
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

import com.appsee.Appsee;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.adapters.onBoard.ViewPagerAdapter;
import com.priroren.pkbaseplanstockmanager.controller.NetworkApiController;
import com.priroren.pkbaseplanstockmanager.fragments.onboard.FTabPin;
import com.priroren.pkbaseplanstockmanager.helpers.CustomerSupportHelper;
import com.priroren.pkbaseplanstockmanager.model.events.OnStartEventClass;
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

public class OnBoardLatestActivity extends AppCompatActivity {

    Button btn_onBoard_get_started, btn_tmp_help;
    TextView tv_onboard_heading;
    LinearLayout layout_next_button, layout_dual_button;

    private NetworkApiController mNetworkApiController = null;
    String connecting = "";
    /**
     * Reset to false just before each onStart request and set to true by onStartResponse when the
     * matching event arrives.
     */
    public boolean responseReceived = false;
    int viewPagerPosition = 0;

    //set up ui elements
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * The pager's page. Its views are looked up through the pager, which after a recreation shows
     * the restored instance rather than this one.
     */
    FTabPin fTabPin = new FTabPin();


    /**
     * These stay null until the runnable posted in onResume has run. They are found through
     * viewPager, so they point at the views of whichever fragment instance the pager is showing.
     */
    public EditText et_board_business_name, et_mobile_to_send_pin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_on_board);

        btn_onBoard_get_started = findViewById(R.id.btn_onBoard_get_started);
        tv_onboard_heading = findViewById(R.id.tv_onboard_heading);
        layout_next_button = findViewById(R.id.layout_next_button);
        layout_dual_button = findViewById(R.id.layout_dual_button);
        btn_tmp_help = findViewById(R.id.btn_tmp_help);

        viewPager = findViewById(R.id.onboard_viewpager);
        // The adapter must be set before tabLayout.setupWithViewPager, because TabLayout builds
        // one tab per adapter page. setupTabIcons relies on those tabs already existing.
        setupViewPager(viewPager);

        Appsee.start();

        connecting = getResources().getString(R.string.st_on_board_toast_connecting);

        // Set up the TabLayout which shows the small dots.
        tabLayout = findViewById(R.id.onboard_tabs);
        tabLayout.setupWithViewPager(viewPager);

        mNetworkApiController = NetworkApiController.getInstance(this);

        // Both permissions must already be granted to skip the request. If only one is granted,
        // the request path asks for both again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            addContact();
        } else {
            callLocalerPermission();
        }

        setupTabIcons();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so OnStartEventClass events posted while the screen is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The two fields are looked up in the pager once it has laid out the pin page, which is
        // before the screen can be tapped. The click handler below reads them, so it depends on
        // this having run.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                et_board_business_name = viewPager.findViewById(R.id.et_board_business_name);
                et_mobile_to_send_pin = viewPager.findViewById(R.id.et_mobile_to_send_pin);
            }
        });

        btn_tmp_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomerSupportHelper.openWhatsAppBasePlan(OnBoardLatestActivity.this);
            }
        });

        btn_onBoard_get_started.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The name must be non-empty and the number at least six characters long. For
                // example, "12345" fails and "123456" passes; the characters themselves are not
                // checked for digits.
                if (!et_board_business_name.getText().toString().equalsIgnoreCase("") && et_mobile_to_send_pin.getText().toString().length() >= 6) {

                    // If the request or the keyboard hiding throws, the rest of this block is
                    // skipped. The default settings and navigation below still run.
                    try {
                        String deviceId = ParentController.controller.getDeviceId();
                        responseReceived = false;
                        // The device id, contact number, account type and industry type all come
                        // from ParentController.controller; only the business name is read from
                        // the screen.
                        mNetworkApiController.onStart(deviceId, ParentController.controller.getOnBoardContactNumber(),
                                ParentController.controller.getOnBoardAccountType(), et_board_business_name.getText().toString(), ParentController.controller.getOnBoardIndustryType());

                        Helper helper = new Helper(OnBoardLatestActivity.this);
                        helper.HideKeyboard();

                    } catch (Exception e) {
                    }

                    RememberSettings settings = new RememberSettings(OnBoardLatestActivity.this);
                    // Defaults are written only when no value is stored, so a value already saved
                    // is kept.
                    if (settings.getShopName() == null) {
                        settings.setShopName("Guest Shop");
                    }

                    if (settings.getPhoneNumber() == null) {
                        settings.setPhoneNumber("+0000000000000");
                    }

                    // SplashActivity reads this guest flag on later launches to route straight to
                    // HomeManager.
                    HelperMethod.setGuestUser(true, OnBoardLatestActivity.this);

                    startActivity(new Intent(OnBoardLatestActivity.this, HomeManager.class));
                    // Finishing removes onboarding from the back stack, so back from HomeManager
                    // does not return here.
                    OnBoardLatestActivity.this.finish();

                } else {

                    // The two checks are independent, so both fields can show an error at the same
                    // time.
                    if (et_mobile_to_send_pin.getText().toString().length() < 6) {
                        et_mobile_to_send_pin.setError("Enter your Mobile Number");

                    }

                    if (et_board_business_name.getText().toString().equalsIgnoreCase("")) {
                        et_board_business_name.setError("Enter Business name");

                    }
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartResponse(OnStartEventClass event) {
        responseReceived = true;
    }


    /**
     * The adapter is given only fTabPin, so the pager, and therefore the tab row, has exactly one
     * page.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(fTabPin);
        viewPager.setAdapter(adapter);
    }

    private void setupTabIcons() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // getTabAt cannot return null here because i stays below getTabCount().
            tabLayout.getTabAt(i).setIcon(R.drawable.tabs_dots);
        }
    }


    /**
     * On a grant, the contact is added and any exception from that is logged instead of thrown. On
     * a denial, the user only sees a toast and onboarding carries on.
     */
    PermissionListener permissionlistenerLocaller = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            try {
                addContact();
            } catch (Exception e) {
                Log.i("Helloo...", e.getLocalizedMessage());
            }
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(OnBoardLatestActivity.this, "You can't auto-enter verify code and save contact", Toast.LENGTH_SHORT).show();


        }

    };

    private void callLocalerPermission() {
        // Requests both contact permissions together. The denied message is shown by TedPermission
        // after the user rejects them.
        new TedPermission(this)
                .setPermissionListener(permissionlistenerLocaller)
                .setDeniedMessage("If you reject permission,you can not use this service\n\n Please turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                .check();

    }

    private void addContact() {
        String myNumber = "+920000000000";
        String name = "shopvendor.example";

        // firstOrNull returns null when no stored contact has this number, so the contact is saved
        // only once. Later launches find it and skip the save.
        ContactData contactData = new ContactsGetterBuilder(this).withPhone(myNumber).firstOrNull();
        if (contactData == null) {
            ContactData data = ContactDataFactory.createEmpty();
            List<PhoneNumber> phoneNumbers = new ArrayList<>();

            PhoneNumber phoneNumber = new PhoneNumber(myNumber, "Shop Manager App by shopvendor.example");
            phoneNumbers.add(phoneNumber);

            data.setCompositeName(name);
            data.setPhoneList(phoneNumbers);

            new ContactsSaverBuilder(this).saveContact(data);
            // The toast appears only when a new contact was actually written.
            Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();

        }
    }

}
