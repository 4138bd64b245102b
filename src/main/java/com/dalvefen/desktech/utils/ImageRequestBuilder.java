package com.dalvefen.desktech.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.RequestManager;

/**
 * Request builder subclass that narrows every chained method to ImageRequestBuilder, so calls made
 * through ImageRequestManager keep this type from start to finish.
 */
public class ImageRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so the only way to get one is through ImageRequestManager, which passes
     * itself as the request manager.
     */
    ImageRequestBuilder(com.bumptech.glide.Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
                        Context context) {
        super(glide, requestManager, transcodeClass, context);
    }


    @Override
    public ImageRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> par1) {
        // The cast assumes the base returns this builder; if the base ever returned a different
        // class, the chain would fail at runtime instead of at compile time.
        return (ImageRequestBuilder<TranscodeType>) super.apply(par1) ;
    }

    /**
     * These overloads return this rather than the base result, so the chain stays on the same
     * builder after a listener or model is set.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> addListener(com.bumptech.glide.request.RequestListener<TranscodeType> par1) {
        super.addListener(par1) ;
        return this ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(Object par1) {
        super.load(par1) ;
        return this ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(String par1) {
        super.load(par1) ;
        return this ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> sizeMultiplier(float par1) {
        return (ImageRequestBuilder<TranscodeType>) super.sizeMultiplier(par1) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key par1) {
        return (ImageRequestBuilder<TranscodeType>) super.signature(par1) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> priority(com.bumptech.glide.Priority par1) {
        return (ImageRequestBuilder<TranscodeType>) super.priority(par1) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> placeholder(int par1) {
        return (ImageRequestBuilder<TranscodeType>) super.placeholder(par1) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> override(int par1, int par2) {
        return (ImageRequestBuilder<TranscodeType>) super.override(par1, par2) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> decode(Class<?> par1) {
        return (ImageRequestBuilder<TranscodeType>) super.decode(par1) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap> par1) {
        return (ImageRequestBuilder<TranscodeType>) super.transform(par1) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> skipMemoryCache(boolean par1) {
        return (ImageRequestBuilder<TranscodeType>) super.skipMemoryCache(par1) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy par1) {
        return (ImageRequestBuilder<TranscodeType>) super.diskCacheStrategy(par1) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy par1) {
        return (ImageRequestBuilder<TranscodeType>) super.downsample(par1) ;
    }

    @Override
    public <Y> ImageRequestBuilder<TranscodeType> set(com.bumptech.glide.load.Option<Y> par1, Y par2) {
        return (ImageRequestBuilder<TranscodeType>) super.set(par1, par2) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> useAnimationPool(boolean par1) {
        return (ImageRequestBuilder<TranscodeType>) super.useAnimationPool(par1) ;
    }



	/*****   These methods belong to RequestOption itself, overridden for chaining   *****/

    @Override
    public ImageRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalCenterCrop() ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> optionalCenterInside() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalCenterInside() ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> optionalFitCenter() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalFitCenter() ;
    }

    /**
     * The cast holds because Object.clone keeps the runtime class of the builder being copied.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone() ;
    }
}
