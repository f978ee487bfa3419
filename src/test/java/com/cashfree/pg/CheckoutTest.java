package com.cashfree.pg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.cashfree.pg.api.CFPaymentGatewayService;
import com.cashfree.pg.ui.hidden.checkout.dialog.PVBottomSheetDialog;
import com.game.games.R;
import com.game.games.ui.wallet.WalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.Server;
import standin.SignIn;

/**
 * The online deposit as a user runs it: WalletActivity -> create_new_order -> the SDK's
 * verification sheet, polling the stand-in's order status.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    private static final String FAILED = "Something went wrong. Please try again later..fail";

    private WalletActivity activity;
    private PVBottomSheetDialog sheet;
    private int toasts;

    /** Runs the main looper, stepping the clock by stepMillis, until done holds (at most 1000 steps). */
    private static void runUntil(BooleanSupplier done, long stepMillis) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
        }
        assertTrue(done.getAsBoolean());
    }

    private BigDecimal balance() {
        return new BigDecimal(((TextView) activity.findViewById(R.id.walletamt)).getText().toString().substring(2));
    }

    @Before
    public void openSheet() throws Exception {
        Server.start();
        SignIn.signIn(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TextView walletamt = activity.findViewById(R.id.walletamt);
        runUntil(() -> walletamt.getText().toString().startsWith("\u20B9"), 0);

        activity.findViewById(R.id.depositgateway_ll).performClick();
        Dialog deposit = ShadowDialog.getLatestDialog();
        ((TextView) deposit.findViewById(R.id.depositamtonline_tiet)).setText("500");
        deposit.findViewById(R.id.depositamountonline_btn).performClick();
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof PVBottomSheetDialog, 0);
        sheet = (PVBottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        toasts = ShadowToast.shownToastCount();
    }

    @Test
    public void paidOrderIsDepositedToTheWallet() throws Exception {
        BigDecimal before = balance();
        Server.markPaid(CFPaymentGatewayService.getInstance().getCfDropCheckoutPayment().getCfSession().getOrderId());
        runUntil(() -> !sheet.isShowing(), 500);
        runUntil(() -> balance().compareTo(before.add(new BigDecimal(500))) == 0, 0);
        assertTrue(ShadowToast.showedToast("Amount Successfully deposited to your wallet. "));
        assertFalse(ShadowToast.showedToast(FAILED));
    }

    @Test
    public void unpaidOrderFailsOnceWhenTheCountdownEnds() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertTrue(sheet.isShowing());
        runUntil(() -> !sheet.isShowing(), 5000);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledSheetFailsOnceAndIgnoresALaterPayment() throws Exception {
        sheet.findViewById(com.cashfree.pg.ui.R.id.btn_cancel).performClick();
        runUntil(() -> !sheet.isShowing(), 0);
        Server.markPaid(CFPaymentGatewayService.getInstance().getCfDropCheckoutPayment().getCfSession().getOrderId());
        runUntil(() -> ShadowToast.shownToastCount() > toasts, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
    }
}
