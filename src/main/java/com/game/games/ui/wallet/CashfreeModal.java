/*
 * Server reply for a Cashfree payment order: error flag, order id and token, amount, order status
 * and Cashfree's own order id, all strings except the flag.
 */
package com.game.games.ui.wallet;

public class CashfreeModal {
    private boolean error;
    private String order_id;
    private String order_token;
    private String amount;
    private String order_status;
    private String cf_order_id;

    public boolean getError() {
        return error;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_token() {
        return order_token;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getCf_order_id() {
        return cf_order_id;
    }
}
