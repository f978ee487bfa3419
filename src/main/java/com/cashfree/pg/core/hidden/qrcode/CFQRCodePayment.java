/*
 * Wraps a CFSession as a payment object for QR code payments. The nested builder collects the
 * session and refuses to build without one, and getDescription frames the session's own
 * description between divider lines.
 */
package com.cashfree.pg.core.hidden.qrcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;
import com.cashfree.pg.core.api.utils.CFError;

public class CFQRCodePayment extends CFPayment {

    private final CFSession cfSession;

    /**
     * Takes the session as given; only the builder checks it for null.
     */
    public CFQRCodePayment(@NonNull CFSession cfSession) {
        super();
        this.cfSession = cfSession;
    }

    public CFSession getCfSession() {
        return cfSession;
    }

    @Override
    public String getDescription() {
        return "QR Code Payment Details" + "\n" +
                "---------------" + "\n" +

                cfSession.getDescription() + "\n" +

                "---------------";
    }

    public static class CFQRCodePaymentBuilder {

        private CFSession cfSession;

        public CFQRCodePaymentBuilder() {
        }

        public CFQRCodePaymentBuilder setSession(@Nullable CFSession cfSession) {
            this.cfSession = cfSession;
            return this;
        }

        /**
         * Throws the SESSION_OBJECT_MISSING error's exception when setSession was never called or
         * was passed null, so a payment built here holds a non-null session.
         */
        public CFQRCodePayment build() throws CFInvalidArgumentException {
            if (cfSession == null) {
                throw CFError.SESSION_OBJECT_MISSING.getException();
            }
            return new CFQRCodePayment(cfSession);
        }
    }
}
