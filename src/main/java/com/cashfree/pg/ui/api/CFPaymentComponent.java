/*
 * Gathers the selected modes into a HashSet through a builder, so adding a mode twice keeps a
 * single entry.
 */
package com.cashfree.pg.ui.api;

import java.util.HashSet;
import java.util.Set;

/**
 * The payment modes a checkout offers.
 */
public class CFPaymentComponent {

    public enum CFPaymentModes {
        UPI,
        CARD,
        EMI,
        WALLET,
        NB,
        PAYPAL,
        PAY_LATER
    }

    private final Set<CFPaymentModes> enabledModes;

    private CFPaymentComponent(Set<CFPaymentModes> enabledModes) {
        this.enabledModes = enabledModes;
    }

    public static class CFPaymentComponentBuilder {

        /**
         * The builder hands this same set to the component, so adding a mode after build also
         * changes a component already built.
         */
        private final Set<CFPaymentModes> enabledModes = new HashSet<>();

        public CFPaymentComponentBuilder add(CFPaymentModes cfPaymentMode) {
            enabledModes.add(cfPaymentMode);
            return this;
        }

        public CFPaymentComponent build() {
            return new CFPaymentComponent(enabledModes);
        }
    }
}
