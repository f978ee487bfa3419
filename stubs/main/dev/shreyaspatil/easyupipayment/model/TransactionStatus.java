// Stand-in for EasyUpiPayment's TransactionStatus (library not served).
package dev.shreyaspatil.easyupipayment.model;

public enum TransactionStatus {
    SUCCESS, FAILURE, SUBMITTED
}
