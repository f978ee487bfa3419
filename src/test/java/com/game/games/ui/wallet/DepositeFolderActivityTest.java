/*
 * These tests drive the UPI deposit screen. After each action they compare the wallet balance with
 * the balance read before it. balance() calls fetch_userinfo synchronously on the test thread, so
 * its reading does not depend on what the screen shows. payByUpi types the amount and clicks the
 * pay view. The three tests cover an unanswered payment, a successful payment and refused amounts.
 */
package com.game.games.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.game.games.R;
import com.game.games.ScreenTestBase;
import com.game.games.api.APIClient;
import com.game.games.api.ApiInterface;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

public class DepositeFolderActivityTest extends ScreenTestBase {
    private DepositeFolderActivity activity;

    @Before
    public void open() throws Exception {
        activity = Robolectric.buildActivity(DepositeFolderActivity.class).setup().get();
        TextView mobile = activity.findViewById(R.id.mobilenumber_tv);
        TextView wallet = activity.findViewById(R.id.walletamt);
        // The screen counts as loaded once both the mobile number and the balance have arrived;
        // the tests below start only after that.
        waitFor(() -> mobile.getText().toString().equals("9000000000") && wallet.getText().toString().startsWith("₹"));
    }

    private static float balance() throws Exception {
        // execute() blocks until the server answers, and the wallet balance is read from the body
        // as a string; a failed call would leave body() null and throw here.
        return Float.parseFloat(APIClient.getInstance().create(ApiInterface.class)
                .fetch_userinfo("fetch_userinfo", "apptoken", "USR1001").execute().body().getWalletbalance());
    }

    private void payByUpi(String amount) {
        ((TextView) activity.findViewById(R.id.upidepositamt_tiet)).setText(amount);
        activity.findViewById(R.id.withdraw_deposit_ll).performClick();
    }

    @Test
    public void unpaidUpiPaymentFailsWithoutDeposit() throws Exception {
        float before = balance();
        payByUpi("500");
        // Idling the looper runs the work the click posted. With no answer set for the payment,
        // the screen must show "Failed", keep the balance and start no activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        assertEquals(before, balance(), 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void paidUpiPaymentDepositsToWallet() throws Exception {
        float before = balance();
        // The answer is set before the click, so the payment started by payByUpi is answered with
        // SUCCESS.
        EasyUpiPayment.answerNextPayment(TransactionStatus.SUCCESS);
        payByUpi("500");
        waitFor(() -> "Payment successfully deposited to your account.".equals(ShadowToast.getTextOfLatestToast()));
        // The exact 500 increase shows the deposit reached the server once; the screen then moves
        // on to the wallet screen.
        assertEquals(before + 500, balance(), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WalletActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyOrTooSmallAmountIsRefused() throws Exception {
        float before = balance();
        // Neither refusal is followed by idling, so both toasts must be shown during the click
        // itself. The empty amount is refused first, and "2" is refused as too small.
        payByUpi("");
        assertEquals("Please enter amount.", ShadowToast.getTextOfLatestToast());
        payByUpi("2");
        assertEquals("Amount must be greater than 300", ShadowToast.getTextOfLatestToast());
        assertEquals(before, balance(), 0);
    }
}
