package com.pelrifen.tvserialvideostatus.api;

import b.x;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

public class HttpClientFactory {

    public static class ClientBuilder {

        private x.a_2 clientBuilder = new x.a_2()
                .a(true);

        public ClientBuilder() {
            setConnectTimeout(90, TimeUnit.SECONDS); // 90 seconds
        }

        public ClientBuilder trustAllCertificates() {
            SslUtils.disableSslVerification(clientBuilder);
            return this;
        }

        public ClientBuilder setConnectTimeout(long timeout, TimeUnit timeUnit) {
            clientBuilder.a(timeout, timeUnit);
            return this;
        }

        public ClientBuilder addHeaders(android.support.v4.g.a_2<String, String> headers) {
            HeaderInterceptor headerInterceptor = new HeaderInterceptor(headers);
            return this;
        }

        public ClientBuilder setHostnameVerifier(HostnameVerifier v) {
            clientBuilder.a(v);
            return this;
        }

        public x build() {
            return clientBuilder.a();
        }

        public ClientBuilder setReadTimeout(long readTimeout, TimeUnit timeUnit) {
            clientBuilder.b(readTimeout, timeUnit);
            return this;
        }
    }

}
