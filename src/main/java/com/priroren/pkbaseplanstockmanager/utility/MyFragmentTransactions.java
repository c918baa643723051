/*
 * Runs support-library fragment transactions against the activity given at construction. Four
 * entry points differ in side effects: adding, plain replacing, replacing with a back stack entry,
 * and a tracked replace. The tracked replace also clears the settings flag on ParentController's
 * controller and pushes the fragment onto the shared fragment stack. For PurchaseNewestFragment it
 * also resets the cached purchase and sales lists. Each commit() schedules the transaction, so the
 * fragment is attached after the call returns, not during it.
 */
package com.priroren.pkbaseplanstockmanager.utility;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.priroren.pkbaseplanstockmanager.database.PurchaseTable;
import com.priroren.pkbaseplanstockmanager.database.SalesTable;
import com.priroren.pkbaseplanstockmanager.fragments.ledger.LedgerFragment;
import com.priroren.pkbaseplanstockmanager.fragments.purchase.PurchaseNewestFragment;

import java.util.ArrayList;
import java.util.List;

public class MyFragmentTransactions {
    /**
     * Every method takes its FragmentManager from this activity.
     */
    private FragmentActivity context;


    public MyFragmentTransactions(FragmentActivity context) {
        this.context = context;
    }

    /**
     * add() keeps any fragments already in the container, so several can stack in the same view.
     */
    public void AddFragment(int containerId, Fragment fragment) {
        FragmentManager fragmentManager = context.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(containerId, fragment);
        fragmentTransaction.commit();
    }


    public void ReplaceFragment(int containerId, Fragment fragment) {
        // Cleared before each tracked replace, so a value set on the settings screen lasts only
        // until the next tracked navigation.
        ParentController.controller.setFromSettings(false);
        FragmentManager fragmentManager = context.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(containerId, fragment);
        fragmentTransaction.commit();

        // track every fragment except the ledger
        if (!(fragment instanceof LedgerFragment)) {
            // The list is taken from the shared tracker, the new fragment is added, and the list
            // is handed back, so later code sees the new fragment at the end.
            List<Fragment> list = ParentController.fragmentController.getFragmentStack();
            list.add(fragment);
            ParentController.fragmentController.setFragmentStack(list);
        }
        if (fragment instanceof PurchaseNewestFragment) {

            // Opening PurchaseNewestFragment swaps the cached purchase and sales lists for new
            // empty lists, so it starts with no cached rows, and paid in cash as its radio shows.
            ParentController.cacheData.setPurchaseTableList(new ArrayList<PurchaseTable>());
            ParentController.cacheData.setSalesTableList(new ArrayList<SalesTable>());
            ParentController.controller.setPurchaseLittleMorePaymentMethod("Cash");
        }
    }

    /**
     * Replaces without touching ParentController, so the fragment is not recorded and no cache is
     * reset.
     */
    public void JustReplaceFragment(int containerId, Fragment fragment) {
        FragmentManager fragmentManager = context.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(containerId, fragment);
        fragmentTransaction.commit();
    }


    /**
     * addToBackStack(null) records an unnamed entry, so the Back button undoes this replace and
     * shows the previous fragment again.
     */
    public void ReplaceAndBackStackFragment(int containerId, Fragment fragment) {
        FragmentManager fragmentManager = context.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(containerId, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
