package com.cashfree.pg.ui.hidden.network.response.models.config;

import com.cashfree.pg.ui.hidden.network.response.ISerializable;

import org.json.JSONObject;

/**
 * One bank, wallet or lender of a payment mode: its name and the URL of its logo.
 */
public class PaymentOption implements ISerializable {

    private String name;
    private String imageUrl;

    @Override
    public void fromJSONObject(JSONObject data) {
        // A missing key gives "", not null. An empty imageUrl is passed on unchecked.
        name = data.optString("name");
        imageUrl = data.optString("imageUrl");
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
