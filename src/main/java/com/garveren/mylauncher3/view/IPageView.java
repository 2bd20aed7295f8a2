/*
 * Declares what a scrollable home page offers its caller. It can report whether it may move up or
 * down and then move. It has an edit mode toggled by the menu key, with its own focus. It can page
 * forward, back or toward the home page, and it scrolls smoothly sideways, optionally running a
 * callback once the scroll ends.
 */
package com.garveren.mylauncher3.view;

public interface IPageView {
    boolean canMoveDown();

    boolean canMoveUp();

    void moveUp();

    void moveDown();

    void toggleEditModeByMenuKey();

    boolean isEditMode();

    boolean isEditModeFocus();

    void requestEditModeFocus();

    void clearEditModeFocus();

    void comebackHomePage();

    void comebackHomeFitstPage();

    void moveNextPage();

    void movePrePage();

    void movePrePageUntillHomePage();

    void scrollToStart();

    void scrollToEnd();

    int getScrollX();

    void smoothScrollTo(int x, int y);

    void smoothScrollTo(int x, int y, Runnable onFinishScrollRunnable);

    void smoothScrollBy(int mDelatX, int i);

    void smoothScrollBy(int mDelatX, int i, Runnable onfinishScrollRunnable);

}
