package com.cashfree.pg.core.api.utils;

import org.json.JSONObject;

/**
 * Why a payment did not complete, in the shape of a failed order response (code and message).
 */
public class CFErrorResponse {

    private final String code;
    private final String message;

    public CFErrorResponse(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * optString turns a missing key into "", so code and message are never null through this
     * constructor.
     */
    public CFErrorResponse(JSONObject response) {
        this(response.optString("code"), response.optString("message"));
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
