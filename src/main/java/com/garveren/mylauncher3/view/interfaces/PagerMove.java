/*
 * Declares what a pager must support: stepping next, previous, up or down, stepping while passing
 * a ChildInfo to the neighbouring page, entering and leaving page-moving mode, and switching
 * animation, move and shake states on every pager.
 */
package com.garveren.mylauncher3.view.interfaces;

import com.garveren.mylauncher3.view.ChildInfo;

public interface PagerMove {

    public abstract void moveNext();
    public abstract void movePre();
    public abstract void moveUp();
    public abstract void moveDown();

    public abstract void moveAndSwitchDataNext(ChildInfo info);
    public abstract void moveAndSwitchDataPre(ChildInfo info);

    public abstract void startMovePage();
    public abstract void comebackHomePage();
    public abstract void setAllPagerInAnimationStatus(boolean animate);
    public abstract void setAllPagerMoveView(boolean ismove);

    //图标抖动
    public abstract void shakeAllAnimation(boolean start);
    public abstract void resetAllAnimation();
}
