package com.garveren.mylauncher3.model.screensaver;

import java.util.List;

/**
 * Screen-saver list: the directory the pictures go to and one entry per picture.
 */
public class ScreenSaverRootBean {
    private String downloadDir;
    private List<Datas> datas;

    public String getDownloadDir() {
        return downloadDir;
    }

    public List<Datas> getDatas() {
        return datas;
    }
}
