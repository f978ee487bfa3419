/*
 * Server reply with the user's profile: error flag, wallet balance, requested amount, player name,
 * phone and email; the amounts arrive as strings and need parsing before any arithmetic.
 */
package com.game.games.ui.account;

public class ProfileInfoModel {
    private boolean error;
    private String walletbalance;
    private String requestamount;
    private String playername;
    private String phone;
    private String email;

    public boolean getError() {
        return error;
    }

    public String getWalletbalance() {
        return walletbalance;
    }

    public String getRequestamount() {
        return requestamount;
    }

    public String getPlayername() {
        return playername;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }
}
