package com.mynameismidori.currencypicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.List;

/**
 * Replacement for the currency picker: a dialog listing the currencies with their codes and
 * symbols, which tells the listener the one chosen.
 */
public class CurrencyPicker extends DialogFragment {

    private static final String ARG_TITLE = "title";

    private CurrencyPickerListener listener;

    public static CurrencyPicker newInstance(String title) {
        CurrencyPicker picker = new CurrencyPicker();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        picker.setArguments(args);
        return picker;
    }

    public void setListener(CurrencyPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<ExtendedCurrency> currencies = ExtendedCurrency.getAllCurrencies();
        String[] items = new String[currencies.size()];
        for (int i = 0; i < items.length; i++) {
            ExtendedCurrency currency = currencies.get(i);
            items[i] = currency.name + " (" + currency.code + ", " + currency.symbol + ")";
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(ARG_TITLE))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ExtendedCurrency currency = currencies.get(which);
                        // Every currency reports the same map icon here, where the library passes
                        // each currency's own flag drawable.
                        listener.onSelectCurrency(currency.name, currency.code, currency.symbol, ExtendedCurrency.FLAG);
                    }
                })
                .create();
    }
}
