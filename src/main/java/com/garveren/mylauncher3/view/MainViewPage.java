/*
 * Builds and drives a launcher home page of fourteen blocks: six large tiles in two rows of three,
 * followed by eight square function buttons in two columns to their right. The constructor creates
 * each block view with a hidden shadow view and a ChildInfo entry, then posts a message so
 * UiHandler sets titles and images on a later pass of the message loop. onMeasure sizes the
 * children once and onLayout places them by index. onKeyDown moves _curChild along each
 * ChildInfo's neighbour links and calls ScaleBlockView, which runs lastBlockAnimation, ChangeFocus
 * and curBlockAnimation in that order, with _blockStatus choosing normal, delete or insert
 * behaviour in each.
 */
package com.garveren.mylauncher3.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.garveren.mylauncher3.BaseLauncher;
import com.garveren.mylauncher3.MyApplication;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.animation.ScaleAnimEffect;
import com.garveren.mylauncher3.business.DataManager;
import com.garveren.mylauncher3.model.AppItem;
import com.garveren.mylauncher3.utils.GlideApp;
import com.garveren.mylauncher3.utils.ImageFileUtil;
import com.garveren.mylauncher3.utils.LanguageUtil;
import com.garveren.mylauncher3.utils.SharePreferencesUtil;
import com.youth.banner.Banner;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Random;

/**
 * Most of the state used here (mChildList, _curChild, _lastChild, _blockStatus, _pagerMove,
 * _arrView, _backgroundView) is declared outside this class. This class supplies the layout, focus
 * animation and image loading for the fixed fourteen-block page.
 */
public class MainViewPage extends BaseViewPage {
    private static final String TAG = "MainViewPage";
    static int nMaxCellX = 5;
    static int nMaxCellY = 4;
    private BaseLauncher mBaseLauncher; //launcher activity
    /**
     * Image work for the page is posted through this handler. Its weak reference means queued
     * messages do not keep a destroyed page reachable.
     */
    private UiHandler imageHandler;
    //block images directory path
    private String localImageDirPath;
    //block title name from resource
    private String[] titleArray;
    //block images resource array
    private static int[] drawableArray = {
            R.drawable.block01,
            R.drawable.block02,
            R.drawable.block03,
            R.drawable.block04,
            R.drawable.block05,
            R.drawable.block06,
            R.drawable.main_page_settings,                 //setting
            R.drawable.main_page_custom_service,           //service
            R.drawable.main_page_clean,                    //clean
            R.drawable.main_page_fn,                       //full set box
            R.drawable.main_page_wifi,                     //wifi setting
            R.drawable.main_page_power_off,                //power off
            R.drawable.main_page_trashcan,                 //trash can
            R.drawable.main_page_filemaneger               //files manager
    };

    //blocks with focused image resource array
    private static int[] focusedDrawableArray = {
            R.drawable.main_page_settings_focused,         //setting
            R.drawable.main_page_custom_service_focused,   //service
            R.drawable.main_page_clean_focused,            //clean
            R.drawable.main_page_fn_focused,               //full set box
            R.drawable.main_page_wifi_focused,             //wifi setting
            R.drawable.main_page_power_off_focused,        //power off
            R.drawable.main_page_trashcan_focus,           //trash can
            R.drawable.main_page_filemaneger_focused       //files manager
    };

    //block width
    private int mCellWidth = 359;
    //block height
    private int mCellHeight = 467;
    //function button height
    private int funcButtonsHeight;
    //function button width
    private int funcButtonsWidth;
    //block 1 width
    private int firstRowBlockWidth;
    //block 1 height
    private int firstRowBlockHeight;
    //block 2 width
    private int secondRowBlockWidth;
    //block 2 height
    private int secondRowBlockHeight;
    //number of blocks on the page
    final int customPageCellNum = 14;

    /**
     * Both paddings are 8 pixels scaled by BaseLauncher.g_fscale, so with g_fscale 1.5 each is 12.
     * onLayout adds the left one to getPaddingLeft() to get the origin of every column.
     */
    final private int _PagerPaddingLeft; //main view padding left
    final private int _PagerPaddingTop;  //main view padding top

    /**
     * While true, onKeyDown consumes every key and moves no focus.
     */
    boolean _isInAnimationStatus = false;

    /**
     * Creates the blocks of the main page and requests their background images.
     *
     * @param context launcher activity
     */
    public MainViewPage(BaseLauncher context) {
        super(context, true, MaxCellX, MaxCellY);
        _PagerPaddingLeft = (int) (8.0f * BaseLauncher.g_fscale);
        _PagerPaddingTop = (int) (8.0f * BaseLauncher.g_fscale);

        //Get Image width and height from resource
        funcButtonsHeight = (int) MyApplication.getContext().getResources().getDimension(
                R.dimen.mainpage_funcButtonsHeight);
        // Function buttons are square: the width reuses the height dimension.
        funcButtonsWidth = funcButtonsHeight;

        firstRowBlockWidth = (int) MyApplication.getContext().getResources().getDimension(
                R.dimen.mainpage_firstRowBlockWidth);
        // First-row tiles are square too.
        firstRowBlockHeight = firstRowBlockWidth;

        // Second-row tiles share the first-row width and take their own height, so the tiles of
        // one column in onLayout line up.
        secondRowBlockWidth = firstRowBlockWidth;
        secondRowBlockHeight = (int) MyApplication.getContext().getResources().getDimension(
                R.dimen.mainpage_secondRowBlockHeight);
        // Resets the focus animation state. _allScaleSize 1.1 matches the 1.0 to 1.1 enlargement
        // in curBlockAnimation and is the factor ChangeFocus uses outside delete and insert modes.
        _lastAnimationSet = null;
        _focusScaleSize = 1.0F;
        _focusX = 0;
        _focusY = 0;
        _allScaleSize = 1.1F;

        //initialize animation Animation effects
        if (animEffect == null) {
            // The effect is created only when none exists yet. curBlockAnimation uses it for the
            // shadow fade-in.
            this.animEffect = new ScaleAnimEffect();
        }

        mBaseLauncher = context;

        // Downloaded block images are read from the app's internal files directory. UiHandler
        // builds the file names inside it.
        localImageDirPath = context.getFilesDir().getPath();
        // Created with the default Handler constructor, so its messages run on the looper of the
        // thread that builds the page.
        imageHandler = new UiHandler(this);
        // UiHandler reads titles by block index 0 to 13, so the array resource needs at least
        // fourteen entries.
        titleArray = mBaseLauncher.getResources().getStringArray(R.array.main_page_block_title);
        // These are unscaled starting values. onMeasure overwrites both fields for each child.
        setCellSize(mCellWidth, mCellHeight);
        // Each pass creates block i, its hidden shadow view and its ChildInfo. When every
        // ChildInfo is created, index i is the same in _arrView, _backgroundView and mChildList.
        // UiHandler reads _arrView by index, and onLayout places mChildList entries by index.
        for (int i = 0; i < customPageCellNum; i++) {
            BaseBlockViewImpl defaultView = new BaseBlockViewImpl(context, handler,
                    mPosterManager.getAliAppPoster(0, this));
            ImageView backgroundView = new ImageView(mContext);
            // The shadow stays hidden until its block gains focus. curBlockAnimation shows it, and
            // ScaleBlockView hides the previous one.
            backgroundView.setVisibility(View.INVISIBLE);
            _backgroundView.add(backgroundView);
            _arrView.add(defaultView);

            //Setting background information of the block
            backgroundView.setBackgroundResource(_arrayBackId[i]);
            // This placeholder background stays until UiHandler applies the real image.
            defaultView.setBackgroundResource(R.drawable.default_bg);

            //Setting the Block Information to get Focus
            defaultView.setFocusable(true);
            // Ids run from 10 to 23, so the function buttons (indices 6 to 13) get ids 16 to 23.
            // lastBlockAnimation and curBlockAnimation turn these ids back into drawable array
            // indices.
            defaultView.setId(i + 10);
            // A null ChildInfo is only logged. That leaves mChildList shorter, and every later
            // block moves to a lower list index.
            ChildInfo info = createChlidInfo(i);
            //Determines whether each block has information
            if (info != null) {
                mChildList.add(info);
            } else {
                android.util.Log.e(TAG, "MainViewPage: child == null");
            }
        }
        // Set only after all children exist, so onMeasure measures them instead of handing off to
        // the superclass.
        isDataReady = true;

        //add view
        addAllView();
        homeBindNext();
        requestLayout();

        // Images are applied through the handler, not inline, so they run after the constructor
        // returns. This message carries no block index, and the init branch of handleMessage
        // covers every block.
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString(BUNDLE_MESSAGE_TYPE, BUNDLE_MESSAGE_TYPE_INIT_BACKGROUND_IMAGE);
        msg.setData(data);
        imageHandler.sendMessage(msg);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * change data for view id
     *
     * @param item
     * @param id
     */
    @Override
    void bindViewData(AppItem item, int id) {
        // id is an index into mChildList, so it must be below the list size or get throws. The
        // item is stored even when the block has no view.
        ChildInfo info = mChildList.get(id);
        mChildList.get(id).appItemInfo = item;
        BaseBlockViewImpl childView = info.getView();
        if (childView == null) {
            android.util.Log.d(TAG, "bindViewData Err!!!");
            return;
        }

        ((View) info.getView()).setTag(item);
        // The item travels as the view's tag. The page's listener is attached only when one has
        // been set.
        if (_clickListener != null) {
            ((View) childView).setOnClickListener((OnClickListener) _clickListener);
        }
    }

    /**
     * background id of the initialization block
     */
    @Override
    public void initBackgroundId() {
        // Indices 6 and above are function buttons, and all of them use the top-centre shadow. The
        // first six are set by position. For example, block 1 (bottom-left tile) gets the
        // left-bottom shadow, block 3 (bottom-middle) the bottom-centre one and block 5
        // (bottom-right) the right-bottom one.
        for (int i = 6; i < _arrayBackId.length; i++) {
            _arrayBackId[i] = R.drawable.shadow_top_center;
        }
        _arrayBackId[0] = R.drawable.shadow_top_center;
        _arrayBackId[1] = R.drawable.shadow_left_bottom;
        _arrayBackId[2] = R.drawable.shadow_top_center;
        _arrayBackId[3] = R.drawable.shadow_bottom_center;
        _arrayBackId[4] = R.drawable.shadow_top_center;
        _arrayBackId[5] = R.drawable.shadow_right_bottom;
    }

    /**
     * set display Proportion of the block
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        android.util.Log.d(TAG, "onMeasure: " + widthMeasureSpec);
        android.util.Log.d(TAG, "onMeasure: " + heightMeasureSpec);

        // Until the constructor has built every child, measuring is left to the superclass.
        if (!isDataReady) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        //already measured
        if (_isMeasure) {
            // After the first full pass, later passes only take the page size from the specs.
            // Children are never measured again, so size changes after the first pass do not reach
            // them.
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

            //Set the width and height of the page
            setMeasuredDimension(widthSpecSize, heightSpecSize);
            return;
        }

        int WspecSize = MeasureSpec.getSize(widthMeasureSpec);
        int HspecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Overwritten inside the loop for every child. After the loop, when all fourteen children
        // exist, both fields hold the function-button size from the last child, and ChangeFocus
        // uses them for its focus offset.
        mCellWidth = (int) (359.0F * (float) BaseLauncher.g_fscale);
        mCellHeight = (int) (467.0F * (float) BaseLauncher.g_fscale);

        int nCount = mChildList.size();
        android.util.Log.d(TAG, "onMeasure: nCount=" + nCount);

        for (int i = 0; i < nCount; i++) {
            int viewWidthMeasureSpec = 0;
            int viewHeightMeasureSpec = 0;

            ChildInfo child = mChildList.get(i);
            View childView = child.getView();
            ImageView backgroundImage = child.backgroundView;
            Banner banner = child.getBanner();

            if (banner != null) {
                android.util.Log.d(TAG, "onMeasure: banner onMeasure");
                banner.measure(viewWidthMeasureSpec, viewHeightMeasureSpec);
            }

            //the first six blocks alternate between the two row sizes, the rest are function buttons
            if (i <= 5) {
                // Even indices are first-row tiles and odd ones are second-row tiles. The
                // dimension values are multiplied by g_fscale here, so a 300-pixel dimension with
                // g_fscale 1.5 gives a 450-pixel cell.
                if (i % 2 == 0) {
                    mCellWidth = (int) (firstRowBlockWidth * BaseLauncher.g_fscale);
                    mCellHeight = (int) (firstRowBlockHeight * BaseLauncher.g_fscale);
                } else {
                    mCellWidth = (int) (secondRowBlockWidth * BaseLauncher.g_fscale);
                    mCellHeight = (int) (secondRowBlockHeight * BaseLauncher.g_fscale);
                }
            } else {
                // Width comes from the height dimension and height from the width one. Both are
                // equal because funcButtonsWidth copies funcButtonsHeight.
                mCellWidth = (int) (funcButtonsHeight * BaseLauncher.g_fscale);
                mCellHeight = (int) (funcButtonsWidth * BaseLauncher.g_fscale);
            }

            // EXACTLY makes each child take the computed cell size whatever it asks for.
            viewWidthMeasureSpec = MeasureSpec.makeMeasureSpec(mCellWidth,
                    MeasureSpec.EXACTLY);
            viewHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    mCellHeight, MeasureSpec.EXACTLY);

            childView.measure(viewWidthMeasureSpec, viewHeightMeasureSpec);
            // The shadow view is measured at block size here but laid out larger in onLayout.
            if (backgroundImage != null) {
                backgroundImage.measure(viewWidthMeasureSpec, viewHeightMeasureSpec);
            }
        }

        //Set the width and height of the page
        setMeasuredDimension(WspecSize, HspecSize);
        _isMeasure = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        android.util.Log.d(TAG, "onLayout: ");
        int nCount = mChildList.size();
        for (int i = 0; i < nCount; i++) {
            int left = 0;
            int top = 0;
            // A fixed 10-pixel gap separates blocks in both directions. It is not scaled by
            // g_fscale.
            int padding = 10;
            ChildInfo child = mChildList.get(i);
            View childView = child.getView();
            ImageView imageBack = child.backgroundView;
            Banner banner = child.getBanner();
            // Positions come from measured sizes, so onMeasure must have run for each child first.
            int block_w = childView.getMeasuredWidth();
            int block_h = childView.getMeasuredHeight();

            // Block 0 sits at the page origin. On the home page, initBlockSize is also called
            // while this block is laid out.
            if (i == 0) {
                left = _PagerPaddingLeft + this.getPaddingLeft();
                top = _PagerPaddingTop;

                if (imageBack != null) {
                    imageBack.layout(_PagerPaddingLeft + this.getPaddingLeft(),
                            _PagerPaddingTop,
                            _PagerPaddingLeft + this.getPaddingLeft() + block_w,
                            _PagerPaddingTop + block_h);
                }

                if (_isHomePage) {
                    initBlockSize();
                }
            } else if (i <= 5) {
                //Even blocks in the first row, odd blocks in the second row
                left = _PagerPaddingLeft + this.getPaddingLeft() + (block_w + padding) * (i / 2);
                // The column is i / 2, so blocks 0 and 1 share column 0, blocks 2 and 3 column 1,
                // and blocks 4 and 5 column 2. For example, with an origin of 8 and block_w 300,
                // block 3 gets left 8 + 310 = 318 and top 8 plus the scaled first-row height plus
                // 10.
                if (i % 2 == 0) {
                    top = _PagerPaddingTop;
                } else {
                    top = _PagerPaddingTop + (int) (firstRowBlockHeight * BaseLauncher.g_fscale) + padding;
                }
            } else {

                //Function buttons in two columns to the right of the blocks
                left = _PagerPaddingLeft + this.getPaddingLeft()
                        + ((int) (firstRowBlockHeight * BaseLauncher.g_fscale) + padding) * 3
                        + (i % 2) * (padding + block_h);
                // Buttons start three tile columns to the right of the origin. i % 2 picks the
                // button column and (i - 6) / 2 the row, so buttons 6 and 7 share row 0 and
                // buttons 12 and 13 row 3. The column step uses block_h because buttons are
                // square.
                top = _PagerPaddingTop + (padding + block_h) * ((i - 6) / 2);
            }

            // The shadow extends 100 pixels past the block to the left, right and bottom, but not
            // above it.
            if (imageBack != null) {
                imageBack.layout(left - 100, top, left + block_w + 100, top + block_h + 100);
            }

            childView.layout(left, top, left + block_w, top + block_h);

            if (banner != null) {
                android.util.Log.d(TAG, "onLayout: Banner onLayout");
                // A banner, when present, covers exactly the same rectangle as its block.
                banner.layout(left, top, left + block_w, top + block_h);
            }
        }

        // Layout is marked complete only after every child has been placed.
        _isLayoutAndAddView = true;
        changeInAnimationStatus(false);
    }

    /**
     * Key press event listening
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (_isInAnimationStatus) {
            return true;
        }

        // With no focused block, the first key of any kind focuses block 0. Because _lastChild is
        // set to the same block, ChangeFocus returns early in ScaleBlockView.
        if (_curChild == null) {
            if (mChildList.size() <= 0) {
                android.util.Log.e(TAG, "onKeyDown mChildList.size()<=0");
                // This is the only path that returns false; every other path reports the key as
                // handled.
                return false;
            }
            _lastChild = _curChild = mChildList.get(0);
        } else {
            // Neighbours come from the current block's NextFocusChild. A null neighbour in the
            // pressed direction hands the key to _pagerMove instead.
            NextFocusChild nextChild = _curChild.getNextFocusChild();
            //View up, down, left and right neighborhoods
            ChildInfo downView = nextChild.getToDownView();
            ChildInfo upView = nextChild.getToUpView();
            ChildInfo leftView = nextChild.getToLeftView();
            ChildInfo rightView = nextChild.getToRightView();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // With a neighbour, focus moves and the switch breaks to ScaleBlockView.
                    // Without one, the block is animated out here and the pager moves, carrying
                    // the block's data along in insert mode. The method then returns without
                    // calling ScaleBlockView.
                    if (rightView != null) {
                        _curChild = rightView;
                        break;
                    } else if (_pagerMove != null) {
                        startScaleAnimation();
                        ImageView changeViews = _lastChild.backgroundView;
                        changeViews.setVisibility(View.INVISIBLE);
                        BaseBlockViewImpl childView = _curChild.view;
                        lastBlockAnimation(childView);
                        if (_blockStatus != BLOCKSTATUS.INSERT) {
                            _pagerMove.moveNext();
                        } else {
                            _pagerMove.moveAndSwitchDataNext(_curChild);
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Mirrors the right key, except that startScaleAnimation runs after the block
                    // animation rather than before it.
                    if (leftView != null) {
                        _curChild = leftView;
                        break;
                    } else if (_pagerMove != null) {

                        ImageView changeViews = _lastChild.backgroundView;
                        changeViews.setVisibility(View.INVISIBLE);
                        BaseBlockViewImpl childView = _curChild.view;
                        lastBlockAnimation(childView);
                        startScaleAnimation();

                        if (_blockStatus != BLOCKSTATUS.INSERT) {
                            _pagerMove.movePre();
                        } else {
                            _pagerMove.moveAndSwitchDataPre(_curChild);
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (upView != null) {
                        _curChild = upView;
                        break;
                    } else if (_pagerMove != null) {

                        // With no block above, the pager moves up only in move mode; other modes
                        // ignore the key.
                        if (_blockStatus == BLOCKSTATUS.MOVE) {
                            ImageView changeViews = _lastChild.backgroundView;
                            changeViews.setVisibility(View.INVISIBLE);
                            BaseBlockViewImpl childView = _curChild.view;
                            lastBlockAnimation(childView);
                            startScaleAnimation();
                            _pagerMove.moveUp();
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (downView != null) {
                        _curChild = downView;
                        break;
                    } else if (_pagerMove != null) {
                        // With no block below, the pager moves down in every mode, without the
                        // block animations that the other directions run.
                        _pagerMove.moveDown();
                    }
                    return true;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_BUTTON_A:
                case KeyEvent.KEYCODE_BUTTON_X:
                    // _curChild is never null in this branch, so activation keys always return
                    // here after callOK.
                    if (_curChild != null) {
                        callOK();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                    // Back calls callShark(true) in delete mode or callInsert in insert mode. In
                    // every mode it then reaches ScaleBlockView and is reported as handled.
                    if (_blockStatus == BLOCKSTATUS.DELETE) {
                        callShark(true);
                    } else if (_blockStatus == BLOCKSTATUS.INSERT) {
                        callInsert();
                    }
                    break;
                case KeyEvent.KEYCODE_HOME:
                    if (_pagerMove != null) {
                        _pagerMove.comebackHomePage();
                    }
                    return true;
                //Move the page down with the menu key while moving blocks
                case KeyEvent.KEYCODE_MENU:
                    // Menu acts only in move mode, animating the block out and paging down.
                    // Otherwise it breaks to ScaleBlockView.
                    if (_pagerMove != null && _blockStatus == BLOCKSTATUS.MOVE) {
                        ImageView changeViews = _lastChild.backgroundView;
                        changeViews.setVisibility(View.INVISIBLE);
                        BaseBlockViewImpl childView = _curChild.view;
                        lastBlockAnimation(childView);
                        startScaleAnimation();
                        _pagerMove.moveDown();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_SOFT_LEFT: {
                    // Unlike the other branches, this hides the current block's own shadow rather
                    // than the last block's.
                    ImageView curBackgroundView = _curChild.backgroundView;
                    curBackgroundView.setVisibility(View.INVISIBLE);
                    BaseBlockViewImpl childView = _curChild.view;
                    lastBlockAnimation(childView);
                    startScaleAnimation();
                    return true;
                }
                // Space and every key without its own case are consumed without changing focus.
                case KeyEvent.KEYCODE_SPACE:
                default:
                    return true;
                case KeyEvent.KEYCODE_ALT_LEFT: {
                    ImageView changeViews = _lastChild.backgroundView;
                    changeViews.setVisibility(View.INVISIBLE);
                    BaseBlockViewImpl childView = _curChild.view;
                    lastBlockAnimation(childView);
                    startScaleAnimation();
                    return true;
                }
                case KeyEvent.KEYCODE_SHIFT_RIGHT:
                    // Shift-right and Alt-right act on animation and block sizes only; neither
                    // moves the focus.
                    stopAnimation();
                    return true;
                case KeyEvent.KEYCODE_ALT_RIGHT:
                    initBlockSize();
                    return true;
            }
        }
        // Reached after a neighbour move, after back, or after menu outside move mode.
        ScaleBlockView();
        return true;
    }

    /**
     * Zoom animation of the previous block
     *
     * @param childView
     */
    @SuppressLint("ResourceType")
    @Override
    void lastBlockAnimation(BaseBlockViewImpl childView) {

        //Restore the unfocused image of the last block
        if (_lastChild != null && _lastChild.getView() != null) {
            _lastChild.getView().showFoucs(false);
            // Ids 16 to 23 are the function buttons. Subtracting 10 maps them to entries 6 to 13
            // of drawableArray, so id 20 (wifi) gets drawableArray[10] back, and its title is
            // hidden again.
            if (_lastChild.getView().getId() >= 16 && _lastChild.getView().getId() <= 23) {//Set functional blocks
                _lastChild.getView()
                        .setBackground(drawableArray[_lastChild.getView().getId() - 10]);

                _lastChild.getView().showTitle(false);
            }
        }

        // In insert mode the two blocks swap places through switchView instead of shrinking.
        // _lastChild must still be the previous block here, which is why ScaleBlockView reassigns
        // it last.
        if (_blockStatus == BLOCKSTATUS.INSERT) {
            //Swap the last and the current block
            if (_lastChild != null && _lastChild.getView() != null) {
                _lastChild.getView().showMoveIcon(false);
            }
            switchView(_lastChild, _curChild);
        } else {
            // _isInsertMove decides whether the leaving block had a move icon or a delete icon to
            // hide.
            if (_isInsertMove) {
                if (_lastChild != null && _lastChild.getView() != null) {
                    _lastChild.getView().showMoveIcon(false);
                }
            } else {
                if (_lastChild != null && _lastChild.getView() != null) {
                    _lastChild.getView().showDeleteIcon(false);
                }
            }

            if (_lastChild != null) {
                // Reverses the focus enlargement, scaling from 1.1 back to 1.0 around the centre
                // in 150 ms. setFillAfter keeps the final scale after the animation ends.
                ScaleAnimation scale2Last = new ScaleAnimation(1.1F,
                        1.0F, 1.1F, 1.0F, Animation.RELATIVE_TO_SELF,
                        0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                scale2Last.setInterpolator(new AccelerateInterpolator(1.0F));
                scale2Last.setDuration(150L);
                scale2Last.setFillAfter(true);
                _lastChild.getView().startAnimation(scale2Last);
            }
            // Raises the newly focused block so its enlargement draws above its neighbours.
            bringChildToFront(childView);
        }
    }

    /**
     * current block animation
     *
     * @param childView
     */
    @SuppressLint("ResourceType")
    @Override
    void curBlockAnimation(BaseBlockViewImpl childView) {

        //Load the focused image of function buttons
        if (childView != null && childView.getId() >= 16 && childView.getId() <= 23) {
            // Subtracting 16 maps button ids 16 to 23 onto focusedDrawableArray entries 0 to 7, so
            // id 20 gets main_page_wifi_focused. A button's title is shown only while it has
            // focus.
            childView.setBackground(focusedDrawableArray[childView.getId() - 16]);
            childView.showTitle(true);
        }

        // Insert mode only shows the move icon, with no scaling or shadow.
        if (_blockStatus == BLOCKSTATUS.INSERT) {
            //Start moving
            if (_curChild != null && _curChild.getView() != null) {
                _curChild.getView().showMoveIcon(true);
            }
        } else if (_blockStatus == BLOCKSTATUS.DELETE) {
            //Delete mode: shake the block
            ViewPageAnimation.getInstance().shakeAnimation(childView);
            // Delete mode shakes the block and then shows the move icon or the delete icon, chosen
            // by _isInsertMove.
            if (_isInsertMove) {
                //Drag to move
                if (_curChild != null && _curChild.getView() != null) {
                    _curChild.getView().showMoveIcon(true);
                }
            } else {
                //show the delete icon
                if (_curChild != null && _curChild.getView() != null) {
                    _curChild.getView().showDeleteIcon(true);
                }
            }
        } else {
            //Slowly enlarged
            ScaleAnimation mScaleAnimation = new ScaleAnimation(1.0F,
                    1.1F, 1.0F, 1.1F, Animation.RELATIVE_TO_SELF,
                    0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            // Normal mode grows the block from 1.0 to 1.1 around its centre in 150 ms and keeps
            // that scale.
            mScaleAnimation.setInterpolator(new AccelerateInterpolator(1.0F));
            mScaleAnimation.setDuration(150L);
            mScaleAnimation.setFillAfter(true);
            mScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                // Runs after the enlargement and reads _curChild at that moment. If focus moved
                // during the 150 ms, the shadow fade-in and focus state go to the newer block.
                @Override
                public void onAnimationEnd(Animation arg0) {

                    //Add a background flash
                    _curChild.backgroundView.startAnimation(animEffect.alphaAnimation(
                            0.0f, 1.0f, 150L, 0L));
                    // The shadow fades from 0 to 1 over 150 ms and is made visible for good.
                    _curChild.backgroundView.setVisibility(View.VISIBLE);
                    _curChild.getView().showFoucs(true);
                }
            });
            childView.startAnimation(mScaleAnimation);
        }
    }

    /**
     * Moves the focus from the last block to the current block
     */
    @Override
    void ScaleBlockView() {
        // Does nothing until some block has focus.
        if (_curChild == null) {
            return;
        }
        BaseBlockViewImpl childView = _curChild.view;
        if (childView == null) {
            return;
        }

        // _lastChild must be non-null here. onKeyDown sets it together with _curChild on the first
        // key press.
        ImageView changeViews = _lastChild.backgroundView;
        ImageView curBackgroundView = _curChild.backgroundView;
        changeViews.setVisibility(View.INVISIBLE);
        _curChild.getBanner();

        //Put the current background view to front
        bringChildToFront(curBackgroundView);

        // Order matters: lastBlockAnimation and ChangeFocus read _lastChild as the block losing
        // focus, so _lastChild is updated only at the end.
        lastBlockAnimation(childView);

        ChangeFocus(_lastChild, _curChild);

        curBlockAnimation(childView);

        _lastChild = _curChild;
    }

    /**
     * Builds the focus move and scale animation between two blocks
     *
     * @param beginBlock Pre view
     * @param endBlock   Cur view
     */
    @Override
    void ChangeFocus(ChildInfo beginBlock, ChildInfo endBlock) {
        int _lastX;
        int _lastY;
        int _lastMoveX;  //target position of the focus
        int _lastMoveY;

        // No animation is built when either block is missing or focus stays on the same block, as
        // on the first key press.
        if (endBlock == null) {
            return;
        }

        if (beginBlock == null) {
            return;
        }

        if (endBlock == beginBlock) {
            return;
        }

        // Insert mode uses no enlargement and no offset. Delete mode uses 1.05, with the whole
        // size of the previous block as offset. Normal mode uses _allScaleSize, with an offset
        // equal to the cell's growth: a 100 by 130 cell at 1.1 gives _focusX 10 and _focusY 13.
        if (_blockStatus == BLOCKSTATUS.INSERT) {
            _focusScaleSize = 1.0F;
            _focusX = 0;
            _focusY = 0;
        } else if (_blockStatus == BLOCKSTATUS.DELETE) {
            _focusScaleSize = 1.05F;
            _focusX = (int) ((float) beginBlock.getView().getWidth());
            _focusY = (int) ((float) beginBlock.getView().getHeight());
        } else {
            _focusScaleSize = _allScaleSize;
            _focusX = (int) ((float) (_focusScaleSize * (float) mCellWidth)
                    - (float) mCellWidth);
            _focusY = (int) ((float) (_focusScaleSize * (float) mCellHeight)
                    - (float) mCellHeight);
        }

        _lastAnimationSet = new AnimationSet(true);
        _lastAnimationSet.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);

        // Each scale is the block size times the focus scale, divided by a base of 175 by 140
        // scaled pixels. With g_fscale 1, a block 350 wide at 1.1 gives fromXScale 350 * 1.1 / 175
        // = 2.2.
        float fromXScale = (float) beginBlock.getView().getWidth()
                * _focusScaleSize / (175.0F * BaseLauncher.g_fscale);
        float fromYScale = (float) beginBlock.getView().getHeight()
                * _focusScaleSize / (140.0F * BaseLauncher.g_fscale);
        float toXScale = (float) endBlock.getView().getWidth()
                * _focusScaleSize / (175.0F * BaseLauncher.g_fscale);
        float toYScale = (float) endBlock.getView().getHeight()
                * _focusScaleSize / (140.0F * BaseLauncher.g_fscale);
        // Start and end corners move up and left by the offset times the scale. With left 200,
        // _focusX 10 and scale 2.2, fromX is 200 - 22 = 178.
        int fromX = beginBlock.getView().getLeft() - (int) ((float) _focusX
                * fromXScale);
        int fromY = beginBlock.getView().getTop() - (int) ((float) _focusY
                * fromYScale);
        int toX = endBlock.getView().getLeft() - (int) ((float) _focusX * toXScale);
        int toY = endBlock.getView().getTop() - (int) ((float) _focusY * toYScale);
        // Positions are divided back by their scales, and the end point gains 10 by 12 scaled
        // pixels. With toX 178, scale 2.2 and g_fscale 1, the end x is (int)(80.9 + 10) = 90.
        _lastX = (int) ((float) fromX / fromXScale);
        _lastY = (int) ((float) fromY / fromYScale);
        _lastMoveX = (int) ((float) toX / toXScale + 10.0F * BaseLauncher.g_fscale);
        _lastMoveY = (int) ((float) toY / toYScale + 12.0F * BaseLauncher.g_fscale);
        // The same move and scale go into both sets. _lastAnimationSet stays in the field after
        // the call, while the local set also gets the switch duration and a fade from 1 to 0.
        animationSet.addAnimation(ViewPageAnimation.getInstance().getMoveFocusAnimation(_lastX, _lastMoveX, _lastY, _lastMoveY));
        _lastAnimationSet.addAnimation(ViewPageAnimation.getInstance().getMoveFocusAnimation(_lastX, _lastMoveX, _lastY, _lastMoveY));
        // With no pivot given, this ScaleAnimation scales from the view's top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromXScale,
                toXScale, fromYScale, toYScale);
        scaleAnimation.setFillAfter(true);
        animationSet.addAnimation(scaleAnimation);
        _lastAnimationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(_switchAnimationTime);

        AlphaAnimation al = new AlphaAnimation((float) 1.0, (float) 0.0);
        al.setFillAfter(true);

        al.setDuration(_switchAnimationTime);

        animationSet.addAnimation(al);
    }

    /**
     * Update images for the block
     *
     * @param msgType    Message name
     * @param blockIndex index of the block to update
     */
    @Override
    public void UpdateBlockUI(String msgType, int blockIndex) {
        // The update is posted rather than run directly, so it runs later on the handler's looper
        // whatever thread calls this.
        Message msg = new Message();
        msg.what = blockIndex;
        Bundle data = new Bundle();
        data.putString(BUNDLE_MESSAGE_TYPE, msgType);
        // The index goes into both what and the bundle; handleMessage reads it only from the
        // bundle.
        data.putInt(BUNDLE_MESSAGE_BLOCK_INDEX, blockIndex);
        msg.setData(data);
        imageHandler.sendMessage(msg);
    }

    /**
     * Bundle keys and message types are shared by the constructor, UpdateBlockUI and UiHandler.
     * Only the init and update types have a handling case, so a banner message passes through with
     * no effect.
     */
    private static final String BUNDLE_MESSAGE_BLOCK_INDEX = "block_index";

    private static final String BUNDLE_MESSAGE_TYPE = "bundle_message_type";
    private static final String BUNDLE_MESSAGE_TYPE_UNKNOWN = "bundle_message_type_unknown";
    private static final String BUNDLE_MESSAGE_TYPE_INIT_BACKGROUND_IMAGE = "init_background_image";
    private static final String BUNDLE_MESSAGE_TYPE_UPDATE_BACKGROUND_IMAGE = "update_background_image";
    private static final String BUNDLE_MESSAGE_TYPE_DISPLAY_BANNER = "display_banner";

    /**
     * Declared static so it holds no implicit reference to the page. Once the page has been
     * collected, pending messages are only logged.
     */
    private static class UiHandler extends Handler {
        private final WeakReference<MainViewPage> mWeakReference;

        UiHandler(MainViewPage mainViewPage) {
            mWeakReference = new WeakReference<>(mainViewPage);
        }

        @Override
        public void handleMessage(Message msg) {
            final MainViewPage mainViewPage = mWeakReference.get();
            if (mainViewPage == null) {
                Log.e(TAG, "handlerMessage: mBaseLauncher may be destroyed");
                return;
            }

            Bundle data = msg.getData();

            // The index is -1 when absent, as in the init message, and the update branch rejects
            // it.
            int desBlockIndex = data.getInt(BUNDLE_MESSAGE_BLOCK_INDEX, -1);
            String messageType = data.getString(BUNDLE_MESSAGE_TYPE, BUNDLE_MESSAGE_TYPE_UNKNOWN);

            // Messages without a type are dropped before the switch.
            if (messageType.equals(BUNDLE_MESSAGE_TYPE_UNKNOWN)) {
                Log.e(TAG, "handleMessage: msgType should't be UNKNOWN,return!!!!");
                return;
            }
            switch (messageType) {
                case BUNDLE_MESSAGE_TYPE_UNKNOWN:
                    Log.e(TAG, "handleMessage: BUNDLE_MESSAGE_TYPE_UNKNOWN");
                    break;
                case BUNDLE_MESSAGE_TYPE_INIT_BACKGROUND_IMAGE:
                    Log.i(TAG, "handleMessage: init_background_image");
                    // The version chooses which image set ImageFileUtil returns, and the _clean or
                    // _normal suffix of local file names.
                    boolean isCleanVersion = DataManager.getInstance().is_CleanVersion();
                    String uiVersion;
                    if (isCleanVersion) {
                        uiVersion = "clean_version";
                    } else {
                        uiVersion = "normal_version";
                    }
                    String countryUrlName = LanguageUtil.getInstance().getLanguageInAbbreviation();

                    // Every block is handled in one pass, with titleArray and drawableArray read
                    // at the same index i.
                    for (int i = 0; i < mainViewPage.customPageCellNum; i++) {
                        BaseBlockViewImpl child = mainViewPage._arrView.get(i);
                        if (child != null) {
                            child.setTitle(mainViewPage.titleArray[i], IBlockView.TitleDirection.CENTER);
                            // Tiles show their titles. Buttons hide theirs and get the button text
                            // size, since curBlockAnimation shows a button's title only while it
                            // has focus.
                            if (i <= 5) {
                                child.showTitle(true);
                            } else { //function buttons
                                child.showTitle(false);
                                child.getPoster().setTitleTextViewSize(MyApplication.getContext().getResources().getDimension(R.dimen.homepage_function_button_title_textsize));
                            }

                            // Image lookup order is: a next image, then a next default image, then
                            // a downloaded local file, then the bundled drawable for that index.
                            // When a next image is found, the title is also hidden.
                            File nextImageFile = ImageFileUtil.getNextImageFile(i, uiVersion, false);
                            if (nextImageFile == null) {
                                nextImageFile = ImageFileUtil.getNextDefaultImageFile(i, uiVersion, false);
                            }
                            if (nextImageFile != null) {
                                //having next image
                                child.showTitle(false);
                                child.setForeground(nextImageFile);
                            } else {
                                String blockCountryName = countryUrlName;
                                // When this block uses the shared image, the language part of the
                                // name becomes all. For example, block 3 in the normal version
                                // reads <files>/3_all_normal.png.
                                if (SharePreferencesUtil.getInstance().isUsingSamePicUrl(i)) {  //use the image shared by all languages
                                    blockCountryName = "ALL".toLowerCase();
                                }
                                String localImagePath;
                                if (DataManager.getInstance().is_CleanVersion()) {
                                    localImagePath = mainViewPage.localImageDirPath + "/" + i + "_" + blockCountryName + "_clean.png";
                                } else {
                                    localImagePath = mainViewPage.localImageDirPath + "/" + i + "_" + blockCountryName + "_normal.png";
                                }
                                Log.d(TAG, "handleMessage: localImageFilePath=" + localImagePath);
                                File localImageFile = new File(localImagePath);
                                if (localImageFile.exists()) {
                                    child.setBackground(localImageFile);
                                } else {
                                    child.setBackground(MainViewPage.drawableArray[i]);
                                }
                            }
                        }
                    }
                    break;
                case BUNDLE_MESSAGE_TYPE_UPDATE_BACKGROUND_IMAGE:
                    Log.d(TAG, "handleMessage=BUNDLE_MESSAGE_TYPE_UPDATE_BACKGROUND_IMAGE " + desBlockIndex);
                    //ignore indexes outside the blocks
                    if (desBlockIndex < 0 || desBlockIndex > 13) {
                        break;
                    }
                    Log.i(TAG, "Updating Block index " + desBlockIndex + " image!");
                    final BaseBlockViewImpl child = mainViewPage._arrView.get(desBlockIndex);
                    if (child != null) {
                        // Uses the same naming rule as init; despite its name, this variable holds
                        // the language part of the file name.
                        String ui_version = LanguageUtil.getInstance().getLanguageInAbbreviation();
                        if (SharePreferencesUtil.getInstance().isUsingSamePicUrl(desBlockIndex)) {  //use the image shared by all languages
                            ui_version = "ALL".toLowerCase();
                        }
                        String path;
                        if (DataManager.getInstance().is_CleanVersion()) {
                            path = mainViewPage.localImageDirPath + "/" + desBlockIndex + "_" + ui_version + "_clean.png";
                        } else {
                            path = mainViewPage.localImageDirPath + "/" + desBlockIndex + "_" + ui_version + "_normal.png";
                        }
                        File imageFile = new File(path);
                        if (imageFile.exists()) {
                            // A random signature gives Glide a new cache key on every load, so a
                            // file overwritten at the same path is decoded again instead of served
                            // from cache.
                            Random rand = new Random();
                            int signatureNum = rand.nextInt(Integer.MAX_VALUE);
                            Log.d(TAG, "File exist: path=" + path + "   randomNum=" + signatureNum);
                            GlideApp.with(mainViewPage.mBaseLauncher).load(imageFile).signature(new ObjectKey(rand.nextInt(Integer.MAX_VALUE))).into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    Log.d(TAG, "onResourceReady: on update image");
                                    // The loaded drawable is applied only if the activity is not
                                    // finishing when loading completes.
                                    if (mainViewPage.mBaseLauncher != null && !mainViewPage.mBaseLauncher.isFinishing()) {
                                        child.setBackgroundDrawable(resource);
                                    }
                                }
                            });
                        } else {
                            // A missing file leaves the block's current image in place.
                            Log.e(TAG, "handleMessage: Image File is not exist , Check path=" + path);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Shared fade effect, created by the constructor when it is null.
     */
    public ScaleAnimEffect animEffect;
    /**
     * Set by ChangeFocus per block status: 1.0 in insert mode, 1.05 in delete mode, otherwise
     * _allScaleSize.
     */
    float _focusScaleSize; //focus scale factor
    /**
     * Pixel offset that ChangeFocus subtracts, scaled, from block corners to place the focus start
     * and end.
     */
    int _focusX, _focusY; //focus offset of the blocks
    /**
     * Focus scale for normal mode, set to 1.1 in the constructor.
     */
    float _allScaleSize; //Zoom animation coefficient
    /**
     * Rebuilt by every ChangeFocus call that gets past its early returns; it holds the focus move
     * and scale, without the fade.
     */
    AnimationSet _lastAnimationSet;
}
