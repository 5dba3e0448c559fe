package com.pelrifen.tvserialvideostatus.api;

public class GsonProvider {

    public static class GsonHolder {

        com.google.a.g gsonBuilder = new com.google.a.g();

        public com.google.a.f build() {
            gsonBuilder.a();
            return gsonBuilder.b();
        }
    }
}
