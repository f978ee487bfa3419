package com.cashfree.pg.ui.hidden.dao;

import android.os.CountDownTimer;

import com.cashfree.pg.api.CFPaymentGatewayService;
import com.cashfree.pg.base.logger.CFLoggerService;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Asks the payment gateway for an order's status. The gateway address is the system property
 * cashfree.pg.url; the status is read from GET base + "orders/" + orderId.
 */
public class NativeCheckoutDAO {

    /**
     * Asked on every tick. While it reports false, that tick sends no request.
     */
    public interface NetworkChecker {
        boolean isNetworkConnected();
    }

    public interface PollingListener {
        void onComplete();
        void onFail();
        void onPending();
    }

    /**
     * Five seconds between ticks. For example, durationMinutes 2 runs 120000 ms, so about 24
     * status requests at most.
     */
    private static final long POLLING_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(5);

    private final ExecutorService executorService;
    private final NetworkChecker networkChecker;

    public NativeCheckoutDAO(ExecutorService executorService, NetworkChecker networkChecker) {
        this.executorService = executorService;
        this.networkChecker = networkChecker;
    }

    /**
     * The payment CFPaymentGatewayService.doPayment is running.
     */
    public CFDropCheckoutPayment getCFNativeCheckoutPayment() {
        return CFPaymentGatewayService.getInstance().getCfDropCheckoutPayment();
    }

    /**
     * Returns an unstarted timer. Each tick (the first at start) asks for the order's status on the
     * executor, but only while the network is up: PAID calls onComplete, EXPIRED or TERMINATED or
     * a failed request onFail, any other status onPending.
     */
    public CountDownTimer startRecon(CFDropCheckoutPayment payment, int durationMinutes, PollingListener pollingListener) {
        String orderId = payment.getCfSession().getOrderId();
        return new CountDownTimer(TimeUnit.MINUTES.toMillis(durationMinutes), POLLING_INTERVAL_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (networkChecker.isNetworkConnected()) {
                    // Requests run on the executor, so listener methods are called on its threads.
                    // A slow request can overlap the next tick's.
                    executorService.execute(() -> getOrderStatus(orderId, pollingListener));
                }
            }

            // Nothing happens at the end. When time runs out with the order still pending, the
            // listener gets no further call.
            @Override
            public void onFinish() {
            }
        };
    }

    private void getOrderStatus(String orderId, PollingListener pollingListener) {
        String orderStatus;
        try {
            // Without the property, requests go to the sandbox gateway. The value must end in "/"
            // because "orders/" is appended directly.
            String baseUrl = System.getProperty("cashfree.pg.url", "https://sandbox.cashfree.com/pg/");
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "orders/" + orderId).openConnection();
            try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
                // The "\\A" delimiter reads the whole body as one token. An error status, an empty
                // body, or a missing order_status throws, and that becomes onFail.
                orderStatus = new JSONObject(scanner.useDelimiter("\\A").next()).getString("order_status");
            }
        } catch (Exception e) {
            CFLoggerService.getInstance().e("NativeCheckoutDAO", orderId + " : " + e.getMessage());
            pollingListener.onFail();
            return;
        }

        // Comparison is case-sensitive, so "paid" falls through to onPending.
        if (orderStatus.equals("PAID")) {
            pollingListener.onComplete();
        } else if (orderStatus.equals("EXPIRED") || orderStatus.equals("TERMINATED")) {
            pollingListener.onFail();
        } else {
            // Any other status, unknown ones included, keeps the caller polling.
            pollingListener.onPending();
        }
    }
}
