/*
 * Drives an app tile with a title row, a main icon, a home icon, a corner edge icon and a shared
 * delete and move badge, all found under a parent view. The Poster constructor finds the
 * foreground and background layers, then initViews finds the title, icon and badge views that
 * later calls update. Icon setters place the icon by setting the gravity of its RelativeLayout,
 * and they keep the bitmap so getAppIconBmp and getHomeAppIconBmp can return it. Only the resource
 * overload of setBackground loads an image; the file-based and foreground image calls do nothing
 * here.
 */
package com.garveren.mylauncher3.view.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.utils.GlideApp;
import com.garveren.mylauncher3.view.IBlockView;
import com.youth.banner.Banner;

import java.io.File;

public class NormalAppPoster extends Poster {
    protected static final String TAG = "NormalAppPoster";
    private TextView mTitle;
    private View mTitleLayout;
    private RelativeLayout mImageViewLayout;
    private ImageView mIcon;
    private RelativeLayout mEdgeIconLayout;
    private ImageView mEdgeIconBackground, mEdgeIcon;
    private View mDelIconLayout;
    private ImageView mDelIconImg;
    private ImageView mMoveIconImg;
    private int mMeasureWidth, mMeasureHeight;
    private int mAppIconResId;
    private Bitmap mAppIconBmp;
    private Bitmap mHomeAppIconBmp;
    private ImageView mHomeIcon;

    /**
     * Set only by the three-argument constructor; this private field is separate from Poster's, so
     * getBackgroundColor still returns Poster's value, which is white unless setBackroundColor is
     * called.
     */
    private int mBackgroundColor = Color.WHITE;
    private android.graphics.drawable.Drawable drawable;

    public NormalAppPoster(Context context, View parent) {
        super(context, parent);
        initViews(parent);
    }

    public NormalAppPoster(Context context, View parent, int background_color) {
        super(context, parent);
        mBackgroundColor = background_color;
        initViews(parent);
    }

    public NormalAppPoster(Context context, View parent, boolean showEdgeIcon, int edgeIconId) {
        super(context, parent);
        initViews(parent);
    }

    @Override
    public int runUpdate(Handler handler) {
        return -1;
    }

    @Override
    public Bitmap getAppIconBmp() {
        return mAppIconBmp;
    }

    @Override
    public Bitmap getHomeAppIconBmp() {
        return mHomeAppIconBmp;
    }

    @Override
    public void setTitle(String text, IBlockView.TitleDirection direction) {

        // A null direction throws NullPointerException here; other enum values fall back to
        // centred text.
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
        // Unlike AliAppPoster, visibility is left alone; initViews made the row visible, and after
        // that only showTitle changes it.
        mTitleStr = text;
        mTitle.setText(text);
    }


    @Override
    public String getTitle() {
        return mTitleStr;
    }

    @Override
    public void setTitleTextViewSize(float size) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
    }

    @Override
    public void showTitle(boolean isShow) {
        if (isShow) {
            mTitleLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the row from layout, so the tile's other children can shift into its
            // space.
            mTitleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDeleteIcon(boolean isShow) {
        // The delete and move badges share one layout and are exclusive: showing one hides the
        // other image. Hiding either hides the shared layout, so showMoveIcon(true) followed by
        // showDeleteIcon(false) also hides the move badge.
        if (isShow) {
            mDelIconLayout.setVisibility(View.VISIBLE);
            mDelIconImg.setVisibility(View.VISIBLE);
            mMoveIconImg.setVisibility(View.INVISIBLE);
        } else {
            mDelIconLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showMoveIcon(boolean isShow) {
        if (isShow) {
            mDelIconLayout.setVisibility(View.VISIBLE);
            mDelIconImg.setVisibility(View.INVISIBLE);
            mMoveIconImg.setVisibility(View.VISIBLE);
        } else {
            mDelIconLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setAppIconResource(int resId, IBlockView.AppIconDirection direction) {
        Log.d(TAG, "setAppIconResource: ");
        // The switch places the icon through the gravity of its container; a null direction throws
        // NullPointerException.
        switch (direction) {
            case LEFT:
                mImageViewLayout.setGravity(Gravity.LEFT);
                break;
            case CENTER:
                mImageViewLayout.setGravity(Gravity.CENTER);
                break;
            case RIGHT:
                mImageViewLayout.setGravity(Gravity.RIGHT);
                break;
            default:
                mImageViewLayout.setGravity(Gravity.CENTER);
                break;
        }
        // The resource is decoded separately for getAppIconBmp while the ImageView loads it by id.
        // decodeResource returns null for a resource that is not a bitmap, such as vector XML,
        // which leaves getAppIconBmp null while the icon still shows.
        mAppIconBmp = BitmapFactory.decodeResource(mContext.getResources(), resId);
        mIcon.setImageResource(resId);
    }

    @Override
    public void setAppIconBitmap(Bitmap bm, IBlockView.AppIconDirection direction) {
        switch (direction) {
            case LEFT:
                mImageViewLayout.setGravity(Gravity.LEFT);
                break;
            case CENTER:
                mImageViewLayout.setGravity(Gravity.CENTER);
                break;
            case RIGHT:
                mImageViewLayout.setGravity(Gravity.RIGHT);
                break;
            default:
                mImageViewLayout.setGravity(Gravity.CENTER);
                break;
        }
        // Only the reference is kept, so getAppIconBmp returns the same Bitmap object the caller
        // passed in.
        mAppIconBmp = bm;
        mIcon.setImageBitmap(bm);
    }

    @Override
    public void setHomeAppIconBitmap(Bitmap bm, IBlockView.AppIconDirection direction) {
        // Direction is ignored; the bitmap is kept for getHomeAppIconBmp and shown in the home
        // icon view.
        mHomeAppIconBmp = bm;
        mHomeIcon.setImageBitmap(bm);
    }

    @Override
    public Banner getBanner() {
        return null;
    }

    @Override
    public void setForegroundAlpha(int alpha) {

    }

    @Override
    public void setForegroundVisibility(boolean foregroundVisibility) {

    }

    @Override
    public void setForeground(File file) {

    }

    /**
     * 使用背景资源Id设置背景图
     */
    public void setBackground(int resourceID) {
        foreground.setVisibility(View.INVISIBLE);
        background.setVisibility(View.VISIBLE);
        // Memory and disk caches are skipped and priority is immediate, so each call decodes the
        // resource again; the foreground layer is hidden first so only the background shows.
        GlideApp.with(mContext).load(resourceID).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).priority(Priority.IMMEDIATE).into(background);
    }

    public void setBackground(File file) {

    }

    @Override
    public void setImageAlpha(float alpha) {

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
        // Both views must sit in a RelativeLayout, since their layout params are cast to
        // RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams icon_lp = (RelativeLayout.LayoutParams) mEdgeIcon.getLayoutParams();
        RelativeLayout.LayoutParams bg_lp = (RelativeLayout.LayoutParams) mEdgeIconBackground.getLayoutParams();
        // Each corner sets the container gravity and two parent-alignment rules on both views.
        // Rules are only added, so a later call for another corner keeps the earlier rules;
        // LEFT_TOP followed by RIGHT_BOTTOM leaves all four alignments set. Other directions leave
        // gravity and rules unchanged but still apply both images.
        switch (direction) {
            case LEFT_TOP:
                mEdgeIconLayout.setGravity(Gravity.LEFT | Gravity.TOP);
                icon_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                icon_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                bg_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                bg_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case RIGHT_TOP:
                mEdgeIconLayout.setGravity(Gravity.RIGHT | Gravity.TOP);
                icon_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                icon_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                bg_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                bg_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case LEFT_BOTTOM:
                mEdgeIconLayout.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                icon_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                icon_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                bg_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bg_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case RIGHT_BOTTOM:
                mEdgeIconLayout.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                icon_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                icon_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                bg_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bg_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            default:
                break;
        }

        // The params are assigned back after being changed in place, which requests a new layout
        // so the added rules are applied.
        mEdgeIconBackground.setLayoutParams(bg_lp);
        mEdgeIconBackground.setImageResource(background);
        mEdgeIcon.setLayoutParams(icon_lp);
        mEdgeIcon.setImageResource(icon);
    }

    @Override
    public void onShowFoucs(boolean isShow) {
    }

    private void initViews(View parent) {
        // Resolves the focus drawable from the parent's resources. The lookups below need the
        // parent to contain normal_app_title_layout, normal_app_imageview_layout and
        // normal_app_delete_icon_layout; otherwise a NullPointerException follows.
        drawable = parent.getResources().getDrawable(R.drawable.focus);
        mTitleLayout = parent.findViewById(R.id.normal_app_title_layout);
        mTitle = (TextView) mTitleLayout.findViewById(R.id.app_title);
        // The title starts visible, so text from setTitle shows without a showTitle call.
        mTitleLayout.setVisibility(View.VISIBLE);
        mImageViewLayout = (RelativeLayout) parent.findViewById(R.id.normal_app_imageview_layout);
        mIcon = (ImageView) mImageViewLayout.findViewById(R.id.normal_app_imageView);
        mDelIconLayout = parent.findViewById(R.id.normal_app_delete_icon_layout);
        mDelIconImg = (ImageView) mDelIconLayout.findViewById(R.id.imageview_delete);
        mMoveIconImg = (ImageView) mDelIconLayout.findViewById(R.id.imageview_move);

    }
}
