/*
 * Builds the older activities, services and adapters directly, each with the extras its code
 * reads, instead of reaching them from the home screen. Loading, downloading and database work
 * finish off the test thread, so tests poll with runUntil, which also advances the main looper's
 * clock. setUp clears sticky EventBus events, the DBHelper singleton and its package-name list, so
 * each test seeds a fresh database from the apps it installs. Network tests start a StubServer and
 * name it in NetWork's server property, which tearDown clears. Two nested shadows let
 * DNSVpnService build its tunnel.
 */
package com.garveren.mylauncher3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garveren.mylauncher3.activitys.CleanMemoryActivity;
import com.garveren.mylauncher3.activitys.CollectActivity;
import com.garveren.mylauncher3.activitys.InstallActivity;
import com.garveren.mylauncher3.activitys.MoonsSettings;
import com.garveren.mylauncher3.activitys.MoreAPPsActivity;
import com.garveren.mylauncher3.activitys.ShowAllApp;
import com.garveren.mylauncher3.activitys.ShowImageActivity;
import com.garveren.mylauncher3.adapter.LiveViewPagerAdapter;
import com.garveren.mylauncher3.controller.LauncherController;
import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.data.MessageEvent;
import com.garveren.mylauncher3.database.AppItemDao;
import com.garveren.mylauncher3.database.DBHelper;
import com.garveren.mylauncher3.model.AppItem;
import com.garveren.mylauncher3.model.LiveItemData;
import com.garveren.mylauncher3.network.NetWork;
import com.garveren.mylauncher3.services.DNSVpnService;
import com.garveren.mylauncher3.services.DnsBean;
import com.garveren.mylauncher3.utils.MemInfo;
import com.garveren.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The older generation's screens (O1-O8), each started as the manifest lets the host start it,
 * with the extras its code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() {
        // The VPN tests read the latest sticky MessageEvent, so events from earlier tests must not
        // remain.
        EventBus.getDefault().removeAllStickyEvents();
        // winlauncher.db is seeded once per DBHelper: each test seeds its own from what it installs
        ReflectionHelpers.setStaticField(DBHelper.class, "mInstance", null);
        // Cleared together with the singleton so that names from an earlier seeding are not
        // carried over.
        DBHelper.xmlAppPackageName.clear();
    }

    @After
    public void tearDown() {
        System.clearProperty(NetWork.SERVER_PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    private void startServer() throws Exception {
        server = new StubServer(0);
        server.start();
        // Puts the stub's base URL in NetWork's server property so the app's requests reach the
        // stub.
        System.setProperty(NetWork.SERVER_PROPERTY, server.getBaseUrl());
    }

    /** Runs the main looper, its clock 100 ms further each poll, while background threads work. */
    private static boolean runUntil(BooleanSupplier condition) {
        // Gives up after 20 s of wall time, then checks once more so that a condition met during
        // the last poll still counts.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Each poll runs the main-thread tasks due within the next 100 ms of looper time, so
            // delayed posts fire without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The short real sleep gives the background threads time to progress.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static byte[] stubFile(String name) throws Exception {
        // Reads the stub's source copy, relative to the working directory, for byte comparisons.
        return Files.readAllBytes(new File("stubs/data/files", name).toPath());
    }

    private AppItem oldItem(String packageName) {
        // Reads the rows through LauncherController.LoadCustomAppData and fails the test when the
        // package has none.
        for (AppItem item : new LauncherController(app).LoadCustomAppData()) {
            if (packageName.equals(item._packageName)) {
                return item;
            }
        }
        throw new AssertionError("no row for " + packageName);
    }

    // ---- O1 collected apps ----

    private static final int[] SLOT_IDS = {R.id.collectItem1, R.id.collectItem2, R.id.collectItem3,
            R.id.collectItem4, R.id.collectItem5, R.id.collectItem6, R.id.collectItem7, R.id.collectItem8,
            R.id.collectItem9, R.id.collectItem10};

    /** The slots of the pager page on show (CollectFragment / LiveItemFragment). */
    private static List<View> slots(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The shown page is the fragment whose user-visible hint is set and that has a view.
            // The result is empty when no fragment qualifies.
            if (fragment.getUserVisibleHint() && fragment.getView() != null) {
                List<View> slots = new ArrayList<>();
                for (int id : SLOT_IDS) {
                    slots.add(fragment.getView().findViewById(id));
                }
                return slots;
            }
        }
        return Collections.emptyList();
    }

    private static String slotText(FragmentActivity activity, int index) {
        List<View> slots = slots(activity);
        // null means an empty slot, one that is missing or not VISIBLE.
        if (slots.size() <= index || slots.get(index).getVisibility() != View.VISIBLE) {
            return null;
        }
        return ((TextView) slots.get(index).findViewById(R.id.collect_app_title)).getText().toString();
    }

    private FragmentActivity startCollect(int block) {
        // collectblock picks the block, so block 2 here matches the _is_block_2_Collected flag
        // checked below.
        Intent intent = new Intent(app, CollectActivity.class).putExtra("isCleanVersion", true)
                .putExtra("collectblock", block);
        return Robolectric.buildActivity(CollectActivity.class, intent).setup().get();
    }

    @Test
    public void o1_collectAddsThroughShowAllAppAndRemovesThroughMenuDialog() {
        LauncherHost.installApp("com.example.notes", "Notes", 1);
        LauncherHost.installApp("com.example.player", "Player", 1);
        FragmentActivity collect = startCollect(2);
        String add = app.getString(R.string.add_app);
        // An empty block shows only the add slot at first.
        assertTrue(runUntil(() -> add.equals(slotText(collect, 0))));

        slots(collect).get(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(collect).getNextStartedActivityForResult();
        assertEquals(ShowAllApp.class.getName(), pick.intent.getComponent().getClassName());
        Activity showAll = Robolectric.buildActivity(ShowAllApp.class, pick.intent).setup().get();
        GridView grid = showAll.findViewById(R.id.all_apps);
        int position = -1;
        // Finds Player by package name. position stays -1 if Player is absent, and getView would
        // then fail.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("com.example.player".equals(((AppItem) grid.getAdapter().getItem(i))._packageName)) {
                position = i;
            }
        }
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // ShowAllApp must answer with result code 1001 and the chosen app's name.
        assertEquals(1001, shadowOf(showAll).getResultCode());
        Intent result = shadowOf(showAll).getResultIntent();
        assertEquals("Player", result.getStringExtra("appName"));

        // Hands the picker's result back as the system would. Player must take slot 0, the add
        // slot must move to slot 1, and the block-2 collected flag must be set.
        shadowOf(collect).receiveResult(pick.intent, 1001, result);
        assertTrue(runUntil(() -> "Player".equals(slotText(collect, 0)) && add.equals(slotText(collect, 1))));
        assertTrue(oldItem("com.example.player")._is_block_2_Collected);
        slots(collect).get(0).performClick();
        assertEquals("com.example.player", shadowOf(app).getNextStartedActivity().getPackage());

        // The menu key acts on the focused slot, so slot 0 gets focus first. Confirming must
        // remove Player, bring the add slot back and clear the flag.
        slots(collect).get(0).requestFocus();
        collect.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(runUntil(() -> add.equals(slotText(collect, 0))));
        assertFalse(oldItem("com.example.player")._is_block_2_Collected);
    }

    @Test
    public void o1_tenCollectedAppsFillPageOneAndTheAddSlotOpensPageTwo() {
        for (int i = 0; i < 10; i++) {
            LauncherHost.installApp("com.example.app" + i, "App" + i, 1);
        }
        AppItemDao dao = new AppItemDao(app);
        // Marks all ten apps as collected in block 5 with indexes 1 to 10, through the DAO, before
        // the screen starts.
        for (int i = 0; i < 10; i++) {
            AppItem item = dao.getAppItemByPackageName("com.example.app" + i);
            item._is_block_5_Collected = true;
            item._block_5_Collect_Index = i + 1;
            dao.update(item, item._id);
        }
        FragmentActivity collect = startCollect(5);
        ViewPager pager = collect.findViewById(R.id.vp_live_activity);
        assertTrue(runUntil(() -> "App9".equals(slotText(collect, 9))));
        assertEquals("App0", slotText(collect, 0));
        // Ten apps fill the ten slots of page one, so the add slot needs a second page, which
        // makes the count 2.
        assertEquals(2, pager.getAdapter().getCount());

        // false skips the smooth scroll. Page two must show the add slot alone, with slot 1 empty.
        pager.setCurrentItem(1, false);
        assertTrue(runUntil(() -> app.getString(R.string.add_app).equals(slotText(collect, 0))));
        assertNull(slotText(collect, 1));
    }

    @Test
    public void o1_winlauncherDbSeedsCategoryXmlFirstThenInstalledLauncherApps() {
        LauncherHost.installApp("com.example.notes", "Notes", 1);
        // named in the XML with another activity: stored once, its key dropped as not launchable
        LauncherHost.installApp("com.android.settings", "System settings", 1);
        // Loading seeds the fresh database. Rows from the category XML come first, with
        // com.android.documentsui at index 0 and type 1, and settings next holding key 10.
        List<AppItem> items = new LauncherController(app).LoadCustomAppData();
        assertEquals("com.android.documentsui", items.get(0)._packageName);
        assertEquals(1, items.get(0)._appType);
        assertEquals("com.android.settings", items.get(1)._packageName);
        assertEquals(10, items.get(1)._ShortCutKey);
        // Both the XML and the installed launcher entry name settings, yet exactly one row must
        // exist for it.
        int settingsRows = 0;
        for (AppItem item : items) {
            settingsRows += "com.android.settings".equals(item._packageName) ? 1 : 0;
        }
        assertEquals(1, settingsRows);
        AppItem notes = oldItem("com.example.notes");
        assertEquals("Notes", notes._title);
        // Installed apps that the XML does not name sort after its rows, so their sort index must
        // exceed 100.
        assertTrue(notes._sortIndex > 100);
    }

    // ---- O2 install ----

    private Activity startInstall(String blockIndex) {
        // BlockIndex is passed as a String.
        Intent intent = new Intent(app, InstallActivity.class).putExtra("BlockIndex", blockIndex);
        return Robolectric.buildActivity(InstallActivity.class, intent).setup().get();
    }

    @Test
    public void o2_blockInstallDataDownloadsApkThenFlipsInTheInstallResult() throws Exception {
        startServer();
        Activity install = startInstall("1");
        // The host has no pm command, so the install step reports failure.
        String fail = app.getString(R.string.installfail);
        assertTrue(runUntil(() -> fail.equals(text(install, R.id.percent_txt))));
        // The APK is saved under external storage at download/live.apk and must match the stub's
        // sample byte for byte.
        File apk = new File(Environment.getExternalStorageDirectory(), "download/live.apk");
        assertArrayEquals(stubFile("sample.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void o2_blockWithoutInstallDataTriesEveryUrlThenFlipsInDownloadFailed() throws Exception {
        startServer();
        // Block 5 has no install data, so every URL is tried. The screen must show the download
        // failure and then finish by itself.
        Activity install = startInstall("5");
        String fail = app.getString(R.string.download_fail);
        assertTrue(runUntil(() -> fail.equals(text(install, R.id.percent_txt))));
        assertTrue(runUntil(install::isFinishing));
    }

    // ---- O3 customer-service picture ----

    @Test
    public void o3_customerServicePictureIsReplacedWhenTheServerHasANewerOne() throws Exception {
        startServer();
        File files = app.getFilesDir();
        // Seeds a local record for tag 10001 with an older update time and no picture URL. The
        // screen must fetch the stub's newer record, save the picture as 10001.png and rewrite
        // Image.json with the newer time.
        Files.write(new File(files, "Image.json").toPath(),
                "[{\"tag\":\"10001\",\"picurl\":\"\",\"updatetime\":\"2020-01-01 00:00:00\"}]".getBytes());
        Robolectric.buildActivity(ShowImageActivity.class).setup();
        File picture = new File(files, "10001.png");
        assertTrue(runUntil(() -> picture.exists() && new String(readQuietly(new File(files, "Image.json")))
                .contains("2024-06-01 10:00:00")));
        assertArrayEquals(stubFile("custom_service.png"), Files.readAllBytes(picture.toPath()));
    }

    private static byte[] readQuietly(File file) {
        // Any read error gives an empty array, so a file that is missing or still being written
        // just fails that poll.
        try {
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            return new byte[0];
        }
    }

    // ---- O4 clean memory ----

    private static ActivityManager.RunningAppProcessInfo process(String name) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // Only the process name is set, so the screen can decide which processes to stop only from
        // the name.
        info.processName = name;
        return info;
    }

    private static ActivityManager.MemoryInfo memory(long avail) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = avail;
        return info;
    }

    @Test
    public void o4_cleanMemoryStopsOtherProcessesAndShowsWhatWasFreed() {
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // The launcher's own process, an app and a system process. Only the app may be
        // force-stopped.
        am.setProcesses(Arrays.asList(process("com.garveren.mylauncher3"), process("com.example.game"),
                process("system")));
        long total = MemInfo.getmem_TOLAL();
        // Worked numbers: before is 97% of total and after is 98%, so the freed amount is about 1%
        // of total and the speed-up text reads about 1.00%. Dividing by 100 first keeps the
        // products within long range.
        long before = total / 100 * 97;
        long after = total / 100 * 98;
        am.setMemoryInfo(memory(before));
        Activity clean = Robolectric.buildActivity(CleanMemoryActivity.class).setup().get();
        assertTrue(am.isPackageForceStopped("com.example.game"));
        assertFalse(am.isPackageForceStopped("com.garveren.mylauncher3"));
        assertFalse(am.isPackageForceStopped("system"));

        // Available memory is raised only after setup, so the screen's later reading sees the
        // difference.
        am.setMemoryInfo(memory(after));
        assertTrue(runUntil(() -> clean.findViewById(R.id.clean_detail_container).getVisibility() == View.VISIBLE));
        // The expected texts are the freed share of total with two decimals plus a percent sign,
        // and the freed bytes formatted by Formatter.
        assertEquals(new java.text.DecimalFormat("0.00").format((float) (after - before) / total * 100f) + "%",
                text(clean, R.id.clean_speed_up_content));
        assertEquals(Formatter.formatFileSize(clean, after - before), text(clean, R.id.clean_free_mem_content));
        // The screen then finishes on its own.
        assertTrue(runUntil(clean::isFinishing));
    }

    // ---- O5 shortcut keys ----

    private static int row(ListView list, String title) {
        // Returns the adapter index of the first item with this title, and fails the test when
        // there is none.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((AppItem) list.getAdapter().getItem(i))._title)) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void chooseKey(ListView list, String title, int key) {
        int row = row(list, title);
        // Clicking the row with a null view opens the key dialog. clickOnItem then picks the
        // dialog's list entry at index key.
        list.performItemClick(null, row, row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(key);
    }

    @Test
    public void o5_keyChosenInTheDialogMovesFromItsFormerHolder() {
        LauncherHost.installApp("com.example.notes", "Notes", 1);
        LauncherHost.installApp("com.example.player", "Player", 1);
        Activity settings = Robolectric.buildActivity(MoonsSettings.class).setup().get();
        ListView list = settings.findViewById(R.id.allapp_lv);
        // Waits only for an adapter, not for rows, because rows are looked up through the adapter.
        assertTrue(runUntil(() -> list.getAdapter() != null));

        chooseKey(list, "Notes", 3);
        assertEquals(3, oldItem("com.example.notes")._ShortCutKey);
        chooseKey(list, "Player", 3);
        assertEquals(3, oldItem("com.example.player")._ShortCutKey);
        // Notes has lost key 3 and now reads 10.
        assertEquals(10, oldItem("com.example.notes")._ShortCutKey);
        // the list is sorted by key: the holder of key 3 comes first
        assertEquals("Player", ((AppItem) list.getAdapter().getItem(0))._title);
    }

    @Test
    public void o5_clearAllShortKeysResetsEveryKey() {
        LauncherHost.installApp("com.example.notes", "Notes", 1);
        AppItemDao dao = new AppItemDao(app);
        AppItem notes = dao.getAppItemByPackageName("com.example.notes");
        // Gives Notes key 4 so that the reset is visible.
        notes._ShortCutKey = 4;
        dao.update(notes, notes._id);
        Intent intent = new Intent(app, MoonsSettings.class).putExtra("clearAllShortKeys", true);
        Activity settings = Robolectric.buildActivity(MoonsSettings.class, intent).setup().get();
        // The confirm dialog is shown during setup because the clearAllShortKeys extra is true.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = settings.findViewById(R.id.allapp_lv);
        assertTrue(runUntil(() -> list.getAdapter() != null));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains the main looper so any work queued by the click runs before the row is read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, oldItem("com.example.notes")._ShortCutKey);
    }

    // ---- O6 more apps ----

    @Test
    public void o6_moreAppsListsTheRowsTheLauncherWrote() throws Exception {
        LauncherHost.installApp("com.example.notes", "Notes", 1);
        // Starting home writes the rows that this screen lists.
        LauncherHost.startHome();

        Activity more = Robolectric.buildActivity(MoreAPPsActivity.class).setup().get();
        RecyclerView top = more.findViewById(R.id.rc_more_apps_top);
        RecyclerView bottom = more.findViewById(R.id.rc_more_apps_bottom);
        // the launcher writes types 10 and 11 only: nothing is "added" (type 3)
        assertEquals(0, top.getAdapter().getItemCount());
        assertTrue(runUntil(() -> bottom.getChildCount() > 0));
        List<String> notAdded = new ArrayList<>();
        for (int i = 0; i < bottom.getChildCount(); i++) {
            // Each bottom tile's center view is tagged with its Appitem. The message lists the
            // collected package names if Notes is missing.
            notAdded.add(((Appitem) bottom.getChildAt(i).findViewById(R.id.cl_center_contents).getTag()).getPackageName());
        }
        assertTrue(notAdded.toString(), notAdded.contains("com.example.notes"));
    }

    // ---- O7 DNS VPN ----

    /**
     * The Builder's String forms parse with a hidden InetAddress method: hand on to the InetAddress forms.
     * establish() gives a descriptor, as for an app granted VPN permission.
     */
    @Implements(VpnService.Builder.class)
    public static class ShadowVpnBuilder {
        @RealObject
        VpnService.Builder real;

        @Implementation
        protected ParcelFileDescriptor establish() throws Exception {
            // Opens or creates a plain file in the cache dir, read-write, and returns it as the
            // tunnel descriptor.
            File tun = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tun");
            return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
        }

        @Implementation
        protected VpnService.Builder addAddress(String address, int prefixLength) throws Exception {
            // Resolves the literal with InetAddress.getByName, then calls the real overload so the
            // address is still added to the builder.
            return real.addAddress(InetAddress.getByName(address), prefixLength);
        }

        @Implementation
        protected VpnService.Builder addDnsServer(String address) throws Exception {
            // Forwarding keeps the server in the builder's config, which the start test reads
            // back.
            return real.addDnsServer(InetAddress.getByName(address));
        }
    }

    /** protect(DatagramSocket) reads a hidden socket method: the socket counts as protected. */
    @Implements(VpnService.class)
    public static class ShadowDnsVpnService extends ShadowVpnService {
        @Implementation
        protected boolean protect(DatagramSocket socket) {
            return true;
        }
    }

    @Test
    @Config(shadows = {ShadowVpnBuilder.class, ShadowDnsVpnService.class})
    public void o7_dnsVpnStartsWithTheIntentsServersAndStopReportsTheirName() throws Exception {
        // DNS settings as JSON, handed to the service in the start intent.
        String dns = "{\"dnsName\":\"CloudDns\",\"dnsIp\":\"1.1.1.1\",\"dnsIp1\":\"1.0.0.1\"}";
        Intent start = new Intent(app, DNSVpnService.class)
                .putExtra(DNSVpnService.DNS_START_STOP_STATE_KEY, DNSVpnService.DNS_START_SERVICE)
                .putExtra(DNSVpnService.DNS_INFO_KEY, dns);
        // Runs create, then startCommand with flags 0 and start id 1, as the system would deliver
        // the start intent.
        ServiceController<DNSVpnService> controller = Robolectric.buildService(DNSVpnService.class, start)
                .create().startCommand(0, 1);
        // The service reports through a sticky MessageEvent. The start must post code 40 with the
        // DnsBean it used as data.
        assertTrue(runUntil(() -> EventBus.getDefault().getStickyEvent(MessageEvent.class) != null));
        MessageEvent started = EventBus.getDefault().getStickyEvent(MessageEvent.class);
        assertEquals(started.message, 40, started.code);
        DnsBean used = (DnsBean) started.data;
        assertEquals("1.1.1.1", used.dnsIp);
        assertEquals("1.0.0.1", used.dnsIp1);
        // Reads the private builder field and its config by reflection to check which servers, in
        // which order, reached the VPN builder.
        Object config = ReflectionHelpers.getField(ReflectionHelpers.getField(controller.get(), "builder"), "mConfig");
        assertEquals(Arrays.asList("1.1.1.1", "1.0.0.1"), ReflectionHelpers.getField(config, "dnsServers"));

        // A stop intent to the same service instance with start id 2. The newest sticky event must
        // carry code 41 and the DNS name.
        controller.withIntent(new Intent(app, DNSVpnService.class)
                .putExtra(DNSVpnService.DNS_START_STOP_STATE_KEY, DNSVpnService.DNS_STOP_SERVICE)).startCommand(0, 2);
        // No polling here: the stop event must be posted by the time startCommand returns.
        MessageEvent stopped = EventBus.getDefault().getStickyEvent(MessageEvent.class);
        assertEquals(41, stopped.code);
        assertEquals("CloudDns", stopped.message);
    }

    @Test
    @Config(shadows = {ShadowVpnBuilder.class, ShadowDnsVpnService.class})
    public void o7_startWithoutReadableDnsSettingsFallsBackToGoogleDns() {
        Robolectric.buildService(DNSVpnService.class, new Intent(app, DNSVpnService.class)).create().startCommand(0, 1);
        assertTrue(runUntil(() -> EventBus.getDefault().getStickyEvent(MessageEvent.class) != null));
        MessageEvent started = EventBus.getDefault().getStickyEvent(MessageEvent.class);
        assertEquals(started.message, 40, started.code);
        assertEquals("8.8.8.8", ((DnsBean) started.data).dnsIp);
        assertEquals("8.8.4.4", ((DnsBean) started.data).dnsIp1);
    }

    // ---- O8 live apps ----

    private static LiveItemData live(String packageName, String title, String version, int tag, String url) {
        LiveItemData item = new LiveItemData();
        item.packagename = packageName;
        item.title = title;
        item.version = version;
        item.tag = String.valueOf(tag);
        item.url = url;
        // The file name is the package plus .apk, which is the name the downloaded file is checked
        // under below.
        item.filename = packageName + ".apk";
        item.imgurl = "";
        return item;
    }

    @Test
    public void o8_liveButtonLaunchesAnInstalledAppOrDownloadsAndInstallsIt() throws Exception {
        startServer();
        LauncherHost.installApp("com.example.player", "Player", 1);
        String apkUrl = server.getBaseUrl() + "/files/sample.apk";
        ArrayList<LiveItemData> items = new ArrayList<>();
        items.add(live("com.example.player", "Player", "1", 1, apkUrl));
        // Nine more entries take tags 2 to 10, and none of them is installed.
        for (int i = 2; i <= 10; i++) {
            items.add(live("com.example.live" + i, "Live" + i, "1", i, apkUrl));
        }
        // A bare FragmentActivity hosts a ViewPager with a generated id, because a fragment pager
        // adds its pages into a container with that id.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        pager.setAdapter(new LiveViewPagerAdapter(host, host.getSupportFragmentManager(), items, 1, true, true));
        // An installed entry shows its title, and an uninstalled one shows the app_uninstalled
        // text.
        assertTrue(runUntil(() -> "Player".equals(slotText(host, 0))));
        assertEquals(app.getString(R.string.app_uninstalled), slotText(host, 1));

        slots(host).get(0).performClick();
        // Clicking the installed slot launches its package.
        assertEquals("com.example.player", shadowOf(app).getNextStartedActivity().getPackage());

        // Clicking the uninstalled slot downloads com.example.live2's APK into the files dir under
        // its file name, then tries to install it.
        slots(host).get(1).performClick();
        String fail = app.getString(R.string.installfail);
        // The host has no pm command, so the install step reports failure.
        assertTrue(runUntil(() -> fail.equals(ShadowToast.getTextOfLatestToast())));
        assertArrayEquals(stubFile("sample.apk"),
                Files.readAllBytes(new File(app.getFilesDir(), "com.example.live2.apk").toPath()));
    }
}
