package com.garveren.mylauncher3.model;

/**
 * One customer-service picture of Image.json and of the server's list: its tag, picture URL and
 * update time.
 */
public class ShowImageItem {
    public String tag;
    public String picurl;
    public String updatetime;
}
