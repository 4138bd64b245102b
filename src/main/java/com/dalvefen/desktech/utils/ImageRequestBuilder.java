package com.dalvefen.desktech.utils;

import android.content.Context;
import android.graphics.Bitmap;

import c.a.a.m;

/**
 * Request builder subclass that narrows every chained method to ImageRequestBuilder, so calls made
 * through ImageRequestManager keep this type from start to finish.
 */
public class ImageRequestBuilder<TranscodeType> extends c.a.a.l<TranscodeType> implements Cloneable {

    /**
     * Package-private, so the only way to get one is through ImageRequestManager, which passes
     * itself as the request manager.
     */
    ImageRequestBuilder(c.a.a.e_2 glide, m requestManager, Class<TranscodeType> transcodeClass,
                        Context context) {
        super(glide, requestManager, transcodeClass, context);
    }


    @Override
    public ImageRequestBuilder<TranscodeType> a(c.a.a.t.a_2<?> par1) {
        // The cast assumes the base returns this builder; if the base ever returned a different
        // class, the chain would fail at runtime instead of at compile time.
        return (ImageRequestBuilder<TranscodeType>) super.a(par1) ;
    }

    /**
     * These overloads return this rather than the base result, so the chain stays on the same
     * builder after a listener or model is set.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> a(c.a.a.t.e_2<TranscodeType> par1) {
        super.a(par1) ;
        return this ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a(Object par1) {
        super.a(par1) ;
        return this ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a(String par1) {
        super.a(par1) ;
        return this ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a(float par1) {
        return (ImageRequestBuilder<TranscodeType>) super.a(par1) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a(com.bumptech.glide.load.g_2 par1) {
        return (ImageRequestBuilder<TranscodeType>) super.a(par1) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a(c.a.a.j par1) {
        return (ImageRequestBuilder<TranscodeType>) super.a(par1) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a(int par1) {
        return (ImageRequestBuilder<TranscodeType>) super.a(par1) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a(int par1, int par2) {
        return (ImageRequestBuilder<TranscodeType>) super.a(par1, par2) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a(Class<?> par1) {
        return (ImageRequestBuilder<TranscodeType>) super.a(par1) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a(com.bumptech.glide.load.l<Bitmap> par1) {
        return (ImageRequestBuilder<TranscodeType>) super.a(par1) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a(boolean par1) {
        return (ImageRequestBuilder<TranscodeType>) super.a(par1) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a(com.bumptech.glide.load.n.j par1) {
        return (ImageRequestBuilder<TranscodeType>) super.a(par1) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a(com.bumptech.glide.load.p.c.j par1) {
        return (ImageRequestBuilder<TranscodeType>) super.a(par1) ;
    }

    @Override
    public <Y> ImageRequestBuilder<TranscodeType> a(com.bumptech.glide.load.h<Y> par1, Y par2) {
        return (ImageRequestBuilder<TranscodeType>) super.a(par1, par2) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> b(boolean par1) {
        return (ImageRequestBuilder<TranscodeType>) super.b(par1) ;
    }



	/*****   These methods belong to RequestOption itself, overridden for chaining   *****/

    @Override
    public ImageRequestBuilder<TranscodeType> H() {
        return (ImageRequestBuilder<TranscodeType>) super.H() ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> I() {
        return (ImageRequestBuilder<TranscodeType>) super.I() ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> J() {
        return (ImageRequestBuilder<TranscodeType>) super.J() ;
    }

    /**
     * The cast holds because Object.clone keeps the runtime class of the builder being copied.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone() ;
    }
}
