/*
 * Declares one constructor, which takes two views and keeps neither.
 */
package com.garveren.mylauncher3.view.utils;

import android.view.View;

/**
 * ToolBar页面动画实现工具类
 */
public class ToolBarsAnimationUtil {
    public ToolBarsAnimationUtil(View top_bar, View bottom_bar) {
    }

}
