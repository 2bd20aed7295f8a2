/*
 * Lays out a horizontally scrolling grid of block views for a launcher page and drives it from
 * D-pad keys: it tracks a current and a previous focused child, grows the current block and
 * shrinks the previous one, and scrolls the host until the focused block fits on screen. In edit
 * mode a block can be set shaking, and moving focus from a shaking block swaps the two blocks on
 * screen, in mChildList, in the cell grid and in the database. Other entry points find blocks by
 * their Appitem tag number and update them from download status, progress, clear-memory requests
 * and downloaded locale images. The Activity passed to the main constructor must implement
 * IPageView, and the host calls setupViews so the subclass's bindViewData fills the lists before
 * any key handling. Subclasses supply the layout-specific parts: binding data, rebinding
 * neighbours after a swap, rebuilding one block and telling which blocks are on the bottom row.
 */
package com.garveren.mylauncher3.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.hjq.toast.ToastUtils;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.garveren.mylauncher3.BaseApplication;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.data.DbController;
import com.garveren.mylauncher3.model.block.Datas;
import com.garveren.mylauncher3.model.block.ImgInfo;
import com.garveren.mylauncher3.model.block.Info;
import com.garveren.mylauncher3.utils.ClearMemoryUtil;
import com.garveren.mylauncher3.utils.DisplayUtil;
import com.garveren.mylauncher3.utils.DownloadUtil;
import com.garveren.mylauncher3.utils.LanguageUtil;
import com.garveren.mylauncher3.utils.SystemUtil;
import com.garveren.mylauncher3.view.blockview.BlockViewImpl;
import com.garveren.mylauncher3.view.blockview.CellPosition;
import com.garveren.mylauncher3.view.blockview.ChildInfo;
import com.garveren.mylauncher3.view.blockview.NextFocusChild;
import com.garveren.mylauncher3.view.poster.PosterManager;
import com.garveren.mylauncher3.view.utils.BlockViewAnimationUtil;
import com.garveren.mylauncher3.view.Rotate3dAnimation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 主页View
 */

public abstract class BaseViewPage extends ViewGroup {

    private static final String TAG = "BaseViewPage";
    /**
     * The host Activity, cast in the main constructor; all scrolling, page moves and edit-mode
     * queries go through it, so it is null when one of the other constructors is used.
     */
    IPageView mIPageView = null;
    /**
     * 所有视图的列表
     */
    protected List<ImageView> mMirrorViewList = new ArrayList<>();
    /**
     * The mirror, spotlight and block view lists are read with the same index in addAllView and
     * createChlidInfo, so entry i of each must belong to the same block and the mirror and
     * spotlight lists must be at least as long as the block list.
     */
    protected List<ImageView> mSpotLightViewList = new ArrayList<>();
    protected List<BlockViewImpl> mBlockViewList = new ArrayList<>();
    protected List<Appitem> mAppitemList = new ArrayList<>();
    /**
     * Children in focus order; a ChildInfo's getIndex is kept equal to its position here, which
     * switchView restores after swapping two entries. Iterating a synchronized list still needs
     * its lock, which is why cancelAllViewAnimation, updateBlockData and switchView hold it.
     */
    protected final List<ChildInfo> mChildList = Collections.synchronizedList(new LinkedList<ChildInfo>());
    /**
     * Static, so every page shares one grid size and each Activity-constructed page overwrites it
     * with its own maxCellX and maxCellY.
     */
    static int MaxCellX = 11;
    static int MaxCellY = 2;
    /**
     * One slot per grid cell, indexed by cell number; it is handed to cellPos, and findChildInfo
     * reads the child for a cell from it.
     */
    private ChildInfo[] viewArray = null;
    /**
     * Set while a swap scroll or swap animation is running; onKeyDown consumes every key while
     * either is true, so focus cannot move mid-swap.
     */
    private boolean isCurrentViewOnTranslateAnimation = false;
    private boolean isLastViewOnTranslateAnimation = false;

    /**
     * Block View间的左侧间距
     */
    protected int paddingLeft = (int) (55 * DisplayUtil.getInstance().getDensity());
    /**
     * Block View间的上侧间距
     */
    protected int paddingTop = (int) (20 * DisplayUtil.getInstance().getDensity());
    /**
     * Block View间的X,Y轴间距
     */
    protected int horizontalIntervalBetweenCells = (int) (0 * DisplayUtil.getInstance().getDensity());
    protected int veticalIntervalBetweenCells = (int) (0 * DisplayUtil.getInstance().getDensity());
    boolean isMeasured = false;
    boolean isLayouted = false;
    int measureWidth = 0;
    /**
     * 屏幕宽高(px)
     */
    protected int screenWidthPixels;
    protected int screenHeightPixels;

    /**
     * 密度
     */
    protected static float scaleDensity;

    /**
     * 当前的焦点
     */
    protected int currentFocusPositionInY;
    protected int mirrorViewPaddingTop = 0;
    /**
     * One eighth of the screen height, e.g. 1080 px gives 135 px.
     */
    protected int mirrorViewHeight;

    /**
     * The focus border drawable at alpha 200 of 255; addAllView adds it after all blocks and
     * mirrors.
     */
    protected ImageView mBorderView;

    /**
     * Cell bookkeeping shared with viewArray: createChlidInfo asks it for the next free cell, and
     * findNextFocus asks it for the neighbouring cell numbers.
     */
    protected CellPosition cellPos;

    /**
     * curChild is the block that has or is taking focus; lastChild is the one whose focus
     * animation was last applied. They differ only between a key press and ScaleBlockView, which
     * makes them equal again unless it starts a swap.
     */
    ChildInfo curChild = null;
    ChildInfo lastChild = null;
    /**
     * Position in mChildList of the last block grown by curBlockViewAnimation; -1 until the first
     * one.
     */
    int lastFocusChild = -1;

    /**
     * Stored by setupViews; createChlidInfo casts it to both click and long-click listener types,
     * so it must implement both.
     */
    Context clickListenerContext = null;
    public Context mContext;
    public volatile boolean isDataReady = false;


    /**
     * Only DEFAULT is tested here: it lets Enter click a block and lets left/right at the grid
     * edge move to another page.
     */
    public BLOCK_STATUS mBLOCKStatus = BLOCK_STATUS.DEFAULT;


    public PosterManager mPosterManager;

    /**
     * Everything after super must run before bindViewData: screen size, border view, host cast,
     * grid size, the cell array and its CellPosition.
     */
    public BaseViewPage(Activity context, int maxCellX, int maxCellY) {
        super(context);

        mPosterManager = new PosterManager(context, context.getLayoutInflater());
        mContext = context;

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidthPixels = dm.widthPixels;
        screenHeightPixels = dm.heightPixels;
        mirrorViewHeight = screenHeightPixels / 8;

        Log.d(TAG, "BaseViewPage: screenWidthPixels=" + screenWidthPixels);
        Log.d(TAG, "BaseViewPage: screenHeightPixels=" + screenHeightPixels);

        mBorderView = new ImageView(context);
        mBorderView.setVisibility(INVISIBLE);
        mBorderView.setImageAlpha(200);
        mBorderView.setScaleType(ImageView.ScaleType.FIT_XY);
        mBorderView.setImageResource(R.drawable.block_boder_view);

        // Throws ClassCastException unless the Activity implements IPageView.
        mIPageView = (IPageView) mContext;

        scaleDensity = DisplayUtil.getInstance().getDensity();
        Log.d(TAG, "BaseViewPage: scaleDensity=" + scaleDensity);

        MaxCellX = maxCellX;
        MaxCellY = maxCellY;

        // E.g. 11 by 2 gives 22 slots, cell numbers 0 to 21.
        viewArray = new ChildInfo[MaxCellX * MaxCellY];

        curChild = null;
        lastChild = null;

        cellPos = new CellPosition(MaxCellX, MaxCellY, viewArray);

        // Empties the cells before any createChlidInfo call claims them.
        cellPos.cleanCells();

    }

    /**
     * These constructors leave mIPageView, cellPos, viewArray and mPosterManager null, so only the
     * Activity constructor prepares the page for the grid and key methods.
     */
    public BaseViewPage(Context context) {
        super(context);
    }


    public BaseViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseViewPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Block interaction state; see mBLOCKStatus for the one value this class checks.
     */
    public enum BLOCK_STATUS {
        DEFAULT,
        SWITCH,
        MOVE,
        DELETE,
        INSERT,
    }

    /**
     * 获取当前焦点所在的位置（变量）
     *
     * @return
     */

    public int getCurrentFocusPositionInY() {
        // Runs the shrink animation on lastChild before returning, so calling this getter also
        // takes the focus look off the previous block.
        lastBlockViewAnimation();
        return currentFocusPositionInY;
    }

    /**
     * 初始化数据
     */
    abstract void bindViewData();


    /**
     * home页面切换栏目和栏目切换
     *
     * @param isCurrentHomePage 是否为主页
     * @param keyCode           键值
     * @param positionY         当前的焦点处于第几列
     */
    public void movePage(boolean isCurrentHomePage, int keyCode, int positionY) {
        // Picks the block that gets focus when focus enters this page from another one; positionY
        // is the row the focus was on, 0 for the top row.
        Log.d(TAG, "movePage: isCurrentHomePage=" + isCurrentHomePage);
        Log.d(TAG, "movePage: cellPositionInY=" + positionY);

        switch (keyCode) {

            //key_right
            case 22: {
                // Entering to the right on the home page resets the scroll to the start and
                // focuses the first child; on another page, row 0 maps to child 0 and any other
                // row to child 1, and only when there are at least two children.
                if (isCurrentHomePage) {

                    mIPageView.scrollToStart();
                    if (mChildList.size() > 0) {
                        lastChild = curChild = mChildList.get(0);
                    }
                    ;
                } else {
                    if (mChildList.size() > 1) {
                        if (positionY == 0) {
                            lastChild = curChild = mChildList.get(0);
                        } else {
                            lastChild = curChild = mChildList.get(1);
                        }
                    }
                }
                break;
            }
            //key_left
            case 21: {

                // Entering to the left lands on the last two children: the second-last for row 0,
                // the last otherwise, e.g. with 8 children row 0 gives index 6 and row 1 gives
                // index 7.
                if (mChildList.size() == 1) {
                    lastChild = curChild = mChildList.get(0);
                } else {
                    //positionY === 0,第一行
                    if (positionY == 0) {
                        lastChild = curChild = mChildList.get(mChildList.size() - 2);
                    }
                    //第二行
                    else {
                        lastChild = curChild = mChildList.get(mChildList.size() - 1);
                    }
                }

                // On the home page the scroll jumps to the end and the last child wins whatever
                // the row.
                if (isCurrentHomePage) {

                    mIPageView.scrollToEnd();
                    lastChild = curChild = mChildList.get(mChildList.size() - 1);
                }

                break;
            }
            //key_back
            case 4: {
                // Back always returns to the start of the page and the first child.
                mIPageView.scrollToStart();
                lastChild = curChild = mChildList.get(0);

                break;
            }
            default:
        }
        ;

        // lastChild and curChild are equal here, so this grows the chosen block and scrolls it
        // into view without starting a swap.
        initCurrentBlockFocusView();
    }

    /**
     * 键值事件(DPad)
     *
     * @param keyCode KeyEvent
     * @param event   event
     * @return ture
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Seeds focus with the first child, handles global keys, and for arrow keys picks a
        // neighbour from curChild's NextFocusChild; ScaleBlockView then animates the change or
        // starts a swap. A child without a NextFocusChild skips all key handling but still goes
        // through ScaleBlockView and super.
        Log.d(TAG, "onKeyDown: " + keyCode);
        if (curChild == null && mChildList.size() > 0) {
            lastChild = curChild = mChildList.get(0);

        }

        // Returning true here swallows the key entirely while a swap is still moving views.
        if (isCurrentViewOnTranslateAnimation || isLastViewOnTranslateAnimation) {
            Log.d(TAG, "onKeyDown: isOnTranslateAnimation");
            return true;
        }

        ChildInfo v = null;
        if (curChild == null) {

        } else if (curChild.getNextFocusChild() == null) {

        } else {


            NextFocusChild next = curChild.getNextFocusChild();
            ChildInfo downView = next.getToDownView();
            ChildInfo upView = next.getToUpView();
            ChildInfo leftView = next.getToLeftView();
            ChildInfo rightView = next.getToRightView();

            switch (keyCode) {

                // Home, back and menu are only seen when curChild has a NextFocusChild, since they
                // sit inside this branch; back only leaves edit mode, menu only enters it, and
                // both always consume the key.
                case KeyEvent.KEYCODE_HOME:
                    mIPageView.comebackHomePage();
                    return true;
                case KeyEvent.KEYCODE_BACK:

                    if (mIPageView.isEditMode()) {
                        mIPageView.toggleEditModeByMenuKey();
                    }
                    return true;
                case KeyEvent.KEYCODE_MENU:

                    Log.d(TAG, "onKeyDown: KeyEvent.KEYCODE_MENU");
                    if (!mIPageView.isEditMode()) {
                        mIPageView.toggleEditModeByMenuKey();
                    }
                    return true;

                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_BUTTON_A:
                case KeyEvent.KEYCODE_BUTTON_X:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // In edit mode the first press on a movable block starts an endless bounce
                    // animation and marks it shaking; the second press stops it. An immovable
                    // block only shows a toast.
                    if (mIPageView.isEditMode()) {

                        if (!curChild.appItemInfo.isPositionMoveble()) {

                            //toast
                            String msg = BaseApplication.getInstance().getString(R.string.edit_mode_position_cant_be_edit);
                            ToastUtils.show(msg);
                        } else {
                            //第一次点击
                            if (!curChild.isInShakeAnimation()) {
                                curChild.setInShakeAnimation(true);
                                Animation rotate = AnimationUtils.loadAnimation(mContext, R.anim.up_down_bounce);
                                rotate.setFillAfter(true);
                                rotate.setRepeatCount(Animation.INFINITE);
                                curChild.getView().startAnimation(rotate);
                            } else {

                                curChild.setInShakeAnimation(false);
                                curChild.getView().clearAnimation();
                            }
                        }

                        return true;
                    } else if (mBLOCKStatus == BLOCK_STATUS.DEFAULT) {
                        curChild.getView().callOnClick();
                        return true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // With no block below, focus stays, and the host moves down only if the
                    // current block is not shaking and canMoveDown agrees; the key is consumed
                    // either way.
                    if (downView != null) {
                        v = downView;
                    } else {
                        if (!curChild.isInShakeAnimation() && mIPageView.canMoveDown()) {

                            lastBlockViewAnimation();
                            mIPageView.moveDown();

                        }
                        return true;
                    }

                    break;
                case KeyEvent.KEYCODE_DPAD_UP:

                    Log.d(TAG, "onKeyDown: KEYCODE_DPAD_UP");


                    // While the edit-mode controls hold focus, Up only gives focus back to the
                    // current block and re-grows it, without moving.
                    if (mIPageView.isEditMode()) {
                        if (mIPageView.isEditModeFocus()) {
                            mIPageView.clearEditModeFocus();
                            curBlockViewAnimation();
                            lastChild = curChild;
                            return true;
                        }
                    }

                    // Moving up to a block also clears edit-mode focus; with no block above, the
                    // host may move up, as with Down.
                    if (upView != null) {
                        v = upView;
                        mIPageView.clearEditModeFocus();
                    } else {
                        if (!curChild.isInShakeAnimation() && mIPageView.canMoveUp()) {

                            lastBlockViewAnimation();
                            mIPageView.moveUp();

                        }
                        return true;
                    }

                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:

                    if (leftView != null) {
                        // A shaking block in edit mode may not be moved onto an immovable
                        // neighbour; the toast is shown and focus stays put.
                        if (curChild.isInShakeAnimation() && mIPageView.isEditMode()) {
                            if (!leftView.appItemInfo.isPositionMoveble()) {

                                //显示toast
                                String msg = BaseApplication.getInstance().getResources().getString(R.string.edit_mode_position_cant_be_move);
                                ToastUtils.show(msg);
                                return true;
                            }
                        }

                        v = leftView;

                    } else {
                        // At the left edge the current block shrinks first; the host goes to the
                        // previous page only in DEFAULT status with no shaking block, otherwise
                        // focus stays on the shrunk block.
                        lastBlockViewAnimation();

                        if (mBLOCKStatus == BLOCK_STATUS.DEFAULT && !curChild.isInShakeAnimation()) {

                            Log.i(TAG, "onKeyDown:    mIPageView.movePrePage()");
                            mIPageView.movePrePage();

                        }
                        return true;
                    }

                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:

                    // Same rules as Left, mirrored: an immovable right neighbour blocks a shaking
                    // block, and the right edge moves to the next page.
                    if (rightView != null) {
                        if (curChild.isInShakeAnimation() && mIPageView.isEditMode()) {
                            if (!rightView.appItemInfo.isPositionMoveble()) {

                                //显示toast
                                String msg = BaseApplication.getInstance().getResources().getString(R.string.edit_mode_position_cant_be_move);
                                ToastUtils.show(msg);
                                return true;
                            }
                        }
                        v = rightView;
                    } else {
                        lastBlockViewAnimation();
                        if (mBLOCKStatus == BLOCK_STATUS.DEFAULT && !curChild.isInShakeAnimation()) {
                            Log.i(TAG, "onKeyDown: mIPageView.moveNextPage()");
                            mIPageView.moveNextPage();
                        }

                        return true;
                    }

                    break;
                default:
                    break;

            }
            ;

            // Only curChild changes here; lastChild still holds the old block so ScaleBlockView
            // can shrink it or swap with it.
            if (v != null) {

                curChild = v;

            }

        }

        // Runs for every key that was not consumed above, including keys that left curChild
        // unchanged.
        ScaleBlockView();

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adds each block followed by its mirror, so a block is drawn just before its mirror.
     */
    void addAllView() {
        Log.d(TAG, "addAllView: ");
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int nCount = mBlockViewList.size();

        for (int nIndex = 0; nIndex < nCount; ++nIndex) {
            addView(mBlockViewList.get(nIndex), params);
            addView(mMirrorViewList.get(nIndex), params);
        }

        // Added last so that, at equal Z, the border is drawn above every block and mirror.
        addView(mBorderView, params);
    }

    public void setupViews(Context context) {

        // Stored before bindViewData so that createChlidInfo, if reached from it, can attach the
        // click listeners.
        clickListenerContext = context;

        bindViewData();
        // Gives the page a starting focus on the first child when bindViewData did not set one;
        // with an empty list both stay null.
        if ((lastChild == null || curChild == null)) {
            if (mChildList.size() > 0) {
                lastChild = curChild = mChildList.get(0);
            }
        }


    }

    public void rotateAllViews() {

        for (final BlockViewImpl view : mBlockViewList) {


            // The pivot is the block's centre from its last measurement, so this is meaningful
            // only after a measure pass.
            float centerX = view.getMeasuredWidth() / 2.0f;
            float centerY = view.getMeasuredHeight() / 2.0f;


            Log.d(TAG, "rotateAllViews: title=" + view.getTitle());

            Log.d(TAG, "rotateAllViews: centerX=" + centerX);
            Log.d(TAG, "rotateAllViews: centerY=" + centerY);

            // A 180-degree 3D turn over 500 ms, starting 50 ms later and slowing down towards the
            // end.
            Rotate3dAnimation rotation = new Rotate3dAnimation(0, 180, centerX, centerY, 0.0f, true);
            rotation.setDuration(500);
            rotation.setStartOffset(50);
            rotation.setInterpolator(new DecelerateInterpolator());
            view.startAnimation(rotation);
        }


    }

    public void cancelAllViewAnimation() {

        Log.i(TAG, "cancelAllViewAnimation: ");

        for (final BlockViewImpl v : mBlockViewList) {

            v.clearAnimation();

            // Removing the property-animator listener stops pending swap end callbacks from
            // running, so the translate flags would never be cleared by them; that is why both are
            // reset at the end.
            v.animate().setListener(null);
        }

        // Every block loses its shaking mark, so the next arrow key moves focus instead of
        // swapping.
        synchronized (mChildList) {
            //取消抖动动画
            for (ChildInfo info : mChildList) {
                info.setInShakeAnimation(false);
            }
        }

        isLastViewOnTranslateAnimation = false;
        isCurrentViewOnTranslateAnimation = false;
    }

    //当前变换一个页面时保证正常
    public void initCurrentBlockFocusView() {

        Log.d(TAG, "initCurrentBlockFocusView: ");
        // Used after a page change, when curChild has been set directly and only needs its focus
        // look and scroll.
        ScaleBlockView();

    }

    void ScaleBlockView() {

        Log.d(TAG, "ScaleBlockView: ");
        // Shrinks lastChild first; lastBlockViewAnimation skips shaking blocks, so a shaking block
        // keeps its look. A shaking lastChild that differs from curChild means focus left a
        // shaking block in edit mode, which becomes a swap.
        if (curChild == null)
            return;
        final BlockViewImpl child = curChild.getView();

        if (child == null) {
            return;
        }

        lastBlockViewAnimation();


        if (lastChild != null && lastChild != curChild && lastChild.isInShakeAnimation()) {


            switchViewAndData(lastChild, curChild);


        } else {


            // Otherwise the new block is grown and the pair is made equal again.
            curBlockViewAnimation();

            lastChild = curChild;
        }

    }

    /**
     * True while a block selected for moving is still shaking, i.e. the next arrow move would swap
     * it.
     */
    public boolean lastChildInShakeAnimation() {
        return lastChild != null && lastChild.isInShakeAnimation();
    }


    private void switchViewAndData(final ChildInfo mLastChild, final ChildInfo mCurChild) {

        // Both flags are raised before any scroll starts, so keys are ignored from now until
        // switchView's animations end.
        if (mLastChild == null || mCurChild == null) {
            return;
        }

        if (mLastChild == mCurChild) {
            Log.d(TAG, "ChangeFocus: same view");


        } else {

            //标记为正在平移动画
            isCurrentViewOnTranslateAnimation = true;
            isLastViewOnTranslateAnimation = true;

            Log.d(TAG, "ChangeFocus: mLastChild Title()=" + mLastChild.appItemInfo.getTitle());
            Log.d(TAG, "ChangeFocus: mCurChild Title()=" + mCurChild.appItemInfo.getTitle());


            Rect rect = mCurChild.getView().getRect();
            int left = rect.left;
            int right = rect.right;

            Log.d(TAG, "switchViewAndData: rect.left=" + left);


            // 3% of the screen width is kept as margin around the target block, e.g. 57 px on a
            // 1920 px screen.
            int scrollOver = (int) (screenWidthPixels * 0.03);

            /**
             * 判断是否显示完整
             */

            int scrollX = mIPageView.getScrollX();
            Log.d(TAG, "switchViewAndData: scrollX=" + scrollX);
            Log.d(TAG, "switchViewAndData: scrollOver=" + scrollOver);

            int cmpValRight = right + scrollOver;
            int cmpValLeft = left - scrollOver;


            // Block rects are compared with the host's scrollX, so they are taken as content
            // coordinates. Example on a 1920 px screen with scrollX 0 and a block at 1800 to 2200:
            // cmpValLeft is 1743, not below 0, but cmpValRight 2257 exceeds 1920, so the host
            // scrolls to 337 and swaps when the scroll finishes.
            if (scrollX > cmpValLeft) {

                Log.i(TAG, "curBlockViewAnimation: scroll left to=" + cmpValLeft);
                mIPageView.smoothScrollTo(cmpValLeft, 0, new Runnable() {
                    @Override
                    public void run() {
                        switchView(mLastChild, mCurChild);
                    }
                });
            } else if (cmpValRight > scrollX + screenWidthPixels) {
                cmpValRight = cmpValRight - screenWidthPixels;
                mIPageView.smoothScrollTo(cmpValRight, 0, new Runnable() {
                    @Override
                    public void run() {
                        switchView(mLastChild, mCurChild);
                    }
                });
                Log.i(TAG, "curBlockViewAnimation: scroll right to=" + cmpValRight);
            } else {
                // Already fully visible with margin: swap at once.
                switchView(mLastChild, mCurChild);
            }


        }
    }

    /**
     * Triggers the long-click listener of the current block, the one attached in createChlidInfo.
     */
    public void callOnLongClick() {


        Log.d(TAG, "callOnLongClick: ");
        if (curChild == null || curChild.getView() == null) {
            return;
        }
        curChild.getView().performLongClick();

    }

    public boolean isChildListContainTag(int tag) {

        // Linear scan by Appitem tag number; children without an Appitem are skipped.
        for (ChildInfo info : mChildList) {
            if (info.appItemInfo == null) {
                continue;
            }
            int tagNum = info.appItemInfo.getTagNum();

            if (tagNum == tag) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断一个block是否正在下载中
     *
     * @param tag
     * @return
     */
    public boolean isAppDownloading(int tag) {

        // Only the first child with this tag decides the answer; an unknown tag counts as not
        // downloading.
        for (ChildInfo info : mChildList) {
            if (info.appItemInfo == null) {
                continue;
            }
            int tagNum = info.appItemInfo.getTagNum();

            if (tagNum == tag) {
                return info.isAppDownloading();
            }
        }
        return false;
    }

    /**
     * 判断是否此应用是否下载失败  根据 appitem.downloadFailTime
     *
     * @param tag
     * @return
     */
    public boolean isAppDownloadFail(int tag) {
        for (ChildInfo info : mChildList) {
            if (info.appItemInfo == null) {
                continue;
            }
            int tagNum = info.appItemInfo.getTagNum();

            if (tagNum == tag) {
                Appitem item = info.appItemInfo;
                // The fail count rises by one on each ALL_DOWNLOAD_FAIL status in updateBlockView
                // and returns to 0 on a completed download or install, so two full failures
                // without a success in between make this true.
                return item.getDownloadFailTime() >= 2;
            }
        }
        return false;
    }

    public void clearMemory(int tag) {

        for (ChildInfo info : mChildList) {
            if (info.appItemInfo == null) {
                continue;
            }
            int tagNum = info.appItemInfo.getTagNum();

            if (tagNum == tag) {
                // A clear already running for this block only shows a toast; otherwise a new
                // ClearMemoryUtil is made for the child and not kept, so whatever it does starts
                // from its constructor.
                if (info.appItemInfo.isMemoryClearing()) {
                    ToastUtils.show(R.string.clean_memory_in_process);
                    return;
                }
                new ClearMemoryUtil(info);
                return;
            }
        }

    }

    public void updateBlockForegroundView(int tagNum) {


        for (ChildInfo info : mChildList) {

            if (info.appItemInfo == null) {
                continue;
            }

            if (info.appItemInfo.getTagNum() == tagNum) {
                Log.d(TAG, "updateBlockForegroundView: tagNum=" + tagNum);

                // Prefers the next image file for the tag and falls back to the default one; if
                // neither exists the block is left as it is.
                File foregroundFile = SystemUtil.getNextImageFile(tagNum, false);
                if (foregroundFile == null) {
                    foregroundFile = SystemUtil.getNextDefaultImageFile(tagNum, false);
                }

                if (foregroundFile != null) {

                    // The title is hidden whenever a foreground image is set.
                    info.getView().showTitle(false);
                    info.getView().setForeground(foregroundFile);
                }
                break;
            }
        }
    }


    public void updateADBlockView() {

        for (ChildInfo info : mChildList) {

            if (info.appItemInfo == null) {
                continue;
            }

            // Tag number 2 is the block whose view hosts the poster; only the first such child is
            // used.
            if (info.appItemInfo.getTagNum() == 2) {
                info.getView().initAD();
                break;
            }
        }
    }

    /**
     * 获取Web AD Block的url
     *
     * @return
     */
    public String getADBlockWebUrl() {

        for (ChildInfo info : mChildList) {

            if (info.appItemInfo == null) {
                continue;
            }

            if (info.appItemInfo.getTagNum() == 2) {
                // Returns the poster's URL, or an empty string when no child has tag 2.
                return info.getView().getPoster().getADBlockUrl();
            }
        }

        return "";
    }

    /**
     * @param datas block & img data
     */
    public void updateBlockData(final Datas datas) {


        Log.d(TAG, "updateBlockData: " + datas.getTargetBlockTag());

        //耗时操作

        Observable.create(new ObservableOnSubscribe<BlockViewImpl>() {
            @Override
            public void subscribe(final ObservableEmitter<BlockViewImpl> emitter) throws Exception {

                // Runs on an io thread over a copy of the list, so the main thread can change
                // mChildList meanwhile without breaking the loop.
                for (final ChildInfo info : new ArrayList<ChildInfo>(mChildList)) {

                    // The updated mark is cleared on every child up to and including the target;
                    // the loop stops at the target, so later children keep their marks.
                    info.setViewUpdated(false);

                    if (info.appItemInfo == null) {
                        continue;
                    }

                    int tagNum = info.appItemInfo.getTagNum();

                    if (tagNum != datas.getTargetBlockTag()) {
                        continue;
                    }

                    List<ImgInfo> infoList = datas.getImgInfo();
                    // A target block with no image info ends the search without downloading.
                    if (infoList == null || infoList.isEmpty()) {
                        break;
                    }

                    //当前系统语言以及国家
                    String language = LanguageUtil.getLanguage();
                    String country = LanguageUtil.getCountry();

                    Log.d(TAG, "updateBlockData: language=" + language);
                    Log.d(TAG, "updateBlockData: country=" + country);


                    for (final ImgInfo imgInfo : infoList) {

                        // Each locale entry is either an exact language and country match for the
                        // device, a default/default entry, or neither; entries of the third kind
                        // are still downloaded but never trigger a view update.
                        final boolean isTargerFound =
                                (imgInfo.getLanguage().equalsIgnoreCase(language) &&
                                        imgInfo.getCountry().equalsIgnoreCase(country));

                        //未设置语言，启动默认
                        final boolean isDefault =
                                (imgInfo.getLanguage().equalsIgnoreCase("default") &&
                                        imgInfo.getCountry().equalsIgnoreCase("default"));

                        List<Info> imageInfos = imgInfo.getInfo();

                        if (imageInfos == null || imageInfos.isEmpty()) {
                            continue;
                        }

                        for (Info imgfoInfo : imageInfos) {


                            String type = imgfoInfo.getType();


                            // One file per tag, type and locale, e.g. tag 5, type bg, en and US
                            // give 5_bg_en_US.png.
                            String fileName = tagNum + "_" + type + "_" + imgInfo.getLanguage() + "_" + imgInfo.getCountry() + ".png";

                            //是否下载所有图片
                            boolean isDownloadAll = (imgfoInfo.getUrl().size() > 1) && (tagNum == 2);

                            // For tag 2 with more than one URL, every URL is downloaded; otherwise
                            // the flag is false.
                            DownloadUtil downloadUtil = new DownloadUtil(isDownloadAll, imgfoInfo.getUrl(), fileName, new DownloadUtil.IDownloadListener() {
                                @Override
                                public void taskStart(int tag) {

                                }

                                @Override
                                public void progress(int progress, int tag) {

                                }

                                @Override
                                public void taskEnd(EndCause cause, int tag) {

                                }

                                @Override
                                public void onStatusChange(DownloadUtil.Status status, int tag) {

                                    Log.d(TAG, "onStatusChange: " + status);
                                    //目标语言以及国家
                                    if (isTargerFound && status.equals(DownloadUtil.Status.DOWNLOAD_COMPLETE) && !info.isViewUpdated()) {
                                        info.setViewUpdated(true);
                                        emitter.onNext(info.getView());
                                    }
                                    //默认语言以及国家
                                    if (isDefault && status.equals(DownloadUtil.Status.DOWNLOAD_COMPLETE) && !info.isViewUpdated()) {
                                        info.setViewUpdated(true);
                                        emitter.onNext(info.getView());
                                    }
                                }
                            });


                            downloadUtil.download(isDownloadAll);
                        }


                    }

                    // Only one child can be the target, so the search stops after it.
                    break;
                }
            }


        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BlockViewImpl>() {
            @Override
            public void accept(BlockViewImpl blockView) throws Exception {

                // Runs on the main thread once per emitted block, refreshing it with the target
                // tag.
                blockView.updateView(datas.getTargetBlockTag());

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });


    }

    public void onPageSelected(int position) {

        for (ChildInfo info : mChildList) {

            if (info.appItemInfo == null) {
                continue;
            }

            if (info.appItemInfo.getTagNum() == 2) {
                // Forwards a poster page change to the tag 2 block only.
                info.getView().getPoster().onPageSelected(position);
                break;
            }
        }

    }


    public void updateBlockView(int progress, int tagNum) {

        for (ChildInfo info : mChildList) {

            if (info.appItemInfo == null) {
                continue;
            }

            if (info.appItemInfo.getTagNum() == tagNum) {

                // Sets progress on the first block with the tag.
                info.getView().setProgress(progress);
                break;
            }
        }
    }

    /**
     * DOWNLOAD_STATUS
     */
    public void updateBlockView(DownloadUtil.Status status, int tagNum) {

        String statuTitle = "";
        boolean isDownloading = false;
        boolean isAllUrlsDownloadFailed = false;

        // Maps the status to a title and a downloading flag. INSTALL_START keeps the flag false,
        // and ALL_DOWNLOAD_FAIL falls through to default, so its title stays empty.
        switch (status) {
            case DOWNLOAD_COMPLETE:
                statuTitle = BaseApplication.getInstance().getString(R.string.download_status_complete);
                break;
            case DOWNLOADING:
                statuTitle = BaseApplication.getInstance().getString(R.string.download_status_downloading);
                isDownloading = true;
                break;
            case DOWNLOAD_FAIL:
                statuTitle = BaseApplication.getInstance().getString(R.string.download_status_fail);
                break;
            case DOWNLOAD_START:
                statuTitle = BaseApplication.getInstance().getString(R.string.download_status_start);
                isDownloading = true;
                break;
            case INSTALL_FAIL:
                isDownloading = false;
                statuTitle = BaseApplication.getInstance().getString(R.string.install_status_fail);

                break;
            case INSTALL_START:
                statuTitle = BaseApplication.getInstance().getString(R.string.install_status_start);
                break;
            case INSTALL_COMPLETE:
                isDownloading = false;
                statuTitle = BaseApplication.getInstance().getString(R.string.install_status_complete);

                break;

            case ALL_DOWNLOAD_FAIL:
                isDownloading = false;
                isAllUrlsDownloadFailed = true;
            default:
                break;
        }


        for (final ChildInfo info : mChildList) {

            final Appitem appItemInfo = info.appItemInfo;


            if (appItemInfo == null) {
                continue;
            }

            if (appItemInfo.getTagNum() == tagNum) {

                // A completed download or install resets the failure count read by
                // isAppDownloadFail.
                if (status.equals(DownloadUtil.Status.DOWNLOAD_COMPLETE) || status.equals(DownloadUtil.Status.INSTALL_COMPLETE)) {

                    appItemInfo.setDownloadFailTime(0);
                }

                // Each ALL_DOWNLOAD_FAIL adds one to the count, e.g. 0 then 1 then 2, after which
                // isAppDownloadFail is true.
                if (isAllUrlsDownloadFailed) {
                    appItemInfo.setDownloadFailTime(appItemInfo.getDownloadFailTime() + 1);
                }

                info.getView().setTitle(statuTitle);
                info.setAppDownloading(isDownloading);

                // Only install complete, install fail and all-downloads-failed end a run: progress
                // is set to 101 and the block's own title comes back two seconds later on the main
                // thread. Other statuses keep their status title until the next status.
                if (status.equals(DownloadUtil.Status.INSTALL_COMPLETE) || status.equals(DownloadUtil.Status.INSTALL_FAIL) || status.equals(DownloadUtil.Status.ALL_DOWNLOAD_FAIL)) {

                    // The restore callback holds this info and appItemInfo, so it restores the
                    // title of the same block even if focus has moved.
                    info.getView().setProgress(101);
                    //复位
                    Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            info.getView().setTitle(appItemInfo.getTitle());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
                }


                break;
            }
        }
    }

    public void updateBlockData(int fromSortIndex, int toSortIndex) {

        Log.d(TAG, "updateBlockData: ");

        if (curChild == null || curChild.getView() == null) {
            return;
        }

        if (curChild.appItemInfo == null) {
            return;
        }

        // Reloads the focused block's Appitem from the database by its sort index and, when found,
        // replaces it on the child.
        Appitem appitem = curChild.appItemInfo;
        int sortIndex = appitem.getSortIndex();
        ;

        Appitem tmpAppitem = DbController.getInstance().getAppitemBySortIndex(sortIndex);

        if (tmpAppitem != null) {
            curChild.appItemInfo = tmpAppitem;
            Log.d(TAG, "updateBlockData: " + tmpAppitem.getTitle());

        }

        // The position lookup and rebuild happen under the list lock, so a swap cannot move the
        // child in between; the subclass rebuilds the view at that position with the reloaded
        // item.
        synchronized (mChildList) {
            int index = mChildList.indexOf(curChild);

            if (index != -1) {

                initBlockView(index, curChild, tmpAppitem);
            }
        }

    }

    private void switchView(final ChildInfo mLastChild, final ChildInfo mCurChild) {


        //编辑模式
        if (!mIPageView.isEditMode() || !mLastChild.isInShakeAnimation()) {
            return;
        }

        final int lastIndex = mLastChild.getIndex();
        final int curIndex = mCurChild.getIndex();

        Log.d(TAG, "switchView lastIndex=" + lastIndex);
        Log.d(TAG, "switchView curIndex=" + curIndex);


        /**
         * 镜像
         */


        final Rect lastMirrorView = mLastChild.getView().getMirrorViewRect();
        final Rect curMirrorView = mCurChild.getView().getMirrorViewRect();


        // Mirrors move by the difference of their centres, each towards the other's place, e.g.
        // centres at x 300 and 700 move by +400 and -400.
        float mirrorFromX = lastMirrorView.left + lastMirrorView.width() / 2;
        float mirrorFromY = lastMirrorView.top + lastMirrorView.height() / 2;

        float mirrorToX = curMirrorView.left + curMirrorView.width() / 2;
        float mirrorToY = curMirrorView.top + curMirrorView.height() / 2;


        // The mirror listeners only call the adapter defaults; they replace any listener left on
        // these animators.
        mLastChild.mirrorImageView.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        }).translationXBy(mirrorToX - mirrorFromX).translationYBy(mirrorToY - mirrorFromY);


        mCurChild.mirrorImageView.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        }).translationXBy(mirrorFromX - mirrorToX).translationYBy(mirrorFromY - mirrorToY);

        /**
         * block view 平移
         */
        final Rect lastRect = mLastChild.getView().getRect();
        Log.d(TAG, "switchView: lastRect.toString()=" + lastRect.toString());
        final Rect curRect = mCurChild.getView().getRect();
        Log.d(TAG, "switchView: curRect.toString()=" + curRect.toString());

        // The blocks are swapped the same way, by the difference of their centres, relative to
        // whatever translation they already have.
        float lastX = lastRect.left + lastRect.width() / 2;
        float lastY = lastRect.top + lastRect.height() / 2;

        float curX = curRect.left + curRect.width() / 2;
        float curY = curRect.top + curRect.height() / 2;


        mLastChild.getView().animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                isLastViewOnTranslateAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);


                Log.d(TAG, "onAnimationEnd: mLastChild");
                Log.d(TAG, "after switchView: mLastChild.getView().getLeft()=" + mLastChild.getView().getLeft());

                // When the moving block arrives, the new curChild gets the focus look; it is
                // shaking at that point, so curBlockViewAnimation returns early and only lastChild
                // is made equal to it.
                curBlockViewAnimation();

                lastChild = curChild;

                isLastViewOnTranslateAnimation = false;

            }
        }).translationXBy(curX - lastX).translationYBy(curY - lastY);


        // The data swap runs at the start of this animation, under the list lock, so model, list
        // and cells are consistent before any later key is accepted.
        mCurChild.getView().animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                Log.i(TAG, "================  switchView: ================");

                synchronized (mChildList) {


                    Log.i(TAG, "before switch: lastChild=" + mLastChild.toString());
                    Log.i(TAG, "before switch: curChild=" + mCurChild.toString());


                    isCurrentViewOnTranslateAnimation = true;


                    int lastCellNum = mLastChild.getCellNumber();
                    int curCellNum = mCurChild.getCellNumber();

                    // Index -1 means the child was never given a list position; no data is swapped
                    // in that case.
                    if (lastIndex != -1 && curIndex != -1) {

                        Appitem lastItem = mLastChild.appItemInfo;
                        int lastSortIndex = lastItem.getSortIndex();

                        Appitem curItem = mCurChild.appItemInfo;
                        int curSortIndex = curItem.getSortIndex();

                        Log.d(TAG, "onAnimationStart: " + lastItem.getTitle() + "   lastSortIndex=" + lastSortIndex);
                        Log.d(TAG, "onAnimationStart: " + curItem.getTitle() + "    curSortIndex=" + curSortIndex);


                        // The two Appitems exchange sort indexes and both are written back, so the
                        // new order survives a reload from the database.
                        for (ChildInfo t : mChildList) {

                            Log.d(TAG, "before swap: " + t.toString());
                        }

                        //更新数据库
                        lastItem.setSortIndex(curSortIndex);
                        curItem.setSortIndex(lastSortIndex);
                        DbController.getInstance().getAppItemDao().insertOrReplace(lastItem);
                        DbController.getInstance().getAppItemDao().insertOrReplace(curItem);


                        Log.i(TAG, "swap");
                        // After the swap, position lastIndex holds the block that was focused and
                        // position curIndex holds the shaking block.
                        Collections.swap(mChildList, lastIndex, curIndex);

                        Log.i(TAG, "============================================================");


                        Log.d(TAG, "after swap: " + lastItem.getTitle() + " lastIndex=" + lastIndex);
                        Log.d(TAG, "after swap: " + curItem.getTitle() + " curIndex=" + curIndex);
                        Log.d(TAG, "after swap: lastCellNum=" + lastCellNum);
                        Log.d(TAG, "after swap: curCellNum=" + curCellNum);

                        // Each position keeps its cell number and index, so cells stay fixed and
                        // the blocks move between them; the shaking mark moves with the block
                        // being moved.
                        mChildList.get(lastIndex).setCellNumber(lastCellNum);
                        mChildList.get(lastIndex).setIndex(lastIndex);
                        mChildList.get(lastIndex).setInShakeAnimation(false);

                        mChildList.get(curIndex).setCellNumber(curCellNum);
                        mChildList.get(curIndex).setIndex(curIndex);
                        mChildList.get(curIndex).setInShakeAnimation(true);


                        for (ChildInfo t : mChildList) {

                            Log.d(TAG, "after swap and set cell number: " + t.toString());
                        }


                        // Neighbour links are rebuilt for the new order before lastChild and
                        // curChild are reassigned.
                        homePageBindNext();


                        // Stored rects are set to the destinations, so later scrolls and swaps use
                        // where each block is going, not where it was.
                        lastChild = mChildList.get(lastIndex);
                        lastChild.setInShakeAnimation(false);
                        lastChild.getView().setRect(lastRect);
                        lastChild.getView().setMirrorViewRect(lastMirrorView);


                        // Focus follows the moved block, so repeated arrows keep carrying it along
                        // while it shakes.
                        curChild = mChildList.get(curIndex);
                        curChild.setInShakeAnimation(true);
                        curChild.getView().setRect(curRect);
                        curChild.getView().setMirrorViewRect(curMirrorView);


                        //重设镜像可见

                        if (!isBottomBlock(curChild) || !isBottomBlock(lastChild)) {

                            // Unless both are bottom blocks, when the two positions are next to
                            // each other the one at the larger index shows its mirror and the one
                            // at the smaller index hides it; other distances leave mirrors as they
                            // are.
                            if ((lastIndex - curIndex == 1)) {


                                lastChild.mirrorImageView.setVisibility(VISIBLE);
                                curChild.mirrorImageView.setVisibility(INVISIBLE);

                            } else if ((lastIndex - curIndex == -1)) {

                                lastChild.mirrorImageView.setVisibility(INVISIBLE);
                                curChild.mirrorImageView.setVisibility(VISIBLE);
                            }

                        }


                        Log.d(TAG, "after bind next: lastChild Title()=" + lastChild.appItemInfo.getTitle());
                        Log.d(TAG, "after bind next: curChild Title()=" + curChild.appItemInfo.getTitle());

                        // Both children are re-registered in their cells with a 2 by 1 footprint,
                        // the size getFactor gives every block.
                        cellPos.cusumeIndex(lastCellNum, 2, 1, lastChild);
                        cellPos.cusumeIndex(curCellNum, 2, 1, curChild);

                    }

                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                Log.d(TAG, "onAnimationEnd: mCurChild");
                Log.d(TAG, "after switchView: mCurChild.getView().getLeft()=" + mCurChild.getView().getLeft());

                // Lets keys through again once this side has finished; the other side clears its
                // own flag.
                isCurrentViewOnTranslateAnimation = false;

            }
        }).translationXBy(lastX - curX).translationYBy(lastY - curY);


    }

    public Rect findLocationWithView(View view) {
        // The rect starts empty at 0,0, so the result is a zero-size rect at the view's top-left
        // in the parent's coordinates; the parent must be a ViewGroup with the view as a
        // descendant.
        ViewGroup root = (ViewGroup) getParent();

        Rect offset = new Rect();
        root.offsetDescendantRectToMyCoords(view, offset);

        return offset;
    }

    /**
     * 改变焦点获得焦点的动画
     */
    void curBlockViewAnimation() {


        // A shaking block keeps its shake and gets no grow animation.
        if (curChild == null || curChild.getView() == null || curChild.appItemInfo == null || curChild.isInShakeAnimation()) {

            Log.i(TAG, "curBlockViewAnimation: cancel!");
            return;
        }

        Log.d(TAG, "curBlockViewAnimation: " + curChild.appItemInfo.getTitle());


        NextFocusChild next = curChild.getNextFocusChild();
        ChildInfo upView = next.getToUpView();
        ChildInfo downView = next.getToDownView();

        // Row is inferred from neighbours: no down neighbour means last row, e.g. 1 with two rows;
        // no up neighbour or neither means 0; having both leaves the previous value.
        if (upView == null && downView == null) {
            currentFocusPositionInY = 0;
        } else if (downView == null) {
            currentFocusPositionInY = MaxCellY - 1;
        } else if (upView == null) {
            currentFocusPositionInY = 0;
        }

        // Read by the grid owner to remember which child had focus; -1 if curChild is no longer in
        // the list.
        lastFocusChild = mChildList.indexOf(curChild);


        // Z 99 on Lollipop and later keeps the grown block above its neighbours; older versions
        // reorder the children instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            curChild.getView().setZ(99);
        } else {
            bringChildToFront(curChild.getView());
        }
        curChild.getView().onFucusChange(true);

        curChild.spotLightView.setVisibility(VISIBLE);

        Rect rect = curChild.getView().getRect();

        if (rect == null) {
            Log.e(TAG, "curBlockViewAnimation: rect==null");
            return;
        }
        int left = rect.left;
        int right = rect.right;


        Log.d(TAG, "curBlockViewAnimation: getLeft()=" + curChild.getView().getLeft());
        Log.d(TAG, "curBlockViewAnimation: getLocationOnScreen left=" + left);

        Log.d(TAG, "curBlockViewAnimation: screenWidthPixels=" + screenWidthPixels);
        Log.d(TAG, "curBlockViewAnimation: curChild.getView().getWidth()=" + curChild.getView().getWidth());

        /**
         * 判断是否显示完整
         */

        int scrollX = mIPageView.getScrollX();
        Log.i(TAG, "curBlockViewAnimation: getScrollX()=" + scrollX);

        // Same 3% margin test as switchViewAndData, but the scroll starts without waiting for it
        // to end.
        int scrollOver = (int) (screenWidthPixels * 0.03);
        Log.d(TAG, "curBlockViewAnimation: scrollOver=" + scrollOver);
        int cmpValRight = right + scrollOver;
        int cmpValLeft = left - scrollOver;
        if (scrollX > cmpValLeft) {

            Log.i(TAG, "curBlockViewAnimation: scroll left to=" + cmpValLeft);
            mIPageView.smoothScrollTo(cmpValLeft, 0);
        } else if (cmpValRight > scrollX + screenWidthPixels) {
            cmpValRight = cmpValRight - screenWidthPixels;
            mIPageView.smoothScrollTo(cmpValRight, 0);
            Log.i(TAG, "curBlockViewAnimation: scroll right to=" + cmpValRight);
        }


        Appitem appitem = curChild.appItemInfo;

        // Sort indexes 0, 1, 2 and 5 pass false to the animator, all others pass true, e.g. sort
        // index 4 passes true.
        boolean isBigScale = appitem.getSortIndex() < 3 || appitem.getSortIndex() == 5 ? true : false;

        // The end listener reads curChild when the animation ends, so it lights the poster of
        // whichever block is current then.
        BlockViewAnimationUtil.getInstance().getScaleUpBlockViewAnimator(!isBigScale, curChild.getView(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                curChild.getView().getPoster().showLight(true);
            }
        });
    }


    /**
     * 改变焦点失去焦点的动画
     */
    public void lastBlockViewAnimation() {

        // Does nothing for a shaking block, so a block chosen for moving keeps its raised look
        // while focus leaves it.
        if (lastChild == null || lastChild.getView() == null || lastChild.appItemInfo == null || lastChild.isInShakeAnimation()) {

            Log.i(TAG, "lastBlockViewAnimation: cancel");
            return;
        }

        Log.d(TAG, "lastBlockViewAnimation: " + lastChild.appItemInfo.getTitle());


        // Z 0 puts the block back level with the others.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lastChild.getView().setZ(0);
        } else {
            bringChildToFront(lastChild.getView());
        }
        lastChild.getView().onFucusChange(false);

        lastChild.spotLightView.setVisibility(INVISIBLE);

        Appitem appitem = lastChild.appItemInfo;

        // Uses the same sort index rule as curBlockViewAnimation, so a block shrinks with the same
        // mode it grew with.
        boolean isBigShrink = appitem.getSortIndex() < 3 || appitem.getSortIndex() == 5 ? true : false;

        BlockViewAnimationUtil.getInstance().getShrinkBlockViewAnimator(!isBigShrink, lastChild.getView());


    }


    public ChildInfo createChlidInfo(int index) {
        // Builds the ChildInfo for block i and claims a grid cell for it; the three view lists
        // must all have an entry at index.
        BlockViewImpl textView = mBlockViewList.get(index);

        // Listeners are attached only after setupViews has stored the context; before that the
        // block gets none.
        if (clickListenerContext != null) {
            textView.setOnClickListener((View.OnClickListener) clickListenerContext);
            textView.setOnLongClickListener((View.OnLongClickListener) clickListenerContext);
        }


        Factor factor = getFactor(index);

        int nXFactor = factor.factorX;
        int nYFactor = factor.factorY;

        // calculateIndex returns the next free cell, or -1 when none is left, in which case no
        // child is made and nothing is claimed.
        int cellNumber = cellPos.calculateIndex();

        if (cellNumber == -1) {
            return null;
        }

        ChildInfo info = new ChildInfo(textView, null, nXFactor, nYFactor, cellNumber);
        // Mirror and spotlight views are paired by the same index as the block.
        info.mirrorImageView = mMirrorViewList.get(index);
        info.spotLightView = mSpotLightViewList.get(index);
        info.setIndex(index);

        // Marks the cells covered by the block's footprint as taken by this child.
        cellPos.cusumeIndex(cellNumber, nXFactor, nYFactor, info);

        return info;
    }

    ChildInfo findChildInfo(int index) {

        // Out-of-range cell numbers, including -1, give null, so a missing neighbour becomes a
        // null direction in NextFocusChild.
        if (index >= 0 && index < MaxCellX * MaxCellY) {
            return viewArray[index];

        }

        return null;
    }


    NextFocusChild findNextFocus(int cellNumber) {
        int position[] = new int[4]; // +---------------|---------------|---------------|---------------|
                                    //left           top             right           bottom
                                    //0               1               2               3

        position[0] = cellPos.getLeftCell(cellNumber);
        // Cells are stored as left, top, right, bottom, but NextFocusChild is built with left,
        // right, bottom, top, so the array order does not match the argument order.
        position[2] = cellPos.getRightCell(cellNumber);
        position[1] = cellPos.getTopCell(cellNumber);
        position[3] = cellPos.getBottomCell(cellNumber);


        Log.i(TAG, "===================================");

        Log.d(TAG, "findNextFocus: cellNumber=" + cellNumber);
        Log.d(TAG, "findNextFocus: left  =" + position[0]);
        Log.d(TAG, "findNextFocus: right =" + position[2]);
        Log.d(TAG, "findNextFocus: top   =" + position[1]);
        Log.d(TAG, "findNextFocus: bottom=" + position[3]);

        // Every direction's ChildInfo is taken from viewArray at the moment of the call, so links
        // made before a swap are outdated until homePageBindNext runs.
        NextFocusChild next = new NextFocusChild(
                findChildInfo(position[0]),
                findChildInfo(position[2]),
                findChildInfo(position[3]),
                findChildInfo(position[1])
        );

        return next;
    }

    class Factor {

        public Factor(int x, int y) {
            factorX = x;
            factorY = y;
        }

        /**
         * The 1 defaults are always replaced by the constructor arguments.
         */
        int factorX = 1;
        int factorY = 1;


    }


    /**
     * 跟据块编号返回它的Grid配置
     * - 1:1
     * - 1:2
     * - 2:1
     * - 2:2
     */

    public Factor getFactor(int nIndex) {

        // Every block is 2 cells wide and 1 high here whatever the index; a subclass must override
        // this to use other shapes.
        return new Factor(2, 1);
    }

    /**
     * Page块数变化的时候，做的调整。
     */
    abstract void homePageBindNext();

    /**
     * 初始化Block界面的view
     *
     * @param childInfo
     */
    abstract void initBlockView(int index, ChildInfo childInfo, Appitem appitem);

    /**
     * 是否是底部
     *
     * @return
     */
    abstract boolean isBottomBlock(ChildInfo childInfo);


}
