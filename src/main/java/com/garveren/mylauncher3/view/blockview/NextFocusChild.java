/*
 * Stores the block that focus moves to in each of four directions. Each getter returns its
 * neighbour only when it is set and its _isVisable flag is true, and null otherwise. A hidden
 * block therefore stops being a target while its link stays stored.
 */
package com.garveren.mylauncher3.view.blockview;

public class NextFocusChild {

    private static final String TAG = "NextFocusChild";
    private ChildInfo toLeftView;
    private ChildInfo toRightView;
    private ChildInfo toDownView;
    private ChildInfo toUpView;

    /**
     * Arguments run left, right, down, up; swapping two of them wires focus the wrong way without
     * any error.
     */
    public NextFocusChild(ChildInfo toLeftView, ChildInfo toRightView,
                          ChildInfo toDownView, ChildInfo toUpView) {
        this.toLeftView = toLeftView;
        this.toRightView = toRightView;
        this.toDownView = toDownView;
        this.toUpView = toUpView;
    }

    public ChildInfo getToLeftView() {
        if (toLeftView != null && toLeftView._isVisable) {
            return toLeftView;
        } else {
            return null;
        }
    }

    public ChildInfo getToRightView() {
        if (toRightView != null && toRightView._isVisable) {
            return toRightView;
        } else {
            return null;
        }
    }

    public ChildInfo getToDownView() {
        if (toDownView != null && toDownView._isVisable) {
            return toDownView;
        } else {
            return null;
        }
    }

    public ChildInfo getToUpView() {
        if (toUpView != null && toUpView._isVisable) {
            return toUpView;
        } else {
            return null;
        }
    }
}
