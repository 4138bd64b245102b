/*
 * Reads the ticket from the arguments in onCreate and builds the list and its adapter in
 * onCreateView over the shared items list. Each onResume refills that list from the ticket's
 * progress JSON, so the rows show whichever ticket is set when the page resumes.
 */
package com.dalvefen.desktech.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.adapter.TicketProgressAdapter;
import com.dalvefen.desktech.object.TicketObject;
import com.dalvefen.desktech.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Progress tab of the ticket detail: the ticket's progress entries (its "progress" JSON array
 * of timeline and description), one row each.
 */
public class TicketDetailProgressFragment extends Fragment {
	private String TAG = "TicketDetailProgressFragment";
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private RecyclerView recyclerView;
	private TicketProgressAdapter progressAdapter;
	private TicketObject ticket;
	/**
	 * The adapter holds this same list, so loadProgress changes it in place instead of replacing
	 * it.
	 */
	private List<ProgressItem> items = new ArrayList<>();

	public static TicketDetailProgressFragment newInstance(TicketObject ticket, String param2) {
		TicketDetailProgressFragment fragment = new TicketDetailProgressFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_PARAM1, ticket);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	private void loadProgress() {
		items.clear();
		try {
			// Missing or malformed JSON is caught and logged; rows parsed before the failure stay,
			// and an entry without a key shows an empty string.
			JSONArray jarr = new JSONArray(ticket.getProgress());
			for (int i = 0; i < jarr.length(); i++) {
				JSONObject jobj = jarr.getJSONObject(i);
				items.add(new ProgressItem(jobj.optString("timeline"), jobj.optString("description")));
			}
		} catch (Exception e) {
			DebugLog.error(TAG, e.toString());
		}
		// Runs even after a failure, so the cleared or partly filled list is shown.
		progressAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume comes after onCreateView, so the adapter exists by now.
		loadProgress();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_detail_ticket_progress, container, false);
		recyclerView = view.findViewById(R.id.recycleview);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		progressAdapter = new TicketProgressAdapter(items);
		recyclerView.setAdapter(progressAdapter);
		return view;
	}

	public void setData(TicketObject ticket) {
		// Only replaces the ticket; the rows change at the next onResume.
		this.ticket = ticket;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			ticket = getArguments().getParcelable(ARG_PARAM1);
		}
	}

	public class ProgressItem {
		String timeline;
		String description;

		public ProgressItem(String timeline, String description) {
			this.timeline = timeline;
			this.description = description;
		}

		public String getTimeline() {
			return timeline;
		}

		public String getDescription() {
			return description;
		}
	}
}
