/*
 * Holds the five views of an AppsManagerAdapter row holder. The constructor looks up each view by
 * id in the row view and assigns it to the holder, with the cast checked against the given class.
 * A required view that is missing makes ButterKnife throw at once. unbind works only once: it
 * drops the link to the holder and sets all five fields back to null.
 */
package com.garveren.mylauncher3.view.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garveren.mylauncher3.R;

public class AppsManagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AppsManagerAdapter.ViewHolder target;

  public AppsManagerAdapter$ViewHolder_ViewBinding(AppsManagerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_app_item_icon = Utils.findRequiredViewAsType(source, R.id.iv_app_item_icon, "field 'iv_app_item_icon'", RoundedImageView.class);
    target.tv_app_item_title = Utils.findRequiredViewAsType(source, R.id.tv_app_item_title, "field 'tv_app_item_title'", TextView.class);
    target.switch_app_auto_start = Utils.findRequiredViewAsType(source, R.id.switch_app_auto_start, "field 'switch_app_auto_start'", SwitchButton.class);
    target.iv_app_item_background = Utils.findRequiredViewAsType(source, R.id.iv_app_item_background, "field 'iv_app_item_background'", ImageView.class);
    target.iv_app_item_background_below = Utils.findRequiredViewAsType(source, R.id.iv_app_item_background_below, "field 'iv_app_item_background_below'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppsManagerAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding may be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The link is cleared before the fields, so a later call fails at the check above and does not
    // touch the holder again.
    this.target = null;

    target.iv_app_item_icon = null;
    target.tv_app_item_title = null;
    target.switch_app_auto_start = null;
    target.iv_app_item_background = null;
    target.iv_app_item_background_below = null;
  }
}
