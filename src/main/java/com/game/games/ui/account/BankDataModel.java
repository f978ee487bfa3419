/*
 * One saved payout account from the server: key, bank name, account number, IFSC code and branch,
 * all as strings; UPI entries reuse bankname and accountno.
 */
package com.game.games.ui.account;

public class BankDataModel {
    private String bankslug;
    private String bankname;
    private String accountno;
    private String ifsccode;
    private String branch;

    public String getBankslug() {
        return bankslug;
    }

    public String getBankname() {
        return bankname;
    }

    public String getAccountno() {
        return accountno;
    }

    public String getIfsccode() {
        return ifsccode;
    }

    public String getBranch() {
        return branch;
    }
}
