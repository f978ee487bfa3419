/*
 * Parses the top-level config JSON into order details, payment settings, EMI details and merchant
 * info, and each part fills itself through its own fromJSONObject. GET creates an instance and
 * parses it in one call. A JSONException is logged rather than thrown, so callers get an object
 * back even when a key is missing, though some parts may then be null or unfilled.
 */
package com.cashfree.pg.ui.hidden.network.response.models;

import com.cashfree.pg.base.logger.CFLoggerService;
import com.cashfree.pg.ui.hidden.network.response.ISerializable;
import com.cashfree.pg.ui.hidden.network.response.models.config.EmiDetails;
import com.cashfree.pg.ui.hidden.network.response.models.config.MerchantInfo;
import com.cashfree.pg.ui.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.ui.hidden.network.response.models.config.PaymentSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigResponse implements ISerializable {

    private OrderDetails orderDetails;
    private PaymentSettings paymentSettings;
    private EmiDetails emiDetails;
    private MerchantInfo merchantInfo;

    public static ConfigResponse GET(JSONObject data) {
        ConfigResponse configResponse = new ConfigResponse();
        configResponse.fromJSONObject(data);
        return configResponse;
    }

    @Override
    public void fromJSONObject(JSONObject data) {
        try {
            // Parts are built in a fixed order, and the first missing or non-object key throws out
            // of the block. Parts assigned before it keep their values, the part being filled
            // stays empty, and later parts stay null.
            orderDetails = new OrderDetails();
            orderDetails.fromJSONObject(data.getJSONObject("orderDetails"));
            paymentSettings = new PaymentSettings();
            paymentSettings.fromJSONObject(data.getJSONObject("paymentSettings"));
            emiDetails = new EmiDetails();
            // EMI details read from the whole top-level object rather than from a nested key.
            emiDetails.fromJSONObject(data);
            merchantInfo = new MerchantInfo();
            merchantInfo.fromJSONObject(data.getJSONObject("merchantInfo"));
        } catch (JSONException e) {
            CFLoggerService.getInstance().e("ConfigResponse", e.getMessage());
        }
    }

    public OrderDetails getOrderDetails() {
        return orderDetails;
    }

    public PaymentSettings getPaymentSettings() {
        return paymentSettings;
    }

    public EmiDetails getEmiDetails() {
        return emiDetails;
    }

    public MerchantInfo getMerchantInfo() {
        return merchantInfo;
    }
}
