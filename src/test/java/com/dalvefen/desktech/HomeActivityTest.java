/*
 * Checks that logout clears the saved user, starts the login screen and finishes home, and that a
 * home screen with no saved user sends to login, including when it is recreated after the login
 * was cleared.
 */
package com.dalvefen.desktech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.screen.LoginActivity;
import com.dalvefen.desktech.utils.CommonUtils;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeActivityTest extends AppTest {

    @Test
    public void logoutClearsTheUserAndOpensLogin() {
        UserObject user = new UserObject();
        user.setUserid("T001");
        // A saved user lets home stay open; no server reply is needed for the checks below.
        CommonUtils.saveUser(app(), user);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        NavigationView nav = home.findViewById(R.id.nav_view);
        // Triggers the logout entry directly on the drawer's menu, without opening the drawer.
        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);

        assertNull(savedUser());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutSavedUserHomeSendsToLogin() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertEquals(LoginActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());

        // a home left behind a relogin, rebuilt by the system after the login was cleared
        UserObject user = new UserObject();
        user.setUserid("T001");
        CommonUtils.saveUser(app(), user);
        ActivityController<HomeActivity> kept = Robolectric.buildActivity(HomeActivity.class).setup();
        // Cleared between creation and recreation, so only the recreated instance finds no user.
        CommonUtils.saveUser(app(), null);
        kept.recreate();
        assertTrue(kept.get().isFinishing());
    }
}
