/*
 * Base for downloaders that walk an ordered URL list by index.
 */
package com.garveren.mylauncher3.business;

public abstract class BaseDownloader {

    protected int urlIndex;

    protected String[] urls;

    public abstract void startDownload();

}
