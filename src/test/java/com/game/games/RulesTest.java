/*
 * Checks the field rules on the wallet, deposit, withdraw, bid, profile, password and add-account
 * forms. In each case the test types a value, taps the button and compares the latest toast
 * exactly. The limits differ by screen: the wallet's withdraw dialog needs at least 500 while the
 * withdraw screen needs 1000. Where a form reaches the server, the test either waits for a success
 * toast or checks that no further dialog opened.
 */
package com.game.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.game.games.bid.DefaultBidActivity;
import com.game.games.ui.wallet.DepositeFolderActivity;
import com.game.games.ui.wallet.WalletActivity;
import com.game.games.ui.wallet.WithdrawFolderActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RulesTest extends ScreenTestBase {

    /**
     * Each message is compared in full, including its trailing double dot.
     */
    private static final String MIN_DEPOSIT = "Minimum Deposit Limit is INR 300..";
    private static final String MAX_DEPOSIT = "Maximum Deposit Limit is INR 99999..";
    private static final String REQUIRED = "All fields are required.";
    private static final String NO_AMOUNT = "Please Enter Amount";
    private static final String OVER_BALANCE = "Amount cannot exceed wallet balance";

    /** Types value into field of form, taps button, and checks the toast that answers. */
    private static void refused(View form, int field, String value, int button, String toast) {
        // The toast record is cleared first, so an earlier toast with the same text cannot satisfy
        // the check.
        ShadowToast.reset();
        type(form, field, value);
        tap(form, button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * The test waits until the balance is shown, because the over-balance check compares against
     * it.
     */
    private static View loaded(Activity screen) {
        TextView balance = screen.findViewById(R.id.walletamt);
        waitFor(() -> balance.getText().length() > 0);
        return screen.getWindow().getDecorView();
    }

    @Test
    public void depositLimits() {
        View root = loaded(launch(WalletActivity.class));
        tap(root, R.id.deposit_ll);
        View deposit = dialog();
        // The reference number is still empty, so the required-field rule fires before any amount
        // rule.
        refused(deposit, R.id.depositamt_tiet, "100", R.id.depositamount_btn, REQUIRED);
        type(deposit, R.id.referenceno_tiet, "UTR1");
        // the button refuses below 299, the request below 300
        refused(deposit, R.id.depositamt_tiet, "298", R.id.depositamount_btn, MIN_DEPOSIT);
        refused(deposit, R.id.depositamt_tiet, "299", R.id.depositamount_btn, MIN_DEPOSIT);
        // 100000 is one above the 99999 maximum.
        refused(deposit, R.id.depositamt_tiet, "100000", R.id.depositamount_btn, MAX_DEPOSIT);

        // the online deposit refuses before an order is made: no progress dialog, no payment sheet
        tap(root, R.id.depositgateway_ll);
        // The popup is captured before its fields are used, to prove later that no other dialog
        // replaced it.
        Dialog popup = ShadowDialog.getLatestDialog();
        View online = dialog();
        // An empty amount here gives NO_AMOUNT rather than the generic required message.
        refused(online, R.id.depositamtonline_tiet, "", R.id.depositamountonline_btn, NO_AMOUNT);
        refused(online, R.id.depositamtonline_tiet, "200", R.id.depositamountonline_btn, MIN_DEPOSIT);
        callsAnswered();
        // With every call answered, the latest dialog is still the same popup and still showing,
        // so no progress dialog or payment sheet was opened.
        assertSame(popup, ShadowDialog.getLatestDialog());
        assertTrue(popup.isShowing());

        // the deposit screen's limit is 300
        DepositeFolderActivity screen = launch(DepositeFolderActivity.class);
        root = loaded(screen);
        refused(root, R.id.depositamt_tiet, "100", R.id.depositamount_btn, REQUIRED);
        type(root, R.id.referenceno_tiet, "UTR2");
        refused(root, R.id.depositamt_tiet, "299", R.id.depositamount_btn, MIN_DEPOSIT);
        refused(root, R.id.depositamt_tiet, "100000", R.id.depositamount_btn, MAX_DEPOSIT);
        // Exactly 300 passes every check and completes the deposit.
        type(root, R.id.depositamt_tiet, "300");
        tap(root, R.id.depositamount_btn);
        waitToast("Payment successfully deposited to your account.");
    }

    @Test
    public void withdrawLimits() {
        View root = loaded(launch(WalletActivity.class));
        tap(root, R.id.withdraw_ll);
        View withdraw = dialog();
        refused(withdraw, R.id.withdrawamt_tiet, "", R.id.withdrawalrequest_btn, NO_AMOUNT);
        refused(withdraw, R.id.withdrawamt_tiet, "499", R.id.withdrawalrequest_btn, "Minimum Withdraw Limit is INR 500..");
        // 99999999 passes the minimum, then fails against the loaded balance.
        refused(withdraw, R.id.withdrawamt_tiet, "99999999", R.id.withdrawalrequest_btn, OVER_BALANCE);

        root = loaded(launch(WithdrawFolderActivity.class));
        tap(root, R.id.withdraw_btn_ll);
        withdraw = dialog();
        refused(withdraw, R.id.withdrawamt_tiet, "", R.id.withdrawalrequest_btn, NO_AMOUNT);
        // The withdraw screen's minimum is 1000, against 500 in the wallet dialog.
        refused(withdraw, R.id.withdrawamt_tiet, "999", R.id.withdrawalrequest_btn, "Minimum Withdraw Limit is INR 1000..");
        refused(withdraw, R.id.withdrawamt_tiet, "99999999", R.id.withdrawalrequest_btn, OVER_BALANCE);
    }

    @Test
    public void bidNeedsBothFields() {
        // The intent is built directly with only the extras the bid screen reads here.
        Intent intent = new Intent().putExtra("gametype", "Single Digit").putExtra("inputlength", "1");
        View root = launch(DefaultBidActivity.class, intent).getWindow().getDecorView();
        refused(root, R.id.digit_tiet, "", R.id.submit_btn, REQUIRED);
        // A digit without points is still refused as incomplete.
        refused(root, R.id.digit_tiet, "5", R.id.submit_btn, REQUIRED);
    }

    @Test
    public void profileNeedsATenDigitPhoneAndPasswordsMustMatch() {
        View root = tab(R.id.navigation_account).getWindow().getDecorView();
        tap(root, R.id.edit_iv);
        View edit = dialog();
        // Nine digits and then eleven digits are both refused; only exactly ten passes.
        refused(edit, R.id.ephone_tiet, "987654321", R.id.editprofiledetail_btn, REQUIRED);
        refused(edit, R.id.ephone_tiet, "98765432100", R.id.editprofiledetail_btn, REQUIRED);
        type(edit, R.id.ephone_tiet, "9876543210");
        // With a valid phone, a blank name is refused on its own.
        refused(edit, R.id.ename_tiet, "", R.id.editprofiledetail_btn, REQUIRED);

        tap(root, R.id.changepassword_iv);
        View password = dialog();
        // Only the old password is filled, so the form is incomplete.
        refused(password, R.id.oldpass_tiet, "pass1234", R.id.changepass_btn, REQUIRED);
        type(password, R.id.newpass_tiet, "secret1");
        // Filled but different new and confirm passwords get their own message.
        refused(password, R.id.confirmpass_tiet, "secret2", R.id.changepass_btn, "New and confirm password does not match.");
    }

    /** The add dialog asks for one id for a UPI type and four fields for a bank account. */
    private static void checkAddForm(View root, int open) {
        tap(root, open);
        View add = dialog();
        // These three layouts are shown only for a bank account.
        int[] bankOnly = {R.id.add_bankname_til, R.id.add_ifsccode_til, R.id.add_branch_til};
        TextInputLayout id = add.findViewById(R.id.add_account_til);
        assertEquals("PhonePe", ((TextView) add.findViewById(R.id.add_accounttype_tv)).getText().toString());
        assertEquals("PhonePe Id", id.getHint().toString());
        refused(add, R.id.add_account_tiet, "", R.id.add_bank_btn, REQUIRED);
        pick(add, R.id.add_accounttype_tv, "Bank Account");
        for (int til : bankOnly) assertEquals(View.VISIBLE, add.findViewById(til).getVisibility());
        // The id field's hint switches to Account Number for a bank and to the type name plus Id
        // for a UPI type.
        assertEquals("Account Number", id.getHint().toString());
        type(add, R.id.add_bankname_tiet, "Axis Bank");
        type(add, R.id.add_ifsccode_tiet, "UTIB0000001");
        // The branch is still empty, so the bank form is refused as incomplete.
        refused(add, R.id.add_account_tiet, "1234", R.id.add_bank_btn, REQUIRED);
        pick(add, R.id.add_accounttype_tv, "Gpay");
        // Switching back to a UPI type hides the three bank-only layouts again.
        for (int til : bankOnly) assertEquals(View.GONE, add.findViewById(til).getVisibility());
        assertEquals("Gpay Id", id.getHint().toString());
        pick(add, R.id.add_accounttype_tv, "Paytm");
        assertEquals("Paytm Id", id.getHint().toString());
    }

    @Test
    public void bankAccountVersusUpiId() {
        checkAddForm(tab(R.id.navigation_account).getWindow().getDecorView(), R.id.add_bank_upi_iv);
        // The withdraw screen's add button opens the same form and must follow the same rules.
        checkAddForm(launch(WithdrawFolderActivity.class).getWindow().getDecorView(), R.id.new_account_btn);
    }
}
