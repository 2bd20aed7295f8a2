/*
 * Binds the views of MainActivity's layout to its fields and later releases them, following
 * ButterKnife's Unbinder contract. Each constructor looks up eleven views by id under a source
 * view and assigns them, and unbind nulls the same eleven fields.
 */
package com.garveren.mylauncher3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveren.mylauncher3.view.marqueeview.MarqueeView;
import com.garveren.mylauncher3.view.toolsbar.ToolBarView;
import com.tmall.ultraviewpager.UltraViewPagerView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view has the id or it is not of the given class; the
    // description string names the field in that error.
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ConstraintLayout.class);
    target.toolbarview_up = Utils.findRequiredViewAsType(source, R.id.toolbarview_up, "field 'toolbarview_up'", ToolBarView.class);
    target.toolbarview_down = Utils.findRequiredViewAsType(source, R.id.toolbarview_down, "field 'toolbarview_down'", ToolBarView.class);
    target.iv_weathericon = Utils.findRequiredViewAsType(source, R.id.iv_weathericon, "field 'iv_weathericon'", ImageView.class);
    target.tv_weathertemperature = Utils.findRequiredViewAsType(source, R.id.tv_weathertemperature, "field 'tv_weathertemperature'", TextView.class);
    target.iv_network_status = Utils.findRequiredViewAsType(source, R.id.iv_network_status, "field 'iv_network_status'", ImageView.class);
    // The field name differs from the id here: mViewPager is bound to vp_main_page.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_main_page, "field 'mViewPager'", UltraViewPagerView.class);
    target.tv_digitalClock = Utils.findRequiredViewAsType(source, R.id.tv_digitalClock, "field 'tv_digitalClock'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_date_of_week = Utils.findRequiredViewAsType(source, R.id.tv_date_of_week, "field 'tv_date_of_week'", TextView.class);
    target.advertisement_marqueeview = Utils.findRequiredViewAsType(source, R.id.advertisement_marqueeview, "field 'advertisement_marqueeview'", MarqueeView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target marks this binding as used, so a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_view = null;
    target.toolbarview_up = null;
    target.toolbarview_down = null;
    target.iv_weathericon = null;
    target.tv_weathertemperature = null;
    target.iv_network_status = null;
    target.mViewPager = null;
    target.tv_digitalClock = null;
    target.tv_date = null;
    target.tv_date_of_week = null;
    target.advertisement_marqueeview = null;
  }
}
