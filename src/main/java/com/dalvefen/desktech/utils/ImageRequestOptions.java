package com.dalvefen.desktech.utils;

import android.graphics.Bitmap;

/**
 * Subclass of the request-options base whose overrides only narrow the return type, so a chain of
 * calls keeps the ImageRequestOptions type and needs no casts at the call site.
 */
public final class ImageRequestOptions extends c.a.a.t.f_2 implements Cloneable {
    /**
     * Default Constructor.
     */
    public ImageRequestOptions() {
        super();
    }

    @Override
    public ImageRequestOptions a(float par1) {
        // The cast holds only while the base returns this object or a clone of it; a base that
        // returned a fresh base-class instance would throw ClassCastException here.
        return (ImageRequestOptions) super.a(par1) ;
    }

    @Override
    public ImageRequestOptions a(c.a.a.j par1) {
        return (ImageRequestOptions) super.a(par1) ;
    }

    @Override
    public ImageRequestOptions a(int par1) {
        return (ImageRequestOptions) super.a(par1) ;
    }

    @Override
    public ImageRequestOptions a(int par1, int par2) {
        return (ImageRequestOptions) super.a(par1, par2) ;
    }

    @Override
    public ImageRequestOptions a(c.a.a.t.a_2<?> par1) {
        return (ImageRequestOptions) super.a(par1) ;
    }

    @Override
    public ImageRequestOptions a(Class<?> par1) {
        return (ImageRequestOptions) super.a(par1) ;
    }

    @Override
    public ImageRequestOptions a(com.bumptech.glide.load.g_2 par1) {
        return (ImageRequestOptions) super.a(par1) ;
    }

    @Override
    public <Y> ImageRequestOptions a(com.bumptech.glide.load.h<Y> par1, Y par2) {
        return (ImageRequestOptions) super.a(par1, par2) ;
    }

    @Override
    public ImageRequestOptions a(com.bumptech.glide.load.l<Bitmap> par1) {
        return (ImageRequestOptions) super.a(par1) ;
    }

    @Override
    public ImageRequestOptions a(com.bumptech.glide.load.n.j par1) {
        return (ImageRequestOptions) super.a(par1) ;
    }

    @Override
    public ImageRequestOptions a(com.bumptech.glide.load.p.c.j par1) {
        return (ImageRequestOptions) super.a(par1) ;
    }

    @Override
    public ImageRequestOptions a(boolean par1) {
        return (ImageRequestOptions) super.a(par1) ;
    }

    @Override
    public ImageRequestOptions b(boolean par1) {
        return (ImageRequestOptions) super.b(par1) ;
    }








	/*****   These methods belong to RequestOption itself, overridden for chaining   *****/

    @Override
    public ImageRequestOptions G() {
        super.G() ;
        return this ;
    }

    @Override
    public ImageRequestOptions H() {
        return (ImageRequestOptions) super.H() ;
    }

    @Override
    public ImageRequestOptions I() {
        return (ImageRequestOptions) super.I() ;
    }

    @Override
    public ImageRequestOptions J() {
        return (ImageRequestOptions) super.J() ;
    }

    @Override
    public ImageRequestOptions a() {
        return (ImageRequestOptions) super.a() ;
    }

    /**
     * Cloneable is declared so that the base clone keeps the runtime subclass, which the cast
     * below relies on.
     */
    @Override
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone() ;
    }

}
