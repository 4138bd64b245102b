/*
 * Displays a ticket's attachments: two three-column grids of file names (user files and tech
 * files) and up to three tappable document links per side that open in another app. The ticket
 * comes from the arguments read in onCreate or from setData, and ButterKnife binds the views in
 * onCreateView. Each onResume runs setupViews, which builds new adapters over the files and
 * techFiles lists, hides all six link views, and then calls loadAttachments to refill the lists
 * from the ticket's JSON strings and show one link view per document.
 */
package com.dalvefen.desktech.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.adapter.TicketAttachmentAdapter;
import com.dalvefen.desktech.object.TicketObject;
import com.dalvefen.desktech.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketDetailAttachmentFragment extends Fragment {
	private String TAG = "TicketDetailAttachmentFragment";
	/**
	 * Bundle key for the parcelable ticket given to newInstance.
	 */
	private static final String ARG_PARAM1 = "param1";
	/**
	 * Bundle key for the extra string, which onCreate stores in extraArg and only logs.
	 */
	private static final String ARG_PARAM2 = "param2";

	// ui objects
	@BindView(R.id.recycleview)
	RecyclerView recyclerView;
	/**
	 * Grid for the tech-side file names; recyclerView above holds the user-side ones.
	 */
	@BindView(R.id.recycleview1)
	RecyclerView recyclerView1;
	/**
	 * Three fixed slots for the first three user documents; later entries have no slot and are not
	 * shown.
	 */
	@BindView(R.id.doc_user_1)
	TextView doc_user_1;
	@BindView(R.id.doc_user_2)
	TextView doc_user_2;
	@BindView(R.id.doc_user_3)
	TextView doc_user_3;
	/**
	 * Same three-slot scheme for tech documents.
	 */
	@BindView(R.id.doc_tech_1)
	TextView doc_tech_1;
	@BindView(R.id.doc_tech_2)
	TextView doc_tech_2;
	@BindView(R.id.doc_tech_3)
	TextView doc_tech_3;

	// data objects
	private TicketAttachmentAdapter filesAdapter;
	private TicketAttachmentAdapter techFilesAdapter;
	private TicketObject ticket;
	private String extraArg;
	/**
	 * Both lists are cleared and refilled in place by loadAttachments, and are handed to the
	 * adapters built in setupViews.
	 */
	private List<String> files=new ArrayList<>();
	private List<String> techFiles=new ArrayList<>();

	/**
	 * Packs the ticket and extra string into the arguments bundle so onCreate can read them back,
	 * also after the system recreates the fragment.
	 */
	public static TicketDetailAttachmentFragment newInstance(TicketObject ticket, String param2) {
	    TicketDetailAttachmentFragment fragment = new TicketDetailAttachmentFragment();
	    Bundle args = new Bundle();
	    args.putParcelable(ARG_PARAM1, ticket);
	    args.putString(ARG_PARAM2, param2);
	    fragment.setArguments(args);
	    return fragment;
	}

	public TicketDetailAttachmentFragment() {
		// Required empty public constructor
	}

	/**
	 * Each call makes a listener that fires an ACTION_VIEW intent for the given link and leaves
	 * the choice of app to the system; startActivity needs the fragment to be attached.
	 */
	private View.OnClickListener createLinkListener(final String link) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
				startActivity(intent);
			}
		};
	}

	/**
	 * Returns the text after the last slash, so "docs/2/report.pdf" gives "report.pdf"; a path
	 * with no slash, or one ending in a slash, gives an empty string.
	 */
	private String getFileName(String path) {
		int lastIndexOfSlash = path.lastIndexOf('/');
		if (lastIndexOfSlash != -1) {
			return path.substring(lastIndexOfSlash + 1);
		}
		return "";
	}

	/**
	 * Runs on every resume, so adapters are rebuilt each time over the same lists.
	 */
	private void setupViews() {
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		filesAdapter = new TicketAttachmentAdapter(getActivity(), files);
		recyclerView.setAdapter(filesAdapter);

		recyclerView1.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		techFilesAdapter = new TicketAttachmentAdapter(getActivity(), techFiles);
		recyclerView1.setAdapter(techFilesAdapter);

		// Hiding all six first means a slot stays hidden unless the current ticket has a document
		// for it, so links from an earlier load do not linger.
		doc_user_1.setVisibility(View.GONE);
		doc_user_2.setVisibility(View.GONE);
		doc_user_3.setVisibility(View.GONE);
		doc_tech_1.setVisibility(View.GONE);
		doc_tech_2.setVisibility(View.GONE);
		doc_tech_3.setVisibility(View.GONE);

		loadAttachments();
	}

	/**
	 * Parses four JSON arrays from the ticket in a fixed order: files, tech files, user documents,
	 * tech documents. An exception anywhere skips the rest; items added before it stay, and the
	 * adapters are still notified at the end.
	 */
	private void loadAttachments() {
		files.clear();
		techFiles.clear();
		try {
			JSONArray jarr = new JSONArray(ticket.getFiles());
			for(int i=0; i< jarr.length(); i++) {
				JSONObject jobj=jarr.getJSONObject(i);
				// Each entry needs a "file_name" string; a missing one throws and ends parsing.
				files.add(jobj.getString("file_name"));
			}

			jarr=new JSONArray(ticket.getFiles_tech());
			for(int i=0; i< jarr.length(); i++) {
				JSONObject jobj=jarr.getJSONObject(i);
				techFiles.add(jobj.getString("file_name"));
			}

			jarr=new JSONArray(ticket.getDoc_user());
			for(int i=0; i< jarr.length(); i++) {
				JSONObject jobj=jarr.getJSONObject(i);
				// The full link is kept for the click listener; only its last path segment is
				// shown as text.
				String link=jobj.getString("doc_name");
				// The index picks the slot: with two user documents, entries 0 and 1 fill
				// doc_user_1 and doc_user_2 and doc_user_3 stays hidden; with five, entries 3 and
				// 4 fall to default and are dropped.
				switch(i) {
					case 0:
						doc_user_1.setText(getFileName(link));
						doc_user_1.setOnClickListener(createLinkListener(link));
						doc_user_1.setVisibility(View.VISIBLE);
						break;
					case 1:
						doc_user_2.setText(getFileName(link));
						doc_user_2.setOnClickListener(createLinkListener(link));
						doc_user_2.setVisibility(View.VISIBLE);
						break;
					case 2:
						doc_user_3.setText(getFileName(link));
						doc_user_3.setOnClickListener(createLinkListener(link));
						doc_user_3.setVisibility(View.VISIBLE);
						break;
					default:
						break;
				}
			}

			jarr=new JSONArray(ticket.getDoc_tech());
			for(int i=0; i< jarr.length(); i++) {
				JSONObject jobj=jarr.getJSONObject(i);
				String link=jobj.getString("doc_name");
				switch(i) {
					case 0:
						doc_tech_1.setText(getFileName(link));
						doc_tech_1.setOnClickListener(createLinkListener(link));
						doc_tech_1.setVisibility(View.VISIBLE);
						break;
					case 1:
						doc_tech_2.setText(getFileName(link));
						doc_tech_2.setOnClickListener(createLinkListener(link));
						doc_tech_2.setVisibility(View.VISIBLE);
						break;
					case 2:
						doc_tech_3.setText(getFileName(link));
						doc_tech_3.setOnClickListener(createLinkListener(link));
						doc_tech_3.setVisibility(View.VISIBLE);
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {

		}

		// Needed because the lists were changed in place after the adapters were attached.
		filesAdapter.notifyDataSetChanged();
		techFilesAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		DebugLog.info(TAG, "onResume===");
		// onCreateView has already bound the views by the time onResume runs, so setupViews can
		// use them.
		setupViews();
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_detail_ticket_attachment, container, false);
		ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Only replaces the ticket; the screen shows it at the next onResume. The ticket must be
     * non-null, since its id is read for the log first.
     */
    public void setData(TicketObject ticket) {
	    DebugLog.info(TAG, "setData: "+ticket.getTicketid());
        this.ticket = ticket;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments exist they overwrite any ticket set through setData before onCreate ran.
        if (getArguments() != null) {
            ticket = getArguments().getParcelable(ARG_PARAM1);
            extraArg = getArguments().getString(ARG_PARAM2);
        }
	    DebugLog.info(TAG, "onCreate: "+extraArg);
    }
}
