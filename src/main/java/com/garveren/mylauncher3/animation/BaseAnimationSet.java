/*
 * Builds an AnimationSet that fills itself at construction. The Direction picks whether the
 * subclass adds its show or its dismiss animations for the given views, and the duration is then
 * set on the whole set.
 */
package com.garveren.mylauncher3.animation;

import android.view.View;
import android.view.animation.AnimationSet;

public abstract class BaseAnimationSet extends AnimationSet {
    public Direction direction;

    public BaseAnimationSet(Direction direction, long duration,View[] views) {
        // Passing true makes the child animations share the set's interpolator.
        super(true);
        this.direction = direction;
        // Runs inside the superclass constructor, so the subclass overrides execute before the
        // subclass's own fields are initialized and must not rely on them.
        switch (this.direction) {
            case HIDE:
                addDismissAnimation(views);
                break;
            case SHOW:
                addShowAnimation(views);
                break;
        }
        // Set after the children are added; AnimationSet pushes its duration down to each child,
        // so they all run together.
        setDuration(duration);
    }

    protected abstract void addDismissAnimation(View[] views);

    protected abstract void addShowAnimation(View[] views);

    public enum Direction {HIDE, SHOW}
}
