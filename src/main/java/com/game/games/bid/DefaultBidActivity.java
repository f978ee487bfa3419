/*
 * Takes one bid from the user and sends it to the server. onCreate reads the game keys, the title
 * and the digit limit from the launching intent, and reads the user key from the local user table.
 * The submit button checks that both fields are filled before add_new_bid runs. add_new_bid shows
 * the loader and blocks touches while the request runs. Each callback path hides the loader and
 * restores touches, and the screen closes only when the server reports no error.
 */
package com.game.games.bid;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.game.games.R;
import com.game.games.api.APIClient;
import com.game.games.api.ApiInterface;
import com.game.games.api.StatusErrorModel;
import com.game.games.controller.Methods;
import com.game.games.controller.SQLiteHandler;
import com.google.android.material.textfield.TextInputEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Places a bid of one game type: a digit of at most inputlength digits and the points on it.
 */
public class DefaultBidActivity extends AppCompatActivity {

    private ApiInterface apiInterface;
    private ConstraintLayout loader;
    private TextInputEditText digit_tiet, points_tiet;
    private Button submit_btn;
    private String userslug, primaryslug, slug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_bid);

        primaryslug = getIntent().getStringExtra("primaryslug");
        slug = getIntent().getStringExtra("slug");
        setTitle(getIntent().getStringExtra("gametype"));

        loader = findViewById(R.id.loader);
        digit_tiet = findViewById(R.id.digit_tiet);
        points_tiet = findViewById(R.id.points_tiet);
        submit_btn = findViewById(R.id.submit_btn);

        // Integer.parseInt throws if the intent carries no inputlength or a non-numeric one, so
        // the launcher has to pass it as a numeric string; for example "2" caps the digit field at
        // two characters.
        int inputlength = Integer.parseInt(getIntent().getStringExtra("inputlength"));
        digit_tiet.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputlength)});

        apiInterface = APIClient.getInstance().create(ApiInterface.class);
        // getUserDetails returns an empty map when no user is stored, and userslug is then null.
        userslug = new SQLiteHandler(this).getUserDetails().get("userslug");

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This checks only for emptiness: the filter above caps the digit length, and
                // points are sent as the typed text with no number check.
                if (digit_tiet.getText().toString().isEmpty() || points_tiet.getText().toString().isEmpty()) {
                    Toast.makeText(DefaultBidActivity.this, "All fields are required.", Toast.LENGTH_SHORT).show();
                } else {
                    add_new_bid();
                }
            }
        });
    }

    private void add_new_bid() {
        loader.setVisibility(View.VISIBLE);
        // Touches stay blocked until a callback below re-enables them, so each path through those
        // callbacks must reach enabletouch.
        Methods.disabletouch(DefaultBidActivity.this);
        apiInterface.add_new_bid("add_new_bid", "apptoken", userslug, primaryslug, slug,
                digit_tiet.getText().toString(), points_tiet.getText().toString()).enqueue(new Callback<StatusErrorModel>() {
            @Override
            public void onResponse(Call<StatusErrorModel> call, Response<StatusErrorModel> response) {
                StatusErrorModel statusModel = response.body();
                // Retrofit gives no body for an unsuccessful status, so that case goes to
                // onFailure, which shows the generic message and clears the loader and touch
                // block.
                if (statusModel == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Toast.makeText(DefaultBidActivity.this, statusModel.getStatus(), Toast.LENGTH_SHORT).show();
                loader.setVisibility(View.GONE);
                Methods.enabletouch(DefaultBidActivity.this);
                // On an error reply the screen stays open with the fields filled, so the user can
                // correct them and resubmit.
                if (!statusModel.getError()) {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<StatusErrorModel> call, Throwable t) {
                Toast.makeText(DefaultBidActivity.this, "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("Add New Bid Failure " + t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(DefaultBidActivity.this);
            }
        });
    }
}
