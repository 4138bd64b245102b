/*
 * Checks where the splash screen goes: to login without a saved user, and to home with one.
 */
package com.dalvefen.desktech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.screen.LoginActivity;
import com.dalvefen.desktech.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoadingActivityTest extends AppTest {

    @Test
    public void startWithoutSavedUserOpensLogin() throws Exception {
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        // Waits while running the main looper, so a start the splash posts later is still caught.
        Intent next = waitForStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startWithSavedUserOpensHome() throws Exception {
        UserObject user = new UserObject();
        user.setUserid("T001");
        CommonUtils.saveUser(app(), user);
        // Only the next started screen matters here, not whether the splash finishes.
        Robolectric.buildActivity(LoadingActivity.class).setup();

        assertEquals(HomeActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
    }
}
