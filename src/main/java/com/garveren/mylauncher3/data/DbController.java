/*
 * Keeps the launcher's table of app entries in step with its bundled asset definitions and with
 * the launcher activities installed on the device. It also hands out the background, shadow and
 * app-page drawables that give each entry its color. InitAppItemDB is the entry point: it wipes
 * stored data when the product flavor changed, then merges asset home-page items and
 * package-manager launcher activities into the table on two parallel threads. Once both finish,
 * initAllAppItems resolves icons, titles and resource IDs, and the result replaces the shared
 * in-memory list before IData is notified. The next/previous resource lookups search the lists
 * filled by initResList, so that has to run first; the rotation cursors and some queries share
 * indexLock, while the in-memory list uses its own lock.
 */
package com.garveren.mylauncher3.data;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.garveren.mylauncher3.BaseApplication;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.utils.FileUtil;
import com.garveren.mylauncher3.utils.SharePreferenceUtil;
import com.garveren.mylauncher3.utils.SystemUtil;
import com.garveren.mylauncher3.view.toolsbar.ToolBarItem;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class DbController {
    private static final String TAG = "DbController";

    /**
     * getAllToolBarItems sets this to true when any tool bar item has position "up", and the next
     * field when any has "down". Nothing here sets them back to false, so they only mean something
     * after that method has run.
     */
    private boolean upToolBarItemExist;
    private boolean downToolBarItemExist;

   public boolean isUpToolBarItemExist() {
       return upToolBarItemExist;
   }

   public boolean isDownToolBarItemExist() {
       return downToolBarItemExist;
   }





    /**
     * Private so that the only instance is the one DbControllerHolder creates on the first call to
     * getInstance.
     */
    private DbController() {

    }

    /**
     * Copies the three resource arrays into the parallel lists that the next/previous lookups
     * search with indexOf. Each list is cleared first, so a second call leaves ten entries each
     * instead of duplicates. Before this runs the lists are empty, every indexOf gives -1, and
     * those lookups return 0.
     */
    public void initResList(){
        backgroundResList.clear();
        for (int i = 0; i < backgroundRes.length; i++) {
            backgroundResList.add(backgroundRes[i]);
        }

        shadowResList.clear();
        for (int i = 0; i < shadowRes.length; i++) {
            shadowResList.add(shadowRes[i]);
        }

        appPageBackgroundResList.clear();
        for (int i = 0; i < appPageBackgroundRes.length; i++) {
            appPageBackgroundResList.add(appPageBackgroundRes[i]);
        }


    }
    /**
     * Callback fired after InitAppItemDB has rebuilt the in-memory list. It is called on an RxJava
     * new-thread worker, not the main thread, so a listener that touches views must post back
     * itself.
     */
    public interface IData {
        void onDataInitComplete();
    }

    /**
     * Only one listener is held: setting another replaces it, and null turns the notification off.
     */
    private IData mIData;

    public IData getIData() {
        return mIData;
    }

    public void setIData(IData IData) {
        mIData = IData;
    }

    public static DbController getInstance() {
        return DbControllerHolder.INSTANCE;
    }

    //主页背景
    final int[] backgroundRes = {
            R.drawable.bg_block_3,
            R.drawable.bg_block_4,
            R.drawable.bg_block_5,
            R.drawable.bg_block_6,
            R.drawable.bg_block_7,
            R.drawable.bg_block_8,
            R.drawable.bg_block_9,
            R.drawable.bg_block_10,
            R.drawable.bg_block_11,
            R.drawable.bg_block_12,
    };
    //主页阴影
    final int[] shadowRes = {
            R.drawable.shadow_block_3,
            R.drawable.shadow_block_4,
            R.drawable.shadow_block_5,
            R.drawable.shadow_block_6,
            R.drawable.shadow_block_7,
            R.drawable.shadow_block_8,
            R.drawable.shadow_block_9,
            R.drawable.shadow_block_10,
            R.drawable.shadow_block_11,
            R.drawable.shadow_block_12
    };
    //应用页背景
    final int[] appPageBackgroundRes = {
            R.drawable.bg_app_block_0,
            R.drawable.bg_app_block_1,
            R.drawable.bg_app_block_2,
            R.drawable.bg_app_block_3,
            R.drawable.bg_app_block_4,
            R.drawable.bg_app_block_5,
            R.drawable.bg_app_block_6,
            R.drawable.bg_app_block_7,
            R.drawable.bg_app_block_8,
            R.drawable.bg_app_block_9,
    };

    /**
     * List mirrors of the arrays above, in the same order and filled by initResList; indexOf on
     * them turns a stored drawable ID back into its position in the rotation. Backgrounds and
     * shadows pair by position, so index i in one list goes with index i in the other.
     */
    final List<Integer> backgroundResList = new ArrayList<>();
    final List<Integer> shadowResList = new ArrayList<>();
    final List<Integer> appPageBackgroundResList = new ArrayList<>();
    /**
     * Position of the next background handed out by getNextAppPageBackgroundRes. InitAppItemDB
     * sets it to the number of non-home-page asset items before initAllAppItems draws from it.
     */
    private int appPageResIndex = 0;

    /**
     * In-memory copy of the entries, replaced as a whole when InitAppItemDB finishes. The
     * synchronized wrapper locks single calls only, so every loop over it in this class holds its
     * monitor explicitly.
     */
    private final List<Appitem> mAllAppitems = Collections.synchronizedList(new LinkedList<>());
    /**
     * Fetched from the application's DAO session on each call instead of being cached in a field.
     */
    public AppitemDao getAppItemDao() {
        return BaseApplication.getInstance().getDaoSession().getAppitemDao();
    }

    /**
     * detachAll empties the DAO's identity scope, so the query builds fresh objects from the rows
     * instead of returning instances other code may have changed in memory. Only rows flagged
     * available are returned, with no ordering applied.
     */
    public List<Appitem> getUncacheList() {
        //清除缓存
        getAppItemDao().detachAll();
        List<Appitem> appitems = getAppItemDao().queryBuilder().where(AppitemDao.Properties.IsAvilible.eq(true)).list();
        return appitems;
    }

    /**
     * Deletes every row of the table; the flavor-change wipe relies on this.
     */
    public void restoreDefaultDatabase() {
        getAppItemDao().deleteAll();
    }

    /**
     * unique() returns null when no row has this tagNum and throws DaoException when more than one
     * does; rows of any availability match.
     */
    public Appitem getAppitemByTagNum(int tagNum) {
        Appitem appitem = getAppItemDao().queryBuilder().where(AppitemDao.Properties.TagNum.eq(tagNum)).unique();
        return appitem;
    }

    /**
     * Same as getAppitemByTagNum but keyed on sortIndex and returning a freshly loaded, detached
     * object.
     */
    public Appitem getAppitemBySortIndex(int sortIndex) {
        //清除缓存
        getAppItemDao().detachAll();
        Appitem appitem = getAppItemDao().queryBuilder().where(AppitemDao.Properties.SortIndex.eq(sortIndex)).unique();
        return appitem;
    }

    /**
     * Looks up the available entry bound to a shortcut number. When more than one available row
     * holds it, unique() throws. The catch then clears that shortcut to 0 on every row carrying
     * it, available or not, and the method returns null, so a contested shortcut ends up bound to
     * nothing instead of to an arbitrary row.
     */
    public Appitem getAppitemByShortcut(int shortCut) {
        try {
            Appitem appitem = getAppItemDao().queryBuilder()
                    .where(AppitemDao.Properties.Shortcut.eq(shortCut),
                            AppitemDao.Properties.IsAvilible.eq(true))
                    .unique();

            return appitem;
        } catch (DaoException e) {
            e.getLocalizedMessage();
            List<Appitem> appitems = getAppItemDao().queryBuilder().where(AppitemDao.Properties.Shortcut.eq(shortCut)).list();
            for (Appitem appitem1 : appitems) {
                appitem1.setShortcut(0);
                getAppItemDao().update(appitem1);
            }
        }
        return null;
    }

    /**
     * Sorts the available rows by sortIndex, descending, and returns the first one. For sort
     * indexes 100, 104 and 3 the comparator puts 104 first. With no available rows, get(0) throws
     * IndexOutOfBoundsException.
     */
    public int getAppItmMaxSortIndex() {

        List<Appitem> appitemList = getUncacheList();
        Collections.sort(appitemList,new Comparator<Appitem>() {
            @Override
            public int compare(Appitem o1, Appitem o2) {
                return o2.getSortIndex() - o1.getSortIndex();
            }
        });
       return appitemList.get(0).getSortIndex();
    }

    /**
     * Merges one entry from the asset definitions into the table, matched by tagNum. With no match
     * it is inserted. With one match, the stored user settings are copied onto it and it
     * overwrites that row. With several matches, all but the last are deleted and the last is
     * treated as the single match. The asset object is what gets written, so its definition
     * replaces the row except for the preserved fields.
     */
    private void addAppitem(Appitem appitemInXml, int tagNum) {
        List<Appitem> appitemList = getAppItemDao().queryBuilder().where(AppitemDao.Properties.TagNum.eq(tagNum)).list();
        if (appitemList.isEmpty()) {
            Log.d(TAG, "add Xml Appitem(): addAppitem app item " + " title=>" + appitemInXml.getTitle());
            Log.d(TAG, "add Xml Appitem(): addAppitem app item " + " tagNum=>" + tagNum);
            getAppItemDao().insertOrReplace(appitemInXml);
        } else if (appitemList.size() > 1) {
            Log.e(TAG, "add Xml Appitem: duplicate appitem ？");
            for (int i = 0; i < appitemList.size() - 1; i++) {
                getAppItemDao().delete(appitemList.get(i));
            }
            updateSystemAppitem(appitemInXml, appitemList.get(appitemList.size() - 1));

        } else {
            Log.i(TAG, "add Xml Appitem(): updating app item " + " title=>" + appitemInXml.getTitle());
            updateSystemAppitem(appitemInXml, appitemList.get(0));
        }
    }

    /**
     * Carries over what the user may have changed on the stored row. Custom foreground and
     * background file names and favorite positions are copied only when non-empty, so an empty
     * stored value leaves the asset's own. The boot flag, sortIndex and shortcut are copied
     * unconditionally. Copying the row id makes update() write to the existing row. tagNum is not
     * copied because the match was made on it.
     */
    private void updateSystemAppitem(Appitem appitemInXml, Appitem appitemInDatabase) {
        String fgFileName = appitemInDatabase.getForegroundFileName();
        if (!TextUtils.isEmpty(fgFileName)) {
            appitemInXml.setForegroundFileName(fgFileName);
        }
        String backgroundFileName = appitemInDatabase.getBackgroundFileName();
        if (!TextUtils.isEmpty(backgroundFileName)) {
            appitemInXml.setBackgroundFileName(backgroundFileName);
        }
        String favoriteIndexStr = appitemInDatabase.getFavoriteIndexInBlocks();
        if (!TextUtils.isEmpty(favoriteIndexStr)) {
            appitemInXml.setFavoriteIndexInBlocks(favoriteIndexStr);
        }
        appitemInXml.setIsStartOnBootComplete(appitemInDatabase.getIsStartOnBootComplete());
        appitemInXml.setId(appitemInDatabase.getId());
        appitemInXml.setSortIndex(appitemInDatabase.getSortIndex());
        appitemInXml.setShortcut(appitemInDatabase.getShortcut());
        getAppItemDao().update(appitemInXml);
    }

    /**
     * Merges an entry built from an installed launcher activity, matched on package name plus
     * class name. The none, one and many cases are handled as in the tagNum version above.
     */
    private void addAppitem(Appitem appitem) {
        Log.d(TAG, "addAppitem: SortIndex="+appitem.getSortIndex());
        Log.d(TAG, "addAppitem: PackageName="+appitem.getPackageName());
        Log.d(TAG, "addAppitem: ClassName="+appitem.getClassName());

        List<Appitem> appitemList = getAppItemDao().queryBuilder().where(getAppItemDao().queryBuilder()
                .and(AppitemDao.Properties.ClassName.eq(appitem.getClassName()),AppitemDao.Properties.PackageName.eq(appitem.getPackageName()))).list();
        if (!appitemList.isEmpty()) {
            if (appitemList.size() > 1) {
                Log.e(TAG, "addAppitem: duplicate appitem " + appitem.toString());
                for (int i = 0; i < appitemList.size()-1; i++) {
                    getAppItemDao().delete(appitemList.get(i));
                }
                updateAppsItem(appitem,appitemList.get(appitemList.size() -1));
            } else {
                Log.d(TAG, "addAppitem: update app item title=>" + appitem.getTitle());
                updateAppsItem(appitem, appitemList.get(0));
            }
        } else {
            Log.d(TAG, "addAppitem: insertOrReplace app item title=>" + appitem.getTitle());
            getAppItemDao().insertOrReplace(appitem);
        }
    }

    /**
     * Unlike updateSystemAppitem, this also keeps the stored tagNum. The number the scan assigned
     * (counted from 100 in scan order) therefore never replaces the row's own, and sortIndex is
     * kept the same way, so a user's ordering survives a rescan even when the scan order shifts.
     */
    private void updateAppsItem(Appitem appitem, Appitem appitemInDataBase) {
        appitem.setId(appitemInDataBase.getId());
        String fgFileName = appitemInDataBase.getForegroundFileName();
        if (!TextUtils.isEmpty(fgFileName)) {
            appitem.setForegroundFileName(fgFileName);
        }
        String backgroundFileName = appitemInDataBase.getBackgroundFileName();
        if (!TextUtils.isEmpty(backgroundFileName)) {
            appitem.setBackgroundFileName(backgroundFileName);
        }
        String favoriteIndexStr = appitemInDataBase.getFavoriteIndexInBlocks();
        if (!TextUtils.isEmpty(favoriteIndexStr)) {
            appitem.setFavoriteIndexInBlocks(favoriteIndexStr);
        }
        appitem.setIsStartOnBootComplete(appitemInDataBase.getIsStartOnBootComplete());
        appitem.setSortIndex(appitemInDataBase.getSortIndex());
        appitem.setTagNum(appitemInDataBase.getTagNum());
        appitem.setShortcut(appitemInDataBase.getShortcut());
        getAppItemDao().update(appitem);
    }

    /**
     * Loads tool bar items from FileUtil and turns their resource names into IDs with
     * getIdentifier on this package. getIdentifier gives 0 for an unknown name, and in that case
     * the item's title or icon is left as loaded. A position other than "up" or "down" sets
     * neither flag.
     */
    public  List<ToolBarItem> getAllToolBarItems(){
        Resources resources = BaseApplication.getInstance().getResources();
        List<ToolBarItem> toolBarItems = FileUtil.getInstance().getToolBarItems();
        for (ToolBarItem toolBarItem : toolBarItems) {
            if (toolBarItem.getPosition().equals("up")){
                upToolBarItemExist=true;
            }
            if (toolBarItem.getPosition().equals("down")){
                downToolBarItemExist=true;
            }
            int title = resources.getIdentifier(toolBarItem.getTitleRes(), "string", BaseApplication.getInstance().getPackageName());
            if (title != 0) {
                toolBarItem.setTitle(resources.getString(title));
            }
            int foregroundFileId = resources.getIdentifier(toolBarItem.getIconFocusRes(), "drawable", BaseApplication.getInstance().getPackageName());
            if (foregroundFileId != 0) {
                toolBarItem.setIconFocus(foregroundFileId);
            }
            int backgroundId = resources.getIdentifier(toolBarItem.getIconUnfocusRes(), "drawable", BaseApplication.getInstance().getPackageName());
            if (backgroundId != 0){
                toolBarItem.setIconUnfocus(backgroundId);
            }
        }
        return toolBarItems;
    }

    /**
     * Returns the live shared list, not a copy. The lock here only covers the return, so a caller
     * that iterates the list must synchronize on it.
     */
    public List<Appitem> getAllAppItems() {
        synchronized (mAllAppitems) {
            return mAllAppitems;
        }
    }

    /**
     * Matches on package and class name together, so two activities of one package count as
     * different entries.
     */
    public boolean isAppitemExist(Appitem appitem) {
        synchronized (mAllAppitems) {
            for (Appitem item : mAllAppitems) {
                if (item.getPackageName().equals(appitem.getPackageName()) && item.getClassName().equals(appitem.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches on sortIndex only and updates every in-memory entry with that index. A null icon on
     * the incoming entry keeps the existing bitmap, while availability, title and class name are
     * always overwritten. The table is not touched.
     */
    public void updateAppitemInList(Appitem appitem) {
        synchronized (mAllAppitems) {
            for (Appitem item : mAllAppitems) {
                if (appitem.getSortIndex() == item.getSortIndex()) {
                    if (appitem.getIcon() != null) {
                        item.setIcon(appitem.getIcon());
                    }
                    item.setIsAvilible(appitem.getIsAvilible());
                    item.setTitle(appitem.getTitle());
                    item.setClassName(appitem.getClassName());
                }
            }
        }
    }

    /**
     * Unlike isAppitemExist, this checks the package name alone, so a second launcher activity
     * from a package already in the list is not added. A new entry goes at the end without
     * re-sorting.
     */
    public void addAppitemToList(Appitem appitem) {
        synchronized (mAllAppitems) {
            boolean isAdded = false;

            for (Appitem item : mAllAppitems) {
                if (item.getPackageName().equals(appitem.getPackageName())) {
                    isAdded = true;
                    break;
                }
            }
            if (!isAdded) {
                Log.d(TAG, "addAppitemToList: add item title =>" + appitem.getTitle());
                mAllAppitems.add(appitem);
            }
        }
    }

    /**
     * Removes a row and closes the gap in the color sequence. Every row with a higher sortIndex,
     * in ascending order, has its background and shadow moved one step back in their rotations
     * before the row itself is deleted. Background steps go through the app-page list and shadow
     * steps through the shadow list; an ID found in neither becomes 0. Only the table changes, not
     * the in-memory list.
     */
    @Deprecated
    public void delete(Appitem appitem) {
        Log.d(TAG, "delete appitem: " + appitem.getTitle());
        getAppItemDao().detachAll();
        List<Appitem> appitems = getAppItemDao().queryBuilder().where(AppitemDao.Properties.SortIndex.gt(appitem.getSortIndex())).list();
        Collections.sort(appitems, new Comparator<Appitem>() {
            @Override
            public int compare(Appitem o1, Appitem o2) {
                    return o1.getSortIndex() - o2.getSortIndex();
            }
        });
        for (Appitem item : appitems) {
            int backgroundResId = item.getBackgroundResId();
            int preBackgroundRes = getPreBackgroundRes(backgroundResId);
            item.setBackgroundResId(preBackgroundRes);
            int shadowFocusedResId = item.getShadowFocusedResId();
            int preShadowRes = getPreShadowRes(shadowFocusedResId);
            item.setShadowFocusedResId(preShadowRes);
            getAppItemDao().update(item);
        }
        getInstance().getAppItemDao().delete(appitem);
    }

    /**
     * In-memory counterpart of delete. It sorts the shared list by sortIndex in place, flags the
     * entry at sortIndex unavailable and steps every later entry's background and shadow back one
     * place. Example: entries at sortIndex 3, 4 and 5 have backgrounds bg_app_block_3, _4 and _5.
     * Hiding 3 leaves 4 with _3 and 5 with _4, so the colors stay consecutive. Nothing is written
     * to the table.
     */
    public void setAppitemUnAvilible(int sortIndex) {
        synchronized (mAllAppitems) {
            Collections.sort(mAllAppitems, new Comparator<Appitem>() {
                @Override
                public int compare(Appitem o1, Appitem o2) {
                    return o1.getSortIndex() - o2.getSortIndex();
                }
            });
            for (Appitem item : mAllAppitems) {
                if (item.getSortIndex() == sortIndex) {
                    item.setIsAvilible(false);
                    continue;
                }

                if (item.getSortIndex() > sortIndex) {
                        Log.d(TAG, "setAppitemUnAvilible: "+item.getTitle());
                        Log.d(TAG, "setAppitemUnAvilible old: "+item.getBackgroundResId());
                        int preBackgroundRes = getPreBackgroundRes(item.getBackgroundResId());
                        item.setBackgroundResId(preBackgroundRes);
                    Log.d(TAG, "setAppitemUnAvilible new: "+item.getBackgroundResId());
                        int shadowFocusedResId = item.getShadowFocusedResId();
                        int preShadowRes = getPreShadowRes(shadowFocusedResId);
                        item.setShadowFocusedResId(preShadowRes);
                }
            }
        }
    }

    /**
     * Runs under indexLock, the same lock as the rotation code. unique() throws DaoException when
     * more than one row has this package, which happens when a package has several launcher
     * activities, each stored as its own row.
     */
    public Appitem getAppitemByPackageName(String packageName) {
        synchronized (indexLock) {
            getAppItemDao().detachAll();
            return getAppItemDao().queryBuilder().where(AppitemDao.Properties.PackageName.eq(packageName)).unique();
        }
    }

    /**
     * Returns the single row flagged to start after boot, of any availability. Returns null when
     * no row is flagged and throws DaoException when more than one is.
     */
    public Appitem getStartOnBootCompleteAppitem() {
        return getAppItemDao().queryBuilder().where(AppitemDao.Properties.IsStartOnBootComplete.eq(true)).unique();
    }

    /**
     * Moves the main-page background cursor forward with wrap-around at the list size: with ten
     * entries, 9 becomes 0. If initResList has not run, the size is 0 and the cursor stays at 0.
     */
    private void IncrementResIndex() {
        synchronized (indexLock) {
            resIndex++;
            if (resIndex >= backgroundResList.size()) {
                resIndex = 0;
            }
        }
    }

    /**
     * Moves the cursor back with wrap-around: 0 becomes size - 1, which is 9 with ten entries.
     */
    private void decreamentResIndex(Appitem appitem) {
        synchronized (indexLock) {
            resIndex--;
            if (resIndex < 0) {
                resIndex =backgroundResList.size()-1;
            }
        }
    }

    private void setResIndex(int index) {
        synchronized (indexLock) {
            resIndex = index;
        }
    }

    //取上一个背景
    private int getPreBackgroundRes(int res) {
        // Looks the ID up in the app-page background list, not the main-page one, and returns the
        // entry before it, wrapping from the first to the last. bg_app_block_0 gives
        // bg_app_block_9, and bg_app_block_4 gives bg_app_block_3. An ID not in the list,
        // including 0, gives 0.
        Log.i(TAG, "getPreBackgroundRes res: "+res);
        synchronized (indexLock) {
            int index = appPageBackgroundResList.indexOf(res);
            Log.i(TAG, "getPreBackgroundRes index: "+index);
            if (index != -1) {
                if (index == 0) {
                    return appPageBackgroundResList.get(appPageBackgroundResList.size() - 1);
                }else {
                    return appPageBackgroundResList.get(index - 1);
                }


            } else {
                return 0;
            }
        }
    }

    /**
     * Cursor into backgroundRes for getNextBackgroundRes(). It starts at 1, so until it changes
     * the background handed out is bg_block_4.
     */
    private int resIndex = 1;
    /**
     * Monitor shared by both rotation cursors, getPreBackgroundRes and getAppitemByPackageName; it
     * is separate from the in-memory list's lock.
     */
    final Object indexLock = new Object();

    /**
     * Returns the background at the cursor without moving it, so repeated calls give the same ID
     * until IncrementResIndex, decreamentResIndex or setResIndex changes the cursor. A cursor past
     * the end is reset to 0 first.
     */
    public int getNextBackgroundRes() {
        synchronized (indexLock) {
            if (resIndex >= backgroundRes.length) {
                resIndex = 0;
            }
            return backgroundRes[resIndex];
        }
    }

    /**
     * Hands out app-page backgrounds round-robin: it returns the entry at the cursor and then
     * post-increments the cursor. With the cursor at 3 after home-page setup, the call returns
     * bg_app_block_3 and leaves the cursor at 4. After bg_app_block_9 the cursor is 10, so the
     * next call wraps and returns bg_app_block_0. It reads the array, so it works before
     * initResList.
     */
    public int getNextAppPageBackgroundRes() {
        synchronized (indexLock) {
            if (appPageResIndex >= appPageBackgroundRes.length) {
                appPageResIndex = 0;
            }
            return appPageBackgroundRes[appPageResIndex++];
        }
    }

    //取下一个资源
    public int getNextBackgroundRes(int res) {
        // Backgrounds and shadows are paired by position, so the two arrays must stay the same
        // length; both hold ten entries here.
        if (backgroundRes.length != shadowRes.length) {
            throw new IllegalArgumentException("背景和阴影数组长度必须一致！");
        }

        // Returns the main-page background after res, wrapping from the last to the first:
        // bg_block_12 gives bg_block_3. An unknown ID, or any ID while the list is still empty,
        // gives 0.
        int index = backgroundResList.indexOf(res);

        if (index != -1) {
            if (index == backgroundResList.size() - 1) {
                return backgroundResList.get(0);
            } else {
                return backgroundResList.get(index + 1);
            }
        } else {
            return 0;
        }
    }

    /**
     * Shadow counterpart of getPreBackgroundRes, searched in the shadow list. shadow_block_3 wraps
     * to shadow_block_12, and an unknown ID gives 0.
     */
    public int getPreShadowRes(int res) {
        int index = shadowResList.indexOf(res);
        if (index != -1) {
            if (index == 0) {
                return shadowResList.get(shadowResList.size()-1);
            }else {
                return shadowResList.get(index-1);
            }
        } else {
            return 0;
        }
    }
    public int getNextShadowRes() {
        return 0;
    }

    /**
     * Returns the shadow after res with wrap-around, mirroring getNextBackgroundRes(int) on the
     * shadow list: shadow_block_12 gives shadow_block_3.
     */
    public int getNextShadowRes(int res) {
        int index = shadowResList.indexOf(res);
        if (index != -1) {
            if (index == shadowResList.size()-1) {
                return shadowResList.get(0);
            }else {
                return shadowResList.get(index+1);
            }
        } else {
            return 0;
        }
    }

    /**
     * getResourceName throws NotFoundException for an ID this package's resources do not contain.
     * initAllAppItems therefore treats a stored ID that no longer resolves like a missing one and
     * re-resolves it from its name. The exception is logged and swallowed.
     */
    private boolean isResourcesExist(int res) {
        Resources resources = BaseApplication.getInstance().getResources();
        try {
            resources.getResourceName(res);
            return true;
        } catch (Resources.NotFoundException e) {
            Log.i(TAG, "isResourcesExist: Resources.NotFoundException");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Completes every available row for display and writes it back. It fills a missing icon,
     * replaces the title from its string resource, and recomputes background, foreground and
     * more-app icon IDs that are 0 or no longer resolve. Returns the rows sorted ascending by
     * sortIndex. It relies on mPackageManager, which InitAppItemDB assigns before this runs
     * through the zip.
     */
    public List<Appitem> initAllAppItems() {
        Log.i(TAG, "initAllAppItems: ");
        Resources resources = BaseApplication.getInstance().getResources();
        List<Appitem> appitemListInDB = getUncacheList();
        List<Appitem> appitems = new ArrayList<>();

        for (Appitem appitem : appitemListInDB) {
            // An icon named by iconRes takes precedence. The installed package's icon is used only
            // when there is no such name, and only when both package and class are set. A name
            // that does not resolve leaves the icon null.
            if (appitem.getIcon() == null) {
                if (!TextUtils.isEmpty(appitem.getIconRes())) {
                    int iconRes = resources.getIdentifier(appitem.getIconRes(), "drawable", BaseApplication.getInstance().getPackageName());
                    if (iconRes != 0) {
                        Drawable drawable = BaseApplication.getInstance().getResources().getDrawable(iconRes);
                        appitem.setIcon(getBitmapFromDrawable(drawable));
                    }
                } else {
                    if (!TextUtils.isEmpty(appitem.getPackageName()) && !TextUtils.isEmpty(appitem.getClassName())) {
                        Bitmap appIcon = getAppIcon(appitem.getPackageName(), mPackageManager);
                        if (appIcon != null) {
                            appitem.setIcon(appIcon);
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(appitem.getTitleRes())) {
                int titleRes = resources.getIdentifier(appitem.getTitleRes(), "string", BaseApplication.getInstance().getPackageName());
                if (titleRes != 0) {
                    appitem.setTitle(resources.getString(titleRes));
                }
            }


            Log.d(TAG, "initAllAppItems: "+appitem.getTitle());
            // A stored background ID is kept only while it still resolves. Otherwise the
            // background resource name is tried, and with no name at all the entry takes the next
            // app-page background from the rotation. A name that does not resolve keeps the old
            // ID.
            if ( appitem.getBackgroundResId() == 0 ||!isResourcesExist(appitem.getBackgroundResId())) {
                Log.d(TAG, "initAllAppItems 1: ");
                if (!TextUtils.isEmpty(appitem.getBackgroundRes())) {
                    int bgRes = resources.getIdentifier(appitem.getBackgroundRes(), "drawable", BaseApplication.getInstance().getPackageName());
                    if (bgRes != 0) {
                        appitem.setBackgroundResId(bgRes);
                    }
                } else {
                    Log.d(TAG, "initAllAppItems 2: ");
                    appitem.setBackgroundResId(getNextAppPageBackgroundRes());
                }
            }
            // Foreground and more-app icon IDs are recomputed the same way but have no rotation
            // fallback, so an empty or unknown name leaves the ID unchanged.
            if (appitem.getForegroundResId() == 0 || !isResourcesExist(appitem.getForegroundResId())) {
                if (!TextUtils.isEmpty(appitem.getForegroundRes())) {
                    int fgRes = resources.getIdentifier(appitem.getForegroundRes(), "drawable", BaseApplication.getInstance().getPackageName());
                    if (fgRes != 0) {
                        appitem.setForegroundResId(fgRes);
                    }
                }
            }

            if (appitem.getMoreAppIconResId() == 0 || !isResourcesExist(appitem.getMoreAppIconResId())) {
                if (!TextUtils.isEmpty(appitem.getMoreAppIconRes())) {
                    int moreAppIcon = resources.getIdentifier(appitem.getMoreAppIconRes(), "drawable", BaseApplication.getInstance().getPackageName());
                    if (moreAppIcon != 0) {
                        appitem.setMoreAppIconResId(moreAppIcon);
                    }
                }
            }

            // 11: installed (non-system) app
            if (appitem.getAppType() == 11) {
                // Only entries from the launcher scan are rechecked against what is installed, so
                // an uninstalled app is flagged unavailable here and drops out of the next
                // getUncacheList. It is still returned in this pass. Asset entries and system apps
                // (type 10) keep their flag.
                appitem.setIsAvilible(SystemUtil.isAvilible(appitem.getPackageName()));
            }
            getAppItemDao().update(appitem);
            appitems.add(appitem);
        }


        // Ascending by sortIndex, the order that setAppitemUnAvilible and the color rotations work
        // in.
        Collections.sort(appitems, new Comparator<Appitem>() {
            @Override
            public int compare(Appitem o1, Appitem o2) {
                return o1.getSortIndex() - o2.getSortIndex();
            }
        });

        return appitems;
    }

    /**
     * Renders a drawable at its intrinsic size into a new bitmap. It uses RGB_565 only for opaque
     * drawables and ARGB_8888 otherwise, which keeps alpha. Drawables without an intrinsic size
     * report -1, and createBitmap then throws IllegalArgumentException. Unlike
     * getBitmapFromDrawable, it does not downscale.
     */
    public static final Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }
    /**
     * Entry point for loading data. It returns right after starting the background work, and
     * completion is reported through IData.
     */
    public void InitAppItemDB() {

        Log.d(TAG, "InitAppItemDB currentThread: "+Thread.currentThread().getName());
        // The flavor check is evaluated on the calling thread. When the flavor has changed, the
        // table, the default preferences and every file in filesDir are wiped. The current flavor
        // is then recorded either way. The wipe runs on the calling thread too, so it is done
        // before the streams below fill the table.
        Observable.just(SharePreferenceUtil.isDiffProductFlavor())
                .subscribe(isDiffFlavor -> {
                    if (isDiffFlavor) {
                        Log.i(TAG, "InitAppItemDB: isDiffProductFlavor=true");
                        getInstance().restoreDefaultDatabase();
                        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
                        defaultSharedPreferences.edit().clear().apply();
                        File filesDir = BaseApplication.getInstance().getFilesDir();
                        File[] files = filesDir.listFiles();
                        if (files != null) {
                            for (File file : files) {
                                boolean delete = file.delete();
                                if (!delete) {
                                    Log.e(TAG, "InitAppItemDB: delete file fail ");
                                    Log.i(TAG, "InitAppItemDB: name->" + file.getName());
                                }
                            }
                        }

                    }

                    SharePreferenceUtil.setProductFlavor();
                }, Throwable::printStackTrace);

        Log.d(TAG, "InitAppItemDB: 123");


        // getUncacheList() runs here on the calling thread while the stream is built; only the
        // flatMap body runs on the new thread. The body marks every home-page row unavailable,
        // re-adds each asset item as available, then deletes home-page rows that stayed
        // unavailable. Example: with rows A, B and C and assets now listing only A and B, C stays
        // flagged and is deleted, while A and B keep their user settings through the tagNum merge.
        Observable<String> initHomePageDB = Observable.just(getUncacheList())
                .flatMap(appitemList -> {

                    Log.i(TAG, "initHomeDB InitAppItemDB :");

                    for (Appitem appitem : appitemList) {
                        if (appitem.isHomePageItem()) {
                            appitem.setIsAvilible(false);
                            getAppItemDao().update(appitem);
                        }
                    }
                    List<Appitem> assertsAppitems = FileUtil.getInstance().getHomePageItems();
                    List<Appitem> secondPageItems = new ArrayList<>();

                    for (Appitem appitem : assertsAppitems) {
                        appitem.setIsAvilible(true);
                        if (!appitem.isHomePageItem()) {
                            secondPageItems.add(appitem);
                        }
                        addAppitem(appitem, appitem.getTagNum());
                    }

                    // Starts the app-page rotation at the count of non-home-page asset items. With
                    // three of them, the first entry given a rotation background in
                    // initAllAppItems gets bg_app_block_3.
                    appPageResIndex = secondPageItems.size();
                    Log.d(TAG, "initDefaultHomePageAppItemsDB appPageResIndex: " + appPageResIndex);
                    List<Appitem> appitemListInDB = getUncacheList();
                    for (Appitem appitem : appitemListInDB) {
                        if (appitem.isHomePageItem()) {
                            if (!appitem.getIsAvilible()) {
                                Log.i(TAG, "initDefaultHomePageAppItemsDB: delete not longer exist item " + appitem.toString());
                                getAppItemDao().delete(appitem);
                            }
                        }

                    }
                    Log.d(TAG, "initHomePageDB: complete");
                    return Observable.just("");
                })
                .subscribeOn(Schedulers.newThread());


        // The package manager is stored in a field before either stream runs, because getAppIcon,
        // getApplicationName and initAllAppItems read it from there.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mPackageManager = BaseApplication.getInstance().getPackageManager();


        // Runs on its own new thread in parallel with the home-page stream. Each launcher activity
        // becomes an entry of type 11, numbered from 100. It is matched against the table by
        // package and class name, so existing rows keep their settings.
        Observable<String> initOther = Observable.just("")
                .flatMap(resolveInfos -> {
                    List<ResolveInfo> apps = mPackageManager.queryIntentActivities(mainIntent, 0);

                    Log.i(TAG, "initOtherDB : ");

                    // tagNum and sortIndex share this counter, which advances only for activities
                    // that are kept. With three activities where the second is a skipped input
                    // method, the kept ones get 100 and 101.
                    int i = 100;
                    List<PackageInfo> installedPackages = mPackageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES);

                    for (ResolveInfo app : apps) {
                        Appitem appitem = new Appitem();
                        appitem.setIsAvilible(true);
                        String title = app.loadLabel(mPackageManager).toString();
                        Log.d(TAG, "InitAppItemDB: title=" + title);
                        appitem.setTitle(title);

                        String packageName = app.activityInfo.packageName;

                        if ("com.google.android.apps.inputmethod.zhuyin".equals(packageName) || "com.android.inputmethod.latin".equals(packageName)) {
                            //skip the zhuyin and latin input methods
                            continue;
                        }
                        Log.d(TAG, "InitAppItemDB: packageName=" + packageName);

                        appitem.setPackageName(packageName);

                        // An empty activity label falls back to the application label.
                        if (TextUtils.isEmpty(title)) {
                            appitem.setTitle(getApplicationName(packageName));
                        }
                        String className = app.activityInfo.name;

                        Log.d(TAG, "InitAppItemDB: className=" + className);

                        appitem.setClassName(className);

                        Bitmap appIcon = getAppIcon(appitem.getPackageName(), mPackageManager);

                        if (appIcon != null) {
                            Log.d(TAG, "InitAppItemDB: set icon");
                            appitem.setIcon(appIcon);
                        } else {
                            Log.e(TAG, "InitAppItemDB: icon is null");
                        }
                        appitem.setAppType(11);


                        // An entry becomes type 10 only when its package has the system flag and
                        // its application label equals the activity label. A system package whose
                        // activity carries a different label stays type 11 and is rechecked for
                        // availability later. The break happens only at a package whose labels
                        // match.
                        for (PackageInfo packageInfo : installedPackages) {
                            if (packageInfo.packageName.equals(packageName)) {
                                String  name = packageInfo.applicationInfo.loadLabel(mPackageManager).toString();
                                if (name.equals(title)) {
                                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                        // system App
                                        Log.i(TAG, "InitAppItemDB: system app");
                                        appitem.setAppType(10);
                                    }
                                    break;
                                }
                            }
                        }
                        appitem.setTagNum(i);
                        appitem.setSortIndex(i++);

                        addAppitem(appitem);
                    }
                    Log.i(TAG, "initOther InitAppItemDB complete: ");
                    return Observable.just("");
                })
                .subscribeOn(Schedulers.newThread());

        // zip waits for one emission from each stream, so initAllAppItems runs only after both
        // merges are done, on the thread of whichever stream finished last. An error in either
        // stream goes to the error handler below, and the list and listener are left untouched.
        Observable.zip(initHomePageDB, initOther, new BiFunction<String, String, List<Appitem>>() {
            @Override
            public List<Appitem> apply(String s, String s2) throws Exception {
                Log.i(TAG, "zip apply: ");
                return initAllAppItems();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(allAppItems ->
                {
                    Log.i(TAG, "InitAppItemDB: init completed");
                    // The shared list is swapped under its own lock so readers never see it half
                    // filled. The listener is called afterwards, on this background thread.
                    synchronized (mAllAppitems) {
                        mAllAppitems.clear();
                        Log.d(TAG, "InitAppItemDB: mAllAppitems.addAll(initAllAppItems());");
                        mAllAppitems.addAll(allAppItems);
                    }
                    if (getIData() != null) {
                        getIData().onDataInitComplete();
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Same flavor check and wipe as the start of InitAppItemDB, as a plain method. On a changed
     * flavor it empties the table, clears the default shared preferences and deletes each file
     * directly in filesDir. Deleting a non-empty subdirectory fails and is only logged. The
     * current flavor is recorded in every case.
     */
    private void handleDiffFlavor(){
        if (SharePreferenceUtil.isDiffProductFlavor()) {
            Log.i(TAG, "InitAppItemDB: isDiffProductFlavor=true");
            getInstance().restoreDefaultDatabase();
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
            defaultSharedPreferences.edit().clear().apply();
            File filesDir = BaseApplication.getInstance().getFilesDir();
            File[] files = filesDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    boolean delete = file.delete();
                    if (!delete) {
                        Log.e(TAG, "InitAppItemDB: delete file fail ");
                        Log.i(TAG, "InitAppItemDB: name->" + file.getName());
                    }
                }
            }

        }

        SharePreferenceUtil.setProductFlavor();
    }
    /**
     * Same steps as the home-page stream in InitAppItemDB, run on the calling thread: hide all
     * home-page rows, merge the asset items back in, set the rotation start, then delete home-page
     * rows that are no longer in the assets.
     */
    private void initDefaultHomePageAppItemsDB() {
        List<Appitem> appitemList = getUncacheList();
        for (Appitem appitem : appitemList) {
            if (appitem.isHomePageItem()) {
                appitem.setIsAvilible(false);
                getAppItemDao().update(appitem);
            }
        }
        List<Appitem> assertsAppitems = FileUtil.getInstance().getHomePageItems();
        List<Appitem> secondPageItems = new ArrayList<>();

        for (Appitem appitem : assertsAppitems) {
            appitem.setIsAvilible(true);
            if (!appitem.isHomePageItem()) {
                secondPageItems.add(appitem);
            }
            addAppitem(appitem, appitem.getTagNum());
        }

        appPageResIndex = secondPageItems.size();
        Log.d(TAG, "initDefaultHomePageAppItemsDB appPageResIndex: " + appPageResIndex);
        List<Appitem> appitemListInDB = getUncacheList();
        for (Appitem appitem : appitemListInDB) {
            if (appitem.isHomePageItem()) {
                if (!appitem.getIsAvilible()) {
                    Log.i(TAG, "initDefaultHomePageAppItemsDB: delete not longer exist item " + appitem.toString());
                    getAppItemDao().delete(appitem);
                }
            }

        }
    }

    /**
     * Null until InitAppItemDB assigns it; the package lookups in this class read this field.
     */
    private PackageManager mPackageManager;
    /**
     * Looks up the application label for a package; used when a launcher activity has an empty
     * label.
     */
    private String getApplicationName(String strPackageName) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = mPackageManager.getApplicationInfo(strPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        String applicationName = null;
        if (mPackageManager != null) {
            applicationName = mPackageManager.getApplicationLabel(applicationInfo).toString();
        }
        return applicationName;
    }

    /**
     * Returns the activity's info while the package and class still exist, and null otherwise.
     */
    @Deprecated
    public ActivityInfo verifyPackage(Appitem appitem) {
        try {
            ComponentName cn = new ComponentName(appitem.getPackageName(), appitem.getClassName());
            ActivityInfo info = mPackageManager.getActivityInfo(cn, 0);
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Picks the icon in a fixed order: the more-app icon name, then the icon name, then the
     * installed package's icon. The order depends on which names are non-empty, not on which
     * resolve. A non-empty name that does not resolve therefore leaves the current icon in place
     * without trying the next option.
     */
    public void setAppIcon(Appitem appitem) {
        //自定义图标优先
        Log.d(TAG, "setAppIcon: getTitle()="+appitem.getTitle());
        Log.d(TAG, "setAppIcon: getPackageName()="+appitem.getPackageName());
        Log.d(TAG, "setAppIcon: getIconRes()="+appitem.getIconRes());
        Log.d(TAG, "setAppIcon: getMoreAppIconRes()="+appitem.getMoreAppIconRes());
        if (!TextUtils.isEmpty(appitem.getMoreAppIconRes())) {
            int res = BaseApplication.getInstance().getResources().getIdentifier(appitem.getMoreAppIconRes(), "drawable", BaseApplication.getInstance().getPackageName());
            if (res != 0) {
                Drawable drawable = BaseApplication.getInstance().getResources().getDrawable(res);
                appitem.setIcon(getBitmapFromDrawable(drawable));
            }

        } else if (!TextUtils.isEmpty(appitem.getIconRes())) {
            int res = BaseApplication.getInstance().getResources().getIdentifier(appitem.getIconRes(), "drawable", BaseApplication.getInstance().getPackageName());
            if (res != 0) {
                Drawable drawable = BaseApplication.getInstance().getResources().getDrawable(res);
                appitem.setIcon(getBitmapFromDrawable(drawable));
            }

        } else {
            if (!TextUtils.isEmpty(appitem.getPackageName()) && !TextUtils.isEmpty(appitem.getClassName())) {
                Bitmap appIcon = getAppIcon(appitem.getPackageName(), mPackageManager);
                if (appIcon != null) {
                    appitem.setIcon(appIcon);
                }
            }
        }
    }

    /**
     * Turns a drawable resource name into its ID in this package; an empty or unknown name gives
     * 0.
     */
    private int getDrawableResIdFromResString(String appitem) {
        if (!TextUtils.isEmpty(appitem)) {

            int iconRes = BaseApplication.getInstance().getResources().getIdentifier(appitem, "drawable", BaseApplication.getInstance().getPackageName());
            if (iconRes != 0) {
                return iconRes;
            }
        }
        return 0;
    }

    /**
     * Resolves the package through its launch intent, so a package without a launcher entry gives
     * null. A disabled application also gives null, as does a NameNotFoundException, which is
     * logged. When loadIcon returns null, getApplicationIcon is tried, and the result is
     * downscaled by getBitmapFromDrawable.
     */
    public Bitmap getAppIcon(String pkg, PackageManager packageManager) {
        Bitmap bitmap = null;
        if (pkg != null && !pkg.equals("")) {
            Intent mainIntent = packageManager.getLaunchIntentForPackage(pkg);
            if (mainIntent == null) {
                return null;
            }
            ComponentName com = mainIntent.getComponent();
            if (com == null) {
                return null;
            }
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(com.getPackageName(), 0);
                if (packageInfo.applicationInfo.enabled) {
                    Drawable dr = packageInfo.applicationInfo.loadIcon(packageManager);
                    if (dr == null) {
                        dr = packageManager.getApplicationIcon(com.getPackageName());
                    }
                    bitmap = getBitmapFromDrawable(dr);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "getPackInfo failed for package " + com.getPackageName());
            }

            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * Draws the drawable into an ARGB_8888 bitmap at its intrinsic size, then halves both sides
     * together until neither exceeds 256 and rescales without filtering. 512x384 becomes 256x192,
     * 1024x1024 becomes 256x256, 300x100 becomes 150x50, and 200x200 is kept. The halving uses
     * integer division, so 301 becomes 150.
     */
    public Bitmap getBitmapFromDrawable(Drawable drawable) {
        Bitmap bmp = Bitmap.createBitmap(
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
                );
        Canvas canvas = new Canvas(bmp);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        int height = bmp.getHeight();
        int width = bmp.getWidth();
        while (height > 256 || width > 256) {
            height = height / 2;
            width = width / 2;
        }
        bmp = Bitmap.createScaledBitmap(bmp, width, height, false);
        return bmp;
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, when getInstance first
     * touches this class, without explicit locking.
     */
    private static class DbControllerHolder {
        private static final DbController INSTANCE = new DbController();
    }
}
