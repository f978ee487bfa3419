/*
 * Shows the signed-in player's profile and payout accounts, and lets the player edit the profile,
 * change the password, add a bank or UPI account and edit existing ones. User fields come from the
 * local SQLite store through SQLiteHandler. Account lists come from the server through Retrofit
 * calls on ApiInterface and feed two RecyclerView adapters that share one list. Five alert layouts
 * are inflated once in onCreateView and swapped into a single reusable Dialog. The shared bankslug
 * field carries the selected account from the open-dialog methods to the update calls, and every
 * network call shows the loader and blocks touch, then undoes both when its callback runs while
 * the fragment is attached.
 */
package com.game.games.ui.account;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.game.games.R;
import com.game.games.api.APIClient;
import com.game.games.api.ApiInterface;
import com.game.games.api.StatusErrorModel;
import com.game.games.controller.Methods;
import com.game.games.controller.SQLiteHandler;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AccountFragment extends Fragment {

    /**
     * Bundle keys for the two optional string arguments, written by newInstance and read back in
     * onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public AccountFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the values in the arguments Bundle rather than in fields, so the framework restores
     * them when it recreates the fragment through the empty constructor. Either value may be null.
     */
    public static AccountFragment newInstance(String param1, String param2) {
        AccountFragment fragment = new AccountFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the constructor directly, and the
        // two fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    /**
     * Most views declared here belong to the five alert layouts, not the fragment layout. They are
     * looked up once, so their listeners and any text in them persist from one opening of a popup
     * to the next.
     */
    private Button add_bank_btn,editpaydetail_btn,editprofiledetail_btn,changepass_btn,editbankdetail_btn;
    private ImageView edit_iv,add_bank_upi_iv,changepassword_iv;
    private View alertView,alertViewAddBank,alertViewPay,alertViewChangePassword,alertViewBank;
    private ConstraintLayout loader;
    /**
     * One Dialog serves every popup, and each show method replaces its content view. Only one
     * popup can therefore be visible at a time, and opening another swaps out the current one.
     */
    private Dialog alertDialog;
    private ApiInterface apiInterface;
    /**
     * Modal spinner shown together with the loader during add, update and password calls, but not
     * during the account fetch.
     */
    private ProgressDialog progressDialog;
    private SQLiteHandler sqLiteHandler;

    private RecyclerView bankdetail_rv,upidetail_rv;
    private BankDetailAdapter bankDetailAdapter;
    private UpiDetailAdapter upiDetailAdapter;

    private TextView name_tv,phonenumber_tv,email_tv,referralcode_tv;
    private TextInputLayout add_account_til,add_bankname_til,add_ifsccode_til,add_branch_til;
    private TextInputEditText add_account_tiet,add_bankname_tiet,add_ifsccode_tiet,add_branch_tiet;
    private TextInputEditText ename_tiet,eemail_tiet,eaccount_tiet,ebankname_tiet,ephone_tiet,eifsccode_tiet,ebranch_tiet,oldpass_tiet,newpass_tiet,confirmpass_tiet,eupi_tiet;
    private AutoCompleteTextView add_accounttype_tv,add_upi_accounttype_tv;

    /**
     * Cached copies of the SQLite user row, refreshed by showAlertDialog and after a successful
     * profile update. bankslug instead holds the id of the account last opened in an edit dialog,
     * and is read by update_bank_info and by the pay edit button.
     */
    private String userslug,playername,phone,email,gpay,phonepe,paytm,referralno,bankslug;
    /**
     * Holds the last list returned by the server; both adapters receive this same list object.
     */
    private List<BankDataModel> banklist;
    private String detail="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_account, container, false);

        // Not cancelable, so the back key can't close the spinner while a request is pending; only
        // hideDialog closes it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        loader = view.findViewById(R.id.loader);
        name_tv=view.findViewById(R.id.name_tv);
        phonenumber_tv=view.findViewById(R.id.phonenumber_tv);
        email_tv=view.findViewById(R.id.email_tv);
        referralcode_tv=view.findViewById(R.id.referralcode_tv);

        bankdetail_rv=view.findViewById(R.id.bankdetail_rv);
        upidetail_rv=view.findViewById(R.id.upidetail_rv);

        // Each RecyclerView gets its own LayoutManager, because one instance can't be attached to
        // two lists.
        LinearLayoutManager bankLayoutManager = new LinearLayoutManager(getContext());
        bankdetail_rv.setLayoutManager(bankLayoutManager);
        LinearLayoutManager upiLayoutManager = new LinearLayoutManager(getContext());
        upidetail_rv.setLayoutManager(upiLayoutManager);

        apiInterface = APIClient.getInstance().create(ApiInterface.class);

        sqLiteHandler = new SQLiteHandler(getContext());
        // getUserDetails returns a map keyed by column name. A missing key gives null, and a
        // TextView shows null text as empty.
        HashMap<String, String> user = sqLiteHandler.getUserDetails();
        userslug = user.get("userslug");
        playername = user.get("playername");
        phone = user.get("phone");
        email = user.get("email");
        referralno = user.get("referralno");

        name_tv.setText(playername);
        phonenumber_tv.setText(phone);
        email_tv.setText(email);
        referralcode_tv.setText(referralno);

        // Inflated with a null parent because each view later becomes the Dialog's content through
        // setContentView, not a child of the fragment layout.
        LayoutInflater alertInflater=LayoutInflater.from(getContext());
        alertView=alertInflater.inflate(R.layout.alert_edit_profile,null);
        alertViewAddBank=alertInflater.inflate(R.layout.alert_add_bank_detail,null);
        alertViewChangePassword=alertInflater.inflate(R.layout.alert_change_password,null);
        alertViewBank=alertInflater.inflate(R.layout.alert_edit_bank_detail,null);
        alertViewPay=alertInflater.inflate(R.layout.alert_edit_pay_detail,null);

        editpaydetail_btn=alertViewPay.findViewById(R.id.editpaydetail_btn);
        eupi_tiet=alertViewPay.findViewById(R.id.eupi_tiet);
        add_upi_accounttype_tv=alertViewPay.findViewById(R.id.add_upi_accounttype_tv);
        String[] withdrawtype = getResources().getStringArray(R.array.withdrawtype);
        ArrayAdapter<String> withdrawaccounttyp=new ArrayAdapter<>(getContext(), R.layout.list_popup_window_item,withdrawtype);
        add_upi_accounttype_tv.setAdapter(withdrawaccounttyp);
        // Passing false fills in the first entry without running the filter, so the dropdown does
        // not pop open on start.
        add_upi_accounttype_tv.setText(add_upi_accounttype_tv.getAdapter().getItem(0).toString(),false);

        editprofiledetail_btn=alertView.findViewById(R.id.editprofiledetail_btn);
        editbankdetail_btn=alertViewBank.findViewById(R.id.editbankdetail_btn);
        changepass_btn=alertViewChangePassword.findViewById(R.id.changepass_btn);

        oldpass_tiet=alertViewChangePassword.findViewById(R.id.oldpass_tiet);
        newpass_tiet=alertViewChangePassword.findViewById(R.id.newpass_tiet);
        confirmpass_tiet=alertViewChangePassword.findViewById(R.id.confirmpass_tiet);

        ename_tiet=alertView.findViewById(R.id.ename_tiet);
        ephone_tiet=alertView.findViewById(R.id.ephone_tiet);
        eemail_tiet=alertView.findViewById(R.id.eemail_tiet);

        ebankname_tiet=alertViewBank.findViewById(R.id.ebankname_tiet);
        eaccount_tiet=alertViewBank.findViewById(R.id.eaccount_tiet);
        eifsccode_tiet=alertViewBank.findViewById(R.id.eifsccode_tiet);
        ebranch_tiet=alertViewBank.findViewById(R.id.ebranch_tiet);

        add_accounttype_tv=alertViewAddBank.findViewById(R.id.add_accounttype_tv);
        add_bankname_til=alertViewAddBank.findViewById(R.id.add_bankname_til);
        add_account_til=alertViewAddBank.findViewById(R.id.add_account_til);
        add_ifsccode_til=alertViewAddBank.findViewById(R.id.add_ifsccode_til);
        add_branch_til=alertViewAddBank.findViewById(R.id.add_branch_til);

        add_bank_btn=alertViewAddBank.findViewById(R.id.add_bank_btn);
        add_bankname_tiet=alertViewAddBank.findViewById(R.id.add_bankname_tiet);
        add_account_tiet=alertViewAddBank.findViewById(R.id.add_account_tiet);
        add_ifsccode_tiet=alertViewAddBank.findViewById(R.id.add_ifsccode_tiet);
        add_branch_tiet=alertViewAddBank.findViewById(R.id.add_branch_tiet);

        String[] accountype = getResources().getStringArray(R.array.accounttype_tv);
        ArrayAdapter<String> accounttyp=new ArrayAdapter<>(getContext(), R.layout.list_popup_window_item,accountype);
        add_accounttype_tv.setAdapter(accounttyp);
        add_accounttype_tv.setText(add_accounttype_tv.getAdapter().getItem(0).toString(),false);
        // The bank fields and hints change only when the user picks an item. Their starting
        // visibility comes from the layout and isn't set here.
        add_accounttype_tv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Branches on the displayed label text, so these literals must match the entries
                // of the accounttype_tv array. A label that matches none of them hides the bank
                // fields and keeps the previous hint.
                if(add_accounttype_tv.getText().toString().equals("Bank Account")){
                    add_bankname_til.setVisibility(View.VISIBLE);
                    add_account_til.setVisibility(View.VISIBLE);
                    add_ifsccode_til.setVisibility(View.VISIBLE);
                    add_branch_til.setVisibility(View.VISIBLE);

                    add_account_tiet.setHint("Account Number");
                    add_account_til.setHint("Account Number");
                }else{
                    add_bankname_til.setVisibility(View.GONE);
                    add_account_til.setVisibility(View.VISIBLE);
                    add_ifsccode_til.setVisibility(View.GONE);
                    add_branch_til.setVisibility(View.GONE);
                    if(add_accounttype_tv.getText().toString().equals("Gpay")){
                        add_account_tiet.setHint("Gpay Id");
                        add_account_til.setHint("Gpay Id");
                    }else if(add_accounttype_tv.getText().toString().equals("Paytm")){
                        add_account_tiet.setHint("Paytm Id");
                        add_account_til.setHint("Paytm Id");
                    }else if(add_accounttype_tv.getText().toString().equals("PhonePe")){
                        add_account_tiet.setHint("PhonePe Id");
                        add_account_til.setHint("PhonePe Id");
                    }
                }
            }
        });
        // Which fields are required depends on the selected type. For example, "Bank Account" with
        // an empty branch shows the toast, while "Gpay" with an id and an empty IFSC field goes on
        // to add_upi_details.
        add_bank_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (add_accounttype_tv.getText().toString().equals("Bank Account")){
                    if (add_bankname_tiet.getText().toString().isEmpty() || add_account_tiet.getText().toString().isEmpty() || add_ifsccode_tiet.getText().toString().isEmpty() || add_branch_tiet.getText().toString().isEmpty()) {
                        Toast.makeText(getContext(), "All fields are required.", Toast.LENGTH_SHORT).show();
                    } else {
                        add_new_bank_info();
                    }
                }else{
                    if(add_account_tiet.getText().toString().isEmpty()){
                        Toast.makeText(getContext(), "All fields are required.", Toast.LENGTH_SHORT).show();
                    }else{
                        add_upi_details();
                    }
                }
            }
        });

        // The title feature has to be requested before any content is set, and the show methods
        // set the content later. Being cancelable, the popup closes on back or an outside tap, but
        // the text typed into it is kept.
        alertDialog = new Dialog(getContext());
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(true);

        edit_iv=view.findViewById(R.id.edit_iv);
        changepassword_iv=view.findViewById(R.id.changepassword_iv);
        add_bank_upi_iv=view.findViewById(R.id.add_bank_upi_iv);
        // These three icons only open popups; network work starts from the buttons inside each
        // popup.
        edit_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog();
            }
        });
        add_bank_upi_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialogAddBank();
            }
        });
        changepassword_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialogChangePassword();
            }
        });

        editprofiledetail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number must be exactly 10 characters long, so "98765" or an 11-digit
                // number fails with the generic message. Only the length is checked here.
                if (ename_tiet.getText().toString().isEmpty() || ephone_tiet.getText().toString().length()!=10 || eemail_tiet.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), "All fields are required.", Toast.LENGTH_SHORT).show();
                } else {
                    update_user_info();
                }
            }
        });

        // Sends the edit fields straight to update_bank_info. The target row comes from bankslug,
        // as set by the last showAlertDialogBank call.
        editbankdetail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_bank_info();
            }
        });
        editpaydetail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the fixed value "NA" for the IFSC and branch slots, the typed id as the
                // account number, and the selected UPI type label in the bank-name slot.
                update_upi_info(bankslug, "NA", eupi_tiet.getText().toString(), add_upi_accounttype_tv.getText().toString(), "NA");
            }
        });

        changepass_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty checks come first. Then the new and confirm values must match exactly,
                // case included. Only then does change_password run, which lets it send the
                // confirm value as the new password.
                if (oldpass_tiet.getText().toString().isEmpty() || newpass_tiet.getText().toString().isEmpty() || confirmpass_tiet.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), "All fields are required.", Toast.LENGTH_SHORT).show();
                } else {
                    if(newpass_tiet.getText().toString().equals(confirmpass_tiet.getText().toString())) {
                        change_password();
                    }else{
                        Toast.makeText(getContext(), "New and confirm password does not match.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        referralcode_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a plain-text share message with the shown referral code inserted, and
                // lets the user pick the target app through the system chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String detailhindi="GameHub ऐप डाउनलोड करने के लिए नीचे दिए लिंक में जाये ।\n" +
                        "https://gamehub.example/\n" +
                        "\n" +
                        "रेफरल कोड "+referralcode_tv.getText().toString()+" इंटर करने पर आपको आपके wallet में बोनस भी मिलेगा।";
                sendIntent.putExtra(Intent.EXTRA_TEXT, detailhindi);
                sendIntent.setType("text/plain");
                Intent shareIntent = Intent.createChooser(sendIntent, "Share...");
                startActivity(shareIntent);
            }
        });
        // Started last because it needs apiInterface, userslug, loader and both RecyclerViews, all
        // of which are set above.
        fetch_all_bank_accounts();
        return view;
    }
    /**
     * Checks isShowing, so callbacks can call it even after the user has already closed the popup.
     */
    private void hideAlertDialog(){
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
    /**
     * Re-reads the stored user each time it opens. The form therefore shows the saved values, and
     * any unsaved edits from an earlier opening are dropped.
     */
    private void showAlertDialog(){
        HashMap<String, String> user = sqLiteHandler.getUserDetails();
        userslug = user.get("userslug");
        playername = user.get("playername");
        phone = user.get("phone");
        email = user.get("email");

        ename_tiet.setText(playername);
        ephone_tiet.setText(phone);
        eemail_tiet.setText(email);

        alertDialog.setContentView(alertView);
        // A transparent window background lets the layout's own shape show through in place of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }
    /**
     * Nothing resets the add form here, so text typed during an earlier opening is still in the
     * fields.
     */
    private void showAlertDialogAddBank(){
        alertDialog.setContentView(alertViewAddBank);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }
    private void showAlertDialogChangePassword(){
        alertDialog.setContentView(alertViewChangePassword);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }
    /**
     * Public entry point for editing a bank row. It stores the row id in bankslug for
     * update_bank_info and pre-fills the four fields. The adapters created in
     * fetch_all_bank_accounts receive this fragment as a reference.
     */
    public void showAlertDialogBank(String bank_slug,String bankName,String accountNumber,String ifsccode,String branch){
        bankslug=bank_slug;
        ebankname_tiet.setText(bankName);
        eifsccode_tiet.setText(ifsccode);
        eaccount_tiet.setText(accountNumber);
        ebranch_tiet.setText(branch);

        alertDialog.setContentView(alertViewBank);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }
    /**
     * Does the same for a UPI row. Passing false to setText selects the type label without
     * filtering, and a upitype missing from the withdrawtype array still shows as plain text.
     */
    public void showAlertDialogPay(String bank_paytm_slug,String paytm,String upitype){
        bankslug=bank_paytm_slug;
        eupi_tiet.setText(paytm);
        add_upi_accounttype_tv.setText(upitype, false);

        alertDialog.setContentView(alertViewPay);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Replaces both adapters only when the body has no error flag and a non-null list; otherwise
     * the old lists stay on screen. The loader and touch block set here are undone in either
     * callback.
     */
    private void fetch_all_bank_accounts(){
        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(getActivity());
        Call<BankModel> call = apiInterface.fetch_all_bank_accounts("fetch_all_bank_accounts","apptoken", userslug);
        call.enqueue(new Callback<BankModel>() {
            @Override
            public void onResponse(Call<BankModel> call, Response<BankModel> response) {
                // The callback can arrive after the fragment is detached. Returning here avoids
                // touching views or using a null context.
                if (getActivity() == null) return;
                BankModel bankModel= response.body();
                if (bankModel == null) {
                    // Routes a missing body to onFailure with an HttpException built from the
                    // response, so its toast and cleanup run. The return stops the success path
                    // from also running.
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Assigned before the error check, so banklist holds the latest body data even
                // when the adapters are not rebuilt.
                banklist=bankModel.getData();
                if(banklist!=null && !bankModel.getError()) {
                    // Both adapters get the same list instance and a reference to this fragment.
                    bankDetailAdapter = new BankDetailAdapter(getContext(), banklist,AccountFragment.this);
                    bankdetail_rv.setAdapter(bankDetailAdapter);
                    upiDetailAdapter = new UpiDetailAdapter(getContext(), banklist,AccountFragment.this);
                    upidetail_rv.setAdapter(upiDetailAdapter);

                }
                loader.setVisibility(View.GONE);
                Methods.enabletouch(getActivity());
            }

            @Override
            public void onFailure(Call<BankModel> call, Throwable t) {
                if (getActivity() == null) return;
                Toast.makeText(getContext(), "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("Bank Detail Fetch Failure "+t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(getActivity());
            }
        });
    }
    /**
     * Sends the selected type label and the id field for the stored userslug. On success it
     * reloads the lists and closes the popup. When the server sets the error flag, the popup stays
     * open with the input intact for another try.
     */
    private void add_upi_details(){
        showDialog();
        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(getActivity());
        Call<StatusErrorModel> call = apiInterface.add_upi_details("add_upi_details","apptoken", userslug,add_accounttype_tv.getText().toString(),add_account_tiet.getText().toString());
        call.enqueue(new Callback<StatusErrorModel>() {
            @Override
            public void onResponse(Call<StatusErrorModel> call, Response<StatusErrorModel> response) {
                if (getActivity() == null) return;
                StatusErrorModel statusModel= response.body();
                if (statusModel == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if(!statusModel.getError()){
                    // Reloads the lists so the new entry appears.
                    fetch_all_bank_accounts();
                    hideAlertDialog();
                }
                loader.setVisibility(View.GONE);
                Methods.enabletouch(getActivity());
                hideDialog();
            }

            @Override
            public void onFailure(Call<StatusErrorModel> call, Throwable t) {
                if (getActivity() == null) return;
                Toast.makeText(getContext(), "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("Add Bank Detail Failure "+t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(getActivity());
                hideDialog();
            }
        });
    }
    /**
     * Sends the IFSC code, account number, bank name and branch, in that order, for the stored
     * userslug. It handles success and failure the same way as add_upi_details.
     */
    private void add_new_bank_info(){
        showDialog();
        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(getActivity());
        Call<StatusErrorModel> call = apiInterface.add_new_bank_info("add_new_bank_info","apptoken", userslug,add_ifsccode_tiet.getText().toString(),add_account_tiet.getText().toString(),add_bankname_tiet.getText().toString(),add_branch_tiet.getText().toString());
        call.enqueue(new Callback<StatusErrorModel>() {
            @Override
            public void onResponse(Call<StatusErrorModel> call, Response<StatusErrorModel> response) {
                if (getActivity() == null) return;
                StatusErrorModel statusModel= response.body();
                if (statusModel == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if(!statusModel.getError()){
                    fetch_all_bank_accounts();
                    hideAlertDialog();
                }
                loader.setVisibility(View.GONE);
                Methods.enabletouch(getActivity());
                hideDialog();
            }

            @Override
            public void onFailure(Call<StatusErrorModel> call, Throwable t) {
                if (getActivity() == null) return;
                Toast.makeText(getContext(), "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("Add Bank Detail Failure "+t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(getActivity());
                hideDialog();
            }
        });
    }
    /**
     * Identifies the row by bankslug rather than userslug, so showAlertDialogBank must have run
     * first; before that, bankslug is null.
     */
    private void update_bank_info(){
        showDialog();
        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(getActivity());
        Call<StatusErrorModel> call = apiInterface.update_bank_info("update_bank_info","apptoken", bankslug,eifsccode_tiet.getText().toString(),eaccount_tiet.getText().toString(),ebankname_tiet.getText().toString(),ebranch_tiet.getText().toString());
        call.enqueue(new Callback<StatusErrorModel>() {
            @Override
            public void onResponse(Call<StatusErrorModel> call, Response<StatusErrorModel> response) {
                if (getActivity() == null) return;
                StatusErrorModel statusModel= response.body();
                if (statusModel == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if(!statusModel.getError()){
                    fetch_all_bank_accounts();
                    hideAlertDialog();
                }
                loader.setVisibility(View.GONE);
                Methods.enabletouch(getActivity());
                hideDialog();
            }

            @Override
            public void onFailure(Call<StatusErrorModel> call, Throwable t) {
                if (getActivity() == null) return;
                Toast.makeText(getContext(), "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("Add Bank Detail Failure "+t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(getActivity());
                hideDialog();
            }
        });
    }
    /**
     * The bankslug parameter shadows the field, and the caller passes the field's value. Uses the
     * same update_bank_info interface method as bank edits, told apart only by the
     * "update_upi_info" action string.
     */
    private void update_upi_info(String bankslug, String ifsccode, String accountNumber, String typePayId, String bankBranch){
        showDialog();
        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(getActivity());
        Call<StatusErrorModel> call = apiInterface.update_bank_info("update_upi_info","apptoken",bankslug,ifsccode,accountNumber,typePayId,bankBranch);
        call.enqueue(new Callback<StatusErrorModel>() {
            @Override
            public void onResponse(Call<StatusErrorModel> call, Response<StatusErrorModel> response) {
                if (getActivity() == null) return;
                StatusErrorModel statusModel= response.body();
                if (statusModel == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if(!statusModel.getError()){
                    fetch_all_bank_accounts();
                    hideAlertDialog();
                }
                loader.setVisibility(View.GONE);
                Methods.enabletouch(getActivity());
                hideDialog();
            }

            @Override
            public void onFailure(Call<StatusErrorModel> call, Throwable t) {
                if (getActivity() == null) return;
                Toast.makeText(getContext(), "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("Add Bank Detail Failure "+t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(getActivity());
                hideDialog();
            }
        });
    }
    /**
     * Sends the confirm field as the new password; the click handler has already made it equal to
     * the new field.
     */
    private void change_password(){
        showDialog();
        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(getActivity());
        Call<StatusErrorModel> call = apiInterface.change_password("change_password","apptoken",  userslug,oldpass_tiet.getText().toString(),confirmpass_tiet.getText().toString());
        call.enqueue(new Callback<StatusErrorModel>() {
            @Override
            public void onResponse(Call<StatusErrorModel> call, Response<StatusErrorModel> response) {
                if (getActivity() == null) return;
                StatusErrorModel statusModel= response.body();
                if (statusModel == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Both outcomes show the server's status text. Only success clears the three
                // fields and closes the popup, so after a rejected old password the input stays in
                // place for correction.
                if(!statusModel.getError()){
                    oldpass_tiet.setText("");
                    newpass_tiet.setText("");
                    confirmpass_tiet.setText("");
                    hideAlertDialog();
                    Toast.makeText(getContext(), statusModel.getStatus(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), statusModel.getStatus(), Toast.LENGTH_SHORT).show();
                }
                loader.setVisibility(View.GONE);
                Methods.enabletouch(getActivity());
                hideDialog();
            }

            @Override
            public void onFailure(Call<StatusErrorModel> call, Throwable t) {
                if (getActivity() == null) return;
                Toast.makeText(getContext(), "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("Add Bank Detail Failure "+t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(getActivity());
                hideDialog();
            }
        });
    }
    /**
     * Sends the values from the edit fields, which the click handler has already checked for a
     * blank name and email and a 10-character phone.
     */
    private void update_user_info(){
        showDialog();
        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(getActivity());
        Call<StatusErrorModel> call = apiInterface.update_user_info("update_user_info","apptoken",  userslug,ename_tiet.getText().toString(),ephone_tiet.getText().toString(),eemail_tiet.getText().toString());
        call.enqueue(new Callback<StatusErrorModel>() {
            @Override
            public void onResponse(Call<StatusErrorModel> call, Response<StatusErrorModel> response) {
                if (getActivity() == null) return;
                StatusErrorModel statusModel= response.body();
                if (statusModel == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if(!statusModel.getError()){
                    // The local row is written only after the server accepts the change. It is
                    // then read back, so the header and the cached fields match what SQLite holds;
                    // referralno is not reloaded.
                    sqLiteHandler.updateUser(ename_tiet.getText().toString(),ephone_tiet.getText().toString(),eemail_tiet.getText().toString(),  userslug);
                    HashMap<String, String> user = sqLiteHandler.getUserDetails();
                    userslug = user.get("userslug");
                    playername = user.get("playername");
                    phone = user.get("phone");
                    email = user.get("email");
                    name_tv.setText(playername);
                    phonenumber_tv.setText(phone);
                    email_tv.setText(email);
                    hideAlertDialog();
                }
                // Runs on both the success and the error-flag paths. On the error-flag path the
                // popup stays open and no message is shown.
                loader.setVisibility(View.GONE);
                Methods.enabletouch(getActivity());
                hideDialog();
            }

            @Override
            public void onFailure(Call<StatusErrorModel> call, Throwable t) {
                if (getActivity() == null) return;
                Toast.makeText(getContext(), "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("Update User Detail Failure "+t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(getActivity());
                hideDialog();
            }
        });
    }

    /**
     * The message is set only when the spinner is hidden; show is called either way.
     */
    private void showDialog() {
        if (!progressDialog.isShowing())
            progressDialog.setMessage("Please Wait");

        progressDialog.show();
    }
    /**
     * Dismisses only a visible spinner, so calling it more than once, or when nothing was shown,
     * does nothing.
     */
    private void hideDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
