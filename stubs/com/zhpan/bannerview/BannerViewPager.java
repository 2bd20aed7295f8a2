/*
 * Stand-in for com.zhpan.bannerview's BannerViewPager (not served here): a FrameLayout around an
 * androidx ViewPager2 that does the paging. It adds the timed page turns (interval, auto play,
 * endless loop), a page turn that takes the set scroll duration (a ViewPager2 fake drag), page
 * clicks and a row of indicator dots. Positions reported to callers are indexes into the data list.
 * Only the members the app calls.
 */
package com.zhpan.bannerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout {

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private final ViewPager2 mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseBannerAdapter<T> mAdapter;
    private ViewPager2.OnPageChangeCallback mPageChangeCallback;
    private OnPageClickListener mPageClickListener;
    private ValueAnimator mScrollAnimator;
    private boolean mAutoPlay;
    private boolean mCanLoop;
    private int mInterval = 3000;
    private int mScrollDuration;
    private int mIndicatorVisibility = VISIBLE;

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            turnPage();
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager2(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mPageChangeCallback != null && mAdapter != null) {
                    mPageChangeCallback.onPageScrolled(mAdapter.getRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                invalidate();
                // The next turn is timed from the page being shown.
                startLoop();
                if (mPageChangeCallback != null && mAdapter != null) {
                    mPageChangeCallback.onPageSelected(mAdapter.getRealPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mPageChangeCallback != null) {
                    mPageChangeCallback.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setIndicatorVisibility(int visibility) {
        mIndicatorVisibility = visibility;
        invalidate();
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
    }

    /** Milliseconds one page turn takes. */
    public void setScrollDuration(int scrollDuration) {
        mScrollDuration = scrollDuration;
    }

    /** Milliseconds a page stays before the next turn; read when the loop is (re)started. */
    public void setInterval(int interval) {
        mInterval = interval;
    }

    public void setUserInputEnabled(boolean enabled) {
        mViewPager.setUserInputEnabled(enabled);
    }

    public void setOffScreenPageLimit(int limit) {
        mViewPager.setOffscreenPageLimit(limit);
    }

    /** One callback at a time; null removes it. */
    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        mPageChangeCallback = callback;
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        mPageClickListener = listener;
        if (mAdapter != null) {
            mAdapter.mPageClickListener = listener;
        }
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        mAdapter = adapter;
        return this;
    }

    /** Builds the pages with the adapter and the settings given so far. */
    public void create() {
        mAdapter.mCanLoop = mCanLoop;
        mAdapter.mPageClickListener = mPageClickListener;
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(getStartItem(), false);
        startLoop();
    }

    public void refreshData(List<T> list) {
        stopLoop();
        mAdapter.setData(list);
        mViewPager.setCurrentItem(getStartItem(), false);
        invalidate();
        startLoop();
    }

    /** The shown page, as an index into the data list. */
    public int getCurrentItem() {
        return mAdapter == null ? 0 : mAdapter.getRealPosition(mViewPager.getCurrentItem());
    }

    public void startLoop() {
        mHandler.removeCallbacks(mLoopRunnable);
        if (mAutoPlay && mAdapter != null && mAdapter.mList.size() > 1) {
            mHandler.postDelayed(mLoopRunnable, mInterval);
        }
    }

    public void stopLoop() {
        mHandler.removeCallbacks(mLoopRunnable);
    }

    /** While looping, paging starts mid-way through the repeated list, on its first item. */
    private int getStartItem() {
        if (!mAdapter.isLooping()) {
            return 0;
        }
        return BaseBannerAdapter.LOOP_REPEAT / 2 * mAdapter.mList.size();
    }

    private void turnPage() {
        int size = mAdapter.mList.size();
        if (size < 2) {
            return;
        }
        if (mScrollAnimator != null && mScrollAnimator.isRunning()) {
            mScrollAnimator.end();
        }
        int next = mViewPager.getCurrentItem() + 1;
        if (next >= mAdapter.getItemCount()) {
            // End of the repeated list (looping) or of the list itself: back to the start.
            mViewPager.setCurrentItem(getStartItem() + next % size, !mAdapter.isLooping());
            return;
        }
        final int width = mViewPager.getWidth();
        if (width == 0 || mScrollDuration <= 0 || !mViewPager.beginFakeDrag()) {
            mViewPager.setCurrentItem(next, width > 0);
            return;
        }
        mScrollAnimator = ValueAnimator.ofInt(0, width);
        mScrollAnimator.setDuration(mScrollDuration);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private int mDragged;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                mViewPager.fakeDragBy(mDragged - value);
                mDragged = value;
            }
        });
        mScrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mViewPager.endFakeDrag();
            }
        });
        mScrollAnimator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int size = mAdapter == null ? 0 : mAdapter.mList.size();
        if (mIndicatorVisibility != VISIBLE || size < 2) {
            return;
        }
        float radius = 4 * getResources().getDisplayMetrics().density;
        float step = 4 * radius;
        float x = (getWidth() - (size - 1) * step) / 2;
        float y = getHeight() - 3 * radius;
        int selected = getCurrentItem();
        for (int i = 0; i < size; i++) {
            mIndicatorPaint.setColor(i == selected ? Color.WHITE : 0x66FFFFFF);
            canvas.drawCircle(x + i * step, y, radius, mIndicatorPaint);
        }
    }
}
