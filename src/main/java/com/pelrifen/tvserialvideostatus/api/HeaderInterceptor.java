/*
 * An OkHttp interceptor that copies every entry of a header map onto each outgoing request before
 * passing it down the chain.
 */
package com.pelrifen.tvserialvideostatus.api;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

public class HeaderInterceptor implements Interceptor {

    /**
     * The map is held by reference, so entries changed after construction apply to later requests.
     */
    protected android.support.v4.util.ArrayMap<String, String> headers;

    public HeaderInterceptor(android.support.v4.util.ArrayMap<String, String> headersParam) {
        headers = headersParam;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();

        for (String key : headers.keySet())
            builder.addHeader(key, headers.get(key));

        return chain.proceed(builder.build());
    }
}
