/*
 * Holds the latest online list that BlockItemDataManager's zip step passes in, as a single lazily
 * created instance. getIEDataJsonList returns null until the first successful fetch, and after
 * that it returns the same list object that was set.
 */
package com.garveren.mylauncher3.business;

import android.util.Log;

import com.garveren.mylauncher3.model.iedata.IEDataJson;

import java.util.List;

/**
 * @Description  保存获取到的数据
 */

public class IEDataManager {

    private static final String TAG = "IEDataManager";

    private List<IEDataJson> mIEDataJsonList;

    private IEDataManager() {
    }

    public static IEDataManager getInstance() {
        return IEDataManagerHolder.INSTANCE;
    }

    public List<IEDataJson> getIEDataJsonList() {
        Log.d(TAG, "getIEDataJsonList: ");
        return mIEDataJsonList;
    }

    public void setIEDataJsonList(List<IEDataJson> IEDataJsonList) {
        Log.d(TAG, "setIEDataJsonList: ");
        mIEDataJsonList = IEDataJsonList;
    }


    private static class IEDataManagerHolder {
        private static final IEDataManager INSTANCE = new IEDataManager();
    }
}
