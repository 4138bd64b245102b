/*
 * An OkHttp interceptor that adds a Teknisi-Agent header to every request, carrying the string
 * given to the constructor, before passing the request down the chain.
 */
package com.dalvefen.desktech.utils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class UserAgentInterceptor implements Interceptor {
    private final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request origRequest = chain.request();
        Request.Builder requestBuilder = origRequest.newBuilder();
        requestBuilder
                .header("Teknisi-Agent", userAgent);
        Request newRequest = requestBuilder.build();
        return chain.proceed(newRequest);
    }
}
