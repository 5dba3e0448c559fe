package com.pelrifen.tvserialvideostatus.api;

import b.aa;
import b.ac;
import b.u;

import java.io.IOException;

public class HeaderInterceptor implements u {

    protected android.support.v4.g.a_2<String, String> headers;

    public HeaderInterceptor(android.support.v4.g.a_2<String, String> headersParam) {
        headers = headersParam;
    }

    @Override
    public ac a(u.a_2 chain) throws IOException {
        aa.a_2 builder = chain.a().e();

        for (String key : headers.keySet())
            builder.b(key, headers.get(key));

        return chain.a(builder.a());
    }
}
