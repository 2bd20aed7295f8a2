/*
 * Base for tile posters: it keeps the context and parent view, looks up the foreground and
 * background image layers that subclasses draw into, and stores title and background settings.
 * Background colour, resource id and BitmapDrawable are plain stored values, and setting them does
 * not touch any view. Lifecycle, focus, animation, measuring and bitmap-queue methods are empty
 * defaults for subclasses to override, while the title, icon, image and badge methods are
 * abstract.
 */
package com.garveren.mylauncher3.view.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.view.IBlockView;
import com.youth.banner.Banner;

import java.io.File;

public abstract class Poster {

    /**
     * Starts as an empty string, so getTitle in the shown subclasses returns "" rather than null
     * before setTitle is called.
     */
    public String mTitleStr = "";
    public String mHomeTitleStr;
    protected Context mContext;
    private int mBackgroundColor = Color.WHITE;
    /**
     * Stays -1 until setBackgroundResourceId is called.
     */
    private int mBackgroundResourceId = -1;
    private BitmapDrawable mBackgroundBitmapDrawable = null;
    private View mParentView;
    protected ImageView foreground;
    protected ImageView background;

    /**
     * Runs before any subclass field initialiser or initViews, so foreground and background are
     * ready when the subclass constructors continue. Both are null if the parent lacks the two
     * poster ids, and subclass methods that touch them then throw NullPointerException.
     */
    public Poster(Context context, View parent) {
        mContext = context;
        mParentView = parent;
        this.foreground = (ImageView) parent.findViewById(R.id.iv_poster_foreground);
        this.background = (ImageView) parent.findViewById(R.id.iv_poster_background);
    }

    public View getParentView() {
        return mParentView;
    }

    /**
     * Only stores the colour; no view is repainted.
     */
    public void setBackroundColor(int color) {
        mBackgroundColor = color;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundResourceId(int id) {
        mBackgroundResourceId = id;
    }

    public int getBackgroundResourceId() {
        return mBackgroundResourceId;
    }

    /**
     * Only the reference is stored and later returned; no view is updated.
     */
    public void setBackgroundBitmapDrawable(BitmapDrawable d) {
        mBackgroundBitmapDrawable = d;
    }

    public BitmapDrawable getBackgroundBitmapDrawable() {
        return mBackgroundBitmapDrawable;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {

    }

    /**
     * 设定框选状态，各个页面适配时需重写此方法
     */
    public void onCursorFocusOn() {
    }

    /**
     * 设定框选状态，各个页面适配时需重写此方法
     */
    public void onCursorFocusDisappear() {
    }

    public void onShowFoucs(boolean isShow) {
    }


    /**
     * Abstract, though both shown subclasses return null.
     */
    public abstract Banner getBanner();

    /**
     * Null by default; NormalAppPoster overrides it to return the last icon set, and AliAppPoster
     * keeps null.
     */
    public Bitmap getAppIconBmp() {
        return null;
    }

    public Bitmap getHomeAppIconBmp() {
        return null;
    }

    public abstract void setAppIconResource(int resId, IBlockView.AppIconDirection direction);

    public abstract void setAppIconBitmap(Bitmap bm, IBlockView.AppIconDirection direction);

    public abstract void setHomeAppIconBitmap(Bitmap bm, IBlockView.AppIconDirection direction);

    public abstract int runUpdate(Handler handler);

    /**
     * 设定图片
     */
    public abstract void setImage(int res);

    /**
     * 设定标题
     *
     * @param text 设定的标题字符串
     * @param dir  设定的标题方向
     */
    public abstract void setTitle(String text, IBlockView.TitleDirection dir);

    public abstract void setForegroundAlpha(int alpha);

    public abstract void setForegroundVisibility(boolean visibility);

    public abstract void setForeground(File file);

    public abstract void setBackground(int resourceID);

    public abstract void setBackground(File file);

    public abstract void setImageAlpha(float alpha);

    /**
     * 获取标题内容
     *
     * @return 标题内容
     */
    public abstract String getTitle();

    /**
     * 设置标题字体大小
     */
    public abstract void setTitleTextViewSize(float size);

    /**
     * 设置标题可见性
     */
    public abstract void showTitle(boolean Isshow);

    /**
     * 设定角标 图片获取统一由上层传入<code>Bitmap</code>格式对象完成
     */
    public abstract void setEdgeIcon(Bitmap icon, IBlockView.EdgeIconDirection direction);

    /**
     * 设定背景和角标 图片获取统一由上层传入<code>Bitmap</code>格式对象完成
     */
    public abstract void setEdgeIcon(Bitmap background, Bitmap icon, IBlockView.EdgeIconDirection direction);

    /**
     * 设定角标 由传入图片资源ID完成
     */
    public abstract void setEdgeIconResource(int background, int icon, IBlockView.EdgeIconDirection direction);

    /**
     * The queue methods are no-ops here, so a subclass that does not override them silently
     * ignores added and removed bitmaps.
     */
    public void addBitmapToQueue(Bitmap bmp) {

    }

    public void addBitmapToQueue(int resId) {

    }

    public void addBitmapToQueue(final String url) {

    }

    public void removeAllBitmap() {

    }

    public void removeBitmapFromQueue(Bitmap bmp) {

    }

    public void removeBitmapFromQueue(int resId) {

    }

    public void removeBitmapFromQueue(String url) {

    }

    /**
     * 显示删除图标
     */
    public abstract void showDeleteIcon(boolean isShow);

    /**
     * 显示移动图标
     */
    public abstract void showMoveIcon(boolean isShow);

    public void onMeasureView(final int widthMeasureSpec, final int heightMeasureSpec) {

    }
}
