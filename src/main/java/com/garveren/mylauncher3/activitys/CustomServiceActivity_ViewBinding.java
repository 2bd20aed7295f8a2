/*
 * Connects the activity's picture field to its view and clears it again. The one-argument
 * constructor searches the window's decor view, and the lookup throws if the id is missing or is
 * not an ImageView. unbind nulls the field and works only once; a second call throws.
 */
package com.garveren.mylauncher3.activitys;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveren.mylauncher3.R;

public class CustomServiceActivity_ViewBinding implements Unbinder {
  private CustomServiceActivity target;

  public CustomServiceActivity_ViewBinding(CustomServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomServiceActivity_ViewBinding(CustomServiceActivity target, View source) {
    this.target = target;

    target.iv_custom_service_pic = Utils.findRequiredViewAsType(source, R.id.iv_custom_service_pic, "field 'iv_custom_service_pic'", ImageView.class);
  }

  @Override
  public void unbind() {
    CustomServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_custom_service_pic = null;
  }
}
