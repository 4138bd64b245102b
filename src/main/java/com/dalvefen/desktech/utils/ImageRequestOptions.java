/*
 * Glide RequestOptions with each chaining method overridden to return ImageRequestOptions. A chain
 * such as new ImageRequestOptions().placeholder(id).override(w, h) therefore keeps the subclass
 * type. ImageRequestManager stores its default options as this type and converts other options
 * through apply.
 */
package com.dalvefen.desktech.utils;

import android.graphics.Bitmap;

public final class ImageRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
    /**
     * Default Constructor.
     */
    public ImageRequestOptions() {
        super();
    }

    @Override
    public ImageRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier) ;
    }

    @Override
    public ImageRequestOptions priority(com.bumptech.glide.Priority priority) {
        return (ImageRequestOptions) super.priority(priority) ;
    }

    @Override
    public ImageRequestOptions placeholder(int resourceId) {
        return (ImageRequestOptions) super.placeholder(resourceId) ;
    }

    @Override
    public ImageRequestOptions override(int width, int height) {
        return (ImageRequestOptions) super.override(width, height) ;
    }

    @Override
    public ImageRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        // Merges the given options into these ones. Settings made explicitly in the argument take
        // over, so a placeholder set there replaces the one set here.
        return (ImageRequestOptions) super.apply(requestOptions) ;
    }

    @Override
    public ImageRequestOptions decode(Class<?> resourceClass) {
        return (ImageRequestOptions) super.decode(resourceClass) ;
    }

    @Override
    public ImageRequestOptions signature(com.bumptech.glide.load.Key signature) {
        return (ImageRequestOptions) super.signature(signature) ;
    }

    @Override
    public <Y> ImageRequestOptions set(com.bumptech.glide.load.Option<Y> option, Y value) {
        return (ImageRequestOptions) super.set(option, value) ;
    }

    @Override
    public ImageRequestOptions transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.transform(transformation) ;
    }

    @Override
    public ImageRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(strategy) ;
    }

    @Override
    public ImageRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (ImageRequestOptions) super.downsample(strategy) ;
    }

    @Override
    public ImageRequestOptions skipMemoryCache(boolean skip) {
        return (ImageRequestOptions) super.skipMemoryCache(skip) ;
    }

    @Override
    public ImageRequestOptions useAnimationPool(boolean flag) {
        return (ImageRequestOptions) super.useAnimationPool(flag) ;
    }








	/*****   These methods belong to RequestOption itself, overridden for chaining   *****/

    @Override
    public ImageRequestOptions lock() {
        // Calls super.lock() for its effect and returns this, to keep the subclass type. After
        // locking, further changes are refused unless auto-clone is on.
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
        // With auto-clone on, later changes are made on copies and leave these options untouched.
        return (ImageRequestOptions) super.autoClone() ;
    }

    @Override
    public ImageRequestOptions clone() {
        // The copy keeps this runtime class, so the cast holds.
        return (ImageRequestOptions) super.clone() ;
    }

}
