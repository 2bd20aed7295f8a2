/*
 * Holds the placement record for one grid block: its BlockViewImpl, the Appitem it shows, its size
 * in cells, its starting cell, its focus neighbours and status flags. CellPosition stores these
 * records in its cell array and compares their getView results to find block borders.
 * NextFocusChild keeps four of them and checks _isVisable before handing one out.
 */
package com.garveren.mylauncher3.view.blockview;

import android.widget.ImageView;

import com.garveren.mylauncher3.data.Appitem;

public class ChildInfo {

    public Appitem appItemInfo;
    private int indexOfList;
    private int downloadFailTime;
    private int cellNumber;
    public BlockViewImpl view;
    private int widthFactor;
    private int heightFactor;
    private NextFocusChild nextFocusChild;
    /**
     * Read by NextFocusChild's getters: a false value makes this block unreachable as a focus
     * target without rebuilding the neighbour links.
     */
    public boolean _isVisable;
    public ImageView backgroundView;
    public ImageView mirrorImageView;
    public ImageView spotLightView;

    private boolean isViewUpdated; // 标记是否已经更新过
    private boolean isAppDownloading; // 标记app是否在下载

    public boolean isAppDownloading() {
        return isAppDownloading;
    }

    public void setAppDownloading(boolean appDownloading) {
        isAppDownloading = appDownloading;
    }

    public boolean isViewUpdated() {
        return isViewUpdated;
    }

    public void setViewUpdated(boolean viewUpdated) {
        isViewUpdated = viewUpdated;
    }

    public boolean isInShakeAnimation() {
        return isInShakeAnimation;
    }

    public void setInShakeAnimation(boolean inShakeAnimation) {
        isInShakeAnimation = inShakeAnimation;
    }

    private boolean isInShakeAnimation; // 是否在进行抖动动画

    /* 默认方式创建 */
    public ChildInfo(BlockViewImpl view, Appitem appItemInfo, int widthFlag,
                     int heightFlag, int cellNumber) {
        // Every field is first reset to a default, and then the view, sizes, cell number and app
        // item are taken from the arguments. The constructor therefore leaves indexOfList at 0 and
        // the image views and focus links null.
        this.appItemInfo = null;
        this.cellNumber = -1;
        widthFactor = 0;
        heightFactor = 0;
        nextFocusChild = null;
        _isVisable = true;
        indexOfList = 0;
        backgroundView = null;
        mirrorImageView = null;
        spotLightView = null;
        isViewUpdated = false;
        isAppDownloading = false;
        isInShakeAnimation = false;
        this.view = view;
        this.widthFactor = widthFlag;
        this.heightFactor = heightFlag;
        this.cellNumber = cellNumber;
        this.appItemInfo = appItemInfo;
    }

    public int getIndex() {
        return indexOfList;
    }

    public void setIndex(int value) {
        indexOfList = value;
    }

    public void setNextFocusChild(NextFocusChild nextFocusChild) {
        this.nextFocusChild = nextFocusChild;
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

    public BlockViewImpl getView() {
        return view;
    }

    public int getCellNumber() {
        return cellNumber;
    }

    public void setCellNumber(int cellNumber) {
        this.cellNumber = cellNumber;
    }

    @Override
    public String toString() {
        if(appItemInfo != null) {
            // Multi-line dump of the list index, title, tag number, sort index and cell number;
            // without an app item only a fixed marker string is returned.
            return "\nindexOfList="+indexOfList+
                    "\ntitle="+appItemInfo.getTitle()+
                    "\ntagNum="+appItemInfo.getTagNum()+
                    "\nsortIndex="+appItemInfo.getSortIndex()+
                    "\ncellNumber="+getCellNumber();

        } else {
            return "appItemInfo==null";
        }
    }
}
