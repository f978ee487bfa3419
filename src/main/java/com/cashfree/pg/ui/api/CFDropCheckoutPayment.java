/*
 * Pairs a required session with an optional theme. The builder rejects a missing session, but the
 * constructor itself checks nothing. The description wraps the session's lines between dashed
 * separators.
 */
package com.cashfree.pg.ui.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;
import com.cashfree.pg.core.api.utils.CFError;

/**
 * Payment request for the SDK's own checkout screens: the session and the theme they use.
 */
public class CFDropCheckoutPayment extends CFPayment {

    private final CFSession cfSession;
    private final CFTheme cfTheme;

    public CFDropCheckoutPayment(@NonNull CFSession cfSession, CFTheme cfTheme) {
        super();
        this.cfSession = cfSession;
        this.cfTheme = cfTheme;
    }

    public CFSession getCfSession() {
        return cfSession;
    }

    public CFTheme getTheme() {
        return cfTheme;
    }

    @Override
    public String getDescription() {
        // Calls cfSession.getDescription, so a null session would throw a NullPointerException
        // here.
        return "Drop Checkout Payment Details" + "\n" +
                "---------------" + "\n" +

                cfSession.getDescription() + "\n" +

                "---------------";
    }

    public static class CFDropCheckoutPaymentBuilder {

        private CFSession cfSession;
        private CFTheme cfTheme;

        public CFDropCheckoutPaymentBuilder setSession(@Nullable CFSession cfSession) {
            this.cfSession = cfSession;
            return this;
        }

        /**
         * A null theme is allowed and is passed on unchanged.
         */
        public CFDropCheckoutPaymentBuilder setCFNativeCheckoutUITheme(CFTheme cfTheme) {
            this.cfTheme = cfTheme;
            return this;
        }

        /**
         * Only the session is checked; SESSION_OBJECT_MISSING is thrown when it is null.
         */
        public CFDropCheckoutPayment build() throws CFInvalidArgumentException {
            if (cfSession == null) {
                throw CFError.SESSION_OBJECT_MISSING.getException();
            }
            return new CFDropCheckoutPayment(cfSession, cfTheme);
        }
    }
}
