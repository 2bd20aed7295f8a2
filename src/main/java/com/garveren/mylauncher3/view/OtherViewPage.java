/*
 * Builds a page of ten app blocks on an 11-by-2 cell grid that the superclass manages. The
 * constructor creates each block together with a hidden shadow ImageView, records a ChildInfo for
 * it, and then adds all views, links focus neighbours and requests layout. bindViewData later
 * fills one block from an AppItem with its installed label, click listener and icon.
 * initBackgroundId and initFactors supply the per-block shadow drawables and size factors, indexed
 * by block position.
 */
package com.garveren.mylauncher3.view;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.garveren.mylauncher3.BaseLauncher;
import com.garveren.mylauncher3.MyApplication;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.animation.ScaleAnimEffect;
import com.garveren.mylauncher3.model.AppItem;

public class OtherViewPage extends BaseViewPage {
    static int nMaxCellX = 11;
    static int nMaxCellY = 2;
    int  _customPageCellNum = 10;
    /**
     * Field initializers run only after super(...) returns. These sizes are still 0 inside the
     * superclass constructor, which is why the constructor body passes them to setCellSize. Each
     * size is the dimension resource times g_fscale, truncated to an int.
     */
    private int mCellWidth = (int) (MyApplication.getContext().getResources().getDimension(R.dimen.otherpage_cell_width) * BaseLauncher.g_fscale);
    private int mCellHeight = (int) (MyApplication.getContext().getResources().getDimension(R.dimen.otherpage_cell_height) * BaseLauncher.g_fscale);

    public OtherViewPage(BaseLauncher context, boolean isHomePage) {
        super(context, isHomePage, nMaxCellX, nMaxCellY);
        // Creates a scale effect only when the superclass has not already set `animEffect`.
        if (animEffect == null){
            animEffect = new ScaleAnimEffect();
        }

        int nId = R.drawable.other_normal_block;

        setCellSize(mCellWidth, mCellHeight);

        // Each iteration reads `_arrayBackId[i]`. The ten iterations line up with the ten shadow
        // ids and ten factors defined below.
        for (int i = 0; i < _customPageCellNum; i++) {
            BaseBlockViewImpl baseBlockView = new BaseBlockViewImpl(context, handler,
                    mPosterManager.getNormalAppPoster(0));

            ImageView imgView = new ImageView(mContext);
            imgView.setVisibility(View.INVISIBLE);
            _backgroundView.add(imgView);

            _arrView.add(baseBlockView);
            imgView.setBackgroundResource(_arrayBackId[i]);
            baseBlockView.setBackgroundResource(nId);
            // mutate() gives this block its own copy of the drawable state. The alpha of 100 out
            // of 255 then dims only this block and not every view that uses other_normal_block.
            baseBlockView.getBackground().mutate().setAlpha(100);
            baseBlockView.setFocusable(true);
            // Ids run from 10 for block 0 to 19 for block 9.
            baseBlockView.setId(i + 10);

            // mChildList positions match block indices only while every call returns a child.
            // bindViewData indexes mChildList directly.
            ChildInfo child = createChlidInfo(i);
            if (null != child) {
                mChildList.add(child);
            }
        }
        isDataReady = true;
        addAllView();
        bindNext();
        requestLayout();

    }

    @Override
    public void initBackgroundId() {
        // Array position equals block index. Blocks 0, 1 and 9 get their own shadow pieces, and
        // the middle blocks alternate between the top and bottom shadows.
        _arrayBackId[0] = R.drawable.shadow_left_top;
        _arrayBackId[1] = R.drawable.shadow_left_bottom_a;
        _arrayBackId[2] = R.drawable.shadow_top_center;
        _arrayBackId[3] = R.drawable.shadow_bottom_center_old;
        _arrayBackId[4] = R.drawable.shadow_top_center;
        _arrayBackId[5] = R.drawable.shadow_bottom_center_old;
        _arrayBackId[6] = R.drawable.shadow_top_center;
        _arrayBackId[7] = R.drawable.shadow_bottom_center_old;
        _arrayBackId[8] = R.drawable.shadow_top_center;
        _arrayBackId[9] = R.drawable.shadow_right_bottom_a;
    }

    @Override
    public void UpdateBlockUI(String msg, int blockIndex) {

    }

    @Override
    void bindViewData(AppItem appItem, int index) {
        // `index` must be below mChildList's size, or get throws.
        ChildInfo info = mChildList.get(index);
        mChildList.get(index).appItemInfo = appItem;
        BaseBlockViewImpl view = info.getView();
        if (view == null) {
            Log.d("BaseViewPage", "bindViewData Err!!!");
            return;
        }

        PackageManager pm = (PackageManager) mContext
                .getPackageManager();

        String name = "";
        // If the package is not installed, the exception leaves `name` empty. The title is then
        // left unchanged.
        try {
            name = pm.getApplicationLabel(
                    pm.getApplicationInfo(appItem._packageName,
                            PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (!name.equals("")) {
            view.setTitle(name, IBlockView.TitleDirection.CENTER);
        }
        info.getView().setTag(appItem);
        if(null != _clickListener)
        {
            view.setOnClickListener((OnClickListener)_clickListener);
        }

        // A custom icon comes straight from the AppItem bitmap. Otherwise `_iconPath` is treated
        // as a drawable name in this app.
        if (appItem._isCustomIcon) {
            view.setAppIconBitmap(appItem._icon, IBlockView.AppIconDirection.CENTER);
        } else {
            // The lookup is in the com.garveren.mylauncher3 package. getIdentifier returns 0 when no
            // drawable has that name.
            int resID = getResources().getIdentifier(appItem._iconPath, "drawable", "com.garveren.mylauncher3");
            Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), resID);
            view.setAppIconBitmap(mBitmap, IBlockView.AppIconDirection.CENTER);
        }

    }

    @Override
    void initFactors() {
        // One Factor(2, 1) per block index, in the same order as the blocks created in the
        // constructor.
        _arrFactor.add(new Factor(2, 1));
        _arrFactor.add(new Factor(2, 1));
        _arrFactor.add(new Factor(2, 1));
        _arrFactor.add(new Factor(2, 1));
        _arrFactor.add(new Factor(2, 1));
        _arrFactor.add(new Factor(2, 1));
        _arrFactor.add(new Factor(2, 1));
        _arrFactor.add(new Factor(2, 1));
        _arrFactor.add(new Factor(2, 1));
        _arrFactor.add(new Factor(2, 1));
    }

}
