/*
 * Describes one banner entry of IEDataJson: an enable flag, a destination class, a block index, a
 * list of destination product flavor strings and the Attributes that carry its banners and timing.
 */
package com.garveren.mylauncher3.model.iedata;

import java.util.List;

public class Bannerdata {
    private Attributes attributes;
    /**
     * Gson fills fields by these exact names, so keys like destination_block_index must match; a
     * missing primitive key leaves the field at 0 or false.
     */
    private String destination_class;
    private int destination_block_index;
    private boolean enable;
    private List<String> destination_product_flavor;
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
    /**
     * Named getEnable rather than isEnable; Gson reads the field directly, so the accessor name
     * does not affect parsing.
     */
    public boolean getEnable() {
        return enable;
    }

    public void setDestination_class(String destination_class) {
        this.destination_class = destination_class;
    }

    public String getDestination_class() {
        return destination_class;
    }

    public void setDestination_block_index(int destination_block_index) {
        this.destination_block_index = destination_block_index;
    }

    public int getDestination_block_index() {
        return destination_block_index;
    }

    public void setDestination_product_flavor(List<String> destination_product_flavor) {
        this.destination_product_flavor = destination_product_flavor;
    }

    public List<String> getDestination_product_flavor() {
        return destination_product_flavor;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public Attributes getAttributes() {
        return attributes;
    }
}
