package com.pelrifen.tvserialvideostatus.api;

import com.pelrifen.tvserialvideostatus.TheVideoStatusApp;

import d.m;

public class ApiClient {

    public static ApiService createApi() {
        return new m.a_2().a("http://media.example/app/public/index.php/api/")
                .a(d.a.a.a_2.a())
                .a(TheVideoStatusApp.getInstance().getHttpClient())
                .a().a(ApiService.class);
    }

}
