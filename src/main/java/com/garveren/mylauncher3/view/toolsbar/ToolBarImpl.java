/*
 * Drives one toolbar or dock button. It holds the background, icon and title views plus the
 * ToolBarItem that supplies the icon resource ids, and setOnFocus switches drawables, optional
 * scaling and title visibility between the focused and unfocused looks. The views and the item
 * come in through setters and must all be set before setOnFocus or setOnClick runs.
 */
package com.garveren.mylauncher3.view.toolsbar;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.view.utils.BlockViewAnimationUtil;

/**
 * @ClassName ToolBarImpl
 * @Description 描述: 将顶部的工具栏按钮和底部的dock条刷新进行统一修改由ToolbarImpl代表一个按钮 需要更新UI时需要修改这里
 */
public class ToolBarImpl {

    private final static String TAG = "ToolBarImpl";

    private ImageView mBackgroundView;
    private ImageView mIcon;
    private TextView mtitle;
    /**
     * Records the last value passed to setOnFocus and changes no view by itself.
     */
    private boolean onFocused;

    private ToolBarItem mToolBarItem;

    public ImageView getBackgroundView() {
        return mBackgroundView;
    }

    public void setBackgroundView(ImageView backgroundView) {
        this.mBackgroundView = backgroundView;
    }

    public ImageView getIcon() {
        return mIcon;
    }

    public void setIcon(ImageView icon) {
        this.mIcon = icon;
    }

    public void setIconRes(int res){
        if(getIcon()!=null){
            // Clearing first drops any bitmap shown before, so the resource id alone decides the
            // image; nothing happens while no icon view is set.
            getIcon().setImageBitmap(null);
            getIcon().setImageResource(res);
        }
    }

    public TextView getTitle() {
        return mtitle;
    }

    public void setTitle(TextView mtitle) {
        this.mtitle = mtitle;
    }

    public void setOnClick() {
        // Fires the click listener set on the icon view, not the one on the background, and drops
        // the boolean result.
        mIcon.callOnClick();
    }

    public boolean isOnFocused() {
        return onFocused;
    }

    public void setOnFocused(boolean onFocused) {
        this.onFocused = onFocused;
    }

    public void setOnFocus(boolean isFocus, boolean isAnimate) {
        Log.d(TAG, "setOnFocus: " + isFocus + " title=" + mToolBarItem.getTitle());
        setOnFocused(isFocus);
        if (isFocus) {
            //获焦
            mBackgroundView.setImageBitmap(null);
            mBackgroundView.setImageResource(R.drawable.bg_bar_focused);

            mIcon.setImageBitmap(null);
            mIcon.setImageResource(mToolBarItem.getIconFocus());
            // Scaling runs only when isAnimate is true, so a caller can switch the look without
            // any motion.
            if (isAnimate) {
                BlockViewAnimationUtil.getInstance().getScaleUpBlockViewAnimator(true, mBackgroundView);
                BlockViewAnimationUtil.getInstance().getScaleUpBlockViewAnimator(true, mIcon);
            }
            mtitle.setVisibility(View.VISIBLE);
        } else {
            //不获焦
            mBackgroundView.setImageBitmap(null);
            mBackgroundView.setImageResource(R.drawable.bg_bar_unfocused);

            mIcon.setImageBitmap(null);
            mIcon.setImageResource(mToolBarItem.getIconUnfocus());
            if (isAnimate) {
                BlockViewAnimationUtil.getInstance().getShrinkBlockViewAnimator(true, mBackgroundView);
                BlockViewAnimationUtil.getInstance().getShrinkBlockViewAnimator(true, mIcon);
            }
            // INVISIBLE rather than GONE keeps the title's space in the layout, so the button does
            // not shift when focus moves away.
            mtitle.setVisibility(View.INVISIBLE);
        }
    }

    public ToolBarItem getToolBarItem() {
        return mToolBarItem;
    }

    public void setToolBarItem(ToolBarItem toolBarItem) {
        mToolBarItem = toolBarItem;
    }

}
