/*
 * Holds the option lists for the net banking, wallet, PayPal and pay-later modes. Each list is
 * read from a key spelled exactly like its TransactionPaymentModes constant. Every list starts
 * empty and is replaced by a non-null list in fromJSONObject, so readers can iterate without null
 * checks.
 */
package com.cashfree.pg.ui.hidden.network.response.models.config;

import com.cashfree.pg.base.logger.CFLoggerService;
import com.cashfree.pg.ui.hidden.network.response.ISerializable;
import com.cashfree.pg.ui.hidden.utils.TransactionPaymentModes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentModes implements ISerializable {

    private ArrayList<PaymentOption> netBanking = new ArrayList<>();
    private ArrayList<PaymentOption> wallet = new ArrayList<>();
    private ArrayList<PaymentOption> paypal = new ArrayList<>();
    private ArrayList<PaymentOption> payLater = new ArrayList<>();

    @Override
    public void fromJSONObject(JSONObject data) {
        netBanking = getPaymentOptionList(TransactionPaymentModes.NET_BANKING, data);
        wallet = getPaymentOptionList(TransactionPaymentModes.Wallet, data);
        paypal = getPaymentOptionList(TransactionPaymentModes.Paypal, data);
        payLater = getPaymentOptionList(TransactionPaymentModes.PAY_LATER, data);
    }

    /**
     * Returns an empty list when the key holds JSON null, or when the key is missing, in which
     * case data.get throws and the error is logged. If one element fails to parse, the options
     * read before it are kept and the rest are dropped.
     */
    private ArrayList<PaymentOption> getPaymentOptionList(TransactionPaymentModes paymentModeKey, JSONObject data) {
        ArrayList<PaymentOption> arrayList = new ArrayList<>();

        try {
            // The key is the constant's name() as written, so mixed-case constants such as Wallet
            // and Paypal expect keys in that same case.
            if (data.get(paymentModeKey.name()) == JSONObject.NULL) {
                return arrayList;
            }

            JSONArray jsonArray = data.getJSONArray(paymentModeKey.name());
            for (int index = 0; index < jsonArray.length(); index++) {
                PaymentOption paymentOption = new PaymentOption();
                paymentOption.fromJSONObject(jsonArray.getJSONObject(index));
                arrayList.add(paymentOption);
            }
        } catch (JSONException e) {
            CFLoggerService.getInstance().e("PaymentModes", e.getMessage());
        }

        return arrayList;
    }

    public ArrayList<PaymentOption> getNetBanking() {
        return netBanking;
    }

    public ArrayList<PaymentOption> getWallet() {
        return wallet;
    }

    public ArrayList<PaymentOption> getPaypal() {
        return paypal;
    }

    public ArrayList<PaymentOption> getPayLater() {
        return payLater;
    }
}
