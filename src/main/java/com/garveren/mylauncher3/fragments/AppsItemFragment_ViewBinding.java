/*
 * Binds the fragment's rc_apps_item field to the RecyclerView found by id in the inflated view and
 * clears the field on unbind. The lookup in the constructor fails if the id is missing or has
 * another type, and a second unbind throws.
 */
package com.garveren.mylauncher3.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveren.mylauncher3.R;

public class AppsItemFragment_ViewBinding implements Unbinder {
  private AppsItemFragment target;

  public AppsItemFragment_ViewBinding(AppsItemFragment target, View source) {
    this.target = target;

    target.rc_apps_item = Utils.findRequiredViewAsType(source, R.id.rc_apps_item, "field 'rc_apps_item'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AppsItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rc_apps_item = null;
  }
}
