/*
 * An immutable record of environment, order token and order id. The nested builder collects values
 * through chained setters, and build checks them in a fixed order before calling the private
 * constructor.
 */
package com.cashfree.pg.core.api;

import com.cashfree.pg.base.util.CFTextUtil;
import com.cashfree.pg.core.api.exception.CFException;
import com.cashfree.pg.core.api.utils.CFError;

/**
 * The order a payment is for. Create it through CFSessionBuilder, which refuses a missing value.
 */
public class CFSession {

    public enum Environment {
        SANDBOX,
        PRODUCTION
    }

    private final Environment environment;
    private final String orderToken;
    private final String orderId;

    /**
     * Private, so every instance has passed through the builder's checks.
     */
    private CFSession(Environment environment, String orderToken, String orderId) {
        this.environment = environment;
        this.orderToken = orderToken;
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Produces three newline-separated lines, such as "Environment : SANDBOX", then the order id,
     * with the raw token last.
     */
    public String getDescription() {
        return "Environment : " + environment.name() + "\n" +
                "Order ID : " + orderId + "\n" +
                "Order Token : " + orderToken;
    }

    public static class CFSessionBuilder {

        private Environment environment;
        private String orderToken;
        private String orderId;

        public CFSessionBuilder setEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public CFSessionBuilder setOrderToken(String orderToken) {
            this.orderToken = orderToken;
            return this;
        }

        public CFSessionBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        /**
         * Checks run environment, then token, then id, so only the first missing value is
         * reported. A token of "  " counts as missing through CFTextUtil.isEmpty, and each failure
         * is a CFInvalidArgumentException.
         */
        public CFSession build() throws CFException {
            if (environment == null) {
                throw CFError.ENVIRONMENT_MISSING.getException();
            }
            if (CFTextUtil.isEmpty(orderToken)) {
                throw CFError.ORDER_TOKEN_MISSING.getException();
            }
            if (CFTextUtil.isEmpty(orderId)) {
                throw CFError.ORDER_ID_MISSING.getException();
            }
            return new CFSession(environment, orderToken, orderId);
        }
    }
}
