package com.cashfree.pg.ui.hidden.utils;

/**
 * Payment mode names as a config response spells them (the constant name is the JSON string).
 */
public enum TransactionPaymentModes {
    UPI,
    DEBIT_CARD,
    CREDIT_CARD,
    PREPAID_CARD,
    CORPORATE_CREDIT_CARD,
    CREDIT_CARD_EMI,
    DEBIT_CARD_EMI,
    /**
     * Wallet and Paypal keep this exact case, because name() must match the JSON string.
     */
    Wallet,
    NET_BANKING,
    Paypal,
    PAY_LATER
}
