/*
 * Binds the three row views of a FavoriteItemAdapter holder by looking up each id under the
 * inflated row and casting it to its expected type. A required view that is missing makes the
 * lookup fail. unbind nulls the fields again, and each binding may be unbound only once.
 */
package com.garveren.mylauncher3.view.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.view.blockview.BlockViewImpl;

public class FavoriteItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FavoriteItemAdapter.ViewHolder target;

  public FavoriteItemAdapter$ViewHolder_ViewBinding(FavoriteItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.BlockViewImpl = Utils.findRequiredViewAsType(source, R.id.BlockViewImpl, "field 'BlockViewImpl'", BlockViewImpl.class);
    target.iv_checked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'iv_checked'", ImageView.class);
    target.iv_unchecked = Utils.findRequiredViewAsType(source, R.id.iv_unchecked, "field 'iv_unchecked'", ImageView.class);
  }

  @Override
  public void unbind() {
    FavoriteItemAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.BlockViewImpl = null;
    target.iv_checked = null;
    target.iv_unchecked = null;
  }
}
