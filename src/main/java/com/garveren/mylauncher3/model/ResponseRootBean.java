package com.garveren.mylauncher3.model;

import com.garveren.mylauncher3.view.utils.aes.BaseResultBean;
import com.garveren.mylauncher3.view.utils.aes.ResultContentBean;

/**
 * The sign/iv envelope that the app list and advertisement servers answer with. Same JSON as
 * BaseResultBean (code, msg, data{sign, iv}), read through getters.
 */
public class ResponseRootBean extends BaseResultBean {

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultContentBean getData() {
        return data;
    }
}
