/*
 * Parses the EMI bank list into PaymentOption objects, each filled by its own fromJSONObject. They
 * are kept in a list that only grows.
 */
package com.cashfree.pg.ui.hidden.network.response.models.config;

import com.cashfree.pg.base.logger.CFLoggerService;
import com.cashfree.pg.ui.hidden.network.response.ISerializable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The EMI banks, read from the top-level "emiOptions" list of the whole config response. A missing
 * list gives an empty one.
 */
public class EmiDetails implements ISerializable {

    private final ArrayList<PaymentOption> emiOptions = new ArrayList<>();

    /**
     * Adds to the existing list instead of replacing it, so calling this twice doubles the
     * entries.
     */
    @Override
    public void fromJSONObject(JSONObject data) {
        JSONArray jsonArray = data.optJSONArray("emiOptions");
        if (jsonArray == null) {
            return;
        }
        try {
            for (int index = 0; index < jsonArray.length(); index++) {
                PaymentOption paymentOption = new PaymentOption();
                paymentOption.fromJSONObject(jsonArray.getJSONObject(index));
                emiOptions.add(paymentOption);
            }
        } catch (JSONException e) {
            CFLoggerService.getInstance().e("EmiDetails", e.getMessage());
        }
    }

    public ArrayList<PaymentOption> getEmiOptions() {
        return emiOptions;
    }
}
