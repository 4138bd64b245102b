/*
 * Glide's root module hands options, component registration and the manifest-parsing switch
 * unchanged to one OkHttp3GlideModule built at construction. It excludes no other module and gives
 * Glide a factory, so the request managers Glide builds through its retriever are
 * ImageRequestManager instances.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.dalvefen.desktech.utils.ImageRequestManager;
import com.dalvefen.desktech.utils.OkHttp3GlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module as Glide finds it by reflection: it applies OkHttp3GlideModule and makes
 * every request manager an ImageRequestManager.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final OkHttp3GlideModule appGlideModule;

    /**
     * The Context argument is not read; the delegate is built once and reused for every callback.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new OkHttp3GlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no manifest-declared module is skipped when manifest parsing is on.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A new factory object per call; each build gets the Glide, lifecycle, tree node and
        // context the retriever passes in.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle,
                                        RequestManagerTreeNode treeNode, Context context) {
                return new ImageRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
