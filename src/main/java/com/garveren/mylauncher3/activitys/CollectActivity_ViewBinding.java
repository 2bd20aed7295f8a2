/*
 * Finds the pager and its page indicator by id in a view tree and stores them in CollectActivity's
 * fields, then nulls both fields again in unbind. Unbinding works once; a second call throws
 * because target has already been cleared.
 */
package com.garveren.mylauncher3.activitys;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveren.mylauncher3.R;
import com.rd.PageIndicatorView;

/**
 * Binds the pager and its page indicator on CollectActivity and clears them again on unbind.
 */
public class CollectActivity_ViewBinding implements Unbinder {
  private CollectActivity target;

  @UiThread
  public CollectActivity_ViewBinding(CollectActivity target) {
    // Searches from the window's decor view, the root of the whole window, so the activity's
    // layout must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectActivity_ViewBinding(CollectActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_live_activity, "field 'mViewPager'", ViewPager.class);
    target.mPageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'mPageIndicatorView'", PageIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mPageIndicatorView = null;
  }
}
