package com.dalvefen.desktech.utils;

import android.content.Context;

public final class GlideUtils {

    public static ImageRequestManager getGlideRequests(Context context) {
        return (ImageRequestManager)c.a.a.e_2.e(context);
    }

    /**
     * The cast holds only if the generated request manager type is ImageRequestManager.
     */
    public static ImageRequestManager getGlideRequestsFromFragment(b.i.a.d_2 fragment) {
        return (ImageRequestManager)c.a.a.e_2.a(fragment);
    }

    public static ImageRequestManager getGlideRequestsFromActivity(b.i.a.e_2 activity) {
        return (ImageRequestManager)c.a.a.e_2.a(activity);
    }
}
