// Stand-in for EasyUpiPayment's TransactionDetails (library not served).
package dev.shreyaspatil.easyupipayment.model;

/**
 * Lacks the library's responseCode and approvalRefNo fields.
 */
public class TransactionDetails {
    private final String transactionId, transactionRefId, amount;
    private final TransactionStatus transactionStatus;

    public TransactionDetails(String transactionId, String transactionRefId, String amount,
                              TransactionStatus transactionStatus) {
        this.transactionId = transactionId;
        this.transactionRefId = transactionRefId;
        this.amount = amount;
        this.transactionStatus = transactionStatus;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionRefId() {
        return transactionRefId;
    }

    public String getAmount() {
        return amount;
    }

    public TransactionStatus getTransactionStatus() {
        return transactionStatus;
    }

    @Override
    public String toString() {
        return "TransactionDetails{" + transactionId + ", " + transactionRefId + ", " + amount + ", "
                + transactionStatus + "}";
    }
}
