/*
 * These tests drive the wallet screen through the ScreenTestBase helpers. One test turns the
 * server down and checks that the screen's first load and each of its three dialog submits
 * (withdraw, manual deposit, online deposit) end in the failure toast with the loader hidden. The
 * other test follows one user's wallet from start to finish. It reads the balance and today's
 * statement, picks yesterday in the date dialog, then withdraws 500 and deposits 300, checking the
 * balance and the statement's first row after each. Last, it taps the two buttons that open the
 * deposit and withdraw screens.
 */
package com.game.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.game.games.ui.wallet.DepositeFolderActivity;
import com.game.games.ui.wallet.WalletActivity;
import com.game.games.ui.wallet.WithdrawFolderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import standin.Server;

public class WalletTest extends ScreenTestBase {

    static float rupees(TextView amount) {
        return Float.parseFloat(amount.getText().toString().substring(2));
    }

    @Test
    public void serverErrorsAreShownAsFailures() {
        // With the server down, the screen's own first load fails, so shownAsFailure covers the
        // launch itself.
        Server.down(true);
        shownAsFailure(launch(WalletActivity.class));
        // The server is brought back up so this second screen loads fully, and callsAnswered lets
        // that load finish before the server goes down again; after that, only the dialog submits
        // meet the failure.
        Server.down(false);
        WalletActivity wallet = launch(WalletActivity.class);
        callsAnswered();
        Server.down(true);
        // The decor view is used as root so that findViewById reaches every view in the window,
        // not just the content layout.
        View root = wallet.getWindow().getDecorView();
        tap(root, R.id.withdraw_ll);
        type(dialog(), R.id.withdrawamt_tiet, "500");
        tap(dialog(), R.id.withdrawalrequest_btn);
        shownAsFailure(wallet);

        // dialog() returns the latest dialog shown, so each type and tap below acts on the dialog
        // opened just before, not on the one that failed earlier.
        tap(root, R.id.deposit_ll);
        type(dialog(), R.id.depositamt_tiet, "300");
        type(dialog(), R.id.referenceno_tiet, "UTR300");
        tap(dialog(), R.id.depositamount_btn);
        shownAsFailure(wallet);

        tap(root, R.id.depositgateway_ll);
        type(dialog(), R.id.depositamtonline_tiet, "500");
        tap(dialog(), R.id.depositamountonline_btn);
        shownAsFailure(wallet);
    }

    @Test
    public void balanceStatementWithdrawAndManualDeposit() {
        WalletActivity wallet = launch(WalletActivity.class);
        View root = wallet.getWindow().getDecorView();
        TextView balance = wallet.findViewById(R.id.walletamt);
        // The balance text stays empty until the user load answers; parsing it earlier would
        // throw, and before is the base for the balance checks below.
        waitFor(() -> balance.getText().length() > 0);
        float before = rupees(balance);
        assertTrue(((TextView) wallet.findViewById(R.id.requestedamt)).getText().toString().startsWith("\u20B9 "));
        RecyclerView statement = list(root, R.id.wallet_rv);
        assertTrue(rows(statement).contains("Deposit (PhonePe)  \u20B9 5000"));

        // the statement of yesterday, picked in the date dialog
        Calendar day = Calendar.getInstance();
        // Calendar carries the day back across a month or year boundary, so the first of a month
        // becomes the last day of the month before.
        day.add(Calendar.DAY_OF_MONTH, -1);
        tap(root, R.id.date_et);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String yesterday = new SimpleDateFormat("dd-MM-yyyy").format(day.getTime());
        // rows ends each row with a newline, and text ends each text view with one. One row whose
        // two texts are "Bid  ₹ 50" and "<date>  Success" therefore gives this exact string, which
        // means yesterday's statement must hold that single row.
        waitFor(() -> rows(statement).equals("Bid  \u20B9 50\n" + yesterday + "  Success\n\n"));

        tap(root, R.id.withdraw_ll);
        View withdraw = dialog();
        type(withdraw, R.id.withdrawamt_tiet, "500");
        tap(withdraw, R.id.withdrawalrequest_btn);
        waitToast("Withdraw request sent successfully.");
        // Float equality holds here because both values are whole numbers; for example, 4500
        // before waits for 4000.
        waitFor(() -> rupees(balance) == before - 500);
        waitFor(() -> rows(statement).startsWith("Withdraw  \u20B9 500\n"));

        tap(root, R.id.deposit_ll);
        View deposit = dialog();
        assertEquals("Phone Pe - 9000000001\nGoogle Pay - 9000000002\nPaytm - 9000000003",
                ((TextView) deposit.findViewById(R.id.accountdetails_tv)).getText().toString());
        assertEquals("PhonePe", ((TextView) deposit.findViewById(R.id.accounttype_tv)).getText().toString());
        type(deposit, R.id.depositamt_tiet, "300");
        type(deposit, R.id.referenceno_tiet, "UTR300");
        tap(deposit, R.id.depositamount_btn);
        // The 300 deposit follows the 500 withdrawal, so the net change is -200; for example, 4500
        // becomes 4000, then 4300.
        waitFor(() -> rupees(balance) == before - 200);
        waitFor(() -> rows(statement).startsWith("Deposit (PhonePe)  \u20B9 300\n"));

        tap(root, R.id.deposit_btn_new);
        started(wallet, DepositeFolderActivity.class);
        // Opening the deposit screen must also finish the wallet screen; the withdraw button is
        // then tapped on that same finishing screen.
        assertTrue(wallet.isFinishing());
        tap(root, R.id.withdraw_btn_new);
        started(wallet, WithdrawFolderActivity.class);
    }
}
