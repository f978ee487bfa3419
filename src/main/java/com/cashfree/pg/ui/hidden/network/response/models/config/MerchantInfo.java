/*
 * Reads the merchant name and logo from a config response object.
 */
package com.cashfree.pg.ui.hidden.network.response.models.config;

import com.cashfree.pg.ui.hidden.network.response.ISerializable;

import org.json.JSONObject;

public class MerchantInfo implements ISerializable {

    private String merchantName;
    private String merchantLogo;

    @Override
    public void fromJSONObject(JSONObject data) {
        // optString gives "" for a missing key, so these fields are never null after parsing.
        merchantName = data.optString("merchantName");
        merchantLogo = data.optString("merchantLogo");
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }
}
