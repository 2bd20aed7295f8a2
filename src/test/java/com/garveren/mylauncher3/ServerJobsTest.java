/*
 * Drives the launcher's server jobs end to end under Robolectric: each test serves either
 * stubs/data or an edited copy of it from the stub server, points the app at that server through a
 * system property, starts the launcher, then polls until a visible or stored effect appears.
 * RxJava's computation scheduler is replaced by a TestScheduler, and runUntil moves it one second
 * per poll, so delayed and periodic jobs fire without real waiting. setUp registers the download
 * provider, a media provider and disk stats before any launch. tearDown clears the property,
 * resets RxJava and stops the server. Helpers read results back: request counts per path, tiles by
 * tag, marquee text and the cached block data.
 */
package com.garveren.mylauncher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garveren.mylauncher3.constants.Constant;
import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.model.block.BlockData;
import com.garveren.mylauncher3.model.screensaver.ScreenSaverRootBean;
import com.garveren.mylauncher3.network.NetWork;
import com.garveren.mylauncher3.utils.AESUtil;
import com.garveren.mylauncher3.utils.FileUtil;
import com.garveren.mylauncher3.utils.SimpleConcurrentUtil;
import com.garveren.mylauncher3.utils.SystemUtil;
import com.garveren.mylauncher3.view.utils.aes.AESUtils;
import com.garveren.stubserver.StubServer;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.liulishuo.okdownload.OkDownloadProvider;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * The jobs that talk to the servers (S6-S9, S13, S14), run by the Launcher against the stub
 * server, then the rules they rest on. The app's timers (5 s to 300 s) run on a virtual clock that
 * moves a second per poll.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    /**
     * Returned by ShadowBoxMac and searched for in mac.json by s7, so it must match the stub's
     * entry exactly, or edit's assertion fails.
     */
    private static final String BOX_MAC = "00:00:5e:00:53:01";

    /**
     * Each test gets a fresh folder that is deleted afterwards, so data() copies and their edits
     * never reach stubs/data.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * JUnit builds a new instance per test, so each test gets its own clock starting at zero; only
     * runUntil moves it.
     */
    private final TestScheduler clock = new TestScheduler();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until serve runs, which is why tearDown checks it before stopping.
     */
    private StubServer server;

    /** This box's network card, as SystemUtil reads it (the test machine may have none). */
    @Implements(SystemUtil.class)
    public static class ShadowBoxMac {
        @Implementation
        protected static String getMac() {
            return BOX_MAC;
        }
    }

    @Before
    public void setUp() {
        // The handler returns the same TestScheduler for every request, so interval, timer and
        // delay work on the computation scheduler waits for clock.advanceTimeBy; it is installed
        // before any launch so the app's jobs subscribe on it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // what the host does for the providers the manifest declares
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.garveren.mylauncher3.com.liulishuo.okdownload");
        // the media store as the app (target 29) uses it: inserts with their _data path, recorded by
        // the resolver (Robolectric's sdk-35 fake media provider refuses _data)
        ShadowContentResolver.registerProviderInternal("media", null);
        // a disk with room for the downloads (OkDownload checks it first)
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
    }

    @After
    public void tearDown() {
        // Cleared before the server stops, so no later test sees the address of a stopped server.
        System.clearProperty(NetWork.SERVER_PROPERTY);
        RxJavaPlugins.reset();
        if (server != null) {
            server.stop();
        }
    }

    /** A copy of stubs/data that a test may change. */
    private File data() throws Exception {
        // newFolder throws if the folder already exists, so data() may be called at most once per
        // test.
        Path to = temp.newFolder("data").toPath();
        // Files.walk visits a directory before its contents, so Files.copy creates each directory
        // (empty) before the files inside it are copied.
        try (Stream<Path> files = Files.walk(Paths.get("stubs/data"))) {
            for (Path from : (Iterable<Path>) files::iterator) {
                // The path is mapped by its relative part, e.g. stubs/data/mac.json becomes
                // mac.json and then <temp>/data/mac.json; the root itself maps to the target
                // folder.
                Path target = to.resolve(Paths.get("stubs/data").relativize(from).toString());
                // The root's target already exists from newFolder, and Files.copy would throw on
                // it without this check.
                if (!Files.exists(target)) {
                    Files.copy(from, target);
                }
            }
        }
        return to.toFile();
    }

    /**
     * String.replace changes every occurrence; the assertion makes the test fail at once if the
     * stub no longer holds the expected fragment, instead of running silently against unchanged
     * data.
     */
    private static void edit(File data, String name, String from, String to) throws Exception {
        Path file = new File(data, name).toPath();
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        assertTrue(text.contains(from));
        Files.write(file, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    private void serve(File data) throws Exception {
        // Port 0 lets the server pick a free port; the base URL read after start carries that
        // port.
        server = new StubServer(0, data);
        server.start();
        System.setProperty(NetWork.SERVER_PROPERTY, server.getBaseUrl());
    }

    private MainActivity startLauncher() throws Exception {
        // the system's sticky broadcast that every connectivity receiver gets: the network is up
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The cast to MainActivity is needed because tests read its fields such as the marquee
        // view and mUpdateController.
        return (MainActivity) LauncherHost.startHome().get();
    }

    /** Lets the app run, its clock a second further each poll, until the condition holds. */
    private boolean runUntil(BooleanSupplier condition) {
        // The clock moves before each check, so a job due in 300 s becomes visible after about 300
        // polls; 30000 is the limit handed to waitFor, and the result is waitFor's, which every
        // test asserts.
        return LauncherHost.waitFor(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return condition.getAsBoolean();
        }, 30000);
    }

    private int served(String path) {
        // Locks the served list itself while counting, so the count is taken under the same
        // monitor as any other code that synchronizes on that list.
        synchronized (server.getServed()) {
            // Counts exact path matches: two requests to /launcher/block_data give 2.
            return Collections.frequency(server.getServed(), path);
        }
    }

    private static List<String> marqueeLines(MainActivity launcher) {
        List<String> lines = new ArrayList<>();
        // Children are read in view order and each is cast to TextView, so a child of another type
        // throws ClassCastException.
        for (int i = 0; i < launcher.advertisement_marqueeview.getChildCount(); i++) {
            lines.add(((TextView) launcher.advertisement_marqueeview.getChildAt(i)).getText().toString());
        }
        return lines;
    }

    private static View tile(Activity launcher, int tagNum) {
        // Only page 0 is searched; each tile's tag must be an Appitem.
        for (View tile : LauncherHost.tilesOfPage(launcher, 0)) {
            if (((Appitem) tile.getTag()).getTagNum() == tagNum) {
                return tile;
            }
        }
        throw new AssertionError("no tile with tag " + tagNum);
    }

    private File blockImage() {
        // Tests wait for this file to appear, and the cache test deletes it so that its
        // reappearance shows the image was fetched again.
        return new File(app.getFilesDir(), "2_foreground_default_default.png");
    }

    private static long cachedBlockDataTime() throws Exception {
        return new Gson().fromJson(FileUtil.getInstance().readInternalStorageFile("block_data.json"), BlockData.class).getTime();
    }

    @Test
    public void s6_blockDataRedrawsChangedTileAndIsCached() throws Exception {
        // Nothing is edited here, so the stub folder is served directly.
        serve(new File("stubs/data"));
        Activity launcher = startLauncher();
        ImageView foreground = tile(launcher, 2).findViewById(R.id.iv_main_page_poster_foreground);

        // Both steps must be done: the image saved to the files folder and the tile's foreground
        // view given a drawable.
        assertTrue(runUntil(() -> blockImage().exists() && foreground.getDrawable() != null));
        assertEquals(View.VISIBLE, foreground.getVisibility());
        // The cache holds the time value served by the stub's block data.
        assertEquals(1700000000L, cachedBlockDataTime());
    }

    @Test
    @Config(shadows = ShadowBoxMac.class, instrumentedPackages = "com.garveren.mylauncher3.utils.SystemUtil")
    public void s7_macOnServerListShowsAlertUntilListDropsIt() throws Exception {
        // An edited copy, since mac.json changes partway through.
        File data = data();
        serve(data);
        startLauncher();

        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog alert = ShadowDialog.getLatestDialog();
        // A back press must leave the alert showing.
        alert.onBackPressed();
        assertTrue(alert.isShowing());

        // the list no longer holds this box; the check runs again on the next connect
        edit(data, "mac.json", BOX_MAC, "00:00:5e:00:53:02");
        // the check's 5 s throttle reads the wall clock
        Field last = SimpleConcurrentUtil.class.getDeclaredField("lastTimeGetMacData");
        last.setAccessible(true);
        last.setLong(SimpleConcurrentUtil.getInstance(), 0);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Kept so the connected state can be restored after the simulated drop.
        NetworkInfo up = connectivity.getActiveNetworkInfo();
        // A null network plus a broadcast makes receivers see a disconnect.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the disconnect before the reconnect is sent, so the
        // receiver sees down and then up, not only the last state.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(connectivity).setActiveNetworkInfo(up);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        // The alert closes once the new reply no longer lists BOX_MAC.
        assertTrue(runUntil(() -> !alert.isShowing()));
    }

    @Test
    public void s8_adsDownloadedAndShownOnTagTwoTile() throws Exception {
        serve(new File("stubs/data"));
        Activity launcher = startLauncher();
        View banner = tile(launcher, 2).findViewById(R.id.main_page_poster_banner);

        assertTrue(runUntil(() -> banner.getVisibility() == View.VISIBLE));
        // list() returns null if the folder was never created, which would fail here with a
        // NullPointerException.
        assertEquals(4, new File(Constant.ADVERTISEMENT_MATERIALS_DOWNLOAD_DIR).list().length);
        File screenSaver = new File(Constant.SCREEN_SAVER_DOWNLOAD_DIR, "screen_saver_1.png");
        // The media insert comes after the download, so the test waits for it separately.
        assertTrue(runUntil(() -> !shadowOf(app.getContentResolver()).getInsertStatements().isEmpty()));
        assertTrue(screenSaver.exists());
        ShadowContentResolver.InsertStatement insert =
                shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        // The picture is recorded under the external images URI with its file path in the _data
        // column.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(screenSaver.getPath(), insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));
    }

    @Test
    public void s9_weatherIconAndTemperatureShown() throws Exception {
        serve(new File("stubs/data"));
        Activity launcher = startLauncher();
        TextView temperature = launcher.findViewById(R.id.tv_weathertemperature);
        ImageView icon = launcher.findViewById(R.id.iv_weathericon);

        // getText returns a CharSequence, hence contentEquals rather than equals.
        assertTrue(runUntil(() -> "23°".contentEquals(temperature.getText())));
        // The drawable's source resource shows the icon chosen: stub code "0" gives
        // ic_weather_0_1x.
        assertEquals(R.drawable.ic_weather_0_1x, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void s13_marqueeShowsTheLinesForTheBoxLanguageAndCountry() throws Exception {
        // Served from a copy, although this test makes no edits.
        serve(data());
        MainActivity launcher = startLauncher();

        assertTrue(runUntil(() -> !marqueeLines(launcher).isEmpty()));
        assertEquals(Arrays.asList("Welcome to your TV box", "New films every week in Live"), marqueeLines(launcher));
        // The first line's text colour, compared as an ARGB int.
        assertEquals(0xFFFFEB3B, ((TextView) launcher.advertisement_marqueeview.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void s14_screenSaverListFetchedAndSavedOnConnect() throws Exception {
        serve(data());
        startLauncher();

        // The saved list file is the signal that the fetch finished.
        assertTrue(runUntil(() -> new File(app.getFilesDir(), "screen_saver.json").exists()));
        ScreenSaverRootBean saved = FileUtil.getInstance().getScreenSaverJsonData();
        assertEquals("/sdcard/screenSaver/", saved.getDownloadDir());
        assertEquals(2, saved.getDatas().size());
    }

    @Test
    public void appMarketApkServedWithoutLengthIsDownloaded() throws Exception {
        // the APK streamed in chunks with no Content-Length, as many servers send it
        byte[] apk = Files.readAllBytes(Paths.get("stubs/data/files/sample.apk"));
        // Bound to loopback on a free port, apart from the stub server.
        HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        chunked.createContext("/", exchange -> {
            // A length of 0 makes the JDK server send a chunked body with no Content-Length
            // header.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        chunked.start();
        // FileProvider keeps the roots it read (the files folder of an earlier test) in a static.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        try {
            File data = data();
            // Tag 3's download URL now points at the chunked server instead of the stub's file
            // path.
            edit(data, "block_data.json", "{server}/files/sample.apk",
                    "http://127.0.0.1:" + chunked.getAddress().getPort() + "/sample.apk");
            serve(data);
            Activity launcher = startLauncher();
            // The block data must be saved before the click, so that tile 3 carries the download
            // URL.
            assertTrue(runUntil(() -> new File(app.getFilesDir(), "block_data.json").exists()));

            // The click triggers a server check, and its dialog appears only later.
            tile(launcher, 3).performClick();
            // the disclaimer, once the click's check has reached the server
            assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null));
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            // the download completed: its install is started
            assertTrue(runUntil(() -> {
                // Each call removes one started intent, so successive polls look at each started
                // activity in turn until the install intent turns up.
                Intent started = shadowOf(app).getNextStartedActivity();
                return started != null && "application/vnd.android.package-archive".equals(started.getType())
                        && started.getData().getPath().endsWith("/sample.apk");
            }));
        } finally {
            // Runs even when an assertion fails; 0 stops the server without waiting for open
            // exchanges.
            chunked.stop(0);
        }
    }

    @Test
    public void blockDataCacheKeptWhenNewerReplacedWhenOlder() throws Exception {
        serve(new File("stubs/data"));
        // Two rounds: a cached time above the served 1700000000 is kept (1800000000), and one
        // below it (1600000000) is replaced, which also redraws the tile.
        for (long cachedTime : new long[]{1800000000L, 1600000000L}) {
            String cache = "{\"time\":" + cachedTime + ",\"datas\":[{\"targetBlockTag\":2,\"updateTime\":1}]}";
            // Stored encrypted with AESUtil and then base64-encoded.
            FileUtil.getInstance().saveStringToInternalStorageFile("block_data.json",
                    AESUtil.getInstance().base64Encode(AESUtil.getInstance().encrypt(cache)));
            // Deleted so that only a fresh download can bring it back.
            blockImage().delete();
            // Each round starts a new launcher that reads the cache written just above.
            MainActivity launcher = startLauncher();

            assertTrue(runUntil(() -> launcher.mUpdateController.isDataObtainedOnce()));
            boolean newer = cachedTime > 1700000000L;
            // Worked through: 1800000000 > 1700000000 keeps 1800000000; 1600000000 is not, so
            // 1700000000 from the server replaces it.
            assertEquals(newer ? cachedTime : 1700000000L, cachedBlockDataTime());
            if (!newer) {
                assertTrue(runUntil(() -> blockImage().exists()));
            }
        }
    }

    @Test
    public void blockDataFailedUrlMovesToNextThenRoundEnds() throws Exception {
        File data = data();
        // The stub no longer answers the block data path, but each request to it is still counted.
        edit(data, "routes.txt", "/launcher/block_data", "/launcher/none");
        serve(data);
        MainActivity launcher = startLauncher();

        // Waits for at least two attempts and for the round to stop running.
        assertTrue(runUntil(() -> served("/launcher/block_data") >= 2 && !launcher.mUpdateController.isDataObtaining()));
        // One request per URL in block_data_url, so the count equals the array length: each URL is
        // tried once and the round then ends without retrying.
        assertEquals(app.getResources().getStringArray(R.array.block_data_url).length, served("/launcher/block_data"));
        // A failed round neither marks the data as obtained nor writes the cache.
        assertFalse(launcher.mUpdateController.isDataObtainedOnce());
        assertFalse(new File(app.getFilesDir(), "block_data.json").exists());
    }

    @Test
    public void adsReplyWithCodeOtherThan200IsIgnored() throws Exception {
        File data = data();
        String ads = new String(Files.readAllBytes(new File(data, "ads.json").toPath()), StandardCharsets.UTF_8);
        // A reply with code 500 built by hand around the encrypted ads body.
        Files.write(new File(data, "ads_refused.json").toPath(), ("{\"code\":500,\"msg\":\"busy\",\"data\":"
                + new Gson().toJson(AESUtils.aesEncryptToResultBean(ads)) + "}").getBytes(StandardCharsets.UTF_8));
        // The route is switched to plain so the stub sends this file unchanged; the column spacing
        // must match routes.txt or edit fails.
        edit(data, "routes.txt", "envelope  ads.json", "plain     ads_refused.json");
        serve(data);
        startLauncher();

        // the next poll, 300 s on, comes only after the first reply was handled
        assertTrue(runUntil(() -> served("/app/advert/list") >= 2));
        // The ignored reply writes no ads output file.
        assertFalse(new File(app.getFilesDir(), "screen_saver2.json").exists());
    }

    @Test
    public void marqueeDefaultItemOnlyOnTheLastUrl() throws Exception {
        File data = data();
        // With fr, no marquee line matches the box language.
        edit(data, "advertisement.json", "\"language\": \"en\"", "\"language\": \"fr\"");
        serve(data);
        MainActivity launcher = startLauncher();

        assertTrue(runUntil(() -> !marqueeLines(launcher).isEmpty()));
        // Only the default line is shown.
        assertEquals(Collections.singletonList("Press OK on a tile to open it"), marqueeLines(launcher));
        // Every advertisement URL is asked once before the default is used.
        assertEquals(app.getResources().getStringArray(R.array.advertisement_urls).length, served("/launcher/advertisement"));
    }

    @Test
    public void screenSaverListOutsideSdcardSavedButNoPictureTouched() throws Exception {
        // A folder outside /sdcard with one existing picture, to show that nothing in it is
        // changed.
        File pictures = temp.newFolder("pictures");
        File stale = new File(pictures, "stale.png");
        Files.write(stale.toPath(), new byte[]{1});
        File data = data();
        edit(data, "screen_saver.json", "/sdcard/screenSaver/", pictures.getPath() + "/");
        serve(data);
        // External storage reports mounted before the launch.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        startLauncher();

        assertTrue(runUntil(() -> new File(app.getFilesDir(), "screen_saver.json").exists()));
        // The condition never holds and the clock is not moved, so this lets background work run
        // for the 2000 limit without any virtual time passing.
        LauncherHost.waitFor(() -> false, 2000);
        assertEquals(pictures.getPath() + "/", FileUtil.getInstance().getScreenSaverJsonData().getDownloadDir());
        // The folder still holds only the stale picture: nothing was deleted or added.
        assertEquals(Collections.singletonList("stale.png"), Arrays.asList(pictures.list()));
        // The second screen saver picture was never requested.
        assertEquals(0, served("/files/screen_saver_2.png"));
    }

    @Test
    public void weatherCodeChoosesIcon() throws Exception {
        File data = data();
        // Code 99 and a negative temperature.
        edit(data, "weather.json", "\"code\": \"0\", \"temperature\": \"23\"", "\"code\": \"99\", \"temperature\": \"-4\"");
        serve(data);
        Activity launcher = startLauncher();
        TextView temperature = launcher.findViewById(R.id.tv_weathertemperature);
        ImageView icon = launcher.findViewById(R.id.iv_weathericon);

        assertTrue(runUntil(() -> "-4°".contentEquals(temperature.getText())));
        // Code 99 gives ic_weather_99_1x.
        assertEquals(R.drawable.ic_weather_99_1x, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // a code past the known icons keeps the last icon; the temperature still follows
        edit(data, "weather.json", "\"code\": \"99\", \"temperature\": \"-4\"", "\"code\": \"39\", \"temperature\": \"2\"");
        // The launcher is not restarted; the next periodic weather fetch, driven by the clock,
        // picks up the edited file.
        assertTrue(runUntil(() -> "2°".contentEquals(temperature.getText())));
        assertEquals(R.drawable.ic_weather_99_1x, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
