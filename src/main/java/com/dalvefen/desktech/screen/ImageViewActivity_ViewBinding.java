/*
 * Butter Knife binding for ImageViewActivity: the constructor assigns the toolbar and image fields
 * and wires the fab to onSaveImage through a debouncing listener that drops rapid repeat clicks.
 * unbind nulls the fields and detaches that listener, and throws if called a second time.
 */
package com.dalvefen.desktech.screen;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;

public class ImageViewActivity_ViewBinding implements Unbinder {
  private ImageViewActivity target;

  private View fabView;

  public ImageViewActivity_ViewBinding(final ImageViewActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.bigImageView = Utils.findRequiredViewAsType(source, R.id.mBigImage, "field 'bigImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fab, "method 'onSaveImage'");
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveImage();
      }
    });
  }

  @Override
  public void unbind() {
    ImageViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.bigImageView = null;

    // Dropping the listener releases its hold on the activity.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
