/*
 * Robolectric tests of the Launcher's background reactions: package broadcasts, network changes,
 * companion-app installs and launches, boot receivers and the guidance screen. A loopback
 * HttpServer started once for the class answers every path with 404 and records it, so the tests
 * check which requests were made rather than their results. Before each test, setUp routes
 * RxJava's computation scheduler to the main looper and clears FileProvider's static root cache,
 * and after it Rx is reset. Started activities are moved from Robolectric's queue into the
 * per-test started list by drainStarted, and awaitStarted and the negative checks search that
 * list.
 */
package com.garveren.mylauncher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.garveren.mylauncher3.activitys.GuidanceActivity;
import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.data.DbController;
import com.garveren.mylauncher3.utils.SystemUtil;
import com.garveren.mylauncher3.view.toolsbar.ToolBarItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * S3 package broadcasts, S5 network status, S10 companion apps, S11 guidance screen, on the
 * started Launcher. RxJava's timers run on the main looper, so Robolectric's clock drives them
 * (and SystemClock with them). Tests run in name order: the MAC check is let through once per
 * 5 s of real time, and the S5 job test must be the first to connect.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BackgroundJobsTest {
    /**
     * The launcher's own package name, used for the own-package broadcast and for setting the
     * launcher's signature.
     */
    private static final String OWN = "com.garveren.mylauncher3";
    /** Paths the app requested; every request is answered 404. */
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Bound to the loopback address on port 0, which lets the system pick a free port; that port
     * then goes into the launcher.server property.
     */
    private static HttpServer server;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Grows as drainStarted moves intents off the queue, so an intent stays visible to later
     * checks once it has been drained.
     */
    private final List<Intent> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("launcher.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("launcher.server");
        server.stop(0);
    }

    @Before
    public void setUp() throws Exception {
        // Timers created on the computation scheduler now run on the main looper, so idleFor
        // advances them with Robolectric's clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
        // The list is static and shared by the whole class, so it is emptied before each test.
        requests.clear();
        // FileProvider keeps the roots it read (the files folder of the first test) in a static.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void resetRx() {
        // Removes the scheduler handler so the next setUp installs it afresh.
        RxJavaPlugins.reset();
    }

    // ---- S3 package added / removed ----

    @Test
    public void s3_addedAppGetsTileRemovedAppLosesItReinstallKeepsRow() throws Exception {
        Activity launcher = LauncherHost.startHome().get();
        LauncherHost.installApp("com.example.game", "Game", 1);
        sendPackageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.game");
        // The new app's tile is expected on one of the Launcher's pages within 10000 ms.
        assertTrue(LauncherHost.waitFor(() -> titles(launcher).contains("Game"), 10000));
        Appitem row = DbController.getInstance().getAppitemByPackageName("com.example.game");
        assertTrue(row.getIsAvilible());

        shadowOf(app.getPackageManager()).removePackage("com.example.game");
        sendPackageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.game");
        assertTrue(LauncherHost.waitFor(() -> !titles(launcher).contains("Game"), 10000));
        // A removed app keeps its row but is marked unavailable, which is what lets a reinstall
        // find it.
        assertFalse(DbController.getInstance().getAppitemByPackageName("com.example.game").getIsAvilible());

        LauncherHost.installApp("com.example.game", "Game", 2);
        sendPackageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.game");
        assertTrue(LauncherHost.waitFor(() -> titles(launcher).contains("Game"), 10000));
        // The reinstalled version 2 takes back the sort index its old row held, so its tile
        // returns to the same place.
        assertEquals(row.getSortIndex(), DbController.getInstance().getAppitemByPackageName("com.example.game").getSortIndex());
    }

    @Test
    public void s3_updatedAppKeepsItsShortcutKey() throws Exception {
        LauncherHost.installApp("com.example.game", "Game", 1);
        LauncherHost.startHome();
        Appitem row = DbController.getInstance().getAppitemByPackageName("com.example.game");
        row.setShortcut(5);
        // Shortcut key 5 is stored on the row before the update is simulated.
        DbController.getInstance().getAppItemDao().insertOrReplace(row);

        // an update: the old version's removal comes flagged as replaced by the new one
        LauncherHost.installApp("com.example.game", "Game", 2);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        // The check passes only if the shortcut is still 5 for the whole 3000 ms, so a removal
        // flagged as replacing must not reset the row.
        assertFalse(LauncherHost.waitFor(() -> DbController.getInstance()
                .getAppitemByPackageName("com.example.game").getShortcut() != 5, 3000));
    }

    @Test
    public void s3_ownPackageWithAnotherFlavorWipesDatabasePrefsAndFiles() throws Exception {
        LauncherHost.startHome();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The Launcher stores its flavour after start, and the test waits for it before
        // overwriting it.
        assertTrue(LauncherHost.waitFor(() -> !prefs.getString("productFlavor", "").isEmpty(), 10000));
        String flavor = prefs.getString("productFlavor", "");
        prefs.edit().putString("productFlavor", "OTHER_FLAVOR").putBoolean("is_night_theme", true).commit();
        File file = new File(app.getFilesDir(), "block_data.json");
        // An empty block_data.json gives the wipe a file to delete.
        new FileOutputStream(file).close();
        assertNotEquals(0, DbController.getInstance().getAppItemDao().count());

        sendPackageBroadcast(Intent.ACTION_PACKAGE_ADDED, OWN);
        // An added broadcast for the launcher's own package with a different stored flavour clears
        // the files, the app table and the preferences, then stores the real flavour again.
        assertTrue(LauncherHost.waitFor(() -> !file.exists() && flavor.equals(prefs.getString("productFlavor", "")), 10000));
        assertEquals(0, DbController.getInstance().getAppItemDao().count());
        assertFalse(prefs.contains("is_night_theme"));
    }

    // ---- S5 network status ----

    @Test
    public void s5_ethernetShowsCableIconThenMacCheckAndTenSecondsLaterBlockData() throws Exception {
        MainActivity launcher = (MainActivity) LauncherHost.startHome().get();
        connect(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED),
                launcher, R.drawable.ic_network_cable_connected);
        assertNetworkItem(launcher, R.string.bar_network_setting, R.drawable.ic_bar_cable_network_setting_unfocus);

        // After 9 s the MAC request has been made but the block data fetch has not started; 1 s
        // more starts it, 10 s after the connection.
        idleFor(9);
        assertTrue(LauncherHost.waitFor(() -> requests.contains("/launcher/mac"), 10000));
        assertFalse(launcher.mUpdateController.isDataObtaining());
        idleFor(1);
        assertTrue(launcher.mUpdateController.isDataObtaining());
        assertTrue(LauncherHost.waitFor(() -> requests.contains("/launcher/block_data"), 10000));
    }

    @Test
    public void s5_wifiLevelsNoneIconAndDisconnectCancelsBlockDataUpdate() throws Exception {
        MainActivity launcher = (MainActivity) LauncherHost.startHome().get();
        NetworkInfo none = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        // The host's WifiManager.calculateSignalLevel gives this share of the top level.
        float[] signal = {0f, 0.25f, 0.5f, 0.75f, 1f};
        int[] icons = {R.drawable.ic_wifi_strength_1, R.drawable.ic_wifi_strength_2, R.drawable.ic_wifi_strength_2,
                R.drawable.ic_wifi_strength_3, R.drawable.ic_wifi_strength_3};
        for (int level = 0; level < signal.length; level++) {
            ShadowWifiManager.setSignalLevelInPercent(signal[level]);
            connect(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED), launcher, icons[level]);
            assertNetworkItem(launcher, R.string.bar_wifi_setting, R.drawable.ic_bar_wifi_setting_unfocus);
            // Each Wi-Fi connection is followed by a disconnect, which must show the
            // unplugged-cable icon.
            connect(none, launcher, R.drawable.ic_network_cable_unconnected);
        }
        // 10 s after the last disconnect no block data fetch is running, so each disconnect
        // dropped the update its connection scheduled.
        idleFor(10);
        assertFalse(launcher.mUpdateController.isDataObtaining());
    }

    // ---- S10 companion apps ----

    @Test
    public void s10_bundledAppsInstalledDnsAppAndBootAppStarted() throws Exception {
        LauncherHost.installApp("com.example.player", "Player", 1);
        LauncherHost.startHome();
        chooseBootApp("com.example.player");

        // After 10 s both bundled packages are offered for install, the DNS file has been copied
        // into the files folder, and the chosen boot app is launched.
        idleFor(10);
        awaitStarted(i -> isInstallOf(i, "dns_emty.apk"));
        awaitStarted(i -> isInstallOf(i, "weltevel_tv.apk"));
        assertTrue(new File(app.getFilesDir(), "dns_emty.apk").length() > 0);
        awaitStarted(i -> isLaunchOf(i, "com.example.player"));
        // 6 s later the DNS app's activity is started as well.
        idleFor(6);
        awaitStarted(i -> new ComponentName("com.dns.emty", "com.garveren.browser.DnsActivity").equals(i.getComponent()));
    }

    @Test
    public void s10_missingDnsAppLeavesCurrentTvAppAlone() throws Exception {
        // TV version 2 counts as current, so only the DNS package is offered, and no TV install
        // may appear within 1500 ms.
        LauncherHost.installApp("com.weltevel.tv", "TV", 2);
        LauncherHost.startHome();
        idleFor(10);
        awaitStarted(i -> isInstallOf(i, "dns_emty.apk"));
        assertFalse(LauncherHost.waitFor(() -> drainStarted().stream().anyMatch(i -> isInstallOf(i, "weltevel_tv.apk")), 1500));
    }

    @Test
    public void s10_currentCompanionAppKeptOlderOneInstalled() throws Exception {
        // DNS at version 2 is left alone while TV at version 1 is reinstalled.
        LauncherHost.installApp("com.dns.emty", "DNS", 2);
        LauncherHost.installApp("com.weltevel.tv", "TV", 1);
        LauncherHost.startHome();
        idleFor(10);
        awaitStarted(i -> isInstallOf(i, "weltevel_tv.apk"));
        // The loop checks every intent drained so far, and none of them may be a DNS install.
        for (Intent intent : started) {
            assertFalse(isInstallOf(intent, "dns_emty.apk"));
        }
    }

    @Test
    public void s10_bootAppNotStartedLaterThanFiveMinutesAfterBoot() throws Exception {
        LauncherHost.installApp("com.example.player", "Player", 1);
        LauncherHost.startHome();
        chooseBootApp("com.example.player");

        // With the clock moved 5 minutes on, the TV install still happens but the boot app is not
        // launched.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        idleFor(10);
        awaitStarted(i -> isInstallOf(i, "weltevel_tv.apk"));
        assertFalse(LauncherHost.waitFor(() -> drainStarted().stream().anyMatch(i -> isLaunchOf(i, "com.example.player")), 1500));
    }

    @Test
    public void s10_destroyedLauncherCancelsInstallAndBootApp() throws Exception {
        LauncherHost.installApp("com.example.player", "Player", 1);
        ActivityController<? extends Activity> controller = LauncherHost.startHome();
        chooseBootApp("com.example.player");

        // The Launcher is destroyed before its timers fire, and nothing may start during the next
        // 20 s of idling.
        controller.pause().stop().destroy();
        idleFor(20);
        assertFalse(LauncherHost.waitFor(() -> !drainStarted().isEmpty(), 1500));
    }

    @Test
    public void s10_systemSignedLauncherDisablesThirdPartyBootReceivers() throws Exception {
        // The launcher and systemui are given the same signature, which is what counts here as
        // system-signed.
        Signature platform = new Signature("0102");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(OWN).signatures = new Signature[]{platform};
        installPackage("com.android.systemui", 0, platform);
        ComponentName thirdParty = bootReceiver("com.example.autostart", 0);
        ComponentName system = bootReceiver("com.example.systemboot", ApplicationInfo.FLAG_SYSTEM);
        ComponentName own = bootReceiver("com.garveren.tools", 0);

        LauncherHost.startHome();
        PackageManager pm = app.getPackageManager();
        // Only the third-party receiver is disabled; the one with FLAG_SYSTEM and the one in
        // com.garveren.tools keep their default state.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(thirdParty));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(system));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(own));
    }

    @Test
    public void s10_bootReceiversKeptWhenNotSystemSigned() {
        // The launcher's signature differs from systemui's, so closeAllAutoApps must leave the
        // receiver as it was.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(OWN).signatures = new Signature[]{new Signature("0a0b")};
        installPackage("com.android.systemui", 0, new Signature("0102"));
        ComponentName thirdParty = bootReceiver("com.example.autostart", 0);
        SystemUtil.closeAllAutoApps();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, app.getPackageManager().getComponentEnabledSetting(thirdParty));
    }

    // ---- S11 guidance ----

    @Test
    public void s11_guidanceShownOnceAfterSetupWizardCompleted() throws Exception {
        // The override makes the setup wizard read as complete, which lets the guidance screen
        // start 1 s after the Launcher.
        ShadowSystemProperties.override("persist.sys.SettingWizard", "complete");
        ActivityController<? extends Activity> controller = LauncherHost.startHome();
        idleFor(1);
        Intent guidance = awaitStarted(BackgroundJobsTest::isGuidance);

        // Cleared so that only intents started after the second resume are searched.
        started.clear();
        controller.pause().resume();
        idleFor(1);
        assertFalse(LauncherHost.waitFor(() -> drainStarted().stream().anyMatch(BackgroundJobsTest::isGuidance), 1500));

        GuidanceActivity screen = Robolectric.buildActivity(GuidanceActivity.class, guidance).setup().get();
        // The OK button must close the guidance screen.
        screen.findViewById(R.id.btn_guidance_ok).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void s11_noGuidanceBeforeSetupWizardCompleted() throws Exception {
        LauncherHost.startHome();
        idleFor(1);
        assertFalse(LauncherHost.waitFor(() -> drainStarted().stream().anyMatch(BackgroundJobsTest::isGuidance), 1500));
    }

    // ---- helpers ----

    /** What AppsManagerActivity (A4) stores for the app chosen to start on boot. */
    private static void chooseBootApp(String packageName) {
        Appitem appitem = DbController.getInstance().getAppitemByPackageName(packageName);
        appitem.setIsStartOnBootComplete(true);
        DbController.getInstance().getAppItemDao().insertOrReplace(appitem);
    }

    private void sendPackageBroadcast(String action, String packageName) {
        // Uses the package: URI form that package broadcasts carry.
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
    }

    private static List<String> titles(Activity launcher) {
        List<String> titles = new ArrayList<>();
        // Collects the tiles of every page the pager's adapter reports.
        for (int page = 0; page < LauncherHost.pager(launcher).getAdapter().getCount(); page++) {
            for (View tile : LauncherHost.tilesOfPage(launcher, page)) {
                titles.add(((Appitem) tile.getTag()).getTitle());
            }
        }
        return titles;
    }

    /** Sets the active network and broadcasts the change until the status icon shows it. */
    private void connect(NetworkInfo info, MainActivity launcher, int icon) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        // Each pass resends the broadcast and idles the looper until the icon matches, and the
        // assertion after the loop turns a 10000 ms timeout into a failure.
        LauncherHost.waitFor(() -> {
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            return icon == resId(launcher.iv_network_status);
        }, 10000);
        assertEquals(icon, resId(launcher.iv_network_status));
    }

    private void assertNetworkItem(MainActivity launcher, int title, int icon) {
        // Both toolbars are scanned and each network-status item found is checked; a bar with no
        // such item asserts nothing.
        for (ViewGroup bar : new ViewGroup[]{launcher.toolbarview_up, launcher.toolbarview_down}) {
            for (int i = 0; i < bar.getChildCount(); i++) {
                View child = bar.getChildAt(i);
                if (child.getTag() instanceof ToolBarItem
                        && ((ToolBarItem) child.getTag()).getType() == ToolBarItem.Type.NETWORK_STATUS.ordinal()) {
                    assertEquals(app.getString(title), ((ToolBarItem) child.getTag()).getTitle());
                    assertEquals(icon, resId((ImageView) child));
                }
            }
        }
    }

    private static int resId(ImageView view) {
        // Returns 0 without a drawable, otherwise the resource id the drawable was created from.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void idleFor(int seconds) {
        // Advances Robolectric's clock and runs every main-looper task that falls due, including
        // the Rx timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private List<Intent> drainStarted() {
        // Moves everything queued into started and returns that same list, so repeated calls build
        // it up.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(intent);
        }
        return started;
    }

    private Intent awaitStarted(Predicate<Intent> match) {
        assertTrue(LauncherHost.waitFor(() -> drainStarted().stream().anyMatch(match), 10000));
        // Returns the first match, which the assertion just before guarantees exists.
        return started.stream().filter(match).findFirst().orElse(null);
    }

    private static boolean isLaunchOf(Intent intent, String packageName) {
        return intent.getComponent() != null && packageName.equals(intent.getComponent().getPackageName());
    }

    private static boolean isGuidance(Intent intent) {
        return intent.getComponent() != null && GuidanceActivity.class.getName().equals(intent.getComponent().getClassName());
    }

    /** The install request the launcher hands the package installer when it is not system-signed. */
    private static boolean isInstallOf(Intent intent, String fileName) {
        // The file is matched on the last path segment of the intent's data URI.
        return Intent.ACTION_VIEW.equals(intent.getAction())
                && "application/vnd.android.package-archive".equals(intent.getType())
                && intent.getData() != null && fileName.equals(intent.getData().getLastPathSegment());
    }

    private void installPackage(String packageName, int flags, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        // A null signature leaves the package with no signatures at all.
        info.signatures = signature == null ? null : new Signature[]{signature};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Installs a package holding one BOOT_COMPLETED receiver and returns the receiver. */
    private ComponentName bootReceiver(String packageName, int flags) {
        // Installed without a signature, so only its flags tell system and third-party packages
        // apart.
        installPackage(packageName, flags, null);
        ComponentName receiver = new ComponentName(packageName, packageName + ".BootReceiver");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(receiver);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(receiver, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
        return receiver;
    }
}
