/*
 * Binds the five views of one MoreAppsAdapter item to its ViewHolder fields and later clears them.
 * The constructor looks each view up by id inside the given root view and casts it to the field's
 * type. unbind then nulls every field and drops the holder. iv_more_apps_rc_item_arraw is not set
 * here, because the ViewHolder finds that view itself.
 */
package com.garveren.mylauncher3.view.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveren.mylauncher3.R;

public class MoreAppsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MoreAppsAdapter.ViewHolder target;

  @UiThread
  public MoreAppsAdapter$ViewHolder_ViewBinding(MoreAppsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is of another class, and the
    // message names the field. A layout that lacks one of these views therefore fails as soon as
    // the holder is built.
    target.iv_more_apps_rc_item_background_shadow = Utils.findRequiredViewAsType(source, R.id.iv_more_apps_rc_item_background_shadow, "field 'iv_more_apps_rc_item_background_shadow'", ImageView.class);
    target.cl_center_contents = Utils.findRequiredViewAsType(source, R.id.cl_center_contents, "field 'cl_center_contents'", ConstraintLayout.class);
    target.iv_more_apps_rc_item_border = Utils.findRequiredViewAsType(source, R.id.iv_more_apps_rc_item_border, "field 'iv_more_apps_rc_item_border'", ImageView.class);
    target.iv_more_apps_rc_item_icon = Utils.findRequiredViewAsType(source, R.id.iv_more_apps_rc_item_icon, "field 'iv_more_apps_rc_item_icon'", ImageView.class);
    target.tv_more_apps_rc_item_title = Utils.findRequiredViewAsType(source, R.id.tv_more_apps_rc_item_title, "field 'tv_more_apps_rc_item_title'", TextView.class);
  }

  @Override
  public void unbind() {
    MoreAppsAdapter.ViewHolder target = this.target;
    // The binder can be used only once: a second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_more_apps_rc_item_background_shadow = null;
    target.cl_center_contents = null;
    target.iv_more_apps_rc_item_border = null;
    target.iv_more_apps_rc_item_icon = null;
    target.tv_more_apps_rc_item_title = null;
  }
}
