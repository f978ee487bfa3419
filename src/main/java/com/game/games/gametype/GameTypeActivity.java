/*
 * Shows the game types for one game in a three-column grid, together with the rules text for that
 * game. Identifiers and times arrive as intent extras and are handed to the adapter, which starts
 * bidding from a tapped cell. onCreate fires two independent Retrofit requests at once. Both share
 * one loader and one touch lock, and whichever callback runs first hides the loader and re-enables
 * touch even if the other request is still pending.
 */
package com.game.games.gametype;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.game.games.R;
import com.game.games.api.APIClient;
import com.game.games.api.ApiInterface;
import com.game.games.controller.Methods;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameTypeActivity extends AppCompatActivity {

    private ApiInterface apiInterface;

    private ConstraintLayout loader;

    private List<GameTypeDataModel> gametypelist;

    private RecyclerView gametype_rl;
    private GameTypeAdapter gameTypeAdapter;

    /**
     * All five come from the intent extras slug, gametitle, type, closemili and openmili. openmili
     * must be a whole number of seconds, because the adapter parses it as a long.
     */
    private String primaryslug, gametitle,type,closemili,openmili;

    private TextView rules_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_type);

        primaryslug = getIntent().getStringExtra("slug");
        gametitle = getIntent().getStringExtra("gametitle");
        type = getIntent().getStringExtra("type");
        closemili = getIntent().getStringExtra("closemili");
        openmili = getIntent().getStringExtra("openmili");

        setTitle(gametitle);

        loader = findViewById(R.id.loader);
        rules_tv = findViewById(R.id.rules_tv);

        // The service must exist before either fetch below runs, since both use it immediately.
        apiInterface = APIClient.getInstance().create(ApiInterface.class);

        gametype_rl = findViewById(R.id.gametype_rl);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(GameTypeActivity.this, 3);
        gametype_rl.setLayoutManager(gridLayoutManager);

        fetch_all_game_types();
        fetch_rules();
    }

    private void fetch_all_game_types() {
        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(GameTypeActivity.this);
        // The game is chosen by its slug. The result arrives later on Retrofit's callback, which
        // on Android runs on the main thread, where views may be changed.
        apiInterface.fetch_all_game_types("fetch_all_game_types", "apptoken", primaryslug).enqueue(new Callback<GameTypeModel>() {
            @Override
            public void onResponse(Call<GameTypeModel> call, Response<GameTypeModel> response) {
                GameTypeModel gameTypeModel = response.body();

                // response.body() is null for an unsuccessful HTTP status, so the list is null in
                // that case as well as when the payload has no data.
                gametypelist = gameTypeModel != null ? gameTypeModel.getData() : null;

                // Only a non-null list with the error flag false fills the grid. Any other outcome
                // leaves the grid empty with no message, while a network failure shows a toast.
                if (gametypelist != null && !gameTypeModel.getError()) {
                    gameTypeAdapter = new GameTypeAdapter(GameTypeActivity.this, gametypelist, primaryslug, type, closemili, openmili);
                    gametype_rl.setAdapter(gameTypeAdapter);
                }
                loader.setVisibility(View.GONE);
                Methods.enabletouch(GameTypeActivity.this);

            }

            @Override
            public void onFailure(Call<GameTypeModel> call, Throwable t) {
                Toast.makeText(GameTypeActivity.this, "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("Game Fetch Failure " + t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(GameTypeActivity.this);

            }
        });
    }

    private void fetch_rules() {
        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(GameTypeActivity.this);
        // Rules are looked up by the game type extra, not by the slug used for the grid.
        apiInterface.fetch_gamerule("fetch_gamerule", "apptoken", type).enqueue(new Callback<RuleModel>() {
            @Override
            public void onResponse(Call<RuleModel> call, Response<RuleModel> response) {
                RuleModel fetchRulesModel = response.body();
                // On an error flag or an empty body, the rules view keeps whatever text the layout
                // gave it.
                if (fetchRulesModel != null && !fetchRulesModel.getError()) {
                    rules_tv.setText(fetchRulesModel.getRule());
                }
                loader.setVisibility(View.GONE);
                Methods.enabletouch(GameTypeActivity.this);
            }

            @Override
            public void onFailure(Call<RuleModel> call, Throwable t) {
                Toast.makeText(GameTypeActivity.this, "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("Rule Fetch Failure " + t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(GameTypeActivity.this);
            }
        });
    }
}
