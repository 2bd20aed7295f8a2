/*
 * Drives the launcher's secondary screens by clicking what the home screen or an earlier screen
 * offers, then building each activity from the intent that click started, so every screen begins
 * with the extras its caller really passes. All but the upgrade tests install two sample apps and
 * start home through LauncherHost first. Lists fill asynchronously, so loadedList and
 * LauncherHost.waitFor poll for rows before any row is clicked. Shortcut and uninstall results are
 * read back through DbController. The upgrade tests point Beta at a temporary description file
 * through a system property, which tearDown clears; tearDown also stops any StubServer a test
 * started.
 */
package com.garveren.mylauncher3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garveren.mylauncher3.activitys.AppsManagerActivity;
import com.garveren.mylauncher3.activitys.CustomServiceActivity;
import com.garveren.mylauncher3.activitys.MoreAppActivity;
import com.garveren.mylauncher3.activitys.ShortcutSetting;
import com.garveren.mylauncher3.activitys.UninstallAppActivity;
import com.garveren.mylauncher3.activitys.UpgradeActivity;
import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.data.DbController;
import com.garveren.mylauncher3.view.adapters.MoreAppAdapter;
import com.garveren.mylauncher3.view.toolsbar.ToolBarItem;
import com.garveren.stubserver.StubServer;
import com.sun.net.httpserver.HttpServer;
import com.tencent.bugly.beta.Beta;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/** A6–A9: the screens reached from the main screen, each started as its caller starts it. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
    /**
     * Shared by every helper. Its shadow records the intents the screens start, and the tests pop
     * them in order with getNextStartedActivity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by startLauncher. The upgrade tests never call it and leave it null.
     */
    private Activity launcher;
    /**
     * Only the first upgrade test starts a server, so tearDown stops one only when it is non-null.
     */
    private StubServer server;

    @After
    public void tearDown() {
        // ButterKnife's click debounce (a static) comes back on through a post: let it run.
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the description path that offerUpgrade sets, so a later test in the same JVM is
        // not offered an upgrade.
        System.clearProperty(Beta.UPGRADE_DESCRIPTION_PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void a6_moreAppTilesRunTheirTagsAction() throws Exception {
        startLauncher();
        // The tile tagged 49 must start MoreAppActivity for a result with request code 3, and the
        // screen is then built from that same intent.
        tile(49).performClick();
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class, started.intent).setup().get();
        // The grid must have laid-out children before clickMoreTile searches it, or every tile
        // would be reported missing.
        RecyclerView grid = loadedList(more);

        assertEquals(Settings.ACTION_SETTINGS, clickMoreTile(grid, "Settings").getAction());
        Intent service = clickMoreTile(grid, "Custom Service");
        assertEquals(CustomServiceActivity.class.getName(), service.getComponent().getClassName());
        // The default of -1 makes a missing targetBlock extra fail the check for 6.
        assertEquals(6, service.getIntExtra("targetBlock", -1));
        assertEquals(AppsManagerActivity.class.getName(), clickMoreTile(grid, "Boot App").getComponent().getClassName());
        assertEquals(ShortcutSetting.class.getName(), clickMoreTile(grid, "Shortcut Keys").getComponent().getClassName());
        assertEquals("com.example.notes", clickMoreTile(grid, "Notes").getComponent().getPackageName());
        // no browser is installed: as on a box, a start that no activity resolves throws, and the
        // Browser tile must not let that end the screen
        shadowOf(app).checkActivities(true);
        // There is no assertion here: the test passes as long as this click does not throw.
        clickMoreTile(grid, "Browser");
    }

    @Test
    public void a7_keyPickedForAnAppLaunchesItFromHome() throws Exception {
        startLauncher();
        ShortcutSetting screen = startShortcutSetting();
        // Binds key 3 through the screen's own picker dialog rather than by writing to the
        // database.
        pickKey(screen, "Notes", 3);

        // The key goes to the home activity, not to the settings screen, so home must find the
        // binding that the other screen made.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3));
        assertEquals("com.example.notes", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void a7_keyZeroClearsEveryShortcutKey() throws Exception {
        startLauncher();
        // Writes the bindings directly so the clear has something to remove. Both keys are checked
        // again at the end.
        bindShortcut("com.example.notes", 1);
        bindShortcut("com.example.player", 2);
        // Key 0 on home must open ShortcutSetting with the clear-all extra set, instead of
        // launching an app.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(started.getBooleanExtra(ShortcutSetting.CLEAR_ALL_SHORTCUT_KEYS, false));
        ShortcutSetting screen = Robolectric.buildActivity(ShortcutSetting.class, started).setup().get();
        // The confirmation is shown during setup, so it is taken as the latest dialog straight
        // after the screen is built.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        loadedList(screen);

        // After the confirmation, no app may hold key 1 or key 2.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        assertNull(DbController.getInstance().getAppitemByShortcut(1));
        assertNull(DbController.getInstance().getAppitemByShortcut(2));
    }

    /** A key belongs to one app: giving it to another takes it from the first. */
    @Test
    public void a7_keyGivenToAnotherAppLeavesTheFirst() throws Exception {
        startLauncher();
        ShortcutSetting screen = startShortcutSetting();
        pickKey(screen, "Notes", 3);
        pickKey(screen, "Player", 3);

        // After key 3 is given to Player, Player must hold it and Notes must be back at 0.
        assertEquals("com.example.player", DbController.getInstance().getAppitemByShortcut(3).getPackageName());
        assertEquals(0, DbController.getInstance().getAppitemByPackageName("com.example.notes").getShortcut());
    }

    @Test
    public void a8_uninstallFromToolbarAndListFollowsRemoval() throws Exception {
        startLauncher();
        // Searches the whole decor tree for the view whose ToolBarItem tag has index 9.
        View uninstallItem = findView(launcher.getWindow().getDecorView(),
                v -> v.getTag() instanceof ToolBarItem && ((ToolBarItem) v.getTag()).getIndex() == 9);
        uninstallItem.performClick();
        UninstallAppActivity screen = Robolectric.buildActivity(UninstallAppActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = loadedList(screen);
        // Under Robolectric the launcher itself is a user app with a launcher entry, so it is offered too.
        assertEquals(Arrays.asList("Notes", "Player", ownLabel()), titles(list, R.id.tv_app_item_title));

        // The first row is Notes, as the order check above shows. Its icon opens a confirmation
        // whose positive button must start the system uninstall for that package.
        list.getChildAt(0).findViewById(R.id.iv_app_item_icon).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals(Uri.parse("package:com.example.notes"), delete.getData());

        // The package is removed from the shadow package manager before the broadcast, so the
        // reload that the broadcast triggers no longer sees it.
        shadowOf(app.getPackageManager()).deletePackage("com.example.notes");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        // The result of the wait for three rows to become two is not asserted, so a timeout shows
        // up as a failure of the title check below.
        LauncherHost.waitFor(() -> list.getChildCount() == 2, 5000);
        assertEquals(Arrays.asList("Player", ownLabel()), titles(list, R.id.tv_app_item_title));
    }

    /** Only user apps are offered: a system app's launcher entry is not. */
    @Test
    public void a8_systemAppIsNotOfferedForUninstall() throws Exception {
        LauncherHost.installApp("com.example.system", "System Tool", 1);
        // Sets FLAG_SYSTEM on the stored package info before home starts and classifies the
        // installed apps.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.system")
                .applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        startLauncher();
        // The launcher must record the app with type 10, yet the list below must still leave it
        // out.
        assertEquals(10, DbController.getInstance().getAppitemByPackageName("com.example.system").getAppType());
        // Starts the screen with a plain intent instead of the toolbar click.
        RecyclerView list = loadedList(Robolectric.buildActivity(UninstallAppActivity.class,
                new Intent(launcher, UninstallAppActivity.class)).setup().get());
        assertEquals(Arrays.asList("Notes", "Player", ownLabel()), titles(list, R.id.tv_app_item_title));
    }

    @Test
    public void a9_upgradeOfferedShownAndDownloaded() throws Exception {
        server = new StubServer(0);
        server.start();
        // The description's apkUrl points at the stub's sample APK. The screen must show the
        // title, version and feature text taken from that description.
        UpgradeActivity screen = offerUpgrade(server.getBaseUrl() + "/files/sample.apk");
        assertEquals("Launcher 2.0", text(screen, R.id.tv_UpgradeActivity_title));
        assertEquals("2.0", text(screen, R.id.tv_UpgradeActivity_version));
        assertEquals("Faster start", text(screen, R.id.tv_UpgradeActivity_content));

        TextView start = screen.findViewById(R.id.bt_UpgradeActivity_start);
        start.performClick();
        String install = screen.getString(R.string.activity_upgrade_downloading_install);
        // The first click starts the download, and the button switches to the install text when it
        // ends. The wait is up to 10 s.
        assertTrue(LauncherHost.waitFor(() -> install.contentEquals(start.getText()), 10000));
        File apk = Beta.getStrategyTask().getSaveFile();
        // The saved file must match the stub's source file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/sample.apk").toPath()), Files.readAllBytes(apk.toPath()));

        // A second click on the same button must start ACTION_VIEW on the downloaded file.
        start.performClick();
        Intent installIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installIntent.getAction());
        assertEquals(Uri.fromFile(apk), installIntent.getData());
    }

    /** While the APK arrives, the button shows the percentage and the bar the progress. */
    @Test
    public void a9_progressShownWhileDownloading() throws Exception {
        // The latch holds the response half sent: the handler announces 4000 bytes, writes 1000,
        // then blocks. The download stays at 1000/4000 = 25% long enough to be observed.
        CountDownLatch release = new CountDownLatch(1);
        HttpServer held = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        held.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 4000);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[1000]);
                out.flush();
                // Waits at most 10 s, so the handler ends even if the test never counts the latch
                // down.
                release.await(10, TimeUnit.SECONDS);
                out.write(new byte[3000]);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        held.start();
        try {
            UpgradeActivity screen = offerUpgrade("http://127.0.0.1:" + held.getAddress().getPort() + "/app.apk");
            TextView start = screen.findViewById(R.id.bt_UpgradeActivity_start);
            start.performClick();
            // Formats the pause text with "25", the percentage expected at 1000 of 4000 bytes.
            String pause = screen.getString(R.string.activity_upgrade_downloading_pause, "25");
            assertTrue(LauncherHost.waitFor(() -> pause.contentEquals(start.getText()), 10000));
            MaterialProgressBar bar = screen.findViewById(R.id.mpb_download_status);
            assertEquals(View.VISIBLE, bar.getVisibility());
            assertEquals(25, bar.getProgress());
        } finally {
            // Releasing the latch in finally lets the blocked handler finish even when an
            // assertion fails, before stop(0) shuts the server down without delay.
            release.countDown();
            held.stop(0);
        }
    }

    private void startLauncher() throws Exception {
        // The apps are installed before home starts, so the launcher sees them on its first load.
        LauncherHost.installApp("com.example.notes", "Notes", 1);
        LauncherHost.installApp("com.example.player", "Player", 1);
        launcher = LauncherHost.startHome().get();
    }

    private View tile(int tagNum) {
        // Walks every pager page for the home tile whose Appitem tag has the given tag number, and
        // fails the test when none does. Every tile's tag must be an Appitem, or the cast throws.
        int pages = LauncherHost.pager(launcher).getAdapter().getCount();
        for (int page = 0; page < pages; page++) {
            for (View tile : LauncherHost.tilesOfPage(launcher, page)) {
                if (((Appitem) tile.getTag()).getTagNum() == tagNum) {
                    return tile;
                }
            }
        }
        throw new AssertionError("no tile tagged " + tagNum);
    }

    private static RecyclerView loadedList(Activity screen) {
        // Every screen here uses the rc_app_list id. The helper waits up to 10 s for an adapter
        // and at least one laid-out child, and asserts that the wait succeeded.
        RecyclerView list = screen.findViewById(R.id.rc_app_list);
        assertTrue(LauncherHost.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0, 10000));
        return list;
    }

    private Intent clickMoreTile(RecyclerView grid, String title) {
        // Only laid-out children are searched, so a tile outside the visible area counts as
        // missing. The return value is null if the click started nothing.
        for (int i = 0; i < grid.getChildCount(); i++) {
            MoreAppAdapter.ViewHolder holder = (MoreAppAdapter.ViewHolder) grid.getChildViewHolder(grid.getChildAt(i));
            if (title.equals(holder.mBlockView.getTitle())) {
                holder.mBlockView.performClick();
                return shadowOf(app).getNextStartedActivity();
            }
        }
        throw new AssertionError("no tile " + title);
    }

    private ShortcutSetting startShortcutSetting() {
        // The tile tagged 52 opens the shortcut screen. The list is loaded before the screen is
        // returned, so pickKey finds rows.
        tile(52).performClick();
        ShortcutSetting screen = Robolectric.buildActivity(ShortcutSetting.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        loadedList(screen);
        return screen;
    }

    /** Clicks the app's row, then the picker's "Key n" row. */
    private static void pickKey(ShortcutSetting screen, String title, int key) {
        RecyclerView list = screen.findViewById(R.id.rc_app_list);
        // Clicks every row whose title matches, not only the first one.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.tv_app_item_title)).getText())) {
                row.findViewById(R.id.iv_app_item_icon).performClick();
            }
        }
        // The picker is taken as the latest dialog, so this must run right after the icon click.
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView keys = picker.getCustomView().findViewById(R.id.rc_shortcut_key);
        // Keys count from 1: key n is child n-1, and the wait needs at least n rows laid out.
        assertTrue(LauncherHost.waitFor(() -> keys.getChildCount() >= key, 5000));
        keys.getChildAt(key - 1).findViewById(R.id.rb_shortcut_key).performClick();
        // Choosing a key must close the picker.
        assertTrue(!picker.isShowing());
    }

    private static void bindShortcut(String packageName, int key) {
        // Bypasses the screen to set up existing bindings. The package must already have a row,
        // which startLauncher's install provides.
        Appitem appitem = DbController.getInstance().getAppitemByPackageName(packageName);
        appitem.setShortcut(key);
        DbController.getInstance().getAppItemDao().update(appitem);
    }

    private UpgradeActivity offerUpgrade(String apkUrl) throws Exception {
        // Writes an upgrade description as a properties file, names it in Beta's description
        // property, then advances the main looper by Beta.initDelay so the delayed check can run
        // and start UpgradeActivity.
        File description = File.createTempFile("upgrade", ".properties");
        description.deleteOnExit();
        try (FileWriter writer = new FileWriter(description)) {
            writer.write("title=Launcher 2.0\nversionName=2.0\nversionCode=1000\nfileSize=223\n"
                    + "publishTime=1700000000000\nnewFeature=Faster start\napkUrl=" + apkUrl + "\n");
        }
        System.setProperty(Beta.UPGRADE_DESCRIPTION_PROPERTY, description.getPath());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Beta.initDelay));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), started.getComponent().getClassName());
        // The mask isolates FLAG_ACTIVITY_NEW_TASK, so other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(UpgradeActivity.class, started).setup().get();
    }

    private String ownLabel() {
        // The label of the test app itself, which appears as the last row of the uninstall list.
        return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> titles(RecyclerView list, int titleId) {
        // Reads the titles of laid-out children only, in child order.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(titleId)).getText().toString());
        }
        return titles;
    }

    private static View findView(View view, Predicate<View> test) {
        // Searches depth first: a view is tested before its children, the first match wins, and
        // null means no match.
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findView(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
