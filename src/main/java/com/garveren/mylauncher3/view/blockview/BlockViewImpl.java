/*
 * Wraps a BasePoster in a FrameLayout block: setPoster adds the poster's parent view as a child.
 * Except drawBorderLine and updateView, each AbstractBlockView method is forwarded to that poster,
 * and it does nothing (or returns null) while no poster is set. updateView has its own logic: it
 * chooses an image file for a screen order through SystemUtil and then calls this class's own
 * setForeground, setBackground and showTitle. The forwarding methods only take effect once a
 * poster is attached, which the poster constructor does up front.
 */
package com.garveren.mylauncher3.view.blockview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.garveren.mylauncher3.model.adv.Attributes;
import com.garveren.mylauncher3.utils.SystemUtil;
import com.garveren.mylauncher3.view.poster.BasePoster;

import java.io.File;

public class BlockViewImpl extends AbstractBlockView {

    private static final String TAG = "BlockViewImpl";
    private Rect mirrorViewRect;
    private Rect mRect;
    private BasePoster mPoster;
    /**
     * White stroke paint, 10 px wide from mStrokeWidth. Only the poster constructor configures it,
     * so the inflation constructor leaves it with Paint defaults.
     */
    Paint mPaint = new Paint();
    private boolean isDrawBorderLine = false;
    private int mStrokeWidth = 10;

    /**
     * Inflation constructor: no poster is attached, so every forwarding method stays a no-op until
     * setPoster is called.
     */
    public BlockViewImpl(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockViewImpl(Context context, BasePoster poster) {
        super(context);
        setPoster(poster);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public Rect getMirrorViewRect() {
        return mirrorViewRect;
    }

    public void setMirrorViewRect(Rect mirrorViewRect) {
        this.mirrorViewRect = mirrorViewRect;
    }

    public Rect getRect() {
        return mRect;
    }

    public void setRect(Rect rect) {
        this.mRect = rect;
    }

    @Override
    public void setProgress(int p) {
        if (mPoster != null) {
            mPoster.setProgrss(p);
        }
    }

    public BasePoster getPoster() {
        return mPoster;
    }

    /**
     * Adds the poster's parent view as a child on each call, so a second call adds another child
     * while the earlier one stays in the layout. A null poster throws a NullPointerException
     * because getParentView is called unconditionally.
     */
    public void setPoster(BasePoster mPoster) {
        this.mPoster = mPoster;
        this.addView(mPoster.getParentView());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void drawBorderLine(boolean has) {
        // Records whether a border should be drawn and invalidates the view so it redraws.
        isDrawBorderLine = has;
        invalidate();
    }

    @Override
    public void onFucusChange(boolean has) {
        if (mPoster != null) {
            mPoster.onFucusChange(has);
        }
    }

    /**
     * Returns the poster's content view, or null when no poster is attached, so callers must
     * handle null.
     */
    public View getContentView() {
        if (mPoster != null) {
            return mPoster.getContentView();
        }
        return null;
    }

    @Override
    public void setTitle(String title) {
        if (mPoster != null) {
            mPoster.setTitle(title);
        }
    }
    @Override
    public void setTitle(String title, int resId) {
        if (mPoster != null) {
            mPoster.setTitle(title, resId);
        }
    }
    /**
     * This method is not part of the abstract contract, so callers need a BlockViewImpl reference
     * to set a coloured title.
     */
    public void setTitleWithColor(String title, int color) {
        if (mPoster != null) {
            mPoster.setTitleWithColor(title, color);
        }
    }

    @Override
    public void showTitle(boolean has) {
        if (mPoster != null) {
            mPoster.showTitle(has);
        }
    }

    @Override
    public String getTitle() {

        if(mPoster != null) {
            return mPoster.getTitle();
        }

        return null;
    }

    @Override
    public void setAdBannerData(Attributes adBannerData) {
        if (mPoster != null) {
            mPoster.setAdBannerData(adBannerData);
        }
    }

    @Override
    public void setBackgroundResourceId(int res) {
        if (mPoster != null) {
            mPoster.setBackgroundResourceId(res);
        }
    }

    @Override
    public void setForegroundResourceId(int res) {
        if (mPoster != null) {
            mPoster.setForegroundResourceId(res);
        }
    }

    @Override
    public void setForeground(File file) {
        if (mPoster != null) {
            mPoster.setForeground(file);
        }
    }

    @Override
    public void setBackground(File file) {
        if (mPoster != null) {
            mPoster.setBackground(file);
        }

    }

    @Override
    public void initAD() {
        Log.d(TAG, "initAD: ");
        if (mPoster != null) {
            mPoster.initAD();
        }
    }

    @Override
    public void updateView(int screenorder) {
        // The foreground takes priority. The false-flag lookup tries getNextImageFile, then
        // getNextDefaultImageFile, and if that file exists the title is hidden and the image is
        // set as the foreground. Only when no foreground file exists does it repeat the same
        // two-step lookup with the true flag for a background, which it sets before showing the
        // title. If neither lookup yields an existing file, the view is left unchanged.
        Log.d(TAG, "updateView: "+screenorder);
        File fg = SystemUtil.getNextImageFile(screenorder, false);
        if (fg == null) {
            fg = SystemUtil.getNextDefaultImageFile(screenorder, false);
        }
        if (fg != null && fg.exists()) {
            Log.d(TAG, "updateView: fg.exists()");
            showTitle(false);
            setForeground(fg);
        } else {
            File defaultBg = SystemUtil.getNextImageFile(screenorder, true);
            if (defaultBg == null) {
                defaultBg = SystemUtil.getNextDefaultImageFile(screenorder, true);
            }
            if (defaultBg != null && defaultBg.exists()) {
                Log.d(TAG, "updateView: defaultBg.exists()");
                setBackground(defaultBg);
                showTitle(true);
            }
        }
    }

    @Override
    public void setFocusedShadowView(int res) {
        if (mPoster != null) {
            mPoster.setFocusedShadowView(res);
        }
    }

    @Override
    public void setIconBitmap(Bitmap bitmap) {
        if(mPoster != null) {
            mPoster.setIconBitmap(bitmap);
        }
    }

    @Override
    public void setIconResourceId(int res) {
        if(mPoster != null) {
            mPoster.setIconResourceId(res);
        }
    }

    @Override
    public Bitmap getIconBmp() {
        if(mPoster != null) {
            return mPoster.getIconBitmap();
        }
        return null;
    }

}
