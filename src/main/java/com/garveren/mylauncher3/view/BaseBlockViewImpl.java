/*
 * Launcher tile built on FrameLayout that passes almost every display call to an attached Poster,
 * whose parent view it adds as a child. Each delegating method does nothing, or returns an empty
 * result, while no poster is set. The tile itself handles only the focus outline and updateView.
 * The outline is drawn in onDraw from a flag that drawWhiteOutline sets. updateView picks a
 * foreground image file for a sort index.
 */
package com.garveren.mylauncher3.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.garveren.mylauncher3.business.DataManager;
import com.garveren.mylauncher3.utils.ImageFileUtil;
import com.garveren.mylauncher3.view.poster.NormalAppPoster;
import com.garveren.mylauncher3.view.poster.Poster;

import java.io.File;

public class BaseBlockViewImpl extends IBlockView {
    /**
     * Only width and height are set by addInScreen; x and y stay 0.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        int x;
        int y;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private static final String TAG = "BaseBlockViewImpl";
    private static final boolean DEBUG = true;

    /**
     * White fill paint shared by the four outline strips in onDraw.
     */
    Paint mPaint = new Paint();
    private Poster mPoster;
    /**
     * Changed only through setViewUpdated; updateView does not touch it.
     */
    private boolean isViewUpdated = false;

    /**
     * The poster is optional; with null, every delegate stays a no-op until setPoster is called.
     */
    public BaseBlockViewImpl(Context context, Handler handler, Poster poster) {
        super(context);
        if (poster != null) {
            setPoster(poster);
        }
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setImageAlpha(float alpha) {
        if (mPoster != null) {
            mPoster.setImageAlpha(alpha);
        }
    }
    
    public void setForegroundAlpha(int alpha) {
    	if (mPoster != null) {
            mPoster.setForegroundAlpha(alpha);
        }
    }

    public boolean isViewUpdated() {
        return isViewUpdated;
    }

    public void setViewUpdated(boolean b) {
        this.isViewUpdated = b;
    }

    /**
     * The mode string comes from the clean-version flag in DataManager. A sort-specific image is
     * tried first and the default image file second. If both are null the tile is left unchanged.
     */
    public void updateView(int sortIndex) {

        Log.d(TAG, "updateView: sortIndex=" + sortIndex);
        String mode;
        boolean isCleanVersion = DataManager.getInstance().is_CleanVersion();
        if (isCleanVersion) {
            mode = "clean_version";
        } else {
            mode = "normal_version";
        }
        File pic = ImageFileUtil.getNextImageFile(sortIndex, mode, false);
        if (pic == null) {
            pic = ImageFileUtil.getNextDefaultImageFile(sortIndex, mode, false);
        }
        if (pic != null) {
            // The title is hidden only when an image was found.
            showTitle(false);
            setForeground(pic);
        }
    }

    public void setForeground(File file) {
        if (mPoster != null) {
            mPoster.setForeground(file);
        }
    }

    public void setBackground(File file) {
        if (mPoster != null) {
            mPoster.setBackground(file);
        }
    }

    @Override
    public void setAppIconResource(int resId, AppIconDirection direction) {
        if (mPoster != null) {
            mPoster.setAppIconResource(resId, direction);
        }
    }

    @Override
    public void setAppIconBitmap(Bitmap bm, AppIconDirection direction) {
        if (mPoster != null) {
            mPoster.setAppIconBitmap(bm, direction);
        }
    }

    public void setHomeAppIconBitmap(Bitmap bm, AppIconDirection direction) {
        if (mPoster != null) {
            mPoster.setHomeAppIconBitmap(bm, direction);
        }
    }

    @Override
    public void setTitle(String text, TitleDirection direction) {
        if (mPoster != null) {
            mPoster.setTitle(text, direction);
        }
    }

    @Override
    public void showTitle(boolean isShow) {
        if (mPoster != null) {
            mPoster.showTitle(isShow);
        }
    }

    /**
     * Calls the same poster method as showTitle, so both behave the same.
     */
    public void showTitleWithoutLine(boolean isShow) {
        if (mPoster != null) {
            mPoster.showTitle(isShow);
        }
    }

    @Override
    public void showDeleteIcon(boolean isShow) {
        if (mPoster != null) {
            mPoster.showDeleteIcon(isShow);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void openEffects(boolean isOpen, int sleepIntervalTime) {
    }

    /**
     * Written by drawWhiteOutline and read in onDraw; volatile makes a write from any thread
     * visible to the drawing thread.
     */
    private volatile boolean mDrawOutline = false;

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is four 2.5-pixel strips inside the padding: for a 100 by 60 view without
        // padding, the top strip spans y 0 to 2.5 and the bottom strip y 57.5 to 60.
        if (mDrawOutline) {
            float left = getPaddingLeft();
            float right = getWidth() - getPaddingRight();
            float top = getPaddingTop();
            float bottom = getHeight() - getPaddingBottom();

            final float outlineWidth = 2.5f;
            // 选中后的白色边框
            canvas.drawRect(left, top, right, top + outlineWidth, mPaint);
            canvas.drawRect(left, top, left + outlineWidth, bottom, mPaint);
            canvas.drawRect(left, bottom - outlineWidth, right, bottom, mPaint);
            canvas.drawRect(right - outlineWidth, top, right, bottom, mPaint);
        }
        // Child views, the poster among them, are drawn after onDraw, so they paint over any part
        // of the outline they cover.
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The poster gets the same measure specs after the frame has measured itself and its
        // children.
        if (mPoster != null) {
            mPoster.onMeasureView(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Removes every child, including views from addInScreen, but keeps mPoster, so the delegates
     * still forward to the detached poster.
     */
    public void removePoster() {
        removeAllViews();
    }

    public Poster getPoster() {
        return mPoster;
    }

    /**
     * poster must be non-null. A second call adds the new poster's view without removing the old
     * one.
     */
    public void setPoster(Poster poster) {
        mPoster = poster;
        addView(poster.getParentView());
    }

    public void addInScreen(View child, int width, int height) {
        LayoutParams lp = new LayoutParams(width, height);
        addView(child, lp);
    }

    @Override
    public void setBackgroundColorId(int color) {
        // The int is passed straight to setBackgroundColor as a color value, not a resource id.
        setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResourceId(int resId) {
        // Only a NormalAppPoster receives the resource; for any other poster, or none, the frame's
        // own background is set.
        if (mPoster instanceof NormalAppPoster) {
            mPoster.setBackgroundResourceId(resId);
        } else {
            setBackgroundResource(resId);
        }
    }

    public void setBackground(int resId) {
        if (mPoster != null) {
            mPoster.setBackground(resId);
        }
    }

    @Override
    public void setBackgroundBitmapDrawable(BitmapDrawable d) {
        // not supported
    }

    @Override
    public void setEdgeIcon(Bitmap icon, EdgeIconDirection direction) {
        if (mPoster != null) {
            mPoster.setEdgeIcon(icon, direction);
        }
    }

    @Override
    public void setEdgeIcon(Bitmap background, Bitmap icon, EdgeIconDirection direction) {
        if (mPoster != null) {
            mPoster.setEdgeIcon(background, icon, direction);
        }
    }

    @Override
    public void addBitmapToQueue(Bitmap bmp) {
        if (mPoster != null) {
            mPoster.addBitmapToQueue(bmp);
        }
    }

    public void removeAllBitmap() {
        if (mPoster != null) {
            mPoster.removeAllBitmap();
        }
    }

    @Override
    public void removeBitmapFromQueue(Bitmap bmp) {
        if (mPoster != null) {
            mPoster.removeBitmapFromQueue(bmp);
        }
    }

    @Override
    public void onCursorFocusOn() {
        if (mPoster != null) {
            mPoster.onCursorFocusOn();
        }
    }

    @Override
    public void onCursorFocusDisappear() {
        if (mPoster != null) {
            mPoster.onCursorFocusDisappear();
        }
    }

    @Override
    public void showMoveIcon(boolean isShow) {
        if (mPoster != null) {
            mPoster.showMoveIcon(isShow);
        }
    }

    @Override
    public String getTitle() {
        if (mPoster != null) {
            return mPoster.getTitle();
        }
        // Empty string, not null, when no poster is attached.
        return "";
    }

    @Override
    public Bitmap getAppIconBmp() {
        if (mPoster != null) {
            return mPoster.getAppIconBmp();
        } else {
            return null;
        }
    }

    @Override
    public void setEdgeIconResource(int background, int icon, EdgeIconDirection direction) {
        if (mPoster != null) {
            mPoster.setEdgeIconResource(background, icon, direction);
        }
    }

    @Override
    public void drawWhiteOutline(boolean isShow) {
        mDrawOutline = isShow;
        // invalidate schedules onDraw so the outline change shows.
        invalidate();
    }

    @Override
    public void showFoucs(boolean isShow) {
        // Without a poster the outline is not changed either; drawWhiteOutline alone toggles it
        // regardless of the poster.
        if (mPoster != null) {
            mPoster.onShowFoucs(isShow);
            drawWhiteOutline(isShow);
        }
    }
}
