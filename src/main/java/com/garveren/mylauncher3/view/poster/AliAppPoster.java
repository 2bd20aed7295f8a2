/*
 * Drives a poster tile made of two stacked image layers and a title row found in a parent view.
 * The Poster constructor finds the foreground and background ImageViews, then initViews finds the
 * title views. setForeground and the setBackground overloads load images through Glide and show
 * one layer while hiding the other, and setImageAlpha and setForegroundAlpha fade the current
 * layer. The title text is cached in mTitleStr so showTitle can hide the row when the text is
 * empty. Icon, edge icon, focus and banner calls do nothing here.
 */
package com.garveren.mylauncher3.view.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.utils.GlideApp;
import com.garveren.mylauncher3.view.IBlockView;
import com.youth.banner.Banner;

import java.io.File;

public class AliAppPoster extends Poster {

    private static final String TAG = "AliAppPoster";
    private Banner mBanner;
    private TextView mTitle;
    private View mTitleLayout;
    /**
     * This field shadows Poster.mContext. Every constructor assigns it, and every
     * Glide load below reads this field.
     */
    private Context mContext;

    public AliAppPoster(Context context, View parent, int background_color) {
        super(context, parent);
        initViews(parent);
        mContext = context;
    }

    public AliAppPoster(Context context, View parent) {
        super(context, parent);
        initViews(parent);
        mContext = context;
    }

    public AliAppPoster(Context context, View parent, boolean showEdgeIcon, int edgeIconId) {
        super(context, parent);
        initViews(parent);
        mContext = context;
    }

    @Override
    public int runUpdate(Handler handler) {
        return -1;
    }

    @Override
    public Bitmap getAppIconBmp() {
        return null;
    }

    @Override
    public Bitmap getHomeAppIconBmp() {
        return null;
    }

    @Override
    public void setTitle(String text, IBlockView.TitleDirection direction) {
        // A null direction makes this switch throw NullPointerException; any enum value other than
        // the three listed falls back to centred text.
        switch (direction) {
            case LEFT:
                mTitle.setGravity(Gravity.LEFT);
                break;
            case CENTER:
                mTitle.setGravity(Gravity.CENTER);
                break;
            case RIGHT:
                mTitle.setGravity(Gravity.RIGHT);
                break;
            default:
                mTitle.setGravity(Gravity.CENTER);
                break;
        }
        mTitleStr = text;
        // The row is shown even for empty text, whereas showTitle(true) would hide it; for example
        // setTitle("", CENTER) leaves an empty visible row until showTitle is called.
        mTitleLayout.setVisibility(View.VISIBLE);
        mTitle.setText(text);
    }

    @Override
    public String getTitle() {
        return mTitleStr;
    }

    @Override
    public void setTitleTextViewSize(float size) {
        // Size is in dp, so 14 gives 14 density-independent pixels and ignores the user's font
        // scale.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
    }

    @Override
    public void showTitle(boolean isShow) {
        if (mTitleLayout == null) {
            return;
        }
        // Showing needs a non-empty cached title; INVISIBLE, not GONE, keeps the row's space in
        // the layout.
        if (isShow && mTitleStr != null && !mTitleStr.equals("")) {
            mTitleLayout.setVisibility(View.VISIBLE);
        } else {
            mTitleLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setHomeAppIconBitmap(Bitmap bm, IBlockView.AppIconDirection direction) {
    }

    @Override
    public void showDeleteIcon(boolean isShow) {
    }

    @Override
    public void showMoveIcon(boolean isShow) {
    }

    @Override
    public Banner getBanner() {
        return null;
    }

    @Override
    public void setForegroundAlpha(int alpha) {
        Log.d(TAG, "setForegroundAlpha: alpha" + alpha);
        // ImageView.setAlpha(int) sets image alpha on a 0 to 255 scale, unlike setImageAlpha,
        // which sets view alpha from 0 to 1.
        foreground.setAlpha(alpha);
    }

    @Override
    public void setForegroundVisibility(boolean foregroundVisibility) {
        foreground.setVisibility(foregroundVisibility==true?View.VISIBLE:View.INVISIBLE);
    }

    @Override
    public void setForeground(File file) {
        background.setVisibility(View.INVISIBLE);
        // The load is asynchronous with default caching, and the foreground is shown at once, so
        // it can appear empty until the file finishes loading.
        GlideApp.with(mContext).load(file).into(foreground);
        foreground.setVisibility(View.VISIBLE);
    }

    /**
     * 使用背景资源Id设置背景图
     */
    public void setBackground(int resourceID) {
        foreground.setVisibility(View.INVISIBLE);
        background.setVisibility(View.VISIBLE);
        // Memory and disk caches are skipped, so each call decodes the resource again; the image
        // becomes the ImageView's content.
        GlideApp.with(mContext).load(resourceID).skipMemoryCache(true).
        diskCacheStrategy(DiskCacheStrategy.NONE).
        priority(Priority.IMMEDIATE).into(background);
    }

    public void setBackground(File file) {
        foreground.setVisibility(View.INVISIBLE);
        background.setVisibility(View.VISIBLE);
        // The image goes into a SimpleTarget and is set as the view's background drawable, not its
        // content, so any content image from setBackground(int) still draws over it.
        GlideApp.with(mContext).load(file).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).
        priority(Priority.IMMEDIATE).into(new SimpleTarget<Drawable>(){
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                Log.d(TAG, "onResourceReady: use dowmload image file");
                background.setBackgroundDrawable(resource);
            }
        });
    }

    @Override
    public void setImageAlpha(float alpha) {
        Log.d(TAG, "setImageAlpha: alpha=" + alpha);
        // Only layers that are visible now are faded; a hidden layer keeps its old alpha, so after
        // setImageAlpha(0.5f) and a later switch of layers, the newly shown layer appears at
        // whatever alpha it had before.
        if(foreground.getVisibility()==View.VISIBLE) {
            foreground.setAlpha(alpha);
        }
        if(background.getVisibility()==View.VISIBLE) {
            background.setAlpha(alpha);
        }
    }

    /**
     * Needs the parent to contain ali_app_title_layout holding app_title; if that layout is
     * absent, the second lookup throws NullPointerException.
     */
    private void initViews(View parent) {
        parent.getResources();
        mTitleLayout = parent.findViewById(R.id.ali_app_title_layout);
        mTitle = (TextView) mTitleLayout.findViewById(R.id.app_title);
    }

    @Override
    public void setImage(int res) {

    }

    /**
     * 设定框选状态，各个页面适配时需重写此方法
     */
    @Override
    public void onCursorFocusOn() {
    }

    @Override
    public void onCursorFocusDisappear() {
    }

    @Override
    public void setEdgeIcon(Bitmap icon, IBlockView.EdgeIconDirection direction) {
    }

    @Override
    public void setEdgeIcon(Bitmap background, Bitmap icon, IBlockView.EdgeIconDirection direction) {
    }

    @Override
    public void setEdgeIconResource(int background, int icon, IBlockView.EdgeIconDirection direction) {
    }

    @Override
    public void onShowFoucs(boolean isShow) {
    }

    @Override
    public void setAppIconResource(int resId, IBlockView.AppIconDirection direction) {
    }

    @Override
    public void setAppIconBitmap(Bitmap bm, IBlockView.AppIconDirection direction) {
    }

}
