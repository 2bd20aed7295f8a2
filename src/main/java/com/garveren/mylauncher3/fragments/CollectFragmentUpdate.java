/*
 * Callback telling a listener which page and item slot changed.
 */
package com.garveren.mylauncher3.fragments;

/**
 * 快捷添加程序的接口类
 */
public interface CollectFragmentUpdate {
    void update(int pageIndex, int itemIndex);
}
