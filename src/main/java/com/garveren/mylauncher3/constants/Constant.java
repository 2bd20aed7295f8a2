/*
 * Gathers the launcher's shared values: JSON file names, download directories, package and class
 * names of other apps, numeric codes grouped into nested classes, system property keys and timing
 * limits. Most fields are compile-time constants that the compiler copies into callers. The two
 * directory paths are instead computed when the class is first initialized, and reading either one
 * triggers that initialization. Nested classes hold only constants, so their fields are read
 * through the class name without creating an instance.
 */
package com.garveren.mylauncher3.constants;

import android.os.Environment;

import com.garveren.mylauncher3.BaseApplication;

public class Constant {

    public static final String BLOCK_DATA_JSON_FILE_NAME = "block_data.json";
    public static final String DEFAULT_APPS_ITEMS_JSON_FILE_NAME = "default_apps_items.json";
    public static final String DEFAULT_APPS_ITEMS_2_JSON_FILE_NAME = "default_apps_items2.json";
    public static final String DEFAULT_ADVERTISEMENT_JSON_FILE_NAME = "adv.json";
    /**
     * Built once at class initialization by appending to the external storage directory path; the
     * trailing slash lets a file name be concatenated directly, as in SCREEN_SAVER_DOWNLOAD_DIR +
     * name.
     */
    public static final String SCREEN_SAVER_DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + "/screenPic/";
    public static final String SCREEN_SAVER_JSON_FILE_NAME = "screen_saver.json";
    public static final String SCREEN_SAVER_JSON_2_FILE_NAME = "screen_saver2.json";
    /**
     * Evaluated during class initialization, so BaseApplication.getInstance() must already return
     * the application when Constant is first loaded; if it does not, this initializer throws and
     * the whole class becomes unusable. Like the screen saver path, it ends with a slash.
     */
    public static final String ADVERTISEMENT_MATERIALS_DOWNLOAD_DIR = BaseApplication.getInstance().getFilesDir() + "/adv2/";
    public static final String DEFAULT_HOME_PAGE_ITEMS_JSON_FILE_NAME = "default_home_page_item.json";
    public static final String DEFAULT_TOOLBAR_ITEMS_JSON_FILE_NAME = "default_toolbar_items.json";
    public static final String DEFAULT_CUSTOM_SERVICE_JSON_FILE_NAME = "default_custom_service_items.json";
    /**
     * DOWN_DASH and DASH are name separators; for example "a" + DOWN_DASH + "b" + PICTURE_SUFFIXES
     * gives "a_b.png", since the suffix carries its own dot.
     */
    public static final String DOWN_DASH = "_";
    public static final String DASH = "-";
    public static final String PICTURE_SUFFIXES = ".png";
    public static final int APPS_PAGE_MAX_BLOCK_SIZE = 10;
    /**
     * SHORTCUT_NUM_MIN and SHORTCUT_NUM_MAX bound shortcut numbers at 1 and 9.
     */
    public static final int SHORTCUT_NUM_MIN = 1;
    public static final int SHORTCUT_NUM_MAX = 9;

    //第三方包名和classname
    public static final String SETTING_WIZARD_PACKAGE_NAME = "com.garveren.settingwizard";
    public static final String HAPPY_PLAY_PACKAGE_NAME = "com.hpplay.happyplay.aw";
    public static final String HAPPY_PLAY_CLASS_NAME = "com.hpplay.happyplay.aw.WelcomeActivity";
    public static final String APP_MARKET_CLASS_NAME = "xu.two.tv.app.MainActivity";
    public static final String APP_UPAD_MARKET_CLASS_NAME = "upadmarket.app.MainActivity";
    public static final String CHROME_PACKAGE_NAME = "com.android.chrome";
    public static final String CHROME_CLASS_NAME = "com.google.android.apps.chrome.Main";
    public static final String BROWSER_PACKAGE_NAME = "com.android.browser";
    public static final String BROWSER_CLASS_NAME = "com.android.browser.BrowserActivity";
    public static final String MOONS_BROWSER_PACKAGE_NAME = "com.garveren.browser";
    public static final String MOONS_BROWSER_CLASS_NAME = "com.garveren.browser.BrowserActivity";
    public static final String MOONS_BROWSER_ACTION = "com.garveren.browser.action.browser";
    public static final String UPGRADE_PACKAGE_NAME = "com.example.Upgrade";
    public static final String UPGRADE_CLASS_NAME = "com.example.Upgrade.UpgradeActivity";
    public static final String UBTUNNEL_PACKAGE_NAME = "com.yanggis.chinatunnelCOM";
    public static final String UBTUNNEL_CLASS_NAME = "com.yanggis.chinatunnelCOM.MainActivity";
    public static final String U_FIRE_FOX_PACKAGE_NAME = "com.ufirefox.browser";
    /**
     * Shares its class name with MOONS_BROWSER_CLASS_NAME under a different package, so a
     * component is identified by the package and class pair, not by the class name alone.
     */
    public static final String U_FIRE_FOX_CLASS_NAME = "com.garveren.browser.BrowserActivity";
    public static final String D1_PACKAGE_NAME = "com.dns.emty";
    public static final String D1_CLASS_NAME = "com.garveren.browser.DnsActivity";
    public static final String D2_PACKAGE_NAME = "com.weltevel.tv";
    public static final String D2_CLASS_NAME = "com.weltevel.tv.service.MainActivity";
    /**
     * D3_PACKAGE_NAME and D3_CLASS_NAME repeat the UBTUNNEL values exactly.
     */
    public static final String D3_PACKAGE_NAME = "com.yanggis.chinatunnelCOM";
    public static final String D3_CLASS_NAME = "com.yanggis.chinatunnelCOM.MainActivity";


    /**
     * 应用图标默认排序值
     */
    public static final int APPITEM_SORTINDEX_INSTALLED_APP = 100;

    /**
     * 请求码
     */
    public class RequestCode {
        //from FavoriteActivity
        public static final int FROM_FAVORITE_ACTIVITY = 0;
        /**
         * Request codes 0 to 3 are distinct, so a result handler can tell which request returned.
         */
        public static final int FROM_HOMEPAGE_MOVEABLE_EDITABLE = 1;
        public static final int OPEN_APP = 2;
        public static final int CHANGE_THEME = 3;

    }

    /**
     * 结果码
     */
    public class ResultCode {
        public static final int RESULT_FINISH_FATHER_ACTIVITY = 10;
        public static final int FROM_MORE_APP_ACTIVITY = 11;

    }


    /**
     * app分类的item类型
     */
    public class AppItemType {
        /**
         * Home page types use 1 to 3, apps page types 10 to 12 and the add-favorite button 50, so
         * the range of a value shows which page an item belongs to.
         */
        public static final int APPITEM_TYPE_HOMEPAGE_FIXED_POSITION = 1; // 首页固定位置图标
        public static final int APPITEM_TYPE_HOMEPAGE_MOVEABLE = 2; // 首页可移动的图标
        public static final int APPITEM_TYPE_HOMEPAGE_MOVEABLE_EDITABLE = 3; // 首页可移动的图标，可编辑
        public static final int APPITEM_TYPE_ADD_FAVORITE = 50; // 添加收藏按钮的图标
        public static final int APPITEM_TYPE_APPS_PAGE_SYSTEM_PRE_INSTALLED = 10; // 设置页的预安装的应用图标
        public static final int APPITEM_TYPE_APPS_PAGE_USER_INSTALLED_APP = 11; // 设置页的用户安装应用图标
        public static final int APPITEM_TYPE_APPS_PAGE_CODER_ADD = 12; // 设置页的工作人员添加的应用图标
    }


    /**
     * bundle
     */
    public class BUNDLE {
        /**
         * Keys for Bundle extras; sender and receiver must use the same string for a value to be
         * found.
         */
        public static final String TARGET_BLOCK = "targetBlock";
        public static final String TARGET_TAGNUM = "targetTagNum";
        public static final String ORIGINAL_BLOCK = "originBlock";
        public static final String TARGET_FROM = "targetFrom";
        public static final String TARGET_FROM_FAVORITE = "fromFavorite";
        public static final String TARGET_FROM_HOMEPAGE_MOVEABLE_EDITABLE = "from_homepage_moveable_editable";
        public static final String TARGET_FROM_FROM_MAIN_PAGE = "fromMainPage";
        public static final String TARGET_BLOCK_TYPE = "blockType";
        public static final String IS_CHANGED_THEME = "is_change_theme";
    }

    /**
     * Shares its simple name with android.content.pm.PackageInfo, so a file importing both must
     * qualify one of them.
     */
    public class PackageInfo {
        //文件管理的包名和类名
        public static final String PACKAGE_NAME_FILE_MANAGER = "com.softwinner.TvdFileManager";
        public static final String CLASS_NAME_FILE_MANAGER = "com.softwinner.TvdFileManager.MainUI";
        public static final String PACKAGE_NAME_ANDROID_INPUT = "com.android.inputmethod.latin";
        public static final String PACKAGE_NAME_GOOGLE_INPUTMETHOD_ZHUYIN = "com.google.android.apps.inputmethod.zhuyin";
        public static final String BLUETOOTH_AUTO_PAIR_PACKAGE_NAME = "com.example.android.autopair";
    }

    /**
     * System property keys and the string values compared against them; the Bluetooth remote state
     * is held as the text true, false or none rather than a boolean.
     */
    public class SysPersist {
        public static final String SETTING_WIZARD = "persist.sys.SettingWizard";
        public static final String SETTING_WIZARD_COMPLETE = "complete";
        public static final String BLUETOOTH_REMOTER = "persist.sys.bt_remoter_enable";
        public static final String BLUETOOTH_REMOTER_ENABLE = "true";
        public static final String BLUETOOTH_REMOTER_DISABLE = "false";
        public static final String BLUETOOTH_REMOTER_DEFAULT = "none";
        public static final String UBLIVE_RUNNING = "persist.ub_voice.running";
    }

    /**
     * Upper end of a progress scale; a reading of 50 against it is half complete.
     */
    public static final int MAX_PROGRESS_NUMBER = 100;

    /**
     * The total limit of 2000 equals two single timeouts of 1000, and the interval matches the
     * single timeout.
     */
    public static final int CONNECT_TO_HOST_TIMEOUT = 1000;
    public static final int CONNECT_TO_HOST_INTERVAL = 1000;
    public static final int CONNECT_TO_HOST_TIMEOUT_IN_TOTAL = 2000;

    /**
     * Measured in seconds; converting to milliseconds gives 10 * 1000 = 10000.
     */
    public static final int TIME_TO_CHECK_D1_D2_APP_DELAY_IN_SECOND = 10;
}
