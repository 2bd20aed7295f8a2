/*
 * Connects UninstallAppActivity's rc_app_list field to the view with that id. It searches the
 * activity window's decor view when no source view is given, and sets the field back to null on
 * unbind. A second unbind throws IllegalStateException.
 */
package com.garveren.mylauncher3.activitys;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveren.mylauncher3.R;

public class UninstallAppActivity_ViewBinding implements Unbinder {
  private UninstallAppActivity target;

  @UiThread
  public UninstallAppActivity_ViewBinding(UninstallAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UninstallAppActivity_ViewBinding(UninstallAppActivity target, View source) {
    this.target = target;

    // Fails if no view has the id or if the view is not a RecyclerView; the description string
    // names the field in that error.
    target.rc_app_list = Utils.findRequiredViewAsType(source, R.id.rc_app_list, "field 'rc_app_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UninstallAppActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rc_app_list = null;
  }
}
