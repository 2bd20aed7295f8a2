/*
 * Carries a customservice payload as a mutable bean whose getters return exactly what the matching
 * setter stored, null or zero until set.
 */
package com.garveren.mylauncher3.model.customservice;

import java.util.List;

public class Datas {
    private List<Items> items;
    /**
     * Named targetBlock, while the block package's Datas calls its int field targetBlockTag, so
     * code copying between the two must map the names.
     */
    private int targetBlock;
    private String modeName;
    private String blockType;
    private long updateTime;

    public void setTargetBlock(int targetBlock) {
        this.targetBlock = targetBlock;
    }

    public int getTargetBlock() {
        return targetBlock;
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

    public void setItems(List<Items> items) {
        this.items = items;
    }

    public List<Items> getItems() {
        return items;
    }

    public String getBlockType() {
        return blockType;
    }

    public void setBlockType(String blockType) {
        this.blockType = blockType;
    }
}
