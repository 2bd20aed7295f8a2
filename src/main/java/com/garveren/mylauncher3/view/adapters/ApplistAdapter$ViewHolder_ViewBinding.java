/*
 * Binds and clears the three view fields of an ApplistAdapter.ViewHolder. The constructor looks
 * each one up by id in the inflated item view and stores it on the holder, and unbind sets them to
 * null so the holder no longer refers to those views. unbind works only once: a second call finds
 * the target already cleared and throws IllegalStateException.
 */
package com.garveren.mylauncher3.view.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.view.blockview.BlockViewImpl;

public class ApplistAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ApplistAdapter.ViewHolder target;

  @UiThread
  public ApplistAdapter$ViewHolder_ViewBinding(ApplistAdapter.ViewHolder target, View source) {
    this.target = target;

    // Required lookups: a missing id or a view of another class makes binding fail at once instead
    // of leaving a null field for later.
    target.BlockViewImpl = Utils.findRequiredViewAsType(source, R.id.BlockViewImpl, "field 'BlockViewImpl'", BlockViewImpl.class);
    target.iv_checked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'iv_checked'", ImageView.class);
    target.iv_unchecked = Utils.findRequiredViewAsType(source, R.id.iv_unchecked, "field 'iv_unchecked'", ImageView.class);
  }

  @Override
  public void unbind() {
    ApplistAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.BlockViewImpl = null;
    target.iv_checked = null;
    target.iv_unchecked = null;
  }
}
