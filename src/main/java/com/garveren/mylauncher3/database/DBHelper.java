/*
 * Builds and fills the appitem table of winlauncher.db. onCreate creates the table, then InitXmlDB
 * parses the bundled default_category.xml into rows and afterwards adds the installed launcher
 * activities that the XML did not cover. parse records each XML package in the static
 * xmlAppPackageName list, and InitAppItemDB reads that list to skip those packages, so the XML
 * pass has to run first. Both passes insert through an AppItemDao built on the database field,
 * which is assigned only inside onCreate. Any version change drops the table and rebuilds it from
 * scratch.
 */
package com.garveren.mylauncher3.database;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Xml;

import com.garveren.mylauncher3.model.AppItem;
import com.garveren.mylauncher3.utils.PacketUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class DBHelper extends SQLiteOpenHelper {
    static final String TAG = "DBHelper";

    private static final String DATABASE_NAME = "winlauncher.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which
     * discards every stored row and repopulates the table from the XML and the installed apps.
     */
    private static final int DATABASE_VERSION = 10;
    /**
     * parse fills this list and InitAppItemDB reads it. Because it is static, every DBHelper
     * instance in the process shares it.
     */
    public static final ArrayList<String> xmlAppPackageName = new ArrayList<String>();
    private Context _context;
    /**
     * Holds the handle passed to onCreate so that parse and InitAppItemDB can build their DAOs on
     * it. It stays null until onCreate runs.
     */
    private SQLiteDatabase database;
    String TEMP_XML_FILE = "/system/etc/Launcher/default_category.xml";
    final PackageManager packageManager;
    private static DBHelper mInstance = null;


    /**
     * Synchronized so that concurrent first calls still create a single instance. Only the first
     * caller's context is kept, and later callers get that same instance.
     */
    public static synchronized DBHelper getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new DBHelper(ctx);
        }
        return mInstance;
    }

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this._context = context;
        packageManager = _context.getPackageManager();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "create a database");
        // Must be set before InitXmlDB, because the DAOs in parse and InitAppItemDB are
        // constructed from this field.
        this.database = db;
        db.execSQL("create table IF NOT EXISTS appitem " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "_title TEXT," +
                "_packageName TEXT," +
                "_className TEXT," +
                "_isCustomTitle INTEGER," +
                "_isCustomIcon INTEGER," +
                "_iconPath TEXT," +
                "_appType INTEGER," +
                "_sortIndex INTEGER," +
                "_shortcutkey INTEGER," +
                "_isShow TEXT," +
                "_isMovies INTEGER," +
                "_moviesIndex INTEGER," +
                "_liveIndex INTEGER," +
                "_isliveCollect INTEGER," +
                "_liveCollectIndex INTEGER," +
                "_block_1_Collect_Index INTEGER," +
                "_block_2_Collect_Index INTEGER," +
                "_block_3_Collect_Index INTEGER," +
                "_block_4_Collect_Index INTEGER," +
                "_block_5_Collect_Index INTEGER," +
                "_block_6_Collect_Index INTEGER," +
                "_is_block_1_Collected INTEGER," +
                "_is_block_2_Collected INTEGER," +
                "_is_block_3_Collected INTEGER," +
                "_is_block_4_Collected INTEGER," +
                "_is_block_5_Collected INTEGER," +
                "_is_block_6_Collected INTEGER" +
                ") "
        );
        InitXmlDB();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("upgrade a database");
        Log.e(TAG, "Destroying all old data.");
        db.execSQL("DROP TABLE IF EXISTS " + "appitem");
        onCreate(db);
    }

    /**
     * Performs the same drop-and-recreate as onUpgrade, callable directly with an open database.
     */
    public void DropTable(SQLiteDatabase db) { // 删表重建
        db.execSQL("DROP TABLE IF EXISTS " + "appitem");
        onCreate(db);
    }

    /**
     * A null namespace makes getAttributeValue match plain attribute names such as appName.
     */
    private static final String ns = null;

    /**
     * Adds a row for each launcher activity whose package is not in xmlAppPackageName, numbering
     * sort indexes from 101 in the order queryIntentActivities returns them. The counter advances
     * before the verifyPackage check, so a rejected activity still uses up a number. For example,
     * if the second of three unlisted apps fails verification, the stored indexes are 101 and 103.
     */
    private void InitAppItemDB() {
        PacketUtils mPacketUtils = PacketUtils.getInstance(_context);

        //find all launcher apps
        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> dbList = packageManager.queryIntentActivities(i, 0);
        AppItemDao dao = new AppItemDao(database);

        //sort indexes of apps not listed in the xml start after 100
        int _sort = 100;
        //all app store in dbList
        for (ResolveInfo info : dbList) {
            boolean isContain = false;
            //xmlAppPackageName only store app store in xml
            for (String tmp : xmlAppPackageName) {
                if (tmp.equals(info.activityInfo.packageName)) {
                    isContain = true;
                }

                if (isContain) {
                    break;
                }
            }

            //all info is in dbList, so if exist, dont need to add to appitem
            if (!isContain) {
                AppItem appItem = new AppItem();

                // loadLabel gives the activity's own label. The application label is only a
                // fallback, used when this label is empty.
                String _title = info.loadLabel(packageManager).toString();
                String _packageName = info.activityInfo.packageName;
                String _className = info.activityInfo.name;

                appItem._title = _title;

                if (appItem._title.equals("") || appItem._title == null) {
                    if (_packageName != null) {
                        appItem._title = getApplicationName(_packageName);
                    }
                }
                Log.d(TAG, "_title=" + _title);
                Log.i(TAG, "InitAppItemDB: _title=" + _title);

                appItem._packageName = _packageName;
                Log.d(TAG, "_packageName=" + _packageName);
                Log.i(TAG, "InitAppItemDB: _packageName=" +_packageName);

                appItem._className = _className;

                _sort += 1;
                appItem._sortIndex = _sort;
                Log.d(TAG, "_sortIndex: " + appItem._sortIndex);

                Log.d(TAG, "_className=" + _className);
                Log.d(TAG, "InitAppItemDB: _className="+_className);

                //the default is 10 means invalid
                appItem._ShortCutKey = 10;

                Log.d(TAG, "InitAppItemDB: _sortIndex=" + _sort);
                appItem._isMovies = false;
                appItem._moviesIndex = 0;
                appItem._liveIndex = 0;
                appItem._liveCollectIndex = 0;
                appItem._isliveCollect = false;
                // The row is stored only when PacketUtils can verify the activity.
                ActivityInfo info1 = mPacketUtils.verifyPackage(appItem);
                if (info1 != null) {
                    dao.Add(appItem);
                }
            }

        }

    }

    /**
     * Returns the label registered for the installed package, read through the application
     * context's PackageManager.
     */
    private String getApplicationName(String strPackageName) {
        PackageManager mPackageManager = null;
        ApplicationInfo mApplicationInfo = null;
        try {
            mPackageManager = _context.getApplicationContext().getPackageManager();
            mApplicationInfo = mPackageManager.getApplicationInfo(strPackageName, 0);

        } catch (PackageManager.NameNotFoundException e) {
        }

        return mPackageManager != null ? mPackageManager.getApplicationLabel(mApplicationInfo).toString() : null;
    }


    /**
     * Opens the bundled asset default_category.xml and parses it at once, so the rows are inserted
     * here. Any exception, including one thrown partway through parse, is only logged, and rows
     * already inserted stay. The stream is returned so the caller can close it. It is null only
     * when opening the asset failed.
     */
    private InputStream getCategoryXML() {
        InputStream in = null;
        String xmlPath = "default_category.xml";
        try {
            AssetManager am = _context.getResources().getAssets();
            in = am.open(xmlPath);
            parse(in);
        } catch (Exception e) {
            Log.d(TAG, "open file err!");
        }
        return in;
    }


    /**
     * The order matters: the XML pass fills xmlAppPackageName before InitAppItemDB reads it.
     * InitAppItemDB still runs when the asset is missing or fails to parse.
     */
    private void InitXmlDB() {
        try {

            InputStream inStream = getCategoryXML();
            if (inStream != null) {
                inStream.close();
            }
        } catch (Exception e) {
            Log.d(TAG, "open file err!");
        }
        InitAppItemDB();

    }

    /**
     * Turns each category element into an AppItem and inserts it. appType, sortIndex, moviesIndex,
     * liveIndex and liveCollectIndex go through Integer.parseInt, so they must be present and
     * numeric, or a NumberFormatException ends the whole parse. Missing boolean attributes read as
     * false, and a missing or empty shortcutkey becomes 10.
     */
    public void parse(InputStream in) throws Exception {
        PacketUtils mPacketUtils = PacketUtils.getInstance(_context);
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        int eventType = parser.getEventType();
        AppItemDao dao = new AppItemDao(database);

        // Reused across elements: each category start tag replaces it, and storing the item resets
        // it to null.
        AppItem appItem = new AppItem();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("category")) {
                        Log.d(TAG, "START_TAG....");
                        appItem = new AppItem();

                        appItem._isCustomTitle = Boolean.parseBoolean(parser.getAttributeValue(ns, "isCustonName"));

                        appItem._title = parser.getAttributeValue(ns, "appName");
                        Log.d(TAG, "item._title=" + appItem._title);
                        appItem._isCustomIcon = Boolean.parseBoolean(parser.getAttributeValue(ns, "isCustomIcon"));
                        appItem._iconPath = parser.getAttributeValue(ns, "iconPath");
                        appItem._appType = Integer.parseInt(parser.getAttributeValue(ns, "appType"));
                        appItem._className = parser.getAttributeValue(ns, "classN");
                        appItem._packageName = parser.getAttributeValue(ns, "packageN");

                        String strShorCutKey = parser.getAttributeValue(ns, "shortcutkey");
                        if (strShorCutKey == null || strShorCutKey.equals("")) {
                            appItem._ShortCutKey = 10;
                        } else {
                            appItem._ShortCutKey = Integer.parseInt(strShorCutKey);
                        }

                        appItem._sortIndex = Integer.parseInt(parser.getAttributeValue(ns, "sortIndex"));
                        appItem._isShow = parser.getAttributeValue(ns, "isShow");

                        appItem._isMovies = Boolean.parseBoolean(parser.getAttributeValue(ns, "ismovies"));
                        appItem._moviesIndex = Integer.parseInt(parser.getAttributeValue(ns, "moviesIndex"));

                        appItem._liveIndex = Integer.parseInt(parser.getAttributeValue(ns, "liveIndex"));
                        appItem._liveCollectIndex = Integer.parseInt(parser.getAttributeValue(ns, "liveCollectIndex"));

                        appItem._isliveCollect = Boolean.parseBoolean(parser.getAttributeValue(ns, "isliveCollect"));
                    }
                    // falls through: a parsed category is stored right away
                case XmlPullParser.END_TAG:
                    Log.d(TAG, "END_TAG....");
                    // A category start tag falls through to here, is stored, and leaves appItem
                    // null. When the matching end tag arrives later, the null check fails and the
                    // item is not added twice. Start tags for other elements also fall through but
                    // fail the name check.
                    if (parser.getName().equals("category")) {
                        if (appItem != null) {
                            // This package is inserted as written, with no verification, and is
                            // not recorded in xmlAppPackageName, so InitAppItemDB may add its
                            // launcher activity as well.
                            if (appItem._packageName.equals("moretv.service.action")) {

                                dao.Add(appItem);

                            } else {
                                // Type 1 items are stored and recorded in every case. Only the
                                // item whose title matches this literal can have its package and
                                // class replaced.
                                if (appItem._appType == 1) {
                                    if (appItem._title.equals("文件管理器")) { //根据标题查找相应的包名
                                        ActivityInfo info2 = mPacketUtils.verifyPackage(appItem);

                                        // When the XML's own package and class do not verify, six
                                        // fixed candidate activities are tried in turn and the
                                        // first one that verifies replaces them. If none verifies,
                                        // the XML values are kept.
                                        if (info2 == null) {
                                            ActivityInfo info1 = mPacketUtils.verifyPackage("com.jrm.localmm", "com.jrm.localmm.ui.main.FileBrowserActivity");
                                            if (info1 != null) {

                                                appItem._packageName = "com.jrm.localmm";
                                                appItem._className = "com.jrm.localmm.ui.main.FileBrowserActivity";
                                            } else //搜索过程
                                            {
                                                ActivityInfo info2_1 = mPacketUtils.verifyPackage("com.actions.fileexplorer", "com.actions.fileexplorer.Main");
                                                if (info2_1 != null) {

                                                    appItem._packageName = "com.actions.fileexplorer";
                                                    appItem._className = "com.actions.fileexplorer.Main";
                                                } else {
                                                    ActivityInfo info2_2 = mPacketUtils.verifyPackage("com.fb.FileBrower", "com.fb.FileBrower.FileBrower");
                                                    if (info2_2 != null) {

                                                        appItem._packageName = "com.fb.FileBrower";
                                                        appItem._className = "com.fb.FileBrower.FileBrower";
                                                    } else {
                                                        ActivityInfo info2_3 = mPacketUtils.verifyPackage("com.android.rockchip", "com.android.rockchip.RockExplorer");
                                                        if (info2_3 != null) {

                                                            appItem._packageName = "com.android.rockchip";
                                                            appItem._className = "com.android.rockchip.RockExplorer";
                                                        } else {
                                                            ActivityInfo info2_4 = mPacketUtils.verifyPackage("com.softwinner.TvdFileManager", "com.softwinner.TvdFileManager.MainUI");
                                                            if (info2_4 != null) {

                                                                appItem._packageName = "com.softwinner.TvdFileManager";
                                                                appItem._className = "com.softwinner.TvdFileManager.MainUI";
                                                            } else {

                                                                ActivityInfo info2_5 = mPacketUtils.verifyPackage("com.explorer", "com.explorer.activity.TabBarExample");
                                                                if (info2_5 != null) {

                                                                    appItem._packageName = "com.explorer";
                                                                    appItem._className = "com.explorer.activity.TabBarExample";
                                                                }

                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    Log.i(TAG, "dao add item   _sortindex= " + appItem._sortIndex);
                                    dao.Add(appItem);
                                    xmlAppPackageName.add(appItem._packageName);
                                } else {


                                    // Items of other types are checked against the installed
                                    // packages. A verified item takes its title from the label of
                                    // the launch activity, then from the application label, and
                                    // keeps the XML title only when both are empty.
                                    ActivityInfo activityInfo = mPacketUtils.verifyPackage(appItem);
                                    if (activityInfo != null) {//能够get到info，凭借包名app必能安装
                                        Intent i = packageManager.getLaunchIntentForPackage(appItem._packageName);
                                        // getLaunchIntentForPackage can return null when the
                                        // package has no launcher activity, so the component
                                        // lookup is skipped in that case.
                                        ComponentName cn = i != null ? i.getComponent() : null;
                                        String title = appItem._title;
                                        if (cn != null) {
                                            ResolveInfo resolveInfo = packageManager.resolveActivity(i, 0);
                                            if (resolveInfo != null) {
                                                title = resolveInfo.loadLabel(packageManager).toString();
                                            }
                                        }
                                        if (title.equals("") || title == null) { //根据包名返回app应用名
                                            title = getApplicationName(appItem._packageName);
                                        }
                                        if (!title.equals("") && title != null) {    //替换xml里的appTitle
                                            appItem._title = title;
                                        }
                                        dao.Add(appItem);
                                        xmlAppPackageName.add(appItem._packageName);
                                    } else {

                                        //apps need add to db after verifyPackage and remove the repeat
                                        appItem._ShortCutKey = 10;
                                        dao.Add(appItem);
                                        xmlAppPackageName.add(appItem._packageName);
                                    }
                                }// end else
                            }
                            appItem = null;

                        }
                    }
                    break;
                case XmlPullParser.START_DOCUMENT: // 文档开始事件，可以进行数据初始化处理
                default:
                    break;
            }
            // Advances to the next parser event. The loop exits at END_DOCUMENT.
            eventType = parser.next();
        }
    }

}
