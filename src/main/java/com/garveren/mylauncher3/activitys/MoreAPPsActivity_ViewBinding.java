/*
 * Fills MoreAPPsActivity's four bound view fields by looking up their ids in a source view, and
 * fails if any view is missing or has the wrong type. unbind clears the same fields and may be
 * called only once.
 */
package com.garveren.mylauncher3.activitys;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveren.mylauncher3.R;

public class MoreAPPsActivity_ViewBinding implements Unbinder {
  private MoreAPPsActivity target;

  public MoreAPPsActivity_ViewBinding(MoreAPPsActivity target) {
    // With no source view given, the lookup uses the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MoreAPPsActivity_ViewBinding(MoreAPPsActivity target, View source) {
    this.target = target;

    target.rc_more_apps_bottom = Utils.findRequiredViewAsType(source, R.id.rc_more_apps_bottom, "field 'rc_more_apps_bottom'", RecyclerView.class);
    target.rc_more_apps_top = Utils.findRequiredViewAsType(source, R.id.rc_more_apps_top, "field 'rc_more_apps_top'", RecyclerView.class);
    target.shuttle = Utils.findRequiredView(source, R.id.shuttle, "field 'shuttle'");
    target.cl_root_view = Utils.findRequiredViewAsType(source, R.id.cl_root_view, "field 'cl_root_view'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    MoreAPPsActivity target = this.target;
    // A second unbind throws because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rc_more_apps_bottom = null;
    target.rc_more_apps_top = null;
    target.shuttle = null;
    target.cl_root_view = null;
  }
}
