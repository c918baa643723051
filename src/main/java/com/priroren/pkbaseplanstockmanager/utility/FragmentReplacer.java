/*
 * Static helpers that swap screens (fragments) into the activity's frame container and keep one
 * process-wide list of fragments that serves as a back stack. Each load method creates a new
 * fragment, sometimes attaches a Bundle of arguments, and hands it to
 * MyFragmentTransactions.ReplaceFragment, on R.id.frame_container except where the caller passes
 * the container. The manage methods read the shared list through
 * ParentController.fragmentController, reshow an earlier entry through loadGenericFragment, then
 * drop entries from the end, or finish the activity when one or no entry remains.
 * manageDrawerFragment and manageLastFragment only trim the list and leave the screen as it is.
 */
package com.priroren.pkbaseplanstockmanager.utility;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.priroren.pkbaseplanstockmanager.JsonPojoClasses.LedgerConversion;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.fragments.Coins.CoinRechargeFragment;
import com.priroren.pkbaseplanstockmanager.fragments.Coins.RedeemFragment;
import com.priroren.pkbaseplanstockmanager.fragments.Expense.ExpenseFragment;
import com.priroren.pkbaseplanstockmanager.fragments.Inbox.InboxDetailFragment;
import com.priroren.pkbaseplanstockmanager.fragments.Inbox.InboxFragment;
import com.priroren.pkbaseplanstockmanager.fragments.InvoiceReturn.InvoiceReturnOptionFragment;
import com.priroren.pkbaseplanstockmanager.fragments.InvoiceReturn.InvoiceReturnProductFragment;
import com.priroren.pkbaseplanstockmanager.fragments.Payment.PaymentFragment;
import com.priroren.pkbaseplanstockmanager.fragments.about.AboutFragment;
import com.priroren.pkbaseplanstockmanager.fragments.chartOfAccount.AddChartOfAccountFragment;
import com.priroren.pkbaseplanstockmanager.fragments.chartOfAccount.ChartOfAccountDetailFragment;
import com.priroren.pkbaseplanstockmanager.fragments.chartOfAccount.ChartOfAccountFragment;
import com.priroren.pkbaseplanstockmanager.fragments.contacts.contact.ContactEditFragment;
import com.priroren.pkbaseplanstockmanager.fragments.contacts.contact.ContactsFragment;
import com.priroren.pkbaseplanstockmanager.fragments.contacts.customer.CustomerAddNewFragment;
import com.priroren.pkbaseplanstockmanager.fragments.contacts.customer.CustomerListFragment;
import com.priroren.pkbaseplanstockmanager.fragments.contacts.customer.SingleCustomerFragment;
import com.priroren.pkbaseplanstockmanager.fragments.contacts.employee.EmployeeAddNewFragment;
import com.priroren.pkbaseplanstockmanager.fragments.contacts.employee.EmployeeListFragment;
import com.priroren.pkbaseplanstockmanager.fragments.contacts.employee.SingleEmployeeFragment;
import com.priroren.pkbaseplanstockmanager.fragments.contacts.supplier.SingleSupplierFragment;
import com.priroren.pkbaseplanstockmanager.fragments.contacts.supplier.SupplierAddNewFragment;
import com.priroren.pkbaseplanstockmanager.fragments.contacts.supplier.SupplierListFragment;
import com.priroren.pkbaseplanstockmanager.fragments.generalJournal.GeneralJournalFragment;
import com.priroren.pkbaseplanstockmanager.fragments.home.HomeFragment;
import com.priroren.pkbaseplanstockmanager.fragments.ledger.LedgerFragment;
import com.priroren.pkbaseplanstockmanager.fragments.products.Add_Product;
import com.priroren.pkbaseplanstockmanager.fragments.products.ProductsFragment;
import com.priroren.pkbaseplanstockmanager.fragments.products.SingleProductFragment;
import com.priroren.pkbaseplanstockmanager.fragments.purchase.PurchaseNewestFragment;
import com.priroren.pkbaseplanstockmanager.fragments.purchase.PurchaseNewestReviewFragment;
import com.priroren.pkbaseplanstockmanager.fragments.purchase.PurchaseOptionFragment;
import com.priroren.pkbaseplanstockmanager.fragments.reports.expenseReports.ExpenseHistoryFragment;
import com.priroren.pkbaseplanstockmanager.fragments.reports.paymentReports.PaymentHistoryFragment;
import com.priroren.pkbaseplanstockmanager.fragments.reports.purchaseReports.PurchaseReportDetailFragment;
import com.priroren.pkbaseplanstockmanager.fragments.reports.purchaseReports.PurchaseReportsFragment;
import com.priroren.pkbaseplanstockmanager.fragments.reports.salesReports.SaleReportDetailFragment;
import com.priroren.pkbaseplanstockmanager.fragments.reports.salesReports.SaleReportsFragment;
import com.priroren.pkbaseplanstockmanager.fragments.reports.stockReports.StockReportsFragment;
import com.priroren.pkbaseplanstockmanager.fragments.reports.trialBalance.TrialBalanceFragment;
import com.priroren.pkbaseplanstockmanager.fragments.sale.SaleNewestFragment;
import com.priroren.pkbaseplanstockmanager.fragments.sale.SaleNewestReviewFragment;
import com.priroren.pkbaseplanstockmanager.fragments.sale.SaleOptionFragment;
import com.priroren.pkbaseplanstockmanager.fragments.settings.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so there is a single stack and no per-instance state; the instance held
 * in ParentController.fragmentController only acts as the receiver for static calls, and which
 * instance it is has no effect on the result.
 */
public class FragmentReplacer {
    /**
     * The one list that the manage methods treat as the back stack, with the last element as the
     * screen on top and index 0 as the bottom; it is public and static, so any code can change it,
     * and manageLastFragment replaces it with a new list object.
     */
    public static List<Fragment> fragmentStack = new ArrayList<>();


    /**
     * Returns the live list itself, so a caller that removes entries from the result changes the
     * shared stack directly; this is how the manage methods trim it.
     */
    public static List<Fragment> getFragmentStack() {
        return fragmentStack;
    }

    public static void setFragmentStack(List<Fragment> stackList) {
        // Stores nothing; callers change the stack list in place.
    }


    /**
     * When A fragment is created, use this method-
     *
     * @param fragment , any fragment currently loaded
     * @param context1 , context of that fragment
     */
    public static void loadGenericFragment(Fragment fragment, FragmentActivity context1) {

        // A new MyFragmentTransactions is built around the given activity on each call; this path
        // uses JustReplaceFragment, while every load method below uses ReplaceFragment, and the
        // back-navigation methods reshow stored fragment instances only through this path.
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.JustReplaceFragment(R.id.frame_container, fragment);
    }



    public static void manageCancelFragment(FragmentActivity context1) {
        // getFragmentStack is static, so calling it on this reference reads
        // FragmentReplacer.fragmentStack in every case, whatever object the field holds.
        FragmentReplacer fragmentController = ParentController.fragmentController;
        List<Fragment> fragments = fragmentController.getFragmentStack();
        // Going back needs at least two entries, one on top and one below it; for [A, B, C] the
        // screen becomes B and the list becomes [A, B].
        if (fragments != null && fragments.size() > 1) {
            // The index size - 2 is taken before the removal on the next line, so it points at the
            // entry just below the top; if the removal ran first, the same entry would sit at size
            // - 1.
            loadGenericFragment(fragments.get(fragments.size() - 2), context1);
            fragments.remove(fragments.size() - 1);
            fragmentController = ParentController.fragmentController;
            fragmentController.setFragmentStack(fragments);
        } else {
            // This branch handles one entry or fewer: a single entry is removed so the list is
            // empty when the activity closes, and an empty list makes remove(0) throw
            // IndexOutOfBoundsException before finish is reached.
            fragments.remove(0);
            fragmentController = ParentController.fragmentController;
            fragmentController.setFragmentStack(fragments);
            // Finishing happens only after the list has been trimmed, so the shared list no longer
            // holds a fragment of the closed activity.
            context1.finish();
        }
    }

    /**
     * Goes back screensBack screens at once: shows the entry that many places below the top and
     * removes the entries above it.
     */
    public static void manageCustomCancelFragment(FragmentActivity context1, int screensBack) {
        // Turns the count of screens to go back into an offset from the end; with 5 entries [A, B,
        // C, D, E] and screensBack 2, the offset is 3, C at index 2 is shown, and the loop then
        // drops E and D, leaving [A, B, C].
        screensBack = screensBack + 1;
        FragmentReplacer fragmentController = ParentController.fragmentController;
        List<Fragment> fragments = fragmentController.getFragmentStack();
        // The guard checks only that two entries exist, so callers must pass a screensBack smaller
        // than the list size; with 4 entries, values 1 to 3 are in range, and 1 gives the same
        // result as manageCancelFragment.
        if (fragments != null && fragments.size() > 1) {
            loadGenericFragment(fragments.get(fragments.size() - screensBack), context1);
            // Runs screensBack - 1 times after the increment, which is the count the caller
            // passed, so only the entries above the shown one are removed.
            for (int i = 0; i < screensBack - 1; i++) {
                fragments.remove(fragments.size() - 1);
            }
            fragmentController = ParentController.fragmentController;
            fragmentController.setFragmentStack(fragments);
        } else {
            // Same one-entry exit as in manageCancelFragment: the last entry is removed before the
            // activity finishes, and an empty list throws at remove(0).
            fragments.remove(0);
            fragmentController = ParentController.fragmentController;
            fragmentController.setFragmentStack(fragments);
            context1.finish();
        }
    }


    /**
     * Cuts the stack down to its bottom entry and shows nothing; a null list or one with a single
     * entry is left as it is, and the screen must be changed by the caller.
     */
    public static void manageDrawerFragment() {
        FragmentReplacer fragmentController = ParentController.fragmentController;
        List<Fragment> fragments = fragmentController.getFragmentStack();
        if (fragments != null) {
            if (fragments.size() > 1) {
                // The bound is the size before any removal, and i = 0 never removes, so all
                // entries but the first are removed. For 4 entries, removals happen at i = 1, 2
                // and 3, leaving the first one alone.
                for (int i = 0, size = fragments.size(); i < size; i++) {
                    if (i != 0)
                        fragments.remove(fragments.size() - 1);
                }
                fragmentController = ParentController.fragmentController;
                fragmentController.setFragmentStack(fragments);
            }
        }
    }

    /**
     * Keeps only the top entry by pointing fragmentStack at a new one-element list, so anyone
     * still holding the old list from an earlier getFragmentStack call keeps the full old
     * contents.
     */
    public static void manageLastFragment() {
        FragmentReplacer fragmentController = ParentController.fragmentController;
        List<Fragment> fragments = fragmentController.getFragmentStack();
        List<Fragment> tempFrag = new ArrayList<>();
        // Needs at least one entry, because on an empty list size() - 1 is -1 and get throws
        // IndexOutOfBoundsException.
        tempFrag.add(fragments.get(fragments.size() - 1));
        FragmentReplacer.fragmentStack = tempFrag;
    }

    /**
     * Opening home also resets the shared cache, so purchase and sales lists built on other
     * screens are not carried back into a later purchase or sale.
     */
    public static void loadHomeFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new HomeFragment());

        // A new empty list is set for each, so code still holding a previous list reference does
        // not see it cleared through this call.
        ParentController.cacheData.setPurchaseTableList(new ArrayList<>());

        ParentController.cacheData.setSalesTableList(new ArrayList<>());
    }

    /**
     * Like each load method that follows, this creates a new fragment instance on every call, so
     * nothing from an earlier visit to the same screen is passed in by this class.
     */
    public static void loadPurchaseFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new PurchaseNewestFragment());
    }

    public static void loadPurchaseOptionFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new PurchaseOptionFragment());
    }

    /**
     * The review screen gets no arguments here; what it reviews has to come from state set before
     * this call.
     */
    public static void loadPurchaseReviewFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new PurchaseNewestReviewFragment());
    }

    public static void loadSaleFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new SaleNewestFragment());
    }

    public static void loadSaleOptionFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new SaleOptionFragment());
    }

    public static void loadSaleReviewFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new SaleNewestReviewFragment());
    }

    /**
     * Supplier, customer and employee screens follow one pattern: list, add-new and single-item
     * methods, none of them passing arguments, so the single-item screens rely on state set
     * elsewhere to know which record to show.
     */
    public static void loadSupplierListFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new SupplierListFragment());
    }

    public static void loadSupplierAddNewFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new SupplierAddNewFragment());
    }

    public static void loadSingleSupplierFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new SingleSupplierFragment());
    }

    public static void loadCustomerListFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new CustomerListFragment());
    }

    public static void loadCustomerAddNewFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new CustomerAddNewFragment());
    }

    public static void loadSingleCustomerFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new SingleCustomerFragment());
    }

    public static void loadEmployeeListFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new EmployeeListFragment());
    }

    public static void loadEmployeeAddNewFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new EmployeeAddNewFragment());
    }

    public static void loadSingleEmployeeFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new SingleEmployeeFragment());
    }

    /**
     * Payment and expense screens take no arguments and do not touch the cached sale or purchase
     * lists, unlike the home and product methods.
     */
    public static void loadPaymentFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new PaymentFragment());
    }

    public static void loadExpenseFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new ExpenseFragment());
    }

    public static void loadChartOfAccountFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new ChartOfAccountFragment());
    }

    /**
     * The account id is passed as a long under the key "account_id"; the detail fragment must read
     * the same key and type, or it gets the Bundle default instead.
     */
    public static void loadChartOfAccountDetailFragment(FragmentActivity context1, long accountId) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        ChartOfAccountDetailFragment singleChartOfAccountFragment = new ChartOfAccountDetailFragment();
        Bundle args = new Bundle();
        args.putLong("account_id", accountId);
        singleChartOfAccountFragment.setArguments(args);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, singleChartOfAccountFragment);
    }

    public static void loadAddChartOfAccountFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new AddChartOfAccountFragment());
    }

    /**
     * Both flags travel as one boolean array under "flags" rather than as two keys, so the
     * receiving fragment reads them by index.
     */
    public static void loadInvoiceReturnOptionFragment(FragmentActivity context, boolean isSaleReturn, boolean isPurchaseReturn) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context);
        Bundle args = new Bundle();
        // The order is fixed: index 0 is isSaleReturn and index 1 is isPurchaseReturn, as the
        // return fragments read them. Swapping them swaps the meaning for the receiving fragment.
        args.putBooleanArray("flags", new boolean[]{isSaleReturn, isPurchaseReturn});
        InvoiceReturnOptionFragment invoiceReturnOptionFragment = new InvoiceReturnOptionFragment();
        invoiceReturnOptionFragment.setArguments(args);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, invoiceReturnOptionFragment);
    }

    public static void loadInvoiceReturnProductFragment(FragmentActivity context, boolean isSaleReturn, boolean isPurchaseReturn, int tableId) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context);
        Bundle args = new Bundle();
        args.putBooleanArray("flags", new boolean[]{isSaleReturn, isPurchaseReturn});
        // tableId is stored as an int under the key "position", so a reader looking for a key
        // named after the table id finds nothing.
        args.putInt("position", tableId);
        InvoiceReturnProductFragment invoiceReturnProductFragment = new InvoiceReturnProductFragment();
        invoiceReturnProductFragment.setArguments(args);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, invoiceReturnProductFragment);
    }

    /**
     * Unlike the other load methods, this one replaces whatever container the caller names rather
     * than always R.id.frame_container, so the ledger can be placed in a different view.
     */
    public static void loadLedgerFragment(FragmentActivity context, List<LedgerTable> ledgerList, int frameContainer) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context);
        LedgerConversion ledgerConversion = new LedgerConversion();
        ledgerConversion.setLedgerTableList(ledgerList);
        // The list is wrapped in LedgerConversion and turned into one JSON string; a reader
        // parsing it back with Gson into LedgerConversion gets the list in ledgerTableList, and a
        // null list leaves that field out of the JSON by Gson's default.
        String jsonArray = new Gson().toJson(ledgerConversion);
        LedgerFragment ledgerFragment = new LedgerFragment();
        Bundle data = new Bundle();
        // The receiving fragment gets text, not the LedgerTable objects, so every field it needs
        // must be one that Gson writes out for LedgerTable.
        data.putString("json_ledger_list", jsonArray);
        ledgerFragment.setArguments(data);
        myFragmentTransactions.ReplaceFragment(frameContainer, ledgerFragment);
    }

    public static void loadGeneralJournalFragment(FragmentActivity context) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new GeneralJournalFragment());
    }

    public static void loadInboxFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new InboxFragment());
    }

    public static void loadInboxDetailFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new InboxDetailFragment());
    }

    /**
     * Opening products also clears the sale and purchase lists through Helper, the same kind of
     * reset that loadHomeFragment performs on the cache directly.
     */
    public static void loadProductFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new ProductsFragment());
        // Each clear call builds its own Helper from the activity; the two calls do not share a
        // Helper instance.
        new Helper(context1).setSaleListsEmpty();
        new Helper(context1).setPurchaseListsEmpty();
    }

    public static void loadAddProductFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new Add_Product());
    }

    public static void loadSingleProductFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new SingleProductFragment());
    }

    public static void loadExpenseHistoryFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new ExpenseHistoryFragment());
    }

    public static void loadPaymentHistoryFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new PaymentHistoryFragment());
    }

    /**
     * The report and report-detail screens are opened without arguments, so a detail screen shows
     * whatever its own code finds in state set before this call.
     */
    public static void loadSaleReportsFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new SaleReportsFragment());
    }

    public static void loadSaleReportsDetailFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new SaleReportDetailFragment());
    }

    public static void loadPurchaseReportsDetailFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new PurchaseReportDetailFragment());
    }

    public static void loadPurchaseReportsFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new PurchaseReportsFragment());
    }

    public static void loadStockReportsFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new StockReportsFragment());
    }

    public static void loadSettingsFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new SettingsFragment());
    }

    /**
     * Coin recharge and redeem screens are opened with no arguments and leave the cache and stack
     * untouched.
     */
    public static void loadCoinRechargeFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new CoinRechargeFragment());
    }

    public static void loadRedeemFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new RedeemFragment());
    }

    public static void loadTrialBalanceFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new TrialBalanceFragment());
    }

    public static void loadContactsFragment(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new ContactsFragment());
    }

    /**
     * The contact id is passed as a long under "selected_contact_id", so the edit screen must read
     * that key with the same type.
     */
    public static void loadContactEditFragment(FragmentActivity context1, long contactId) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        ContactEditFragment contactEditFragment = new ContactEditFragment();
        Bundle data = new Bundle();
        data.putLong("selected_contact_id", contactId);
        contactEditFragment.setArguments(data);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, contactEditFragment);
    }

    /**
     * Opens the about screen in the main container with no arguments, like the plain load methods
     * above it.
     */
    public static void loadAboutApp(FragmentActivity context1) {
        MyFragmentTransactions myFragmentTransactions = new MyFragmentTransactions(context1);
        myFragmentTransactions.ReplaceFragment(R.id.frame_container, new AboutFragment());
    }

}
