/*
 * Binds one app tile layout and drives it through the BasePoster interface. The constructor finds
 * each child view by id and registers the ConstraintLayout as the base class's content view, so
 * getContentView returns it. Focus changes show or hide both the border and the focused shadow,
 * and on focus loss they stop the BasePoster light sweep on mLightView. Image setters load through
 * Glide, and advertising calls only log a warning.
 */
package com.garveren.mylauncher3.view.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.model.adv.Attributes;

import java.io.File;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 控制视图更新
 * 更新内容包含以下
 * 1.设置文本内容
 * 2.设置图片内容
 * 3.设置边框
 * 4.设置焦点状态
 * 5.设置焦点下的阴影view
 */
public class AppitemPoster extends BasePoster {

    private static final String TAG = "AppitemPoster";
    private ConstraintLayout cl_content_view;
    private TextView tv_app_item_poster_title;
    private RoundedImageView iv_app_item_poster_icon;
    private RoundedImageView iv_app_item_poster_background;
    private ImageView iv_app_item_poster_background_shadow;
    private ImageView iv_app_item_poster_background_shadow_focused;
    private ImageView iv_app_item_poster_foreground;
    private ImageView iv_app_item_poster_border;
    MaterialProgressBar mNumberProgressBar;

    /**
     * The lookups run after super, so mLightView and the content view are set before any caller
     * can use the base methods that read them.
     */
    public AppitemPoster(Context ctx, View parent) {
        super(ctx, parent);
        initView(parent);
    }

    /**
     * Any id that is absent from parent leaves its field null, and the setters that use that view
     * would then throw.
     */
    private void initView(View parent) {
        cl_content_view = parent.findViewById(R.id.cl_content_view);
        tv_app_item_poster_title = parent.findViewById(R.id.tv_app_item_poster_title);
        iv_app_item_poster_icon = parent.findViewById(R.id.iv_app_item_poster_icon);
        iv_app_item_poster_background = parent.findViewById(R.id.iv_app_item_poster_background);
        iv_app_item_poster_foreground = parent.findViewById(R.id.iv_app_item_poster_foreground);
        iv_app_item_poster_background_shadow = parent.findViewById(R.id.iv_app_item_poster_background_shadow);
        iv_app_item_poster_background_shadow_focused = parent.findViewById(R.id.iv_app_item_poster_background_shadow_focused);
        mNumberProgressBar = parent.findViewById(R.id.number_progress_bar_main_page_apps_block);
        mLightView = parent.findViewById(R.id.iv_app_item_poster_light);
        iv_app_item_poster_border = parent.findViewById(R.id.iv_app_item_poster_border);
        // This hands the root layout to BasePoster, where getContentView later returns it.
        setContentView(cl_content_view);
    }


    public ImageView getIconView() {
        return iv_app_item_poster_icon;
    }

    @Override
    public void setIconBitmap(Bitmap iconBitmap) {
        // The bitmap goes straight to the icon view through Glide and is not kept in the base
        // field. Loading is asynchronous, so the image can appear after this returns.
        Glide.with(mContext).load(iconBitmap).into(iv_app_item_poster_icon);
    }

    /**
     * 焦点状态改变时
     *
     * @param isFocused The current view has focus or not
     */
    public void onFucusChange(boolean isFocused) {
        // Border and focused shadow switch together. INVISIBLE keeps their layout space, so
        // neighbouring views do not move. Only focus loss touches the light; starting the sweep on
        // focus gain is left to the caller.
        iv_app_item_poster_border.setVisibility(isFocused ? View.VISIBLE : View.INVISIBLE);
        iv_app_item_poster_background_shadow_focused.setVisibility(isFocused ? View.VISIBLE : View.INVISIBLE);
        if (!isFocused) {
            showLight(false);
        }
    }


    public void setForeground(File file) {

    }

    @Override
    public void setForegroundResourceId(int resourceId) {
        // The view is forced visible before loading, so an earlier setForegroundVisiblity(false)
        // does not hide the new image.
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
        // At 100 or above the bar is hidden rather than drawn full. For example, 65 shows the bar
        // at 65, and 100 or 120 hides it.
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
        // The cast expects the title text to be a plain String, as setTitle supplies.
        return (String) tv_app_item_poster_title.getText();
    }

    public void setTitle(String title) {
        // Each title setter passes through here, so setting a title undoes an earlier
        // showTitle(false).
        tv_app_item_poster_title.setVisibility(View.VISIBLE);
        tv_app_item_poster_title.setText(title);
    }

    @Override
    public void setTitle(String title, int size) {
        // The size is applied in sp before the text, so the text is first drawn at the new size.
        tv_app_item_poster_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        setTitle(title);
    }

    @Override
    public void showTitle(boolean isShow) {
        tv_app_item_poster_title.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setTitleWithColor(String text, int color) {
        // The color is applied first, and the delegated setTitle also makes the title visible.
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
