package com.garveren.mylauncher3.model.iedata;

import java.util.List;

/**
 * The block data of one mode in IEData.json: the mode's name and its entries. Gson and fastjson
 * fill it by name.
 */
public class IEdata {
    private String mode;
    private List<Data> data;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }
}
