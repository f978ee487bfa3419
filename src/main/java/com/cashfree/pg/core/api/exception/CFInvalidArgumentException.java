/*
 * Signals missing or invalid input; CFError.getException creates these.
 */
package com.cashfree.pg.core.api.exception;

public class CFInvalidArgumentException extends CFException {

    public CFInvalidArgumentException(String message) {
        super(message);
    }
}
