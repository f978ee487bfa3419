/*
 * Lists the user's winnings with a search box that filters them and pull-to-refresh that reloads
 * them. It reuses the played-games model and adapter because the reply has the same shape.
 * onCreateView reads the user's slug from the local SQLite store, wires the views and starts
 * fetch_all_winnings. Each fetch shows the loader and blocks touch until its callback restores
 * both and stops the refresh spinner. A successful reply installs a new gamePlayedAdapter for the
 * search listener to filter.
 */
package com.game.games.ui.gameswon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.game.games.R;
import com.game.games.api.APIClient;
import com.game.games.api.ApiInterface;
import com.game.games.controller.Methods;
import com.game.games.controller.SQLiteHandler;
import com.game.games.ui.gamesplayed.GamePlayedAdapter;
import com.game.games.ui.gamesplayed.GamePlayedDataModel;
import com.game.games.ui.gamesplayed.GamePlayedModel;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class GamesWonFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private ApiInterface apiInterface;
    private SQLiteHandler sqLiteHandler;
    private RecyclerView gamelist_rv;
    private GamePlayedAdapter gamePlayedAdapter;

    private List<GamePlayedDataModel> gameplayedlist;

    private ConstraintLayout loader;
    private SearchView filterdata_sv;
    private SwipeRefreshLayout swipeContainer;
    private String userslug;

    private String mParam1;
    private String mParam2;

    public GamesWonFragment() {
        // Required empty public constructor
    }

    /**
     * The parameters travel in the argument Bundle, so they survive the system recreating the
     * fragment through the empty constructor, and onCreate reads them back.
     */
    public static GamesWonFragment newInstance(String param1, String param2) {
        GamesWonFragment fragment = new GamesWonFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_games_won, container, false);

        apiInterface = APIClient.getInstance().create(ApiInterface.class);
        sqLiteHandler = new SQLiteHandler(getContext());
        HashMap<String, String> user = sqLiteHandler.getUserDetails();
        // The slug is read once per view creation and sent unchanged with every fetch, refreshes
        // included.
        userslug = user.get("userslug");

        loader = root.findViewById(R.id.loader);
        filterdata_sv = root.findViewById(R.id.filterdata_sv);

        // Iconified by default, then expanded at once, so the search field is open and ready when
        // the tab appears.
        filterdata_sv.setIconifiedByDefault(true);
        filterdata_sv.setIconified(false);

        gamelist_rv = root.findViewById(R.id.gamelist_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        gamelist_rv.setLayoutManager(linearLayoutManager);

        // The first fetch starts before swipeContainer is assigned just below. That works only
        // because the callbacks run later on the main thread, after onCreateView returns; the
        // assignment must stay inside this method.
        fetch_all_winnings();

        swipeContainer = root.findViewById(R.id.swipeContainer);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetch_all_winnings();
            }
        });

        // Both methods return false so the SearchView keeps its default behaviour; filtering runs
        // only on text changes.
        filterdata_sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter exists only once the list has been loaded
                if (gamePlayedAdapter != null) {
                    gamePlayedAdapter.getFilter().filter(newText);
                }
                return false;
            }
        });

        return root;
    }

    /**
     * Shares the played-games endpoint method and passes "fetch_all_winnings" as the action. A
     * swipe during a pending call starts another, and each reply replaces the adapter in turn.
     */
    private void fetch_all_winnings() {
        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(getActivity());

        Call<GamePlayedModel> call = apiInterface.fetch_all_user_bids("fetch_all_winnings", "apptoken", userslug);
        call.enqueue(new Callback<GamePlayedModel>() {
            @Override
            public void onResponse(Call<GamePlayedModel> call, Response<GamePlayedModel> response) {
                // Guards against a reply that lands after the fragment has left its activity, when
                // getActivity() and getContext() are null.
                if (getActivity() == null) return;
                GamePlayedModel gamePlayedModel = response.body();
                // A null body, as Retrofit gives for a non-2xx or empty reply, is sent through
                // onFailure as an HttpException so the toast and cleanup are shared.
                if (gamePlayedModel == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                gameplayedlist = gamePlayedModel.getData();

                // If the server flags an error or sends no data, the current adapter stays and no
                // message is shown, but the cleanup below still runs.
                if (gameplayedlist != null && !gamePlayedModel.getError()) {
                    gamePlayedAdapter = new GamePlayedAdapter(getContext(), gameplayedlist);
                    gamelist_rv.setAdapter(gamePlayedAdapter);
                }

                loader.setVisibility(View.GONE);
                Methods.enabletouch(getActivity());
                // Ends the spinner for both swipe-started and initial fetches; it is harmless when
                // no swipe was in progress.
                swipeContainer.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<GamePlayedModel> call, Throwable t) {
                // Same detachment guard as in onResponse, since Toast and the view updates need a
                // live context.
                if (getActivity() == null) return;
                Toast.makeText(getContext(), "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("Bid Fetch Failure "+t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(getActivity());
                swipeContainer.setRefreshing(false);
            }
        });
    }
}
