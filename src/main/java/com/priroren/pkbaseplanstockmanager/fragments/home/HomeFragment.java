/*
 * Builds the dashboard: profit-and-loss figures and cash flow for a chosen date range, a graph,
 * account balances, recent transactions, shortcut buttons and a floating menu. onCreateView looks
 * up the views and wires the shortcut and interval listeners once. onResume resets both ranges to
 * the device date and reloads every section through helper classes. Both interval pickers follow
 * one pattern: the "from - to" text is split, passed to an IntervalDialog, and the dialog's
 * observer writes the new range back and recomputes. ParentController's home flag is set while
 * this view exists.
 */
package com.priroren.pkbaseplanstockmanager.fragments.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.jjoe64.graphview.GraphView;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.activities.home.HomeManager;
import com.priroren.pkbaseplanstockmanager.adapters.generalJournal.GeneralJournalAdapter;
import com.priroren.pkbaseplanstockmanager.adapters.home.HomeAccountsAdapter;
import com.priroren.pkbaseplanstockmanager.database.expense.ExpenseTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.PurchaseInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.SaleInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.payment.PaymentTable;
import com.priroren.pkbaseplanstockmanager.dialog.IntervalDialog;
import com.priroren.pkbaseplanstockmanager.helpers.CashFlowHelper;
import com.priroren.pkbaseplanstockmanager.helpers.CustomerSupportHelper;
import com.priroren.pkbaseplanstockmanager.helpers.HomeGraphHelper;
import com.priroren.pkbaseplanstockmanager.helpers.HomeHelper;
import com.priroren.pkbaseplanstockmanager.interfaces.IntervalDialogObserver;
import com.priroren.pkbaseplanstockmanager.utility.FragmentReplacer;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.MyFragmentTransactions;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;

public class HomeFragment extends Fragment {

    /**
     * Its three buttons are shown only while it is open; the toggle listener set in onResume does
     * this.
     */
    private FloatingActionMenu fam_home;
    private FloatingActionButton fabItems, fabSale, fabPurchase;
    /**
     * HomeHelper.setPnLValues fills the first five for whichever range is selected, not only
     * today.
     */
    TextView tv_today_sale, tv_today_cost_of_sale, tv_today_gross_profit, tv_today_expense, tv_today_net_profit, no_transaction_found;
    /**
     * Label and "from - to" text for the profit-and-loss range; the dates text is also what the
     * picker splits to prefill the dialog.
     */
    TextView tv_home_interval_label, tv_home_interval_dates;
    /**
     * The same pair for the cash flow range, found inside the included cash flow layout.
     */
    TextView tv_cash_flow_interval_label, tv_cash_flow_interval_dates;
    android.support.design.widget.FloatingActionButton fab_tap_target;
    RecyclerView home_recycler_view, cash_flow_recycler_view;
    GridView home_grid_view;
    /**
     * This class never assigns these three fields; onResume hands them to HomeHelper as they
     * stand.
     */
    RecyclerView.LayoutManager layoutManager;
    HomeAccountsAdapter accountsAdapter;
    GeneralJournalAdapter transactionsAdapter;
    GraphView graph;
    Button btn_tmp_sale, btn_tmp_purchase, btn_tmp_expense, btn_tmp_payment, btn_home_products, btn_home_customers, btn_home_suppliers, btn_tmp_help, btn_how_it_work;
    /**
     * checkHelpButton sets lyt_layer to alpha 0.2 while the help buttons show and to 1 once they
     * hide.
     */
    LinearLayout layout_home_pnl_interval, lyt_layer;
    MyFragmentTransactions fragmentTransactions;

    /**
     * cash_flow_interval is looked up under included_cash_flow_layout, and its label and dates
     * views are looked up under cash_flow_interval rather than under the root view.
     */
    View cash_flow_interval, included_cash_flow_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // variables
        fragmentTransactions = new MyFragmentTransactions(getActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);

        fam_home = (FloatingActionMenu) view.findViewById(R.id.fab_home);
        fabItems = (FloatingActionButton) view.findViewById(R.id.fab_home_items);
        fabSale = (FloatingActionButton) view.findViewById(R.id.fab_home_sale);
        fabPurchase = (FloatingActionButton) view.findViewById(R.id.fab_home_purchase);
        tv_today_sale = view.findViewById(R.id.tv_today_sale);
        tv_today_cost_of_sale = view.findViewById(R.id.tv_today_cost_of_sale);
        tv_today_gross_profit = view.findViewById(R.id.tv_today_profit);
        no_transaction_found = view.findViewById(R.id.no_transaction_found);
        tv_today_expense = view.findViewById(R.id.tv_today_expense);
        tv_today_net_profit = view.findViewById(R.id.tv_today_net_profit);
        tv_home_interval_label = view.findViewById(R.id.tv_home_interval_label);
        tv_home_interval_dates = view.findViewById(R.id.tv_home_interval_dates);
        fab_tap_target = view.findViewById(R.id.fab_tap_target);
        home_recycler_view = view.findViewById(R.id.home_recycler_view);
        home_grid_view = view.findViewById(R.id.home_grid_view);
        graph = view.findViewById(R.id.graph);
        btn_tmp_sale = view.findViewById(R.id.btn_tmp_sale);
        btn_tmp_purchase = view.findViewById(R.id.btn_tmp_purchase);
        btn_tmp_expense = view.findViewById(R.id.btn_tmp_expense);
        btn_tmp_payment = view.findViewById(R.id.btn_tmp_payment);
        btn_home_products = view.findViewById(R.id.btn_home_products);
        btn_home_customers = view.findViewById(R.id.btn_home_customers);
        btn_home_suppliers = view.findViewById(R.id.btn_home_suppliers);
        btn_tmp_help = view.findViewById(R.id.btn_tmp_help);
        btn_how_it_work = view.findViewById(R.id.btn_how_it_work);
        layout_home_pnl_interval = view.findViewById(R.id.layout_home_pnl_interval);
        lyt_layer = view.findViewById(R.id.lyt_layer);
        included_cash_flow_layout = view.findViewById(R.id.included_cash_flow_layout);
        cash_flow_interval = included_cash_flow_layout.findViewById(R.id.cash_flow_interval);
        cash_flow_recycler_view = included_cash_flow_layout.findViewById(R.id.cash_flow_recycler_view);
        // tv_interval_label and tv_interval_dates resolve within the cash flow interval row
        // because the lookup starts there.
        tv_cash_flow_interval_label = cash_flow_interval.findViewById(R.id.tv_interval_label);
        tv_cash_flow_interval_dates = cash_flow_interval.findViewById(R.id.tv_interval_dates);

        // shortcut listeners

        // open Sale Fragment
        btn_tmp_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentReplacer.loadSaleFragment(getActivity());
            }
        });

        // open Purchase Fragment
        btn_tmp_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentReplacer.loadPurchaseFragment(getActivity());
            }
        });

        // open Expense Fragment
        btn_tmp_expense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentReplacer.loadExpenseFragment(getActivity());
            }
        });

        // open Payment Fragment
        btn_tmp_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentReplacer.loadPaymentFragment(getActivity());
            }
        });

        // open Product Fragment
        btn_home_products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentReplacer.loadProductFragment(getActivity());
            }
        });

        // open Customer List Fragment
        btn_home_customers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentReplacer.loadCustomerListFragment(getActivity());
            }
        });

        // open Supplier List Fragment
        btn_home_suppliers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentReplacer.loadSupplierListFragment(getActivity());
            }
        });


        // wants any help from base plan via whats app
        btn_tmp_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerSupportHelper.openWhatsAppBasePlan(getActivity());
            }
        });

        // set listener to open dialog to ask for range of time
        // to show profit and loss for
        layout_home_pnl_interval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // to send values to dialog
                String from_date_in_textView = tv_home_interval_dates.getText().toString().split(" - ")[0];
                String to_date_in_textView = tv_home_interval_dates.getText().toString().split(" - ")[1];
                // call dialog to ask date to calculate data on
                IntervalDialog dialog = new IntervalDialog();

                Bundle bundle = new Bundle();
                bundle.putString("interval_label", tv_home_interval_label.getText().toString());
                bundle.putString("from_date", from_date_in_textView);
                bundle.putString("to_date", to_date_in_textView);
                // setArguments is called before show, so the arguments are already in place when
                // the dialog is added.
                dialog.setArguments(bundle);

                dialog.show(getActivity().getSupportFragmentManager(), "Interval Dialog");
                dialog.setCancelable(false);
                dialog.setObserver(new IntervalDialogObserver() {
                    @Override
                    public void onIntervalReceived(String intervalLabel, String fromDate, String toDate) {
                        // 1. set label and values
                        tv_home_interval_label.setText(intervalLabel);
                        // Written back in the same " - " form that the split above expects, so the
                        // picker can be reopened on this range.
                        tv_home_interval_dates.setText(fromDate + " - " + toDate);
                        // 2. update data on tv_you see on screen
                        HomeHelper.setPnLValues(getActivity(), Helper.getSlashFormattedDate(fromDate),
                                Helper.getSlashFormattedDate(toDate), tv_today_sale, tv_today_cost_of_sale,
                                tv_today_gross_profit, tv_today_expense, tv_today_net_profit);
                    }
                });
            }
        });

        // explain how the app works
        btn_how_it_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.howItWork(getActivity());
            }
        });

        // interval filter to study cash flow of desired range of time
        // set listener to open dialog to ask for range of time
        cash_flow_interval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // to send values to dialog
                String from_date_in_textView = tv_cash_flow_interval_dates.getText().toString().split(" - ")[0];
                String to_date_in_textView = tv_cash_flow_interval_dates.getText().toString().split(" - ")[1];
                // call dialog to ask date to calculate data on
                IntervalDialog dialog = new IntervalDialog();

                Bundle bundle = new Bundle();
                bundle.putString("interval_label", tv_cash_flow_interval_label.getText().toString());
                bundle.putString("from_date", from_date_in_textView);
                bundle.putString("to_date", to_date_in_textView);
                dialog.setArguments(bundle);

                dialog.show(getActivity().getSupportFragmentManager(), "Interval Dialog");
                dialog.setCancelable(false);
                dialog.setObserver(new IntervalDialogObserver() {
                    @Override
                    public void onIntervalReceived(String intervalLabel, String fromDate, String toDate) {
                        // 1. set label and values
                        tv_cash_flow_interval_label.setText(intervalLabel);
                        tv_cash_flow_interval_dates.setText(fromDate + " - " + toDate);
                        // 2. update data on tv_you see on screen
                        CashFlowHelper.setCashFlowValues(getActivity(), Helper.getSlashFormattedDate(fromDate),
                                Helper.getSlashFormattedDate(toDate), cash_flow_recycler_view);
                    }
                });
            }
        });


        // Marks home as showing for the lifetime of this view; onDestroyView clears it, so the two
        // calls must stay paired.
        ParentController.controller.setFromHome(true);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // no longer on home
        ParentController.controller.setFromHome(false);
    }

    /**
     * Hides btn and btn2 and sets lyt_layer to full opacity once there are more than three records
     * across sale invoices, purchase invoices, expenses and payments. Otherwise it shows the
     * buttons, dims lyt_layer to 0.2 and starts the products prompt. Example: 2 sales + 1 purchase
     * + 0 expenses + 1 payment = 4, so the buttons hide; with a total of 3 they show and the
     * prompt runs again on every resume.
     */
    public void checkHelpButton(Button btn, Button btn2) {
        // count entries
        int count = SaleInvoiceTable.listAll(SaleInvoiceTable.class).size() +
                PurchaseInvoiceTable.listAll(PurchaseInvoiceTable.class).size() +
                ExpenseTable.listAll(ExpenseTable.class).size() +
                PaymentTable.listAll(PaymentTable.class).size();

        if (count > 3) {
            // invisible
            btn.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
            lyt_layer.setAlpha(1);
        } else {
            // visible
            btn.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.VISIBLE);
            lyt_layer.setAlpha(0.2f);
            // Always points at btn_home_products, whichever buttons were passed in.
            tapTarget(btn_home_products);
        }
    }

    /**
     * Builds and shows a tap-target prompt over view, using the products heading texts, the
     * primary colour as background and a rectangular focal; the state listener does nothing.
     */
    public void tapTarget(View view) {

        new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(view)
                .setPrimaryText(getResources().getString(R.string.st_products_material_flow_heading))
                .setSecondaryText(getResources().getString(R.string.st_products_material_flow_sub_heading))
                .setBackgroundColour(getResources().getColor(R.color.colorPrimary))
                .setPromptFocal(new RectanglePromptFocal())
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {

                    }
                })
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // set title
        ((HomeManager) getActivity()).getSupportActionBar()
                .setTitle(getResources().getString(R.string.st_dashboard_header));

        // 1. set Profit, Loss - today's values according to device time
        String from_date = Helper.getDeviceDate();
        String to_date = Helper.getDeviceDate();

        // The TextView gets the abbreviated form, while the helper gets the device date
        // unformatted.
        tv_home_interval_dates.setText(Helper.getAbbreviatedDate(from_date) + " - " + Helper.getAbbreviatedDate(to_date));
        HomeHelper.setPnLValues(getActivity(), from_date, to_date, tv_today_sale, tv_today_cost_of_sale, tv_today_gross_profit,
                tv_today_expense, tv_today_net_profit);

        // 2. cash flow according to device time
        tv_cash_flow_interval_dates.setText(Helper.getAbbreviatedDate(from_date) + " - " + Helper.getAbbreviatedDate(to_date));
        // Uses the same from and to values as the profit-and-loss section above.
        CashFlowHelper.setCashFlowValues(getActivity(), from_date, to_date, cash_flow_recycler_view);

        // 3. graphic reporting for week
        String current_date = Helper.getDeviceDate();
        // The graph spans from the date returned by getCalculatedDate(-7) to the current device
        // date.
        String past_date = HomeGraphHelper.getCalculatedDate(-7);
        HomeGraphHelper.drawGraphs(getActivity(), graph, past_date, current_date);

        // 4. show credits and debits of accounts
        HomeHelper.setAccounts(getActivity(), home_grid_view, accountsAdapter);

        // 5. show current last 5 transactions
        HomeHelper.setLast5Transactions(getActivity(), home_recycler_view, transactionsAdapter, layoutManager, no_transaction_found);

        // 6. check help button is visible or not and put layer to home screen
        checkHelpButton(btn_tmp_help, btn_how_it_work);

        // The three menu buttons are visible only while the menu is open, so they cannot be
        // clicked once it closes.
        fam_home.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (opened) {
                    fabSale.setVisibility(View.VISIBLE);
                    fabPurchase.setVisibility(View.VISIBLE);
                    fabItems.setVisibility(View.VISIBLE);

                } else {
                    fabSale.setVisibility(View.GONE);
                    fabPurchase.setVisibility(View.GONE);
                    fabItems.setVisibility(View.GONE);
                }
            }
        });

        // A click on the menu view closes it with animation if it is open; this listener never
        // opens a closed menu.
        fam_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fam_home.isOpened()) {
                    fam_home.close(true);

                }
            }
        });

        // setOnClickListener replaces the listener set by an earlier resume, so repeated resumes
        // do not stack handlers. These three buttons repeat the sale, purchase and product
        // shortcuts.
        fabSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentReplacer.loadSaleFragment(getActivity());
            }
        });

        fabPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentReplacer.loadPurchaseFragment(getActivity());
            }
        });

        fabItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentReplacer.loadProductFragment(getActivity());
            }
        });

    }
}
