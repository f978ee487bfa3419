/*
 * Input errors as enum constants, each turned into a fresh exception on demand.
 */
package com.cashfree.pg.core.api.utils;

import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;

public enum CFError {
    SESSION_OBJECT_MISSING("session object is missing"),
    ENVIRONMENT_MISSING("environment is missing"),
    ORDER_ID_MISSING("order id is missing"),
    ORDER_TOKEN_MISSING("order token is missing"),
    CALLBACK_MISSING("checkout callback is not set");

    private final String message;

    CFError(String message) {
        this.message = message;
    }

    /**
     * Builds a new exception on every call, with a message such as "ORDER_ID_MISSING : order id is
     * missing".
     */
    public CFInvalidArgumentException getException() {
        return new CFInvalidArgumentException(name() + " : " + message);
    }
}
