/*
 * Copies six views found by id in a source view into fields of a BaseLauncher, and later clears
 * them. The one-argument constructor uses the activity window's decor view as the source, so the
 * activity's content must already be set. Each lookup checks that the view exists and has the
 * expected type, and throws otherwise. unbind nulls the same six fields and may be called only
 * once.
 */
package com.garveren.mylauncher3;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseLauncher_ViewBinding implements Unbinder {
  private BaseLauncher target;

  @UiThread
  public BaseLauncher_ViewBinding(BaseLauncher target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseLauncher_ViewBinding(BaseLauncher target, View source) {
    this.target = target;

    target.mainPageViewPager = Utils.findRequiredViewAsType(source, R.id.vp_main_page, "field 'mainPageViewPager'", ViewPager.class);
    target.ivBarnet = Utils.findRequiredViewAsType(source, R.id.iv_barnet, "field 'ivBarnet'", ImageView.class);
    target.mButtonOne = Utils.findRequiredViewAsType(source, R.id.button_one, "field 'mButtonOne'", Button.class);
    target.mButtonTwo = Utils.findRequiredViewAsType(source, R.id.button_two, "field 'mButtonTwo'", Button.class);
    target.iv_left_arrow = Utils.findRequiredViewAsType(source, R.id.iv_left_arrow, "field 'iv_left_arrow'", ImageView.class);
    target.iv_right_arrow = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'iv_right_arrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseLauncher target = this.target;
    // Clearing target before the fields makes a second unbind call fail here rather than silently
    // rerun.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainPageViewPager = null;
    target.ivBarnet = null;
    target.mButtonOne = null;
    target.mButtonTwo = null;
    target.iv_left_arrow = null;
    target.iv_right_arrow = null;
  }
}
