/*
 * Drives one app tile on the main page. It finds its child views in the given layout, preloads the
 * unfocused and focused shadows, the light and the border through Glide, and hands the root layout
 * to BasePoster. Setters then load the icon, background and foreground images and set the title,
 * progress and focus look; most image setters skip loading once mEvent is ON_DESTROY. Background
 * and foreground share the tile, so call order matters: setting a background hides the foreground
 * until a foreground setter shows it again. The ad hooks only log, since this tile carries no
 * advertising.
 */
package com.garveren.mylauncher3.view.poster;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.model.adv.Attributes;

import java.io.File;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class MainPageAppsPoster extends BasePoster {

    private static final String TAG = "MainPageAppsPoster";

    private ConstraintLayout cl_content_view;

    TextView tv_main_page_poster_title;

    ImageView iv_main_page_poster_icon;
    ImageView iv_main_page_poster_background;
    ImageView iv_main_page_poster_foreground;

    /*获得焦点时的背景阴影*/
    ImageView iv_main_page_apps_poster_background_shadow_focused;
    /*失去焦点时的背景阴影*/
    ImageView iv_main_page_poster_background_shadow;

    //高亮的边框
    ImageView iv_main_page_poster_border;

    //应用单元的ProgressBar
    MaterialProgressBar mNumberProgressBar;
    private AnimatorSet lightAnimatorSet;

    /**
     * Holds the last non-empty title passed to setTitle; getTitle reads the view instead.
     */
    private String mTitleString;

    public MainPageAppsPoster(Context context, View view) {
        super(context, view);
        initView(view);
    }

    private void initView(View view) {

        cl_content_view = view.findViewById(R.id.cl_content_view);
        tv_main_page_poster_title = view.findViewById(R.id.tv_main_page_poster_title);
        iv_main_page_poster_icon = view.findViewById(R.id.iv_main_page_poster_icon);
        iv_main_page_poster_background = view.findViewById(R.id.iv_main_page_poster_background);
        iv_main_page_poster_foreground = view.findViewById(R.id.iv_main_page_poster_foreground);
        iv_main_page_poster_background_shadow = view.findViewById(R.id.iv_main_page_poster_background_shadow);
        // Both shadow images are loaded up front, so onFucusChange only has to toggle their
        // visibility.
        Glide.with(mContext).load(R.drawable.bg_shadow_main_page_block_unfocus).into(iv_main_page_poster_background_shadow);

        iv_main_page_apps_poster_background_shadow_focused = view.findViewById(R.id.iv_main_page_apps_poster_background_shadow_focused);
        Glide.with(mContext).load(R.drawable.shadow_block_square).into(iv_main_page_apps_poster_background_shadow_focused);

        mNumberProgressBar = view.findViewById(R.id.number_progress_bar_main_page_apps_block);

        mLightView = view.findViewById(R.id.iv_main_page_poster_light);

        Glide.with(mContext).load(R.drawable.transparent_white_light).into(mLightView);

        iv_main_page_poster_border = view.findViewById(R.id.iv_main_page_poster_border);

        Glide.with(mContext).load(R.drawable.corner_block_boder_view).into(iv_main_page_poster_border);

        mSpotLight = view.findViewById(R.id.iv_spot_light);

        // Passes the root layout to BasePoster once all child views have been found.
        setContentView(cl_content_view);

    }


    @Override
    public void setProgrss(int progrss) {
        // Any value of 100 or more counts as finished and hides the bar, e.g. 100 or 120; below
        // that, e.g. 42, the bar is shown at 42.
        if (progrss >= 100) {
            mNumberProgressBar.setVisibility(View.INVISIBLE);
        } else {
            mNumberProgressBar.setVisibility(View.VISIBLE);
            mNumberProgressBar.setProgress(progrss);
        }
    }


    @Override
    public void setIconBitmap(Bitmap iconBitmap) {
        // Loading is skipped once mEvent is ON_DESTROY, and the icon then keeps its current image.
        if (mEvent != Lifecycle.Event.ON_DESTROY) {
            Glide.with(mContext).load(iconBitmap).into(iv_main_page_poster_icon);
        }
    }

    @Override
    public ImageView getIconView() {
        return iv_main_page_poster_icon;
    }

    /**
     * 焦点变化
     *
     * @param isFocused
     */
    @Override
    public void onFucusChange(boolean isFocused) {

        // Focus shows the border and the focused shadow and hides the plain shadow; losing focus
        // does the reverse.
        iv_main_page_poster_border.setVisibility(isFocused ? View.VISIBLE : View.INVISIBLE);
        iv_main_page_apps_poster_background_shadow_focused.setVisibility(isFocused ? View.VISIBLE : View.INVISIBLE);
        iv_main_page_poster_background_shadow.setVisibility(!isFocused ? View.VISIBLE : View.INVISIBLE);

        // Only losing focus touches the light, switching it off; gaining focus does not turn it on
        // here.
        if (!isFocused) {
            showLight(false);
        }
    }

    @Override
    public void setForeground(File file) {
        // The view is made visible even when the load below is then skipped after ON_DESTROY.
        iv_main_page_poster_foreground.setVisibility(View.VISIBLE);

        if (mEvent != Lifecycle.Event.ON_DESTROY) {
            // Skipping both the memory cache and the disk cache makes Glide reread the file on
            // each call, so a file replaced at the same path shows its new content.
            Glide.with(mContext).load(file).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_main_page_poster_foreground);
        }
    }


    @Override
    public void setForegroundResourceId(int foregroundResourceId) {
        iv_main_page_poster_foreground.setVisibility(View.VISIBLE);
        if (mEvent != Lifecycle.Event.ON_DESTROY) {
            Glide.with(mContext).load(foregroundResourceId).into(iv_main_page_poster_foreground);
        }
    }

    @Override
    public void setForegroundVisiblity(boolean isVisiblity) {
        iv_main_page_poster_foreground.setVisibility(isVisiblity ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setBackground(File file) {
        iv_main_page_poster_background.setVisibility(View.VISIBLE);
        // Showing a background hides the foreground, so callers that want both must set the
        // foreground afterwards.
        iv_main_page_poster_foreground.setVisibility(View.INVISIBLE);
        if (mEvent != Lifecycle.Event.ON_DESTROY) {
            Glide.with(mContext).load(file).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(iv_main_page_poster_background);
        }
    }

    @Override
    public void setFocusedShadowView(int shadowViewResourceId) {
        if (mEvent != Lifecycle.Event.ON_DESTROY) {
            // The fixed signature becomes part of Glide's cache key, so images cached for the same
            // resource id under a different key are not reused.
            Glide.with(mContext)
                    .load(shadowViewResourceId)
                    .signature(new ObjectKey("2087H616_UBOX9_NEUTRAL"))
                    .into(iv_main_page_apps_poster_background_shadow_focused);
        }
    }


    @Override
    public ImageView getBorderView() {
        return iv_main_page_poster_border;
    }

    @Override
    public void setAdBannerData(Attributes mAdAttribute) {

        // This tile has no ad slot, so ad data is only logged and then dropped.
        Log.w(TAG, "setAdBannerData: 此坑位无广告功能");
    }


    @Override
    public void setBackgroundResourceId(int drawable) {
        iv_main_page_poster_background.setVisibility(View.VISIBLE);
        iv_main_page_poster_foreground.setVisibility(View.INVISIBLE);
        if (mEvent != Lifecycle.Event.ON_DESTROY) {
            // Like setBackground, this hides the foreground; centerCrop fills the tile and crops
            // any overflow, and the same fixed signature keys the cache.
            Glide.with(mContext).load(drawable).centerCrop().signature(new ObjectKey("2087H616_UBOX9_NEUTRAL")).into(iv_main_page_poster_background);
        }
    }

    @Override
    public String getTitle() {
        // Reads the label from the view rather than mTitleString, and casts the returned
        // CharSequence to String.
        return (String) tv_main_page_poster_title.getText();
    }

    @Override
    public void setIconResourceId(int resourceId) {
        // Loads the resource straight into the icon view with no lifecycle check.
        Glide.with(mContext).load(resourceId).into(iv_main_page_poster_icon);
    }


    @Override
    public void initAD() {
        Log.e(TAG, "initAD: no ad on apps block");
    }

    /**
     * 设置并显示居中的标题，空标题不处理
     *
     * @param title
     */
    @Override
    public void setTitle(String title) {
        // Null or empty titles return early, leaving the current text, its visibility and
        // mTitleString unchanged.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        this.mTitleString = title;
        tv_main_page_poster_title.setVisibility(View.VISIBLE);
        tv_main_page_poster_title.setText(title);
        tv_main_page_poster_title.setGravity(Gravity.CENTER);
    }

    @Override
    public void setTitle(String title, int textSizePx) {

        // The size is in pixels and is applied before setTitle's empty check, so it changes even
        // when the title is empty and the text stays the same.
        tv_main_page_poster_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        setTitle(title);
    }

    /**
     * 显示或隐藏标题
     *
     * @param isShow
     */
    @Override
    public void showTitle(boolean isShow) {
        // INVISIBLE rather than GONE, so the label keeps its space in the layout.
        tv_main_page_poster_title.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setTitleWithColor(String text, int color) {
        // The colour is applied even when the text is empty and setTitle then ignores it.
        tv_main_page_poster_title.setTextColor(color);
        setTitle(text);
    }
}
