/*
 * Shared singleton that forwards debug and error messages to Android's Log.
 */
package com.cashfree.pg.base.logger;

import android.util.Log;

public class CFLoggerService {

    private static final CFLoggerService INSTANCE = new CFLoggerService();

    public static CFLoggerService getInstance() {
        return INSTANCE;
    }

    public void d(String tag, String message) {
        // String.valueOf passes a null message on as the text "null" instead of null.
        Log.d(tag, String.valueOf(message));
    }

    public void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
