/*
 * Application object that stores itself in a static field when created. It builds one shared
 * OkHttpClient with a 90-second read timeout and one Gson, each on its first request.
 */
package com.pelrifen.tvserialvideostatus;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.pelrifen.tvserialvideostatus.api.GsonProvider;
import com.pelrifen.tvserialvideostatus.api.HttpClientFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds the one HTTP client and the Gson that the whole app shares.
 */
public class TheVideoStatusApp extends Application {
    private static TheVideoStatusApp instance;
    private OkHttpClient httpClient;
    private Gson gson;

    public static TheVideoStatusApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance and getAppContext return null.
        instance = this;
    }

    public OkHttpClient getHttpClient() {
        if (httpClient == null) {
            // The client is built once and then reused, so every caller shares its connection
            // pool.
            httpClient = new HttpClientFactory.ClientBuilder()
                    .setReadTimeout(90, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    public Gson getGson() {
        if (gson == null) {
            gson = new GsonProvider.GsonHolder().build();
        }
        return gson;
    }
}
