/*
 * Holds the indices that the toolbar click handler switches on; indices five to seven have no
 * named constant.
 */
package com.garveren.mylauncher3.constants;

public class ToolBarConstnts {

    public static final int TOOLBAR_POSITION_0 = 0; // 清除
    public static final int TOOLBAR_POSITION_1 = 1; // 设置
    public static final int TOOLBAR_POSITION_2 = 2; // 关机
    public static final int TOOLBAR_POSITION_3 = 3; // 重启
    public static final int TOOLBAR_POSITION_4 = 4; // wifi
}
