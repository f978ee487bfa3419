/*
 * Base type for payment requests, each supplying a readable description.
 */
package com.cashfree.pg.core.api.base;

public abstract class CFPayment {

    public abstract String getDescription();
}
