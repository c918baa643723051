/*
 * Lets the user pick a date range, either one of four presets or Custom, and passes the label with
 * the from and to dates to an IntervalDialogObserver. onCreate reads the starting label and dates
 * from the arguments, onCreateDialog builds the views and wires the listeners, and onResume moves
 * the spinner to the saved label; for a preset, the spinner's selection listener then fills both
 * date fields. Tapping either date opens a date picker and switches the spinner to Custom, and
 * Done checks the order of the dates before reporting. onPause copies the shown dates back into
 * the fields that onResume restores from.
 */
package com.priroren.pkbaseplanstockmanager.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.helpers.HomeGraphHelper;
import com.priroren.pkbaseplanstockmanager.interfaces.IntervalDialogObserver;
import com.priroren.pkbaseplanstockmanager.utility.Helper;

public class IntervalDialog extends DialogFragment {
    /**
     * Receives the chosen interval when Done passes the date check; may stay null, in which case
     * Done just closes the dialog.
     */
    IntervalDialogObserver observer;

    public IntervalDialogObserver getObserver() {
        return observer;
    }

    public void setObserver(IntervalDialogObserver observer) {
        this.observer = observer;
    }

    TextView tv_interval_heading, tv_interval_from_date, tv_interval_to_date;
    LinearLayout layout_interval_cancel;
    Spinner spin_interval;
    Button btn_interval_cancel, btn_interval_done;

    /**
     * Starts as the first preset; onCreate replaces it with the interval_label argument when
     * given, and the spinner listener updates it on each selection.
     */
    String selected_interval_label = "Today";
    /**
     * from_date and to_date hold dates in the same abbreviated form the text views show; onResume
     * writes them to the views only when the label is Custom.
     */
    String from_date = "";
    String to_date = "";
    /**
     * Order matters: spinner positions are the numbers tested in onItemSelected, and Custom must
     * stay last because the code reaches it through intervals.length - 1.
     */
    String[] intervals = {"Today", "Yesterday", "Last 7 days", "Last 30 days", "Custom"};


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the dialog must be created with an
        // arguments Bundle, even an empty one; a missing key keeps the default.
        if (getArguments().getString("interval_label") != null) {
            selected_interval_label = getArguments().getString("interval_label");
        }
        if (getArguments().getString("from_date") != null) {
            from_date = getArguments().getString("from_date");
        }
        if (getArguments().getString("to_date") != null) {
            to_date = getArguments().getString("to_date");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.interval_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        tv_interval_heading = (TextView) dialog.findViewById(R.id.tv_interval_heading);
        tv_interval_from_date = (TextView) dialog.findViewById(R.id.tv_interval_from_date);
        tv_interval_to_date = (TextView) dialog.findViewById(R.id.tv_interval_to_date);
        layout_interval_cancel = (LinearLayout) dialog.findViewById(R.id.layout_interval_cancel);
        spin_interval = (Spinner) dialog.findViewById(R.id.spin_interval);
        btn_interval_cancel = (Button) dialog.findViewById(R.id.btn_interval_cancel);
        btn_interval_done = (Button) dialog.findViewById(R.id.btn_interval_done);
        // The adapter shows the intervals array as it is, so spinner position i always stands for
        // intervals[i].
        ArrayAdapter intervalAdapter = new ArrayAdapter(getActivity(), R.layout.my_simple_layout_onboard, intervals);
        spin_interval.setAdapter(intervalAdapter);

        tv_interval_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a date by hand makes the range custom, so the spinner moves to the last
                // entry; the listener changes no dates for that position, so the picked date
                // stays.
                Helper.showAbbreviatedDatePickerDialog(getActivity(), tv_interval_from_date);
                spin_interval.setSelection(intervals.length - 1);

            }
        });

        tv_interval_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.showAbbreviatedDatePickerDialog(getActivity(), tv_interval_to_date);
                spin_interval.setSelection(intervals.length - 1);
            }
        });

        // Both the cancel button and the surrounding layout close the dialog without calling the
        // observer.
        btn_interval_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        layout_interval_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btn_interval_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Both texts are converted from the abbreviated display form to the slash form
                // before comparing; a result of 1 blocks the report with a toast, and any other
                // result lets it through.
                if (Helper.compareStringDates(Helper.getSlashFormattedDate(tv_interval_from_date.getText().toString()), Helper.getSlashFormattedDate(tv_interval_to_date.getText().toString())) == 1) {
                    Toast.makeText(getActivity(), "Error in dates", Toast.LENGTH_SHORT).show();
                } else {

                    if (observer != null) {
                        // The dates go out as shown text, in the abbreviated form, not the slash
                        // form used for the check.
                        observer.onIntervalReceived(selected_interval_label, tv_interval_from_date.getText().toString(), tv_interval_to_date.getText().toString());
                    }
                    dismiss();
                }
            }
        });

        spin_interval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The label follows every selection, including the one onResume makes, so Done
                // reports the label matching the spinner.
                selected_interval_label = intervals[position];

                // Positions 0 and 1 set the same day for both ends. Positions 2 and 3 start at
                // offset -6 or -29 from the device date and always end on the device date, both
                // ends counted, so 7 or 30 days. Custom (position 4) changes nothing.
                if (position == 0) {
                    tv_interval_from_date.setText(Helper.getAbbreviatedDate(Helper.getDeviceDate()));
                    tv_interval_to_date.setText(Helper.getAbbreviatedDate(Helper.getDeviceDate()));
                } else if (position == 1) {
                    String tempDate = HomeGraphHelper.getCalculatedDate(-1);
                    tv_interval_from_date.setText(Helper.getAbbreviatedDate(tempDate));
                    tv_interval_to_date.setText(Helper.getAbbreviatedDate(tempDate));
                } else if (position == 2) {
                    String tempDate = HomeGraphHelper.getCalculatedDate(-6);
                    tv_interval_from_date.setText(Helper.getAbbreviatedDate(tempDate));
                    tv_interval_to_date.setText(Helper.getAbbreviatedDate(Helper.getDeviceDate()));
                } else if (position == 3) {
                    String tempDate = HomeGraphHelper.getCalculatedDate(-29);
                    tv_interval_from_date.setText(Helper.getAbbreviatedDate(tempDate));
                    tv_interval_to_date.setText(Helper.getAbbreviatedDate(Helper.getDeviceDate()));

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        return dialog;
    }


    @Override
    public void onResume() {
        super.onResume();

        // i is declared outside the loop so that afterwards it holds the matched index, or
        // intervals.length when no label matched.
        int i = 0;
        for (i = 0; i < intervals.length; i++) {
            if (selected_interval_label.equalsIgnoreCase(intervals[i])) {
                break;
            }
        }
        // Unknown label: leave the spinner as it is
        if (i >= intervals.length) {
            return;
        }
        // Custom interval: restore the dates passed in the arguments, or those shown at the last
        // pause
        if (i == intervals.length - 1) {
            tv_interval_from_date.setText(from_date);
            tv_interval_to_date.setText(to_date);

        }

        // For a preset, the selection listener refills both dates; for Custom it does nothing, so
        // the dates written just above stay in place.
        spin_interval.setSelection(i);

    }

    /**
     * Keeps the shown dates, so that onResume restores the Custom dates the user picked and not
     * those passed in the arguments.
     */
    @Override
    public void onPause() {
        super.onPause();
        from_date = tv_interval_from_date.getText().toString();
        to_date = tv_interval_to_date.getText().toString();
    }
}
