/*
 * Gson model pairing a Base64 AES ciphertext in sign with its IV string in iv, as AESUtils
 * produces and consumes them.
 */
package com.garveren.mylauncher3.view.utils.aes;

import com.google.gson.annotations.SerializedName;

public class ResultContentBean {
    @SerializedName("sign")
    public String sign;

    @SerializedName("iv")
    public String iv;

    public String getSign() {
        return sign;
    }

    public String getIv() {
        return iv;
    }
}
