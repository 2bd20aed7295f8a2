/*
 * Binds MoreAppActivity's rc_app_list field to the R.id.rc_app_list view, searching the window's
 * decor view by default, and clears that field again in unbind().
 */
package com.garveren.mylauncher3.activitys;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveren.mylauncher3.R;

public class MoreAppActivity_ViewBinding implements Unbinder {
  private MoreAppActivity target;

  public MoreAppActivity_ViewBinding(MoreAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MoreAppActivity_ViewBinding(MoreAppActivity target, View source) {
    this.target = target;

    target.rc_app_list = Utils.findRequiredViewAsType(source, R.id.rc_app_list, "field 'rc_app_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MoreAppActivity target = this.target;
    // Target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rc_app_list = null;
  }
}
