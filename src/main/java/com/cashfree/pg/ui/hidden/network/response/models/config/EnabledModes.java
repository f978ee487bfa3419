/*
 * Reads the enabled payment mode names from the config and turns them into the set of payment
 * components the UI offers. Until fromJSONObject runs, the list is an empty immutable default, so
 * getEnabledModes returns an empty list and the conversion returns an empty set.
 * enabledModesToCFUIPaymentModes folds the finer transaction modes into coarser UI modes, for
 * example four card kinds into one.
 */
package com.cashfree.pg.ui.hidden.network.response.models.config;

import com.cashfree.pg.base.logger.CFLoggerService;
import com.cashfree.pg.ui.api.CFPaymentComponent;
import com.cashfree.pg.ui.hidden.network.response.ISerializable;
import com.cashfree.pg.ui.hidden.utils.TransactionPaymentModes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnabledModes implements ISerializable {
    private List<TransactionPaymentModes> enabledModes = Collections.emptyList();

    @Override
    public void fromJSONObject(JSONObject data) {
        // A fresh mutable list is assigned first. A missing or malformed array then leaves it
        // empty, or holding only the names read before the failure, and earlier data is not kept.
        enabledModes = new ArrayList<>();
        try {
            JSONArray jsonArray = data.getJSONArray("enabledModes");
            for (int index = 0; index < jsonArray.length(); index++) {
                try {
                    enabledModes.add(
                            TransactionPaymentModes.valueOf(jsonArray.getString(index))
                    );
                } catch (IllegalArgumentException e) {
                    // A mode that is not a constant, such as a newly added one, is skipped.
                }
            }
        } catch (JSONException e) {
            CFLoggerService.getInstance().e("EnabledModes", e.getMessage());
        }
    }

    public List<TransactionPaymentModes> getEnabledModes() {
        return enabledModes;
    }

    /**
     * Builds a new set on each call, so duplicates in the list collapse. Example: [UPI,
     * CREDIT_CARD, DEBIT_CARD, DEBIT_CARD_EMI] gives {UPI, CARD, EMI}. A mode with no branch below
     * adds nothing.
     */
    public HashSet<CFPaymentComponent.CFPaymentModes> enabledModesToCFUIPaymentModes(){
        HashSet<CFPaymentComponent.CFPaymentModes> enabledPaymentModes =
                new HashSet<>();

        if (enabledModes.contains(TransactionPaymentModes.UPI)) {
            enabledPaymentModes.add(CFPaymentComponent.CFPaymentModes.UPI);
        }

        // Any one of the four card kinds is enough to offer the single CARD component.
        if (enabledModes.contains(TransactionPaymentModes.DEBIT_CARD) || enabledModes.contains(TransactionPaymentModes.CREDIT_CARD) || enabledModes.contains(TransactionPaymentModes.PREPAID_CARD) || enabledModes.contains(TransactionPaymentModes.CORPORATE_CREDIT_CARD)) {
            enabledPaymentModes.add(CFPaymentComponent.CFPaymentModes.CARD);
        }

        // Either EMI kind, credit or debit, enables the one EMI component.
        if (enabledModes.contains(TransactionPaymentModes.CREDIT_CARD_EMI) || enabledModes.contains(TransactionPaymentModes.DEBIT_CARD_EMI)) {
            enabledPaymentModes.add(CFPaymentComponent.CFPaymentModes.EMI);
        }

        if (enabledModes.contains(TransactionPaymentModes.Wallet)) {
            enabledPaymentModes.add(CFPaymentComponent.CFPaymentModes.WALLET);
        }

        if (enabledModes.contains(TransactionPaymentModes.NET_BANKING)) {
            enabledPaymentModes.add(CFPaymentComponent.CFPaymentModes.NB);
        }

        if (enabledModes.contains(TransactionPaymentModes.Paypal)) {
            enabledPaymentModes.add(CFPaymentComponent.CFPaymentModes.PAYPAL);
        }

        if (enabledModes.contains(TransactionPaymentModes.PAY_LATER)) {
            enabledPaymentModes.add(CFPaymentComponent.CFPaymentModes.PAY_LATER);
        }

        return enabledPaymentModes;
    }
}
