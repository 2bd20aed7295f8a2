/*
 * Plays a two-stage animation on a view: the first animation is loaded and started, and its end
 * callback loads and starts the second, so the stages run back to back. The instance keeps no
 * state, and each animation is loaded from the application context on every call.
 */
package com.garveren.mylauncher3.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.garveren.mylauncher3.BaseApplication;
import com.garveren.mylauncher3.R;

public class AnimationUtil {
    private AnimationUtil() {
    }

    public static AnimationUtil getInstance() {
        return AnimationUtilHolder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE on the first getInstance call, and class initialization makes that
     * creation thread-safe.
     */
    private static class AnimationUtilHolder {
        private static final AnimationUtil INSTANCE = new AnimationUtil();
    }

    /**
     * isRotate selects the pair of rotate resources; otherwise the fixed default pair is played.
     */
    public void startSystemBoostAnimation(View view, boolean isRotate) {
        if (isRotate) {
            startSystemBoostAnimation(view, R.anim.anim_system_boost_rotate_0, R.anim.anim_system_boost_rotate_1);
        } else {
            startSystemBoostAnimation(view);
        }
    }

    /**
     * first and second are animation resource ids; second is loaded only when first reaches its
     * end callback.
     */
    public void startSystemBoostAnimation(View view, int first, int second) {
        Animation animation0 = AnimationUtils.loadAnimation(BaseApplication.getInstance(), first);
        animation0.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Loaded inside the callback, so each run gets a fresh Animation object for the
                // second stage.
                Animation animation1 = AnimationUtils.loadAnimation(BaseApplication.getInstance(), second);
                view.startAnimation(animation1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation0);
    }

    /**
     * Same two-stage sequence as the three-argument overload, with a fixed pair of non-rotating
     * resources.
     */
    public void startSystemBoostAnimation(View view) {
        Animation animation0 = AnimationUtils.loadAnimation(BaseApplication.getInstance(), R.anim.anim_system_boost_0);
        animation0.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation animation1 = AnimationUtils.loadAnimation(BaseApplication.getInstance(), R.anim.anim_system_boost_1);
                view.startAnimation(animation1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation0);
    }
}
