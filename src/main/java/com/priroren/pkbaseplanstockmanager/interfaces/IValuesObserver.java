/*
 * Single no-argument callback, so a product tap carries no data to the observer.
 */
package com.priroren.pkbaseplanstockmanager.interfaces;

public interface IValuesObserver {
    public void onProductClick();
}
