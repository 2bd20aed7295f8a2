/*
 * Looks up the single BlockViewImpl of an AppsItemAdapter.ViewHolder by id when constructed and
 * stores it on the holder; unbind clears that field and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.garveren.mylauncher3.view.adapters;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.view.blockview.BlockViewImpl;

public class AppsItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AppsItemAdapter.ViewHolder target;

  @UiThread
  public AppsItemAdapter$ViewHolder_ViewBinding(AppsItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.BlockViewImpl = Utils.findRequiredViewAsType(source, R.id.BlockViewImpl, "field 'BlockViewImpl'", BlockViewImpl.class);
  }

  @Override
  public void unbind() {
    AppsItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.BlockViewImpl = null;
  }
}
