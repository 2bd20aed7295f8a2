/*
 * Shows a launcher page of app blocks paired by index, with each even index above and the
 * following odd index below, under a reflection image and linked for focus to its neighbours. The
 * constructor copies the item list and derives cell size and spacing from the screen size.
 * initView then builds one block, mirror view and spotlight view per item, adds them and links
 * focus before asking for layout. Measuring and layout do their custom work only once, guarded by
 * isDataReady, isMeasured and isLayouted. bindViewData fills blocks from files in app storage or
 * from resource ids and builds reflections after layout, while updateBlockData reloads one block
 * from the database through initBlockView.
 */
package com.garveren.mylauncher3.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garveren.mylauncher3.BaseApplication;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.data.DbController;
import com.garveren.mylauncher3.utils.DisplayUtil;
import com.garveren.mylauncher3.utils.SystemUtil;
import com.garveren.mylauncher3.view.blockview.BlockViewImpl;
import com.garveren.mylauncher3.view.blockview.ChildInfo;
import com.garveren.mylauncher3.view.blockview.NextFocusChild;
import com.garveren.mylauncher3.view.utils.BlockViewReflectionUtil;

import java.io.File;
import java.util.List;

public class AppsPageView extends BaseViewPage {

    private static final String TAG = "AppsPageView";
    /**
     * Block size in pixels, set once in the constructor from fixed fractions of the screen size.
     * It is used as the exact measure spec for every block in onMeasure and as the column step in
     * onLayout.
     */
    private int mCellHeight;
    private int mCellWidth;
    /**
     * Column count used only to derive horizontalIntervalBetweenCells: the width left after both
     * side paddings and five cells is split into four gaps.
     */
    private static final int MAX_BLOCK_ON_HORIZONTAL = 5;
    /**
     * Kept to construct the block, mirror and spotlight views in initChildInfos.
     */
    private     Activity mActivity ;

    public AppsPageView(Activity activity,List<Appitem> itemList) {
        super(activity,MaxCellX,MaxCellY);
        // The page keeps its own copy of the items, so later changes to the caller's list do not
        // reach it; initChildInfos creates one set of views per entry.
        mAppitemList.clear();
        mAppitemList.addAll(itemList);
        mActivity = activity;

        paddingTop = DisplayUtil.dpToPx(34.0F,mContext);

        // Left padding is 5% of screen width, cell width 18.6% of it and cell height 29.5% of
        // screen height; on a 1920 by 1080 screen that gives 96, 357 and 318 pixels.
        paddingLeft = (int) (0.05 * (double) screenWidthPixels);
        mCellWidth = (int) (0.186 * (double) screenWidthPixels);
        mCellHeight = (int) (0.295 * (double) screenHeightPixels);
        // Integer division truncates, so any remainder of the leftover width is dropped; the same
        // gap is reused vertically on the next line.
        horizontalIntervalBetweenCells = (screenWidthPixels - 2 * paddingLeft -(MAX_BLOCK_ON_HORIZONTAL  * mCellWidth)  ) / (MAX_BLOCK_ON_HORIZONTAL - 1);
        veticalIntervalBetweenCells = horizontalIntervalBetweenCells;
        Log.d(TAG, "AppsPageView: horizontalIntervalBetweenCells=" + horizontalIntervalBetweenCells);
        Log.d(TAG, "AppsPageView: paddingLeft=" + paddingLeft);
        Log.d(TAG, "AppsPageView: mCellWidth=" + mCellWidth);
        Log.d(TAG, "AppsPageView: mCellHeight=" + mCellHeight);
        initView();
    }

    public void initView() {
        // Order matters: the child lists must exist before isDataReady lets onMeasure take its
        // custom branch, which iterates mChildList, and views must be added and focus linked
        // before requestLayout triggers measuring.
        initChildInfos();
        isDataReady = true;
        addAllView();
        homePageBindNext();
        this.requestLayout();
        setupViews(mContext);
    }


    /**
     * index only decides the reflection. updateBlockData passes the block's position in
     * mChildList.
     */
    @Override
    void initBlockView(int index ,ChildInfo childInfo, Appitem itemInfo) {
        // Rebinds one existing block: title, icon, foreground or background resource, focus
        // shadow, tag and listeners, then its reflection. Unlike bindViewData it reads only
        // resource ids, not files in app storage.
        BlockViewImpl iconInfoView = childInfo.getView();
        if (iconInfoView == null) {
            Log.e(TAG, "bindViewData Err!!!");

            return;
        }
        int mSize = mContext.getResources().getDimensionPixelSize(R.dimen.main_page_normal_block_title_size_in_sp);
        Log.d(TAG, "bindViewData: mSize=" + mSize);
        iconInfoView.setTitle(itemInfo.getTitle(),mSize);
        // An icon is resolved once per item and cached on it: a drawable named by getIconRes in
        // this package wins, otherwise the installed app's icon is fetched by package name. A name
        // with no matching drawable leaves the icon null, so the block keeps whatever icon it
        // showed before.
        if (itemInfo.getIcon() == null) {
            if (!TextUtils.isEmpty(itemInfo.getIconRes())) {
                int resId = mContext.getResources().getIdentifier(itemInfo.getIconRes(),
                        "drawable", BaseApplication.getInstance().getPackageName());
                if (resId != 0) {
                    Drawable drawable = BaseApplication.getInstance().getResources().getDrawable(resId);
                    itemInfo.setIcon(DbController.getInstance().getBitmapFromDrawable(drawable));
                }
            } else {
                itemInfo.setIcon(DbController.getInstance().getAppIcon(itemInfo.getPackageName(),mContext.getPackageManager()));
            }
        }
        if (itemInfo.getIcon() != null) {
            iconInfoView.setIconBitmap(itemInfo.getIcon());
        }

        // A foreground resource takes the place of the background one; the background id is used
        // only when the foreground id is zero.
        if(itemInfo.getForegroundResId() != 0 ){
            iconInfoView.setForegroundResourceId(itemInfo.getForegroundResId());
        }else{
            iconInfoView.setBackgroundResourceId(itemInfo.getBackgroundResId());
        }

        if(itemInfo.getShadowFocusedResId() != 0) {
            iconInfoView.setFocusedShadowView(itemInfo.getShadowFocusedResId());
        }

        childInfo.getView().setTag(itemInfo);
        if(clickListenerContext != null) {
            // clickListenerContext has to implement both listener interfaces, or these casts throw
            // ClassCastException.
            iconInfoView.setOnClickListener((View.OnClickListener)clickListenerContext);
            iconInfoView.setOnLongClickListener((View.OnLongClickListener)clickListenerContext);
        }
        final ImageView mirrorImageView = childInfo.mirrorImageView;
        Bitmap bgBitmap =null;
        if(itemInfo.getForegroundResId() != 0){
            bgBitmap = BitmapFactory.decodeResource(mContext.getResources(), itemInfo.getForegroundResId());
        }else{
            bgBitmap = BitmapFactory.decodeResource(mContext.getResources(), itemInfo.getBackgroundResId());
        }
        // The reflection is decoded from the same resource chosen above and flipped with a height
        // argument of -1, whereas bindViewData passes the mirror's measured height.
        final Bitmap reflectionBitmap = BlockViewReflectionUtil.getInstance().flipBitmap(bgBitmap,-1);
        // Only lower-row blocks show a reflection; for the others the mirror is INVISIBLE, so it
        // still keeps its space in the layout.
        if ((index % MaxCellY) == 1&& reflectionBitmap != null) {
            mirrorImageView.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(reflectionBitmap).into(mirrorImageView);
        } else {
            mirrorImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    boolean isBottomBlock(ChildInfo childInfo) {
        // Odd positions are lower-row blocks, matching the even/odd pairing used in
        // homePageBindNext.
        return childInfo.getIndex() % 2 != 0;
    }


    public void initChildInfos() {
        // Every list is rebuilt from scratch, so calling this again replaces the earlier views in
        // these lists and frees the cells in cellPos.
        mBlockViewList.clear();
        mMirrorViewList.clear();
        mSpotLightViewList.clear();
        mChildList.clear();
        cellPos.cleanCells();

        for (int i = 0; i < mAppitemList.size(); i++) {
            BlockViewImpl child = new BlockViewImpl(mActivity,mPosterManager.getMainPageAppsPoster());
            mBlockViewList.add(child);

            ImageView mirrorImageView = new ImageView(mActivity);
            mirrorImageView.setVisibility(View.INVISIBLE);
            // Alpha 80 out of 255 makes the reflection about 31% opaque; the view stays invisible
            // until a reflection is bound.
            mirrorImageView.setImageAlpha(80);
            mirrorImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mMirrorViewList.add(mirrorImageView);

            ImageView spotLightImageView = new ImageView(mActivity);
            spotLightImageView.setVisibility(View.INVISIBLE);
            spotLightImageView.setImageResource(R.drawable.spot_light_blue);
            spotLightImageView.setScaleType(ImageView.ScaleType.CENTER);
            mSpotLightViewList.add(spotLightImageView);

            // A null from createChlidInfo adds nothing, so mChildList can end up shorter than
            // mBlockViewList.
            ChildInfo childInfo = createChlidInfo(i);
            if (childInfo != null) {
                mChildList.add(childInfo);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // There are three phases. Before initView sets isDataReady the default measuring runs; the
        // first pass after it measures every child; later passes only adopt the given spec sizes,
        // so children keep their first measurements.
        if (!isDataReady) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (isMeasured) {
            int containerWidth = MeasureSpec.getSize(widthMeasureSpec);
            int containerHeight = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(containerWidth, containerHeight);
        } else {
            int renderWidth = MeasureSpec.getSize(widthMeasureSpec);
            int maxHeight = MeasureSpec.getSize(heightMeasureSpec);

            int nCount = mChildList.size();
            for (int i = 0; i < nCount; i++) {
                ChildInfo childInfo = mChildList.get(i);
                View child = childInfo.getView();
                ImageView mirrorView = childInfo.mirrorImageView;
                int originalChildWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.EXACTLY);
                int originalChildHeightSpec = MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.EXACTLY);
                child.measure(originalChildWidthSpec, originalChildHeightSpec);
                // Each mirror is 88% of the cell width and mirrorViewHeight tall; for a 357 pixel
                // cell that is 314 pixels wide.
                int w = MeasureSpec.makeMeasureSpec((int) (0.88 * mCellWidth),
                        MeasureSpec.EXACTLY);
                int h = MeasureSpec.makeMeasureSpec(mirrorViewHeight,
                        MeasureSpec.EXACTLY);
                mirrorView.measure(w, h);
            }

            isMeasured = true;
            setMeasuredDimension(renderWidth, maxHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are positioned once and later passes keep those positions. With an empty
        // mChildList the flag is never set, so this pass repeats each time.
        if (isLayouted) {
            return;
        }
        int originalChildLeftPadding = 0;
        int originalChildTopPadding = 0;
        int nCount = mChildList.size();
        for (int i = 0; i < nCount; i++) {
            ChildInfo childInfo = mChildList.get(i);
            BlockViewImpl child = childInfo.getView();
            ImageView mirrorChild = childInfo.mirrorImageView;
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int mirrorViewHeight = mirrorChild.getMeasuredHeight();
            int mirrorViewWidth = mirrorChild.getMeasuredWidth();

            originalChildTopPadding = paddingTop + getPaddingTop();
            // Children fill the grid column by column: i / MaxCellY gives the column and i %
            // MaxCellY == 1 moves a block to the second row. With a MaxCellY of 2, index 3 lands
            // in column 1 at paddingLeft + mCellWidth + gap, one cell height plus gap lower.
            originalChildLeftPadding = paddingLeft + (i / MaxCellY) * (mCellWidth + horizontalIntervalBetweenCells);
            if ((i % MaxCellY) == 1) {
                originalChildTopPadding += mCellHeight + veticalIntervalBetweenCells;
            }


            int childLeft = originalChildLeftPadding;
            int childTop = originalChildTopPadding;
            int childRight = childLeft + childWidth;
            int childBottom = childTop + childHeight;


            // The mirror is shifted right by 4.8% of the block width (0.12 times 0.4), for example
            // 17 pixels on a 357 pixel block, and starts mirrorViewPaddingTop below the block's
            // bottom edge.
            int mirrorViewLeft = (int) ((double) childLeft + (double) childWidth * 0.12 * 0.4);
            int mirrorViewTop =  childBottom +mirrorViewPaddingTop;
            int mirrorViewRight = mirrorViewLeft + mirrorViewWidth;
            int mirrorViewBottom =   mirrorViewTop + mirrorViewHeight;

            child.layout(childLeft, childTop, childRight, childBottom);
            // Besides being laid out, the block records its own bounds and its mirror's bounds
            // through these rects.
            child.setRect(new Rect(childLeft, childTop, childRight, childBottom));
            mirrorChild.layout(mirrorViewLeft, mirrorViewTop, mirrorViewRight, mirrorViewBottom);
            child.setMirrorViewRect(new Rect(mirrorViewLeft, mirrorViewTop, mirrorViewRight, mirrorViewBottom));
            isLayouted = true;
        }

    }


    @Override
    void homePageBindNext() {
        // Blocks pair up by index: an even i is the upper block of a column and i + 1 the lower
        // one. Left and right are i - 2 and i + 2 when those exist; upper blocks get no top link
        // and lower ones no bottom link.
        synchronized (mChildList) {
            for (int i = 0; i < mChildList.size(); i++) {
                ChildInfo child = mChildList.get(i);
                ChildInfo left = null;
                ChildInfo right = null;
                ChildInfo top = null;
                ChildInfo bottom = null;
                // With five blocks, index 4 gets left 2 and no bottom or right; index 3 gets top
                // 2, left 1 and no right, because 5 is out of range.
                if (i % 2 == 0) {
                    if (i + 1 < mChildList.size()) {
                        bottom = mChildList.get(i + 1);
                    } else {
                        bottom = null;
                    }

                    if (i >= 2) {
                        left = mChildList.get(i - 2);
                    } else {
                        left = null;
                    }

                    if (i + 2 < mChildList.size()) {
                        right = mChildList.get(i + 2);
                    } else {
                        right = null;
                    }

                } else {
                    top = mChildList.get(i - 1);
                    if (i >= 3) {
                        left = mChildList.get(i - 2);
                    } else {
                        left = null;
                    }

                    if (i + 2 < mChildList.size()) {
                        right = mChildList.get(i + 2);
                    } else {
                        right = null;
                    }
                }
                child.setNextFocusChild(new NextFocusChild(left, right, bottom, top));
            }
        }
    }

    @Override
    void bindViewData() {
        // Each item is bound to the ChildInfo at the same position. A size mismatch aborts binding
        // entirely, and a block without a view stops binding for that item and every later one.
        if (mAppitemList.size() != mBlockViewList.size()) {
            Log.e(TAG, "bindViewData: size does't equal !");
            return;
        } else {
            for (int i = 0; i < mAppitemList.size(); i++) {
                Log.d(TAG, "bindViewData: " + mAppitemList.get(i).getTitle());

                ChildInfo childInfo = mChildList.get(i);
                final int index = i;
                Appitem itemInfo = mAppitemList.get(i);
                childInfo.appItemInfo = itemInfo;
                BlockViewImpl iconInfoView = childInfo.getView();
                if (iconInfoView == null) {
                    Log.e(TAG, "bindViewData Err!!!");
                    return;
                }
                int mSize = mContext.getResources().getDimensionPixelSize(R.dimen.main_page_normal_block_title_size_in_sp);
                Log.d(TAG, "bindViewData: mSize=" + mSize);
                iconInfoView.setTitle(itemInfo.getTitle(),mSize);

                // Names for custom and default artwork files are derived from the item's tag
                // number and looked up in the app's files directory.
                String fgBitName = SystemUtil.getFileName(itemInfo.getTagNum(), false);
                String bgBitName = SystemUtil.getFileName(itemInfo.getTagNum(), true);
                String defaultFgBitName = SystemUtil.getDefaultFileNameWithoutSuffixes(itemInfo.getTagNum(), false);
                String defaultBgBitName = SystemUtil.getDefaultFileNameWithoutSuffixes(itemInfo.getTagNum(), true);
                Log.d(TAG, "bindViewData: fgFileName=" + fgBitName);
                Log.d(TAG, "bindViewData: bgFileName=" + bgBitName);

                Log.d(TAG, "bindViewData: defaultFgFileName=" + defaultFgBitName);
                Log.d(TAG, "bindViewData: defaultBgFileName=" + defaultBgBitName);

                File fgFile = new File(BaseApplication.getInstance().getFilesDir(), fgBitName);
                File fgDefaultFile = new File(BaseApplication.getInstance().getFilesDir(), defaultFgBitName);
                File bgFile = new File(BaseApplication.getInstance().getFilesDir(), bgBitName);
                File bgDefaultFile = new File(BaseApplication.getInstance().getFilesDir(), defaultBgBitName);

                // Artwork priority is custom foreground file, then default foreground file, then
                // foreground resource. Only with no foreground does the block show the icon over a
                // custom, default or resource background, and each file must also have
                // 'foreground' or 'background' in its name.
                if (fgFile.exists() && fgFile.getName().contains("foreground")) {
                    iconInfoView.setForeground(fgFile);
                } else if ((fgDefaultFile.exists() && fgDefaultFile.getName().contains("foreground"))) {
                    iconInfoView.setForeground(fgDefaultFile);
                } else if (itemInfo.getForegroundResId() != 0) {
                    iconInfoView.setForegroundResourceId(itemInfo.getForegroundResId());
                } else {
                    iconInfoView.setIconBitmap(itemInfo.getIcon());
                    if (bgFile.exists() && bgFile.getName().contains("background")) {
                        iconInfoView.setBackground(bgFile);
                    } else if ((bgDefaultFile.exists() && bgDefaultFile.getName().contains("background"))) {
                        iconInfoView.setBackground(bgDefaultFile);
                    }else {
                        iconInfoView.setBackgroundResourceId(itemInfo.getBackgroundResId());
                    }
                }


                if (itemInfo.getShadowFocusedResId() != 0) {
                    iconInfoView.setFocusedShadowView(itemInfo.getShadowFocusedResId());
                }


                childInfo.getView().setTag(itemInfo);
                if (clickListenerContext != null) {
                    iconInfoView.setOnClickListener((View.OnClickListener) clickListenerContext);
                    iconInfoView.setOnLongClickListener((View.OnLongClickListener) clickListenerContext);
                }
                //set mirror
                final ImageView mirrorImageView = childInfo.mirrorImageView;
                Bitmap bgBitmap = null;
                // The reflection always comes from the resource ids, even when a file supplied the
                // artwork above.
                if (itemInfo.getForegroundResId() != 0) {
                    bgBitmap = BitmapFactory.decodeResource(mContext.getResources(), itemInfo.getForegroundResId());
                } else {
                    bgBitmap = BitmapFactory.decodeResource(mContext.getResources(), itemInfo.getBackgroundResId());
                }

                Log.d(TAG, "setUpMirrorView: getHeight()=" + getHeight());
                Log.d(TAG, "setUpMirrorView: getTop()=" + mirrorImageView.getTop());

                Log.d(TAG, "setUpMirrorView: getHeight()=" + mirrorImageView.getHeight());

                ViewTreeObserver vto = iconInfoView.getViewTreeObserver();
                final Bitmap finalBgBitmap = bgBitmap;
                // The reflection needs the mirror's measured height, so it is built after the
                // block's first global layout. The listener removes itself, so this runs once per
                // bind, and the work is deferred a further 100 ms on the block's message queue.
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        iconInfoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // build the reflection once the block has been laid out
                        iconInfoView.postDelayed(() -> {
                            float corner = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.main_page_block_container_corner_radio);
                            final Bitmap reflectionBitmap = BlockViewReflectionUtil.getInstance().flipBitmap(finalBgBitmap, mirrorImageView.getMeasuredHeight());
                            // Glide rounds the reflection with the corner dimension for the first
                            // two radii and zero for the last two. The bitmap is loaded even into
                            // mirrors that are then hidden.
                            Glide.with(mContext).load(reflectionBitmap).
                                    apply(RequestOptions.bitmapTransform(new PartialRoundedCorners(corner, corner, 0.0f, 0.0f)))
                                    .into(mirrorImageView);
                            // index was copied into a final local so this lambda can test whether
                            // the block sits in the lower row.
                            if ((index % MaxCellY) == 1 && reflectionBitmap != null) {
                                mirrorImageView.setVisibility(View.VISIBLE);
                            } else {
                                mirrorImageView.setVisibility(View.INVISIBLE);
                            }
                        }, 100);
                    }
                });
            }
        }
    }

    @Override
    public void updateBlockData(int fromSortIndex, int toSortIndex) {
        // Only the first block whose current item has toSortIndex is refreshed. The method returns
        // after it even when the database has no item for that index, and the block then stays
        // unchanged.
        for (ChildInfo childInfo : mChildList) {
            if (childInfo.appItemInfo.getSortIndex() == toSortIndex) {
                Log.i(TAG, "updateBlockData: updating " + childInfo.appItemInfo.getTitle() + "  view");
                // The database row replaces the item on the ChildInfo before rebinding, so later
                // lookups by sort index see the new data.
                Appitem dbItem = DbController.getInstance().getAppitemBySortIndex(toSortIndex);
                if (dbItem != null) {//update info from db
                    childInfo.appItemInfo = dbItem;
                    Log.d(TAG, "updateBlockData: " + dbItem.getTitle());
                    int indexInChildren = mChildList.indexOf(childInfo);
                    if (indexInChildren != -1) {
                        initBlockView(indexInChildren,childInfo, dbItem);
                    }
                }
                return;
            }
        }
    }
}
