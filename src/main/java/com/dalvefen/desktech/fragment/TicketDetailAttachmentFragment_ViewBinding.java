/*
 * Connects the attachment fragment's eight view fields to the views with matching ids inside a
 * given root, and clears them again on unbind. The constructor needs the inflated layout; unbind
 * works once, as a second call finds target already null and throws.
 */
package com.dalvefen.desktech.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;

public class TicketDetailAttachmentFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; set to null by unbind to mark the bindings as cleared.
   */
  private TicketDetailAttachmentFragment target;

  public TicketDetailAttachmentFragment_ViewBinding(TicketDetailAttachmentFragment target,
      View source) {
    this.target = target;

    // Each lookup checks both presence and type; the quoted label names the field in the error
    // raised when the view is missing or of another class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recycleview1, "field 'recyclerView1'", RecyclerView.class);
    target.doc_user_1 = Utils.findRequiredViewAsType(source, R.id.doc_user_1, "field 'doc_user_1'", TextView.class);
    target.doc_user_2 = Utils.findRequiredViewAsType(source, R.id.doc_user_2, "field 'doc_user_2'", TextView.class);
    target.doc_user_3 = Utils.findRequiredViewAsType(source, R.id.doc_user_3, "field 'doc_user_3'", TextView.class);
    target.doc_tech_1 = Utils.findRequiredViewAsType(source, R.id.doc_tech_1, "field 'doc_tech_1'", TextView.class);
    target.doc_tech_2 = Utils.findRequiredViewAsType(source, R.id.doc_tech_2, "field 'doc_tech_2'", TextView.class);
    target.doc_tech_3 = Utils.findRequiredViewAsType(source, R.id.doc_tech_3, "field 'doc_tech_3'", TextView.class);
  }

  @Override
  public void unbind() {
    TicketDetailAttachmentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeat call fails the check above.
    this.target = null;

    // Nulling the fields lets the views be released while the fragment lives on; code that reads
    // them after unbind gets null.
    target.recyclerView = null;
    target.recyclerView1 = null;
    target.doc_user_1 = null;
    target.doc_user_2 = null;
    target.doc_user_3 = null;
    target.doc_tech_1 = null;
    target.doc_tech_2 = null;
    target.doc_tech_3 = null;
  }
}
