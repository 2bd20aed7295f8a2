/*
 * Looks up the five views of a ShortcutItemAdapter item by id inside the item's root view and
 * stores them in the holder's fields, then nulls them all on unbind. After unbind the binder keeps
 * no reference to the holder.
 */
package com.garveren.mylauncher3.view.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveren.mylauncher3.R;

public class ShortcutItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShortcutItemAdapter.ViewHolder target;

  @UiThread
  public ShortcutItemAdapter$ViewHolder_ViewBinding(ShortcutItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the
    // message names the field. A layout that does not match fails when the holder is constructed
    // rather than on first use.
    target.iv_app_item_icon = Utils.findRequiredViewAsType(source, R.id.iv_app_item_icon, "field 'iv_app_item_icon'", ImageView.class);
    target.tv_app_item_title = Utils.findRequiredViewAsType(source, R.id.tv_app_item_title, "field 'tv_app_item_title'", TextView.class);
    target.tv_app_item_shortcut_num = Utils.findRequiredViewAsType(source, R.id.tv_app_item_shortcut_num, "field 'tv_app_item_shortcut_num'", TextView.class);
    target.iv_app_item_background_below = Utils.findRequiredViewAsType(source, R.id.iv_app_item_background_below, "field 'iv_app_item_background_below'", ImageView.class);
    target.iv_app_item_background = Utils.findRequiredViewAsType(source, R.id.iv_app_item_background, "field 'iv_app_item_background'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShortcutItemAdapter.ViewHolder target = this.target;
    // unbind is allowed once: a second call finds target cleared and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_app_item_icon = null;
    target.tv_app_item_title = null;
    target.tv_app_item_shortcut_num = null;
    target.iv_app_item_background_below = null;
    target.iv_app_item_background = null;
  }
}
