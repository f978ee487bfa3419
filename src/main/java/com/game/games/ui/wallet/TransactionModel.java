/*
 * Server reply listing wallet statement entries, with an error flag beside the list.
 */
package com.game.games.ui.wallet;

import java.util.List;

public class TransactionModel {
    private boolean error;
    private List<TransactionDataModel> data;

    public boolean getError() {
        return error;
    }

    public List<TransactionDataModel> getData() {
        return data;
    }
}
