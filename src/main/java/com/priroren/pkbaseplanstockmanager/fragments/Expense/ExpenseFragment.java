/*
 * Lets the user pick how an expense is paid and records that choice as the payment method in the
 * shared ParentController.controller. Choosing Bank queries chart-of-account rows whose
 * account_type is "Bank". It then either shows a no-banks panel or fills a radio group with one
 * button per bank account, and checking a button stores that account's head. Choosing Cash hides
 * both bank panels and stores "Cash" again. Resume is handed to ExpenseHelper, and the keyboard is
 * hidden when the view is torn down.
 */
package com.priroren.pkbaseplanstockmanager.fragments.Expense;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.helpers.ExpenseHelper;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.List;

public class ExpenseFragment extends Fragment {
    LinearLayout linear_no_banks, linear_bank_list;
    RadioButton radio_expense_cash, radio_expense_bank;
    RadioGroup radio_dynamic_banks;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.expense_fragment, container,
                false);

        linear_no_banks = (LinearLayout) view.findViewById(R.id.linear_no_banks);
        linear_bank_list = (LinearLayout) view.findViewById(R.id.linear_bank_list);
        radio_expense_cash = (RadioButton) view.findViewById(R.id.radio_expense_cash);
        radio_expense_bank = (RadioButton) view.findViewById(R.id.radio_expense_bank);
        radio_dynamic_banks = (RadioGroup) view.findViewById(R.id.radio_dynamic_banks);
        // The form opens with Cash checked, so an earlier visit's bank is not used unseen.
        ParentController.controller.setExpensePaymentMethod("Cash");

        radio_expense_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String where = "account_type = ? ";
                String[] parameters = {"Bank"};
              List<ChartOfAccountTable> accountsList = ChartOfAccountTable.find(ChartOfAccountTable.class, where, parameters);

                // With no bank accounts the no-banks panel is shown and the stored payment method
                // is left as it was, so an earlier "Cash" stays in effect.
                if (accountsList.isEmpty()) {
                    linear_no_banks.setVisibility(View.VISIBLE);
                    linear_bank_list.setVisibility(View.GONE);
                } else {
                    // The group is rebuilt on every Bank click, and the method is blanked to "" so
                    // that no bank is recorded until a specific bank button is checked.
                    addRadioBanks(getActivity(), radio_dynamic_banks);
                    ParentController.controller.setExpensePaymentMethod("");
                    linear_no_banks.setVisibility(View.GONE);
                    linear_bank_list.setVisibility(View.VISIBLE);
                }
            }
        });

        radio_expense_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_no_banks.setVisibility(View.GONE);
                linear_bank_list.setVisibility(View.GONE);

                ParentController.controller.setExpensePaymentMethod("Cash");
            }
        });
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        ExpenseHelper.onExpenseResume(getActivity());
    }


    /**
     * Rebuilds radioGroup from the current Bank accounts. Old buttons are removed first so that
     * repeated calls don't stack duplicates. Each button's id is its index in bankAccountsList, so
     * the checked id maps straight back to the list: with accounts A and B, checking B gives
     * checkedId 1 and stores B's account head as the payment method.
     */
    public static void addRadioBanks(FragmentActivity activity, RadioGroup radioGroup)
    {
        String where = "account_type = ?";
        String[] parameters = {"Bank"};
        final List<ChartOfAccountTable> bankAccountsList = ChartOfAccountTable.find(ChartOfAccountTable.class, where, parameters);

        radioGroup.removeAllViews();
        for (int i=0; i<bankAccountsList.size(); i++){
            RadioButton radioButton = new RadioButton(activity);
            radioButton.setId(i);
            radioButton.setText(bankAccountsList.get(i).getAccount_head());
            radioGroup.addView(radioButton);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                    ParentController.controller.setExpensePaymentMethod(bankAccountsList.get(checkedId).getAccount_head());
            }
        });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        new Helper(getActivity()).HideKeyboard();
    }
}
