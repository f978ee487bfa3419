/*
 * Payment methods a checkout can run, such as UPI collect.
 */
package com.cashfree.pg.core.api.state;

public enum PaymentMode {
    UPI_INTENT,
    UPI_COLLECT,
    NET_BANKING,
    WALLET,
    PAY_LATER,
    CARD
}
