/*
 * Hosts the app's screens in one activity, with a toolbar holding inbox and coin shortcuts, a
 * banner ad, and a navigation drawer. Tapping a drawer parent shows or hides its group of child
 * items, and each child asks FragmentReplacer to swap the screen in frame_container. On every
 * resume it re-attaches the connectivity receiver and observer, saves queued notifications, and
 * calls resumeFragment to choose between the coin recharge screen and the home or settings screen
 * and to refresh the unread badge. Push events reach pushReceived only between onStart and onStop.
 * Backup export and import run in two steps: startChooser records which mode was asked for and
 * checks storage permissions, and onSelect later writes or reads the backup file based on that
 * recorded mode.
 */
package com.priroren.pkbaseplanstockmanager.activities.home;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsee.Appsee;
import com.codekidlabs.storagechooser.StorageChooser;
import com.github.tamir7.contacts.Contacts;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.JsonSyntaxException;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.broadcastReceiver.NetworkChangeReceiver;
import com.priroren.pkbaseplanstockmanager.controller.NetworkApiController;
import com.priroren.pkbaseplanstockmanager.database.Inbox.InboxTable;
import com.priroren.pkbaseplanstockmanager.fragments.Coins.CoinRechargeFragment;
import com.priroren.pkbaseplanstockmanager.helpers.CoinHelper;
import com.priroren.pkbaseplanstockmanager.helpers.CustomerSupportHelper;
import com.priroren.pkbaseplanstockmanager.helpers.backup.BackUpHelper;
import com.priroren.pkbaseplanstockmanager.model.events.OnReStoreDataEventClass;
import com.priroren.pkbaseplanstockmanager.model.events.PushEventClass;
import com.priroren.pkbaseplanstockmanager.pushNotifications.MyFirebaseMessagingService;
import com.priroren.pkbaseplanstockmanager.pushNotifications.MyNotificationManager;
import com.priroren.pkbaseplanstockmanager.services.ContactsService;
import com.priroren.pkbaseplanstockmanager.utility.Checks;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.HelperMethod;
import com.priroren.pkbaseplanstockmanager.utility.MyFragmentTransactions;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements three listener interfaces, so the drawer, the network observable and the storage
 * chooser all call back into this same activity instance.
 */
public class HomeManager extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, Observer, StorageChooser.OnSelectListener {
    // Create object of EventBus
    private EventBus mEventBus = EventBus.getDefault();
    /**
     * The NavigationView's own menu, kept after onCreate so the expandCollapse methods can show or
     * hide children by id and swap parent icons by position.
     */
    Menu nav_menu;
    FrameLayout frame_container;
    MyFragmentTransactions fragmentTransactions;
    Helper helper;
    TextView badge;
    LinearLayout layout_toolbar_notifications, badgeContainer, layout_toolbar_coins;
    Toolbar toolbar;
    AdView adView;
    ProgressDialog progressDialog;
    /**
     * Passed to startActivityForResult for the invite share. onActivityResult credits coins only
     * for this code and routes every other code to the coin recharge path.
     */
    int INVITATION_REQUEST_CODE = 1024;
    /**
     * Each is built on first use in startChooser and reused after that. fileChooser picks a backup
     * file to restore, and storageChooser picks a folder to write one into.
     */
    StorageChooser fileChooser, storageChooser;
    /**
     * Registered in onResume and unregistered in onPause, so connectivity broadcasts arrive only
     * while the activity is in the foreground.
     */
    NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();
    /**
     * Holds the last backup file that onSelect wrote or read. It is replaced on each selection.
     */
    File myExternalFile;
    /**
     * Every export uses this fixed name, so exporting twice into the same folder overwrites the
     * earlier file. Import instead accepts any chosen file whose name contains "bpd".
     */
    private String filename = "backup.bpd";
    /**
     * Each is*Expanded flag records whether that drawer parent is open, and every tap on the
     * parent flips it. chooseFile and chooseDirectory are set by startChooser and read by onSelect
     * to tell which action a chooser result belongs to.
     */
    boolean isReportExpanded = false, isChartOfAccountExpanded = false, isContactsExpanded = false,
            isTradeExpanded = false, isHistoryExpanded = false, isSettingExpanded = false,
            chooseFile = false, chooseDirectory = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // ****** Working with ToolBar   ******
        toolbar = findViewById(R.id.toolbar);
        // Making this toolbar the action bar lets the menu inflated in onCreateOptionsMenu and the
        // drawer toggle below attach to it.
        setSupportActionBar(toolbar);
        toolbar.setPopupTheme(R.style.AppTheme);

        // ****** Working with Notifications Bell Icon ******
        layout_toolbar_notifications = toolbar.findViewById(R.id.layout_toolbar_notifications);
        // These views come from inside the toolbar layout. resumeFragment later shows or hides
        // badgeContainer and sets badge to the unread count.
        layout_toolbar_coins = toolbar.findViewById(R.id.layout_toolbar_coins);
        badgeContainer = toolbar.findViewById(R.id.badgeContainer);
        badge = toolbar.findViewById(R.id.badge);

        // ****** Working with AdMob   ******
        adView = findViewById(R.id.adView);

        Appsee.start();
        startService(new Intent(this, MyFirebaseMessagingService.class));
        // Seeds the walk-in customer, supplier and owner the sale and purchase screens fall back on.
        startService(new Intent(this, ContactsService.class));
        // Runs in onCreate, which the activity lifecycle always calls before onResume and the
        // background contacts fetch started from resumeFragment.
        Contacts.initialize(this);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, getResources().getString(R.string.adMob_app_id));
        // The ad request carries no extra targeting. The banner loads once per activity creation,
        // not on each resume.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        progressDialog = new ProgressDialog(this);
        frame_container = findViewById(R.id.frame_container);
//         ******  Working with Navigation Drawer ******
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation icon to the drawer. syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // ****** Working with Navigation Expandable Menu ******
        navigationView.getMenu().getItem(1).setActionView(R.layout.menu_image_down);
        navigationView.getMenu().getItem(4).setActionView(R.layout.menu_image_down);
        navigationView.getMenu().getItem(9).setActionView(R.layout.menu_image_down);
        navigationView.getMenu().getItem(14).setActionView(R.layout.menu_image_down);
        navigationView.getMenu().getItem(20).setActionView(R.layout.menu_image_down);
        navigationView.getMenu().getItem(25).setActionView(R.layout.menu_image_down);

        nav_menu = navigationView.getMenu();

        // ****** Working on Classes Initialization ******
        fragmentTransactions = new MyFragmentTransactions(this);
        helper = new Helper(this);

        // ****** Click Events ******
        layout_toolbar_notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bell opens the inbox screen. The badge it carries is refreshed only in
                // resumeFragment, not here.
                FragmentReplacer.loadInboxFragment(HomeManager.this);
            }
        });

        layout_toolbar_coins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentReplacer.loadCoinRechargeFragment(HomeManager.this);
            }
        });
    }

    @Override
    protected void onStart() {
        // register here is paired with unregister in onStop, so pushReceived fires only while the
        // activity is visible. EventBus throws if the same subscriber is registered twice without
        // unregistering in between.
        super.onStart();
        // Register with Event Bus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Reverses the two registrations made in onResume and marks the app as backgrounded.
        // onResume clears that mark again.
        NetworkChangeReceiver.getObservable().deleteObserver(this);
        unregisterReceiver(networkChangeReceiver);
        ParentController.controller.setAppInBackground(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregister from EventBus
        EventBus.getDefault().unregister(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onResume() {
        super.onResume();


        // Check if its new coming from background
        ParentController.controller.setAppInBackground(false);
        // ****** Register with NetworkObservable ******
        NetworkChangeReceiver.getObservable().addObserver(this);
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Saves every entry in ParentController.notificationsList, then clears the list so a later
        // resume does not save the same entries twice. An empty list skips both steps.
        if (ParentController.notificationsList.size() > 0) {
            for (int i = 0; i < ParentController.notificationsList.size(); i++) {
                ParentController.notificationsList.get(i).save();
            }
            ParentController.notificationsList.clear();
        }

        // Resume Fragment
        resumeFragment();
    }

    /**
     * The MAIN thread mode delivers the event on the UI thread whatever thread posted it, so the
     * notification bell can be updated from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushReceived(PushEventClass event) {
        MyNotificationManager.getInstance(getApplicationContext()).addNotificationBell(HomeManager.this, event.getBody());
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open drawer. Only when the drawer is already closed does
        // FragmentReplacer decide what back does for the current screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            FragmentReplacer.manageCancelFragment(HomeManager.this);
        }
    }   // End of onBackPressed()

    /**
     * Called from onResume and again after a successful restore in onSelect. It chooses the
     * visible screen from the coin count and demo state and refreshes the unread badge. The
     * contacts sync runs only when Checks reports a connection, so offline resumes skip it.
     */
    private void resumeFragment() {
        CoinHelper.addRemoveCoins(this, true, false, "0");
        if (new Checks().isInternetOn(this)) {
            NetworkApiController.getInstance(this).syncContacts();
        }

        String coins = HelperMethod.getCoinCount(this);
        boolean isDemoExpired = CoinHelper.isAppExpired(this);
        // The coin count is compared as a string. For example, "0" with an expired demo loads the
        // recharge screen, and the rest of this method is skipped: no background contacts fetch
        // and no badge refresh. "5" takes the else branch instead.
        if (coins.equalsIgnoreCase("0") && isDemoExpired) {
            FragmentReplacer.loadCoinRechargeFragment(this);
        } else {
            // The home screen wins when isFromHome is set, then settings when isFromSettings is
            // set. If neither flag is set, no screen is loaded here and the current one stays.
            if (ParentController.controller.isFromHome()) {
                FragmentReplacer.loadHomeFragment(this);
            } else if (ParentController.controller.isFromSettings()) {
                FragmentReplacer.loadSettingsFragment(this);
            }

            // Runs fetchNSaveContacts on an AsyncTask worker thread so the UI thread is not
            // blocked. The anonymous task holds a reference to this activity until it finishes.
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] voids) {
                    Helper.fetchNSaveContacts(HomeManager.this);
                    return null;
                }
            }.execute();

            // Get All Unread Notifications area initial state
            List<InboxTable> unReadNotificationsNumbers = InboxTable.find(InboxTable.class, "read_flag = ?",
                    "0");
            // Rows with read_flag "0" count as unread. For example, three such rows show the badge
            // with "3", and none hides it and resets the text to "0". The count shown comes from
            // the second query's result.
            if (unReadNotificationsNumbers != null && unReadNotificationsNumbers.size() > 0) {
                List<InboxTable> inboxTable = InboxTable.find(InboxTable.class, "read_flag = ?",
                        "0");
                final String unreadNotifications = inboxTable.size() + "";
                // Show badge
                badgeContainer.setVisibility(View.VISIBLE);
                badge.setText(unreadNotifications);
            } else {
                badgeContainer.setVisibility(View.GONE);
                badge.setText("0");
            }
        }
    }

    /**
     * Network-change notifications arrive here only between onResume and onPause, and this body
     * ignores them.
     */
    @Override
    public void update(Observable observable, Object o) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Gallery/Settings button so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Settings first calls manageDrawerFragment and loads the settings screen, then empties
        // both the sale and purchase lists held by Helper. It returns true to consume the click.
        if (id == R.id.action_settings) {
            FragmentReplacer.manageDrawerFragment();
            FragmentReplacer.loadSettingsFragment(this);
            helper.setSaleListsEmpty();
            helper.setPurchaseListsEmpty();
            return true;
        } else if (id == R.id.action_help) {
            CustomerSupportHelper.openWhatsAppBasePlan(this);
        } else if (id == R.id.action_how_it_work) {
            Helper.howItWork(this);
        } else if (id == R.id.action_coins) {
            FragmentReplacer.loadCoinRechargeFragment(this);
        } else if (id == R.id.action_about) {
            FragmentReplacer.loadAboutApp(this);
        } else if (id == R.id.action_online_version) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + "pk.baseplan.trade_online")));
        } else if (id == R.id.action_pc_version) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + "pk.baseplan.cloudinventorymanagerlearner")));
        }

        // Every item except settings reaches this call, including the ones handled above, so their
        // result is whatever the superclass returns.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Parent ids only toggle their group and leave the drawer open. Leaf ids load a screen and
        // close the drawer, and most call manageDrawerFragment first. The method always returns
        // true, so every tapped item is shown as selected.
        if (id == R.id.nav_home) {
            FragmentReplacer.loadHomeFragment(this);
            helper.setSaleListsEmpty();
            helper.setPurchaseListsEmpty();
            closeDrawer();
        } else if (id == R.id.nav_chart_of_account) {
            // Set Menu's Expandable / Collapsed Icon
            if (!isChartOfAccountExpanded) {
                expandCollapseChartOfAccounts(true);
                isChartOfAccountExpanded = true;
            } else {
                expandCollapseChartOfAccounts(false);
                isChartOfAccountExpanded = false;
            }
        } else if (id == R.id.nav_contacts) {
            // Set Menu's Expandable / Collapsed Icon
            if (!isContactsExpanded) {
                expandCollapseContacts(true);
                isContactsExpanded = true;
            } else {
                expandCollapseContacts(false);
                isContactsExpanded = false;
            }
        } else if (id == R.id.nav_chart_of_account_list) {
            FragmentReplacer.manageDrawerFragment();
            FragmentReplacer.loadChartOfAccountFragment(this);
            closeDrawer();
        } else if (id == R.id.nav_products) {
            FragmentReplacer.manageDrawerFragment();
            FragmentReplacer.loadProductFragment(this);
            closeDrawer();
        } else if (id == R.id.nav_supplier) {
            FragmentReplacer.manageDrawerFragment();
            FragmentReplacer.loadSupplierListFragment(this);
            closeDrawer();
        } else if (id == R.id.nav_customer) {
            FragmentReplacer.manageDrawerFragment();
            FragmentReplacer.loadCustomerListFragment(this);
            closeDrawer();
        } else if (id == R.id.nav_employees) {
            FragmentReplacer.manageDrawerFragment();
            FragmentReplacer.loadEmployeeListFragment(this);
            closeDrawer();
        } else if (id == R.id.nav_contacts_list) {
            // This is the one leaf that closes the drawer before loading its screen rather than
            // after.
            FragmentReplacer.manageDrawerFragment();
            closeDrawer();
            FragmentReplacer.loadContactsFragment(this);
        } else if (id == R.id.nav_trade) {
            // Set Menu's Expandable / Collapsed Icon
            if (!isTradeExpanded) {
                expandCollapseTrade(true);
                isTradeExpanded = true;
            } else {
                expandCollapseTrade(false);
                isTradeExpanded = false;
            }
        } else if (id == R.id.nav_sale) {
            // Opening sale empties only the purchase lists, so any sale already in progress is
            // kept while a purchase draft is dropped. The purchase branch below does the reverse.
            FragmentReplacer.manageDrawerFragment();
            FragmentReplacer.loadSaleFragment(this);
            helper.setPurchaseListsEmpty();
            closeDrawer();
        } else if (id == R.id.nav_purchase) {
            FragmentReplacer.manageDrawerFragment();
            FragmentReplacer.loadPurchaseFragment(this);
            helper.setSaleListsEmpty();
            closeDrawer();
        } else if (id == R.id.nav_expense) {
            FragmentReplacer.manageDrawerFragment();
            FragmentReplacer.loadExpenseFragment(this);
            closeDrawer();
        } else if (id == R.id.nav_payment) {
            FragmentReplacer.manageDrawerFragment();
            FragmentReplacer.loadPaymentFragment(this);
            closeDrawer();
        } else if (id == R.id.nav_report) {
            // Set Menu's Expandable / Collapsed Icon to Reports
            if (!isReportExpanded) {
                expandCollapseReports(true);
                isReportExpanded = true;
            } else {
                expandCollapseReports(false);
                isReportExpanded = false;
            }
        } else if (id == R.id.nav_stock_report) {
            FragmentReplacer.manageDrawerFragment();
            FragmentReplacer.loadStockReportsFragment(this);
            helper.setSaleListsEmpty();
            helper.setPurchaseListsEmpty();
            closeDrawer();
        } else if (id == R.id.nav_ledger) {
            // Ledger loads the same chart of account screen as the chart of account list item.
            FragmentReplacer.manageDrawerFragment();
            FragmentReplacer.loadChartOfAccountFragment(this);
            closeDrawer();
        } else if (id == R.id.nav_general_journal) {
            FragmentReplacer.manageDrawerFragment();
            FragmentReplacer.loadGeneralJournalFragment(this);
            closeDrawer();
        } else if (id == R.id.nav_trial_balance) {
            // Unlike most leaves, trial balance and balance sheet do not call manageDrawerFragment
            // before acting. Balance sheet only shows a toast.
            closeDrawer();
            FragmentReplacer.loadTrialBalanceFragment(this);
        } else if (id == R.id.nav_balance_sheet) {
            closeDrawer();
            Toast.makeText(this, "Under Construction", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.nav_history) {
            // Set Menu's Expandable / Collapsed Icon
            if (!isHistoryExpanded) {
                expandCollapseHistory(true);
                isHistoryExpanded = true;
            } else {
                expandCollapseHistory(false);
                isHistoryExpanded = false;
            }
        } else if (id == R.id.nav_sale_report) {
            FragmentReplacer.manageDrawerFragment();
            FragmentReplacer.loadSaleReportsFragment(this);
            closeDrawer();
        } else if (id == R.id.nav_purchase_report) {
            FragmentReplacer.manageDrawerFragment();
            FragmentReplacer.loadPurchaseReportsFragment(this);
            closeDrawer();
        } else if (id == R.id.nav_expense_report) {
            FragmentReplacer.manageDrawerFragment();
            FragmentReplacer.loadExpenseHistoryFragment(this);
            closeDrawer();
        } else if (id == R.id.nav_payment_report) {
            FragmentReplacer.manageDrawerFragment();
            FragmentReplacer.loadPaymentHistoryFragment(this);
            closeDrawer();
        } else if (id == R.id.nav_setting) {
            // Set Menu's Expandable / Collapsed Icon
            if (!isSettingExpanded) {
                expandCollapseSetting(true);
                isSettingExpanded = true;
            } else {
                expandCollapseSetting(false);
                isSettingExpanded = false;
            }
        } else if (id == R.id.nav_setting_general) {
            FragmentReplacer.manageDrawerFragment();
            FragmentReplacer.loadSettingsFragment(this);
            closeDrawer();
        } else if (id == R.id.nav_setting_security) {
            Toast.makeText(this, "Under Construction", Toast.LENGTH_SHORT).show();
            closeDrawer();
        } else if (id == R.id.nav_rating) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + "pk.baseplan.trade")));
            closeDrawer();
        } else if (id == R.id.nav_invite_friends) {
            // The share goes only to the package named here, and only if Helper finds it
            // installed. Otherwise the drawer just closes with no message. Starting it for a
            // result lets onActivityResult credit coins when the share succeeds.
            if (Helper.appInstalledOrNot("com.whatsapp", this)) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.st_invite_friend_text));
                share.setType("text/plain");
                //*********** Set Package
                share.setPackage("com.whatsapp");
                startActivityForResult(share, INVITATION_REQUEST_CODE);
            }
            closeDrawer();
        } else if (id == R.id.nav_report_error) {
            CustomerSupportHelper.openWhatsAppBasePlan(this);
            closeDrawer();
        } else if (id == R.id.nav_export_backup) {
            // Export asks startChooser for a folder (file false, directory true). Import below
            // asks for a file (true, false).
            startChooser(false, true);
            closeDrawer();
        } else if (id == R.id.nav_import_backup) {
            startChooser(true, false);
            closeDrawer();
        } else if (id == R.id.nav_help_center) {
            CustomerSupportHelper.openWhatsAppBasePlan(this);
            closeDrawer();
        }

        return true;
    }

    /**
     * Also hides the soft keyboard through a new Helper instance, so a field focused on the old
     * screen does not keep it open.
     */
    public void closeDrawer() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        new Helper(this).HideKeyboard();

    }

    public void openDrawer() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        new Helper(this).HideKeyboard();
    }

    /**
     * Receives restore events on the main thread while registered, and does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReStoreData(OnReStoreDataEventClass event) {
    }

    /**
     * Shows or hides the two children by id and swaps the arrow layout at position 1, which must
     * be this group's parent.
     */
    private void expandCollapseChartOfAccounts(boolean isExpanded) {
        if (isExpanded) {
            // Show Group of items
            nav_menu.findItem(R.id.nav_chart_of_account_list).setVisible(true);
            nav_menu.findItem(R.id.nav_products).setVisible(true);

            // Change Icon of Parent
            nav_menu.getItem(1).setActionView(R.layout.menu_image_up);
        } else {
            // Hide Group of items
            nav_menu.findItem(R.id.nav_chart_of_account_list).setVisible(false);
            nav_menu.findItem(R.id.nav_products).setVisible(false);

            // Change Icon of Parent
            nav_menu.getItem(1).setActionView(R.layout.menu_image_down);
        }
    }

    /**
     * Same pattern for the four contact children, with the parent arrow at position 4.
     */
    private void expandCollapseContacts(boolean isExpanded) {
        if (isExpanded) {
            // Show Group of items
            nav_menu.findItem(R.id.nav_supplier).setVisible(true);
            nav_menu.findItem(R.id.nav_customer).setVisible(true);
            nav_menu.findItem(R.id.nav_employees).setVisible(true);
            nav_menu.findItem(R.id.nav_contacts_list).setVisible(true);

            // Change Icon of Parent
            nav_menu.getItem(4).setActionView(R.layout.menu_image_up);
        } else {
            // Hide Group of items
            nav_menu.findItem(R.id.nav_supplier).setVisible(false);
            nav_menu.findItem(R.id.nav_customer).setVisible(false);
            nav_menu.findItem(R.id.nav_employees).setVisible(false);
            nav_menu.findItem(R.id.nav_contacts_list).setVisible(false);

            // Change Icon of Parent
            nav_menu.getItem(4).setActionView(R.layout.menu_image_down);
        }
    }

    /**
     * Same pattern for the four trade children, with the parent arrow at position 9.
     */
    private void expandCollapseTrade(boolean isExpanded) {
        if (isExpanded) {
            // Show Group of items
            nav_menu.findItem(R.id.nav_sale).setVisible(true);
            nav_menu.findItem(R.id.nav_purchase).setVisible(true);
            nav_menu.findItem(R.id.nav_expense).setVisible(true);
            nav_menu.findItem(R.id.nav_payment).setVisible(true);

            // Change Icon of Parent
            nav_menu.getItem(9).setActionView(R.layout.menu_image_up);
        } else {
            // Hide Group of items
            nav_menu.findItem(R.id.nav_sale).setVisible(false);
            nav_menu.findItem(R.id.nav_purchase).setVisible(false);
            nav_menu.findItem(R.id.nav_expense).setVisible(false);
            nav_menu.findItem(R.id.nav_payment).setVisible(false);

            // Change Icon of Parent
            nav_menu.getItem(9).setActionView(R.layout.menu_image_down);
        }
    }

    /**
     * Same pattern for the five report children, with the arrow at position 14. This method is
     * public, but isReportExpanded changes only in onNavigationItemSelected. After a direct call,
     * the next parent tap acts on the flag's value, not on what is shown.
     */
    public void expandCollapseReports(boolean isExpanded) {
        if (isExpanded) {
            // Show Group of Reports
            nav_menu.findItem(R.id.nav_stock_report).setVisible(true);
            nav_menu.findItem(R.id.nav_ledger).setVisible(true);
            nav_menu.findItem(R.id.nav_general_journal).setVisible(true);
            nav_menu.findItem(R.id.nav_trial_balance).setVisible(true);
            nav_menu.findItem(R.id.nav_balance_sheet).setVisible(true);

            // Change Icon of Parent
            nav_menu.getItem(14).setActionView(R.layout.menu_image_up);
        } else {
            // Hide Group of Reports
            nav_menu.findItem(R.id.nav_stock_report).setVisible(false);
            nav_menu.findItem(R.id.nav_ledger).setVisible(false);
            nav_menu.findItem(R.id.nav_general_journal).setVisible(false);
            nav_menu.findItem(R.id.nav_trial_balance).setVisible(false);
            nav_menu.findItem(R.id.nav_balance_sheet).setVisible(false);

            // Change Icon of Parent
            nav_menu.getItem(14).setActionView(R.layout.menu_image_down);
        }
    }

    /**
     * Same pattern for the four history children, with the parent arrow at position 20.
     */
    private void expandCollapseHistory(boolean isExpanded) {
        if (isExpanded) {
            // Show Group of items
            nav_menu.findItem(R.id.nav_sale_report).setVisible(true);
            nav_menu.findItem(R.id.nav_purchase_report).setVisible(true);
            nav_menu.findItem(R.id.nav_expense_report).setVisible(true);
            nav_menu.findItem(R.id.nav_payment_report).setVisible(true);

            // Change Icon of Parent
            nav_menu.getItem(20).setActionView(R.layout.menu_image_up);
        } else {
            // Hide Group of items
            nav_menu.findItem(R.id.nav_sale_report).setVisible(false);
            nav_menu.findItem(R.id.nav_purchase_report).setVisible(false);
            nav_menu.findItem(R.id.nav_expense_report).setVisible(false);
            nav_menu.findItem(R.id.nav_payment_report).setVisible(false);

            // Change Icon of Parent
            nav_menu.getItem(20).setActionView(R.layout.menu_image_down);
        }
    }

    /**
     * Same pattern for the four setting children, including backup import and export, with the
     * parent arrow at position 25.
     */
    private void expandCollapseSetting(boolean isExpanded) {
        if (isExpanded) {
            // Show Group of items
            nav_menu.findItem(R.id.nav_setting_general).setVisible(true);
            nav_menu.findItem(R.id.nav_setting_security).setVisible(true);
            nav_menu.findItem(R.id.nav_import_backup).setVisible(true);
            nav_menu.findItem(R.id.nav_export_backup).setVisible(true);

            // Change Icon of Parent
            nav_menu.getItem(25).setActionView(R.layout.menu_image_up);
        } else {
            // Hide Group of items
            nav_menu.findItem(R.id.nav_setting_general).setVisible(false);
            nav_menu.findItem(R.id.nav_setting_security).setVisible(false);
            nav_menu.findItem(R.id.nav_import_backup).setVisible(false);
            nav_menu.findItem(R.id.nav_export_backup).setVisible(false);

            // Change Icon of Parent
            nav_menu.getItem(25).setActionView(R.layout.menu_image_down);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK the credit depends on how many invitations were sent before. Below the
        // limit it is the increment amount, and from the limit onward it is the after-limit
        // amount. For example, with a limit of 5 and 4 sent, the increment is credited and the
        // count becomes 5. The next success gets the after-limit amount. Long.parseLong throws if
        // the limit resource is not a whole number.
        if (requestCode == INVITATION_REQUEST_CODE) {
            // Any result code other than RESULT_OK and RESULT_CANCELED does nothing.
            if (resultCode == RESULT_OK) {
                long totalNumberOfInvitationsSend = HelperMethod.getInvitationCounts(HomeManager.this);
                long totalNumberOfInvitationsFreeAllowed = Long.parseLong(getResources()
                        .getString(R.string.st_friend_invitations_limit));
                String coinCount = getResources().getString(R.string.st_coins_after_limit);
                if (totalNumberOfInvitationsSend < totalNumberOfInvitationsFreeAllowed) {
                    coinCount = getResources().getString(R.string.st_invite_friend_coin_increment);
                }
                CoinHelper.addRemoveCoins(HomeManager.this, true, false, coinCount);
                HelperMethod.setInvitationCounts(totalNumberOfInvitationsSend + 1, HomeManager.this);
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(HomeManager.this, "You have not send any invitation", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Expects fragmentStack to hold at least one fragment, since get(size()-1) on an empty
            // stack throws. If the top fragment is the coin recharge screen, it gets the result
            // with request code 1226 in place of the original code.
            if (FragmentReplacer.fragmentStack.get(FragmentReplacer.fragmentStack
                    .size() - 1) instanceof CoinRechargeFragment) {
                FragmentReplacer.fragmentStack.get(FragmentReplacer.fragmentStack
                        .size() - 1).onActivityResult(1226, resultCode, data);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The mode flags are stored before the permission check, so they hold the latest request even
     * when permission is missing. Then the user must pick the option again after granting. The
     * listener is attached after show(), which still works because the selection callback only
     * comes once the user chooses.
     */
    public void startChooser(boolean file, boolean directory) {
        chooseFile = file;
        chooseDirectory = directory;

        if ((ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)) {// Permission Granted

            if (file) {
                if (fileChooser == null) {
                    fileChooser = initializeFileChooser();
                }

                fileChooser.show();
                // get path that the user has chosen
                fileChooser.setOnSelectListener(this);
                Toast.makeText(this, "Select File to re-store backup", Toast.LENGTH_LONG).show();
            } else if (directory) {
                if (storageChooser == null) {
                    storageChooser = initializeDirectoryChooser();
                }
                storageChooser.show();
                // get path that the user has chosen
                storageChooser.setOnSelectListener(this);
                Toast.makeText(this, "Select Folder to save backup file", Toast.LENGTH_LONG).show();
            }
        } else // Permission Not Granted
            callLocalerPermission();
    }

    // ****************** Working For Runtime Permission Start ******************/
    PermissionListener permissionlistenerLocaller = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            // Granting does not resume the pending export or import. It reopens the drawer and
            // asks the user to pick the option again, which reruns startChooser with the
            // permissions now held.
            try {
                openDrawer();
                Toast.makeText(HomeManager.this, "Select Again backup option", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Log.i("Helloo...", e.getLocalizedMessage());
            }
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(HomeManager.this, "You can't save backup file", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Requests read and write storage together. permissionlistenerLocaller handles the outcome,
     * and the denied message explains how to enable the permissions in settings.
     */
    private void callLocalerPermission() {
        new TedPermission(this)
                .setPermissionListener(permissionlistenerLocaller)
                .setDeniedMessage("If you reject permission,you can not use this service\n\n Please turn " +
                        "on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE)
                .check();
    }
    // ****************** Working For Runtime Permission End ******************/

    // ****************** Working for External File Activity Start ******************/

    public StorageChooser initializeDirectoryChooser() {
        // Initialize Builder
        StorageChooser.Builder builder = new StorageChooser.Builder();
        // Create an instance and customize it
        storageChooser = builder.withActivity(this)
                .withFragmentManager(getFragmentManager())
                .withMemoryBar(true)
                .allowCustomPath(true)
                .setType("dir")
                .build();
        // The builder result is stored in the field and also returned, so the caller's assignment
        // in startChooser stores the same instance.
        return storageChooser;
    }

    public StorageChooser initializeFileChooser() {
        // Initialize Builder
        StorageChooser.Builder builder = new StorageChooser.Builder();
        // Create an instance and customize it
        fileChooser = builder.withActivity(this)
                .withFragmentManager(getFragmentManager())
                .withMemoryBar(true)
                .allowCustomPath(true)
                .setType("file")
                .build();
        // Same set-up as the directory chooser but of type "file". It likewise writes the field
        // and returns the same instance.
        return fileChooser;
    }

    @Override
    public void onSelect(String path) {
        // For export, the chosen folder gets a file named by filename. The backup string from
        // BackUpHelper is written with getBytes() in the platform default charset, which is also
        // the charset proceedFile reads with on import. Try-with-resources closes the stream on
        // both success and IOException.
        if (chooseDirectory) {
            myExternalFile = new File(path, filename);
            if (myExternalFile != null) {
                // The whole backup text is built in memory before the file is opened. For example,
                // choosing folder X writes X/backup.bpd and replaces any older file with that
                // name.
                String outExportData = BackUpHelper.uploadBackupDataObject(HomeManager.this);
                //Write File Content
                // SAVE All Data on External File
                try (FileOutputStream fos = new FileOutputStream(myExternalFile)) {
                    fos.write(outExportData.getBytes());
                    // Close and Save changes
                    fos.close();

                    Toast.makeText(HomeManager.this, "Backup Saved in File", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(HomeManager.this, "File not Saved", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (chooseFile) {
            // Import checks only that the last path segment contains "bpd", not that it ends with
            // it. For example, "old.bpd.txt" passes and "backup.json" fails.
            String[] split = path.split("/");
            if (split[split.length - 1].contains("bpd")) {
                // Load myExternalFile by Path
                myExternalFile = new File(path);
                // Re Store the Data if External File available
                String backupData = proceedFile(myExternalFile);
                // A null from proceedFile means reading failed, so restore is not attempted. A
                // JsonSyntaxException from reStoreToDb is reported as an invalid file, while other
                // exceptions are not caught here.
                if (backupData == null) {
                    Toast.makeText(HomeManager.this, "File not Read", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    BackUpHelper.reStoreToDb(backupData);
                } catch (JsonSyntaxException e) {
                    Toast.makeText(HomeManager.this, "Selected File is not Valid", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(HomeManager.this, "Data Restored", Toast.LENGTH_LONG).show();
                // Rerun after a restore so the coin check, the chosen screen and the unread badge
                // reflect the restored data.
                resumeFragment();
            } else {
                Toast.makeText(HomeManager.this, "Selected File is not Valid", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Reached when a selection arrives while neither mode flag is set.
            Toast.makeText(HomeManager.this, "Selected File is not Valid", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This reads the file line by line and appends '\n' after each line, so "\r\n" endings become
     * "\n" and non-empty content always ends with a newline. On IOException it returns null, as
     * text read before the failure is no whole backup.
     */
    public String proceedFile(File targetFile) {
        StringBuilder text = new StringBuilder();
        // Only the FileInputStream is declared in the try header. Closing it on exit also releases
        // the source under the wrapping readers, even when readLine throws.
        try (FileInputStream fstream = new FileInputStream(targetFile)) {
            // Get the object of DataInputStream
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            //Read File Line By Line
            while ((strLine = br.readLine()) != null) {
                // Append the line to the content
                text.append(strLine);
                text.append('\n');
            }
            //Close the input stream
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return text.toString();
    }

    // ****************** Working for External File Activity End ******************/
}
