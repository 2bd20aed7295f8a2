/*
 * Stores the neighbouring ChildInfo in each of four directions for focus movement. Each getter
 * returns its neighbour only while that neighbour exists and its `_isVisable` flag is true.
 * Otherwise it returns null, which tells the caller there is no target that way.
 */
package com.garveren.mylauncher3.view;

public class NextFocusChild {
    private ChildInfo toLeftView;
    private ChildInfo toRightView;
    private ChildInfo toDownView;
    private ChildInfo toUpView;

    public NextFocusChild(ChildInfo toLeftView, ChildInfo toRightView, ChildInfo toDownView,
                          ChildInfo toUpView) {
        this.toLeftView = null;
        this.toRightView = null;
        this.toDownView = null;
        this.toUpView = null;

        this.toLeftView = toLeftView;
        this.toRightView = toRightView;
        this.toDownView = toDownView;
        this.toUpView = toUpView;

    }

    public ChildInfo getToLeftView()
    {
        // Visibility is checked on each call rather than stored at construction. A neighbour whose
        // flag changes later is then skipped or restored without building a new object.
        if(null == this.toLeftView || false == this.toLeftView._isVisable)
        {
            return null;
        }
        return this.toLeftView;
    }

    public ChildInfo getToRightView()
    {
        if(null == this.toRightView || false == this.toRightView._isVisable)
        {
            return null;
        }
        return this.toRightView;
    }

    public ChildInfo getToDownView()
    {
        if(null == this.toDownView || false == this.toDownView._isVisable)
        {
            return null;
        }
        return this.toDownView;
    }

    public ChildInfo getToUpView()
    {
        if(null == this.toUpView || false == this.toUpView._isVisable)
        {
            return null;
        }
        return this.toUpView;
    }


}
