/*
 * Reads the order id and amount from a config response object.
 */
package com.cashfree.pg.ui.hidden.network.response.models.config;

import com.cashfree.pg.ui.hidden.network.response.ISerializable;

import org.json.JSONObject;

public class OrderDetails implements ISerializable {

    private String orderId;
    private String orderAmount;

    @Override
    public void fromJSONObject(JSONObject data) {
        orderId = data.optString("orderId");
        // The amount is kept as text, so a number such as 100.5 comes back as "100.5".
        orderAmount = data.optString("orderAmount");
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }
}
