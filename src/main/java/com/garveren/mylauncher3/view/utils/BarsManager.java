/*
 * Slides a launcher screen's top bar, bottom bar and edit-mode panel on and off screen, using
 * views it looks up once by id from the host activity's window. Each public animation method
 * builds a new AnimatorSet only when its previous set of the same kind is not running, so a call
 * made mid-slide is dropped rather than queued. The listeners keep the displayed flags and the
 * shared in-animation flag current. The host activity must implement IBars, whose callbacks run
 * when the edit panel finishes hiding. Focus on the panel's content is requested and cleared
 * separately and remembered, so hiding can hand focus back to the host.
 */
package com.garveren.mylauncher3.view.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.utils.DisplayUtil;

/**
 * TopBar、BottomBar、EditModeView动画管理器
 */
public class BarsManager {
    /**
     * All three durations go to AnimatorSet.setDuration, which sets the length of every child
     * animator, so each slide runs 500 ms even though its eased animator was built with 250 ms.
     */
    private static final int topBarAnimationDuration = 500;
    private static final int bottomAnimationDuration = 500;
    private static final int editModeAnimationDuration = 500;

    private static final String TAG = "BarsManager";
    LinearLayout cl_bottom_bar;
    LinearLayout cl_top_bar;
    View edit_mode_view;

    /**
     * The host activity, called through IBars only when the edit panel finishes hiding.
     */
    private IBars mIBars;
    /**
     * One flag is shared by every bar animation. Top, bottom and dismiss animations each set it on
     * start and clear it on end once no other bar animation is running, under toolBarAnimationLock.
     */
    private boolean isToolBarInAnimation = false;
    private boolean isEditModeInAnimation = false;
    /**
     * Set by requestEditModeFocus and clearEditModeFocus; read when the edit panel finishes hiding
     * to decide whether focus goes back to the host.
     */
    private boolean isEditModeViewFocus = false;
    /**
     * 标识TopBar是否展示
     */
    private boolean isTopBarDisplayed = false;
    /**
     * 标识BottomBar是否展示
     */
    private boolean isBottomBarDisplayed = false;
    /**
     * 标识editModeView是否展示
     */
    private boolean isEditModeViewDisplaying = false;
    /**
     * 获取当前ToolBar动画状态锁，防止动画随意乱
     */
    private final Object toolBarAnimationLock = new Object();
    /**
     * 获取当前editModeView动画状态锁，防止动画随意乱
     */
    public final Object editModeAnimationLock = new Object();
    /**
     * Each of these sets is replaced by a new one on every accepted call. The reference is kept so
     * the next call can check isRunning and isOtherToolBarSetRunning can see it.
     */
    private AnimatorSet mDismissAllBarsSet;
    /**
     * 全部ToolBar的动画
     */
    private AnimatorSet mTopToolBarSet;
    private AnimatorSet mBottomToolBarSet;
    private AnimatorSet mEditModeViewSet;

    public BarsManager(Activity mActivity) {
        // Throws ClassCastException unless the activity implements IBars.
        mIBars = (IBars) mActivity;

        // Views are searched from the decor view, so the content view must already be set when
        // this runs. An id that is not found leaves its field null, and the first animation that
        // uses it throws.
        View view = mActivity.getWindow().getDecorView();
        cl_bottom_bar = view.findViewById(R.id.cl_bottom_bar);
        cl_top_bar = view.findViewById(R.id.cl_top_bar);
        edit_mode_view = view.findViewById(R.id.edit_mode_view);
    }

    public boolean isEditModeViewFocus() {
        return isEditModeViewFocus;
    }

    public void setEditModeViewFocus(boolean editModeViewFocus) {
        isEditModeViewFocus = editModeViewFocus;
    }

    public boolean isTopBarDisplayed() {
        return isTopBarDisplayed;
    }

    public boolean isBottomBarDisplayed() {
        return isBottomBarDisplayed;
    }

    public boolean isEditModeViewDisplaying() {
        return isEditModeViewDisplaying;
    }

    public boolean isToolBarInAnimation() {
        synchronized (toolBarAnimationLock) {
            return isToolBarInAnimation;
        }
    }

    /**
     * True when either of the other two bar sets exists, is not the one passed in, and is still
     * running. An ending set uses this so the shared flag stays true while, for example, the
     * bottom slide finishes after the top one.
     */
    private boolean isOtherToolBarSetRunning(Animator self) {
        return (mDismissAllBarsSet != null && mDismissAllBarsSet != self && mDismissAllBarsSet.isRunning())
                || (mTopToolBarSet != null && mTopToolBarSet != self && mTopToolBarSet.isRunning())
                || (mBottomToolBarSet != null && mBottomToolBarSet != self && mBottomToolBarSet.isRunning());
    }

    /**
     * 顶部、底部栏隐藏动画：移除屏幕
     */
    public void dismissAllBars() {
        Log.d(TAG, "dismissAllBars: ");
        // A call made while a dismiss is running does nothing. A running top or bottom slide does
        // not block it, and both then animate the same translationY.
        if (mDismissAllBarsSet == null || !mDismissAllBarsSet.isRunning()) {
            mDismissAllBarsSet = new AnimatorSet();
            // Top target is -(top + height): top 40 and height 120 give -160, which leaves the
            // bar's bottom edge at y 0, just above the screen. Bottom target is bottom + height:
            // bottom 1080 and height 120 give 1200.
            mDismissAllBarsSet.playTogether(Glider.glide(Skill.QuintEaseInOut, 1000, ObjectAnimator.ofFloat(cl_top_bar, "translationY", -(cl_top_bar.getTop() + cl_top_bar.getHeight()))),
                    Glider.glide(Skill.CubicEaseInOut, 1000, ObjectAnimator.ofFloat(cl_bottom_bar, "translationY", cl_bottom_bar.getBottom() + cl_bottom_bar.getHeight())));
            mDismissAllBarsSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Made visible first so a hidden bar still draws while it slides from its
                    // current position. The bar stays VISIBLE once it is off screen.
                    cl_top_bar.setVisibility(View.VISIBLE);
                    cl_bottom_bar.setVisibility(View.VISIBLE);
                    synchronized (toolBarAnimationLock) {
                        isToolBarInAnimation = true;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    isTopBarDisplayed = isBottomBarDisplayed = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    synchronized (toolBarAnimationLock) {
                        // Both displayed flags become false only here at the end, so during a
                        // dismiss the getters still report the earlier state.
                        isToolBarInAnimation = isOtherToolBarSetRunning(animation);
                        isTopBarDisplayed = isBottomBarDisplayed = false;
                    }
                }
            });
            // Same 1000 ms as the eased animators, so the set does not change their length.
            mDismissAllBarsSet.setDuration(1000);
            mDismissAllBarsSet.start();
        }
    }

    /**
     * 编辑模式，EditmodeView动画(显示、隐藏)
     *
     * @param isDisplay boolean：true-显示，false-隐藏
     */
    public void toggleEditModeView(final boolean isDisplay) {
        // Only the running state gates this, so asking to show a panel that is already shown
        // replays the slide from below the screen.
        if (mEditModeViewSet == null || !mEditModeViewSet.isRunning()) {
            mEditModeViewSet = new AnimatorSet();
            if (isDisplay) {
                // Start and end Y are explicit. The shown Y is bottom - height, which is the
                // laid-out top, and the hidden Y is screen height plus view height. For a 1080 px
                // screen and a 300 px panel with bottom 1080, showing moves Y from 1380 to 780.
                mEditModeViewSet.play(Glider.glide(Skill.CubicEaseInOut, 250, ObjectAnimator.ofFloat(edit_mode_view, View.Y, DisplayUtil.getInstance().getScreenHeight() + edit_mode_view.getHeight(), edit_mode_view.getBottom() - edit_mode_view.getHeight())));
            } else {
                // Hiding uses the same pair reversed, so it always starts from the shown position,
                // wherever the panel was.
                mEditModeViewSet.play(Glider.glide(Skill.CubicEaseInOut, 250, ObjectAnimator.ofFloat(edit_mode_view, View.Y, edit_mode_view.getBottom() - edit_mode_view.getHeight(), DisplayUtil.getInstance().getScreenHeight() + edit_mode_view.getHeight())));
            }
            mEditModeViewSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    isEditModeViewDisplaying = !isDisplay;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    synchronized (editModeAnimationLock) {
                        // VISIBLE is set for both directions. After a hide the panel stays
                        // VISIBLE, below the screen.
                        edit_mode_view.setVisibility(View.VISIBLE);
                        isEditModeInAnimation = true;
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    synchronized (editModeAnimationLock) {
                        // The displaying flag changes only at the end, so requestEditModeFocus
                        // refuses focus during the show slide.
                        isEditModeViewDisplaying = isDisplay;
                        if (!isEditModeViewDisplaying) {
                            // After a hide the host stops every view animation. If the panel held
                            // focus, focus leaves it and the host sets the focused block view
                            // again.
                            mIBars.cancelAllViewsAnimation();
                            if (isEditModeViewFocus) {
                                edit_mode_view.clearFocus();
                                Log.d(TAG, "onAnimationEnd: ");
                                mIBars.initCurrentBlockFocusView();
                            }
                        }
                        isEditModeInAnimation = false;
                    }
                }
            });
            // Overrides the 250 ms given to Glider, so the panel slides for 500 ms.
            mEditModeViewSet.setDuration(editModeAnimationDuration);
            mEditModeViewSet.start();
        }
    }

    /**
     * 顶部，TopBar动画(显示、隐藏)
     *
     * @param isShow boolean：true-显示，false-隐藏
     */
    public void showTopBar(final boolean isShow) {
        // Unlike dismissAllBars, the displayed flag takes the target value at once, so
        // isTopBarDisplayed reports the intended state during the slide.
        if (mTopToolBarSet == null || !mTopToolBarSet.isRunning()) {
            isTopBarDisplayed = isShow;
            mTopToolBarSet = new AnimatorSet();
            if (isShow) {
                // Show goes from -(top + height) to 0 and hide goes the other way. Both start from
                // a fixed value, so a bar already in place jumps to the start first. With top 0
                // and height 120, the hidden offset is -120.
                mTopToolBarSet.play(Glider.glide(Skill.CubicEaseInOut, 250, ObjectAnimator.ofFloat(cl_top_bar, "translationY", -(cl_top_bar.getTop() + cl_top_bar.getHeight()), 0)));
            } else {
                mTopToolBarSet.play(Glider.glide(Skill.CubicEaseInOut, 250, ObjectAnimator.ofFloat(cl_top_bar, "translationY", 0, -(cl_top_bar.getTop() + cl_top_bar.getHeight()))));
            }
            mTopToolBarSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // VISIBLE is set when hiding as well, so the bar is drawn while it leaves. It
                    // is not reset afterwards.
                    cl_top_bar.setVisibility(View.VISIBLE);
                    synchronized (toolBarAnimationLock) {
                        isToolBarInAnimation = true;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    isTopBarDisplayed = !isShow;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    synchronized (toolBarAnimationLock) {
                        // The shared flag is cleared only if neither the bottom slide nor a
                        // dismiss is still running.
                        isToolBarInAnimation = isOtherToolBarSetRunning(animation);
                        isTopBarDisplayed = isShow;
                    }
                }
            });
            mTopToolBarSet.setDuration(topBarAnimationDuration);
            mTopToolBarSet.start();
        }
    }

    /**
     * 底部，BottomBar动画(显示、隐藏)
     *
     * @param isShow boolean：true-显示，false-隐藏
     */
    public void showBottomBar(final boolean isShow) {
        if (mBottomToolBarSet == null || !mBottomToolBarSet.isRunning()) {
            // As in showTopBar, the flag takes the target value before the slide starts.
            isBottomBarDisplayed = isShow;
            mBottomToolBarSet = new AnimatorSet();
            if (isShow) {
                // Hidden offset is top + height: top 960 and height 120 give 1080. dismissAllBars
                // uses bottom + height instead, so the same bar gives 1200 there.
                mBottomToolBarSet.play(Glider.glide(Skill.CubicEaseInOut, 250, ObjectAnimator.ofFloat(cl_bottom_bar, "translationY", cl_bottom_bar.getTop() + cl_bottom_bar.getHeight(), 0)));
            } else {
                mBottomToolBarSet.play(Glider.glide(Skill.CubicEaseInOut, 250, ObjectAnimator.ofFloat(cl_bottom_bar, "translationY", 0, cl_bottom_bar.getTop() + cl_bottom_bar.getHeight())));
            }
            mBottomToolBarSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    cl_bottom_bar.setVisibility(View.VISIBLE);
                    synchronized (toolBarAnimationLock) {
                        isToolBarInAnimation = true;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    isBottomBarDisplayed = !isShow;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    synchronized (toolBarAnimationLock) {
                        // Same rule as the top bar: the shared flag stays set while the top slide
                        // or a dismiss runs.
                        isToolBarInAnimation = isOtherToolBarSetRunning(animation);
                        isBottomBarDisplayed = isShow;
                    }
                }
            });
            mBottomToolBarSet.setDuration(bottomAnimationDuration);
            mBottomToolBarSet.start();
        }
    }

    /**
     * Implemented by the activity passed to the constructor. On each hide end,
     * cancelAllViewsAnimation is called first, then initCurrentBlockFocusView only when the panel
     * held focus.
     */
    public interface IBars {
        void cancelAllViewsAnimation();

        void initCurrentBlockFocusView();
    }

    /**
     * 进入编辑模式是默认的焦点
     */
    public void requestEditModeFocus() {
        //1.判断 EditModeView是否展示
        if (!isEditModeViewDisplaying()) {
            Log.i(TAG, "enterEditMode:is't edit mode ");
            return;
        } else {
            // The content layout is looked up inside the panel on every call. The flag is set to
            // true whatever requestFocus returns, including when the view cannot take focus.
            ConstraintLayout cl_edit_mode_content = edit_mode_view.findViewById(R.id.cl_edit_mode_content);
            cl_edit_mode_content.requestFocus();
            setEditModeViewFocus(true);
        }
    }

    public void clearEditModeFocus() {
        // Runs whether or not the panel is displayed, and the flag is cleared even if the content
        // never had focus.
        ConstraintLayout cl_edit_mode_content = edit_mode_view.findViewById(R.id.cl_edit_mode_content);
        cl_edit_mode_content.clearFocus();
        setEditModeViewFocus(false);
    }

}
