/*
 * Binds seven views of an InstallActivity to its fields by resource id, and releases them again on
 * unbind. The constructor looks up each view under a source view and casts it to the field's type,
 * failing if one is absent. unbind nulls those fields and the stored target, so it can run only
 * once per binding.
 */
package com.garveren.mylauncher3.activitys;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveren.mylauncher3.R;

public class InstallActivity_ViewBinding implements Unbinder {
  private InstallActivity target;

  @UiThread
  public InstallActivity_ViewBinding(InstallActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set or the
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InstallActivity_ViewBinding(InstallActivity target, View source) {
    this.target = target;

    // The field name differs from the id: infoOperatingIV comes from rotate_image. Each quoted
    // string names the field in the failure message.
    target.infoOperatingIV = Utils.findRequiredViewAsType(source, R.id.rotate_image, "field 'infoOperatingIV'", ImageView.class);
    target.all_container = Utils.findRequiredViewAsType(source, R.id.all_container, "field 'all_container'", LinearLayout.class);
    target.top_container = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'top_container'", RelativeLayout.class);
    target.bottom_container = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'bottom_container'", RelativeLayout.class);
    target.rotateBg_image = Utils.findRequiredViewAsType(source, R.id.rotateBg_image, "field 'rotateBg_image'", ImageView.class);
    target.percent_txt = Utils.findRequiredViewAsType(source, R.id.percent_txt, "field 'percent_txt'", TextView.class);
    target.clean_txt = Utils.findRequiredViewAsType(source, R.id.clean_txt, "field 'clean_txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstallActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoOperatingIV = null;
    target.all_container = null;
    target.top_container = null;
    target.bottom_container = null;
    target.rotateBg_image = null;
    target.percent_txt = null;
    target.clean_txt = null;
  }
}
