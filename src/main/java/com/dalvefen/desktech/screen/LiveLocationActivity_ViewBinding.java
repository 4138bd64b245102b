/*
 * Finds LiveLocationActivity's toolbar and MapView by id and assigns them, failing with a message
 * naming the field if either is missing or of another type. unbind clears both fields and throws
 * if it is called a second time. No click listeners are attached.
 */
package com.dalvefen.desktech.screen;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;
import com.google.android.gms.maps.MapView;

public class LiveLocationActivity_ViewBinding implements Unbinder {
  private LiveLocationActivity target;

  public LiveLocationActivity_ViewBinding(LiveLocationActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapView'", MapView.class);
  }

  @Override
  public void unbind() {
    LiveLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call hit the check above.
    this.target = null;

    target.toolbar = null;
    target.mapView = null;
  }
}
