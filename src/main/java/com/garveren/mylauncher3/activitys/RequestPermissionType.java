/*
 * Holds the request code 1001 used when asking permission to install packages.
 */
package com.garveren.mylauncher3.activitys;

public interface RequestPermissionType {

    // 安装应用
    int REQUEST_CODE_ASK_INSTALL_PACKAGES = 1001;
}
