/*
 * Robolectric tests of the online deposit. openSheet runs before each test: it opens
 * WalletActivity, waits for the balance, requests a 500 deposit through the deposit dialog, waits
 * for the checkout bottom sheet, and records the toast count at that point. Each test then drives
 * one outcome against Server: a paid order, an unpaid order left to run out, or a cancelled sheet.
 * Counting toasts from the recorded baseline checks that the failure message appears exactly once.
 */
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
import com.game.games.ScreenTestBase;
import com.game.games.ui.wallet.WalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

import standin.Server;

/**
 * The online deposit as a user runs it: WalletActivity -> create_new_order -> the SDK's
 * verification sheet, polling the stand-in's order status.
 */
public class CheckoutTest extends ScreenTestBase {

    /**
     * The latest toast is compared against this exact text, so any change to the app's failure
     * text must be copied here.
     */
    private static final String FAILED = "Something went wrong. Please try again later..fail";

    private WalletActivity activity;
    private PVBottomSheetDialog sheet;
    private int toasts;

    private BigDecimal balance() {
        // Skips a two-character prefix before parsing, so the rest of the text must be a plain
        // number or BigDecimal throws.
        return new BigDecimal(((TextView) activity.findViewById(R.id.walletamt)).getText().toString().substring(2));
    }

    @Before
    public void openSheet() throws Exception {
        activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TextView walletamt = activity.findViewById(R.id.walletamt);
        // The balance loads asynchronously, and until it starts with the rupee sign balance()
        // cannot parse it.
        waitFor(() -> walletamt.getText().toString().startsWith("\u20B9"));

        activity.findViewById(R.id.depositgateway_ll).performClick();
        Dialog deposit = ShadowDialog.getLatestDialog();
        ((TextView) deposit.findViewById(R.id.depositamtonline_tiet)).setText("500");
        deposit.findViewById(R.id.depositamountonline_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PVBottomSheetDialog);
        sheet = (PVBottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // This baseline lets each test count only the toasts shown after the sheet opened.
        toasts = ShadowToast.shownToastCount();
    }

    @Test
    public void paidOrderIsDepositedToTheWallet() throws Exception {
        BigDecimal before = balance();
        // Marks the current SDK session's order as paid on Server, which the open sheet is
        // polling.
        Server.markPaid(CFPaymentGatewayService.getInstance().getCfDropCheckoutPayment().getCfSession().getOrderId());
        waitFor(() -> !sheet.isShowing(), 500);
        // compareTo ignores scale, so for example 1500 and 1500.00 count as equal.
        waitFor(() -> balance().compareTo(before.add(new BigDecimal(500))) == 0);
        assertTrue(ShadowToast.showedToast("Amount Successfully deposited to your wallet. "));
        assertFalse(ShadowToast.showedToast(FAILED));
    }

    @Test
    public void unpaidOrderFailsOnceWhenTheCountdownEnds() throws Exception {
        // The main looper's clock moves four minutes ahead with the order still unpaid, and the
        // sheet must still be open afterwards; waitFor then expects it to close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertTrue(sheet.isShowing());
        waitFor(() -> !sheet.isShowing(), 5000);
        // Exactly one new toast shows that the expiry reports failure only once.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledSheetFailsOnceAndIgnoresALaterPayment() throws Exception {
        sheet.findViewById(com.cashfree.pg.ui.R.id.btn_cancel).performClick();
        waitFor(() -> !sheet.isShowing());
        // A payment made after the cancel must not add a second toast; the 30-second idle gives
        // any leftover polling time to fire.
        Server.markPaid(CFPaymentGatewayService.getInstance().getCfDropCheckoutPayment().getCfSession().getOrderId());
        waitFor(() -> ShadowToast.shownToastCount() > toasts, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
    }
}
