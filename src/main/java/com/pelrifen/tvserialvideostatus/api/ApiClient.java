/*
 * Builds a new Retrofit ApiService on each call, using the fixed API base URL, a Gson converter
 * and the application's shared OkHttpClient.
 */
package com.pelrifen.tvserialvideostatus.api;

import com.pelrifen.tvserialvideostatus.TheVideoStatusApp;

import retrofit2.Retrofit;

public class ApiClient {

    public static ApiService createApi() {
        return new Retrofit.Builder().baseUrl("http://media.example/app/public/index.php/api/")
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(TheVideoStatusApp.getInstance().getHttpClient())
                .build().create(ApiService.class);
    }

}
