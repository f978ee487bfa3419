// Stand-in for EasyUpiPayment's AppNotFoundException (library not served).
package dev.shreyaspatil.easyupipayment.exception;

public class AppNotFoundException extends Exception {
}
