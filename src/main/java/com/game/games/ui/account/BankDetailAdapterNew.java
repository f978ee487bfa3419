/*
 * Reuses BankDetailAdapter's filtering and rows for the withdraw screen, sends edit taps to the
 * given withdraw activity, and passes no fragment.
 */
package com.game.games.ui.account;

import android.content.Context;

import com.game.games.ui.wallet.WithdrawFolderActivity;

import java.util.List;

/**
 * BankDetailAdapter for the withdraw screen: the edit control opens that screen's bank dialog.
 */
public class BankDetailAdapterNew extends BankDetailAdapter {

    private WithdrawFolderActivity activity;

    public BankDetailAdapterNew(Context context, List<BankDataModel> list, WithdrawFolderActivity activity) {
        // The parent reads accountFragment only in edit, which is overridden below, so the null is
        // never used.
        super(context, list, null);
        this.activity = activity;
    }

    @Override
    void edit(BankDataModel bank) {
        activity.showAlertDialogBank(bank.getBankslug(), bank.getBankname(), bank.getAccountno(), bank.getIfsccode(), bank.getBranch());
    }
}
