/*
 * Shows the deletion_dialog layout with a transparent window background and reports a confirmation
 * to a SupplierDeletionListener. Tapping the header view calls onDeletionResume(true) on the
 * listener, if one is set, and then dismisses the dialog; this class never passes false. The
 * listener is held in a plain field set through setDialogResumeListner, so it must be set before
 * the user taps, and a fragment recreated by the system starts with it null.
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
import com.priroren.pkbaseplanstockmanager.interfaces.SupplierDeletionListener;

public class DeletionDialog extends DialogFragment {
    TextView header;
    SupplierDeletionListener dialogResumeListner;

    public SupplierDeletionListener getDialogResumeListner() {
        return dialogResumeListner;
    }

    public void setDialogResumeListner(SupplierDeletionListener dialogResumeListner) {
        this.dialogResumeListner = dialogResumeListner;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.deletion_dialog);
        // A transparent window background lets the layout's own shape and corners show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        header = (TextView) dialog.findViewById(R.id.header);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the dialog be shown without a listener; the tap then only
                // closes it.
                if (dialogResumeListner != null) {
                    dialogResumeListner.onDeletionResume(true);
                }
                dismiss();
            }
        });
        return dialog;
    }
}
