/*
 * Binds AppsManagerActivity's views: the constructor finds rc_app_list in the source view, the
 * window decor view by default, and assigns it to the field.
 */
package com.garveren.mylauncher3.activitys;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveren.mylauncher3.R;

public class AppsManagerActivity_ViewBinding implements Unbinder {
  private AppsManagerActivity target;

  public AppsManagerActivity_ViewBinding(AppsManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppsManagerActivity_ViewBinding(AppsManagerActivity target, View source) {
    this.target = target;

    target.rc_app_list = Utils.findRequiredViewAsType(source, R.id.rc_app_list, "field 'rc_app_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AppsManagerActivity target = this.target;
    // unbind clears the field once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rc_app_list = null;
  }
}
