/*
 * Returns Glide's request manager for a context, fragment or activity, cast to
 * ImageRequestManager. The fragment and activity variants tie the loads to that component's
 * lifecycle. If Glide returns any other type, the cast throws ClassCastException.
 */
package com.dalvefen.desktech.utils;

import android.content.Context;

public final class GlideUtils {

    public static ImageRequestManager getGlideRequests(Context context) {
        return (ImageRequestManager)com.bumptech.glide.Glide.with(context);
    }

    public static ImageRequestManager getGlideRequestsFromFragment(androidx.fragment.app.Fragment fragment) {
        return (ImageRequestManager)com.bumptech.glide.Glide.with(fragment);
    }

    public static ImageRequestManager getGlideRequestsFromActivity(androidx.fragment.app.FragmentActivity activity) {
        return (ImageRequestManager)com.bumptech.glide.Glide.with(activity);
    }
}
