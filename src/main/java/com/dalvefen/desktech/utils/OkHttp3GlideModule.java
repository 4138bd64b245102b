package com.dalvefen.desktech.utils;

import android.content.Context;

import c.a.a.e_2;
import c.a.a.f_2;
import c.a.a.k;
import c.a.a.r.a_2;
import com.bumptech.glide.integration.okhttp3.c_2;
import com.bumptech.glide.load.o.g_2;

import e.w;

import java.io.InputStream;

public final class OkHttp3GlideModule extends a_2 {
    /**
     * Registers an OkHttp-backed loader for InputStream results, so image fetches go through the
     * OkHttp client built here.
     */
    @Override public void a(Context context, e_2 glide, k registry) {
        w client = new w.b_2().a();
        c_2.a_2 factory = new c_2.a_2(client);
        glide.g().b(g_2.class, InputStream.class, factory);
    }

    @Override
    public void a(Context context, f_2 builder) {
        super.a(context, builder);
    }
}
