/*
 * Sends keys and clicks to the started launcher and checks what it starts, shows or stores. setUp
 * installs a Notes app, starts HOME, advances simulated time 2 s and drains the intents fired
 * during start-up. Tests then drive input through press, tile and clickBarItem. They read results
 * from the application's started-activity queue through nextStarted, which skips the launcher's
 * own timed boot starts, and from shadow dialogs, DbController rows, PowerManager reboot reasons
 * and ActivityManager force-stops. FreeingActivityManager makes reported free memory grow as
 * packages are stopped, so the clear-memory tile has an amount to show.
 */
package com.garveren.mylauncher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.PowerManager;
import android.widget.TextView;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.garveren.mylauncher3.activitys.AddActivity;
import com.garveren.mylauncher3.activitys.AppsActivity;
import com.garveren.mylauncher3.activitys.AppsManagerActivity;
import com.garveren.mylauncher3.activitys.CustomServiceActivity;
import com.garveren.mylauncher3.activitys.FavoriteActivity;
import com.garveren.mylauncher3.activitys.MoreAppActivity;
import com.garveren.mylauncher3.activitys.ShortcutSetting;
import com.garveren.mylauncher3.activitys.UninstallAppActivity;
import com.garveren.mylauncher3.utils.SharePreferenceUtil;
import com.garveren.mylauncher3.view.blockview.BlockViewImpl;
import com.garveren.mylauncher3.view.toolsbar.ToolBarItem;
import com.garveren.mylauncher3.view.toolsbar.ToolBarView;
import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.data.DbController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Main screen input (JOBS.md M1-M6): keys and clicks sent to the started Launcher. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenInputTest {

    private Application app;
    /**
     * The HOME activity built in setUp. Every key event in the tests is dispatched to it.
     */
    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LauncherHost.installApp("com.example.notes", "Notes", 1);
        launcher = LauncherHost.startHome().get();
        // Advancing the simulated clock 2 s lets timed start-up posts run before the queue is
        // drained.
        idle(Duration.ofSeconds(2));
        // Each getNextStartedActivity call removes one recorded start, so the empty loop runs
        // until the queue is empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start itself launched
        }
    }

    @Test
    public void m1_dpadMovesFocusEdgesWrapPagesAndBackStepsHome() {
        List<View> home = LauncherHost.tilesOfPage(launcher, 0);
        int last = LauncherHost.pager(launcher).getAdapter().getCount() - 1;
        // Focus starts on Live. One step right lands on My Favorites, and the two further steps
        // reach Settings, the rightmost home tile.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("My Favorites", titleOfFocused(home));
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Settings", titleOfFocused(home));
        // Moving right past the row's right edge turns to page 1.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, page());
        // Two BACK presses return to page 0 with Live focused again.
        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(0, page());
        assertEquals("Live", titleOfFocused(home));
        // Left from the first page wraps to the last page.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(last, page());
        // BACK on the last page does not turn at once. Only after 1 s of simulated time has the
        // pager stepped back one page toward home.
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(last, page());
        idle(Duration.ofSeconds(1));
        assertEquals(last - 1, page());
    }

    @Test
    public void m4_digitKeyLaunchesTheAppBoundToIt() {
        Appitem notes = DbController.getInstance().getAppitemByPackageName("com.example.notes");
        // Binds digit 3 to Notes by writing the row through the DAO, which the key handler then
        // looks up.
        notes.setShortcut(3);
        DbController.getInstance().getAppItemDao().update(notes);
        press(KeyEvent.KEYCODE_3);
        Intent started = nextStarted();
        assertEquals("com.example.notes", started.getComponent().getPackageName());
    }

    @Test
    public void m4_keyBoundTwiceLaunchesNothingAndLosesBothBindings() {
        for (String title : new String[] {"Notes", "Settings"}) {
            Appitem item = (Appitem) tile(title).getTag();
            item.setShortcut(5);
            DbController.getInstance().getAppItemDao().update(item);
        }
        // With two rows bound to 5, pressing it starts nothing and clears both bindings: no row
        // answers shortcut 5, and Notes reads 0.
        press(KeyEvent.KEYCODE_5);
        assertNull(nextStarted());
        assertNull(DbController.getInstance().getAppitemByShortcut(5));
        assertEquals(0, DbController.getInstance().getAppitemByPackageName("com.example.notes").getShortcut());
    }

    @Test
    public void m4_keyZeroOpensShortcutSettingClearingAllAndKey137OpensSettings() {
        press(KeyEvent.KEYCODE_0);
        Intent started = nextStarted();
        assertEquals(ShortcutSetting.class.getName(), started.getComponent().getClassName());
        // The extra defaults to false here, so true proves the launcher set it.
        assertTrue(started.getBooleanExtra("clearAllShortcutKeys", false));
        // Passes the raw key code 137, which the test expects to start system settings.
        press(137);
        assertEquals(Settings.ACTION_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void m2_topBarOpensAtTopEdgeAndItsItemsAct() {
        // Gives the Wi-Fi settings action, the VPN package and the cast package something to
        // resolve to, so those bar items can start.
        installActivity("com.android.settings", ".WifiSettings", Settings.ACTION_WIFI_SETTINGS);
        LauncherHost.installApp("com.yanggis.chinatunnelCOM", "VPN", 1);
        LauncherHost.installApp("com.hpplay.happyplay.aw", "Cast", 1);
        // UP at the top edge opens the top bar. After 1 s it is visible and fully slid in
        // (translation 0).
        press(KeyEvent.KEYCODE_DPAD_UP);
        idle(Duration.ofSeconds(1));
        View topBar = launcher.findViewById(R.id.cl_top_bar);
        assertEquals(View.VISIBLE, topBar.getVisibility());
        assertEquals(0f, topBar.getTranslationY(), 0f);
        // CENTER acts on the bar's focused item, here Wi-Fi settings. The bar then slides back up,
        // shown by a negative translation.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted().getAction());
        idle(Duration.ofSeconds(1));
        assertTrue(topBar.getTranslationY() < 0);

        ToolBarView bar = launcher.findViewById(R.id.toolbarview_up);
        // Bar items are addressed by their ToolBarItem index, not by child position.
        clickBarItem(bar, 4);
        assertEquals("com.yanggis.chinatunnelCOM", nextStarted().getComponent().getPackageName());
        clickBarItem(bar, 6);
        assertEquals(Settings.ACTION_SETTINGS, nextStarted().getAction());
        clickBarItem(bar, 7);
        Intent service = nextStarted();
        assertEquals(CustomServiceActivity.class.getName(), service.getComponent().getClassName());
        // Item 7 opens the service screen with targetBlock 2 and blockType tool_bar.
        assertEquals(2, service.getIntExtra("targetBlock", -1));
        assertEquals("tool_bar", service.getStringExtra("blockType"));
        clickBarItem(bar, 10);
        assertEquals("com.hpplay.happyplay.aw", nextStarted().getComponent().getPackageName());
    }

    @Test
    public void m2_bottomBarOpensAtBottomEdgeAndItsItemsAct() {
        LauncherHost.installApp("com.softwinner.TvdFileManager", "Files", 1);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        idle(Duration.ofSeconds(1));
        View bottomBar = launcher.findViewById(R.id.cl_bottom_bar);
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        assertEquals(0f, bottomBar.getTranslationY(), 0f);
        ToolBarView bar = launcher.findViewById(R.id.toolbarview_down);
        clickBarItem(bar, 8);
        assertEquals("com.softwinner.TvdFileManager", nextStarted().getComponent().getPackageName());
        clickBarItem(bar, 9);
        assertEquals(UninstallAppActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Item 2 asks for confirmation first. Confirming starts the shutdown request with
        // KEY_CONFIRM false, whose default here is true, so the extra was set.
        clickBarItem(bar, 2);
        clickYes(ShadowDialog.getLatestDialog());
        Intent shutdown = nextStarted();
        assertEquals("com.android.internal.intent.action.REQUEST_SHUTDOWN", shutdown.getAction());
        assertFalse(shutdown.getBooleanExtra("android.intent.extra.KEY_CONFIRM", true));

        clickBarItem(bar, 3);
        clickYes(ShadowDialog.getLatestDialog());
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // The reboot is awaited with waitFor for up to 5 s rather than assumed done after the
        // click's 100 ms idle.
        assertTrue(LauncherHost.waitFor(() -> !shadowOf(power).getRebootReasons().isEmpty(), 5000));
        assertEquals("userrequested", shadowOf(power).getRebootReasons().get(0));

        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // Notes is the only running process, so item 5 has exactly one package to force-stop.
        am.setProcesses(Arrays.asList(process("com.example.notes")));
        clickBarItem(bar, 5);
        assertTrue(LauncherHost.waitFor(() -> am.isPackageForceStopped("com.example.notes"), 5000));
        // Item 1 enters edit mode, the same view the MENU key opens.
        clickBarItem(bar, 1);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.edit_mode_view).getVisibility());
    }

    @Test
    public void m3_installedAppTileLaunchesItsApp() {
        tile("Notes").performClick();
        assertEquals("com.example.notes", nextStarted().getComponent().getPackageName());
    }

    @Test
    public void m3_tileTagsOpenTheirScreens() {
        tile("My Favorites").performClick();
        Intent favorites = nextStarted();
        assertEquals(FavoriteActivity.class.getName(), favorites.getComponent().getClassName());
        assertEquals(1, favorites.getIntExtra("targetTagNum", -1));

        tile("AD").performClick();
        Intent adService = nextStarted();
        assertEquals(CustomServiceActivity.class.getName(), adService.getComponent().getClassName());
        assertEquals(2, adService.getIntExtra("targetBlock", -1));

        tile("Settings").performClick();
        assertEquals(Settings.ACTION_SETTINGS, nextStarted().getAction());

        tile("Custom Service").performClick();
        Intent service = nextStarted();
        assertEquals(CustomServiceActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("main_page_block", service.getStringExtra("blockType"));

        tile("More").performClick();
        // More starts for a result with request code 3. The same start is also queued as a plain
        // started activity, and nextStarted on the line after drops it so later checks read the
        // next start.
        ShadowActivity.IntentForResult more = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(MoreAppActivity.class.getName(), more.intent.getComponent().getClassName());
        assertEquals(3, more.requestCode);
        nextStarted();

        tile("Boot App").performClick();
        assertEquals(AppsManagerActivity.class.getName(), nextStarted().getComponent().getClassName());
        tile("Shortcut Keys").performClick();
        assertEquals(ShortcutSetting.class.getName(), nextStarted().getComponent().getClassName());
        tile("DNS").performClick();
        assertEquals(new ComponentName("com.weltevel.tv", "com.weltevel.tv.service.MainActivity"),
                nextStarted().getComponent());
    }

    @Test
    public void m3_tagZeroOfflineOpensFavorites() {
        tile("Live").performClick();
        // awaitStarted is used because this start may come after background work rather than
        // within the click.
        Intent favorites = awaitStarted();
        assertEquals(FavoriteActivity.class.getName(), favorites.getComponent().getClassName());
        assertEquals(0, favorites.getIntExtra("targetTagNum", -1));
    }

    @Test
    public void m3_tagZeroOnlineShowsDisclaimerThenOpensAppsActivity() throws Exception {
        // A bare socket on an ephemeral loopback port accepts connections without ever answering.
        // Per this test, that is enough for the launcher to take the online path.
        try (java.net.ServerSocket host = new java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress())) {
            System.setProperty("launcher.server", "http://127.0.0.1:" + host.getLocalPort());
            tile("Live").performClick();
            assertTrue(LauncherHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog, 8000));
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            Intent apps = awaitStarted();
            assertEquals(AppsActivity.class.getName(), apps.getComponent().getClassName());
            assertEquals(0, apps.getIntExtra("targetBlock", -1));
        } finally {
            // Points the server property away from this socket once it is closed.
            System.setProperty("launcher.server", "http://127.0.0.1:9");
        }
    }

    @Test
    public void m3_tagThreeOpensTheMarketOrAsksForItOffline() {
        tile("App Market").performClick();
        // Without the market package installed, the click shows a dialog asking for the app store
        // instead of starting anything.
        assertTrue(LauncherHost.waitFor(() -> ShadowDialog.getLatestDialog() != null, 8000));
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_material_dialog_content);
        assertEquals(app.getString(R.string.tips_please_install_appstore), content.getText().toString());

        // The market package name comes from the app's own string resource, so installing it makes
        // the same tile start the market.
        LauncherHost.installApp(app.getString(R.string.app_market_package_name), "Market", 1);
        tile("App Market").performClick();
        assertEquals(app.getString(R.string.app_market_package_name),
                awaitStarted().getComponent().getPackageName());
    }

    @Test
    public void m3_tagFourBrowserAnd48FileManagerLaunchTheirApps() {
        LauncherHost.installApp("com.garveren.browser", "Browser", 1);
        LauncherHost.installApp("com.softwinner.TvdFileManager", "Files", 1);
        tile("Browser").performClick();
        assertEquals("com.garveren.browser", nextStarted().getComponent().getPackageName());
        tile("File Manager").performClick();
        assertEquals("com.softwinner.TvdFileManager", nextStarted().getComponent().getPackageName());
    }

    @Test
    public void m3_browserTileWithNoBrowserInstalledStartsNothing() {
        // as on a box, a start that no activity resolves throws
        shadowOf(app).checkActivities(true);
        tile("Browser").performClick();
        assertNull(nextStarted());
    }

    @Test
    public void m3_tag51ShowsBluetoothDialogAndTag53TogglesTheme() {
        tile("Bluetooth Pairing").performClick();
        // The Bluetooth tile's dialog holds the auto-pair switch.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.sw_ble_auto_pair));
        boolean night = SharePreferenceUtil.isNightTheme();
        tile("Day/Night Theme").performClick();
        // the activity is recreated by the host afterwards; the toggle is what the tile does
        assertEquals(!night, SharePreferenceUtil.isNightTheme());
        // The stored flag and the app-wide default night mode must flip together.
        assertEquals(night ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES,
                AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void m5_menuKeyEditModeShakesATileAndSwapPersists() {
        // MENU enters edit mode. After 1 s the edit view is visible.
        press(KeyEvent.KEYCODE_MENU);
        idle(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.edit_mode_view).getVisibility());
        focusAppMarket();
        // CENTER picks the focused tile, and the shake shows as an animation attached to it.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNotNull(tile("App Market").getAnimation());
        // RIGHT swaps the picked tile with its neighbour. The swap is checked in the database: App
        // Market moves from sort index 3 to 4 and Browser from 4 to 3.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        idle(Duration.ofSeconds(1));
        assertEquals("Browser", DbController.getInstance().getAppitemBySortIndex(3).getTitle());
        assertEquals("App Market", DbController.getInstance().getAppitemBySortIndex(4).getTitle());
    }

    @Test
    public void m5_longPressInEditModeReplacesTileThroughAddActivity() {
        press(KeyEvent.KEYCODE_MENU);
        idle(Duration.ofSeconds(1));
        focusAppMarket();
        // A long press is a key down held for 1 s of simulated time before the key up. It brings
        // up a confirm dialog whose positive button opens AddActivity.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        idle(Duration.ofSeconds(1));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowActivity.IntentForResult add = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AddActivity.class.getName(), add.intent.getComponent().getClassName());
        // targetBlock is the picked tile's sort index, 3 for App Market.
        assertEquals(3, add.intent.getIntExtra("targetBlock", -1));
        assertEquals("from_homepage_moveable_editable", add.intent.getStringExtra("targetFrom"));

        // AddActivity's home path: the picked app and the tile swap sort indexes, both indexes return
        Appitem market = DbController.getInstance().getAppitemBySortIndex(3);
        Appitem notes = DbController.getInstance().getAppitemByPackageName("com.example.notes");
        int notesIndex = notes.getSortIndex();
        market.setSortIndex(notesIndex);
        notes.setSortIndex(3);
        DbController.getInstance().getAppItemDao().insertOrReplace(market);
        DbController.getInstance().getAppItemDao().insertOrReplace(notes);
        Intent result = new Intent().putExtra("originBlock", 3).putExtra("targetBlock", notesIndex);
        // Delivers the result as if AddActivity had finished with RESULT_OK. The launcher then
        // reloads, and position 3 on page 0 shows Notes.
        shadowOf(launcher).receiveResult(add.intent, Activity.RESULT_OK, result);
        idle(Duration.ofMillis(100));
        assertEquals("Notes", ((Appitem) LauncherHost.tilesOfPage(launcher, 0).get(3).getTag()).getTitle());
    }

    @Test
    public void m5_editViewResetsAllToDefaults() {
        press(KeyEvent.KEYCODE_MENU);
        idle(Duration.ofSeconds(1));
        focusAppMarket();
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        idle(Duration.ofSeconds(1));
        // The first CENTER picks App Market, RIGHT moves it to 4, and this CENTER drops it,
        // leaving Browser at 3.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Browser", DbController.getInstance().getAppitemBySortIndex(3).getTitle());
        // DOWN then CENTER acts on the edit view's reset-all item. The reset is awaited for up to
        // 10 s until App Market is back at sort index 3.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(LauncherHost.waitFor(() -> {
            Appitem third = DbController.getInstance().getAppitemBySortIndex(3);
            return third != null && "App Market".equals(third.getTitle());
        }, 10000));
    }

    @Test
    @Config(shadows = FreeingActivityManager.class)
    public void m6_clearMemoryStopsProcessesOutsideSkipListAndShowsFreedMb() {
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // Two ordinary app processes, the system UI and the launcher itself. Only the first two
        // are expected to be stopped.
        am.setProcesses(Arrays.asList(process("com.example.notes"), process("com.example.player"),
                process("com.android.systemui"), process(app.getPackageName())));
        BlockViewImpl clear = (BlockViewImpl) tile("Clear Memory");
        clear.performClick();
        // Two stops at 50 MB each free 100 MB, the figure the tile title must show.
        String freed = String.format(app.getString(R.string.clean_memory_reallocate), 100.0);
        assertTrue(LauncherHost.waitFor(() -> freed.equals(clear.getTitle()), 5000));
        assertTrue(am.isPackageForceStopped("com.example.notes"));
        assertTrue(am.isPackageForceStopped("com.example.player"));
        assertFalse(am.isPackageForceStopped("com.android.systemui"));
        assertFalse(am.isPackageForceStopped(app.getPackageName()));
    }

    /** Force-stopping frees 50 MB a package, as the box would report it. */
    @Implements(ActivityManager.class)
    public static class FreeingActivityManager extends ShadowActivityManager {
        /**
         * Static, so every shadow instance reports the same figure. Two stops raise it from 300 MB
         * to 400 MB.
         */
        private static long availMem = 300L * 1024 * 1024;

        @Implementation
        @Override
        protected void forceStopPackage(String packageName) {
            super.forceStopPackage(packageName);
            availMem += 50L * 1024 * 1024;
        }

        @Implementation
        @Override
        protected void getMemoryInfo(ActivityManager.MemoryInfo outInfo) {
            outInfo.availMem = availMem;
            // Total memory is fixed at 2048 MB. Only the available figure moves.
            outInfo.totalMem = 2048L * 1024 * 1024;
        }
    }

    /**
     * A full key press is down then up, followed by 100 ms of simulated time so posted focus and
     * animation work runs.
     */
    private void press(int keyCode) {
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle(Duration.ofMillis(100));
    }

    /**
     * Unlike waitFor, this advances the simulated clock, so delayed posts due within the duration
     * run.
     */
    private void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private int page() {
        return LauncherHost.pager(launcher).getCurrentItem();
    }

    /** The focused tile is raised above its neighbours (Z 99). */
    private static String titleOfFocused(List<View> tiles) {
        for (View tile : tiles) {
            // Exact float comparison against 99. Returns null if no tile is raised.
            if (tile.getZ() == 99) {
                return ((Appitem) tile.getTag()).getTitle();
            }
        }
        return null;
    }

    /**
     * Searches pages from 0 upward and returns the first tile with that title. tilesOfPage
     * switches the pager, so the page holding the tile is left showing. Throws AssertionError if
     * no page has it.
     */
    private View tile(String title) {
        for (int page = 0; page < LauncherHost.pager(launcher).getAdapter().getCount(); page++) {
            for (View tile : LauncherHost.tilesOfPage(launcher, page)) {
                if (title.equals(((Appitem) tile.getTag()).getTitle())) {
                    return tile;
                }
            }
        }
        throw new AssertionError("no tile " + title);
    }

    private void clickBarItem(ToolBarView bar, int index) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            // Matches the item by its ToolBarItem index, then idles 100 ms so the click's posted
            // work runs.
            if (child.getTag() instanceof ToolBarItem && ((ToolBarItem) child.getTag()).getIndex() == index) {
                child.performClick();
                idle(Duration.ofMillis(100));
                return;
            }
        }
        throw new AssertionError("no bar item " + index);
    }

    private void clickYes(Dialog dialog) {
        ((MaterialDialog) dialog).getCustomView().findViewById(R.id.tv_yes).performClick();
    }

    private static void installActivity(String packageName, String className, String action) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The class name is appended to the package, giving com.android.settings.WifiSettings
        // here. CATEGORY_DEFAULT is what implicit startActivity calls need to match the filter.
        ComponentName component = new ComponentName(packageName, packageName + className);
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(component, filter);
    }

    /** On the home page: Live, right to My Favorites, right to AD, down to App Market. */
    private void focusAppMarket() {
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
    }

    private static ActivityManager.RunningAppProcessInfo process(String name) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = name;
        // Each fake process runs one package named after it, so force-stop checks can match by
        // package.
        info.pkgList = new String[] {name};
        return info;
    }

    /** The next activity the tested input started, past the timed boot starts (DNS app, VPN, installs). */
    private Intent nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Skips boot starts until a start from the tested input, or null when the queue runs out.
        while (intent != null && isBootStart(intent)) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    private Intent awaitStarted() {
        // A one-element array lets the lambda store what it took off the queue. If nothing arrives
        // within 8 s, assertNotNull fails.
        Intent[] started = new Intent[1];
        LauncherHost.waitFor(() -> (started[0] = nextStarted()) != null, 8000);
        assertNotNull(started[0]);
        return started[0];
    }

    private static boolean isBootStart(Intent intent) {
        ComponentName component = intent.getComponent();
        // Three kinds count as boot starts: anything aimed at com.dns.emty, a start of the VPN
        // package with no action, and any intent whose data ends in .apk. A VPN start that carries
        // an action is kept, which the top bar's item 4 check relies on.
        return (component != null && "com.dns.emty".equals(component.getPackageName()))
                || (intent.getAction() == null && component != null
                        && "com.yanggis.chinatunnelCOM".equals(component.getPackageName()))
                || (intent.getData() != null && intent.getData().toString().endsWith(".apk"));
    }
}
