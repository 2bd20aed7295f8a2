/*
 * Finds the favourites pager by id and stores it in FavoriteActivity's field; unbind nulls it, and
 * a second unbind throws because target is already cleared.
 */
package com.garveren.mylauncher3.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveren.mylauncher3.R;
import com.tmall.ultraviewpager.UltraViewPager;

public class FavoriteActivity_ViewBinding implements Unbinder {
  private FavoriteActivity target;

  public FavoriteActivity_ViewBinding(FavoriteActivity target) {
    // Searches from the window's decor view, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  public FavoriteActivity_ViewBinding(FavoriteActivity target, View source) {
    this.target = target;

    target.uvp_favorite_page = Utils.findRequiredViewAsType(source, R.id.uvp_favorite_page, "field 'uvp_favorite_page'", UltraViewPager.class);
  }

  @Override
  public void unbind() {
    FavoriteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uvp_favorite_page = null;
  }
}
