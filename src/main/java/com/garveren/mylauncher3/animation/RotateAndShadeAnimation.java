/*
 * Shows a view by scaling it up from nothing around its centre while fading it in, or hides it by
 * fading it out alone. The set always lasts 1500 ms, whatever duration the caller passes. Both
 * paths read views[0], so the array needs at least one view.
 */
package com.garveren.mylauncher3.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class RotateAndShadeAnimation extends BaseAnimationSet{
    public RotateAndShadeAnimation(Direction direction, long duration, View[] views) {
        super(direction, 1500,views);

    }

    @Override
    protected void addShowAnimation(View[] views) {
        // x,y scale
        ScaleAnimation mScaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Scaling from 0 to 1 about a centre pivot makes the view grow outward from its middle to
        // full size.
        addAnimation(mScaleAnimation);

        float px = (views[0].getLeft() + views[0].getRight()) / 2;
        float py = views[0].getBottom() / 2;

        // alpha
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        // Both children share the set's timing, so the view reaches full size just as it becomes
        // opaque.
        addAnimation(alphaAnimation);
    }

    @Override
    protected void addDismissAnimation(View[] views) {
        float px = (views[0].getLeft() + views[0].getRight()) / 2;
        float py = views[0].getBottom() / 2;

        // alpha
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        // Dismiss only fades, so the view keeps its size while it disappears.
        addAnimation(alphaAnimation);
    }
}
