/*
 * Lets a signed-in user add money to their wallet in two ways: a UPI payment started through
 * EasyUpiPayment, or a manual entry of a reference number, account type and amount. onCreate reads
 * the user from the local SQLite store and starts two Retrofit requests: one loads the wallet
 * balances, the other loads the contact numbers, QR image and payee fields that the UPI payment
 * later reads. Both deposit paths end in add_new_deposit, which records the deposit on the server
 * and then reloads the balances. The loader overlay and the touch lock are shared by all three
 * requests, so whichever callback finishes first hides the overlay and unlocks the screen.
 */
package com.game.games.ui.wallet;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.game.games.R;
import com.game.games.api.APIClient;
import com.game.games.api.ApiInterface;
import com.game.games.api.StatusErrorModel;
import com.game.games.controller.Methods;
import com.game.games.controller.SQLiteHandler;
import com.game.games.ui.account.ProfileInfoModel;
import com.game.games.ui.home.NumberModel;
import com.google.android.material.textfield.TextInputEditText;
import com.squareup.picasso.Picasso;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import dev.shreyaspatil.easyupipayment.exception.AppNotFoundException;
import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Acts as its own PaymentStatusListener, so EasyUpiPayment reports the UPI outcome back to
 * onTransactionCompleted or onTransactionCancelled on this activity.
 */
public class DepositeFolderActivity extends AppCompatActivity implements PaymentStatusListener {
    private ApiInterface apiInterface;
    private Button withdrawalrequest_btn, depositamount_btn;
    private TextInputEditText withdrawamt_tiet, depositamt_tiet, referenceno_tiet;
    private ProgressDialog progressDialog;
    /**
     * One dialog is reused for every popup; the show methods swap in a content view before showing
     * it.
     */
    private Dialog alertDialog;
    private View alertViewWithdraw;
    private String userslug, email, phone;
    private SQLiteHandler sqLiteHandler;
    private TextView walletamt;
    /**
     * Holds the last wallet balance text from the server and stays "0" until fetch_userinfo
     * succeeds.
     */
    private String walletamtstr = "0";
    private TextView requestedamt;
    private ConstraintLayout loader;
    private AutoCompleteTextView accounttype_tv;
    private TextView accountdetails_tv;
    private ImageView ddqrcode;
    private TextView mobilenumber_tv, whatsappnumber_tv;
    private LinearLayout deposit_upi_ll, deposit_ll, otherdepositmethod, othermethodlabel;
    private View alertViewdepositUpi;
    private TextInputEditText upidepositamt_tiet, depositupi_tiet;
    private Button depositupi_btn;
    private EasyUpiPayment easyUpiPayment;
    private ImageView qrcode;
    private TextView qr_desc;
    /**
     * The transaction fields are filled twice: when a UPI payment starts, and again from the
     * TransactionDetails the payment library returns.
     */
    private String TransactionRefId;
    private String TransactionRefamount;
    private String TransactionId;
    /**
     * Payee details for UPI payments, set only when fetch_numbers succeeds; a payment started
     * before that builds with whatever these fields hold at the time.
     */
    private String gatewaymid, gatewayvpaid, gatewayPayeeName;
    private String orderid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposite_folder);
        setTitle("Deposit Online");
        loader = findViewById(R.id.loader);
        walletamt = findViewById(R.id.walletamt);
        requestedamt = findViewById(R.id.requestedamt);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // A single Retrofit service serves all three server calls; each call passes an action name
        // and a token string as its first two arguments.
        apiInterface = APIClient.getInstance().create(ApiInterface.class);
        sqLiteHandler = new SQLiteHandler(this);
        // The user slug read here identifies the account in every request, so the screen needs a
        // stored login.
        HashMap<String, String> user = sqLiteHandler.getUserDetails();
        userslug = user.get("userslug");
        phone = user.get("phone");
        email = user.get("email");

        ddqrcode = findViewById(R.id.dqrView);
        accountdetails_tv = findViewById(R.id.accountdetails_tv);
        accounttype_tv = findViewById(R.id.accounttype_tv);
        depositamt_tiet = findViewById(R.id.depositamt_tiet);
        referenceno_tiet = findViewById(R.id.referenceno_tiet);
        accountdetails_tv = findViewById(R.id.accountdetails_tv);
        depositamount_btn = findViewById(R.id.depositamount_btn);


        // The list of account types comes from a string-array resource, and the list shows the
        // first entry so that this field is never empty when the form is checked.
        String[] SPINNERLIST = getResources().getStringArray(R.array.withdrawtype);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_popup_window_item, SPINNERLIST);
        accounttype_tv.setAdapter(adapter);
        accounttype_tv.setText(accounttype_tv.getAdapter().getItem(0).toString(), false);

        // The dialog has no title bar and closes on back or an outside tap.
        alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(true);

        deposit_upi_ll = findViewById(R.id.withdraw_deposit_ll);
        othermethodlabel = findViewById(R.id.othermethodlabel);
        otherdepositmethod = findViewById(R.id.otherdepositmethod);
        upidepositamt_tiet = findViewById(R.id.upidepositamt_tiet);
        // The UPI popup layout is inflated once with no parent, so its button and field exist
        // before the popup is ever shown.
        alertViewdepositUpi = LayoutInflater.from(this).inflate(R.layout.alert_deposit_upi_request, null);
        depositupi_btn = alertViewdepositUpi.findViewById(R.id.upideposit_btn);
        depositupi_tiet = alertViewdepositUpi.findViewById(R.id.depositupi_tiet);
        mobilenumber_tv = findViewById(R.id.mobilenumber_tv);
        whatsappnumber_tv = findViewById(R.id.whatsappnumber_tv);

        // Both requests run at the same time, and each shows the loader and locks touch while it
        // runs.
        fetch_userinfo();
        fetch_numbers();
        // Inline UPI deposit: a blank field shows a toast and stops here; otherwise the amount
        // goes to add_new_upi_deposit, which throws AppNotFoundException when no UPI app can
        // handle the payment.
        deposit_upi_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (upidepositamt_tiet.getText().toString().isEmpty()) {
                    Toast.makeText(DepositeFolderActivity.this, "Please enter amount.", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        add_new_upi_deposit(upidepositamt_tiet.getText().toString());
                    } catch (AppNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(DepositeFolderActivity.this, "No UPI app found on this device.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        othermethodlabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Does the same as the inline UPI row, but reads the amount from the field inside the
        // popup.
        depositupi_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (depositupi_tiet.getText().toString().isEmpty()) {
                    Toast.makeText(DepositeFolderActivity.this, "Please enter amount.", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        add_new_upi_deposit(depositupi_tiet.getText().toString());
                    } catch (AppNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(DepositeFolderActivity.this, "No UPI app found on this device.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Manual deposit: the reference, the account type and the amount must all be filled in,
        // and the amount must lie between 300 and 99999 inclusive, so 300 and 99999 pass while
        // 299.99 and 100000 are turned away with a toast.
        depositamount_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (referenceno_tiet.getText().toString().isEmpty() || accounttype_tv.getText().toString().isEmpty() ||
                        depositamt_tiet.getText().toString().isEmpty()) {
                    Toast.makeText(DepositeFolderActivity.this, "All fields are required.", Toast.LENGTH_SHORT).show();
                } else {
                    if (Float.parseFloat(depositamt_tiet.getText().toString()) < 300) {
                        Toast.makeText(DepositeFolderActivity.this, "Minimum Deposit Limit is INR 300..", Toast.LENGTH_SHORT).show();
                    } else if (Float.parseFloat(depositamt_tiet.getText().toString()) > 99999) {
                        Toast.makeText(DepositeFolderActivity.this, "Maximum Deposit Limit is INR 99999..", Toast.LENGTH_SHORT).show();
                    } else {
                        add_new_deposit(referenceno_tiet.getText().toString(),
                                accounttype_tv.getText().toString(),
                                depositamt_tiet.getText().toString());
                    }
                }
            }
        });
        // Opens the dialer with the support number loaded by fetch_numbers already filled in.
        mobilenumber_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mobilenumber_tv.getText().toString()));
                startActivity(intent);
            }
        });
        // Opens a chat link built from the messaging number shown on screen, so the link is only
        // useful once fetch_numbers has set that text.
        whatsappnumber_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://api.whatsapp.com/send?phone=" + whatsappnumber_tv.getText().toString();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
    }

    /**
     * Checks the 300 minimum again before building a payment request; no upper limit is applied on
     * this path.
     */
    private void add_new_upi_deposit(String amount) throws AppNotFoundException {
        if (Float.parseFloat(amount) < 300) {
            Toast.makeText(this, "Amount must be greater than 300", Toast.LENGTH_SHORT).show();
        } else {
            // Both ids are "TID" plus the current millisecond count, taken by two separate calls,
            // so they usually match but can differ by one.
            TransactionId = "TID" + System.currentTimeMillis();
            TransactionRefId = "TID" + System.currentTimeMillis();
            TransactionRefamount = amount;

            // The amount is turned into a float and back into text, so an entry of "500" is sent
            // as "500.0".
            easyUpiPayment = new EasyUpiPayment.Builder(DepositeFolderActivity.this)
                    .setPayeeVpa(gatewayvpaid)
                    .setPayeeName(gatewayPayeeName)
                    .setPayeeMerchantCode(gatewaymid)
                    .setTransactionId(TransactionId)
                    .setTransactionRefId(TransactionRefId)
                    .setDescription("Stationary item - " + TransactionRefId)
                    .setAmount(String.valueOf(Float.parseFloat(amount)))
                    .build();
            // The listener must be set before startPayment so that the result comes back to this
            // activity.
            easyUpiPayment.setPaymentStatusListener(this);
            easyUpiPayment.startPayment();
        }
    }

    /**
     * Puts the UPI popup layout into the shared dialog and makes its window background
     * transparent, so only the layout's own shapes are drawn.
     */
    private void showAlertDialogdepositUpi() {
        alertDialog.setContentView(alertViewdepositUpi);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    private void showAlertDialogWithdraw() {
        alertDialog.setContentView(alertViewWithdraw);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Checks isShowing first, so it can be called more than once in a row, as add_new_deposit
     * does.
     */
    private void hideAlertDialog() {
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * The message is set only while the dialog is hidden, but show is called in both cases.
     */
    private void showDialog() {
        if (!progressDialog.isShowing()) progressDialog.setMessage("Please Wait");
        progressDialog.show();
    }

    private void hideDialog() {
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * Called by the payment library with the final details; the stored transaction fields are
     * overwritten from these details before any branch runs.
     */
    @Override
    public void onTransactionCompleted(TransactionDetails transactionDetails) {
        // You can update your UI to reflect the status here
        Log.d("TransactionDetails", transactionDetails.toString());
        TransactionRefId = transactionDetails.getTransactionId();
        TransactionRefamount = transactionDetails.getAmount();
        TransactionId = transactionDetails.getTransactionRefId();
        // Only a SUCCESS status records a deposit on the server; FAILURE and SUBMITTED just show a
        // toast, and any other status does nothing.
        switch (transactionDetails.getTransactionStatus()) {
            case SUCCESS:
                onTransactionSuccess(TransactionRefId, TransactionRefamount, TransactionId);
                break;
            case FAILURE:
                onTransactionFailed();
                break;
            case SUBMITTED:
                onTransactionSubmitted();
                break;
        }
    }

    @Override
    public void onTransactionCancelled() {
        // Payment was cancelled by user
        Toast.makeText(this, "Cancelled by user", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the two transaction ids joined by "--" as the reference number, along with a fixed
     * account type label, so a UPI deposit is stored like a manual one.
     */
    private void onTransactionSuccess(String transactionRefId, String amount, String transactionId) {
        add_new_deposit(transactionRefId + "--" + transactionId, "Phonepe", amount);
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
    }

    private void onTransactionSubmitted() {
        Toast.makeText(this, "Pending | Submitted", Toast.LENGTH_SHORT).show();
    }

    private void onTransactionFailed() {
        Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Loads the wallet balance and the requested amount, and is called again after each deposit so
     * that the figures shown stay current.
     */
    private void fetch_userinfo() {
        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(DepositeFolderActivity.this);
        apiInterface.fetch_userinfo("fetch_userinfo", "apptoken", userslug).enqueue(new Callback<ProfileInfoModel>() {
            @Override
            public void onResponse(Call<ProfileInfoModel> call, Response<ProfileInfoModel> response) {
                ProfileInfoModel responseupdate = response.body();
                // A missing body, as from a non-2xx reply, is wrapped in an HttpException and
                // handled by onFailure, so there is one path for errors.
                if (responseupdate == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // When the server flags an error, the old figures stay on screen, but the loader
                // is still hidden.
                if (!responseupdate.getError()) {
                    walletamtstr = responseupdate.getWalletbalance();
                    walletamt.setText("₹ " + responseupdate.getWalletbalance());
                    requestedamt.setText("₹ " + responseupdate.getRequestamount());
                }
                loader.setVisibility(View.GONE);
                Methods.enabletouch(DepositeFolderActivity.this);
            }

            @Override
            public void onFailure(Call<ProfileInfoModel> call, Throwable t) {
                Toast.makeText(DepositeFolderActivity.this, "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("Fetch User Info Failure " + t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(DepositeFolderActivity.this);
            }
        });
    }

    /**
     * Used by both the manual form and a successful UPI payment, and repeats the 300 minimum so
     * that both callers are held to the same rule.
     */
    private void add_new_deposit(String referenceno, String acctype, String amount) {
        if (Float.parseFloat(amount) < 300) {
            Toast.makeText(this, "Minimum Deposit Limit is INR 300..", Toast.LENGTH_SHORT).show();
        } else {
            loader.setVisibility(View.VISIBLE);
            Methods.disabletouch(DepositeFolderActivity.this);
            apiInterface.add_new_deposit("add_new_deposit", "apptoken",
                    userslug,
                    amount,
                    referenceno,
                    acctype
            ).enqueue(new Callback<StatusErrorModel>() {
                @Override
                public void onResponse(Call<StatusErrorModel> call, Response<StatusErrorModel> response) {
                    StatusErrorModel responseupdate = response.body();
                    // A null body goes to onFailure, which hides the loader, unlocks touch and
                    // closes the popup, but clears no fields.
                    if (responseupdate == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // On success the wallet screen is started on top of this one; on a server-side
                    // error the message the server returns is shown as the toast.
                    if (!responseupdate.getError()) {
                        Toast.makeText(DepositeFolderActivity.this, "Payment successfully deposited to your account.", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(DepositeFolderActivity.this, WalletActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(DepositeFolderActivity.this, responseupdate.getStatus(), Toast.LENGTH_SHORT).show();
                        hideAlertDialog();
                    }
                    // Touch is not unlocked here; the fetch_userinfo call on the next line unlocks
                    // it when it finishes.
                    loader.setVisibility(View.GONE);
                    // Reloading the balance and then clearing all three amount and reference
                    // fields runs after both success and server error, so the form is always reset
                    // after a reply arrives.
                    fetch_userinfo();
                    hideAlertDialog();
                    depositamt_tiet.setText("");
                    referenceno_tiet.setText("");
                    depositupi_tiet.setText("");
                }

                // A network failure gives no toast and keeps what the user typed, so the same
                // deposit can be sent again.
                @Override
                public void onFailure(Call<StatusErrorModel> call, Throwable t) {
                    System.out.println("Add New Deposit Failure " + t.getMessage());
                    loader.setVisibility(View.GONE);
                    Methods.enabletouch(DepositeFolderActivity.this);
                    hideAlertDialog();
                }
            });
        }
    }

    /**
     * Loads the company contact details and the UPI payee fields; until this call succeeds, a UPI
     * payment has no payee data to use.
     */
    private void fetch_numbers() {
        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(DepositeFolderActivity.this);
        apiInterface.fetch_numbers("fetch_companyinfo", "apptoken").enqueue(new Callback<NumberModel>() {
            @Override
            public void onResponse(Call<NumberModel> call, Response<NumberModel> response) {
                NumberModel responseupdate = response.body();
                if (responseupdate == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (!responseupdate.getError()) {
                    // Builds a three-line block with one payment handle per line, for example
                    // "Label - handle", taken from the response.
                    accountdetails_tv.setText("Phone Pe - " + responseupdate.getPhonepe() + "\n" +
                            "Google Pay - " + responseupdate.getGpay() + "\n" +
                            "Paytm - " + responseupdate.getPaytm());
                    // Picasso loads the QR image from the returned URL and fills the view when the
                    // download ends.
                    Picasso.with(getApplicationContext()).load(responseupdate.getQr_code()).into(ddqrcode);
                    mobilenumber_tv.setText(responseupdate.getMobilenumber());
                    whatsappnumber_tv.setText(responseupdate.getWhatsapp());
                    // The three payee fields are read by add_new_upi_deposit when it builds the
                    // payment, which is why they are stored in fields here.
                    gatewaymid = responseupdate.getGatewaymid();
                    gatewayvpaid = responseupdate.getGatewayvpaid();
                    gatewayPayeeName = responseupdate.getGatewayPayeeName();
                }
                loader.setVisibility(View.GONE);
                Methods.enabletouch(DepositeFolderActivity.this);
            }

            @Override
            public void onFailure(Call<NumberModel> call, Throwable t) {
                Toast.makeText(DepositeFolderActivity.this, "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("Number Fetch Failure " + t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(DepositeFolderActivity.this);
            }
        });
    }
}
