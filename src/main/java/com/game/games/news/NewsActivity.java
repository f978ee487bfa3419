/*
 * Shows a list of news items fetched from the server. onCreate wires the RecyclerView and at once
 * calls fetch_all_news. That method shows the loader, blocks touch through Methods and sends an
 * asynchronous Retrofit call. Both callbacks hide the loader and re-enable touch, and only a
 * non-null, non-error reply installs a NewsAdapter.
 */
package com.game.games.news;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.game.games.R;
import com.game.games.api.APIClient;
import com.game.games.api.ApiInterface;
import com.game.games.controller.Methods;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class NewsActivity extends AppCompatActivity {

    private ApiInterface apiInterface;

    private RecyclerView news_rv;
    private NewsAdapter newsAdapter;

    private List<NewsDataModel> newslist;

    private ConstraintLayout loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        setTitle("News");

        loader = findViewById(R.id.loader);

        apiInterface = APIClient.getInstance().create(ApiInterface.class);

        news_rv = findViewById(R.id.news_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NewsActivity.this);
        news_rv.setLayoutManager(linearLayoutManager);

        fetch_all_news();
    }

    private void fetch_all_news() {
        loader.setVisibility(View.VISIBLE);
        Methods.disabletouch(NewsActivity.this);

        // Retrofit delivers these callbacks on the main thread, so they can update views directly.
        Call<NewsModel> call = apiInterface.fetch_all_news("fetch_all_news", "apptoken");
        call.enqueue(new Callback<NewsModel>() {
            @Override
            public void onResponse(Call<NewsModel> call, Response<NewsModel> response) {
                NewsModel newsModel = response.body();
                // Retrofit leaves body() null for a non-2xx reply or an empty body. Routing that
                // through onFailure with an HttpException reuses its toast and cleanup.
                if (newsModel == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                newslist = newsModel.getData();

                // A reply flagged as an error, or one without data, shows no list and no toast,
                // but the loader and touch are still restored below.
                if (newslist != null && !newsModel.getError()) {
                    newsAdapter = new NewsAdapter(NewsActivity.this, newslist);
                    news_rv.setAdapter(newsAdapter);
                }

                loader.setVisibility(View.GONE);
                Methods.enabletouch(NewsActivity.this);
            }

            @Override
            public void onFailure(Call<NewsModel> call, Throwable t) {
                Toast.makeText(NewsActivity.this, "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                System.out.println("News Fetch Failure "+t.getMessage());
                loader.setVisibility(View.GONE);
                Methods.enabletouch(NewsActivity.this);
            }
        });
    }
}
