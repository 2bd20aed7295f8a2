package com.garveren.mylauncher3.model.block;

import java.util.List;

/**
 * Root of the block data reply (decrypted from the block_data_url server) and of the cached
 * block_data.json. time orders whole replies; each block carries its own updateTime.
 */
public class BlockData {
    private long time;
    private int result;
    private String message;
    private List<Datas> datas;

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setDatas(List<Datas> datas) {
        this.datas = datas;
    }

    public List<Datas> getDatas() {
        return datas;
    }
}
