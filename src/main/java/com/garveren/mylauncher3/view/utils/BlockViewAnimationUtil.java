/*
 * Supplies scale animations for block views and an app list container in two forms. View
 * Animations are returned for the caller to start, while property Animators are built and started
 * at once on the given view. The Animation forms pivot at the view's centre, and the Animator
 * forms use the view's own pivot, which is its centre by default. Small variants scale by 1.1 and
 * big ones by 1.2, and one shared instance comes from getInstance.
 */
package com.garveren.mylauncher3.view.utils;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 大块布局View及其容器动画锅
 */
public class BlockViewAnimationUtil {
    private AnimatorSet rotateAnimator;

    private BlockViewAnimationUtil() {
    }

    /**
     * Holder idiom: the instance is created when the holder class is first loaded, which the JVM
     * does once, even under concurrent calls.
     */
    public static BlockViewAnimationUtil getInstance() {
        return BlockViewAnimationUtilHolder.INSTANCE;
    }

    public Animation getShrinkAppRecycleViewAnimation() {
        ScaleAnimation shrinkAppRecycleViewAnimation;
        // Arguments are fromX, toX, fromY, toY, then the pivot as fractions of the view itself;
        // 0.5, 0.5 is the centre. AccelerateInterpolator(1f) squares the time fraction: at 75 ms
        // of 150, progress is 0.25, so the scale is 1.2 - 0.2 × 0.25 = 1.15.
        shrinkAppRecycleViewAnimation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        shrinkAppRecycleViewAnimation.setInterpolator(new AccelerateInterpolator(1f));
        shrinkAppRecycleViewAnimation.setDuration(150);
        shrinkAppRecycleViewAnimation.setFillAfter(true);
        return shrinkAppRecycleViewAnimation;
    }

    /**
     * Same as the app list shrink but starting from 1.1, for block views.
     */
    public Animation getShrinkBlockViewAnimation() {
        ScaleAnimation scaleAnimation;
        scaleAnimation = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new AccelerateInterpolator(1f));
        scaleAnimation.setDuration(150);
        scaleAnimation.setFillAfter(true);
        return scaleAnimation;
    }

    public Animation getScaleUpAppRecycleViewAnimation() {
        ScaleAnimation scaleAnimation;
        scaleAnimation = new ScaleAnimation(1f, 1.2f, 1.0f, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new AccelerateInterpolator(1f));
        scaleAnimation.setDuration(150);
        // fillAfter keeps the view drawn at 1.2 after 150 ms, until another animation such as the
        // shrink, which starts from 1.2, replaces it. Only the drawing changes, not the view's
        // scale properties.
        scaleAnimation.setFillAfter(true);
        return scaleAnimation;
    }

    /**
     * The listener is attached before the animation is returned, so the caller hears its start and
     * end once it is run on a view.
     */
    public Animation getScaleUpBlockViewAnimation(Animation.AnimationListener animationListener) {
        ScaleAnimation scaleAnimation;
        scaleAnimation = new ScaleAnimation(1f, 1.1f, 1.0f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new AccelerateInterpolator(1f));
        scaleAnimation.setDuration(150);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(animationListener);
        return scaleAnimation;
    }

    /**
     * Starts at once with no duration set, so the Animator default length applies. It changes the
     * view's real scaleX and scaleY, which stay at the end value. The start is always 1.0, so a
     * view that is already scaled jumps back first.
     */
    public void getScaleUpBlockViewAnimator(boolean isBigScale, View targetView) {
        PropertyValuesHolder scaleX;
        PropertyValuesHolder scaleY;
        ObjectAnimator animator;
        AnimatorSet animatorSet;
        float scaleUpRatio = 1.1f;
        if (isBigScale) {
            scaleUpRatio = 1.2f;
        }
        scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, scaleUpRatio);
        scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, scaleUpRatio);
        animator = ObjectAnimator.ofPropertyValuesHolder(targetView, scaleX, scaleY);

        animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.start();
    }

    /**
     * Same as the two-argument form, with the listener added before the set starts so
     * onAnimationStart is received.
     */
    public void getScaleUpBlockViewAnimator(boolean isBigScale, View targetView, AnimatorListenerAdapter animatorListenerAdapter) {
        PropertyValuesHolder scaleX;
        PropertyValuesHolder scaleY;
        ObjectAnimator animator;
        AnimatorSet animatorSet;
        float scaleUpRatio = 1.1f;
        if (isBigScale) {
            scaleUpRatio = 1.2f;
        }
        scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, scaleUpRatio);
        scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, scaleUpRatio);
        animator = ObjectAnimator.ofPropertyValuesHolder(targetView, scaleX, scaleY);

        animatorSet = new AnimatorSet();
        animatorSet.addListener(animatorListenerAdapter);
        animatorSet.play(animator);
        animatorSet.start();
    }

    /**
     * Reverses the scale-up, going from 1.1 (or 1.2 when isBigShrink) back to 1.0. Use the same
     * flag as the scale-up, or the view jumps at the start.
     */
    public void getShrinkBlockViewAnimator(boolean isBigShrink, View targetView) {
        PropertyValuesHolder scaleX;
        PropertyValuesHolder scaleY;
        ObjectAnimator animator;
        AnimatorSet animatorSet;
        float shrinkRatio = 1.1f;
        if (isBigShrink) {
            shrinkRatio = 1.2f;
        }
        scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, shrinkRatio, 1.0f);
        scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, shrinkRatio, 1.0f);
        animator = ObjectAnimator.ofPropertyValuesHolder(targetView, scaleX, scaleY);

        animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.start();
    }

    private static class BlockViewAnimationUtilHolder {
        private static final BlockViewAnimationUtil INSTANCE = new BlockViewAnimationUtil();
    }

}
