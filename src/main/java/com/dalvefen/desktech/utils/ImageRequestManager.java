package com.dalvefen.desktech.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import c.a.a.m;

/**
 * Request manager that returns ImageRequestBuilder from every load entry point, so callers get the
 * narrowed chaining types.
 */
public class ImageRequestManager extends m {

    public ImageRequestManager(c.a.a.e_2 glide, c.a.a.q.h lifecycle,
                               c.a.a.q.m requestTracker, Context context) {
        super(glide, lifecycle, requestTracker, context) ;
    }

    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> a(
            Class<ResourceType> resourceClass) {
        // This is the factory the other entry points go through, which is why the casts in e(),
        // f() and a(String) succeed.
        return new ImageRequestBuilder<>(b, this, resourceClass, c_4) ;
    }

    @Override
    public ImageRequestBuilder<Drawable> a(String par1) {
        return (ImageRequestBuilder<Drawable>) super.a(par1) ;
    }

    /**
     * Any options given in are wrapped into an ImageRequestOptions before they are stored, so the
     * stored defaults always have the subclass type.
     */
    @Override
    protected void a(c.a.a.t.f_2 requestOptions) {
        super.a(
                requestOptions instanceof ImageRequestOptions
                        ? requestOptions
                        : new ImageRequestOptions().a(requestOptions)) ;
    }

    @Override
    public ImageRequestBuilder<Bitmap> e() {
        return (ImageRequestBuilder<Bitmap>) super.e() ;
    }

    @Override
    public ImageRequestBuilder<Drawable> f() {
        return (ImageRequestBuilder<Drawable>) super.f() ;
    }
}
