/*
 * Splits payment settings into enabled modes, read from this same object, and per-mode option
 * lists, read from its nested paymentModes object.
 */
package com.cashfree.pg.ui.hidden.network.response.models.config;

import com.cashfree.pg.base.logger.CFLoggerService;
import com.cashfree.pg.ui.hidden.network.response.ISerializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentSettings implements ISerializable {

    private EnabledModes enabledModes;
    private PaymentModes paymentModes;

    @Override
    public void fromJSONObject(JSONObject data) {
        try {
            enabledModes = new EnabledModes();
            enabledModes.fromJSONObject(data);

            // If paymentModes is missing, getJSONObject throws before the object is filled. The
            // accessor then returns this object with its empty default lists, not null.
            paymentModes = new PaymentModes();
            paymentModes.fromJSONObject(data.getJSONObject("paymentModes"));
        } catch (JSONException e) {
            CFLoggerService.getInstance().e("PaymentSettings", e.getMessage());
        }
    }

    public EnabledModes getEnabledModes() {
        return enabledModes;
    }

    public PaymentModes getPaymentModes() {
        return paymentModes;
    }


}
