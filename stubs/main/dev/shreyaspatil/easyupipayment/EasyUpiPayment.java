// Stand-in for the EasyUpiPayment library (a UPI billing service; not served). No UPI app is opened:
// startPayment answers the listener FAILURE (unpaid) unless a test's own call to answerNextPayment
// set another status for the next payment.
package dev.shreyaspatil.easyupipayment;

import android.app.Activity;

import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

public class EasyUpiPayment {
    private static TransactionStatus nextAnswer;
    private final Builder builder;
    private PaymentStatusListener listener;

    private EasyUpiPayment(Builder builder) {
        this.builder = builder;
    }

    // For tests only: the status the next startPayment answers (once).
    public static void answerNextPayment(TransactionStatus status) {
        nextAnswer = status;
    }

    public void setPaymentStatusListener(PaymentStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Answers at once without opening a UPI app and never calls onTransactionCancelled, unlike the
     * library.
     */
    public void startPayment() {
        TransactionStatus status = nextAnswer != null ? nextAnswer : TransactionStatus.FAILURE;
        nextAnswer = null;
        listener.onTransactionCompleted(new TransactionDetails(builder.transactionId, builder.transactionRefId,
                builder.amount, status));
    }

    public static class Builder {
        private String transactionId, transactionRefId, amount;

        public Builder(Activity activity) {
        }

        public Builder setPayeeVpa(String vpa) {
            return this;
        }

        public Builder setPayeeName(String name) {
            return this;
        }

        public Builder setPayeeMerchantCode(String code) {
            return this;
        }

        public Builder setTransactionId(String id) {
            transactionId = id;
            return this;
        }

        public Builder setTransactionRefId(String refId) {
            transactionRefId = refId;
            return this;
        }

        public Builder setDescription(String description) {
            return this;
        }

        public Builder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        /**
         * Checks nothing, unlike the library's build, which validates fields.
         */
        public EasyUpiPayment build() {
            return new EasyUpiPayment(this);
        }
    }
}
