/*
 * Declares one callback per remote-control key: the four D-pad directions, center, menu, home and
 * back, eight methods in all.
 */
package com.garveren.mylauncher3.view;

public interface IBlockStatus {
    public void handelKeyDpadLeft();

    public void handelKeyDpadRight();

    public void handelKeyDpadUp();

    public void handelKeyDpadDown();

    public void handleKeyDpadCenter();

    public void handleKeyMenu();

    public void handelKeyDpadHome();

    public void handleKeyBack();
}
