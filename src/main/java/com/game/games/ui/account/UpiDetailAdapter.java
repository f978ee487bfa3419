package com.game.games.ui.account;

import android.content.Context;

import java.util.List;

/**
 * Binds the saved UPI ids of one account list; the edit control opens the fragment's UPI dialog.
 */
public class UpiDetailAdapter extends BankDetailAdapter {

    public UpiDetailAdapter(Context context, List<BankDataModel> list, AccountFragment accountFragment) {
        super(context, list, accountFragment);
    }

    /**
     * Returns a constant because the superclass constructor calls it before this object's fields
     * are set.
     */
    @Override
    boolean isUpi() {
        return true;
    }

    @Override
    String detail(BankDataModel upi) {
        // Two lines: the app name, then the UPI id held in accountno.
        return upi.getBankname() + "\n" + upi.getAccountno();
    }

    @Override
    void edit(BankDataModel upi) {
        accountFragment.showAlertDialogPay(upi.getBankslug(), upi.getAccountno(), upi.getBankname());
    }
}
