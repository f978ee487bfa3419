package com.game.games.ui.account;

import android.content.Context;

import com.game.games.ui.wallet.WithdrawFolderActivity;

import java.util.List;

/**
 * UpiDetailAdapter for the withdraw screen: the edit control opens that screen's UPI dialog.
 */
public class UpiDetailAdapterNew extends UpiDetailAdapter {

    private WithdrawFolderActivity activity;

    public UpiDetailAdapterNew(Context context, List<BankDataModel> list, WithdrawFolderActivity activity) {
        // The fragment is null here. edit() below, the only method that reads it, is overridden.
        super(context, list, null);
        this.activity = activity;
    }

    @Override
    void edit(BankDataModel upi) {
        activity.showAlertDialogPay(upi.getBankslug(), upi.getAccountno(), upi.getBankname());
    }
}
