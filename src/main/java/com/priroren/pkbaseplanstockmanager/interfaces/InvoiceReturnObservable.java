package com.priroren.pkbaseplanstockmanager.interfaces;

/**
 * The confirmation is reported as one boolean, with no other payload.
 */
public interface InvoiceReturnObservable {
    void onObserverResume(boolean confirmed);
}
