/*
 * Binds AppsActivity's views: the constructor finds uvp_apps_page in the source view, the window
 * decor view by default, and assigns it to the field.
 */
package com.garveren.mylauncher3.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveren.mylauncher3.R;
import com.tmall.ultraviewpager.UltraViewPager;

public class AppsActivity_ViewBinding implements Unbinder {
  private AppsActivity target;

  public AppsActivity_ViewBinding(AppsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppsActivity_ViewBinding(AppsActivity target, View source) {
    this.target = target;

    target.uvp_apps_page = Utils.findRequiredViewAsType(source, R.id.uvp_apps_page, "field 'uvp_apps_page'", UltraViewPager.class);
  }

  @Override
  public void unbind() {
    AppsActivity target = this.target;
    // unbind clears the field, and a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uvp_apps_page = null;
  }
}
