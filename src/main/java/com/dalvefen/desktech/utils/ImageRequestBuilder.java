/*
 * Extends Glide's RequestBuilder and overrides its option and load methods only to narrow their
 * return type. A chain such as load(...).placeholder(...).override(...) therefore keeps the
 * ImageRequestBuilder type. ImageRequestManager.as() creates the instances, which the
 * package-private constructor allows. Most overrides cast the superclass result, relying on that
 * result being this builder or a clone of it.
 */
package com.dalvefen.desktech.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.RequestManager;

public class ImageRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {

    ImageRequestBuilder(com.bumptech.glide.Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
                        Context context) {
        super(glide, requestManager, transcodeClass, context);
    }


    @Override
    public ImageRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        // apply merges the given options into this builder's options, and the cast keeps the
        // narrowed type.
        return (ImageRequestBuilder<TranscodeType>) super.apply(requestOptions) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> addListener(com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        // Returns this instead of the superclass result, the same pattern as the two load
        // overloads below.
        super.addListener(requestListener) ;
        return this ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(Object model) {
        // Accepts any model Glide can resolve, such as a Uri or a File. The String overload below
        // takes the text form.
        super.load(model) ;
        return this ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(String string) {
        super.load(string) ;
        return this ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key signature) {
        return (ImageRequestBuilder<TranscodeType>) super.signature(signature) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> priority(com.bumptech.glide.Priority priority) {
        return (ImageRequestBuilder<TranscodeType>) super.priority(priority) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.placeholder(resourceId) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> override(int width, int height) {
        // Fixes the target size in pixels. For example, override(200, 100) loads a 200 by 100
        // image whatever the view size.
        return (ImageRequestBuilder<TranscodeType>) super.override(width, height) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (ImageRequestBuilder<TranscodeType>) super.decode(resourceClass) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.transform(transformation) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (ImageRequestBuilder<TranscodeType>) super.skipMemoryCache(skip) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.downsample(strategy) ;
    }

    @Override
    public <Y> ImageRequestBuilder<TranscodeType> set(com.bumptech.glide.load.Option<Y> option, Y value) {
        return (ImageRequestBuilder<TranscodeType>) super.set(option, value) ;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return (ImageRequestBuilder<TranscodeType>) super.useAnimationPool(flag) ;
    }



	/*****   These methods belong to RequestOption itself, overridden for chaining   *****/

    @Override
    public ImageRequestBuilder<TranscodeType> optionalCenterCrop() {
        // A method with no override in this class returns the plain RequestBuilder type, so from
        // that point the chain loses the subclass type.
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

    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        // Object.clone keeps the runtime class, so the copy is still an ImageRequestBuilder and
        // the cast holds.
        return (ImageRequestBuilder<TranscodeType>) super.clone() ;
    }
}
