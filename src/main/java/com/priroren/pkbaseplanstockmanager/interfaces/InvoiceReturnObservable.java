package com.priroren.pkbaseplanstockmanager.interfaces;

/**
 * Resume state is reported as one boolean, with no other payload.
 */
public interface InvoiceReturnObservable {
    void onObserverResume(boolean isResumed);
}
