/*
 * Binds ShowAllApp's gv_all_apps field to the GridView with id all_apps, found in a given view or,
 * by default, in the activity's decor view, and clears that field again on unbind.
 */
package com.garveren.mylauncher3.activitys;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveren.mylauncher3.R;

public class ShowAllApp_ViewBinding implements Unbinder {
  private ShowAllApp target;

  @UiThread
  public ShowAllApp_ViewBinding(ShowAllApp target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowAllApp_ViewBinding(ShowAllApp target, View source) {
    this.target = target;

    target.gv_all_apps = Utils.findRequiredViewAsType(source, R.id.all_apps, "field 'gv_all_apps'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowAllApp target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv_all_apps = null;
  }
}
