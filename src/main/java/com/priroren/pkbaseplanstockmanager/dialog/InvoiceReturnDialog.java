/*
 * Shows the invoice_return_dialog layout with a transparent window background and reports a
 * confirmation to an InvoiceReturnObservable. Tapping the return_invoice_header view calls
 * onObserverResume(true) on the listener, if one is set, and then dismisses the dialog; this class
 * never passes false. The listener is a plain field set through setDialogResumeListner before the
 * user taps, so a fragment recreated by the system starts without one.
 */
package com.priroren.pkbaseplanstockmanager.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.interfaces.InvoiceReturnObservable;

public class InvoiceReturnDialog extends DialogFragment {

    InvoiceReturnObservable dialogResumeListner;
    TextView return_invoice_header;

    public InvoiceReturnObservable getDialogResumeListner() {
        return dialogResumeListner;
    }

    public void setDialogResumeListner(InvoiceReturnObservable dialogResumeListner) {
        this.dialogResumeListner = dialogResumeListner;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.invoice_return_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        return_invoice_header = (TextView) dialog.findViewById(R.id.return_invoice_header);
        return_invoice_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap only closes the dialog, so the caller gets no
                // confirmation.
                if (dialogResumeListner != null) {
                    dialogResumeListner.onObserverResume(true);
                }
                dismiss();
            }
        });
        return dialog;
    }
}
