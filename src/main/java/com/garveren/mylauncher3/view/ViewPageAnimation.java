/*
 * Provides the page animations through one lazily created shared instance. shakeAnimation swings a
 * view back and forth between two rotations that restart each other. The other methods return
 * scale or translate animations that run for 200ms and keep their end state through setFillAfter.
 * Callers start the returned animations themselves.
 */
package com.garveren.mylauncher3.view;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import com.garveren.mylauncher3.animation.TranslateWithScaleAnimation;

public class ViewPageAnimation {

    /**
     * Duration in milliseconds for every scale and move animation here. The shake uses
     * ANIMATION_DURATION instead.
     */
    private final  long  _animationTime  = 200;

    private static  ViewPageAnimation uniqueInstance = null;


    /**
     * Length in milliseconds of each half swing of the shake.
     */
    private static final int ANIMATION_DURATION = 80;
    private static final float DEGREE_0 = 1.8f;
    private static final float DEGREE_1 = -2.0f;
    private static final float DEGREE_2 = 2.0f;
    private static final float DEGREE_3 = -1.5f;
    private static final float DEGREE_4 = 1.5f;

    float mDensity = 1.0f;
    private int mCount = 0;

    private ViewPageAnimation() {
    }

    public void shakeAnimation(final View v) {
        // The call count picks one of five amplitudes, so views shaken one after another start out
        // of step. For example, the third call has mCount 2 and swings ±2.0 degrees. Once mCount
        // wraps past Integer.MAX_VALUE, the remainder can be negative and falls to the final
        // branch.
        final int c = mCount % 5;
        final float rotate;
        if (c == 0) {
            rotate = DEGREE_0;
        } else if (c == 1) {
            rotate = DEGREE_1;
        } else if (c == 2) {
            rotate = DEGREE_2;
        } else if (c == 3) {
            rotate = DEGREE_3;
        } else {
            rotate = DEGREE_4;
        }
        mCount++;
        // The pivot is the view's centre in pixels, read when the call is made. A view not yet
        // laid out has size 0 and pivots at its top-left corner.
        final RotateAnimation mra = new RotateAnimation(rotate, -rotate, v.getWidth() / 2, v.getHeight() / 2);
        final RotateAnimation mrb = new RotateAnimation(-rotate, rotate, v.getWidth() / 2, v.getHeight() / 2);
        mra.setDuration(ANIMATION_DURATION);
        mrb.setDuration(ANIMATION_DURATION);
        mra.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each end listener resets its own animation and starts the other one, so the two
                // swings alternate with no stop condition of their own.
                mra.reset();
                v.startAnimation(mrb);
            }
        });
        mrb.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mrb.reset();
                v.startAnimation(mra);
            }
        });
        v.startAnimation(mra);
    }

    /**
     * The instance is created on the first call and shared by every later call.
     */
    public static  ViewPageAnimation getInstance()
    {
        if (null == uniqueInstance) {
            uniqueInstance = new ViewPageAnimation();
        }

        return uniqueInstance;
    }


    public Animation getOriginSizeAnimation() {
        // A 1.0-to-1.0 scale changes nothing visible. Because it replaces any running animation
        // and fills after, it returns a view left enlarged by an earlier fill-after scale to its
        // normal size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,
                1.0f, 1.0f, 1.0f);
        scaleAnimation.setDuration(_animationTime);
        scaleAnimation.setFillAfter(true);
        return scaleAnimation;
    }


    public Animation getBigToOriginSizeAnimation(float cenX, float cenY) {
        // Shrinks from 1.15x back to 1.0x about (cenX, cenY), the reverse of
        // createBlockSizeAnimation called with 1.15.
        MyScaleAnimation scaleAnimation = new MyScaleAnimation(1.15f,
                1.0f, 1.15f, 1.0f, cenX, cenY);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setDuration(_animationTime);
        return scaleAnimation;
    }

    public Animation createBlockSizeAnimation(float scaleSize, float cenX, float cenY) {

        // Grows from the current 1.0x to `scaleSize`. For example, 1.15 enlarges a 200px block to
        // 230px and holds it there through setFillAfter.
        MyScaleAnimation scaleAnimationSize = new MyScaleAnimation(1.0f, scaleSize, 1.0f,
                scaleSize, cenX, cenY);

        scaleAnimationSize.setDuration(_animationTime);
        scaleAnimationSize.setFillAfter(true);

        return scaleAnimationSize;
    }

    Animation getScaleFocusAnimation(float toX, float toY, float cenX, float cenY) {

        // This six-argument ScaleAnimation pivots at the given point, in pixels from the view's left and top edges.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,
                toX, 1.0f, toY, cenX, cenY);

        scaleAnimation.setFillAfter(true);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setDuration(_animationTime);
        return scaleAnimation;
    }

    Animation getMoveFocusAnimation(int fromX, int toX, int fromY, int toY) {
        // ABSOLUTE means the from and to values are pixel offsets from the view's laid-out
        // position.
        TranslateWithScaleAnimation mTransAnimation = new TranslateWithScaleAnimation(Animation.ABSOLUTE, fromX,
                Animation.ABSOLUTE, toX, Animation.ABSOLUTE, fromY, Animation.ABSOLUTE, toY);
        mTransAnimation.setFillAfter(true);
        mTransAnimation.setDuration(_animationTime);
        mTransAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        return mTransAnimation;
    }


}
