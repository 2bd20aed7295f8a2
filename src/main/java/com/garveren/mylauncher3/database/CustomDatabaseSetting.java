/*
 * Marks the store app's activity as collected in block 3 at position 0, using PacketUtils to check
 * that the activity exists and AppItemDao to read and rewrite its row. Callers share one instance
 * through getInstance, and the private constructor stops other code from creating more.
 */
package com.garveren.mylauncher3.database;

import android.app.Activity;
import android.util.Log;

import com.garveren.mylauncher3.model.AppItem;
import com.garveren.mylauncher3.utils.PacketUtils;

/**
 * this class is for custom the default database.
 */
public class CustomDatabaseSetting {
    private static final String TAG = "CustomDatabaseSetting";

    private CustomDatabaseSetting() {

    }

    public static CustomDatabaseSetting getInstance() {
        return CustomDatabaseSettingHolder.sInstance;
    }

    /**
     * Does nothing unless the activity resolves and its row is not yet in block 3, so repeated
     * calls write at most once. The DAO is closed only after an actual update.
     */
    public void configDatabase(Activity mActivity) {
        AppItemDao appDao = new AppItemDao(mActivity);

        PacketUtils mPacketUtils = PacketUtils.getInstance(mActivity);
//eg : Google play can access
        if (mPacketUtils.verifyPackage("com.android.vending", "com.android.vending.AssetBrowserActivity") != null) {
            AppItem targetItem = appDao.getAppItemByPackageName("com.android.vending");
            if (!targetItem._is_block_3_Collected) {
                Log.d(TAG, " targetItem._is_block_2_Collected=true ");
                targetItem._is_block_3_Collected = true;
                targetItem._block_3_Collect_Index = 0;
//通过AppItem的实体对象来更新表中的一条数据，此次则是AssetBrowserActivity
                appDao.update(targetItem, targetItem._id);
                appDao.closeDatabase();

            }
        }
        }

    /**
     * The JVM creates sInstance when this holder class is first loaded, on the first getInstance
     * call, which gives lazy, thread-safe creation without locking.
     */
    private static class CustomDatabaseSettingHolder {
        private static final CustomDatabaseSetting sInstance =
                new CustomDatabaseSetting();
    }

    /**
     * Only the sort index changes, to one above the value given (5 becomes 6).
     */
    public void configDBHelper(AppItem _apItem,int _sortIndex,String packageName,String className) {
            _apItem._sortIndex = _sortIndex + 1;

        }


}
