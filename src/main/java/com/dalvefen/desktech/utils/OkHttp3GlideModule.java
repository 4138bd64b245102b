/*
 * A Glide app module that makes Glide fetch URL images through an OkHttp client instead of its
 * default network loader.
 */
package com.dalvefen.desktech.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import okhttp3.OkHttpClient;

import java.io.InputStream;

public final class OkHttp3GlideModule extends AppGlideModule {
    @Override public void registerComponents(Context context, Glide glide, Registry registry) {
        // The client uses builder defaults, with no custom timeouts or interceptors.
        OkHttpClient client = new OkHttpClient.Builder().build();
        OkHttpUrlLoader.Factory factory = new OkHttpUrlLoader.Factory(client);
        // replace drops the existing loaders for GlideUrl to InputStream, so every URL load goes
        // through OkHttp.
        glide.getRegistry().replace(GlideUrl.class, InputStream.class, factory);
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Keeps Glide's default options.
        super.applyOptions(context, builder);
    }
}
