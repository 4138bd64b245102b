/*
 * A Glide RequestManager that hands out ImageRequestBuilder objects instead of plain
 * RequestBuilders, and keeps its default options as ImageRequestOptions. The as() factory is the
 * point every typed entry point passes through. setRequestOptions converts any options it
 * receives.
 */
package com.dalvefen.desktech.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestManager;

public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(com.bumptech.glide.Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle,
                               com.bumptech.glide.manager.RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context) ;
    }

    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> as(
            Class<ResourceType> resourceClass) {
        // This is the factory the other entry points go through, which is why the casts in asBitmap(),
        // asDrawable() and load(String) succeed.
        return new ImageRequestBuilder<>(glide, this, resourceClass, context) ;
    }

    @Override
    public ImageRequestBuilder<Drawable> load(String string) {
        return (ImageRequestBuilder<Drawable>) super.load(string) ;
    }

    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        // Options that are already of the subclass are kept as given. Anything else is applied
        // onto a fresh ImageRequestOptions, so the stored defaults are always of that subclass.
        super.setRequestOptions(
                requestOptions instanceof ImageRequestOptions
                        ? requestOptions
                        : new ImageRequestOptions().apply(requestOptions)) ;
    }

    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder<Bitmap>) super.asBitmap() ;
    }

    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable() ;
    }
}
