/*
 * Builds a new failure response for an expired order, shaped like a transaction result. Its status
 * is the FAILED state's name, and it carries a fixed message, code and type.
 */
package com.cashfree.pg.ui.hidden.utils;

import com.cashfree.pg.core.api.state.TxnState;

import org.json.JSONException;
import org.json.JSONObject;

public class CFUtil {
    public static JSONObject getExpiredResponse() {
        JSONObject failedOrderResponse = new JSONObject();
        try {
            failedOrderResponse.put("status", TxnState.FAILED.name());
            failedOrderResponse.put("message", "order is no longer active");
            failedOrderResponse.put("code", "order_expired");
            failedOrderResponse.put("type", "request_failed");
        } catch (JSONException ignored) {
        }

        return failedOrderResponse;
    }
}
