/*
 * Connects JobFinishActivity to its layout. The constructor looks up each view by resource id and
 * stores it in the activity's fields. It also attaches click listeners that forward taps to the
 * activity's handlers: the three img slots and three doc slots go to the add handlers, and the
 * matching del and doc_del views go to their click handlers. The twelve clickable views are also
 * kept in this object's own fields so unbind can detach their listeners. unbind may run only once;
 * it clears the activity's view fields and the listeners in one pass.
 */
package com.dalvefen.desktech.screen;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

// Binds the views and click handlers of JobFinishActivity.
public class JobFinishActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled here. unbind sets it to null, and that is how a second
   * unbind call is detected.
   */
  private JobFinishActivity target;

  /**
   * Clickable views are kept here only so unbind can remove the listeners attached in the
   * constructor. unbind nulls the activity's own fields first, so it cannot use them for that.
   */
  private View viewImg1;

  private View viewImg3;

  private View viewImg2;

  private View viewDel1;

  private View viewDel2;

  private View viewDel3;

  private View viewDoc1;

  private View viewDoc3;

  private View viewDoc2;

  private View viewDocDel1;

  private View viewDocDel2;

  private View viewDocDel3;

  /**
   * source is the root searched for every id. Each lookup throws IllegalStateException naming the
   * quoted field or method if the id is missing. A layout edit that drops or renames a view
   * therefore fails here at bind time rather than later as a null field.
   */
  public JobFinishActivity_ViewBinding(final JobFinishActivity target, View source) {
    this.target = target;

    // Reused holder for each clickable view: it is fetched untyped, cast for the activity field,
    // then kept in this object's field for its listener.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etCause = Utils.findRequiredViewAsType(source, R.id.et_cause, "field 'etCause'", EditText.class);
    target.etSolusi = Utils.findRequiredViewAsType(source, R.id.et_solusi, "field 'etSolusi'", EditText.class);
    target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", EditText.class);
    target.linCause = Utils.findRequiredViewAsType(source, R.id.lin_cause, "field 'linCause'", TextInputLayout.class);
    target.linSolusi = Utils.findRequiredViewAsType(source, R.id.lin_solusi, "field 'linSolusi'", TextInputLayout.class);
    target.linNote = Utils.findRequiredViewAsType(source, R.id.lin_note, "field 'linNote'", TextInputLayout.class);
    target.tv_ticketid = Utils.findRequiredViewAsType(source, R.id.ticket_id, "field 'tv_ticketid'", TextView.class);
    target.tv_created = Utils.findRequiredViewAsType(source, R.id.ticket_created, "field 'tv_created'", TextView.class);
    // Bound as a plain View with no cast, so a view of any type at this id is accepted.
    target.priority_circle = Utils.findRequiredView(source, R.id.circle_priority, "field 'priority_circle'");
    // The description names both the field and the click method because this one lookup serves
    // both bindings, and it appears in the error message if the id is missing.
    view = Utils.findRequiredView(source, R.id.img1, "field 'img1' and method 'addImg'");
    target.img1 = Utils.castView(view, R.id.img1, "field 'img1'", ImageView.class);
    viewImg1 = view;
    // The debouncing listener ignores a tap that arrives in quick succession after another, so a
    // double tap does not run addImg twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam passes the tapped view to addImg as an ImageView. The numbers only identify
        // the argument in the error message thrown if the cast fails.
        target.addImg(Utils.<ImageView>castParam(v, "doClick", 0, "addImg", 0, ImageView.class));
      }
    });
    // Views are bound in the order img1, img3, img2. The order has no effect because each view is
    // looked up by its own id.
    view = Utils.findRequiredView(source, R.id.img3, "field 'img3' and method 'addImg3'");
    target.img3 = Utils.castView(view, R.id.img3, "field 'img3'", ImageView.class);
    viewImg3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addImg3(Utils.<ImageView>castParam(v, "doClick", 0, "addImg3", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.img2, "field 'img2' and method 'addImg2'");
    target.img2 = Utils.castView(view, R.id.img2, "field 'img2'", ImageView.class);
    viewImg2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addImg2(Utils.<ImageView>castParam(v, "doClick", 0, "addImg2", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.del1, "field 'del1' and method 'del1Click'");
    target.del1 = Utils.castView(view, R.id.del1, "field 'del1'", ImageView.class);
    viewDel1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The del and doc_del handlers take no arguments, so no parameter cast is needed.
        target.del1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.del2, "field 'del2' and method 'del2Click'");
    target.del2 = Utils.castView(view, R.id.del2, "field 'del2'", ImageView.class);
    viewDel2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.del2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.del3, "field 'del3' and method 'del3Click'");
    target.del3 = Utils.castView(view, R.id.del3, "field 'del3'", ImageView.class);
    viewDel3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.del3Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.doc1, "field 'doc1' and method 'addDoc1'");
    target.doc1 = Utils.castView(view, R.id.doc1, "field 'doc1'", ImageView.class);
    viewDoc1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addDoc1(Utils.<ImageView>castParam(v, "doClick", 0, "addDoc1", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.doc3, "field 'doc3' and method 'addDoc3'");
    target.doc3 = Utils.castView(view, R.id.doc3, "field 'doc3'", ImageView.class);
    viewDoc3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addDoc3(Utils.<ImageView>castParam(v, "doClick", 0, "addDoc3", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.doc2, "field 'doc2' and method 'addDoc2'");
    target.doc2 = Utils.castView(view, R.id.doc2, "field 'doc2'", ImageView.class);
    viewDoc2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addDoc2(Utils.<ImageView>castParam(v, "doClick", 0, "addDoc2", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.doc_del1, "field 'doc_del1' and method 'docdel1Click'");
    target.doc_del1 = Utils.castView(view, R.id.doc_del1, "field 'doc_del1'", ImageView.class);
    viewDocDel1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.docdel1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.doc_del2, "field 'doc_del2' and method 'docdel2Click'");
    target.doc_del2 = Utils.castView(view, R.id.doc_del2, "field 'doc_del2'", ImageView.class);
    viewDocDel2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.docdel2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.doc_del3, "field 'doc_del3' and method 'docdel3Click'");
    target.doc_del3 = Utils.castView(view, R.id.doc_del3, "field 'doc_del3'", ImageView.class);
    viewDocDel3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.docdel3Click();
      }
    });
    // The remaining views get fields only and no listeners, so unbind has nothing to detach for
    // them.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'radioGroup'", RadioGroup.class);
    target.rWorkaround = Utils.findRequiredViewAsType(source, R.id.workaround, "field 'rWorkaround'", RadioButton.class);
    target.rSolvedPending = Utils.findRequiredViewAsType(source, R.id.solved_pending, "field 'rSolvedPending'", RadioButton.class);
    target.rSolved = Utils.findRequiredViewAsType(source, R.id.solved, "field 'rSolved'", RadioButton.class);
    target.cont_pending_item = Utils.findRequiredViewAsType(source, R.id.cont_pending_item, "field 'cont_pending_item'", LinearLayout.class);
    // Looked up as TextInputEditText, unlike the plain EditText fields above. The lookup throws if
    // the layout declares a view at this id that is not of that type.
    target.et_pending_item = Utils.findRequiredViewAsType(source, R.id.et_pending_item, "field 'et_pending_item'", TextInputEditText.class);
    target.lin_pending_item = Utils.findRequiredViewAsType(source, R.id.lin_et_pending_item, "field 'lin_pending_item'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    JobFinishActivity target = this.target;
    // target is copied and cleared before any other work, so a second call finds null and throws
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the inflated views. Any activity
    // code that touches them afterwards will see null.
    target.toolbar = null;
    target.etCause = null;
    target.etSolusi = null;
    target.etNote = null;
    target.linCause = null;
    target.linSolusi = null;
    target.linNote = null;
    target.tv_ticketid = null;
    target.tv_created = null;
    target.priority_circle = null;
    target.img1 = null;
    target.img3 = null;
    target.img2 = null;
    target.del1 = null;
    target.del2 = null;
    target.del3 = null;
    target.doc1 = null;
    target.doc3 = null;
    target.doc2 = null;
    target.doc_del1 = null;
    target.doc_del2 = null;
    target.doc_del3 = null;
    target.radioGroup = null;
    target.rWorkaround = null;
    target.rSolvedPending = null;
    target.rSolved = null;
    target.cont_pending_item = null;
    target.et_pending_item = null;
    target.lin_pending_item = null;

    // Listeners are removed because each anonymous listener holds the activity, and the views may
    // outlive this call. The views are read from this object's own fields, which are still set
    // even though the activity's fields were nulled above.
    viewImg1.setOnClickListener(null);
    viewImg1 = null;
    viewImg3.setOnClickListener(null);
    viewImg3 = null;
    viewImg2.setOnClickListener(null);
    viewImg2 = null;
    viewDel1.setOnClickListener(null);
    viewDel1 = null;
    viewDel2.setOnClickListener(null);
    viewDel2 = null;
    viewDel3.setOnClickListener(null);
    viewDel3 = null;
    viewDoc1.setOnClickListener(null);
    viewDoc1 = null;
    viewDoc3.setOnClickListener(null);
    viewDoc3 = null;
    viewDoc2.setOnClickListener(null);
    viewDoc2 = null;
    viewDocDel1.setOnClickListener(null);
    viewDocDel1 = null;
    viewDocDel2.setOnClickListener(null);
    viewDocDel2 = null;
    viewDocDel3.setOnClickListener(null);
    viewDocDel3 = null;
  }
}
