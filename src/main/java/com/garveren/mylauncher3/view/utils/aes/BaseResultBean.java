/*
 * Gson model of a response envelope whose data holds an encrypted payload; success means code is
 * exactly 200, and getResultContent needs non-null data to decrypt its sign with its iv.
 */
package com.garveren.mylauncher3.view.utils.aes;

import com.google.gson.annotations.SerializedName;

public class BaseResultBean {
    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public ResultContentBean data;

    public boolean isSuccess() {
        return code == 200;
    }

    public String getResultContent() {
        return  AESUtils.aesDecrypt(data.sign, data.iv );
    }


}
