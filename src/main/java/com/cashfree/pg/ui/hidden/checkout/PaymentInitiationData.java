/*
 * Carries the payment mode chosen at checkout plus the image used to depict it, given as Base64
 * raw data, a URL or a drawable resource id. It converts itself to a string map, to JSON and back.
 * toJSON and fromJSONObject mirror each other: the resource id is written as a decimal string and
 * read back with Integer.parseInt. A NET_BANKING instance with defaults therefore becomes
 * {"paymentMode":"NET_BANKING","imageRawData":"","imageURL":"","imageResource":"0"}. A null mode
 * or null string field is left out of both outputs.
 */
package com.cashfree.pg.ui.hidden.checkout;

import com.cashfree.pg.base.IConversion;
import com.cashfree.pg.base.logger.CFLoggerService;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.ui.hidden.network.response.ISerializable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentInitiationData implements IConversion, ISerializable {

    private PaymentMode paymentMode;
    /**
     * Defaults are non-null, so these keys appear in both outputs unless a setter stores null.
     */
    private String imageRawData = "";
    private String imageURL = "";
    private int imageResource = 0;

    public PaymentInitiationData(PaymentMode paymentMode) {
        this.paymentMode = paymentMode;
    }

    public PaymentMode getPaymentMode() {
        return paymentMode;
    }

    public String getImageRawData() {
        return imageRawData;
    }

    public void setImageRawData(String imageRawData) {
        this.imageRawData = imageRawData;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        if(paymentMode != null) map.put("paymentMode", paymentMode.name());
        if(imageRawData != null) map.put("imageRawData", imageRawData);
        if(imageURL != null) map.put("imageURL", imageURL);
        map.put("imageResource", String.valueOf(imageResource));
        return map;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            if(paymentMode != null) json.put("paymentMode", paymentMode.name());
            if(imageRawData != null) json.put("imageRawData", imageRawData);
            if(imageURL != null) json.put("imageURL", imageURL);
            json.put("imageResource", String.valueOf(imageResource));
        } catch (Exception e) {
            CFLoggerService.getInstance().d(PaymentInitiationData.class.getSimpleName(), e.getMessage());
        }
        return json;
    }

    @Override
    public void fromJSONObject(JSONObject jsonObject) {
        // Keys missing from the input leave the current field values in place; on a JSONException,
        // fields read before it keep their new values.
        try {
            if (jsonObject.has("paymentMode"))
                paymentMode = PaymentMode.valueOf(jsonObject.getString("paymentMode"));

            if (jsonObject.has("imageRawData"))
                imageRawData = jsonObject.getString("imageRawData");

            if (jsonObject.has("imageURL"))
                imageURL = jsonObject.getString("imageURL");

            if (jsonObject.has("imageResource"))
                imageResource = Integer.parseInt(jsonObject.getString("imageResource"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
