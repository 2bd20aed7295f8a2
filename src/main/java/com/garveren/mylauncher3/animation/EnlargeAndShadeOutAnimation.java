/*
 * A fixed show animation that grows a view fourfold around its centre while fading it from opaque
 * to transparent. It never takes the dismiss path and needs no views.
 */
package com.garveren.mylauncher3.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class EnlargeAndShadeOutAnimation extends BaseAnimationSet {

    public EnlargeAndShadeOutAnimation(int duration) {
        // The empty view array is enough because addShowAnimation never reads it.
        super(Direction.SHOW, duration, new View[0]);
    }

    @Override
    protected void addShowAnimation(View[] views) {
        // x,y scale
        ScaleAnimation mScaleAnimation = new ScaleAnimation(1f, 4f, 1f, 4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The pivot is half the view's own size on each axis, so it scales out from the centre: a
        // 100 px icon ends 400 px wide.
        addAnimation(mScaleAnimation);
        // alpha
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        addAnimation(alphaAnimation);
    }

    @Override
    protected void addDismissAnimation(View[] views) {

    }
}
