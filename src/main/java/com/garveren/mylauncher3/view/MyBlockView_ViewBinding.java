/*
 * Fills MyBlockView's `icon` field from a view tree and clears it again in unbind. The
 * one-argument constructor searches the target view itself. A binding can be cleared only once.
 */
package com.garveren.mylauncher3.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveren.mylauncher3.R;

public class MyBlockView_ViewBinding implements Unbinder {
  private MyBlockView target;

  @UiThread
  public MyBlockView_ViewBinding(MyBlockView target) {
    this(target, target);
  }

  @UiThread
  public MyBlockView_ViewBinding(MyBlockView target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.blockView_icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBlockView target = this.target;
    // Nulling `target` marks the binding as spent, so a second unbind call throws here instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
  }
}
