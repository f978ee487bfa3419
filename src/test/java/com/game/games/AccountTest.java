/*
 * Drives the account tab of DashboardActivity through the ScreenTestBase helpers. It compares the
 * shown profile with the user stored by SQLiteHandler, edits that profile, changes the password
 * and shares the referral code. It also adds and edits bank and UPI entries, and checks that each
 * server call shows a failure while Server.down(true) is set. Dialogs are reached with dialog()
 * after the tap that opens them.
 */
package com.game.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.game.games.controller.SQLiteHandler;

import org.junit.Test;

import java.util.HashMap;

import standin.Server;

public class AccountTest extends ScreenTestBase {

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Sends the password popup with pass1234 as the old, new and confirmed password. */
    private static void changePassword(View root) {
        tap(root, R.id.changepassword_iv);
        View password = dialog();
        type(password, R.id.oldpass_tiet, "pass1234");
        type(password, R.id.newpass_tiet, "pass1234");
        type(password, R.id.confirmpass_tiet, "pass1234");
        tap(password, R.id.changepass_btn);
    }

    @Test
    public void profileEditPasswordChangeAndReferralShare() {
        DashboardActivity home = tab(R.id.navigation_account);
        View root = home.getWindow().getDecorView();
        // The stored user is read before any edit, so the displayed fields can be compared with
        // what is stored.
        HashMap<String, String> user = new SQLiteHandler(app).getUserDetails();
        assertEquals(user.get("playername"), text(root, R.id.name_tv));
        assertEquals(user.get("phone"), text(root, R.id.phonenumber_tv));
        assertEquals(user.get("email"), text(root, R.id.email_tv));
        assertEquals(user.get("referralno"), text(root, R.id.referralcode_tv));

        tap(root, R.id.edit_iv);
        View edit = dialog();
        assertEquals(user.get("playername"), text(edit, R.id.ename_tiet));
        type(edit, R.id.ename_tiet, "Ravi K");
        type(edit, R.id.ephone_tiet, "9876500000");
        tap(edit, R.id.editprofiledetail_btn);
        // The save answers asynchronously, so the test waits for the name to change. The phone is
        // then checked without another wait because the same update sets both.
        waitFor(() -> text(root, R.id.name_tv).equals("Ravi K"));
        assertEquals("9876500000", text(root, R.id.phonenumber_tv));
        // A fresh handler reads the database again, showing the edit was written locally as well
        // as shown.
        assertEquals("Ravi K", new SQLiteHandler(app).getUserDetails().get("playername"));

        changePassword(root);
        waitToast("Password changed successfully.");

        tap(root, R.id.referralcode_tv);
        // Tapping the referral code starts a chooser that wraps the real share intent in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The code must appear with a space on each side inside the fixed share phrase.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("रेफरल कोड " + user.get("referralno") + " "));
    }

    @Test
    public void serverErrorsAreShownAsFailures() {
        // The server is set to fail before the tab opens, so the tab's own first load already
        // counts as a failure.
        Server.down(true);
        DashboardActivity home = tab(R.id.navigation_account);
        shownAsFailure(home);
        View root = home.getWindow().getDecorView();
        tap(root, R.id.edit_iv);
        // The edit dialog is submitted with its prefilled values, so the request is sent and fails
        // at the server.
        tap(dialog(), R.id.editprofiledetail_btn);
        shownAsFailure(home);

        changePassword(root);
        shownAsFailure(home);

        tap(root, R.id.add_bank_upi_iv);
        View add = dialog();
        // With a UPI type picked, only the id field is needed.
        pick(add, R.id.add_accounttype_tv, "Paytm");
        type(add, R.id.add_account_tiet, "ravi@paytm");
        tap(add, R.id.add_bank_btn);
        shownAsFailure(home);
    }

    @Test
    public void addsBankAndUpiAndEditsEachFromItsRow() {
        View root = tab(R.id.navigation_account).getWindow().getDecorView();
        RecyclerView banks = list(root, R.id.bankdetail_rv);
        RecyclerView upis = list(root, R.id.upidetail_rv);
        // These rows come from the data the server holds at the start. The bank list must not hold
        // the UPI entry.
        assertTrue(rows(banks).contains("State Bank\nA/C 123456789012\nIFSC SBIN0000001"));
        assertTrue(rows(upis).contains("PhonePe\n9876543210@ybl"));
        assertFalse(rows(banks).contains("PhonePe"));

        tap(root, R.id.add_bank_upi_iv);
        View add = dialog();
        pick(add, R.id.add_accounttype_tv, "Bank Account");
        type(add, R.id.add_bankname_tiet, "Axis Bank");
        type(add, R.id.add_account_tiet, "918020000000001");
        type(add, R.id.add_ifsccode_tiet, "UTIB0000001");
        type(add, R.id.add_branch_tiet, "Nashik");
        tap(add, R.id.add_bank_btn);
        // A bank row shows name, account, IFSC and then the branch on its own line.
        waitFor(() -> rows(banks).contains("Axis Bank\nA/C 918020000000001\nIFSC UTIB0000001\nNashik"));

        pick(add, R.id.add_accounttype_tv, "Paytm");
        tap(root, R.id.add_bank_upi_iv);
        type(add, R.id.add_account_tiet, "ravi@paytm");
        tap(add, R.id.add_bank_btn);
        waitFor(() -> rows(upis).contains("Paytm\nravi@paytm"));
        // A UPI entry lands only in the UPI list.
        assertFalse(rows(banks).contains("ravi@paytm"));

        // edit_iv is looked up inside the row view, so it is that row's edit button, not the
        // profile's.
        row(banks, "Axis Bank").findViewById(R.id.edit_iv).performClick();
        View bank = dialog();
        assertEquals("UTIB0000001", text(bank, R.id.eifsccode_tiet));
        type(bank, R.id.ebranch_tiet, "Nagpur");
        tap(bank, R.id.editbankdetail_btn);
        waitFor(() -> rows(banks).contains("Axis Bank\nA/C 918020000000001\nIFSC UTIB0000001\nNagpur"));

        row(upis, "ravi@paytm").findViewById(R.id.edit_iv).performClick();
        View upi = dialog();
        // The UPI edit dialog comes prefilled with the entry's type and id.
        assertEquals("Paytm", text(upi, R.id.add_upi_accounttype_tv));
        assertEquals("ravi@paytm", text(upi, R.id.eupi_tiet));
        type(upi, R.id.eupi_tiet, "ravi2@paytm");
        tap(upi, R.id.editpaydetail_btn);
        waitFor(() -> rows(upis).contains("Paytm\nravi2@paytm"));
    }
}
