package com.game.games.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {
    // The server address is a setting: system property games.server.url
    public static final String BASE_URL = System.getProperty("games.server.url", "http://localhost:8080/");
    public static final String imagepath = BASE_URL + "images/";
    public static final String app_name = "Games";
    private static Retrofit retrofit;

    /**
     * Built on the first call and reused afterwards.
     */
    public static Retrofit getInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // callbacks on the main thread, also where Retrofit does not detect Android
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
