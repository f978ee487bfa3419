/*
 * Server reply listing saved accounts, bank and UPI alike, with an error flag.
 */
package com.game.games.ui.account;

import java.util.List;

public class BankModel {
    private boolean error;
    private List<BankDataModel> data;

    public boolean getError() {
        return error;
    }

    public List<BankDataModel> getData() {
        return data;
    }
}
