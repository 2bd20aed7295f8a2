/*
 * Robolectric tests of the launcher's process start and home activity, checked through their
 * visible effects: the upgrade listener and RxJava error handler, the setup-wizard launch, Glide
 * and data wiping keyed to a stored product flavor, tile paging, the night theme, the clock
 * refresh, and the marquee and voice flag across start and stop. setUp resets statics that survive
 * between tests. A test may open the home activity through start(), which keeps the controller so
 * tearDown can end it. The helpers read titles from each pager page through the Appitem tag on
 * every tile.
 */
package com.garveren.mylauncher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.garveren.mylauncher3.activitys.UpgradeActivity;
import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.data.DbController;
import com.garveren.mylauncher3.network.NetWork;
import com.garveren.mylauncher3.utils.FileUtil;
import com.garveren.mylauncher3.utils.SysProp;
import com.garveren.mylauncher3.view.marqueeview.MarqueeView;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

/** S1 application start, S2 launcher start, S4 clock, S12 start/stop. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Package the wizard test installs; application start should launch it until the wizard
     * property reads "complete".
     */
    private static final String WIZARD = "com.garveren.settingwizard";
    /**
     * Exact titles, in order, of pager page 0; the s2 tests compare page 0 against this list and
     * check that "Live" stays off the app pages.
     */
    private static final String[] HOME_TITLES = {"Live", "My Favorites", "AD", "App Market", "Browser", "Settings"};

    private Application app;
    /**
     * Set only by start(); stays null when a test never opens the launcher, and then tearDown does
     * nothing.
     */
    private ActivityController<? extends Activity> controller;

    @BeforeClass
    public static void offline() throws Exception {
        // Servers at a closed port on this machine: no request leaves it.
        try (ServerSocket socket = new ServerSocket(0)) {
            // A ServerSocket on port 0 gets a free port, and closing it when the try ends leaves
            // nothing listening there, so connections are refused. The property is set once,
            // before any test's application is created.
            System.setProperty(NetWork.SERVER_PROPERTY, "http://127.0.0.1:" + socket.getLocalPort());
        }
    }

    @Before
    public void setUp() {
        // Robolectric builds a fresh application per test and has already run its onCreate, so the
        // tests that call onCreate again are simulating a second process start.
        app = RuntimeEnvironment.getApplication();
        // Statics outlive the previous test of this class.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        // Drops the Glide singleton, so that Glide.get(app) in the flavor test builds a pool for
        // this test's application.
        Glide.tearDown();
        // The wizard test sets "complete"; without this reset a later test would inherit it and
        // never see the wizard started.
        SysProp.set("persist.sys.SettingWizard", "");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Pause, stop and destroy follow the lifecycle order; s12 resumes the activity at its
            // end so that this sequence starts from a resumed state.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Call at most once per test: a second call overwrites the controller, and tearDown would then
     * end only the last activity.
     */
    private Activity start() throws Exception {
        controller = LauncherHost.startHome();
        return controller.get();
    }

    private List<String> titles(Activity activity, int page) {
        List<String> titles = new ArrayList<>();
        for (View tile : LauncherHost.tilesOfPage(activity, page)) {
            // Every tile must carry an Appitem tag; a null tag fails with a NullPointerException.
            titles.add(((Appitem) tile.getTag()).getTitle());
        }
        return titles;
    }

    /** The tiles' titles on every apps page. */
    private List<String> appTiles(Activity activity) {
        List<String> titles = new ArrayList<>();
        // Page 0 is the home page, so with three pages this reads pages 1 and 2.
        for (int page = 1; page < LauncherHost.pager(activity).getAdapter().getCount(); page++) {
            titles.addAll(titles(activity, page));
        }
        return titles;
    }

    /**
     * Tests the three things application start installs: the resource rotation, the upgrade
     * listener and the RxJava error handler.
     */
    @Test
    public void s1_applicationStartFillsResourceListsSetsUpgradeAndErrorHandler() {
        // (The database opened at start: WiringTest.)
        // Resource lists filled on the pool: the rotation finds its next background.
        assertTrue(LauncherHost.waitFor(() ->
                DbController.getInstance().getNextBackgroundRes(R.drawable.bg_block_3) == R.drawable.bg_block_4, 5000));
        // An offered upgrade opens UpgradeActivity in a new task; no offer opens nothing.
        Beta.upgradeListener.onUpgrade(0, null, false, false);
        // getNextStartedActivity removes the intent it returns, so the check that follows sees
        // only the intent from the real offer.
        assertNull(shadowOf(app).getNextStartedActivity());
        Beta.upgradeListener.onUpgrade(0, new UpgradeInfo(), false, false);
        Intent upgrade = shadowOf(app).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        assertTrue((upgrade.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // An undeliverable RxJava error is logged and does not reach the thread's crash handler.
        List<Throwable> crashes = new ArrayList<>();
        // This handler records the throwable instead of crashing the thread; it is cleared
        // straight afterwards so later code on this thread gets the default.
        Thread.currentThread().setUncaughtExceptionHandler((thread, throwable) -> crashes.add(throwable));
        RxJavaPlugins.onError(new IllegalStateException("undeliverable"));
        Thread.currentThread().setUncaughtExceptionHandler(null);
        // Without a plugin error handler, RxJava passes an undeliverable error to the thread's
        // uncaught handler, so an empty list shows that start installed one.
        assertTrue(crashes.isEmpty());
    }

    @Test
    public void s1_setupWizardStartedUntilPropertyComplete() {
        // onCreate once more: a process start with the box in the state set.
        app.onCreate();
        // First start: the wizard package is absent, so nothing is launched.
        assertNull("wizard not installed", shadowOf(app).getNextStartedActivity());

        LauncherHost.installApp(WIZARD, "Setup", 1);
        app.onCreate();
        Intent wizard = shadowOf(app).getNextStartedActivity();
        assertEquals(WIZARD, wizard.getComponent().getPackageName());
        assertTrue((wizard.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // With "complete" stored (and read back), the next start must launch nothing.
        SysProp.set("persist.sys.SettingWizard", "complete");
        assertEquals("complete", SysProp.get("persist.sys.SettingWizard", ""));
        app.onCreate();
        assertNull("wizard complete", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void s1_glideCachesClearedOnlyWhenStoredFlavorDiffers() throws Exception {
        BitmapPool pool = Glide.get(app).getBitmapPool();
        Bitmap pooled = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // "image_manager_disk_cache" is Glide's default disk cache folder; the empty file inside
        // it shows whether the disk cache was wiped.
        File cached = new File(new File(app.getCacheDir(), "image_manager_disk_cache"), "cached.0");
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        // First install (no flavor stored) and the same flavor keep the caches.
        for (String stored : new String[]{"", "H616_UBOX9_NEUTRAL"}) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("productFlavor", stored).commit();
            // The bitmap is put back on each round because getDirty takes it out of the pool.
            pool.put(pooled);
            app.onCreate();
            // Identity holds only while the pool still holds this bitmap, which proves the memory
            // cache was not cleared.
            assertSame(stored, pooled, pool.getDirty(8, 8, Bitmap.Config.ARGB_8888));
        }
        // Another flavor stored: memory cleared at once, disk on the pool.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("productFlavor", "OTHER_FLAVOR").commit();
        pool.put(pooled);
        app.onCreate();
        assertNotSame(pooled, pool.getDirty(8, 8, Bitmap.Config.ARGB_8888));
        // Disk clearing runs off the test thread, so the test polls for up to 5 s.
        assertTrue(LauncherHost.waitFor(() -> !cached.exists(), 5000));
    }

    @Test
    public void s2_launcherShowsHomeTilesAndInstalledAppsInPagesOfTen() throws Exception {
        LauncherHost.installApp("com.example.notes", "Notes", 1);
        LauncherHost.installApp("com.example.player", "Player", 1);
        Activity launcher = start();

        assertEquals(Arrays.asList(HOME_TITLES), titles(launcher, 0));
        int pages = LauncherHost.pager(launcher).getAdapter().getCount();
        // Every app page except the last is full; the last holds 1 to 10 tiles.
        for (int page = 1; page < pages - 1; page++) {
            assertEquals(10, titles(launcher, page).size());
        }
        List<String> appTiles = appTiles(launcher);
        // Home page plus ceil(n/10) app pages: with 23 app tiles, 1 + 32/10 = 4; with exactly 20,
        // 1 + 29/10 = 3, so no empty page.
        assertEquals(1 + (appTiles.size() + 9) / 10, pages);
        assertTrue(appTiles.containsAll(Arrays.asList("Custom Service", "More", "DNS", "Notes", "Player")));
        assertFalse(appTiles.contains("Live"));
    }

    @Test
    public void s2_fullLastPageAddsNoEmptyPage() throws Exception {
        // The asset's app-page tiles plus the installed launcher activities, filled up to 20.
        Intent launchable = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        int appTiles = app.getPackageManager().queryIntentActivities(launchable, 0).size();
        for (Appitem appitem : FileUtil.getInstance().getHomePageItems()) {
            appTiles += appitem.isHomePageItem() ? 0 : 1;
        }
        // Installs apps until the count reaches 20, filling exactly two app pages; if the count is
        // already 20 or more, nothing is added.
        for (int i = appTiles; i < 20; i++) {
            LauncherHost.installApp("com.example.app" + i, "App" + i, 1);
        }
        Activity launcher = start();
        assertEquals(3, LauncherHost.pager(launcher).getAdapter().getCount());
        assertEquals(10, titles(launcher, 2).size());
    }

    @Test
    public void s2_storedAppNoLongerInstalledIsLeftOut() throws Exception {
        // A stored row whose package is never installed; it is inserted before start so the
        // launcher's load sees it.
        Appitem gone = new Appitem();
        gone.setTitle("Gone");
        gone.setPackageName("com.example.gone");
        gone.setClassName("com.example.gone.MainActivity");
        gone.setAppType(11);
        gone.setIsAvilible(true);
        gone.setTagNum(150);
        gone.setSortIndex(150);
        DbController.getInstance().getAppItemDao().insert(gone);
        LauncherHost.installApp("com.example.notes", "Notes", 1);
        Activity launcher = start();
        List<String> appTiles = appTiles(launcher);
        assertTrue(appTiles.contains("Notes"));
        assertFalse(appTiles.contains("Gone"));
    }

    @Test
    public void s2_otherFlavorStoredWipesDataThenRecordsFlavor() throws Exception {
        // A foreign flavor plus a stored versionCode; after start, both the wipe and the
        // re-recording of the flavor should be visible.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("productFlavor", "OTHER_FLAVOR").putInt("versionCode", 2000).commit();
        File old = new File(app.getFilesDir(), "block_data.json");
        assertTrue(old.createNewFile());
        Appitem stale = new Appitem();
        stale.setTitle("Stale");
        stale.setAppType(0);
        stale.setIsAvilible(true);
        stale.setTagNum(160);
        stale.setSortIndex(160);
        DbController.getInstance().getAppItemDao().insert(stale);
        Activity launcher = start();
        assertFalse(old.exists());
        assertEquals("H616_UBOX9_NEUTRAL", PreferenceManager.getDefaultSharedPreferences(app).getString("productFlavor", ""));
        // -1 is the default, so versionCode was removed, not overwritten.
        assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(app).getInt("versionCode", -1));
        // Page 0 is rebuilt in full and the stale row is gone from the app pages.
        assertEquals(Arrays.asList(HOME_TITLES), titles(launcher, 0));
        assertFalse(appTiles(launcher).contains("Stale"));
    }

    @Test
    public void s2_nightThemeRestoredFromPreferences() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_night_theme", true).commit();
        Activity launcher = start();
        // Both the delegate's default mode and the activity's resource configuration must be
        // night.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                launcher.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void s4_clockDateAndWeekdayRefreshEverySecond() throws Exception {
        Activity launcher = start();
        TextView clock = launcher.findViewById(R.id.tv_digitalClock);
        TextView date = launcher.findViewById(R.id.tv_date);
        TextView weekday = launcher.findViewById(R.id.tv_date_of_week);
        // The texts are cleared on each of two rounds, so seeing them filled again proves the
        // refresh repeats and did not just run once.
        for (int tick = 0; tick < 2; tick++) {
            clock.setText("");
            date.setText("");
            weekday.setText("");
            // Waits up to 3 s for the weekday text to be written again, then checks it together
            // with date and clock.
            assertTrue(LauncherHost.waitFor(() -> weekday.length() > 0, 3000));
            Calendar now = Calendar.getInstance();
            assertEquals(DateFormat.format("yyyy/MM/dd", now).toString(), date.getText().toString());
            // DAY_OF_WEEK runs from Sunday = 1, so the index is one less; Sunday reads element 0
            // of day_of_week.
            assertEquals(launcher.getResources().getStringArray(R.array.day_of_week)[now.get(Calendar.DAY_OF_WEEK) - 1],
                    weekday.getText().toString());
            String shown = clock.getText().toString();
            // The clock may have been written up to 2 s earlier. At 10:00:00, for example, it may
            // still show "9:59", so the minute two seconds back is accepted as well.
            now.add(Calendar.SECOND, -2);
            assertTrue(shown, shown.equals(DateFormat.format("k:mm", Calendar.getInstance()).toString())
                    || shown.equals(DateFormat.format("k:mm", now).toString()));
        }
    }

    @Test
    public void s12_startFlipsMarqueeAndClearsVoiceFlagStopReverses() throws Exception {
        Activity launcher = start();
        MarqueeView marquee = launcher.findViewById(R.id.advertisement_marqueeview);
        assertTrue(marquee.isFlipping());
        assertEquals("false", SysProp.get("persist.ub_voice.running", ""));
        // Stopping must stop the flipping and set the voice flag back to "true"; starting again
        // reverses both.
        controller.pause().stop();
        assertFalse(marquee.isFlipping());
        assertEquals("true", SysProp.get("persist.ub_voice.running", ""));
        controller.start();
        assertTrue(marquee.isFlipping());
        assertEquals("false", SysProp.get("persist.ub_voice.running", ""));
        // Returns the activity to resumed so that tearDown's pause follows a legal lifecycle
        // order.
        controller.resume();
    }
}
