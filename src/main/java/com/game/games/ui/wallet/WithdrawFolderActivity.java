/*
 * Lets a user view their wallet balance, send a withdrawal request, and add or edit the bank and
 * UPI-style payout accounts stored on the server. onCreate reads the user's slug from the local
 * SQLite profile, inflates four dialog layouts once, wires their buttons, then starts
 * fetch_userinfo and fetch_all_bank_accounts. Each network method shows the loader and calls
 * Methods.disabletouch before enqueueing a Retrofit call, and its callbacks end by hiding the
 * loader and calling Methods.enabletouch; a null response body is routed into onFailure so that
 * one path restores the UI. Successful add or edit calls refetch the account list, and a
 * successful withdrawal refetches the balance, so the screen is redrawn from server data rather
 * than from local edits. The fields walletamtstr and bankslug carry values from a callback or
 * dialog to the next action.
 */
package com.game.games.ui.wallet;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.game.games.R;
import com.game.games.api.APIClient;
import com.game.games.api.ApiInterface;
import com.game.games.api.StatusErrorModel;
import com.game.games.controller.Methods;
import com.game.games.controller.SQLiteHandler;
import com.game.games.ui.account.BankDataModel;
import com.game.games.ui.account.BankDetailAdapterNew;
import com.game.games.ui.account.BankModel;
import com.game.games.ui.account.ProfileInfoModel;
import com.game.games.ui.account.UpiDetailAdapterNew;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class WithdrawFolderActivity extends AppCompatActivity {

    private ApiInterface apiInterface;
    private SQLiteHandler sqLiteHandler;
    /**
     * walletamtstr holds the last balance string from fetch_userinfo and starts at "0", so until
     * that call succeeds any positive withdrawal fails the balance check. bankslug holds the
     * record picked in showAlertDialogBank or showAlertDialogPay and is what the edit buttons
     * send.
     */
    private String userslug, walletamtstr = "0", email, phone, orderid, bankslug;
    private TextView walletamt, requestedamt, new_account_btn;
    private Button withdrawalrequest_btn;
    private LinearLayout withdraw_btn_ll;
    private TextInputEditText withdrawamt_tiet;
    private ConstraintLayout loader;
    /**
     * One Dialog is shared by all four popups; each show method swaps its content view, so at most
     * one popup is open and hideAlertDialog closes whichever is current.
     */
    private Dialog alertDialog;
    /**
     * These views are inflated once in onCreate and reused, so text typed into a popup stays there
     * the next time it opens unless code clears it, as the withdraw success path does for the
     * amount.
     */
    private View alertView, alertViewWithdraw, alertViewAddBank, alertViewBank, alertViewPay;
    private ProgressDialog progressDialog;
    private RecyclerView bankdetail_rv, upidetail_rv;
    /**
     * banklist is replaced on each successful fetch and handed to both adapters, so the bank and
     * UPI lists draw from the same records.
     */
    private List<BankDataModel> banklist;
    private BankDetailAdapterNew bankDetailAdapterNew;
    private UpiDetailAdapterNew upiDetailAdapterNew;

    private AutoCompleteTextView add_upi_accounttype_tv, add_accounttype_tv;

    private TextInputLayout add_bankname_til, add_account_til, add_ifsccode_til, add_branch_til;
    private Button add_bank_btn , editbankdetail_btn, editpaydetail_btn;
    private TextInputEditText add_bankname_tiet, add_account_tiet, add_ifsccode_tiet, add_branch_tiet,
            eupi_tiet, ebankname_tiet, eaccount_tiet, eifsccode_tiet, ebranch_tiet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_folder);
        setTitle("Withdraw Amount");

        loader = findViewById(R.id.loader);
        walletamt = findViewById(R.id.walletamt);
        requestedamt = findViewById(R.id.requestedamt);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        apiInterface = APIClient.getInstance().create(ApiInterface.class);
        sqLiteHandler = new SQLiteHandler(this);
        // The profile map comes from the local database; userslug identifies the user in the
        // fetch, add and withdraw calls, while the two update calls send bankslug instead.
        HashMap<String, String> profile = sqLiteHandler.getUserDetails();
        userslug = profile.get("userslug");
        phone = profile.get("phone");
        email = profile.get("email");

        alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(true);

        withdraw_btn_ll = findViewById(R.id.withdraw_btn_ll);
        new_account_btn = findViewById(R.id.new_account_btn);

        // Dialog layouts are inflated with a null parent because they are attached later through
        // Dialog.setContentView, not to this activity's view tree.
        LayoutInflater factoryw = LayoutInflater.from(this);
        alertViewWithdraw = factoryw.inflate(R.layout.alert_withdrawal_request, null);
        withdrawalrequest_btn = alertViewWithdraw.findViewById(R.id.withdrawalrequest_btn);
        withdrawamt_tiet = alertViewWithdraw.findViewById(R.id.withdrawamt_tiet);

        bankdetail_rv = findViewById(R.id.bankdetail_rv);
        upidetail_rv = findViewById(R.id.upidetail_rv);
        LinearLayoutManager bankLayoutManager = new LinearLayoutManager(this);
        bankdetail_rv.setLayoutManager(bankLayoutManager);
        LinearLayoutManager upiLayoutManager = new LinearLayoutManager(this);
        upidetail_rv.setLayoutManager(upiLayoutManager);

        alertViewAddBank = factoryw.inflate(R.layout.alert_add_bank_detail, null);
        alertViewBank = factoryw.inflate(R.layout.alert_edit_bank_detail, null);

        alertViewPay = factoryw.inflate(R.layout.alert_edit_pay_detail, null);
        editpaydetail_btn = alertViewPay.findViewById(R.id.editpaydetail_btn);
        eupi_tiet = alertViewPay.findViewById(R.id.eupi_tiet);
        add_upi_accounttype_tv = alertViewPay.findViewById(R.id.add_upi_accounttype_tv);

        // The pay-edit dialog preselects the first withdraw type with filtering off (the false
        // argument), and showAlertDialogPay later overwrites it with the record's own type.
        String[] WithdrawType = getResources().getStringArray(R.array.withdrawtype);
        ArrayAdapter<String> withdrawAdapter = new ArrayAdapter<>(this, R.layout.list_popup_window_item, WithdrawType);
        add_upi_accounttype_tv.setAdapter(withdrawAdapter);
        add_upi_accounttype_tv.setText(add_upi_accounttype_tv.getAdapter().getItem(0).toString(), false);

        ebankname_tiet = alertViewBank.findViewById(R.id.ebankname_tiet);
        eaccount_tiet = alertViewBank.findViewById(R.id.eaccount_tiet);
        eifsccode_tiet = alertViewBank.findViewById(R.id.eifsccode_tiet);
        ebranch_tiet = alertViewBank.findViewById(R.id.ebranch_tiet);
        editbankdetail_btn = alertViewBank.findViewById(R.id.editbankdetail_btn);

        add_accounttype_tv = alertViewAddBank.findViewById(R.id.add_accounttype_tv);
        add_bankname_til = alertViewAddBank.findViewById(R.id.add_bankname_til);
        add_account_til = alertViewAddBank.findViewById(R.id.add_account_til);
        add_ifsccode_til = alertViewAddBank.findViewById(R.id.add_ifsccode_til);
        add_branch_til = alertViewAddBank.findViewById(R.id.add_branch_til);
        add_bank_btn = alertViewAddBank.findViewById(R.id.add_bank_btn);
        add_bankname_tiet = alertViewAddBank.findViewById(R.id.add_bankname_tiet);
        add_account_tiet = alertViewAddBank.findViewById(R.id.add_account_tiet);
        add_ifsccode_tiet = alertViewAddBank.findViewById(R.id.add_ifsccode_tiet);
        add_branch_tiet = alertViewAddBank.findViewById(R.id.add_branch_tiet);

        // The add-bank dialog opens in the non-bank layout: only the account field shows, with the
        // PhonePe hint, matching what the listener below sets when PhonePe is chosen.
        add_bankname_til.setVisibility(View.GONE);
        add_account_til.setVisibility(View.VISIBLE);
        add_ifsccode_til.setVisibility(View.GONE);
        add_branch_til.setVisibility(View.GONE);

        add_account_tiet.setHint("PhonePe Id");
        add_account_til.setHint("PhonePe Id");

        String[] AccountType = getResources().getStringArray(R.array.accounttype_tv);
        ArrayAdapter<String> accountAdapter = new ArrayAdapter<>(this, R.layout.list_popup_window_item, AccountType);
        add_accounttype_tv.setAdapter(accountAdapter);
        // Setting the text here does not fire the item listener, which is only attached
        // afterwards, so the field visibility set above is what the user first sees.
        add_accounttype_tv.setText(add_accounttype_tv.getAdapter().getItem(0).toString(), false);

        // The listener compares the field text after selection rather than the index, so it
        // depends on the array entries matching these exact strings. "Bank Account" shows all four
        // inputs; any other type hides bank name, IFSC and branch and relabels the account field,
        // and a type not named here keeps the previous hint.
        add_accounttype_tv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (add_accounttype_tv.getText().toString().equals("Bank Account")) {
                    add_bankname_til.setVisibility(View.VISIBLE);
                    add_account_til.setVisibility(View.VISIBLE);
                    add_ifsccode_til.setVisibility(View.VISIBLE);
                    add_branch_til.setVisibility(View.VISIBLE);

                    add_account_tiet.setHint("Account Number");
                    add_account_til.setHint("Account Number");
                } else {
                    add_bankname_til.setVisibility(View.GONE);
                    add_account_til.setVisibility(View.VISIBLE);
                    add_ifsccode_til.setVisibility(View.GONE);
                    add_branch_til.setVisibility(View.GONE);

                    if (add_accounttype_tv.getText().toString().equals("Gpay")) {
                        add_account_tiet.setHint("Gpay Id");
                        add_account_til.setHint("Gpay Id");
                    } else if (add_accounttype_tv.getText().toString().equals("Paytm")) {
                        add_account_tiet.setHint("Paytm Id");
                        add_account_til.setHint("Paytm Id");
                    } else if (add_accounttype_tv.getText().toString().equals("PhonePe")) {
                        add_account_tiet.setHint("PhonePe Id");
                        add_account_til.setHint("PhonePe Id");
                    }
                }
            }
        });

        // Both requests run at once and share one loader, so the loader is hidden when whichever
        // finishes first returns.
        fetch_userinfo();
        fetch_all_bank_accounts();

        withdraw_btn_ll.setOnClickListener(v -> showAlertDialogWithdraw());

        // Checks run in order: empty text, then amount over balance, then add_new_withdraw_request
        // adds the minimum-amount check. Example: balance "2000.50" and entry 1500 gives 2000.5 <
        // 1500 false, so the request proceeds; entry 2500 stops here with the balance toast.
        withdrawalrequest_btn.setOnClickListener(v -> {
            if (withdrawamt_tiet.getText().toString().isEmpty()) {
                Toast.makeText(WithdrawFolderActivity.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
            } else if (Float.parseFloat(walletamtstr) < Float.parseFloat(withdrawamt_tiet.getText().toString())) {
                Toast.makeText(WithdrawFolderActivity.this, "Amount cannot exceed wallet balance", Toast.LENGTH_SHORT).show();
            } else {
                add_new_withdraw_request();
            }
        });

        new_account_btn.setOnClickListener(v -> showAlertDialogAddBank());

        // The rule follows the selected type: a bank account needs all four fields non-empty, any
        // other type needs only the account field, and the two cases go to different server
        // actions.
        add_bank_btn.setOnClickListener(view -> {
            if (add_accounttype_tv.getText().toString().equals("Bank Account")) {
                if (!add_bankname_tiet.getText().toString().isEmpty() && !add_account_tiet.getText().toString().isEmpty()
                        && !add_ifsccode_tiet.getText().toString().isEmpty() && !add_branch_tiet.getText().toString().isEmpty()) {
                    add_new_bank_info();
                } else {
                    Toast.makeText(WithdrawFolderActivity.this, "All fields are required.", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (!add_account_tiet.getText().toString().isEmpty()) {
                    add_upi_details();
                } else {
                    Toast.makeText(WithdrawFolderActivity.this, "All fields are required.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The edit sends whatever is in the four fields, including empty text, under the bankslug
        // set when the dialog was opened.
        editbankdetail_btn.setOnClickListener(view -> {
            update_bank_info();
        });

        editpaydetail_btn.setOnClickListener(view -> {
            // The UPI edit sends "NA" for the IFSC code and branch because the pay dialog has no
            // such fields.
            update_upi_info(bankslug, "NA", eupi_tiet.getText().toString(), add_upi_accounttype_tv.getText().toString() ,"NA");
        });
    }

    /**
     * The transparent window background lets the inflated layout's own shape show instead of the
     * default dialog frame.
     */
    private void showAlertDialogAddBank() {
        alertDialog.setContentView(alertViewAddBank);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Public so other classes holding this activity, such as the list adapters that receive it in
     * their constructors, can open the editor for a record; it stores the slug for
     * update_bank_info and fills the fields before showing.
     */
    public void showAlertDialogBank(String yourbankslug, String bankname, String accountno, String ifsccode, String branchname) {
        bankslug = yourbankslug;
        ebankname_tiet.setText(bankname);
        eifsccode_tiet.setText(ifsccode);
        eaccount_tiet.setText(accountno);
        ebranch_tiet.setText(branchname);

        alertDialog.setContentView(alertViewBank);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Same pattern for UPI-style records: bankslug is stored for update_upi_info, and the type is
     * set with filtering off so the dropdown list is not filtered by it.
     */
    public void showAlertDialogPay(String yourbankslug, String upiid, String accountype) {
        bankslug = yourbankslug;
        eupi_tiet.setText(upiid);
        add_upi_accounttype_tv.setText(accountype, false);

        alertDialog.setContentView(alertViewPay);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * The withdraw popup keeps its last typed amount across openings because its view is reused.
     */
    private void showAlertDialogWithdraw() {
        alertDialog.setContentView(alertViewWithdraw);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    private void hideAlertDialog() {
        if (alertDialog.isShowing())
            alertDialog.dismiss();
    }

    /**
     * Only setMessage is under the check; show() runs on every call.
     */
    private void showDialog() {
        if (!progressDialog.isShowing())
            progressDialog.setMessage("Please Wait");
        progressDialog.show();
    }

    private void hideDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Loads the balance and requested amount. On a non-error body both are shown with a rupee sign
     * and the balance string is kept in walletamtstr for the withdrawal check; on an error body
     * nothing changes and no message appears.
     */
    private void fetch_userinfo() {
        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(this);

        Call<ProfileInfoModel> call = apiInterface.fetch_userinfo("fetch_userinfo", "apptoken", userslug);
        call.enqueue(new Callback<ProfileInfoModel>() {
            @Override
            public void onResponse(Call<ProfileInfoModel> call, Response<ProfileInfoModel> response) {
                ProfileInfoModel responseBody = response.body();
                if (responseBody == null) {
                    // A null body, as Retrofit gives for a non-2xx status, is wrapped in
                    // HttpException and passed to onFailure so the toast and UI restore run in one
                    // place; the return stops the rest of onResponse.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (!responseBody.getError()) {
                    // Kept as the server's string; it is parsed with Float.parseFloat only when
                    // the user submits a withdrawal.
                    walletamtstr = responseBody.getWalletbalance();

                    walletamt.setText("₹ " + responseBody.getWalletbalance());
                    requestedamt.setText("₹ " + responseBody.getRequestamount());
                }
                loader.setVisibility(View.GONE);
                Methods.enabletouch(WithdrawFolderActivity.this);
            }

            @Override
            public void onFailure(Call<ProfileInfoModel> call, Throwable t) {
                Toast.makeText(WithdrawFolderActivity.this, "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("Fetch User Info Failure " + t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(WithdrawFolderActivity.this);
            }
        });
    }

    private void add_new_withdraw_request() {
        // The minimum of 1000 is checked on the client before any call: 999.99 is rejected here,
        // 1000 passes.
        if (Float.parseFloat(withdrawamt_tiet.getText().toString()) < 1000) {
            Toast.makeText(this, "Minimum Withdraw Limit is INR 1000..", Toast.LENGTH_SHORT).show();
        } else {
            showDialog();
            loader.setVisibility(View.VISIBLE);
            Methods.disabletouch(this);

            // The amount is sent as typed, not as the parsed float, so "1000.0" and "1000" reach
            // the server as different strings.
            Call<StatusErrorModel> call = apiInterface.add_new_withdraw_request("add_new_withdraw_request", "apptoken", userslug,
                    withdrawamt_tiet.getText().toString());
            call.enqueue(new Callback<StatusErrorModel>() {
                @Override
                public void onResponse(Call<StatusErrorModel> call, Response<StatusErrorModel> response) {
                    StatusErrorModel responseBody = response.body();
                    if (responseBody == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    if (!responseBody.getError()) {
                        // On success fetch_userinfo starts a fresh balance load before
                        // WalletActivity opens; this activity is not finished, so it stays on the
                        // back stack and returning shows the refreshed numbers.
                        fetch_userinfo();
                        withdrawamt_tiet.setText("");
                        hideAlertDialog();

                        Intent intent = new Intent(WithdrawFolderActivity.this, WalletActivity.class);
                        startActivity(intent);
                        Toast.makeText(WithdrawFolderActivity.this, responseBody.getStatus(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(WithdrawFolderActivity.this, responseBody.getStatus(), Toast.LENGTH_SHORT).show();
                        hideAlertDialog();
                    }
                    // These run after the success branch too, so the loader hides even though the
                    // fetch_userinfo started above may still be loading.
                    loader.setVisibility(View.GONE);
                    Methods.enabletouch(WithdrawFolderActivity.this);
                    hideDialog();
                }

                @Override
                public void onFailure(Call<StatusErrorModel> call, Throwable t) {
                    Toast.makeText(WithdrawFolderActivity.this, "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                    System.out.println("Add New Withdraw Request Failure " + t.getMessage());
                    loader.setVisibility(View.GONE);
                    Methods.enabletouch(WithdrawFolderActivity.this);
                    hideDialog();
                }
            });
        }
    }

    /**
     * Builds both lists from one response. Adapters are replaced only when data is non-null and
     * error is false; otherwise the previous adapters and lists stay on screen with no message.
     */
    private void fetch_all_bank_accounts() {
        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(WithdrawFolderActivity.this);

        Call<BankModel> call = apiInterface.fetch_all_bank_accounts("fetch_all_bank_accounts", "apptoken", userslug);
        call.enqueue(new Callback<BankModel>() {
            @Override
            public void onResponse(Call<BankModel> call, Response<BankModel> response) {
                BankModel responsebody = response.body();
                if (responsebody == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                banklist = responsebody.getData();
                if (banklist != null) {
                    if (!responsebody.getError()) {
                        bankDetailAdapterNew = new BankDetailAdapterNew(WithdrawFolderActivity.this, banklist, WithdrawFolderActivity.this);
                        bankdetail_rv.setAdapter(bankDetailAdapterNew);

                        upiDetailAdapterNew = new UpiDetailAdapterNew(WithdrawFolderActivity.this, banklist, WithdrawFolderActivity.this);
                        upidetail_rv.setAdapter(upiDetailAdapterNew);
                    }
                }
                loader.setVisibility(View.GONE);
                Methods.enabletouch(WithdrawFolderActivity.this);
            }

            @Override
            public void onFailure(Call<BankModel> call, Throwable t) {
                Toast.makeText(WithdrawFolderActivity.this, "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("Bank Detail Fetch Failure " + t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(WithdrawFolderActivity.this);
            }
        });
    }

    /**
     * Sends the selected type text (for example "Gpay") and the account field as the id; bank
     * name, IFSC and branch fields are not sent even if filled.
     */
    private void add_upi_details() {
        showDialog();
        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(this);

        Call<StatusErrorModel> call = apiInterface.add_upi_details("add_upi_details", "apptoken", userslug, add_accounttype_tv.getText().toString(), add_account_tiet.getText().toString());
        call.enqueue(new Callback<StatusErrorModel>() {
            @Override
            public void onResponse(Call<StatusErrorModel> call, Response<StatusErrorModel> response) {
                StatusErrorModel responseModel = response.body();
                if (responseModel == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Only on success is the list refetched and the popup closed; a server error
                // leaves the popup open with its input and shows nothing.
                if (!responseModel.getError()) {
                    fetch_all_bank_accounts();
                    hideAlertDialog();
                }
                loader.setVisibility(View.GONE);
                Methods.enabletouch(WithdrawFolderActivity.this);
                hideDialog();
            }

            @Override
            public void onFailure(Call<StatusErrorModel> call, Throwable t) {
                Toast.makeText(WithdrawFolderActivity.this, "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("Add Bank Detail Failure " + t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(WithdrawFolderActivity.this);
                hideDialog();
            }
        });
    }

    /**
     * Argument order is IFSC, account number, bank name, branch, the same order update_bank_info
     * uses below.
     */
    private void add_new_bank_info() {
        showDialog();
        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(this);

        Call<StatusErrorModel> call = apiInterface.add_new_bank_info("add_new_bank_info", "apptoken", userslug, add_ifsccode_tiet.getText().toString(),
                add_account_tiet.getText().toString(), add_bankname_tiet.getText().toString(), add_branch_tiet.getText().toString());
        call.enqueue(new Callback<StatusErrorModel>() {
            @Override
            public void onResponse(Call<StatusErrorModel> call, Response<StatusErrorModel> response) {
                StatusErrorModel responseModel = response.body();
                if (responseModel == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // As in the UPI add, a server error keeps the popup and its four fields as typed
                // so the user can correct and resend.
                if (!responseModel.getError()) {
                    fetch_all_bank_accounts();
                    hideAlertDialog();
                }
                loader.setVisibility(View.GONE);
                Methods.enabletouch(WithdrawFolderActivity.this);
                hideDialog();
            }

            @Override
            public void onFailure(Call<StatusErrorModel> call, Throwable t) {
                Toast.makeText(WithdrawFolderActivity.this, "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("Add Bank Detail Failure " + t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(WithdrawFolderActivity.this);
                hideDialog();
            }
        });
    }

    /**
     * Uses bankslug, not userslug, to pick the record, so it must follow showAlertDialogBank;
     * before any edit dialog has been opened bankslug is null.
     */
    private void update_bank_info() {
        showDialog();
        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(this);

        Call<StatusErrorModel> call = apiInterface.update_bank_info("update_bank_info", "apptoken", bankslug, eifsccode_tiet.getText().toString(),
                eaccount_tiet.getText().toString(), ebankname_tiet.getText().toString(), ebranch_tiet.getText().toString());
        call.enqueue(new Callback<StatusErrorModel>() {
            @Override
            public void onResponse(Call<StatusErrorModel> call, Response<StatusErrorModel> response) {
                StatusErrorModel responseModel = response.body();
                if (responseModel == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (!responseModel.getError()) {
                    fetch_all_bank_accounts();
                    hideAlertDialog();
                }
                loader.setVisibility(View.GONE);
                Methods.enabletouch(WithdrawFolderActivity.this);
                hideDialog();
            }

            @Override
            public void onFailure(Call<StatusErrorModel> call, Throwable t) {
                Toast.makeText(WithdrawFolderActivity.this, "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("Add Bank Detail Failure " + t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(WithdrawFolderActivity.this);
                hideDialog();
            }
        });
    }

    // UPI updates go through the bank update call with the "update_upi_info" action
    private void update_upi_info(String bankslug, String ifsccode, String upiid, String accounttype, String branch) {
        // The slots of the bank call carry, in order, the IFSC ("NA"), the UPI id in the
        // account-number place, the account type in the bank-name place, and the branch ("NA").
        // The parameter bankslug shadows the field and is passed the field's value by the pay-edit
        // button.
        showDialog();
        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(this);

        Call<StatusErrorModel> call = apiInterface.update_bank_info("update_upi_info", "apptoken", bankslug, ifsccode
                , upiid, accounttype, branch);
        call.enqueue(new Callback<StatusErrorModel>() {
            @Override
            public void onResponse(Call<StatusErrorModel> call, Response<StatusErrorModel> response) {
                StatusErrorModel responseModel = response.body();
                if (responseModel == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A successful edit refetches the list so both adapters are rebuilt with the
                // changed record, then closes the pay popup.
                if (!responseModel.getError()) {
                    fetch_all_bank_accounts();
                    hideAlertDialog();
                }
                loader.setVisibility(View.GONE);
                Methods.enabletouch(WithdrawFolderActivity.this);
                hideDialog();
            }

            @Override
            public void onFailure(Call<StatusErrorModel> call, Throwable t) {
                Toast.makeText(WithdrawFolderActivity.this, "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("Add Bank Detail Failure " + t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(WithdrawFolderActivity.this);
                hideDialog();
            }
        });
    }
}
