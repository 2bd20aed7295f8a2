/*
 * Looks up the ten collect buttons in the given view and stores them, as one list, in the
 * fragment's mCollectButtons; unbind takes them away again. The binding holds the fragment only
 * until unbind, which may run once.
 */
package com.garveren.mylauncher3.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.view.MyCollectButton;

/**
 * Binds the ten collect slots of CollectFragment, in id order, and clears them again on unbind.
 */
public class CollectFragment_ViewBinding implements Unbinder {
  private CollectFragment target;

  @UiThread
  public CollectFragment_ViewBinding(CollectFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or is not a MyCollectButton, so no null reaches the
    // list; collectItem1 lands at index 0 and collectItem10 at index 9.
    target.mCollectButtons = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.collectItem1, "field 'mCollectButtons'", MyCollectButton.class),
        Utils.findRequiredViewAsType(source, R.id.collectItem2, "field 'mCollectButtons'", MyCollectButton.class),
        Utils.findRequiredViewAsType(source, R.id.collectItem3, "field 'mCollectButtons'", MyCollectButton.class),
        Utils.findRequiredViewAsType(source, R.id.collectItem4, "field 'mCollectButtons'", MyCollectButton.class),
        Utils.findRequiredViewAsType(source, R.id.collectItem5, "field 'mCollectButtons'", MyCollectButton.class),
        Utils.findRequiredViewAsType(source, R.id.collectItem6, "field 'mCollectButtons'", MyCollectButton.class),
        Utils.findRequiredViewAsType(source, R.id.collectItem7, "field 'mCollectButtons'", MyCollectButton.class),
        Utils.findRequiredViewAsType(source, R.id.collectItem8, "field 'mCollectButtons'", MyCollectButton.class),
        Utils.findRequiredViewAsType(source, R.id.collectItem9, "field 'mCollectButtons'", MyCollectButton.class),
        Utils.findRequiredViewAsType(source, R.id.collectItem10, "field 'mCollectButtons'", MyCollectButton.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the list leaves the fragment with no references to the old views.
    target.mCollectButtons = null;
  }
}
