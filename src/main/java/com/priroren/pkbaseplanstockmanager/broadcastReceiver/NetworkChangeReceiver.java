package com.priroren.pkbaseplanstockmanager.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Observable;

/**
 * Receives connectivity changes and tells the observers of getObservable() about each one.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private static final NetworkObservable observable = new NetworkObservable();

    public static Observable getObservable() {
        return observable;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        observable.networkChanged();
    }

    /**
     * Observable.setChanged is protected, so the receiver marks the change through this subclass.
     */
    private static class NetworkObservable extends Observable {

        void networkChanged() {
            setChanged();
            notifyObservers();
        }
    }
}
