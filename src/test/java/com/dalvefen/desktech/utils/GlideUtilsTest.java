/*
 * Checks that GlideUtils.getGlideRequests returns the app's ImageRequestManager, whose load gives
 * an ImageRequestBuilder. It also checks that Glide's registry resolves a GlideUrl to
 * OkHttpUrlLoader first, so image URLs are fetched through OkHttp.
 */
package com.dalvefen.desktech.utils;

import static org.junit.Assert.assertTrue;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlideUtilsTest {

    @Test
    public void imageRequestsGoThroughTheAppModule() {
        ImageRequestManager requests = GlideUtils.getGlideRequests(RuntimeEnvironment.getApplication());

        assertTrue(requests.load("http://203.0.113.10/a.jpg") instanceof ImageRequestBuilder);
        assertTrue(Glide.get(RuntimeEnvironment.getApplication()).getRegistry()
                .getModelLoaders(new GlideUrl("http://203.0.113.10/a.jpg")).get(0) instanceof OkHttpUrlLoader);
    }
}
