/*
 * Holds the four views of a ConfigureShortcutKeyAdapter row holder. The constructor looks up each
 * view by id in the row view and assigns it, with the cast checked, and throws if a required view
 * is missing. unbind may run once: it drops the link to the holder and sets all four fields back
 * to null.
 */
package com.garveren.mylauncher3.view.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveren.mylauncher3.R;

public class ConfigureShortcutKeyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConfigureShortcutKeyAdapter.ViewHolder target;

  public ConfigureShortcutKeyAdapter$ViewHolder_ViewBinding(ConfigureShortcutKeyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rb_shortcut_key = Utils.findRequiredViewAsType(source, R.id.rb_shortcut_key, "field 'rb_shortcut_key'", RadioButton.class);
    target.iv_app_item_icon = Utils.findRequiredViewAsType(source, R.id.iv_app_item_icon, "field 'iv_app_item_icon'", ImageView.class);
    target.tv_app_title = Utils.findRequiredViewAsType(source, R.id.tv_app_title, "field 'tv_app_title'", TextView.class);
    target.tv_text_replace = Utils.findRequiredViewAsType(source, R.id.tv_text_replace, "field 'tv_text_replace'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigureShortcutKeyAdapter.ViewHolder target = this.target;
    // A repeated unbind throws here, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rb_shortcut_key = null;
    target.iv_app_item_icon = null;
    target.tv_app_title = null;
    target.tv_text_replace = null;
  }
}
