/*
 * Groups a class name, a mode name, a long update time, one DefaultItem and a list of Items; the
 * accessors store and return references without copying or checking them.
 */
package com.garveren.mylauncher3.model.advertisement;

import java.util.List;

public class Datas {

    private String className;
    private String modeName;
    /**
     * Kept as a long, so values beyond the int range fit; it reads 0 until set.
     */
    private long updateTime;
    private DefaultItem defaultItem;
    private List<Items> items;

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public String getModeName() {
        return modeName;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setDefaultItem(DefaultItem defaultItem) {
        this.defaultItem = defaultItem;
    }

    public DefaultItem getDefaultItem() {
        return defaultItem;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    public List<Items> getItems() {
        return items;
    }
}
