/*
 * Builds a horizontal bar of tool entries for one position ("up" or "down") and routes D-pad keys
 * and clicks to system actions. The constructor loads every stored item from DbController, keeps
 * those whose position matches the view's attribute, and creates a background image, an icon and a
 * hidden title for each. mToolBarItems and mToolBars are kept in the same order, which onClick
 * relies on to map a clicked item back to its ToolBarImpl. onMeasure gives each icon a fixed
 * square and sums per-item widths, and onLayout places icons left to right with each title set
 * below its icon by a resource fraction. Focus lives in currentFocusToolBarImpl: left and right
 * keys move it with wraparound, and resetAllView returns it to the first entry.
 */
package com.garveren.mylauncher3.view.toolsbar;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hjq.toast.ToastUtils;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.activitys.CustomServiceActivity;
import com.garveren.mylauncher3.activitys.UninstallAppActivity;
import com.garveren.mylauncher3.constants.ToolBarConstants;
import com.garveren.mylauncher3.data.DbController;
import com.garveren.mylauncher3.utils.ClearMemoryUtil;
import com.garveren.mylauncher3.utils.DisplayUtil;
import com.garveren.mylauncher3.utils.SystemUtil;
import com.garveren.mylauncher3.view.IPageView;
import com.garveren.mylauncher3.view.utils.ThreadPool.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

public class ToolBarView extends ViewGroup implements View.OnClickListener {
    /**
     * Compared against the stored item position and the XML position attribute; "down" bars get
     * the extra mPaddingTop offset and leave on D-pad up, "up" bars leave on D-pad down.
     */
    public static final String POSITON_UP = "up";
    public static final String POSITON_DOWN = "down";
    private static final String TAG = "ToolBarView";
    /**
     * Static, so it is shared by all instances and holds the density read by whichever instance
     * was constructed last.
     */
    protected static float scaleDensity;
    protected List<ToolBarImpl> mToolBars = new ArrayList<>();
    private int viewWidth;
    private int viewHeight;
    private int mIconWidth;
    private int mIconHeight;
    private int mPaddingLeft;
    /**
     * Extra top offset in pixels, added in onLayout only when the bar's position is POSITON_DOWN.
     */
    private int mPaddingTop = 30;
    private int mLeftWidth;
    private int mRightWidth;
    private float topToolbarIconHeightPercent;
    private float bottomToolbarIconHeightPercent;
    private String mPositon;
    /**
     * Set only when the hosting context implements IPageView; every use below checks it for null.
     */
    IPageView mIPageView = null;
    protected Context mContext;
    /**
     * The entry that currently has focus; it stays null until a key move, setOnFocus or
     * resetAllView assigns it.
     */
    private ToolBarImpl currentFocusToolBarImpl;
    /**
     * After construction this holds only the items for this bar's position, index-aligned with
     * mToolBars.
     */
    private List<ToolBarItem> mToolBarItems;

    public ToolBarView(Context context) {
        // Only calls super, so the item lists stay empty and mContext and mPositon are not set.
        super(context);
    }

    public ToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        if (context instanceof IPageView) {
            this.mIPageView = (IPageView) context;
        }
        //获得这个控件对应的属性。
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.ToolBarView);

        // 宽高都取同一个属性
        mIconWidth = typeArray.getDimensionPixelSize(1, 100);
        mIconHeight = typeArray.getDimensionPixelSize(1, 100);
        // Horizontal gap in pixels between items, also added to each item's width in onMeasure;
        // defaults to 40.
        mPaddingLeft = typeArray.getDimensionPixelSize(3, 40);
        // Position string from the attribute; it decides which stored items are kept and how
        // layout and keys behave.
        mPositon = typeArray.getString(2);

        //获得属性后回收资源
        typeArray.recycle();
        TypedValue typedValue = new TypedValue();
        // The dimen is read as a raw float through TypedValue because it is used as a fraction of
        // icon height, not as a pixel size.
        getResources().getValue(R.dimen.top_toolbar_padding_top, typedValue, true);
        topToolbarIconHeightPercent = typedValue.getFloat();
        getResources().getValue(R.dimen.bottom_toolbar_padding_top, typedValue, true);
        bottomToolbarIconHeightPercent = typedValue.getFloat();
        scaleDensity = DisplayUtil.getInstance().getDensity();

        // The list returned by DbController is filtered in place further down rather than
        // replaced.
        mToolBarItems = DbController.getInstance().getAllToolBarItems();
        List<ToolBarItem> toolBarItems = new ArrayList<>();
        for (ToolBarItem item : mToolBarItems) {
            if (item.getPosition().equals(mPositon)) {
                toolBarItems.add(item);
            }
        }
        // Clearing and refilling the same list keeps only this position's items, in the order
        // their ToolBarImpl entries are created.
        mToolBarItems.clear();
        mToolBarItems.addAll(toolBarItems);
        for (ToolBarItem toolBarItem : toolBarItems) {
            Log.d(TAG, "ToolBarView:getTitle " + toolBarItem.getTitle());
            Log.d(TAG, "ToolBarView:getIconFocus " + toolBarItem.getIconFocus());
            Log.d(TAG, "ToolBarView:getIconUnfocus " + toolBarItem.getIconUnfocus());
            // Each item gets three children: an unfocused icon, an unfocused background and a
            // title.
            ImageView img = new ImageView(context);
            img.setImageResource(toolBarItem.getIconUnfocus());
            img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            img.setOnClickListener(this);
            // The tag lets onClick recover the ToolBarItem from the clicked icon.
            img.setTag(toolBarItem);
            ToolBarImpl toolBarImpl = new ToolBarImpl();
            toolBarImpl.setToolBarItem(toolBarItem);
            toolBarImpl.setIcon(img);
            ImageView backgroundImg = new ImageView(context);
            backgroundImg.setImageResource(R.drawable.bg_bar_unfocused);
            backgroundImg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            backgroundImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            toolBarImpl.setBackgroundView(backgroundImg);

            TextView textView = new TextView(context);
            textView.setText(toolBarItem.getTitle());
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextColor(context.getResources().getColor(R.color.toolbar_views_text_color));
            toolBarImpl.setTitle(textView);
            // INVISIBLE rather than GONE, so the title still takes space and onMeasure still
            // counts its width.
            textView.setVisibility(INVISIBLE);
            mToolBars.add(toolBarImpl);
            // Adding the background first and the title last draws the icon over the background
            // and the title over both.
            addView(backgroundImg);
            addView(img);
            addView(textView);
        }
        requestLayout();
    }

    public ToolBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // mToolBars is used instead of getChildCount because one entry owns three children.
        int count = mToolBars.size();
        mLeftWidth = 0;
        mRightWidth = 0;
        int childWidth = 0;
        int childHeight = 0;
        int childTextViewHeight = 0;

        for (int i = 0; i < count; i++) {
            View child = mToolBars.get(i).getIcon();
            View bgChild = mToolBars.get(i).getBackgroundView();
            TextView childTextView = mToolBars.get(i).getTitle();
            // Entries whose icon is GONE add no width here, though onLayout still places them.
            if (child.getVisibility() != GONE) {

                // Every icon and background gets an exact mIconWidth by mIconHeight spec,
                // regardless of what the parent offers.
                viewWidth = mIconWidth;
                viewHeight = mIconHeight;
                mLeftWidth = viewWidth;
                mRightWidth = viewHeight;

                int width = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);
                int height = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
                child.measure(width, height);
                bgChild.measure(width, height);
                childHeight = child.getMeasuredHeight();

                // Only the title is measured against the parent's specs, so its width follows its
                // text.
                measureChild(childTextView, widthMeasureSpec, heightMeasureSpec);
                childTextViewHeight = childTextView.getMeasuredHeight();
                int childTextViewWidth2 = childTextView.getMeasuredWidth();
                // Each item takes the wider of icon and title plus the gap; e.g. icons 100, gap 40
                // and titles 80 and 150 give 140 + 190 = 330.
                int itemWidth = Math.max(viewWidth, childTextViewWidth2) + mPaddingLeft;
                childWidth += itemWidth;
            }
        }
        int width = childWidth;
        // Height comes from the last visible item's icon and title, e.g. a 100 px icon and a 30 px
        // title give 130.
        int height = childHeight + childTextViewHeight;
        height = Math.max(height, getSuggestedMinimumHeight());
        width = Math.max(width, getSuggestedMinimumWidth());
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int count = mToolBars.size();
        int childLeft;
        int childTop;
        // Bottom bars are pushed down by the extra mPaddingTop.
        if(mPositon.equals(POSITON_DOWN)) {
            childTop = getPaddingTop() + mPaddingTop;
        }else{
            childTop = getPaddingTop();
        }
        // The first item recomputes childLeft below, so this starting value only matters when the
        // loop runs at least once.
        childLeft = getPaddingLeft() + mPaddingLeft;

        for (int i = 0; i < count; i++) {


            View child = mToolBars.get(i).getIcon();
            View bgChild = mToolBars.get(i).getBackgroundView();
            TextView childTextView = mToolBars.get(i).getTitle();
            int childTextViewWidth = childTextView.getMeasuredWidth();
            int childTextViewHeight = childTextView.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            int childLeft2;
            // The first item is aligned so the wider of icon and title starts at the left padding;
            // e.g. padding 0, icon 100, title 150 puts the title at 0 and the icon at 25.
            if (i == 0) {
                if (childTextViewWidth >= childWidth) {
                    childLeft2 = getPaddingLeft();
                    childLeft = childLeft2 + (childTextViewWidth - childWidth) / 2;
                } else {
                    childLeft = getPaddingLeft();
                    childLeft2 = childLeft + (childWidth - childTextViewWidth) / 2;
                }
            } else {
                // Later items center the title on the icon; a 150 px title on a 100 px icon at 165
                // starts at 140, and an 80 px title starts at 175.
                if (childTextViewWidth >= childWidth) {
                    childLeft2 = childLeft - (childTextViewWidth - childWidth) / 2;
                } else {
                    childLeft2 = childLeft + (childWidth - childTextViewWidth) / 2;
                }

            }
            int childTextViewTop;
            // The title top is the icon top plus a fraction of icon height, e.g. a 100 px icon
            // with a fraction of 0.8 puts the title 80 px below the icon's top.
            if (mPositon.equals(POSITON_UP)) {
                childTextViewTop = childTop + (int) (childHeight * topToolbarIconHeightPercent);
            } else {//按比例算
                childTextViewTop = childTop + (int) (childHeight * bottomToolbarIconHeightPercent);
            }
            childTextView.layout(childLeft2, childTextViewTop, childLeft2 + childTextViewWidth, childTextViewTop + childTextViewHeight);
            child.layout(childLeft, childTop, childLeft + childWidth,
                    childTop + childHeight);
            bgChild.layout(childLeft, childTop, childLeft + childWidth,
                    childTop + childHeight);
            // Advances by icon width plus gap, e.g. 25 + 100 + 40 = 165; title width is not added
            // here, unlike in onMeasure.
            childLeft += childWidth + mPaddingLeft;
        }
    }

    @Override
    public void onClick(View v) {
        // Only icons carry a ToolBarItem tag, so clicks from any other view are ignored.
        if (v.getTag() instanceof ToolBarItem) {
            ToolBarItem bar = (ToolBarItem) v.getTag();
            Log.d(TAG, "onClick: " + bar.getTitle());
            // Dispatch is on the item's stored index, not on its position in the bar.
            switch (bar.getIndex()) {
                case ToolBarConstants.Index.NETWORK_SETTING://Wifi设置
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    SystemUtil.safeStart(intent);
                    break;
                case ToolBarConstants.Index.SETTINGS://更多设置
                    Intent intent1 = new Intent("android.settings.SETTINGS");
                    mContext.startActivity(intent1);
                    break;
                case ToolBarConstants.Index.SYSTEM_REBOOT://重启设备
                    // The positive callback only logs; the reboot itself runs from the custom
                    // tv_yes view's listener set below.
                    MaterialDialog dialogRebootDevice = new MaterialDialog.Builder(mContext).customView(R.layout.dialog_reboot_device, false).backgroundColorRes(R.color.transparent).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            Log.d(TAG, "onClick: onPositive");
                        }
                    }).build();
                    if (dialogRebootDevice.getCustomView() != null) {
                        TextView tvYes = (TextView) dialogRebootDevice.getCustomView().findViewById(R.id.tv_yes);
                        TextView tvNo = (TextView) dialogRebootDevice.getCustomView().findViewById(R.id.tv_no);
                        // Focus starts on the "no" button so a stray center press does not
                        // confirm.
                        tvNo.requestFocus();
                        tvYes.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.d(TAG, "onClick: yes");
                                // The reboot call runs on the background executor while the dialog
                                // is dismissed on the calling thread.
                                ThreadPoolManager.getInstance().getBackgroundExecutorService().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        PowerManager pManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                                        pManager.reboot("userrequested");
                                    }
                                });
                                if (dialogRebootDevice.isShowing())
                                    dialogRebootDevice.dismiss();
                            }
                        });

                        tvNo.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialogRebootDevice.isShowing())
                                    dialogRebootDevice.dismiss();
                            }
                        });
                    }
                    // Showing only when not already visible avoids showing the same dialog twice.
                    if (!dialogRebootDevice.isShowing()) {
                        dialogRebootDevice.show();
                    }
                    break;
                case ToolBarConstants.Index.SYSTEM_SHUTDOWN://关闭设备
                    final MaterialDialog dialog = new MaterialDialog.Builder(mContext).customView(R.layout.dialog_shutdown_device, false).backgroundColorRes(R.color.transparent).build();
                    if (dialog.getCustomView() != null) {
                        TextView tvYes = (TextView) dialog.getCustomView().findViewById(R.id.tv_yes);
                        TextView tvNo = (TextView) dialog.getCustomView().findViewById(R.id.tv_no);
                        tvNo.requestFocus();
                        tvYes.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Intent power;
                                // Devices on API level 28 and above get the first action string,
                                // older ones the second; both set the confirm extra to false.
                                if (Build.VERSION.SDK_INT >= 28) {
                                    power = new Intent("com.android.internal.intent.action.REQUEST_SHUTDOWN");
                                    power.putExtra("android.intent.extra.KEY_CONFIRM", false);
                                } else {
                                    power = new Intent("android.intent.action.ACTION_REQUEST_SHUTDOWN");
                                    power.putExtra("android.intent.extra.KEY_CONFIRM", false);
                                }
                                mContext.startActivity(power);
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }
                        });
                        tvNo.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }
                        });
                    }
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    break;
                case ToolBarConstants.Index.EDIT_MODE://编辑模式
                    // Enters edit mode only when the page is not already in it, so repeated clicks
                    // do not toggle it back off.
                    if (mIPageView != null && !mIPageView.isEditMode()) {
                        mIPageView.toggleEditModeByMenuKey();
                    }
                    break;
                case ToolBarConstants.Index.SYSTEM_BOOST://清理内存
                    // A memory clear already in progress shows a toast instead of starting another
                    // one.
                    if (!bar.isMemoryClearing()) {
                        // mToolBarItems.indexOf finds the entry by equals, and the index-aligned
                        // lists turn that position into the matching ToolBarImpl.
                        TextView title = mToolBars.get(mToolBarItems.indexOf(bar)).getTitle();
                        new ClearMemoryUtil(v, title, mToolBars.get(mToolBarItems.indexOf(bar)).getToolBarItem());
                    } else {
                        ToastUtils.show(R.string.clean_memory_in_process);
                    }
                    break;
                case ToolBarConstants.Index.CUSTOM_SERVICES://联系客服
                    Bundle valueToCustomerService = new Bundle();
                    valueToCustomerService.putInt("targetBlock", 2);
                    valueToCustomerService.putString("blockType", "tool_bar");
                    Intent intentToCustomFrag2 = new Intent(mContext, CustomServiceActivity.class);
                    intentToCustomFrag2.putExtras(valueToCustomerService);
                    mContext.startActivity(intentToCustomFrag2);
                    break;
                case ToolBarConstants.Index.VPN:
                    // The app is launched only when SystemUtil.isAvilible reports its package and
                    // the package manager returns a launch intent.
                    if (SystemUtil.isAvilible("com.yanggis.chinatunnelCOM")) {
                        PackageManager packageManager = mContext.getPackageManager();
                        Intent intentFileManager = packageManager.getLaunchIntentForPackage("com.yanggis.chinatunnelCOM");
                        if (intentFileManager != null) {
                            // This launch adds FLAG_ACTIVITY_NEW_TASK; the file manager and screen
                            // cast launches below do not.
                            intentFileManager.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intentFileManager);
                        }
                    }
                    break;
                case ToolBarConstants.Index.FILE_MANAGER:
                    PackageManager packageManager = mContext.getPackageManager();
                    // getLaunchIntentForPackage returns null when the package is missing or has no
                    // launcher activity, and then nothing starts.
                    Intent intentFileManager = packageManager.getLaunchIntentForPackage("com.softwinner.TvdFileManager");
                    if (intentFileManager != null) {
                        mContext.startActivity(intentFileManager);
                    }
                    break;
                case ToolBarConstants.Index.TRASH:
                    Intent intentUnloadPackage = new Intent(mContext, UninstallAppActivity.class);
                    mContext.startActivity(intentUnloadPackage);
                    break;
                case ToolBarConstants.Index.SCREEN_CAST:
                    PackageManager packageManagerLocalCast = mContext.getPackageManager();
                    Intent intentLocalCast = packageManagerLocalCast.getLaunchIntentForPackage("com.hpplay.happyplay.aw");
                    if (intentLocalCast != null) {
                        mContext.startActivity(intentLocalCast);
                    }
                    break;
                default:
                    Log.e(TAG, "onClick: 请响应此index ->" + bar.getIndex());
                    break;

            }
            // 清理内存时保持当前页面
            if (bar.getIndex() != 5) {
                if (mIPageView != null) {
                    mIPageView.comebackHomePage();
                }
                resetAllView();
            }
        }
    }


    /**
     * Updates only the first entry whose item type matches NETWORK_STATUS, then returns; the title
     * is set on both the item and its TextView.
     */
    public void updateNetworkStatusIcon(String title, int iconFocusImg, int unFocusedImg) {
        for (ToolBarImpl toolbar : mToolBars) {
            if (toolbar.getToolBarItem().getType() == ToolBarItem.Type.NETWORK_STATUS.ordinal()) {
                toolbar.getToolBarItem().setTitle(title);
                toolbar.getTitle().setText(title);
                toolbar.getToolBarItem().setIconFocus(iconFocusImg);
                toolbar.getToolBarItem().setIconUnfocus(unFocusedImg);
                // Entries are matched by item index, not by identity; a focused entry gets
                // setOnFocus(true, false) instead of the unfocused icon.
                if (currentFocusToolBarImpl != null && currentFocusToolBarImpl.getToolBarItem().getIndex() == toolbar.getToolBarItem().getIndex()) {
                    currentFocusToolBarImpl.setOnFocus(true, false);
                } else {
                    toolbar.setIconRes(unFocusedImg);
                }
                return;
            }
        }
    }

    /**
     * @param index      icon索引
     * @param title      标题
     * @param focusImg   焦点icon
     * @param unFocusImg 非焦点icon
     */
    public void updateToolBarIcon(int index, String title, int focusImg, int unFocusImg) {
        // index is a position in mToolBars; positions past the end are ignored.
        if (mToolBars.size() > index) {
            ToolBarItem toolbarItem = mToolBars.get(index).getToolBarItem();
            toolbarItem.setTitle(title);
            toolbarItem.setIconFocus(focusImg);
            toolbarItem.setIconUnfocus(unFocusImg);
            // Only the stored item changes here, and its views are touched only when that entry
            // has focus.
            if (currentFocusToolBarImpl != null && currentFocusToolBarImpl.getToolBarItem().getIndex() == toolbarItem.getIndex()) {
                currentFocusToolBarImpl.setOnFocus(true, false);
            }
        }
    }

    /**
     * After resetAllView the current entry is the first, so an index past the end focuses the
     * first entry.
     */
    public void setOnFocus(int index) {
        Log.i(TAG, "setOnFocus: ");
        if (!mToolBars.isEmpty()) {
            resetAllView();
            if (mToolBars.size() > index) {
                currentFocusToolBarImpl = mToolBars.get(index);
            }
            currentFocusToolBarImpl.setOnFocus(true, true);
        }
    }


    /**
     * Because resetAllView moves focus to the first entry, this always focuses the first entry,
     * not the previous one.
     */
    public void setOnFocus() {
        Log.i(TAG, "setOnFocus: ");
        if (!mToolBars.isEmpty()) {
            resetAllView();
            currentFocusToolBarImpl.setOnFocus(true, true);
        }
    }

    /**
     * Moves focus one entry left, wrapping from the first to the last; e.g. with 4 entries,
     * position 0 goes to 3.
     */
    private void movePre() {
        if (currentFocusToolBarImpl == null) {
            currentFocusToolBarImpl = mToolBars.get(0);
        }
        int index = mToolBars.indexOf(currentFocusToolBarImpl);
        // The old entry is unfocused before the new one is focused, so only one entry shows focus.
        currentFocusToolBarImpl.setOnFocus(false, true);
        if (index == 0) {
            currentFocusToolBarImpl = mToolBars.get(mToolBars.size() - 1);
        } else {
            currentFocusToolBarImpl = mToolBars.get(index - 1);
        }
        currentFocusToolBarImpl.setOnFocus(true, true);
    }

    /**
     * Moves focus one entry right, wrapping from the last to the first; e.g. with 4 entries,
     * position 3 goes to 0.
     */
    private void moveNext() {
        if (currentFocusToolBarImpl == null) {
            currentFocusToolBarImpl = mToolBars.get(0);
        }
        int index = mToolBars.indexOf(currentFocusToolBarImpl);
        Log.d(TAG, "moveNext: " + index);
        currentFocusToolBarImpl.setOnFocus(false, true);
        if (index == mToolBars.size() - 1) {
            currentFocusToolBarImpl = mToolBars.get(0);
        } else {
            currentFocusToolBarImpl = mToolBars.get(index + 1);
        }
        currentFocusToolBarImpl.setOnFocus(true, true);
    }

    /**
     * Unfocuses every entry, passing its own focused flag as the second argument, and leaves the
     * first entry as current when the list is not empty.
     */
    protected void resetAllView() {
        for (ToolBarImpl toolbar : mToolBars) {
            toolbar.setOnFocus(false, toolbar.isOnFocused());
            currentFocusToolBarImpl = mToolBars.get(0);
        }
    }

    /**
     * Home and Back always leave the bar; up leaves only a bottom bar and down only a top bar, and
     * other vertical keys fall through to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                if (mIPageView != null) {
                    mIPageView.comebackHomePage();
                }
                resetAllView();
                return true;
            // On a top bar, D-pad up is not handled here and goes to super.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (mPositon.equals(POSITON_DOWN)) {
                    if (mIPageView != null) {
                        mIPageView.comebackHomePage();
                    }
                    resetAllView();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (mPositon.equals(POSITON_UP)) {
                    if (mIPageView != null) {
                        mIPageView.comebackHomePage();
                    }
                    resetAllView();
                    return true;
                }
                break;
            // Left and right are always consumed, even at the ends, since movement wraps.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                movePre();
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                moveNext();
                return true;

            // The center key clicks the focused entry, and it is consumed even when nothing has
            // focus.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (currentFocusToolBarImpl != null) {
                    currentFocusToolBarImpl.setOnClick();
                }
                return true;
        }
        // Keys not handled above, and vertical keys that point back into the bar, go to the
        // default ViewGroup handling.
        return super.onKeyDown(keyCode, event);
    }
}
