/*
 * One wallet statement entry from the server: type, amount, date and status, all kept as display
 * strings.
 */
package com.game.games.ui.wallet;

public class TransactionDataModel {
    private String type;
    private String amount;
    private String date;
    private String status;

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }
}
