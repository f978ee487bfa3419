/*
 * Transaction state values; FAILED is the only one defined.
 */
package com.cashfree.pg.core.api.state;

public enum TxnState {
    FAILED
}
