/*
 * Shows one ticket, received as a parcel or fetched by id, in bottom-navigation tabs whose ids map
 * to four fragments built from the current ticket. onCreate reads the extras, and every onResume
 * runs initView. initView either schedules loadTicketDetail when only an id is known, or rebuilds
 * the fragments, posts read markers, shows the chosen tab and asks for the comment count.
 * loadTicketDetail's response goes through handleResponse, which stores the parsed ticket and
 * calls initView again. The static closeOnResume flag, set from outside this screen, makes the
 * next onResume finish the screen instead.
 */
package com.dalvefen.desktech.screen;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.fragment.TicketDetailAttachmentFragment;
import com.dalvefen.desktech.fragment.TicketDetailCommentFragment;
import com.dalvefen.desktech.fragment.TicketDetailFragment;
import com.dalvefen.desktech.fragment.TicketDetailProgressFragment;
import com.dalvefen.desktech.object.TicketObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.AppConstants;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.HttpUtils;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;

public class DetailTicketActivity extends AppCompatActivity {

    /**
     * Used as the tag of every log line, HTTP request and the progress dialog.
     */
    private String tag = "DetailTicketActivity";
    /**
     * Null until a parcel arrives or a load succeeds; initView, the menu and the requests all read
     * it.
     */
    private TicketObject ticket;
    private TicketDetailFragment detailFragment;
    private TicketDetailAttachmentFragment attachmentFragment;
    private TicketDetailCommentFragment commentFragment;
    private TicketDetailProgressFragment progressFragment;
    private UserObject user;
    /**
     * Id sent by loadTicketDetail; set from either extra, and filled from ticket on refresh if
     * still null.
     */
    public String ticketId;
    /**
     * Points at the most recently created instance; set in onCreate.
     */
    public static DetailTicketActivity instance;
    // When set, the next onResume closes this screen instead of reloading it
    private static boolean closeOnResume;

    /**
     * Sets the shared flag that the next onResume consumes to finish instead of reloading.
     */
    public static void setCloseOnResume(TicketObject ticket, boolean close) {
        closeOnResume = close;
    }

    /**
     * Same effect as the overload taking a ticket.
     */
    public static void setCloseOnResume(String ticketId, boolean close) {
        closeOnResume = close;
    }

    /**
     * Menu id of the shown tab. 0 means none yet, so initView picks the detail tab; a value kept
     * here survives the rebuild on each resume.
     */
    private int selectedMenuId = 0;

    /**
     * Stays "normal" unless the caller extra says otherwise; any other value makes onDestroy open
     * the initial screen.
     */
    private String caller = "normal";

    @BindView(R.id.bottom_navigation) BottomNavigationView bottomNavigationView;

    /**
     * Runs the 200 ms delayed load that initView posts.
     */
    private Handler handler = new Handler();
    /**
     * Last count from checkComments; only a value above 0 adds the badge.
     */
    private int commentCount = 0;
    
    /**
     * Puts a badge view on the bottom-navigation item at index; the navigation view's first child
     * is cast to its menu view to reach the items. An item that already holds a view with badgeid
     * is left alone, so repeated checkComments calls add at most one badge. Inflating with the
     * menu view as parent but without attaching gives the badge fitting layout params before it
     * joins the item view.
     */
    private void addBadge(int index) {
        BottomNavigationMenuView bottomNavigationMenuView =
                (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(index);
        View oldBadge = itemView.findViewById(R.id.badgeid);
        if (oldBadge != null) return;
        LayoutInflater inflater = LayoutInflater.from(this);
        View badge = inflater.inflate(R.layout.badge_layout, bottomNavigationMenuView, false);
        badge.setTag("badge");
        badge.setId(R.id.badgeid);
        itemView.addView(badge);
    }

    /**
     * Swaps the fragment for a tab id into content_frame. Detail, attachment and progress reuse
     * the instances initView built. The comment tab gets a new fragment on each visit, with a
     * callback that clears the badge at index 3, the index checkComments sets. The id is
     * remembered even when it matches no case, and then no transaction runs. commit throws once
     * the state is saved, which is why handleResponse skips initView in that state.
     */
    private void showFragment(int menuid) {
        Fragment fragment = null;
        switch (menuid) {
            case R.id.menu_detail_detail:
                DebugLog.info(tag, "R.id.menu_detail_detail");
                fragment = detailFragment;
                break;

            case R.id.menu_detail_attachment:
                DebugLog.info(tag, "R.id.menu_detail_attachment");
                fragment = attachmentFragment;
                break;

            case R.id.menu_detail_comment:
                // Opening the comments clears their badge.
                removeBadge(3);
                commentFragment = TicketDetailCommentFragment.newInstance(ticket, "comment");
                commentFragment.setListener(new TicketDetailCommentFragment.CommentCallback() {
                    @Override
                    public void onDataChanged() {
                        DebugLog.info(tag, "onCallBack");
                        removeBadge(3);
                    }
                });
                fragment = commentFragment;
                break;

            case R.id.menu_detail_progress:
                DebugLog.info(tag, "R.id.menu_detail_progress");
                fragment = progressFragment;
                break;

        }
        selectedMenuId = menuid;
        if (fragment != null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, fragment,
                    fragment.getTag());
            transaction.commit();
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Dialog listener that closes this screen when the button is pressed.
     */
    private DialogInterface.OnClickListener createCloseListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        };
    }

    /**
     * Reads a ticket-detail response in order. A status of error_001 shows the relogin dialog and
     * stops. A response that CommonUtils judges to carry error 002 shows the server's msg in a
     * warning whose button closes the screen. Otherwise the body is parsed into a ticket: a parsed
     * ticket replaces the field and rebuilds the views, while a null result shows a not-found
     * toast with the id and finishes.
     */
    private void handleResponse(String result) {

        try {
            JSONObject resultJoResponse = new JSONObject(result);
            String msg = resultJoResponse.optString("status");
            if (msg.equals("error_001")) {
                CommonUtils.showReloginDialog(DetailTicketActivity.this);
                return;
            }

        } catch (Exception err) {
            DialogUtils.showErrorMessage(this, "Error: " + err.toString(), "Close", createCloseListener());
        }

        if (CommonUtils.hasErrorCode002(DetailTicketActivity.this, result)) {
            try {
                JSONObject resultJoResponse = new JSONObject(result);
                DialogUtils.showWarningMessage(DetailTicketActivity.this, resultJoResponse.optString("msg"), "Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            } catch (Exception e) {
                DebugLog.error(tag, e.toString());
            }
            return;
        }

        // Parsing uses the saved user read in loadIntentExtras.
        TicketObject mTicket = CommonUtils.ticketFromJsonString(user, result);
        if (null != mTicket) {
            this.ticket = mTicket;
            // A stopped screen shows it when it resumes
            if (!getSupportFragmentManager().isStateSaved()) initView();
        } else {
            Toast.makeText(this, "Ticket " + ticketId + " not found", Toast.LENGTH_LONG).show();
            exit();
        }

    }

    /**
     * Asks the server for the ticket's comment count to drive the badge. A success status with
     * data.count above 0, for example count 2, adds the badge on item 3; a count of 0 or a missing
     * count leaves the tabs as they are. Any other status goes to the relogin handler, and parse
     * errors are only logged.
     */
    private void checkComments() {
        ArrayMap postMap = new ArrayMap<>();
        postMap.put("token_id", "" + user.getToken());
        postMap.put("ticket_id", "" + ticket.getTicketid());

        String url = "http://203.0.113.10/rest/ticketcomment_check_teknisi";
        DebugLog.info(tag, "post: " + url);
        HttpUtils.getInstance().postParams(url, postMap, tag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(tag, "" + response);

                if (CommonUtils.isSuccessResponse(response)) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        if (jo.getString("status").equals("success")) {
                            JSONObject data = jo.getJSONObject("data");
                            commentCount = data.optInt("count", 0);
                            if (commentCount > 0) {
                                addBadge(3);
                            }
                        } else { //Default: error relogin
                            CommonUtils.handleReloginError(DetailTicketActivity.this, jo.getString("status"));
                        }

                    } catch (Exception err) {
                        DebugLog.error(tag, err.toString());
                    }
                }

            }

            @Override
            public void onFailure(String error) {
                DebugLog.error(tag, error);
            }
        });
    }

    /**
     * Only for the ROLE_TECH_MANAGER role with a ticket at progress 1, tells the server the
     * notification was read. On success the local progress becomes 2, so the next initView, which
     * runs on every resume, does not post again. Failures are only logged.
     */
    private void markNotificationRead() {
        if (user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)) {
            if (ticket.getTicket_progressid() == 1) {
                ArrayMap postMap = new ArrayMap<>();
                postMap.put("token_id", "" + user.getToken());
                postMap.put("ticket_id", "" + ticket.getTicketid());
                // The http.agent system property carries the platform's default user-agent string.
                postMap.put("user_agent", System.getProperty("http.agent"));

                String url = "http://203.0.113.10/rest/readnotificationteknisi_mgr";
                DebugLog.info(tag, "post: " + url);
                HttpUtils.getInstance().postParams(url, postMap, tag, new HttpUtils.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        DebugLog.info(tag, "" + response);

                        if (CommonUtils.isSuccessResponse(response)) {
                            ticket.setTicket_progressid(2);
                        }

                    }

                    @Override
                    public void onFailure(String error) {
                        DebugLog.error(tag, error);
                    }
                });
            }
        }
    }

    /**
     * Posts a read-flag request to the endpoint for the user's role: one for ROLE_TECH_MANAGER,
     * one for ROLE_SUPERVISOR, and a third for all other roles. It runs on every initView and the
     * response is only logged, so repeats and failures change nothing on screen.
     */
    private void markFlagRead() {
        String url;
        if (user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)) {
            url = "http://203.0.113.10/rest/read_flag_tekmgr";
        } else if (user.getRole().equals(AppConstants.ROLE_SUPERVISOR)) {
            url = "http://203.0.113.10/rest/read_flag_super";
        } else {
            url = "http://203.0.113.10/rest/read_flag_teknisi";
        }

        ArrayMap postMap = new ArrayMap<>();
        postMap.put("token_id", "" + user.getToken());
        postMap.put("ticket_id", "" + ticket.getTicketid());
        postMap.put("user_agent", System.getProperty("http.agent"));

        DebugLog.info(tag, "post: " + url);
        HttpUtils.getInstance().postParams(url, postMap, tag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(tag, "" + response);
            }

            @Override
            public void onFailure(String error) {
                DebugLog.error(tag, error);
            }
        });
    }

    /**
     * Shown by loadTicketDetail and dismissed by its callbacks.
     */
    private ProgressDialog progressDialog;

    /**
     * Fetches the ticket by ticketId and hands a successful body to handleResponse.
     * ROLE_TECH_MANAGER uses the manager endpoint and every other role uses the other one. A
     * missing saved user sends the app to the initial screen and ends this one instead.
     */
    private void loadTicketDetail() {
        progressDialog = DialogUtils.showProgress(this, "Loading", tag);

        String apiname;
        if (user == null) {
            CommonUtils.openInitialScreen(DetailTicketActivity.this);
            finish();
            return;
        }
        if (user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)) {
            apiname = "http://203.0.113.10/rest/viewticketdetail_teknisi_mgr";
        } else {
            apiname = "http://203.0.113.10/rest/viewticketdetail_teknisi";
        }

        ArrayMap postMap = new ArrayMap<>();
        // The token is read from storage again here, not from the user field.
        postMap.put("token_id", "" + CommonUtils.getSavedUser(this).getToken());
        postMap.put("ticket_id", "" + ticketId);
        postMap.put("user_agent", System.getProperty("http.agent"));

        DebugLog.info(tag, "post: " + apiname);
        HttpUtils.getInstance().postParams(apiname, postMap, tag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(tag, "" + response);
                // The response can arrive after the screen is gone; returning keeps it from
                // dismissing the dialog or rebuilding the views of a destroyed activity.
                if (isDestroyed()) return;
                progressDialog.dismiss();
                handleResponse(response);
            }

            @Override
            public void onFailure(String error) {
                DebugLog.error(tag, error);
                if (isDestroyed()) return;
                // A failed request only removes the dialog; the screen keeps its current ticket,
                // if any.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Reads the saved user and then one of two extras. The ticketid string leaves ticket null, so
     * initView fetches it; the parcelled ticket has its id copied into ticketId. The intent must
     * carry extras holding one of them.
     */
    private void loadIntentExtras(Intent data) {
        user = CommonUtils.getSavedUser(this);

        if (data.getExtras().containsKey("ticketid")) {
            ticketId = data.getExtras().getString("ticketid");
            ticket = null;
            DebugLog.info(tag, "ticketid: " + ticketId);
        } else {
            ticket = data.getExtras().getParcelable("ticket");
            this.ticketId = ticket.getTicketid();
            DebugLog.info(tag, "ticketid is null");
        }

        // Optional extra, checked in onDestroy.
        if (data.getExtras().containsKey("caller")) {
            caller = data.getExtras().getString("caller");
        }
    }

    /**
     * Binds views, reads the extras and builds first fragment instances, which initView rebuilds
     * once the ticket is known; loading and display wait for onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_ticket);
        ButterKnife.bind(this);
        loadIntentExtras(getIntent());
        this.detailFragment = TicketDetailFragment.newInstance(ticket, "detail");
        this.attachmentFragment = TicketDetailAttachmentFragment.newInstance(ticket, "detail");
        this.progressFragment = TicketDetailProgressFragment.newInstance(ticket, "detail");

        instance = this;
        // Clears any flag left by an earlier instance, so this one's first resume shows the
        // ticket.
        closeOnResume = false;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_detailticket, menu);

        return true;
    }

    @Override
    protected void onDestroy() {

        // For a caller other than "normal", opens the initial screen as this one is destroyed.
        if (!caller.equals("normal")) CommonUtils.openInitialScreen(this);
        super.onDestroy();
    }

    private void exit() {
        finish();
    }

    /**
     * Handles toolbar actions; each case still reaches the superclass call, whose result is
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent inte;

        switch (item.getItemId()) {
            case android.R.id.home:
                exit();
                break;


            // Needs a loaded ticket. The remote work type opens ProsesRemoteActivity and every
            // other type opens ProsesVisitActivity; both receive only the id.
            case R.id.action_goprocess:
                if (ticket == null) return true;
                inte = new Intent(DetailTicketActivity.this, ProsesVisitActivity.class);

                if (ticket.getWork_type().equals(AppConstants.WORK_TYPE_REMOTE)) {
                    inte = new Intent(DetailTicketActivity.this, ProsesRemoteActivity.class);
                }
                inte.putExtra("ticketid", ticket.getTicketid());
                startActivity(inte);
                break;

            // Opens HomeActivity with goto set to 1 and closes this screen.
            case R.id.action_gohome:
                inte = new Intent(this, HomeActivity.class);
                inte.putExtra("goto", 1);
                startActivity(inte);
                finish();
                break;

            // The cancel screen receives the whole parcelled ticket.
            case R.id.action_cancel:
                inte = new Intent(this, CancelComentActivity.class);
                inte.putExtra("ticket", ticket);
                startActivity(inte);
                break;

            case R.id.action_refresh:
                // Gives the load an id when the screen started from a parcelled ticket.
                if (ticketId == null) ticketId = ticket.getTicketid();
                loadTicketDetail();
                break;

            default:
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);

    }

    /**
     * Counterpart of addBadge: removes the badge view from the item at index and does nothing when
     * there is none.
     */
    public void removeBadge(int index) {
        BottomNavigationMenuView bottomNavigationMenuView =
                (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(index);
        View badge = itemView.findViewById(R.id.badgeid);
        if (badge != null)
            itemView.removeView(badge);
    }

    /**
     * Builds the screen from the current ticket; it runs on each resume and after each successful
     * load. With no ticket, it posts loadTicketDetail 200 ms later when an id is known, or
     * finishes when not. With a ticket, it rebuilds the three reused fragments, sets up the
     * toolbar and navigation, restores the remembered tab, refreshes the menu and rechecks
     * comments. It also posts the read markers each time.
     */
    private void initView() {
        DebugLog.info(tag, "initView");

        if (null == ticket) {
            if (null != ticketId) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadTicketDetail();
                    }
                }, 200);
            } else {
                exit();
            }
            return;
        }

        this.detailFragment = TicketDetailFragment.newInstance(ticket, "detail");
        this.attachmentFragment = TicketDetailAttachmentFragment.newInstance(ticket, "detail");
        this.progressFragment = TicketDetailProgressFragment.newInstance(ticket, "detail");

        detailFragment.setData(this.ticket);
        attachmentFragment.setData(this.ticket);
        progressFragment.setData(ticket);

        setupToolbar();

        if (selectedMenuId == 0) selectedMenuId = R.id.menu_detail_detail;

        markNotificationRead();
        markFlagRead();

        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        showFragment(item.getItemId());
                        return true;
                    }
                });
        // With a reselect listener set, a tap on the current tab no longer reaches the selected
        // listener, so the shown fragment is not replaced.
        bottomNavigationView.setOnNavigationItemReselectedListener(
                new BottomNavigationView.OnNavigationItemReselectedListener() {
                    @Override
                    public void onNavigationItemReselected(MenuItem item) {

                    }
                });

        showFragment(selectedMenuId);
        // Has the menu prepared again so onPrepareOptionsMenu sees the loaded ticket.
        invalidateOptionsMenu();
        checkComments();
    }

    /**
     * Sets visibility of the process and cancel actions; after the first rule the rules only hide,
     * so any matching rule wins. For technicians and technical managers, process shows unless
     * status is 1 with progress below 4: status 1 with progress 2 hides it, status 1 with progress
     * 4 shows it. Cancel hides at progress 6 or 7. Both hide at status 0, 4 or 5, process hides at
     * progress 3, and both hide when the user is not the ticket's tech. Every other role sees
     * neither.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (ticket == null) return super.onPrepareOptionsMenu(menu);
        DebugLog.info(tag, "getStatus: " + ticket.getStatus() + "|getTicket_progressid: " + ticket.getTicket_progressid());
        DebugLog.info(tag, "status: " + ticket.getStatus() + "|role: " + user.getRole());
        if (user.getRole().equals(AppConstants.ROLE_TECHNICIAN) || user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)) {
            if (ticket.getStatus() == 1 && ticket.getTicket_progressid() < 4) {
                menu.findItem(R.id.action_goprocess).setVisible(false);
            } else {
                menu.findItem(R.id.action_goprocess).setVisible(true);
            }

            if (ticket.getTicket_progressid() == 7 || ticket.getTicket_progressid() == 6) {
                menu.findItem(R.id.action_cancel).setVisible(false);
            }

            if (ticket.getStatus() == 4 || ticket.getStatus() == 0 || ticket.getStatus() == 5) {
                menu.findItem(R.id.action_cancel).setVisible(false);
                menu.findItem(R.id.action_goprocess).setVisible(false);
            }

            if (ticket.getTicket_progressid() == 3) {
                menu.findItem(R.id.action_goprocess).setVisible(false);
            }

            if (!user.getUserid().equals(ticket.getTech_id())) {
                menu.findItem(R.id.action_goprocess).setVisible(false);
                menu.findItem(R.id.action_cancel).setVisible(false);
            }
        } else {
            menu.findItem(R.id.action_cancel).setVisible(false);
            menu.findItem(R.id.action_goprocess).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Lets outside code replace the ticket and set the shared close flag, optionally reloading
     * from the server; with the flag set, the next onResume finishes the screen.
     */
    public void refreshTicket(TicketObject ticketObject, boolean closeOnResume, boolean needReload) {
        this.ticket = ticketObject;
        this.closeOnResume = closeOnResume;
        if (needReload) loadTicketDetail();
    }

    /**
     * Consumes the close flag once. When it is set the screen finishes; when it is clear, initView
     * rebuilds from the current ticket or loads it. The flag is cleared on both paths.
     */
    @Override
    protected void onResume() {
        super.onResume();

        DebugLog.info(tag, "onResume ===");
        if (!closeOnResume) {
            initView();
        } else {
            closeOnResume = false;
            finish();
        }
        closeOnResume = false;
    }
}
