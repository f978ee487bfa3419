/*
 * Covers the deposit screen, which shows the balance, payment details and a QR image, starts dial
 * and chat intents, and takes a manual deposit that raises the balance. It also covers the
 * withdraw screen, which lists, adds and edits bank and UPI entries and sends a withdrawal
 * request. Success toasts lead to WalletActivity. A middle test repeats the main actions with the
 * server failing.
 */
package com.game.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.game.games.ui.wallet.DepositeFolderActivity;
import com.game.games.ui.wallet.WalletActivity;
import com.game.games.ui.wallet.WithdrawFolderActivity;

import org.junit.Test;

import standin.Server;

/** The deposit and withdraw screens. */
public class FolderScreensTest extends ScreenTestBase {

    @Test
    public void depositScreenShowsDetailsAndQrTakesAManualDepositDialsAndOpensWhatsApp() {
        DepositeFolderActivity deposit = launch(DepositeFolderActivity.class);
        View root = deposit.getWindow().getDecorView();
        assertEquals("Deposit Online", deposit.getTitle().toString());
        TextView balance = deposit.findViewById(R.id.walletamt);
        TextView details = deposit.findViewById(R.id.accountdetails_tv);
        // The balance and the account details arrive separately and asynchronously, so the test
        // waits for both before reading them.
        waitFor(() -> balance.getText().length() > 0 && details.getText().length() > 0);
        assertEquals("Phone Pe - 9000000001\nGoogle Pay - 9000000002\nPaytm - 9000000003", details.getText().toString());
        ImageView qr = deposit.findViewById(R.id.dqrView);
        // The QR image loads over the network and is ready only once it is a bitmap.
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);

        tap(root, R.id.mobilenumber_tv);
        Intent dial = shadowOf(deposit).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent uses a tel: URI built from the shown phone number.
        assertEquals("tel:9000000000", dial.getDataString());
        tap(root, R.id.whatsappnumber_tv);
        Intent chat = shadowOf(deposit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The chat link uses the same number with a 91 prefix as its phone parameter.
        assertEquals("https://api.whatsapp.com/send?phone=919000000000", chat.getDataString());

        // The balance is read before the deposit so the rise can be checked exactly.
        float before = WalletTest.rupees(balance);
        // The first account type is preselected, so the form needs only the amount and the
        // reference.
        assertEquals("PhonePe", ((TextView) deposit.findViewById(R.id.accounttype_tv)).getText().toString());
        type(root, R.id.depositamt_tiet, "400");
        type(root, R.id.referenceno_tiet, "UTR400");
        tap(root, R.id.depositamount_btn);
        waitToast("Payment successfully deposited to your account.");
        started(deposit, WalletActivity.class);
        // The screen's own balance must rise by exactly the 400 deposited, for example 1000
        // becoming 1400.
        waitFor(() -> WalletTest.rupees(balance) == before + 400);
    }

    @Test
    public void serverErrorsAreShownAsFailures() {
        Server.down(true);
        DepositeFolderActivity deposit = launch(DepositeFolderActivity.class);
        shownAsFailure(deposit);
        View root = deposit.getWindow().getDecorView();
        type(root, R.id.depositamt_tiet, "400");
        type(root, R.id.referenceno_tiet, "UTR400");
        tap(root, R.id.depositamount_btn);
        // The deposit request fails at the server, and the test waits for it to finish before
        // leaving the screen.
        callsAnswered();
        touchBack(deposit);

        WithdrawFolderActivity screen = launch(WithdrawFolderActivity.class);
        shownAsFailure(screen);
        tap(screen.getWindow().getDecorView(), R.id.new_account_btn);
        // Each step calls dialog() again to find the add dialog that is still open.
        pick(dialog(), R.id.add_accounttype_tv, "Gpay");
        type(dialog(), R.id.add_account_tiet, "ravi@okicici");
        tap(dialog(), R.id.add_bank_btn);
        shownAsFailure(screen);

        // The server comes back up so the withdraw screen loads its balance and accounts. It then
        // goes down again so that only the withdrawal request fails.
        Server.down(false);
        screen = launch(WithdrawFolderActivity.class);
        callsAnswered();
        Server.down(true);
        tap(screen.getWindow().getDecorView(), R.id.withdraw_btn_ll);
        type(dialog(), R.id.withdrawamt_tiet, "1000");
        tap(dialog(), R.id.withdrawalrequest_btn);
        shownAsFailure(screen);
    }

    @Test
    public void withdrawScreenListsAddsAndEditsAccountsAndRequestsAWithdrawal() {
        WithdrawFolderActivity screen = launch(WithdrawFolderActivity.class);
        View root = screen.getWindow().getDecorView();
        assertEquals("Withdraw Amount", screen.getTitle().toString());
        RecyclerView banks = list(root, R.id.bankdetail_rv);
        RecyclerView upis = list(root, R.id.upidetail_rv);
        assertTrue(rows(banks).contains("State Bank\nA/C 123456789012\nIFSC SBIN0000001"));
        assertTrue(rows(upis).contains("PhonePe\n9876543210@ybl"));

        tap(root, R.id.new_account_btn);
        View add = dialog();
        pick(add, R.id.add_accounttype_tv, "Gpay");
        type(add, R.id.add_account_tiet, "ravi@okicici");
        tap(add, R.id.add_bank_btn);
        // A new UPI entry shows as its type and id on two lines.
        waitFor(() -> rows(upis).contains("Gpay\nravi@okicici"));

        row(upis, "ravi@okicici").findViewById(R.id.edit_iv).performClick();
        View upi = dialog();
        type(upi, R.id.eupi_tiet, "ravi@okhdfc");
        // Both the id and the type change in one edit.
        pick(upi, R.id.add_upi_accounttype_tv, "Paytm");
        tap(upi, R.id.editpaydetail_btn);
        waitFor(() -> rows(upis).contains("Paytm\nravi@okhdfc"));

        row(banks, "State Bank").findViewById(R.id.edit_iv).performClick();
        View bank = dialog();
        // The bank edit dialog comes prefilled with the stored IFSC.
        assertEquals("SBIN0000001", ((TextView) bank.findViewById(R.id.eifsccode_tiet)).getText().toString());
        type(bank, R.id.ebranch_tiet, "Pune Camp");
        tap(bank, R.id.editbankdetail_btn);
        waitFor(() -> rows(banks).contains("State Bank\nA/C 123456789012\nIFSC SBIN0000001\nPune Camp"));

        TextView balance = screen.findViewById(R.id.walletamt);
        // The withdrawal amount is checked against the balance, so the balance must be loaded
        // before the request is sent.
        waitFor(() -> balance.getText().length() > 0);
        tap(root, R.id.withdraw_btn_ll);
        View withdraw = dialog();
        type(withdraw, R.id.withdrawamt_tiet, "1000");
        tap(withdraw, R.id.withdrawalrequest_btn);
        waitToast("Withdraw request sent successfully.");
        started(screen, WalletActivity.class);
    }
}
