/*
 * Binds the BlockViewImpl of a MoreAppAdapter row holder by finding it by id under the inflated
 * row and casting it, and fails if that view is missing. unbind clears the field and may run only
 * once per binding.
 */
package com.garveren.mylauncher3.view.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.view.blockview.BlockViewImpl;

public class MoreAppAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MoreAppAdapter.ViewHolder target;

  public MoreAppAdapter$ViewHolder_ViewBinding(MoreAppAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mBlockView = Utils.findRequiredViewAsType(source, R.id.BlockViewImpl, "field 'mBlockView'", BlockViewImpl.class);
  }

  @Override
  public void unbind() {
    MoreAppAdapter.ViewHolder target = this.target;
    // Calling unbind again throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlockView = null;
  }
}
