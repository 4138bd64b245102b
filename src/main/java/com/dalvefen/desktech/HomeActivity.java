/*
 * Runs the main screen after login: onCreate sends a user with no saved account to the login
 * screen, and otherwise wires the toolbar, the drawer and the role-gated menu, then opens the home
 * screen. Every drawer choice goes through displayScreen. It either starts another activity, logs
 * out, puts one fragment into the content frame, or builds a tab strip over the view pager whose
 * pages come from a TabFactory. showFragment and showTabs share the pager and the tab layout, each
 * hiding or tearing down what the other showed. The ticket and note pages report counts back
 * through listeners that set the tab badges.
 */
package com.dalvefen.desktech;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvefen.desktech.firebase.LiveServiceHelper;
import com.dalvefen.desktech.fragment.ClientListFragment;
import com.dalvefen.desktech.fragment.HomeFragment;
import com.dalvefen.desktech.fragment.MessageListFragment;
import com.dalvefen.desktech.fragment.NoteListFragment;
import com.dalvefen.desktech.fragment.ProfileFragment;
import com.dalvefen.desktech.fragment.ServicesListFragment;
import com.dalvefen.desktech.fragment.TeknisiStatusFragment;
import com.dalvefen.desktech.fragment.TicketInProcessListFragment;
import com.dalvefen.desktech.fragment.TicketListFragment;
import com.dalvefen.desktech.fragment.TicketPendingListFragment;
import com.dalvefen.desktech.screen.AboutActivity;
import com.dalvefen.desktech.screen.ChartActivity;
import com.dalvefen.desktech.screen.ChartTotalActivity;
import com.dalvefen.desktech.screen.LoginActivity;
import com.dalvefen.desktech.screen.SearchTicketActivity;
import com.dalvefen.desktech.utils.AppConstants;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.view.MyCustomTabLayout;
import com.google.android.material.navigation.NavigationView;

/**
 * The home shell: a drawer whose items show a screen in the content frame, or a set of tabs over
 * the view pager.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set in onCreate and cleared in onDestroy only by the same activity, so other classes can
     * reach the live home screen; it is null when none exists.
     */
    public static HomeActivity instance;

    @BindView(R.id.nav_view) NavigationView navigationView;
    @BindView(R.id.tabs) MyCustomTabLayout tabLayout;

    private DrawerLayout drawer;
    private ViewPager viewPager;
    /**
     * The drawer item last shown in place; screens that start another activity are never stored
     * here, and refreshNotes rebuilds from this value.
     */
    private int currentScreen;

    /** Makes the fragment of one tab; position counts from 0. */
    interface TabFactory {
        Fragment create(int position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // Set before the login check, so even an activity that finishes at once is the instance
        // until its onDestroy.
        instance = this;

        // Without a saved user the rest of setup is skipped, which leaves drawer null;
        // onBackPressed checks for that.
        if (CommonUtils.getSavedUser(this) == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // the technicians' status is the technician manager's screen
        navigationView.getMenu().findItem(R.id.nav_teknisi_status)
                .setVisible(AppConstants.ROLE_TECH_MANAGER.equals(CommonUtils.getSavedUser(this).getRole()));
        viewPager = findViewById(R.id.view_pager);

        // Opening the home screen also marks its drawer item checked and clears any tabs.
        displayScreen(R.id.nav_home);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent with goto set to 1 returns to home; a missing extra reads as 0 and leaves the
        // current screen.
        if (intent.getIntExtra("goto", 0) == 1) {
            displayScreen(R.id.nav_home);
        }
    }

    @Override
    protected void onDestroy() {
        // A newer HomeActivity may already have replaced the static reference, and that one must
        // not be cleared.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer is closed before the chosen screen is built; returning true shows the item as
        // selected.
        drawer.closeDrawer(GravityCompat.START);
        displayScreen(item.getItemId());
        return true;
    }

    public void displayScreen(int navItemId) {
        // Logout, search, the two charts and about return early, so they change neither
        // currentScreen nor the checked item.
        if (navItemId == R.id.nav_logout) {
            logout();
            return;
        }
        if (navItemId == R.id.nav_search_ticket) {
            startActivity(new Intent(this, SearchTicketActivity.class));
            return;
        }
        if (navItemId == R.id.nav_chart || navItemId == R.id.nav_chart_total) {
            startActivity(new Intent(this, navItemId == R.id.nav_chart ? ChartActivity.class : ChartTotalActivity.class));
            return;
        }
        if (navItemId == R.id.nav_about) {
            startActivity(new Intent(this, AboutActivity.class));
            return;
        }
        currentScreen = navItemId;
        navigationView.setCheckedItem(navItemId);
        setTitle(R.string.app_name);
        if (navItemId == R.id.nav_home) {
            showFragment(HomeFragment.newInstance(CommonUtils.getSavedUser(this), null));
        } else if (navItemId == R.id.nav_profile) {
            showFragment(ProfileFragment.newInstance(CommonUtils.getSavedUser(this), null));
        } else if (navItemId == R.id.nav_teknisi_status) {
            showFragment(new TeknisiStatusFragment());
        } else if (navItemId == R.id.nav_messages) {
            showFragment(new MessageListFragment());
        } else if (navItemId == R.id.nav_clients) {
            showFragment(new ClientListFragment());
        } else if (navItemId == R.id.nav_services) {
            showFragment(new ServicesListFragment());
        } else if (navItemId == R.id.nav_progress_ticket) {
            // Indexed by tab position: the New tab at 0 lists status 1, In Progress status 2,
            // Closed status 4 and Canceled status 0.
            final int[] statuses = {1, 2, 4, 0};
            showTabs(new String[]{"New", "In Progress", "Closed", "Canceled"}, position -> {
                TicketListFragment fragment = TicketListFragment.newInstance(statuses[position]);
                // The listener keeps the tab's own position, so each list updates only its own
                // badge; the status it reports is ignored.
                fragment.setCountListener((status, unread, total) -> setTicketBadge(position, unread, total));
                return fragment;
            });
        } else if (navItemId == R.id.nav_pending_ticket) {
            showTabs(new String[]{"Current", "Old"}, position -> {
                // Pending and in-process lists take a column that counts from 1, so tab 0 asks for
                // 1 and tab 1 for 2.
                TicketPendingListFragment fragment = TicketPendingListFragment.newInstance(position + 1);
                fragment.setCountListener((column, unread, total) -> setTicketBadge(position, unread, total));
                return fragment;
            });
        } else if (navItemId == R.id.nav_inprocess_ticket) {
            showTabs(new String[]{"Remote", "Visit"}, position -> {
                TicketInProcessListFragment fragment = TicketInProcessListFragment.newInstance(position + 1);
                fragment.setListener((tab, unread, total) -> setTicketBadge(position, unread, total));
                return fragment;
            });
        } else if (navItemId == R.id.nav_notes) {
            showTabs(new String[]{"Notes", "Deleted"}, position -> {
                NoteListFragment notes = NoteListFragment.newInstance(position + 1);
                // The notes listener reports its tab counting from 1, so tab - 1 is the badge
                // index; the badge shows the total alone, even when it is 0.
                notes.setCountListener((tab, unread, total) -> tabLayout.setTabBadge(tab - 1, "" + total));
                return notes;
            });
        }
    }

    /** A ticket tab's badge: unread/total, none while the tab holds no ticket. */
    private void setTicketBadge(int position, int unread, int total) {
        // For example unread 3 of total 10 gives "3/10"; a null text clears the badge.
        tabLayout.setTabBadge(position, total == 0 ? null : unread + "/" + total);
    }

    public ViewPager getViewPager() {
        // Returns null while a single fragment fills the content frame, so callers can tell that
        // no tabs are showing.
        return viewPager.getVisibility() == View.VISIBLE ? viewPager : null;
    }

    /** Shows the notes screen again, so its tabs reload; the open tab stays. */
    public void refreshNotes() {
        // The tab index is read before the screen is rebuilt, because the new adapter starts again
        // on the first page.
        int tab = viewPager.getCurrentItem();
        displayScreen(currentScreen);
        viewPager.setCurrentItem(tab);
    }

    private void showFragment(Fragment fragment) {
        tabLayout.setVisibility(View.GONE);
        // Dropping the adapter destroys the previous tab pages before the pager is hidden, so no
        // old tab fragments stay in the fragment manager.
        viewPager.setAdapter(null);
        viewPager.setVisibility(View.GONE);
        if (fragment != null) {
            // commitNow runs the replace at once, so the new fragment is in place before this
            // method returns.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitNow();
        } else {
            // With no fragment given the frame is emptied, which showTabs needs so the pager is
            // not shown under an old screen.
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (shown != null) {
                getSupportFragmentManager().beginTransaction().remove(shown).commitNow();
            }
        }
    }

    private void showTabs(final String[] titles, final TabFactory factory) {
        showFragment(null);
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return factory.create(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        });
        // setupWithViewPager rebuilds the tabs from the adapter, so custom tab views must be set
        // after it or they are lost.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < titles.length; i++) {
            // One badge view per title, inflated with no parent; the tab supplies its layout
            // parameters.
            View tabView = LayoutInflater.from(this).inflate(R.layout.tab_badge, null);
            ((TextView) tabView.findViewById(R.id.textview_tab_title)).setText(titles[i]);
            tabLayout.getTabAt(i).setCustomView(tabView);
        }
    }

    private void logout() {
        // Saves null in place of the user, so the next onCreate finds no saved user and goes to
        // login; the live service is stopped before leaving.
        CommonUtils.saveUser(this, null);
        LiveServiceHelper.stopLive(this);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
