/*
 * Holds a boolean flag, an int block index and a list of Attributes groups, each set and read
 * through plain accessors.
 */
package com.garveren.mylauncher3.model.adv;

import java.util.List;

public class Data {

    private boolean enable;
    private int block_index;
    /**
     * The field shares its name with the Attributes class; inside List<Attributes> the name still
     * resolves as the type, not the field.
     */
    private List<Attributes> Attributes;

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setBlock_index(int block_index) {
        this.block_index = block_index;
    }

    public int getBlock_index() {
        return block_index;
    }

    public void setAttributes(List<Attributes> Attributes) {
        this.Attributes = Attributes;
    }

    public List<Attributes> getAttributes() {
        return Attributes;
    }
}
