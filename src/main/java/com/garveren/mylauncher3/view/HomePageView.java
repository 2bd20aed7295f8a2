/*
 * Builds and positions a launcher home page of app blocks, each paired with a reflection image and
 * a spot-light image. The constructor converts fixed dp sizes to pixels, copies the app items and
 * calls initView, which creates the child views, wires keyboard-focus neighbours and requests
 * layout. onMeasure gives each block a size chosen by its index and adds up the page width a
 * single time. onLayout places every block once, relative to the inset band of block 0 and of the
 * ad block. bindViewData later fills titles, images and listeners, and schedules the reflection
 * bitmaps once layout is done.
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

import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garveren.mylauncher3.BaseApplication;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.data.ADItem;
import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.data.DbController;
import com.garveren.mylauncher3.model.adv.AdRootBean;
import com.garveren.mylauncher3.model.adv.Attributes;
import com.garveren.mylauncher3.model.adv.Data;
import com.garveren.mylauncher3.utils.DisplayUtil;
import com.garveren.mylauncher3.utils.SystemUtil;
import com.garveren.mylauncher3.view.blockview.BlockViewImpl;
import com.garveren.mylauncher3.view.blockview.ChildInfo;
import com.garveren.mylauncher3.view.blockview.NextFocusChild;
import com.garveren.mylauncher3.view.poster.BasePoster;
import com.garveren.mylauncher3.view.utils.BlockViewReflectionUtil;

import java.io.File;
import java.util.List;

/**
 * Slots are fixed by index: 0, 1 and 5 are large blocks, 2 is the ad block, and 3 and 4 sit side
 * by side under the ad. From index 6 onward, a new column starts at each index divisible by
 * MaxCellY.
 */
public class HomePageView extends BaseViewPage {
    private static final String TAG = "HomePageView";
    /**
     * Scratch size that onMeasure rewrites for each child; after the loop it holds the values of
     * the last child.
     */
    private int mCellWidth;
    private int mCellHeight;
    /**
     * Pixel gap (4dp) added after the previous block's right edge at 95.2% of its width, before
     * placing blocks 1, 2 and 5.
     */
    private int bigBlockPaddingBetweenBlocks;
    /**
     * Cell sizes in pixels, set in the constructor from 239x329, 153x145 and 315x178 dp.
     */
    private int mainCellWidth;
    private int mainCellHeight;
    private int smallCellWidth;
    private int smallCellHeight;
    private int adCellWidth;
    private int adCellHeight;
    private Activity mActivity;
    /**
     * Used only to register the poster of block 2 as an observer.
     */
    private Lifecycle mLifecycle;
    public static final int HOMEPAGE_BLOCK_MAX_TAG_NUMBER = 5;

    /**
     * The call order matters. initChildInfos must fill mChildList before homePageBindNext reads
     * indices 0 to 5. isDataReady must be true before the layout request, or onMeasure falls back
     * to the superclass.
     */
    public void initView() {
        initChildInfos();
        isDataReady = true;
        addAllView();
        homePageBindNext();
        requestLayout();
        setupViews(mContext);
    }


    /**
     * Only the first attributes entry of the first data entry is used. The block views must
     * already exist, because index 2 of mBlockViewList is read directly.
     */
    public void setAdBannerData(AdRootBean bean) {
        // 2 为广告位
        BlockViewImpl adBlockView = mBlockViewList.get(2);
        // TODO: 广告数据有不同套餐 如何处理多数据
        Attributes attributes = bean.getData().get(0).getAttributes().get(0);
        adBlockView.setAdBannerData(attributes);
        requestLayout();
    }

    @Override
    void initBlockView(int i, ChildInfo childInfo, Appitem appitem) {
        Log.d(TAG, "initBlockView: ");
        BlockViewImpl view = childInfo.getView();
        if (appitem.getSortIndex() < 3) {
            view.setTitle(appitem.getTitle());
        } else {
            int mSize = mContext.getResources().getDimensionPixelSize(R.dimen.main_page_normal_block_title_size_in_sp);
            view.setTitle(appitem.getTitle(), mSize);
        }

        if (appitem.getIcon() == null) {
            if (!TextUtils.isEmpty(appitem.getIconRes())) {
                int resid = mContext.getResources().getIdentifier(appitem.getIconRes(), "drawable", BaseApplication.getInstance().getPackageName());
                if (resid != 0) {
                    Drawable dd = BaseApplication.getInstance().getResources().getDrawable(resid);
                    appitem.setIcon(DbController.getInstance().getBitmapFromDrawable(dd));
                }
            } else {
                appitem.setIcon(DbController.getInstance().getAppIcon(appitem.getPackageName(),
                        mContext.getPackageManager()));
            }
        }

        if (appitem.getIcon() != null) {
            view.setIconBitmap(appitem.getIcon());
        }
        childInfo.getView().setTag(appitem);
        // clickListenerContext is cast to both listener interfaces, so it must implement both or
        // the cast throws ClassCastException.
        if (clickListenerContext != null) {
            view.setOnClickListener((View.OnClickListener) clickListenerContext);
            view.setOnLongClickListener((View.OnLongClickListener) clickListenerContext);
        }
    }

    @Override
    boolean isBottomBlock(ChildInfo childInfo) {
        // Worked values: indices 0, 1, 3, 4 and 5 give true and index 2 gives false. Above 5 only
        // odd indices are true, so 6 gives false and 7 gives true.
        boolean notADBlock = childInfo.getIndex() <= 5 && childInfo.getIndex() != 2;
        boolean isBottom = (notADBlock || childInfo.getIndex() % 2 != 0);
        return isBottom;
    }

    /**
     * For HomePage View Only
     *
     */
    @Override
    void bindViewData() {
        // A size mismatch binds nothing at all.
        if (mAppitemList.size() != mBlockViewList.size()) {
            Log.e(TAG, "bindViewData: size does't equal !");
            return;
        }
        // The ad rows are loaded once before the loop; only their emptiness is checked.
        List<ADItem> adItemList = BaseApplication.getInstance().getDaoSession().getADItemDao().loadAll();
        for (int i = 0; i < mAppitemList.size(); i++) {
            Appitem appitem = mAppitemList.get(i);
            Log.d(TAG, "bindViewData: " + appitem.getTitle());
            ChildInfo childInfo = mChildList.get(i);
            mChildList.get(i).appItemInfo = appitem;
            BlockViewImpl view;
            view = childInfo.getView();
            // A null view ends the whole loop with return. Blocks bound earlier stay bound, and
            // this item's appItemInfo has already been set.
            if (view == null) {
                Log.e(TAG, "bindViewData Err!!!");
                return;
            }
            if (appitem.getSortIndex() < 3) {
                view.setTitle(appitem.getTitle());
            } else {
                int mSize = mContext.getResources().getDimensionPixelSize(R.dimen.main_page_normal_block_title_size_in_sp);
                Log.d(TAG, "bindViewData: mSize=" + mSize);
                view.setTitle(appitem.getTitle(), mSize);
            }

            // Both images are chosen by tag number. The flag is false for the foreground file and
            // true for the background file. When getNextImageFile gives null, the default-image
            // lookup is used instead.
            File mFile = SystemUtil.getNextImageFile(appitem.getTagNum(), false);
            if (mFile == null) {
                mFile = SystemUtil.getNextDefaultImageFile(appitem.getTagNum(), false);
            }
            File mBackFile = SystemUtil.getNextImageFile(appitem.getTagNum(), true);
            if (mBackFile == null) {
                mBackFile = SystemUtil.getNextDefaultImageFile(appitem.getTagNum(), true);
            }
            /**
             * 广告位初始化
             */
            if (!adItemList.isEmpty() && appitem.getTagNum() ==2){
                // The ad is started after a 5000 ms delay, and only for the item with tag number 2
                // while the ad table has rows.
                view.postDelayed(()->{
                    view.initAD();
                }, 5000);
            }

            // Sources are tried in order: a foreground file, then a non-zero foreground resource
            // id, then the icon. The background is set only in the icon case, from a file first
            // and otherwise from the background resource id.
            if (mFile != null && mFile.exists()) {
                view.setForeground(mFile);
            } else if (appitem.getForegroundResId() != 0) {
                view.setForegroundResourceId(appitem.getForegroundResId());
            } else {
                view.setIconBitmap(appitem.getIcon());
                if (mBackFile != null && mBackFile.exists()) {
                    view.setBackground(mBackFile);
                } else {
                    view.setBackgroundResourceId(appitem.getBackgroundResId());
                }
            }
            if (appitem.getShadowFocusedResId() != 0) {
                view.setFocusedShadowView(appitem.getShadowFocusedResId());
            }
            childInfo.getView().setTag(appitem);
            if (clickListenerContext != null) {
                view.setOnClickListener((View.OnClickListener) clickListenerContext);
                view.setOnLongClickListener((View.OnLongClickListener) clickListenerContext);
            }

            /*
            设置倒影
             */
            ImageView mirrorImageView = childInfo.mirrorImageView;
            // BitmapFactory returns null when the resource can't be decoded; a null bitmap hides
            // the reflection.
            Bitmap bg = BitmapFactory.decodeResource(mContext.getResources(), appitem.getBackgroundResId());
            // Index 2 (the ad slot) never gets a reflection.
            if (i != 2 && bg != null) {
                // The listener waits for the first global layout so the mirror has a measured
                // height. It removes itself at once, so it runs once per bind. After a further 100
                // ms, it flips the bitmap only if the block has a non-zero size.
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        view.postDelayed(() -> {
                            if ( view.getWidth() > 0 && view.getHeight() > 0){
                                mirrorImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                float radio = BaseApplication.getInstance().getResources().
                                        getDimensionPixelSize(R.dimen.main_page_block_container_corner_radio);
                                // The flipped bitmap is sized to the mirror's measured height. The
                                // corner radius comes from a dimension resource and is applied
                                // through PartialRoundedCorners as a Glide bitmap transform.
                                Bitmap b = BlockViewReflectionUtil.getInstance().flipBitmap(bg, mirrorImageView.getMeasuredHeight());
                                Glide.with(mContext).
                                        load(b).
                                        apply(RequestOptions.bitmapTransform(new PartialRoundedCorners(radio, radio, 0, 0)))
                                        .into(mirrorImageView);
                                mirrorImageView.setVisibility(View.VISIBLE);
                            }
                        },100);
                    }
                });
            } else {
                mirrorImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * homePageView测量逻辑
     * 说明：
     * 1.homePage 宽度有：左边距(60dp) + 各 block 宽 + block 间隔
     * 1.1 block宽：大图：239*329  小图：153*145 广告位：315*178
     * 2. 高度取父布局给定的高度
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int specModeW = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
        int specSizeH = MeasureSpec.getSize(heightMeasureSpec);
        int specModeH = MeasureSpec.getMode(heightMeasureSpec);
        int modeW = MeasureSpec.getMode(widthMeasureSpec);

        // Until initView marks the data ready, measuring is left to the superclass.
        if (!isDataReady) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // After the first full pass, the cached width is reused and only the height follows the
        // new spec. Children are not measured again.
        if (isMeasured) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(measureWidth, heightSize);
            return;
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int nCount = mChildList.size();
        Log.d(TAG, "onMeasure: nCount=" + nCount);
        for (int i = 0; i < nCount; i++) {
            ChildInfo childInfo = mChildList.get(i);
            BlockViewImpl child = childInfo.getView();
            ImageView mirrorImageView = childInfo.mirrorImageView;
            ImageView spotLightView = childInfo.spotLightView;
            // 0,1,5 为大图标签
            if (i < 2 || i == 5) {
                mCellWidth = this.mainCellWidth;
                mCellHeight = this.mainCellHeight;
            } else {
                if (i == 2) {
                    mCellWidth = this.adCellWidth;
                    mCellHeight = this.adCellHeight;
                } else {
                    mCellWidth = this.smallCellWidth;
                    mCellHeight = this.smallCellHeight;
                }
            }
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(mCellWidth,
                    MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mCellHeight,
                    MeasureSpec.EXACTLY);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

            // Worked value for the mirror: a 239 px cell gives a width of (int)(239 × 0.88) = 210.
            // Its height is the shared mirrorViewHeight.
            int w = MeasureSpec.makeMeasureSpec((int) (mCellWidth * 0.88), MeasureSpec.EXACTLY);
            int h = MeasureSpec.makeMeasureSpec(this.mirrorViewHeight, MeasureSpec.EXACTLY);
            mirrorImageView.measure(w, h);

            if (i == 0) {
                // The border view is sized once from block 0, to 88% of its width and height.
                int bw = MeasureSpec.makeMeasureSpec((int) (mCellWidth * 0.88), MeasureSpec.EXACTLY);
                int bh = MeasureSpec.makeMeasureSpec((int) (mCellHeight * 0.88), MeasureSpec.EXACTLY);
                mBorderView.measure(bw, bh);
            }

            int spot_w_spec = MeasureSpec.makeMeasureSpec((int) (mCellWidth * 0.88), MeasureSpec.EXACTLY);
            // The spot light's height is its width divided by 2.8. For a 239 px cell that is
            // 210.32 / 2.8, giving 75.
            int spot_h_spec = MeasureSpec.makeMeasureSpec((int) (mCellWidth * 0.88 / 2.8f), MeasureSpec.EXACTLY);
            spotLightView.measure(spot_w_spec, spot_h_spec);

            // 累加各列宽度，得到整个主页内容的宽度
            if (measureWidth == 0 && i == 0) {
                // Indices 0, 1, 2 and 5 each add their width plus the interval, while 3 and 4 add
                // nothing because they sit under the ad. From 6 on, only column-starting indices
                // add a full width. A last index that starts no column adds half its width. With
                // MaxCellY 2 and 8 children, 6 adds a full width and 7 adds half.
                measureWidth += child.getMeasuredWidth();
                measureWidth += horizontalIntervalBetweenCells;
            } else if (i < 3) {
                measureWidth += child.getMeasuredWidth();
                measureWidth += horizontalIntervalBetweenCells;
            } else if (i > 4) {
                if (i == 5){
                    measureWidth += child.getMeasuredWidth();
                    measureWidth += horizontalIntervalBetweenCells;
                }else {
                    if (i % MaxCellY == 0) {
                        measureWidth += child.getMeasuredWidth();
                        measureWidth += horizontalIntervalBetweenCells;
                    }else if (i == mChildList.size() -1 && i % MaxCellY != 0){
                        measureWidth += (child.getMeasuredWidth()/2);
                        measureWidth += horizontalIntervalBetweenCells;
                    }
                }
            }
            Log.d(TAG, "onMeasure: i=" + i);
            Log.d(TAG, "onMeasure: measureWidth=====" + measureWidth);
        }
        // measureWidth is added to in place, so the isMeasured flag below keeps later passes from
        // counting twice.
        measureWidth += paddingLeft;
        setMeasuredDimension(measureWidth, heightSize);
        Log.d(TAG, "onMeasure: setMeasuredDimension measureWidth=" + getMeasuredWidth());
        Log.d(TAG, "onMeasure veticalIntervalBetweenCells:" + veticalIntervalBetweenCells);
        isMeasured = true;
    }

    /**
     * block0 块坐标作为基准点进行layout
     * block2为广告位单独有横坐标
     */

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout runs once; later passes leave children where they are.
        if (isLayouted) return;
        int left = 0;
        int top = 0;
        int lastChildWidth = 0;
        int lastChildHeight = 0;
        int originalTop = 0;
        int mirrorTop = 0;
        // The band from 4.8% to 92.8% of block 0's height serves as the shared visible band that
        // the other blocks align to.
        int visiableTop = 0;
        int visiableBottom = 0;
        int visiableLeft = 0;
        int mBlock23VisiableRight = 0;
        int mBlock2VisiableRight = 0;
        int nCount = mChildList.size();
        for (int i = 0; i < nCount; i++) {
            ChildInfo childInfo = mChildList.get(i);
            BlockViewImpl child = childInfo.getView();
            ImageView mirrorImageView = childInfo.mirrorImageView;
            ImageView spotLightView = childInfo.spotLightView;

            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            int mirror_h = mirrorImageView.getMeasuredHeight();
            int mirror_w = mirrorImageView.getMeasuredWidth();

            int spot_light_h = spotLightView.getMeasuredHeight();
            int spot_light_w = spotLightView.getMeasuredWidth();

            switch (i) {
                case 0:
                    //设置为第一个block的位置数组
                    left = getPaddingLeft() + paddingLeft;
                    top = getPaddingTop() + paddingTop;
                    // mirrorTop is computed only for block 0 and reused for every mirror, so all
                    // reflections share one row. mirrorViewPaddingTop is negative, so the row
                    // overlaps the block's bottom a little.
                    mirrorTop = top + childHeight + this.mirrorViewPaddingTop;
                    originalTop = top;
                    // Worked values with top 24 and height 329: visiableTop = (int)(24 + 15.79) =
                    // 39 and visiableBottom = (int)(24 + 305.31) = 329.
                    visiableTop = (int) ((double) originalTop + childHeight * 0.048);
                    visiableBottom = (int) ((double) originalTop + childHeight * 0.9279999999999999);
                    Log.i(TAG, "onLayout: BLock 0");
                    Log.d(TAG, "onLayout originalTop: "+originalTop);
                    Log.d(TAG, "onLayout: visiableTop=" + visiableTop);
                    Log.d(TAG, "onLayout: visiableBottom=" + visiableBottom);
                    break;
                case 1:
                    top = originalTop;
                    // Worked values with block 0 at left 60 and width 239: its right edge is 60 +
                    // 227 = 287. Adding the 4 px gap and subtracting (int)(0.4 × 28.68) = 11 puts
                    // block 1 at 280. Block 0's inset becomes the gap between the two blocks.
                    left =  mBlock23VisiableRight + bigBlockPaddingBetweenBlocks - (int) (0.4 * (childWidth * 0.12));
                    break;
                case 2 :
                    // 广告位可视顶边对齐 block0 可视顶边
                    top = (int) ((double) visiableTop - childHeight * 0.048);
                    // The ad's top is chosen so that its own 4.8% inset lands on visiableTop. Its
                    // visible x-span, from 4.8% to 92.8% of its width, is kept for blocks 3 and 4.
                    left = mBlock23VisiableRight + bigBlockPaddingBetweenBlocks - (int) (0.4 * (childWidth * 0.12));
                    visiableLeft = left + (int) (childWidth * 0.048);
                    mBlock2VisiableRight = left + (int) (childWidth * 0.9279999999999999);
                    Log.d(TAG, "onLayout visiableLeft: "+visiableLeft);
                    Log.d(TAG, "onLayout block2VisiableRightEdge: "+mBlock2VisiableRight);
                    break;
                case 3:
                    Log.i(TAG, "onLayout: Block 3");
                    // 左边对齐广告位可视左边
                    left = visiableLeft - (int) (childWidth * 0.048);
                    // Block 3's top is chosen so that the point at 91.6% of its height meets block
                    // 0's visiableBottom, and its left inset lines up with the ad's visible left
                    // edge.
                    top =  visiableBottom - (int) (childHeight * 0.9159999999999999);
                    break;
                // top is not reassigned here, so block 4 keeps block 3's top and sits beside it.
                // Its 92.8% point is placed on the ad's visible right edge.
                case 4:
                    Log.i(TAG, "onLayout: Block 4");
                    // 右边对齐广告位可视右边
                    left =  mBlock2VisiableRight - (int) (childWidth * 0.9279999999999999);
                    break;
                case 5:
                    // 大图，顶部与 block0 相同
                    top = originalTop;
                    // Block 5 follows mBlock23VisiableRight as block 4 set it, so it continues to
                    // the right of the ad column.
                    left = mBlock23VisiableRight + bigBlockPaddingBetweenBlocks- (int) (0.4 * (childWidth * 0.12));
                    break;
                default:
                    // A column-starting index moves right by the previous width plus the interval
                    // and aligns with the first row. Any other index goes one block height plus
                    // the vertical interval below that first row. For index 6, the previous block
                    // is block 5.
                    if (i % MaxCellY == 0) {
                        left = horizontalIntervalBetweenCells + left + lastChildWidth;
                        top = (int) ((double) visiableTop - childHeight * 0.048);
                    }else {
                        top = (int) ((double)visiableTop - childHeight * 0.048) + lastChildHeight + this.veticalIntervalBetweenCells;
                    }
                    break;
            }

            lastChildWidth = childWidth;
            lastChildHeight = childHeight;
            // Each child sets this value, and the next child's case 1, 2 or 5 reads it.
            mBlock23VisiableRight = left + (int)(childWidth*0.952);

            // 倒影左边缩进
            int mirror_left = (int) ((double) left + childWidth * 0.12 * 0.4);
            Log.d(TAG, "onLayout: index=" + i);
            Log.d(TAG, "onLayout: childWidth=" + childWidth);
            Log.d(TAG, "onLayout: childHeight=" + childHeight);
            Log.d(TAG, "onLayout: left=" + left);
            Log.d(TAG, "onLayout: top=" + top);

            child.layout(left, top, left + childWidth, top + childHeight);
            child.setRect(new Rect(left, top, left + childWidth, top + childHeight));

            // The border view's top-left corner is set at block 0's inset point, 4.8% in from the
            // left and from the top.
            if (i == 0) {
                int x1 = mirror_left;
                int y = (int) ((double) top + childHeight * 0.048);
                mBorderView.layout(x1, y, x1 + mBorderView.getMeasuredWidth(), y +
                        mBorderView.getMeasuredHeight());
            }

            // The spot light is centred on the line at 94% of the block's height.
            int spot_top = (int)( (double) top + childHeight * 0.94 -  (spot_light_h / 2));
            spotLightView.layout(left, spot_top, left + spot_light_w, spot_top + spot_light_h);

            // Starting 4.8% in with a width of 88%, the mirror spans the same 4.8% to 92.8% band
            // as the block's inset edges.
            mirrorImageView.layout(mirror_left, mirrorTop, mirror_left + mirror_w, mirrorTop + mirror_h);
            child.setMirrorViewRect(new Rect(mirror_left, mirrorTop, mirror_left + mirror_w, mirrorTop + mirror_h));

            if (i == 0) {
                initCurrentBlockFocusView();
            }
            // This is set during the first iteration, but the loop still places every child in
            // this pass.
            isLayouted = true;
        }
    }

    /**
     * All lists and cells are cleared first, so the method rebuilds from mAppitemList each time.
     * Indices 0, 1, 2 and 5 get the multi poster and the rest get the apps poster. Each block's
     * mirror starts invisible at alpha 80 of 255. A null ChildInfo is skipped, so mChildList can
     * be shorter than mBlockViewList.
     */
    private void initChildInfos() {
        mBlockViewList.clear();
        mMirrorViewList.clear();
        mSpotLightViewList.clear();
        mChildList.clear();
        cellPos.cleanCells();
        for (int i = 0; i < mAppitemList.size(); i++) {
            BasePoster poster;
            if (i >= 3 && i != 5) {
                poster = mPosterManager.getMainPageAppsPoster();
            } else {
                poster = mPosterManager.getHomePageMutilPoster();
                if (i == 2) {
                    mLifecycle.addObserver(poster);
                }
            }
            BlockViewImpl blockView = new BlockViewImpl(mActivity, poster);

            mBlockViewList.add(blockView);
            ImageView mirrorImageView = new ImageView(mActivity);
            mirrorImageView.setVisibility(View.INVISIBLE);
            mirrorImageView.setImageAlpha(80);
            mirrorImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mMirrorViewList.add(mirrorImageView);
            ImageView mSpotLight = new ImageView(mActivity);
            mSpotLight.setVisibility(View.INVISIBLE);
            mSpotLight.setImageResource(R.drawable.spot_light_blue);
            mSpotLight.setScaleType(ImageView.ScaleType.CENTER);
            mSpotLightViewList.add(mSpotLight);

            ChildInfo childInfo = createChlidInfo(i);

            if (childInfo != null) {
                mChildList.add(childInfo);
            }
        }
    }

    /**
     * mLifecycle and mActivity must be set before initView, because initChildInfos uses both.
     * mirrorViewPaddingTop is -6% of the main cell width; a 239 px width gives (int)(-14.34) =
     * -14.
     */
    public HomePageView(Lifecycle lifecycle, Activity context, int maxCellX, int maxCellY, List<Appitem> data) {
        super(context, maxCellX, maxCellY);
        this.mLifecycle = lifecycle;
        this.mAppitemList.clear();
        this.mAppitemList.addAll(data);
        this.mActivity = context;
        this.paddingTop = DisplayUtil.dpToPx(24, mContext);
        Log.d(TAG, "HomePageView: paddingTop=" + paddingTop);
        this.paddingLeft = DisplayUtil.dpToPx(60, mContext);
        Log.d(TAG, "HomePageView: paddingLeft=" + paddingLeft);
        this.mainCellWidth = DisplayUtil.dpToPx(239, mContext);
        this.bigBlockPaddingBetweenBlocks = DisplayUtil.dpToPx(4, mContext);
        double mirrorPadding = mainCellWidth;
        this.mirrorViewPaddingTop = (int) (-mirrorPadding*0.06);
        this.mainCellHeight = DisplayUtil.dpToPx(329, mContext);
        this.smallCellWidth = DisplayUtil.dpToPx(153, mContext);
        this.smallCellHeight = DisplayUtil.dpToPx(145, mContext);
        this.adCellWidth = DisplayUtil.dpToPx(315, mContext);
        this.adCellHeight = DisplayUtil.dpToPx(178, mContext);
        Log.d(TAG, "HomePageView: bigBlockPaddingBetweenBlocks=" + bigBlockPaddingBetweenBlocks);
        initView();
    }

    /**
     * 绑定各 block 的焦点移动目标
     */
    @Override
    void homePageBindNext() {
        // Matched against the positions set in onLayout, the four NextFocusChild arguments are the
        // neighbours to the left, right, below and above; null means there is no neighbour. Cases
        // 2 to 4 read up to index 5, so fewer than six children make get throw
        // IndexOutOfBoundsException.
        Log.i(TAG, "homePageBindNext: ");
        synchronized (mChildList) {
            for (ChildInfo info : mChildList) {
                Log.d(TAG, "homePageBindNext: " + info.toString());
            }
            // An odd count means the last column holds a single block. With 9 children, 6 and 7
            // share a column and 8 stands alone.
            boolean isSpecialLayout = (mChildList.size() % 2) != 0;
            for (int i = 0; i < mChildList.size(); i++) {
                Log.d(TAG, "homePageBindNext: i=" + i);
                ChildInfo cdChild = mChildList.get(i);
                NextFocusChild nextFocusChild = null;
                switch (i) {
                    case 0:
                        nextFocusChild = new NextFocusChild(null, mChildList.get(1), null, null);
                        break;
                    case 1:
                        nextFocusChild = new NextFocusChild(mChildList.get(0), mChildList.get(2), null, null);
                        break;
                    case 2:
                        nextFocusChild = new NextFocusChild(mChildList.get(1), mChildList.get(5),
                                mChildList.get(3), null);
                        break;
                    case 3:
                        nextFocusChild = new NextFocusChild(mChildList.get(1), mChildList.get(4),
                                null, mChildList.get(2));
                        break;
                    case  4:
                        nextFocusChild = new NextFocusChild(mChildList.get(3), mChildList.get(5), null,
                                mChildList.get(2));
                        break;
                    case 5:
                        nextFocusChild = new NextFocusChild(mChildList.get(2),
                                mChildList.size() >= 7 ? mChildList.get(6) : null, null, null);
                        break;
                    default:
                        if (i % 2 == 0) {
                            // A top-row block links left to block 5 when it is index 6, and
                            // otherwise to the top of the previous column.
                            ChildInfo leftChild = (i == 6) ? mChildList.get(i - 1) : mChildList.get(i - 2);
                            // Within the last two indices, an even count links down to i+1 and an
                            // odd count leaves only the left link. With 8 children, index 6 gets
                            // down 7; with 9 children, index 8 gets left 6 only.
                            if (i >= (mChildList.size() - 2)) {
                                if (isSpecialLayout) {
                                    nextFocusChild = new NextFocusChild(leftChild, null, null, null);
                                } else {
                                    nextFocusChild = new NextFocusChild(leftChild, null, mChildList.get(i + 1), null);
                                }
                            } else {
                                nextFocusChild = new NextFocusChild(leftChild, mChildList.get(i + 2), mChildList.get(i + 1), null);
                            }
                        } else {
                            // A bottom-row block links left to i-2 and up to i-1. A right link to
                            // i+2 is set only when the index is not among the last two and the
                            // count is even. With 10 children, index 7 gets right 9; with 11 it
                            // gets none.
                            if (i >= (mChildList.size() - 2)) {
                                nextFocusChild = new NextFocusChild(mChildList.get(i - 2), null, null,
                                        mChildList.get(i - 1));
                            }else {
                                if (isSpecialLayout){
                                    nextFocusChild = new NextFocusChild(mChildList.get(i - 2), null, null,
                                            mChildList.get(i - 1));
                                }else {
                                    nextFocusChild = new NextFocusChild(mChildList.get(i - 2), mChildList.get(i + 2), null,
                                            mChildList.get(i - 1));
                                }
                            }
                        }
                        break;
                }

                cdChild.setNextFocusChild(nextFocusChild);

            }
        }
    }

}
