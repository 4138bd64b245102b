package com.dalvefen.desktech.utils;

import e.b0;
import e.t;
import e.z;

import java.io.IOException;

/**
 * Adds the given agent string to every request as the "Teknisi-Agent" header, overwriting any
 * value already set under that name.
 */
public class UserAgentInterceptor implements t {
    private final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        // The value comes from the http.agent system property, which can be null.
        this.userAgent = userAgent;
    }

    @Override
    public b0 a(t.a_2 chain) throws IOException {
        z origRequest = chain.l();
        z.a_2 requestBuilder = origRequest.f();
        requestBuilder
                .b("Teknisi-Agent", userAgent);
        z newRequest = requestBuilder.a();
        return chain.a(newRequest);
    }
}
