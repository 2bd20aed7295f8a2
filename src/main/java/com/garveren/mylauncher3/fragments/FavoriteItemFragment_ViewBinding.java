/*
 * Binds the fragment's rc_apps_item field to the RecyclerView found by id in the inflated view and
 * clears the field on unbind. The lookup fails on a missing id or a mismatched view type, and a
 * second unbind throws.
 */
package com.garveren.mylauncher3.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveren.mylauncher3.R;

public class FavoriteItemFragment_ViewBinding implements Unbinder {
  private FavoriteItemFragment target;

  public FavoriteItemFragment_ViewBinding(FavoriteItemFragment target, View source) {
    this.target = target;

    target.rc_apps_item = Utils.findRequiredViewAsType(source, R.id.rc_apps_item, "field 'rc_apps_item'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FavoriteItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rc_apps_item = null;
  }
}
