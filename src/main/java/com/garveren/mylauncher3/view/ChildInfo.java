/*
 * Record for one block placed on the grid: its view, app item, size in cells and starting cell. An
 * optional banner, focus target and list index are set after construction.
 */
package com.garveren.mylauncher3.view;

import android.widget.ImageView;

import com.garveren.mylauncher3.model.AppItem;
import com.youth.banner.Banner;

public class ChildInfo {

    public AppItem appItemInfo = null;

    /**
     * Cell where the block was placed; the constructor always replaces the -1.
     */
    private int cellNumber = -1;
    /**
     * Column and row spans, returned by getWidthFlag and getHeightFlag.
     */
    private int widthFactor = 0;
    private int heightFactor = 0;
    private NextFocusChild nextFocusChild = null;
    /**
     * CellPosition compares these references to tell whether two cells belong to the same block.
     */
    public BaseBlockViewImpl view;
    public boolean _isVisable = true;
    /**
     * Set only through the package-level setIndex; 0 until then.
     */
    private int indexOfList = 0;
    public ImageView backgroundView = null;

    public ImageView mirrorImageView = null;

    private Banner mBanner;

    public ChildInfo(BaseBlockViewImpl view , AppItem item , int widthFactor , int heightFactor , int cellNumber) {
        this.view = view;
        this.widthFactor = widthFactor;
        this.heightFactor = heightFactor;
        this.cellNumber = cellNumber;
        appItemInfo = item;
    }

    int getIndex() {
        return indexOfList;
    }

    void setIndex(int index) {
        indexOfList = index;
    }

    public void setBanner(Banner banner) {
        mBanner = banner;
    }

    public Banner getBanner(){
        return mBanner;
    }


    public void setNextFocusChild(NextFocusChild child) {
        nextFocusChild = child;
    }

    public NextFocusChild getNextFocusChild() {
        return nextFocusChild;
    }

    public int getWidthFlag() {
        return widthFactor;
    }

    public int getHeightFlag() {
        return heightFactor;
    }

    public BaseBlockViewImpl getView() {
        return view;
    }

    public int getCellNumber() {
        return cellNumber;
    }
}
