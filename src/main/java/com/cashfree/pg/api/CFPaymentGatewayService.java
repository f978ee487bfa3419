package com.cashfree.pg.api;

import android.content.Context;

import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.exception.CFException;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.utils.CFError;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;
import com.cashfree.pg.ui.hidden.checkout.PaymentInitiationData;
import com.cashfree.pg.ui.hidden.checkout.dialog.PVBottomSheetDialog;
import com.cashfree.pg.ui.hidden.utils.CFUtil;

/**
 * Entry point of the SDK: runs a checkout and reports its result to the checkout callback.
 */
public class CFPaymentGatewayService {

    /**
     * One shared instance, so the callback and the current payment are process-wide. A second
     * doPayment replaces the payment that getCfDropCheckoutPayment returns.
     */
    private static final CFPaymentGatewayService INSTANCE = new CFPaymentGatewayService();

    /**
     * Must be set before doPayment, which throws CALLBACK_MISSING while this is null.
     */
    private CFCheckoutResponseCallback checkoutCallback;
    private CFDropCheckoutPayment cfDropCheckoutPayment;

    public static CFPaymentGatewayService getInstance() {
        return INSTANCE;
    }

    // Declares CFException like the rest of the API, so callers handle its calls together.
    public void setCheckoutCallback(CFCheckoutResponseCallback checkoutCallback) throws CFException {
        this.checkoutCallback = checkoutCallback;
    }

    public CFDropCheckoutPayment getCfDropCheckoutPayment() {
        return cfDropCheckoutPayment;
    }

    /**
     * Shows the verification sheet for the payment. The callback hears one result: onPaymentVerify
     * when the order is paid, otherwise onPaymentFailure (failed, expired, or closed before a result).
     */
    public void doPayment(Context context, CFDropCheckoutPayment cfDropCheckoutPayment) throws CFException {
        // Checked before the sheet is built, so a payment never starts with no one to hear its
        // result.
        if (checkoutCallback == null) {
            throw CFError.CALLBACK_MISSING.getException();
        }
        // Stored before the sheet opens, because NativeCheckoutDAO.getCFNativeCheckoutPayment
        // reads the running payment from here.
        this.cfDropCheckoutPayment = cfDropCheckoutPayment;
        // Read once here, so both failure reports carry the session's order id.
        String orderId = cfDropCheckoutPayment.getCfSession().getOrderId();
        new PVBottomSheetDialog(context, new PaymentInitiationData(PaymentMode.UPI_COLLECT), cfDropCheckoutPayment.getTheme(),
                new PVBottomSheetDialog.PaymentVerificationListener() {
                    // The sheet calls onPVCancelled on every close, also after a result.
                    private boolean reported;

                    @Override
                    public void onPVCancelled() {
                        // The first outcome wins. Every later call, including the close after a
                        // result, is dropped, so the callback hears exactly one result.
                        if (reported) return;
                        reported = true;
                        checkoutCallback.onPaymentFailure(new CFErrorResponse("payment_cancelled", "payment cancelled before a result"), orderId);
                    }

                    @Override
                    public void onPVFailed() {
                        if (reported) return;
                        reported = true;
                        checkoutCallback.onPaymentFailure(new CFErrorResponse(CFUtil.getExpiredResponse()), orderId);
                    }

                    @Override
                    public void onPVVerified(String verifiedOrderId) {
                        if (reported) return;
                        reported = true;
                        // Reports the id the sheet passes, not the orderId read above.
                        checkoutCallback.onPaymentVerify(verifiedOrderId);
                    }
                }).show();
    }
}
