package com.garveren.mylauncher3.business;

/**
 * Contract for a check that may restrict this device and show a dialog.
 */
public interface IRestrict {
    /**
     * 展示限制对话框。
     * @param message 提示内容
     */
    void showDialog(String message);

    /**
     * 隐藏限制对话框。
     */
    void dismissDialog();

    /**
     * 获取是否被限制。
     */
    boolean isRestricted();

    /**
     * 获取数据。
     */
    void getData();
}
