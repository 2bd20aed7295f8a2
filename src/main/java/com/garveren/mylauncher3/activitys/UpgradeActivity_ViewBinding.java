/*
 * Connects UpgradeActivity's annotated fields and click handlers to views under a root view, and
 * undoes this in unbind. The constructor looks up each required view by id, casts it to the
 * declared type and assigns it to the activity. It then wires the start and cancel buttons to
 * debouncing listeners that call onStartClick and onCancelClick. Both button views are kept in
 * fields so unbind can detach their listeners.
 */
package com.garveren.mylauncher3.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveren.mylauncher3.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class UpgradeActivity_ViewBinding implements Unbinder {
  private UpgradeActivity target;

  private View view7f0a005a;

  private View view7f0a0059;

  /**
   * Uses the window's decor view as the root, so the lookups find the views only after the
   * activity has set its content view.
   */
  public UpgradeActivity_ViewBinding(UpgradeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpgradeActivity_ViewBinding(final UpgradeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_UpgradeActivity_title, "field 'tv_title'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_UpgradeActivity_version, "field 'tv_version'", TextView.class);
    target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_UpgradeActivity_size, "field 'tv_size'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_UpgradeActivity_time, "field 'tv_time'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_UpgradeActivity_content, "field 'tv_content'", TextView.class);
    // The start button is both a bound field and a click target, so it is looked up once, cast for
    // the field and kept in view7f0a005a for unbind.
    view = Utils.findRequiredView(source, R.id.bt_UpgradeActivity_start, "field 'bt_start' and method 'onStartClick'");
    target.bt_start = Utils.castView(view, R.id.bt_UpgradeActivity_start, "field 'bt_start'", Button.class);
    view7f0a005a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartClick();
      }
    });
    target.mpb_download_status = Utils.findRequiredViewAsType(source, R.id.mpb_download_status, "field 'mpb_download_status'", MaterialProgressBar.class);
    // The cancel button has no field and is held only so its listener can be cleared later.
    view = Utils.findRequiredView(source, R.id.bt_UpgradeActivity_cancel, "method 'onCancelClick'");
    view7f0a0059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    UpgradeActivity target = this.target;
    // A second call to unbind throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_version = null;
    target.tv_size = null;
    target.tv_time = null;
    target.tv_content = null;
    target.bt_start = null;
    target.mpb_download_status = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous click handlers.
    view7f0a005a.setOnClickListener(null);
    view7f0a005a = null;
    view7f0a0059.setOnClickListener(null);
    view7f0a0059 = null;
  }
}
