/*
 * Shared base for launcher tile posters that holds the context, parent and content views, and the
 * tile's data fields. When added to a Lifecycle as an observer, it records the latest lifecycle
 * event in mEvent. Subclasses bind their own child views and implement the abstract setters. The
 * two showLight overloads share lightAnimatorSet: a true call builds and starts a diagonal sweep
 * of mLightView, and a false call ends the current sweep, which hides the light through the
 * listener.
 */
package com.garveren.mylauncher3.view.poster;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.garveren.mylauncher3.model.adv.Attributes;

import java.io.File;

public abstract class BasePoster implements LifecycleObserver {
    private static final String TAG = "BasePoster";
    protected Context mContext;
    private View mParentView;
    private View mContentView;
    private int mTitleSize;
    private Bitmap mIconBitmap;
    private String mTitle;
    private int mBackgroundResourceId;
    /**
     * Set by onPageSelected and kept for subclasses to read.
     */
    protected int currentHomePageIndex;
    /**
     * Subclasses have to assign this while binding their views, or both showLight overloads log an
     * error and do nothing.
     */
    protected ImageView mLightView;
    /**
     * Holds the most recent event delivered by the lifecycle callbacks below, or null before the
     * first one arrives.
     */
    protected Lifecycle.Event mEvent;
    protected View mSpotLight;
    /**
     * Each showLight(true) replaces this reference, so a later showLight(false) can end only the
     * most recently built sweep.
     */
    private AnimatorSet lightAnimatorSet;

    /**
     * These callbacks run only after this object is added as an observer to a Lifecycle. Each one
     * records its event in mEvent and logs it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void create() {
        mEvent = Lifecycle.Event.ON_CREATE;
        Log.i(TAG, "create: ");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start() {
        mEvent = Lifecycle.Event.ON_START;
        Log.i(TAG, "start: ");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume() {
        Log.i(TAG, "resume: ");
        mEvent = Lifecycle.Event.ON_RESUME;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop() {
        mEvent = Lifecycle.Event.ON_STOP;
        Log.i(TAG, "stop: ");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause() {
        mEvent = Lifecycle.Event.ON_PAUSE;
        Log.i(TAG, "pause: ");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy() {
        mEvent = Lifecycle.Event.ON_DESTROY;
        Log.i(TAG, "destroy: ");
    }

    public void onPageSelected(int position) {
        currentHomePageIndex = position;
    }

    public View getContentView() {
        return mContentView;
    }

    public void setContentView(View contentView) {
        mContentView = contentView;
    }

    public Bitmap getIconBitmap() {
        return mIconBitmap;
    }

    /**
     * Subclasses may override this to draw the bitmap directly; this base version only stores it.
     */
    public void setIconBitmap(Bitmap iconBitmap) {
        mIconBitmap = iconBitmap;
    }

    public View getParentView() {
        return mParentView;
    }

    public void setParentView(View parentView) {
        mParentView = parentView;
    }

    /**
     * The constructor is package-private, so only subclasses in this package can create posters.
     */
    BasePoster(Context context, View parentView) {
        mContext = context;
        this.mParentView = parentView;
    }

    public void setBackgroundResourceId(int resourceId) {
        mBackgroundResourceId = resourceId;
    }

    public int getBackgroundResourceId() {
        return mBackgroundResourceId;
    }

    public abstract ImageView getIconView();

    public abstract void setIconResourceId(int iconResourceId);

    public abstract void onFucusChange(boolean hasFocused);

    public abstract void setForeground(File drawable);

    public abstract void setForegroundResourceId(int resourceId);

    public abstract void setForegroundVisiblity(boolean isVisible);

    public abstract void setBackground(File drawable);

    public abstract void setFocusedShadowView(int resourceId);

    public abstract ImageView getBorderView();

    public abstract void setProgrss(int progress);

    public abstract void setAdBannerData(Attributes data);

    public abstract String getTitle();

    public abstract void setTitle(String title);

    public abstract void setTitle(String title, int size);

    public abstract void showTitle(boolean isShow);

    public abstract void setTitleWithColor(String text, int color);

    /**
     * 初始化广告
     */
    public abstract void initAD();

    public String getADBlockUrl() {
        return "";
    }


    /**
     * The delayed form of the light sweep. A true call builds a fresh set that starts after delay
     * milliseconds, and a false call ends whatever set is current.
     */
    public void showLight(boolean isFocus, long delay) {
        if (mLightView == null) {
            Log.e(TAG, "showLight: light view is null return!");
            return;
        }
        if (isFocus) {

            // The sweep uses measured sizes, so the view must be laid out first; before that, both
            // ranges are 0 to 0. With a width of 200, X runs from -200 to 200, and Y does the same
            // with the height, so the light crosses diagonally.
            ObjectAnimator oa = ObjectAnimator.ofFloat(mLightView, View.X, -mLightView.getMeasuredWidth(), mLightView.getMeasuredWidth());
            ObjectAnimator ob = ObjectAnimator.ofFloat(mLightView, View.Y, -mLightView.getMeasuredHeight(), mLightView.getMeasuredHeight());
            lightAnimatorSet = new AnimatorSet();

            lightAnimatorSet.playTogether(oa, ob);
            // Both animators run in parallel for 1750 ms, so the sweep takes 1750 ms plus delay
            // from the start call.
            lightAnimatorSet.setDuration(1750);
            lightAnimatorSet.setStartDelay(delay);
            // The light is shown only while the sweep runs. End and cancel both hide it, so a
            // sweep stopped early does not leave it on screen.
            lightAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    mLightView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mLightView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    mLightView.setVisibility(View.VISIBLE);
                }
            });
            if (lightAnimatorSet != null && !lightAnimatorSet.isRunning()) {
                lightAnimatorSet.start();
            }
        } else {
            // isStarted() is already true while the start delay is still pending, so a call during
            // the delay also stops the sweep. end() jumps to the final values and fires
            // onAnimationEnd, which hides the light.
            if (lightAnimatorSet != null && lightAnimatorSet.isStarted()) {
                lightAnimatorSet.end();
            }
        }
    }

    /**
     * The same sweep as the delayed overload, but with no start delay, so it starts at once.
     */
    public void showLight(boolean isFocus) {
        if (mLightView == null) {
            Log.e(TAG, "showLight: light view is null return!");
            return;
        }
        if (isFocus) {

            ObjectAnimator oa = ObjectAnimator.ofFloat(mLightView, View.X, -mLightView.getMeasuredWidth(), mLightView.getMeasuredWidth());
            ObjectAnimator ob = ObjectAnimator.ofFloat(mLightView, View.Y, -mLightView.getMeasuredHeight(), mLightView.getMeasuredHeight());
            lightAnimatorSet = new AnimatorSet();

            lightAnimatorSet.playTogether(oa, ob);
            lightAnimatorSet.setDuration(1750);
            lightAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    mLightView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mLightView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    mLightView.setVisibility(View.VISIBLE);
                }
            });
            if (lightAnimatorSet != null && !lightAnimatorSet.isRunning()) {
                lightAnimatorSet.start();
            }
        } else {
            // Ending jumps both animators to their final values and fires onAnimationEnd, which
            // hides the light view.
            if (lightAnimatorSet != null && lightAnimatorSet.isRunning()) {
                lightAnimatorSet.end();
            }
        }
    }
}
