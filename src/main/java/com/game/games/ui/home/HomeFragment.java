/*
 * Shows the home screen: a server-loaded list of games and a list of news, plus buttons that open
 * the deposit and withdrawal screens. On creation it reads the logged-in user's slug from the
 * local SQLite store, sets up both RecyclerViews and the deposit and withdrawal dialog views, and
 * loads the wallet balance. Each resume reloads games, news and company info. Every network call
 * shows the loader and blocks touch; its callback restores both, and returns early if the fragment
 * has left its activity. A UPI payment reports back through the listener methods here, which
 * record the deposit on the server and then reload the balance.
 */
package com.game.games.ui.home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.game.games.R;
import com.game.games.api.APIClient;
import com.game.games.api.ApiInterface;
import com.game.games.api.StatusErrorModel;
import com.game.games.controller.Methods;
import com.game.games.controller.SQLiteHandler;
import com.game.games.news.NewsAdapter;
import com.game.games.news.NewsDataModel;
import com.game.games.news.NewsModel;
import com.game.games.ui.account.ProfileInfoModel;
import com.game.games.ui.wallet.DepositeFolderActivity;
import com.game.games.ui.wallet.WithdrawFolderActivity;
import com.google.android.material.textfield.TextInputEditText;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import dev.shreyaspatil.easyupipayment.exception.AppNotFoundException;
import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Registers itself as the payment listener in add_new_upi_deposit, so the transaction callbacks
 * further down arrive on this same instance.
 */
public class HomeFragment extends Fragment implements PaymentStatusListener {
    /**
     * Made non-cancelable in onCreateView, so the user cannot dismiss it while a withdrawal
     * request is still pending.
     */
    private ProgressDialog progressDialog;
    private ApiInterface apiInterface;
    private ConstraintLayout loader;
    private SQLiteHandler sqLiteHandler;
    private RecyclerView gamelist_rv,news_rv;
    private List<GameDataModel> gamelist;
    private List<NewsDataModel> newslist;
    private GameListAdapter gameListAdapter;
    private NewsAdapter newsAdapter;
    private String userslug,phone,email;
    private SwipeRefreshLayout swipeContainer;
    private LinearLayout deposit_ll,withdraw_btn_ll;
    private Button depositupi_btn;
    /**
     * One Dialog shared by the deposit and withdrawal views; each show method swaps its content
     * with setContentView before showing it.
     */
    private Dialog alertDialog;
    private View alertViewdepositUpi;
    private TextInputEditText depositupi_tiet;
    /**
     * Set when a payment starts and read again in onTransactionCompleted, so they must outlive the
     * payment app's round trip.
     */
    private String TransactionRefId,TransactionId,TransactionRefamount;
    private EasyUpiPayment easyUpiPayment;
    private TextView mobilenumber_tv,whatsappnumber_tv;
    private TextInputEditText referenceno_tiet,depositamtonline_tiet;
    private Button depositamountonline_btn;
    private View alertViewWithdraw;
    private Button withdrawalrequest_btn;
    private TextInputEditText withdrawamt_tiet;
    private String orderid;
    /**
     * Starts at "0" so that a withdrawal check made before fetch_userinfo returns compares against
     * zero; for example, entering 600 gives 0 < 600, and the request is refused.
     */
    private String walletamtstr = "0";
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        loader = root.findViewById(R.id.loader);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        apiInterface = APIClient.getInstance().create(ApiInterface.class);
        sqLiteHandler = new SQLiteHandler(getContext());
        // The stored user map supplies userslug, which fetch_userinfo and the deposit and
        // withdrawal calls send to identify the account.
        HashMap<String, String> user = sqLiteHandler.getUserDetails();
        userslug = user.get("userslug");
        phone = user.get("phone");
        email = user.get("email");

        gamelist_rv = root.findViewById(R.id.gamelist_rv);
        news_rv = root.findViewById(R.id.news_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        gamelist_rv.setLayoutManager(layoutManager);
        LinearLayoutManager newsLayoutManager = new LinearLayoutManager(getContext());
        news_rv.setLayoutManager(newsLayoutManager);

        // Built once with the activity as context and reused for both dialogs; setCancelable(true)
        // lets back or an outside tap close it.
        alertDialog = new Dialog(getActivity());
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(true);
        deposit_ll = root.findViewById(R.id.deposit_btn_ll);
        withdraw_btn_ll = root.findViewById(R.id.withdraw_btn_ll);

        // Both dialog layouts are inflated once with no parent, so the same views and their click
        // listeners are reused every time a dialog is shown.
        alertViewdepositUpi = inflater.inflate(R.layout.alert_deposit_upi_request, null);
        alertViewWithdraw = inflater.inflate(R.layout.alert_withdrawal_request, null);
        withdrawalrequest_btn = alertViewWithdraw.findViewById(R.id.withdrawalrequest_btn);
        withdrawamt_tiet = alertViewWithdraw.findViewById(R.id.withdrawamt_tiet);
        //Deposit
        depositupi_btn = alertViewdepositUpi.findViewById(R.id.upideposit_btn);
        depositupi_tiet = alertViewdepositUpi.findViewById(R.id.depositupi_tiet);

        // Must run after loader is found, because fetch_userinfo toggles the loader at once; the
        // balance is loaded here and after deposits, not on every resume.
        fetch_userinfo();

        deposit_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toDepositeFolderPage = new Intent(getActivity(), DepositeFolderActivity.class);
                startActivity(toDepositeFolderPage);
            }
        });

        withdraw_btn_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toWithdrawFolderPage = new Intent(getActivity(), WithdrawFolderActivity.class);
                startActivity(toWithdrawFolderPage);
            }
        });

        depositupi_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the number is parsed and checked against the
                // minimum inside add_new_upi_deposit.
                if(depositupi_tiet.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(), "Please enter amount.", Toast.LENGTH_SHORT).show();
                }else{
                    try {
                        // A thrown AppNotFoundException is only printed, so the user sees no
                        // message in that case.
                        add_new_upi_deposit(depositupi_tiet.getText().toString());
                    } catch (AppNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        withdrawalrequest_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(withdrawamt_tiet.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(), "Please Enter Amount", Toast.LENGTH_SHORT).show();
                }else{
                    // Both strings are compared as floats: with a balance of "250", entering "300"
                    // gives 250 < 300 and is refused, while "200" goes on to the limit checks in
                    // add_new_withdraw_request.
                    if(Float.parseFloat(walletamtstr) < Float.parseFloat(withdrawamt_tiet.getText().toString())){
                        Toast.makeText(getActivity(), "Amount cannot exceed wallet balance", Toast.LENGTH_SHORT).show();
                    }else{
                        //call API
                        add_new_withdraw_request();
                    }
                }
            }
        });

        swipeContainer = root.findViewById(R.id.swipeContainer);
        // Pull-to-refresh reloads only games and news. Each callback calls setRefreshing(false),
        // so the spinner stops when the first call returns.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetch_all_games();
                fetch_all_news();
            }
        });

        return root;
    }

    private void add_new_upi_deposit(String amt) throws AppNotFoundException {
        // The minimum is inclusive: "299" passes because 299 is not < 299, and "298.5" is refused.
        if(Float.parseFloat(amt) < 299.00f){
            Toast.makeText(getActivity(), "Amount must be greater than 299", Toast.LENGTH_SHORT).show();
        }else{
            // START PAYMENT INITIALIZATION
            TransactionId = "TID" + System.currentTimeMillis();
            // Each id reads the clock separately, so the two ids can differ by a millisecond;
            // TransactionRefId is the one later sent to the server as the deposit id.
            TransactionRefId = "TID" + System.currentTimeMillis();
            // The amount is kept as typed for the server call, while the payment request gets it
            // through Float and String.valueOf, so "500" is sent to the payment app as "500.0".
            TransactionRefamount = amt;
            easyUpiPayment = new EasyUpiPayment.Builder(getActivity())
                    .setPayeeVpa("payee@examplebank")
                    .setPayeeName("Example Merchant")
                    .setPayeeMerchantCode("MERCHANT_CODE")
                    .setTransactionId(TransactionId)
                    .setTransactionRefId(TransactionRefId)
                    .setDescription("Stationary item")
                    .setAmount(String.valueOf(Float.parseFloat(amt)))
                    .build();
            // The listener is attached before startPayment, so the result callbacks reach this
            // fragment.
            easyUpiPayment.setPaymentStatusListener(this);
            easyUpiPayment.startPayment();
        }

    }

    /**
     * The transparent window background lets the layout's own shape show instead of the dialog's
     * default frame.
     */
    private void showAlertDialogdepositUpi(){
        alertDialog.setContentView(alertViewdepositUpi);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Uses the same Dialog as the deposit view; whichever show method runs last decides the
     * content.
     */
    private void showAlertDialogWithdraw(){
        alertDialog.setContentView(alertViewWithdraw);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }



    /**
     * Guarded so that callbacks can call it whether or not a dialog is open.
     */
    private void hideAlertDialog(){
        if(alertDialog.isShowing()){
            alertDialog.dismiss();
        }
    }
    /**
     * The message is set only when the dialog is hidden; show() is called either way and has no
     * effect when it is already showing.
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
     * Reloads games, news and company info on every return to this screen, so lists stay current
     * after the deposit or withdrawal screens close.
     */
    @Override
    public void onResume() {
        super.onResume();
        fetch_all_games();
        fetch_all_news();
        fetch_numbers();

    }

    /**
     * Fetches the game list and, on a usable reply, replaces the adapter of gamelist_rv; the
     * loader and touch lock are restored on every path.
     */
    private void fetch_all_games() {
        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(getActivity());
        apiInterface.fetch_all_games("fetch_all_games","apptoken").enqueue(new Callback<GameModel>() {
            @Override
            public void onResponse(Call<GameModel> call, Response<GameModel> response) {
                // The reply can arrive after the fragment has left its activity; returning here
                // avoids using a null context and views that are no longer shown.
                if (getActivity() == null) return;
                GameModel gameModel = response.body();
                // A null body, such as from a non-2xx reply, is routed into onFailure with an
                // HttpException, so one path shows the toast and restores the UI.
                if (gameModel == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                gamelist = gameModel.getData();
                // The adapter is replaced only when data is present and the error flag is false;
                // otherwise the list already shown stays in place.
                if(gamelist!=null){
                    if(!gameModel.getError()){
                        gameListAdapter = new GameListAdapter(getContext(), gamelist);
                        gamelist_rv.setAdapter(gameListAdapter);
                    }
                }

                // The loader and touch lock are shared with the other fetches started in onResume,
                // so the first call to return hides the loader and re-enables touch.
                loader.setVisibility(View.GONE);
                Methods.enabletouch(getActivity());
                swipeContainer.setRefreshing(false);

            }

            @Override
            public void onFailure(Call<GameModel> call, Throwable t) {
                if (getActivity() == null) return;
                Toast.makeText(getContext(), "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("Game Fetch Failure "+t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(getActivity());
                swipeContainer.setRefreshing(false);
            }
        });
    }

    /**
     * Same pattern as fetch_all_games, using the home-screen news action and news_rv.
     */
    private void fetch_all_news() {
        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(getActivity());
        apiInterface.fetch_all_news("fetch_all_news_for_home","apptoken").enqueue(new Callback<NewsModel>() {
            @Override
            public void onResponse(Call<NewsModel> call, Response<NewsModel> response) {
                if (getActivity() == null) return;
                NewsModel newsModel = response.body();
                if (newsModel == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                newslist = newsModel.getData();
                if(newslist!=null){
                    if(!newsModel.getError()){
                        newsAdapter = new NewsAdapter(getContext(),newslist);
                        news_rv.setAdapter(newsAdapter);
                    }
                }

                loader.setVisibility(View.GONE);
                Methods.enabletouch(getActivity());
                swipeContainer.setRefreshing(false);

            }

            @Override
            public void onFailure(Call<NewsModel> call, Throwable t) {
                if (getActivity() == null) return;
                Toast.makeText(getContext(), "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("News Fetch Failure "+t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(getActivity());
                swipeContainer.setRefreshing(false);
            }
        });
    }

    /**
     * Loads company info with the same loader, touch lock and error routing as the other fetches;
     * the reply only ends the loading state here.
     */
    private void fetch_numbers() {
        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(getActivity());
        apiInterface.fetch_numbers("fetch_companyinfo","apptoken").enqueue(new Callback<NumberModel>() {
            @Override
            public void onResponse(Call<NumberModel> call, Response<NumberModel> response) {
                if (getActivity() == null) return;
                NumberModel model = response.body();
                if (model == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                model.getError().booleanValue();

                loader.setVisibility(View.GONE);
                Methods.enabletouch(getActivity());
                swipeContainer.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<NumberModel> call, Throwable t) {
                if (getActivity() == null) return;
                Toast.makeText(getContext(), "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("Number Fetch Failure "+t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(getActivity());
                swipeContainer.setRefreshing(false);
            }
        });
    }

    @Override
    public void onTransactionCompleted(@NonNull TransactionDetails transactionDetails) {
        // The deposit is sent to the server using the id and amount saved when the payment
        // started, before the status is checked, so this happens for every completed status.
        Log.d("TransactionDetails", transactionDetails.toString());
        add_new_deposit(TransactionRefId,"Phonepe",TransactionRefamount);
        // Each listed status only shows a toast; any status not listed gets no message.
        switch (transactionDetails.getTransactionStatus()) {
            case SUCCESS:
                onTransactionSuccess();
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
        Toast.makeText(getActivity(), "Cancelled by user", Toast.LENGTH_SHORT).show();
    }

    private void onTransactionSuccess() {
        Toast.makeText(getActivity(), "Success", Toast.LENGTH_SHORT).show();
    }


    private void onTransactionSubmitted() {
        Toast.makeText(getActivity(), "Pending | Submitted", Toast.LENGTH_SHORT).show();
    }

    private void onTransactionFailed() {
        Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Loads the user profile and keeps the wallet balance string in walletamtstr, which the
     * withdrawal check compares against; unlike the list fetches, it does not touch the refresh
     * spinner.
     */
    private void fetch_userinfo() {
        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(getActivity());
        apiInterface.fetch_userinfo("fetch_userinfo","apptoken",userslug).enqueue(new Callback<ProfileInfoModel>() {
            @Override
            public void onResponse(Call<ProfileInfoModel> call, Response<ProfileInfoModel> response) {
                if (getActivity() == null) return;
                ProfileInfoModel infoModel = response.body();
                if (infoModel == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // On an error reply, walletamtstr keeps its previous value, which is "0" if no
                // fetch has succeeded yet.
                if(!infoModel.getError()){
                    walletamtstr = infoModel.getWalletbalance();
                }
                loader.setVisibility(View.GONE);
                Methods.enabletouch(getActivity());

            }

            @Override
            public void onFailure(Call<ProfileInfoModel> call, Throwable t) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("Fetch User Info Failure "+t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(getActivity());
            }
        });
    }

    /**
     * Uses the same inclusive 299 threshold as add_new_upi_deposit, so an amount that started a
     * payment also passes here.
     */
    private void add_new_deposit(String deposit_id,String deposit_method,String deposit_amt) {
        if(Float.parseFloat(deposit_amt) < 299.00f){
            Toast.makeText(getActivity(), "Minimum Deposit Limit is INR 300..", Toast.LENGTH_SHORT).show();
        }else{
            loader.setVisibility(View.VISIBLE);
            Methods.disabletouch(getActivity());
            apiInterface.add_new_deposit("add_new_deposit","apptoken",userslug,deposit_amt,deposit_id,deposit_method).enqueue(new Callback<StatusErrorModel>() {
                @Override
                public void onResponse(Call<StatusErrorModel> call, Response<StatusErrorModel> response) {
                    if (getActivity() == null) return;
                    StatusErrorModel model = response.body();
                    if (model == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // The success toast appears only when the error flag is false; the loader is
                    // hidden and the dialog closed either way.
                    if(!model.getError()){
                        //Success
                        Toast.makeText(getActivity(), "Payment successfully deposited to your account.", Toast.LENGTH_SHORT).show();
                    }
                    loader.setVisibility(View.GONE);
                    // Touch stays blocked until this balance reload finishes, because
                    // fetch_userinfo's own callback is what re-enables it on this path.
                    fetch_userinfo();
                    hideAlertDialog();
                }

                @Override
                public void onFailure(Call<StatusErrorModel> call, Throwable t) {
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                    System.out.println("Add New Deposit Failure "+t.getMessage());
                    loader.setVisibility(View.GONE);
                    Methods.enabletouch(getActivity());
                    hideAlertDialog();
                }
            });
        }

    }

    /**
     * Accepts 500 to 99999 inclusive: "499.99" and "99999.5" are refused, while "500" and "99999"
     * are sent.
     */
    private void add_new_withdraw_request() {
        if(Float.parseFloat(withdrawamt_tiet.getText().toString()) < 500.00f){
            Toast.makeText(getActivity(), "Minimum Withdraw Limit is INR 500..", Toast.LENGTH_SHORT).show();
        }else{
            if(Float.parseFloat(withdrawamt_tiet.getText().toString()) > 99999.00f){
                Toast.makeText(getActivity(), "Maximum Withdraw Limit is INR 99999..", Toast.LENGTH_SHORT).show();
            }else{
                // Shows both the progress dialog and the loader; both callbacks hide them again.
                showDialog();
                loader.setVisibility(View.VISIBLE);
                Methods.disabletouch(getActivity());
                // The amount is sent as the raw text of the field, not the parsed float.
                apiInterface.add_new_withdraw_request("add_new_withdraw_request","apptoken",userslug,withdrawamt_tiet.getText().toString()).enqueue(new Callback<StatusErrorModel>() {
                    @Override
                    public void onResponse(Call<StatusErrorModel> call, Response<StatusErrorModel> response) {
                        if (getActivity() == null) return;
                        StatusErrorModel errorModel = response.body();
                        if (errorModel == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        // The dialog closes only on success, but the server's status text is shown
                        // as a toast in both cases.
                        if(!errorModel.getError()){
                            //UI Change
                            hideAlertDialog();
                        }

                        Toast.makeText(getActivity(), errorModel.getStatus(), Toast.LENGTH_SHORT).show();
                        // Resetting to "0" means that a second tap without new input parses as 0
                        // and is refused by the 500 minimum.
                        withdrawamt_tiet.setText("0");
                        loader.setVisibility(View.GONE);
                        Methods.enabletouch(getActivity());
                        hideDialog();
                    }

                    @Override
                    public void onFailure(Call<StatusErrorModel> call, Throwable t) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                        System.out.println("Add New Withdraw Request Failure "+t.getMessage());
                        loader.setVisibility(View.GONE);
                        // On failure the balance is reloaded, so walletamtstr reflects the
                        // server's current value before the next attempt.
                        fetch_userinfo();
                        Methods.enabletouch(getActivity());
                        hideDialog();
                    }
                });
            }

        }

    }



}
