/*
 * Connects views from a NoteNewActivity layout to its fields and sends taps on seven of them to
 * its handler methods. The constructor does this for each view: it looks the view up by id in
 * source, casts it, stores it on target, keeps a reference in a private field and attaches a
 * debouncing click listener. unbind reverses this by clearing the target's fields and detaching
 * every listener, and it may run only once.
 */
package com.dalvefen.desktech.screen;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;
import com.google.android.material.textfield.TextInputEditText;

public class NoteNewActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and it also serves as the flag that the bindings were already
   * cleared.
   */
  private NoteNewActivity target;

  /**
   * This and the other View fields keep each clickable view so that unbind can detach its listener
   * after the target's fields have been nulled.
   */
  private View imgView;

  private View soundView;

  private View docView;

  private View del1View;

  private View del2View;

  private View del3View;

  private View noteStarView;

  public NoteNewActivity_ViewBinding(NoteNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string is used
    // in that error message.
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'iv_img' and method 'addImg'");
    target.iv_img = Utils.castView(view, R.id.iv_img, "field 'iv_img'", ImageView.class);
    imgView = view;
    // The debouncing listener is meant to swallow rapid repeat taps, so one quick double tap does
    // not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam passes the clicked view to addImg as an ImageView and names the method and
        // parameter in the error if the cast fails.
        target.addImg(Utils.<ImageView>castParam(p0, "doClick", 0, "addImg", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sound, "field 'sound1' and method 'addSound1'");
    target.sound1 = Utils.castView(view, R.id.iv_sound, "field 'sound1'", ImageView.class);
    soundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSound1(Utils.<ImageView>castParam(p0, "doClick", 0, "addSound1", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_doc, "field 'doc1' and method 'addDoc1'");
    target.doc1 = Utils.castView(view, R.id.iv_doc, "field 'doc1'", ImageView.class);
    docView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDoc1(Utils.<ImageView>castParam(p0, "doClick", 0, "addDoc1", 0, ImageView.class));
      }
    });
    // The three delete handlers take no argument, so no castParam step is needed.
    view = Utils.findRequiredView(source, R.id.del1, "field 'del1' and method 'del1Click'");
    target.del1 = Utils.castView(view, R.id.del1, "field 'del1'", ImageView.class);
    del1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.del1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.del2, "field 'del2' and method 'sounddel1Click'");
    target.del2 = Utils.castView(view, R.id.del2, "field 'del2'", ImageView.class);
    del2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sounddel1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.del3, "field 'del3' and method 'docdel1Click'");
    target.del3 = Utils.castView(view, R.id.del3, "field 'del3'", ImageView.class);
    del3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.docdel1Click();
      }
    });
    // et_title and et_note get no click listener, so no View field is kept for them.
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", TextInputEditText.class);
    target.et_note = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'et_note'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.note_star, "field 'note_star' and method 'clickNoteStar'");
    target.note_star = Utils.castView(view, R.id.note_star, "field 'note_star'", AppCompatImageView.class);
    noteStarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The star is stored as an AppCompatImageView but handed to clickNoteStar as an ImageView,
        // which works because AppCompatImageView is an ImageView subclass.
        target.clickNoteStar(Utils.<ImageView>castParam(p0, "doClick", 0, "clickNoteStar", 0, ImageView.class));
      }
    });
  }

  @Override
  public void unbind() {
    NoteNewActivity target = this.target;
    // A second call fails loudly instead of repeating the cleanup on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img = null;
    target.sound1 = null;
    target.doc1 = null;
    target.del1 = null;
    target.del2 = null;
    target.del3 = null;
    target.et_title = null;
    target.et_note = null;
    target.note_star = null;

    // Removing the listeners stops these views from holding anonymous classes that still capture
    // the target.
    imgView.setOnClickListener(null);
    imgView = null;
    soundView.setOnClickListener(null);
    soundView = null;
    docView.setOnClickListener(null);
    docView = null;
    del1View.setOnClickListener(null);
    del1View = null;
    del2View.setOnClickListener(null);
    del2View = null;
    del3View.setOnClickListener(null);
    del3View = null;
    noteStarView.setOnClickListener(null);
    noteStarView = null;
  }
}
