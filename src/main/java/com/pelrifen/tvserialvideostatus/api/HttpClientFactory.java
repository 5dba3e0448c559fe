/*
 * A fluent wrapper over one OkHttpClient.Builder: each setter configures that builder and returns
 * this, and build() produces the client. It starts with retry on connection failure and a
 * 90-second connect timeout, and a later setConnectTimeout overrides that timeout.
 */
package com.pelrifen.tvserialvideostatus.api;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

public class HttpClientFactory {

    public static class ClientBuilder {

        private OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true);

        public ClientBuilder() {
            setConnectTimeout(90, TimeUnit.SECONDS); // 90 seconds
        }

        /**
         * The trust manager setup throws an unchecked RuntimeException when it fails, so this call
         * can abort the chain.
         */
        public ClientBuilder useDefaultTrustManager() {
            SslUtils.installDefaultTrustManager(clientBuilder);
            return this;
        }

        public ClientBuilder setConnectTimeout(long timeout, TimeUnit timeUnit) {
            clientBuilder.connectTimeout(timeout, timeUnit);
            return this;
        }

        public ClientBuilder addHeaders(android.support.v4.util.ArrayMap<String, String> headers) {
            HeaderInterceptor headerInterceptor = new HeaderInterceptor(headers);
            // Each addHeaders call adds another interceptor, and interceptors run in the order
            // they were added.
            clientBuilder.addInterceptor(headerInterceptor);
            return this;
        }

        public ClientBuilder setHostnameVerifier(HostnameVerifier v) {
            clientBuilder.hostnameVerifier(v);
            return this;
        }

        public OkHttpClient build() {
            return clientBuilder.build();
        }

        public ClientBuilder setReadTimeout(long readTimeout, TimeUnit timeUnit) {
            clientBuilder.readTimeout(readTimeout, timeUnit);
            return this;
        }
    }

}
