/*
 * Cliente adds this interceptor to its OkHttp client, and it rewrites each outgoing request before
 * the request is sent.
 */
package com.renrarel.yaigo.retrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every request with the given User-Agent header, replacing OkHttp's own.
 */
public class UserAgentInterceptor implements Interceptor {

    private final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any earlier User-Agent instead of adding a second one, and the rebuilt
        // copy then continues down the chain.
        Request request = chain.request().newBuilder()
                .header("User-Agent", userAgent)
                .build();
        return chain.proceed(request);
    }
}
