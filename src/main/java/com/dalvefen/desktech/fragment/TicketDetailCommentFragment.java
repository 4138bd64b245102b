/*
 * Shows a ticket's comment thread, keeps it current by polling, and posts new comments. onCreate
 * reads the ticket, onActivityCreated loads the saved user and attaches the adapter, and onStart
 * clears the list and fetches everything. Every finished request, success or failure, schedules
 * another fetch three seconds later that passes the last comment's timeline, and tells the
 * optional CommentCallback. Sending pauses polling, appends what the reply holds, and resumes it;
 * onStop sets stopped and drops the pending fetch until the next onStart.
 */
package com.dalvefen.desktech.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.adapter.TicketCommentAdapter;
import com.dalvefen.desktech.object.TicketObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.HttpUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketDetailCommentFragment extends Fragment {
	/**
	 * Log tag, also passed as the tag to the progress dialog and HTTP helper.
	 */
	private String TAG = "TicketDetailProgressFragment";
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	// ui objects
	@BindView(R.id.recycleview)
	RecyclerView recyclerView;
	@BindView(R.id.et_msg)
    EditText et_msg;
	@BindView(R.id.progress)
	ProgressBar progress;
	@BindView(R.id.img_send)
	ImageView img_send;
	@BindView(R.id.cont_send)
	RelativeLayout cont_send;
	/**
	 * Shown only for a full load with a null timeline; each load callback cancels it.
	 */
	private ProgressDialog progressDialog;

	// data objects
	private TicketCommentAdapter commentAdapter;
	private UserObject user;
	private TicketObject ticket;
	/**
	 * Handed to the adapter in setupViews; its last item's timeline is the cursor for incremental
	 * fetches.
	 */
	private ArrayList<CommentItem> comments = new ArrayList<>();
	/**
	 * Holds at most one pending refresh, since scheduleRefresh clears it before posting.
	 */
	private Handler handler = new Handler();
	/**
	 * Set by onStop and cleared by onStart; checked when scheduling and again when the delayed
	 * refresh runs, so a response arriving after onStop does not restart polling.
	 */
	private boolean stopped = false;

	CommentCallback listener;

	public static TicketDetailCommentFragment newInstance(TicketObject ticket, String param2) {
	    TicketDetailCommentFragment fragment = new TicketDetailCommentFragment();
	    Bundle args = new Bundle();
	    args.putParcelable(ARG_PARAM1, ticket);
	    args.putString(ARG_PARAM2, param2);
	    fragment.setArguments(args);
	    return fragment;
	}

	public TicketDetailCommentFragment() {
		// Required empty public constructor
	}

	/**
	 * On a "success" reply, appends one CommentItem per entry of "data", then refreshes the
	 * adapter and scrolls to the newest item. ticket_id and comment are required; a missing one
	 * throws into the catch, which only logs.
	 */
	private void parseComments(String resp) {
		try {
			JSONObject jobj = new JSONObject(resp);
			String status = jobj.getString("status");
			if(status.equals("success")) {
				JSONArray jarr = jobj.getJSONArray("data");
				// An empty batch changes nothing and skips the notify and scroll.
				if(jarr.length()>0) {
					for(int i=0; i< jarr.length(); i++) {
						jobj = jarr.getJSONObject(i);
						comments.add(new CommentItem(
								jobj.getString("ticket_id"),
								jobj.getString("comment"),
								jobj.optString("user_id", null),
								jobj.optString("tech_id", null),
								jobj.optString("timeline"),
								jobj.optString("user_name"),
								jobj.optString("user_role"),
								jobj.optString("tech_name"),
								jobj.optString("tech_role")
						));
					}

					// notify changes
					commentAdapter.notifyDataSetChanged();

					// scroll to end item
                    recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
				}

			} else {
				// Any other status goes to CommonUtils.handleReloginError with the current
				// activity.
				CommonUtils.handleReloginError(getActivity(), jobj.getString("status"));
			}
		} catch(Exception e) {
			DebugLog.error(TAG, e.toString());
		}
	}

	/**
	 * The timeline picks the request: null does a full reload (progress dialog, list cleared), an
	 * empty string fetches without "lasttime" and keeps the list, and any other value is sent as
	 * "lasttime". Without a saved user it returns before sending or scheduling, so polling does
	 * not start.
	 */
	private void loadComments(String timeline) {
		if (user == null) {
			return;
		}

		String url = "http://203.0.113.10/rest/ticketcomment_teknisi";
		// Dropping the pending refresh keeps a scheduled fetch from firing while this one is in
		// flight.
		cancelRefresh();
        ArrayMap params = new ArrayMap<>();
		// Concatenating with "" turns token and ticket id into strings; a null token becomes the
		// text "null".
		params.put("token_id", ""+user.getToken());
		params.put("ticket_id", ""+ticket.getTicketid());
        params.put("user_agent", System.getProperty("http.agent"));
		if(timeline==null) {
			progressDialog = DialogUtils.showProgress(getActivity(), "Loading...", TAG);
			comments.clear();
			commentAdapter.notifyDataSetChanged();
		} else if (timeline.length() > 0) {
			params.put("lasttime", timeline);
		}

		DebugLog.info(TAG, "post: "+url);
		HttpUtils.getInstance().postParams(url, params, TAG, new HttpUtils.ResponseCallback() {
			@Override
			public void onSuccess(String responseBody) {
				DebugLog.info(TAG, "" + responseBody);
				parseComments(responseBody);

				// Both callbacks reschedule and notify, so polling continues after errors too.
				scheduleRefresh();
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				notifyListener();
			}

			@Override
			public void onFailure(String responseBody) {
				DebugLog.error(TAG, responseBody);
				scheduleRefresh();
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				notifyListener();
			}
		});
	}

	/**
	 * Needs user to be set, as its token is read without the null check loadComments has.
	 */
	private void sendComment(String comment) {
		cancelRefresh();

		String url = "http://203.0.113.10/rest/ticketcomment_add_teknisi";
        ArrayMap params = new ArrayMap<>();
		params.put("token_id", ""+user.getToken());
		params.put("ticket_id", ""+ticket.getTicketid());
		params.put("comment", comment);
        params.put("user_agent", System.getProperty("http.agent"));
		// The last item's timeline goes as lasttime; with an empty list none is sent.
		if(comments.size()>0) {
			params.put("lasttime", ""+ comments.get(comments.size()-1).getTimeline());
		}

		DebugLog.info(TAG, "post: "+url);
		HttpUtils.getInstance().postParams(url, params, TAG, new HttpUtils.ResponseCallback() {
			@Override
			public void onSuccess(String responseBody) {
				DebugLog.info(TAG, "" + responseBody);
				appendComments(responseBody);
				progress.setVisibility(View.GONE);
				img_send.setVisibility(View.VISIBLE);
				// Input is cleared only on success; on failure the typed text stays.
				et_msg.setText("");

				scheduleRefresh();
				notifyListener();
			}

			@Override
			public void onFailure(String responseBody) {
				DebugLog.error(TAG, responseBody);
				Toast.makeText(getActivity(), "Send msg problem...", Toast.LENGTH_LONG).show();

				progress.setVisibility(View.GONE);
				img_send.setVisibility(View.VISIBLE);
				scheduleRefresh();
				notifyListener();
			}
		});
	}

	/**
	 * Parses like parseComments, but a status other than "success" is ignored rather than passed
	 * to handleReloginError, and a missing status yields null, whose equals call throws into the
	 * logging catch.
	 */
	private void appendComments(String resp) {
		try {
			JSONObject jobj = new JSONObject(resp);
			String status = jobj.optString("status", null);
			if(status.equals("success")) {
				JSONArray jarr = jobj.getJSONArray("data");
				if(jarr.length()>0) {
					for(int i=0; i< jarr.length(); i++) {
						jobj = jarr.getJSONObject(i);
						comments.add(new CommentItem(
								jobj.getString("ticket_id"),
								jobj.getString("comment"),
								jobj.optString("user_id", null),
								jobj.optString("tech_id", null),
								jobj.optString("timeline"),
								jobj.optString("user_name"),
								jobj.optString("user_role"),
								jobj.optString("tech_name"),
								jobj.optString("tech_role")
						));
					}

					// notify changes
					commentAdapter.notifyDataSetChanged();

					// scroll to end item
                    recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
				}

			}
		} catch(Exception e) {
			DebugLog.error(TAG, e.toString());
		}
	}

	/**
	 * Example: two responses landing close together still leave a single fetch, 3000 ms after the
	 * second.
	 */
	private void scheduleRefresh() {
		if(stopped) {
			return;
		}
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Rechecked because stopped may have been set during the delay.
				if(!stopped) {
					refreshComments();
				}
			}
		}, 3000);
	}

	private void cancelRefresh() {
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Example: if the newest comment has timeline "T", the next fetch sends lasttime "T"; with no
	 * comments it passes an empty string, which omits lasttime without clearing the list.
	 */
	private void refreshComments() {
	    if(comments!=null && comments.size()>0) {
            loadComments(comments.get(comments.size() - 1).getTimeline());
        } else {
            loadComments("");
        }
	}

	private void setupViews() {
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		commentAdapter = new TicketCommentAdapter(getActivity(), comments);
		recyclerView.setAdapter(commentAdapter);

        // Status 0 or 4 hides the input row so no comment can be added; any other status shows it.
        if(ticket.getStatus() == 0 || ticket.getStatus() == 4) {
            cont_send.setVisibility(View.GONE);
        } else {
            cont_send.setVisibility(View.VISIBLE);
        }
	}

	private void loadLatestComments() {
		loadComments(null);
	}

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.info(TAG, "onResume");
    }

    @Override
	public void onStart() {
		super.onStart();
		// Resets stopped so the responses can schedule polling again; runs on every start, so
		// returning to the screen rebuilds the list from scratch.
		if (getActivity() != null) {
			DebugLog.info(TAG, "onStart");
			stopped = false;
			loadLatestComments();
		}
	}

	@Override
	public void onStop() {
		DebugLog.info(TAG, "onStop");
		// Queue cleared and stopped set, so a response still in flight does not reschedule.
		handler.removeCallbacksAndMessages(null);
		stopped = true;
		super.onStop();
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_detail_ticket_comments, container, false);
		ButterKnife.bind(this, view);
        return view;
    }

    public void setListener(CommentCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must precede onStart so loadComments has a user; the fragment lifecycle calls
        // onActivityCreated first.
        user = CommonUtils.getSavedUser(getActivity());
        setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // setupViews and every request read the ticket; without arguments it stays null.
            ticket = getArguments().getParcelable(ARG_PARAM1);
            String param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @OnClick(R.id.img_send)
	void sendMsg() {
        // The keyboard is hidden even when nothing is sent; empty text is ignored, while
        // whitespace-only text is sent as is.
        CommonUtils.hideKeyboard(getActivity());
		if (et_msg.getText().toString().length() < 1) {
			return;
		}

		// The send icon gives way to the spinner until either callback restores it, so the icon
		// cannot be tapped again meanwhile.
		img_send.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
		sendComment(et_msg.getText().toString());
	}

	/**
	 * Called after each load or send finishes, successful or not.
	 */
	public interface CommentCallback {
		void onDataChanged();
	}

	private void notifyListener() {
	    if(listener!=null) {
	        listener.onDataChanged();
        }
    }

	/**
	 * One comment from a reply. user_id and tech_id are null when absent, while the other optional
	 * fields default to an empty string under org.json's optString.
	 */
	public class CommentItem {
		public CommentItem(String ticketid, String comment, String user_id, String tech_id, String timeline, String user_name, String user_role, String tech_name, String tech_role) {
			this.comment = comment;
			userId = user_id;
			techId = tech_id;
			this.timeline = timeline;
			userName = user_name;
			userRole = user_role;
			techName = tech_name;
		}

		String comment;
		String userId;
		String techId;
		String timeline;
		String userName;
		String userRole;
		String techName;

		public String getComment() {
			return comment;
		}

		public String getTechId() {
			return techId;
		}

		public String getTechName() {
			return techName;
		}

		/**
		 * Sent as lasttime by refreshComments and sendComment.
		 */
		public String getTimeline() {
			return timeline;
		}

		public String getUserId() {
			return userId;
		}

		public String getUserName() {
			return userName;
		}

		public String getUserRole() {
			return userRole;
		}
	}
}
