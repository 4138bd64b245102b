package com.dalvefen.desktech.utils;

import android.graphics.Bitmap;

/**
 * Subclass of the request-options base whose overrides only narrow the return type, so a chain of
 * calls keeps the ImageRequestOptions type and needs no casts at the call site.
 */
public final class ImageRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
    /**
     * Default Constructor.
     */
    public ImageRequestOptions() {
        super();
    }

    @Override
    public ImageRequestOptions sizeMultiplier(float par1) {
        // The cast holds only while the base returns this object or a clone of it; a base that
        // returned a fresh base-class instance would throw ClassCastException here.
        return (ImageRequestOptions) super.sizeMultiplier(par1) ;
    }

    @Override
    public ImageRequestOptions priority(com.bumptech.glide.Priority par1) {
        return (ImageRequestOptions) super.priority(par1) ;
    }

    @Override
    public ImageRequestOptions placeholder(int par1) {
        return (ImageRequestOptions) super.placeholder(par1) ;
    }

    @Override
    public ImageRequestOptions override(int par1, int par2) {
        return (ImageRequestOptions) super.override(par1, par2) ;
    }

    @Override
    public ImageRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> par1) {
        return (ImageRequestOptions) super.apply(par1) ;
    }

    @Override
    public ImageRequestOptions decode(Class<?> par1) {
        return (ImageRequestOptions) super.decode(par1) ;
    }

    @Override
    public ImageRequestOptions signature(com.bumptech.glide.load.Key par1) {
        return (ImageRequestOptions) super.signature(par1) ;
    }

    @Override
    public <Y> ImageRequestOptions set(com.bumptech.glide.load.Option<Y> par1, Y par2) {
        return (ImageRequestOptions) super.set(par1, par2) ;
    }

    @Override
    public ImageRequestOptions transform(com.bumptech.glide.load.Transformation<Bitmap> par1) {
        return (ImageRequestOptions) super.transform(par1) ;
    }

    @Override
    public ImageRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy par1) {
        return (ImageRequestOptions) super.diskCacheStrategy(par1) ;
    }

    @Override
    public ImageRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy par1) {
        return (ImageRequestOptions) super.downsample(par1) ;
    }

    @Override
    public ImageRequestOptions skipMemoryCache(boolean par1) {
        return (ImageRequestOptions) super.skipMemoryCache(par1) ;
    }

    @Override
    public ImageRequestOptions useAnimationPool(boolean par1) {
        return (ImageRequestOptions) super.useAnimationPool(par1) ;
    }








	/*****   These methods belong to RequestOption itself, overridden for chaining   *****/

    @Override
    public ImageRequestOptions lock() {
        super.lock() ;
        return this ;
    }

    @Override
    public ImageRequestOptions optionalCenterCrop() {
        return (ImageRequestOptions) super.optionalCenterCrop() ;
    }

    @Override
    public ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside() ;
    }

    @Override
    public ImageRequestOptions optionalFitCenter() {
        return (ImageRequestOptions) super.optionalFitCenter() ;
    }

    @Override
    public ImageRequestOptions autoClone() {
        return (ImageRequestOptions) super.autoClone() ;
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
