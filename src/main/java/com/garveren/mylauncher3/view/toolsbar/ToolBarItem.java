/*
 * Holds the data for one button of the top function bar or the dock. Each field is private, with a
 * getter and setter that store and return the value unchanged and do no checks. Unset fields keep
 * Java defaults: 0, null or false. ToolBarImpl reads the focused and unfocused icon ids when focus
 * changes, and the title for its log line.
 */
package com.garveren.mylauncher3.view.toolsbar;

/**
 * @ClassName ToolBarItem
 * @Description 描述: 顶部功能条和Dock条的按钮数据
 */
public class ToolBarItem {

    /**
     * Names two kinds of button, but the type field below is an int, so this class never stores
     * the enum itself.
     */
    public enum Type {
        NORMAL,
        NETWORK_STATUS
    }

    /**
     * Accepts any int; this class does no mapping to Type.
     */
    private int type;
    private int index;

    private int iconWidth;
    private int iconHeight;
    /**
     * These drawable ids go straight to ImageView.setImageResource in ToolBarImpl.setOnFocus, so
     * if a setter has not run, the 0 default leaves the icon without an image.
     */
    private int iconFocus;
    private int iconUnfocus;
    private String position;

    /**
     * String forms of the icon images, kept beside the int ids; this class does not keep the two
     * forms in step.
     */
    private String iconFocusRes;
    private String iconUnfocusRes;
    /**
     * ToolBarImpl.setOnFocus logs this title. The titleRes, color and size values are only held
     * for callers.
     */
    private String title;
    private String titleRes;

    private int titleColor;
    private int titleSize;

    /**
     * Each focus state keeps its background as both an int id and a String. ToolBarImpl.setOnFocus
     * uses its own fixed background drawables instead of these.
     */
    private int backgroundFocusResId;
    private String backgroundFocusRes;

    private int backgroundUnfocusedResId;
    private String backgroundUnfocusedRes;

    /**
     * This package and class name pair is the click target. Nothing here checks that both are set
     * together.
     */
    private String onClickPackageName;
    private String onClickClassName;

    private int backGroundRes;
    private  int  iconRes;


    /**
     * Setting this flag changes nothing inside this class; callers both set and read it.
     */
    private boolean isMemoryClearing;

    public boolean isMemoryClearing() {
        return isMemoryClearing;
    }

    public void setMemoryClearing(boolean memoryClearing) {
        isMemoryClearing = memoryClearing;
    }

    public int getIconFocus() {
        return iconFocus;
    }

    public void setIconFocus(int iconFocus) {
        this.iconFocus = iconFocus;
    }

    public int getIconUnfocus() {
        return iconUnfocus;
    }

    public void setIconUnfocus(int iconUnfocus) {
        this.iconUnfocus = iconUnfocus;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getOnClickPackageName() {
        return onClickPackageName;
    }

    public void setOnClickPackageName(String onClickPackageName) {
        this.onClickPackageName = onClickPackageName;
    }

    public String getOnClickClassName() {
        return onClickClassName;
    }

    public void setOnClickClassName(String onClickClassName) {
        this.onClickClassName = onClickClassName;
    }

    public int getBackgroundUnfocusedResId() {
        return backgroundUnfocusedResId;
    }

    public void setBackgroundUnfocusedResId(int backgroundUnfocusedResId) {
        this.backgroundUnfocusedResId = backgroundUnfocusedResId;
    }

    public String getBackgroundFocusRes() {
        return backgroundFocusRes;
    }

    public void setBackgroundFocusRes(String backgroundFocusRes) {
        this.backgroundFocusRes = backgroundFocusRes;
    }

    public int getBackgroundFocusResId() {
        return backgroundFocusResId;
    }

    public void setBackgroundFocusResId(int backgroundFocusResId) {
        this.backgroundFocusResId = backgroundFocusResId;
    }

    public String getBackgroundUnfocusedRes() {
        return backgroundUnfocusedRes;
    }

    public void setBackgroundUnfocusedRes(String backgroundUnfocusedRes) {
        this.backgroundUnfocusedRes = backgroundUnfocusedRes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getBackGroundRes() {
        return backGroundRes;
    }

    public void setBackGroundRes(int backGroundRes) {
        this.backGroundRes = backGroundRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getIconFocusRes() {
        return iconFocusRes;
    }

    public void setIconFocusRes(String iconFocusRes) {
        this.iconFocusRes = iconFocusRes;
    }



    public String getIconUnfocusRes() {
        return iconUnfocusRes;
    }

    public void setIconUnfocusRes(String iconUnfocusRes) {
        this.iconUnfocusRes = iconUnfocusRes;
    }

    public String getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(String titleRes) {
        this.titleRes = titleRes;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }
}
