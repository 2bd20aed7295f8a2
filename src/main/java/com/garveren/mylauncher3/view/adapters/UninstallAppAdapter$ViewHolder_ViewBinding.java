/*
 * Fills the five view fields of an UninstallAppAdapter item from its root view by id and nulls
 * them again on unbind. Binding happens in the constructor, and unbind releases both the fields
 * and the binder's own reference to the holder.
 */
package com.garveren.mylauncher3.view.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.garveren.mylauncher3.R;

public class UninstallAppAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UninstallAppAdapter.ViewHolder target;

  @UiThread
  public UninstallAppAdapter$ViewHolder_ViewBinding(UninstallAppAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The icon must be a RoundedImageView in the layout; a plain ImageView under this id fails the
    // lookup with the field name in the message.
    target.iv_app_item_icon = Utils.findRequiredViewAsType(source, R.id.iv_app_item_icon, "field 'iv_app_item_icon'", RoundedImageView.class);
    target.tv_app_item_title = Utils.findRequiredViewAsType(source, R.id.tv_app_item_title, "field 'tv_app_item_title'", TextView.class);
    target.iv_app_item_background = Utils.findRequiredViewAsType(source, R.id.iv_app_item_background, "field 'iv_app_item_background'", ImageView.class);
    target.iv_trash_can = Utils.findRequiredViewAsType(source, R.id.iv_trash_can, "field 'iv_trash_can'", ImageView.class);
    target.iv_app_item_background_below = Utils.findRequiredViewAsType(source, R.id.iv_app_item_background_below, "field 'iv_app_item_background_below'", ImageView.class);
  }

  @Override
  public void unbind() {
    UninstallAppAdapter.ViewHolder target = this.target;
    // A repeated unbind throws because target was already set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_app_item_icon = null;
    target.tv_app_item_title = null;
    target.iv_app_item_background = null;
    target.iv_trash_can = null;
    target.iv_app_item_background_below = null;
  }
}
