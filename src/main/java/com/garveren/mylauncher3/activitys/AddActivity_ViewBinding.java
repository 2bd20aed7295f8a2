/*
 * Binds AddActivity's rc_app_list field to the RecyclerView with that id, found in the window's
 * decor view or in a given view, and unbind clears it again.
 */
package com.garveren.mylauncher3.activitys;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveren.mylauncher3.R;

public class AddActivity_ViewBinding implements Unbinder {

    private AddActivity target;

    public AddActivity_ViewBinding(AddActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddActivity_ViewBinding(AddActivity target, View source) {
        this.target = target;

        target.rc_app_list = Utils.findRequiredViewAsType(source, R.id.rc_app_list, "field 'rc_app_list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AddActivity target = this.target;
        // A second unbind throws, because the first one nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rc_app_list = null;
    }
}
