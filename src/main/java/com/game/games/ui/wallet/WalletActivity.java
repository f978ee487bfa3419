/*
 * Runs the wallet screen. It loads the user's balance, the payment account details and a
 * date-filtered transaction list from the backend, and lets the user file withdrawals, record
 * manual deposits or pay online through the Cashfree drop checkout. onCreate reads the user slug
 * from the local SQLite store, inflates three dialog layouts once so that all of them share one
 * Dialog, and then starts three Retrofit calls. Each network call shows the loader and blocks
 * touch, and every response or failure hides it again, with a null body routed into onFailure. An
 * online payment runs create_new_order, which stores the order fields, then doDropCheckoutPayment,
 * and the verify callback records the deposit through add_new_deposit.
 */
package com.game.games.ui.wallet;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cashfree.pg.api.CFPaymentGatewayService;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.exception.CFException;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;
import com.cashfree.pg.ui.api.CFPaymentComponent;
import com.game.games.R;
import com.game.games.api.APIClient;
import com.game.games.api.ApiInterface;
import com.game.games.api.StatusErrorModel;
import com.game.games.controller.Methods;
import com.game.games.controller.SQLiteHandler;
import com.game.games.ui.account.ProfileInfoModel;
import com.game.games.ui.home.NumberModel;
import com.google.android.material.textfield.TextInputEditText;
import com.razorpay.Checkout;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Implements CFCheckoutResponseCallback so that, once create_new_order registers this activity
 * with CFPaymentGatewayService, the gateway reports the outcome of a payment to onPaymentVerify or
 * onPaymentFailure here.
 */
public class WalletActivity extends AppCompatActivity implements CFCheckoutResponseCallback {

    private ProgressDialog progressDialog;
    private ApiInterface apiInterface;

    private static final String TAG = "WalletActivity";
    private SQLiteHandler sqLiteHandler;
    /**
     * Filled from SQLiteHandler.getUserDetails in onCreate. userslug is sent with every
     * user-specific request, so those requests go out with whatever the local store held when the
     * screen opened.
     */
    private String userslug,phone,email;
    private ConstraintLayout loader;
    /**
     * Shows the date that filters the transaction list. getCurrentDate fills it at start, and the
     * date picker overwrites it.
     */
    TextView date_et;

    private TextView walletamt,requestedamt;

    private WalletAdapter walletAdapter;
    private List<TransactionDataModel> transactionlist;
    private RecyclerView wallet_rv;

    /**
     * Balance string from the last successful fetch_userinfo, used by the withdraw check. It
     * starts as "0", so until that call returns, a withdrawal of 500 fails because 0 < 500 and
     * gets the "cannot exceed" toast.
     */
    private String walletamtstr = "0";

    private LinearLayout withdraw_ll,deposit_ll,depositgateway_ll,deposit_btn_new,withdraw_btn_new;

    /**
     * One Dialog serves all three forms. Each show method swaps the content view, so only one form
     * can be open at a time.
     */
    private Dialog alertDialog;
    /**
     * Inflated once in onCreate and reused, so text typed into a form is still there the next time
     * that form is opened.
     */
    private View alertViewWithdraw,alertViewDeposit,alertViewDepositOnline;
    private Button withdrawalrequest_btn,depositamount_btn,depositamountonline_btn;
    private TextInputEditText withdrawamt_tiet,referenceno_tiet,depositamtonline_tiet,depositamt_tiet;


    private AutoCompleteTextView accounttype_tv;
    private TextView qr_desc,accountdetails_tv;

    private ImageView qrcode,ddqrcode;

    /**
     * Passed to CFSessionBuilder in doDropCheckoutPayment, and it decides which Cashfree
     * environment the session targets.
     */
    CFSession.Environment cfEnvironment = CFSession.Environment.PRODUCTION; // PRODUCTION  <--  live code

    private Checkout checkout;
    /**
     * orderID, ordertoken and orderamount are written by create_new_order and read later by
     * doDropCheckoutPayment and onPaymentVerify. playername, playerphone and playeremail come from
     * fetch_userinfo and stay null until that call succeeds.
     */
    private String orderid,orderID,ordertoken,orderamount,order_status,cf_order_id,playername,playerphone,playeremail;
    DatePickerDialog datePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        date_et=findViewById(R.id.date_et);

        // Opens a date picker set to today. Picking a date reloads the transaction list for that
        // day.
        date_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // DatePickerDialog expects a zero-based month, which Calendar.MONTH already
                // supplies, so the values go in unchanged.
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);


                datePickerDialog = new DatePickerDialog(WalletActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {


                                // monthOfYear is zero-based, hence the +1. The fields are not
                                // zero-padded: day 5 with monthOfYear 2 gives text starting
                                // "5-3-", while getCurrentDate would give "05-03-". The server
                                // receives both forms.
                                date_et.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);





                                // Reads the text just set, so the request uses the same string the
                                // user now sees.
                                fetch_user_transactions(date_et.getText().toString());
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // Every request in this class goes through this one Retrofit service. Each request passes
        // an action name and the fixed "apptoken" as its first two arguments.
        apiInterface = APIClient.getInstance().create(ApiInterface.class);
        sqLiteHandler = new SQLiteHandler(this);

        // The keys "userslug", "phone" and "email" must match what SQLiteHandler stores. A missing
        // key yields null here.
        HashMap<String, String> user_details = sqLiteHandler.getUserDetails();
        userslug = user_details.get("userslug");
        phone = user_details.get("phone");
        email = user_details.get("email");

        loader = findViewById(R.id.loader);

        walletamt = findViewById(R.id.walletamt);
        requestedamt = findViewById(R.id.requestedamt);



        setTitle("Wallet/Statement");


        // Preloads the Razorpay checkout resources.
        Checkout.preload(this);

        // The three dialog layouts are inflated with a null parent because they become Dialog
        // content later, through setContentView in the show methods.
        LayoutInflater li = LayoutInflater.from(this);
        alertViewWithdraw = li.inflate(R.layout.alert_withdrawal_request, null);
        alertViewDeposit = li.inflate(R.layout.alert_deposit_amount, null);
        alertViewDepositOnline = li.inflate(R.layout.alert_deposite_online, null);

        // The dialog is cancelable, so back or an outside tap closes any form without sending it.
        alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(true);
        withdrawalrequest_btn = alertViewWithdraw.findViewById(R.id.withdrawalrequest_btn);
        depositamount_btn = alertViewDeposit.findViewById(R.id.depositamount_btn);

        withdrawamt_tiet = alertViewWithdraw.findViewById(R.id.withdrawamt_tiet);

        accounttype_tv = alertViewDeposit.findViewById(R.id.accounttype_tv);

        depositamt_tiet = alertViewDeposit.findViewById(R.id.depositamt_tiet);
        referenceno_tiet = alertViewDeposit.findViewById(R.id.referenceno_tiet);
        accountdetails_tv = alertViewDeposit.findViewById(R.id.accountdetails_tv);

        qrcode = alertViewDepositOnline.findViewById(R.id.qrView);
        ddqrcode = alertViewDeposit.findViewById(R.id.dqrView);

        qr_desc = alertViewDepositOnline.findViewById(R.id.qrDesc);
        depositamtonline_tiet = alertViewDepositOnline.findViewById(R.id.depositamtonline_tiet);
        depositamountonline_btn = alertViewDepositOnline.findViewById(R.id.depositamountonline_btn);
        // Online deposit: an empty field gets a toast, an amount below 300 is refused, and
        // anything else starts a Cashfree order through create_new_order. There is no upper limit
        // here, unlike the manual deposit form.
        depositamountonline_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(depositamtonline_tiet.getText().toString().isEmpty()){
                    Toast.makeText(WalletActivity.this,"Please Enter Amount",Toast.LENGTH_SHORT).show();
                }
                else if(Float.parseFloat(depositamtonline_tiet.getText().toString())   <  300)
                {
                    Toast.makeText(WalletActivity.this,"Minimum Deposit Limit is INR 300..",Toast.LENGTH_SHORT).show();
                }
                else{
                    create_new_order(depositamtonline_tiet.getText().toString());
                }
            }
        });


        wallet_rv = findViewById(R.id.wallet_rv);

        withdraw_ll = findViewById(R.id.withdraw_ll);
        deposit_ll = findViewById(R.id.deposit_ll);
        depositgateway_ll = findViewById(R.id.depositgateway_ll);
        deposit_btn_new = findViewById(R.id.deposit_btn_new);
        withdraw_btn_new = findViewById(R.id.withdraw_btn_new);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        wallet_rv.setLayoutManager(layoutManager);

        // The account-type dropdown of the deposit form takes its choices from the withdrawtype
        // array.
        String[] deposittype = getResources().getStringArray(R.array.withdrawtype);

        ArrayAdapter adapter = new ArrayAdapter(this,R.layout.list_popup_window_item,deposittype);
        accounttype_tv.setAdapter(adapter);
        // Preselects the first choice. Passing false as the filter argument keeps the dropdown
        // from filtering and popping open when the text is set.
        accounttype_tv.setText(accounttype_tv.getAdapter().getItem(0).toString(), false);

        withdraw_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialogWithdraw();
            }
        });

        deposit_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialogDeposit();
            }
        });

        depositgateway_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialogDepositOnline();
            }
        });

        // Leaves for the separate deposit screen. finish() removes this activity, so going back
        // from there does not return here.
        deposit_btn_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, DepositeFolderActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Same pattern for the withdraw screen: the activity is started and this one finished.
        withdraw_btn_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, WithdrawFolderActivity.class);
                startActivity(intent);
                finish();
            }
        });

        withdrawalrequest_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Dots are stripped before the empty test, so an input of "." counts as empty and
                // gets the toast instead of reaching parseFloat.
                if(withdrawamt_tiet.getText().toString().replace(".", "").isEmpty()){
                    Toast.makeText(WalletActivity.this,"Please Enter Amount",Toast.LENGTH_SHORT).show();
                }
                else if(Float.parseFloat(walletamtstr)  <  Float.parseFloat(withdrawamt_tiet.getText().toString())  ) {
                    // Compares the amount against walletamtstr, the balance from the last
                    // fetch_userinfo. The 500 minimum is checked afterwards, inside
                    // add_new_withdraw_request.
                    Toast.makeText(WalletActivity.this,"Amount cannot exceed wallet balance",Toast.LENGTH_SHORT).show();
                }
                else{
                    add_new_withdraw_request();
                }


            }
        });
        depositamount_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual deposit needs a reference number, an account type and an amount. Amounts
                // must not be below 299 or above 99999. add_new_deposit checks against 300 again,
                // so 299.5 passes this step and is stopped there.
                if(referenceno_tiet.getText().toString().isEmpty() || accounttype_tv.getText().toString().isEmpty() || depositamt_tiet.getText().toString().isEmpty())
                {
                    Toast.makeText(WalletActivity.this,"All fields are required.",Toast.LENGTH_SHORT).show();

                }
                else if(Float.parseFloat(depositamt_tiet.getText().toString())   <  299)
                {
                    Toast.makeText(WalletActivity.this,"Minimum Deposit Limit is INR 300..",Toast.LENGTH_SHORT).show();

                }else if(Float.parseFloat(depositamt_tiet.getText().toString())   >  99999)
                {
                    Toast.makeText(WalletActivity.this,"Maximum Deposit Limit is INR 99999..",Toast.LENGTH_SHORT).show();

                }
                else{
                    add_new_deposit(referenceno_tiet.getText().toString(),accounttype_tv.getText().toString(),depositamt_tiet.getText().toString());

                }
            }
        });

        // The three loads start together and finish in any order. The list is first loaded for
        // today, using the same format as the date field.
        fetch_userinfo();
        date_et.setText(getCurrentDate());
        fetch_user_transactions(getCurrentDate());
        fetch_numbers();
    }
    /**
     * Formats today as zero-padded "dd-MM-yyyy" in the device's default locale and time zone.
     */
    public String getCurrentDate(){
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        return df.format(new Date());
    }


    /**
     * Guarded so it can be called after success or error when the dialog may already be closed.
     */
    private void hideAlertDialog() {
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Each show method sets its form as content and makes the window background transparent, so
     * the layout's own shape is drawn without the default dialog frame.
     */
    private void showAlertDialogWithdraw() {
        alertDialog.setContentView(alertViewWithdraw);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }
    private void showAlertDialogDeposit() {
        alertDialog.setContentView(alertViewDeposit);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }
    private void showAlertDialogDepositOnline() {
        alertDialog.setContentView(alertViewDepositOnline);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Loads the balance, the pending requested amount and the player's name, phone and email.
     * create_new_order needs that contact data, and the withdraw check needs the balance.
     */
    private void fetch_userinfo() {

        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(WalletActivity.this);

        Call<ProfileInfoModel> call = apiInterface.fetch_userinfo("fetch_userinfo", "apptoken",
                userslug);
        call.enqueue(new Callback<ProfileInfoModel>() {
            @Override
            public void onResponse(Call<ProfileInfoModel> call, Response<ProfileInfoModel> response) {
                // A null body, such as an HTTP error, is sent through onFailure with an
                // HttpException, so one path shows the toast and clears the loader.
                ProfileInfoModel responseModel = response.body();
                if (responseModel == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (!responseModel.getError()) {
                    // Kept as the raw string because the withdraw check parses it, while the
                    // on-screen copy has the rupee sign in front.
                    walletamtstr = responseModel.getWalletbalance();
                    walletamt.setText("\u20B9 "+responseModel.getWalletbalance());
                    requestedamt.setText("\u20B9 "+responseModel.getRequestamount());
                    // These feed create_new_order. If the response reports an error, they keep
                    // their previous values.
                    playername = responseModel.getPlayername();
                    playerphone = responseModel.getPhone();
                    playeremail = responseModel.getEmail();
                }

                loader.setVisibility(View.GONE);
                Methods.enabletouch(WalletActivity.this);
            }

            @Override
            public void onFailure(Call<ProfileInfoModel> call, Throwable t) {
                Toast.makeText(WalletActivity.this,"Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("Fetch User Info Failure "+t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(WalletActivity.this);
            }
        });
    }

    /**
     * Loads the payment details shown in the deposit dialogs: the account numbers text, the QR
     * image and its description.
     */
    private void fetch_numbers() {

        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(WalletActivity.this);

        Call<NumberModel> call = apiInterface.fetch_numbers("fetch_companyinfo", "apptoken");
        call.enqueue(new Callback<NumberModel>() {
            @Override
            public void onResponse(Call<NumberModel> call, Response<NumberModel> response) {
                NumberModel responseModel = response.body();
                if (responseModel == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (!responseModel.getError()) {
                    // Three lines of account numbers, one for each payment app, written into the
                    // manual deposit dialog.
                    accountdetails_tv.setText("Phone Pe - "+responseModel.getPhonepe()+"\nGoogle Pay - "+responseModel.getGpay()+"\nPaytm - "+responseModel.getPaytm());
                    // The same QR URL is loaded into both the online and the manual deposit
                    // dialogs.
                    Picasso.with(getApplicationContext()).load(responseModel.getQr_code()).into(qrcode);
                    Picasso.with(getApplicationContext()).load(responseModel.getQr_code()).into(ddqrcode);
                    qr_desc.setText(responseModel.getQr_desc());
                }

                loader.setVisibility(View.GONE);
                Methods.enabletouch(WalletActivity.this);
            }

            @Override
            public void onFailure(Call<NumberModel> call, Throwable t) {
                Toast.makeText(WalletActivity.this,"Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("Number Fetch Failure "+t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(WalletActivity.this);
            }
        });
    }


    /**
     * Asks the server for the user's transactions on the given date string and replaces the list
     * adapter with the result.
     */
    private void fetch_user_transactions(String date) {

        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(WalletActivity.this);

        Call<TransactionModel> call = apiInterface.fetch_user_transactions("fetch_user_transactions", "apptoken",
                userslug,date);
        call.enqueue(new Callback<TransactionModel>() {
            @Override
            public void onResponse(Call<TransactionModel> call, Response<TransactionModel> response) {
                TransactionModel responseModel = response.body();
                if (responseModel == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A new adapter is set only when data is non-null and no error is flagged.
                // Otherwise the rows already on screen stay.
                transactionlist = responseModel.getData();
                if (transactionlist != null) {
                    if (!responseModel.getError()) {
                        walletAdapter = new WalletAdapter(WalletActivity.this,transactionlist);
                        wallet_rv.setAdapter(walletAdapter);
                    }
                }
                loader.setVisibility(View.GONE);
                Methods.enabletouch(WalletActivity.this);
            }

            @Override
            public void onFailure(Call<TransactionModel> call, Throwable t) {
                Toast.makeText(WalletActivity.this,"Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("Fetch Transaction Failure "+t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(WalletActivity.this);
            }
        });
    }



    /**
     * Records a deposit with its reference number, type and amount. It is used both by the manual
     * form and by onPaymentVerify, where the type is "Cashfree". Amounts below 300 get a toast and
     * no request is sent.
     */
    private void add_new_deposit(String tranno,String type,String amount) {

        if(Float.parseFloat(amount)   <  300)
        {
            Toast.makeText(WalletActivity.this,"Minimum Deposit Limit is INR 300..",Toast.LENGTH_SHORT).show();

        }else {
            showDialog();
            loader.setVisibility(View.VISIBLE);
            Methods.disabletouch(WalletActivity.this);

            Call<StatusErrorModel> call = apiInterface.add_new_deposit("add_new_deposit", "apptoken",
                    userslug, amount, tranno, type);
            call.enqueue(new Callback<StatusErrorModel>() {
                @Override
                public void onResponse(Call<StatusErrorModel> call, Response<StatusErrorModel> response) {
                    StatusErrorModel responseModel = response.body();
                    if (responseModel == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // On success, the balance and today's transactions are reloaded and the dialog
                    // is closed. On error, the server's status message is shown and the dialog is
                    // closed as well.
                    if (!responseModel.getError()) {
                        fetch_userinfo();
                        fetch_user_transactions(getCurrentDate());
                        hideAlertDialog();
                    } else {
                        Toast.makeText(WalletActivity.this, responseModel.getStatus(), Toast.LENGTH_SHORT).show();
                        hideAlertDialog();
                    }
                    loader.setVisibility(View.GONE);
                    Methods.enabletouch(WalletActivity.this);
                    hideDialog();
                }

                @Override
                public void onFailure(Call<StatusErrorModel> call, Throwable t) {
                    Toast.makeText(WalletActivity.this, "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                    System.out.println("Add New Deposit Failure " + t.getMessage());
                    loader.setVisibility(View.GONE);
                    Methods.enabletouch(WalletActivity.this);
                    hideDialog();
                }
            });
        }
    }

    /**
     * Asks the backend to create a Cashfree order for the amount, using the player details from
     * fetch_userinfo. A successful reply stores the order fields and opens the drop checkout.
     */
    private void create_new_order(String amount) {

        showDialog();
        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(WalletActivity.this);

        Call<CashfreeModal> call = apiInterface.create_new_order("create_new_order", "apptoken",
                playername,amount,playerphone,playeremail);
        call.enqueue(new Callback<CashfreeModal>() {
            @Override
            public void onResponse(Call<CashfreeModal> call, Response<CashfreeModal> response) {
                CashfreeModal responseModel = response.body();
                if (responseModel == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                   if(!responseModel.getError()){
                       try {
                           // The callback is registered before the checkout starts, so the payment
                           // outcome reaches this activity. setCheckoutCallback can throw
                           // CFException, which is caught below.
                           CFPaymentGatewayService.getInstance().setCheckoutCallback(WalletActivity.this);
                           orderID = responseModel.getOrder_id();
                           ordertoken = responseModel.getOrder_token();
                           orderamount = responseModel.getAmount();
                           order_status = responseModel.getOrder_status();
                           cf_order_id = responseModel.getCf_order_id();
                           // Must run after orderID and ordertoken are set, because
                           // doDropCheckoutPayment builds the session from those fields.
                           doDropCheckoutPayment();
                           System.out.println("Add New Deposit Failure " + orderID+"  ---  "+ordertoken);
                       } catch (CFException e) {
                           e.printStackTrace();
                       }
                   }
                loader.setVisibility(View.GONE);
                Methods.enabletouch(WalletActivity.this);
                hideDialog();
            }

            @Override
            public void onFailure(Call<CashfreeModal> call, Throwable t) {
                Toast.makeText(WalletActivity.this,"Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("Add New Deposit Failure "+t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(WalletActivity.this);
                hideDialog();
            }
        });
    }




    /**
     * Reads the amount again from the withdraw field. Amounts below 500 are refused, and anything
     * else is sent as the raw text with userslug.
     */
    private void add_new_withdraw_request() {

        if(Float.parseFloat(withdrawamt_tiet.getText().toString())   <  500)
        {
            Toast.makeText(WalletActivity.this,"Minimum Withdraw Limit is INR 500..",Toast.LENGTH_SHORT).show();

        }else {

            showDialog();
            loader.setVisibility(View.VISIBLE);
            Methods.disabletouch(WalletActivity.this);

            Call<StatusErrorModel> call = apiInterface.add_new_withdraw_request("add_new_withdraw_request", "apptoken",
                    userslug, withdrawamt_tiet.getText().toString());
            call.enqueue(new Callback<StatusErrorModel>() {
                @Override
                public void onResponse(Call<StatusErrorModel> call, Response<StatusErrorModel> response) {
                    StatusErrorModel responseModel = response.body();
                    if (responseModel == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // Only a successful request refreshes the data and closes the form. After an
                    // error the form stays open, and in both cases the server's status text is
                    // shown.
                    if (!responseModel.getError()) {
                        fetch_userinfo();
                        fetch_user_transactions(getCurrentDate());
                        hideAlertDialog();
                    }
                    Toast.makeText(WalletActivity.this, responseModel.getStatus(), Toast.LENGTH_SHORT).show();
                    loader.setVisibility(View.GONE);
                    Methods.enabletouch(WalletActivity.this);
                    hideDialog();
                }

                @Override
                public void onFailure(Call<StatusErrorModel> call, Throwable t) {
                    Toast.makeText(WalletActivity.this, "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                    System.out.println("Add New Withdraw Request Failure " + t.getMessage());
                    loader.setVisibility(View.GONE);
                    Methods.enabletouch(WalletActivity.this);
                    hideDialog();
                }
            });
        }







    }
    /**
     * The message is set only while the dialog is hidden, and show() is called in every case.
     */
    private void showDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage("Please Wait");
        }
        progressDialog.show();
    }

    private void hideDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }



    /**
     * The gateway reports a failed or cancelled payment here. Only a toast is shown, and no
     * deposit is recorded.
     */
    @Override
    public void onPaymentFailure(CFErrorResponse cfErrorResponse, String orderId) {
        Toast.makeText(this, "Something went wrong. Please try again later..fail", Toast.LENGTH_SHORT).show();

    }

    /**
     * Builds a Cashfree drop-checkout request from the stored orderID and ordertoken and hands it
     * to the gateway service. CFException from any builder or from doPayment produces a toast.
     */
    public void doDropCheckoutPayment() {

        try {
            CFSession cfSession = new CFSession.CFSessionBuilder()
                    .setEnvironment(cfEnvironment)
                    .setOrderToken(ordertoken)
                    .setOrderId(orderID)
                    .build();
            // Limits the checkout to card and UPI payment modes.
            CFPaymentComponent paymentComponent = new CFPaymentComponent.CFPaymentComponentBuilder()
                    .add(CFPaymentComponent.CFPaymentModes.CARD)
                    .add(CFPaymentComponent.CFPaymentModes.UPI)
                    .build();
            // Colors for the checkout's navigation bar, buttons and text, given as hex strings.
            CFTheme cfTheme = new CFTheme.CFThemeBuilder()
                    .setNavigationBarBackgroundColor("#fc2678")
                    .setNavigationBarTextColor("#ffffff")
                    .setButtonBackgroundColor("#fc2678")
                    .setButtonTextColor("#ffffff")
                    .setPrimaryTextColor("#000000")
                    .setSecondaryTextColor("#000000")
                    .build();
            CFDropCheckoutPayment cfDropCheckoutPayment = new CFDropCheckoutPayment.CFDropCheckoutPaymentBuilder()
                    .setSession(cfSession)
                    .setCFNativeCheckoutUITheme(cfTheme)
                    .build();
            // Launches the checkout UI. The result comes back asynchronously through
            // onPaymentVerify or onPaymentFailure.
            CFPaymentGatewayService.getInstance().doPayment(this, cfDropCheckoutPayment);
        } catch (CFException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Called by the gateway once a payment is ready for verification. The logged orderId comes
     * from the gateway.
     */
    @Override
    public void onPaymentVerify(String orderId) {
        Log.e("onPaymentVerify", "verifyPayment triggered" + " " + orderId);

        // Records the deposit using the orderID and orderamount stored by the latest
        // create_new_order, not the orderId parameter. add_new_deposit's 300 minimum applies here
        // too.
        add_new_deposit(orderID,"Cashfree",orderamount);
        Toast.makeText(this, "Amount Successfully deposited to your wallet. ", Toast.LENGTH_SHORT).show();

    }
}
