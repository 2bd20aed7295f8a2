/*
 * Binds one favorites tile layout and updates it through the BasePoster interface. The constructor
 * finds each child view by id, then reads the night theme flag. Setters load images into those
 * views with Glide and change their visibility. On focus loss it hides the focused shadow and
 * stops the BasePoster light sweep on mLightView, which initview assigns. Advertising calls only
 * log a warning, since the tile has no ad slot.
 */
package com.garveren.mylauncher3.view.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.model.adv.Attributes;
import com.garveren.mylauncher3.utils.SharePreferenceUtil;

import java.io.File;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 控制视图更新
 * 更新内容包含以下
 * 1.设置文本内容
 * 2.设置图片内容
 * 3.设置焦点状态
 * 4.设置焦点下的阴影view
 */
public class FavoriteItemPoster extends BasePoster {

    private static final String TAG = "APPsitemPoster";

    private TextView tv_app_item_poster_title;
    private RoundedImageView iv_app_item_poster_icon;
    private RoundedImageView iv_app_item_poster_background;
    private ImageView iv_app_item_poster_background_shadow;
    private ImageView iv_app_item_poster_background_shadow_focused;
    private ImageView iv_app_item_poster_foreground;
    private ImageView iv_app_item_poster_border;
    MaterialProgressBar mNumberProgressBar;
    private LabelView mLabelView;
    /**
     * Read once when the poster is built, so a theme change made later is not seen by this
     * instance.
     */
    private boolean isNightTheme;

    public FavoriteItemPoster(Context ctx, View parent) {
        super(ctx, parent);
        initview(parent);
        // The flag is read after the views are bound, and the shown code does not use it during
        // binding.
        isNightTheme = SharePreferenceUtil.isNightTheme();
    }

    private void initview(View parent) {
        tv_app_item_poster_title = parent.findViewById(R.id.tv_apps_item_poster_title);
        iv_app_item_poster_icon = parent.findViewById(R.id.iv_apps_item_poster_icon);
        iv_app_item_poster_background = parent.findViewById(R.id.iv_apps_item_poster_background);
        iv_app_item_poster_foreground = parent.findViewById(R.id.iv_apps_item_poster_foreground);
        iv_app_item_poster_background_shadow = parent.findViewById(R.id.iv_apps_item_poster_background_shadow);
        iv_app_item_poster_background_shadow_focused = parent.findViewById(R.id.iv_apps_item_poster_background_shadow_focused);
        mNumberProgressBar = parent.findViewById(R.id.number_progress_bar_apps_item_poster);
        mLightView = parent.findViewById(R.id.iv_apps_item_poster_light);
        iv_app_item_poster_border = parent.findViewById(R.id.iv_apps_item_poster_border);
        mLabelView = parent.findViewById(R.id.labelview_apps_item_poster);
    }

    public ImageView getIconView() {
        return iv_app_item_poster_icon;
    }

    @Override
    public void setIconBitmap(Bitmap iconBitmap) {
        // Glide loads the bitmap straight into the icon view without storing it in the base field.
        // Because loading is asynchronous, the icon can change after this call returns.
        Glide.with(mContext).load(iconBitmap).into(iv_app_item_poster_icon);
    }


    /**
     * 焦点状态改变时
     *
     * @param isFocused The current view has focus or not
     */
    public void onFucusChange(boolean isFocused) {
        // INVISIBLE keeps the shadow's layout space, so nearby views stay in place. Only losing
        // focus stops the light; on focus gain the caller has to start the sweep itself.
        iv_app_item_poster_background_shadow_focused.setVisibility(isFocused ? View.VISIBLE : View.INVISIBLE);

        if (!isFocused) {
            showLight(false);
        }
    }


    public void setForeground(File file) {

    }

    @Override
    public void setForegroundResourceId(int resourceId) {
        // The view is forced visible first, so a foreground hidden earlier by
        // setForegroundVisiblity(false) shows the new image.
        iv_app_item_poster_foreground.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(resourceId).into(iv_app_item_poster_foreground);
    }

    @Override
    public void setForegroundVisiblity(boolean visible) {
        if (visible) {
            iv_app_item_poster_foreground.setVisibility(View.VISIBLE);
        } else {
            iv_app_item_poster_foreground.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setBackground(File file) {

    }

    @Override
    public void setFocusedShadowView(int resourceId) {
        Glide.with(mContext).load(resourceId).into(iv_app_item_poster_background_shadow_focused);
    }

    @Override
    public ImageView getBorderView() {
        return iv_app_item_poster_border;
    }

    @Override
    public void setProgrss(int progrss) {
        // 100 or more counts as complete and hides the bar. For example, 30 shows the bar at 30,
        // and 100 hides it.
        if (progrss >= 100) {
            mNumberProgressBar.setVisibility(View.INVISIBLE);
        } else {
            mNumberProgressBar.setVisibility(View.VISIBLE);
            mNumberProgressBar.setProgress(progrss);
        }
    }


    @Override
    public void setAdBannerData(Attributes adBannerData) {
        Log.w(TAG, "setAdBannerData: 此坑位无AD功能");
    }

    @Override
    public String getTitle() {
        return (String) tv_app_item_poster_title.getText();
    }

    public void setTitle(String title) {
        // All title setters pass through here, so each of them cancels an earlier
        // showTitle(false).
        tv_app_item_poster_title.setVisibility(View.VISIBLE);
        tv_app_item_poster_title.setText(title);
    }

    @Override
    public void setTitle(String title, int size) {
        // The size is in sp and is applied before the text, so the new title appears at that size.
        tv_app_item_poster_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        setTitle(title);
    }

    @Override
    public void showTitle(boolean isShow) {
        tv_app_item_poster_title.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setTitleWithColor(String text, int color) {
        // The color is set before delegating, and setTitle then also makes the title visible.
        tv_app_item_poster_title.setTextColor(color);
        setTitle(text);
    }

    @Override
    public void setIconResourceId(int iconResourceId) {
        iv_app_item_poster_icon.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(iconResourceId).into(iv_app_item_poster_icon);
    }

    @Override
    public void initAD() {

    }
}
