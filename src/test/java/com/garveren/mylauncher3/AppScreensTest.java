/*
 * Robolectric tests that start each screen reached from the main screen with the extras its caller
 * sends, against a StubServer started fresh for every test. Screens that need installed apps first
 * start the Launcher through startLauncher, which fills the app table and keeps its controller in
 * a static field that tearDown destroys. Rows are read and written directly through DbController
 * and the favourite DAO, which lets the tests arrange state and then check what a screen saved.
 * The tiles helper lays the window out at 1920x1080 and idles the main looper until enough views
 * tagged with a given type are showing, and titles turns those tags into names for the assertions.
 */
package com.garveren.mylauncher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garveren.mylauncher3.activitys.AddActivity;
import com.garveren.mylauncher3.activitys.AppsActivity;
import com.garveren.mylauncher3.activitys.AppsManagerActivity;
import com.garveren.mylauncher3.activitys.CustomServiceActivity;
import com.garveren.mylauncher3.activitys.FavoriteActivity;
import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.data.DbController;
import com.garveren.mylauncher3.data.FavoriteItem;
import com.garveren.mylauncher3.data.FavoriteItemDao;
import com.garveren.mylauncher3.model.apps2.BoxApps;
import com.garveren.mylauncher3.model.customservice.CustomServiceData;
import com.garveren.mylauncher3.network.NetWork;
import com.garveren.mylauncher3.utils.FileUtil;
import com.garveren.stubserver.StubServer;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The screens reached from the main screen (JOBS.md A1-A5), each started with the extras its
 * caller sends, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppScreensTest {

    /**
     * A new stub per test, so a test that stops it early, as the bundled-list test does, cannot
     * affect the next one.
     */
    private StubServer server;
    /**
     * Static because startLauncher is static; it stays null in tests that never start the
     * Launcher, and tearDown skips it then.
     */
    private static ActivityController<? extends Activity> launcher;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0);
        server.start();
        // The base URL is read only after start(), and the app's network layer is pointed at it
        // through this property.
        System.setProperty(NetWork.SERVER_PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        // the Launcher's timers (ads, block data) end with it
        if (launcher != null) {
            launcher.destroy();
            launcher = null;
        }
        // The property and the server are both cleared so that a later test starts with neither.
        System.clearProperty(NetWork.SERVER_PROPERTY);
        server.stop();
    }

    // A1: MainActivity, tag 0 tile online: "targetBlock" and SINGLE_TOP.
    private static Activity startApps() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("targetBlock", 0);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // setup() drives the activity through create, start and resume, so its first load has
        // already begun on return.
        return Robolectric.buildActivity(AppsActivity.class, intent).setup().get();
    }

    @Test
    public void a1_onlineListShownAndAppNotInstalledIsDownloadedAndInstalled() throws Exception {
        // Android creates the manifest's providers at start (Robolectric only on first use), and
        // a box has free space where Robolectric's StatFs reports none
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.garveren.mylauncher3.com.liulishuo.okdownload");
        // A 1048576-block volume with half of it free and half available gives the download a
        // non-zero free-space figure.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1 << 20, 1 << 19, 1 << 19);
        Activity apps = startApps();
        // Waits until at least one BoxApps-tagged tile shows, which happens once the online list
        // has replaced the initial one.
        List<View> tiles = tiles(apps, BoxApps.class, 1);
        assertEquals(Arrays.asList("Sample Player"), titles(tiles));
        // the online list differs from the bundled copy, so it is kept as the new local copy
        assertTrue(new File(apps.getFilesDir(), "default_apps_items2.json").isFile());

        tiles.get(0).performClick();
        // Polls the application's started-activity queue until an ACTION_VIEW intent appears,
        // which is the install request.
        Intent install = nextStarted(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Compares the downloaded copy in the files folder byte for byte with the file the stub
        // serves.
        assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/data/files/sample.apk").toPath()),
                Files.readAllBytes(new File(apps.getFilesDir(), "sample.apk").toPath())));
    }

    @Test
    public void a1_installedAppIsLaunched() {
        // With the package present on the device, the same tile launches the app instead of
        // downloading it.
        LauncherHost.installApp("com.example.sampleplayer", "Sample Player", 1);
        Activity apps = startApps();
        tiles(apps, BoxApps.class, 1).get(0).performClick();
        assertEquals("com.example.sampleplayer", nextStarted(Intent.ACTION_MAIN).getPackage());
    }

    @Test
    public void a1_serverUnreachableShowsTheBundledList() {
        // Stopped before the screen starts, so the online fetch fails and the three bundled
        // entries are all that show.
        server.stop();
        Activity apps = startApps();
        assertEquals(Arrays.asList("Sample Player", "Sample Notes", "Sample Radio"),
                titles(tiles(apps, BoxApps.class, 3)));
    }

    // A5: MainActivity, tag 6 tile: "targetBlock" and "blockType".
    @Test
    public void a5_customServicePictureUpdatedFromServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomServiceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("targetBlock", 6);
        bundle.putString("blockType", "main_page_block");
        intent.putExtras(bundle);
        Activity service = Robolectric.buildActivity(CustomServiceActivity.class, intent).setup().get();
        ImageView picture = service.findViewById(R.id.iv_custom_service_pic);
        // The picture is loaded asynchronously, so this allows up to 20000 ms.
        assertTrue(LauncherHost.waitFor(() -> picture.getDrawable() != null, 20000));
        // the server's picture is portrait (36x64), the bundled one landscape
        Drawable drawable = picture.getDrawable();
        assertTrue(drawable.getIntrinsicHeight() > drawable.getIntrinsicWidth());
        // The server's data is also saved locally, and the saved item now points at the stub's
        // picture URL.
        CustomServiceData saved = new Gson().fromJson(
                FileUtil.getInstance().readInternalStorageFile("default_custom_service_items.json"), CustomServiceData.class);
        assertEquals(server.getBaseUrl() + "/files/custom_service.png",
                saved.getDatas().get(0).getItems().get(0).getImgUrl());
    }

    /** The screens below are reached from the started Launcher, whose start fills the app table. */
    private static void startLauncher() throws Exception {
        // Three apps are installed before the Launcher starts so that its first scan writes three
        // rows to the app table.
        LauncherHost.installApp("com.example.notes", "Notes", 1);
        LauncherHost.installApp("com.example.player", "Player", 1);
        LauncherHost.installApp("com.example.radio", "Radio", 1);
        launcher = LauncherHost.startHome();
        // The Radio row is waited for as the sign that the table is filled; the timeout is 20000
        // ms.
        assertTrue(LauncherHost.waitFor(() -> app("com.example.radio") != null, 20000));
        // the screen opens over the Launcher, which stops
        launcher.pause().stop();
    }

    private static Appitem app(String packageName) {
        // Returns null when the package has no row, so the helpers that dereference it need the
        // Launcher to have run first.
        return DbController.getInstance().getAppitemByPackageName(packageName);
    }

    /** As AddActivity saves a favourite. */
    private static void favorite(int tagNum, String packageName, int sequence) {
        FavoriteItem favoriteItem = new FavoriteItem();
        favoriteItem.setAppitemId(app(packageName).getId());
        favoriteItem.setInFavoriteBlock(tagNum);
        favoriteItem.setInFavoriteSequence(sequence);
        // Written straight to the DAO so a test can arrange favourites without driving
        // AddActivity.
        BaseApplication.getInstance().getDaoSession().getFavoriteItemDao().insert(favoriteItem);
    }

    /** Titles of the apps of a favourite block, in their sequence. */
    private static List<String> favorites(int tagNum) {
        List<String> titles = new ArrayList<>();
        for (FavoriteItem item : BaseApplication.getInstance().getDaoSession().getFavoriteItemDao().queryBuilder()
                .where(FavoriteItemDao.Properties.InFavoriteBlock.eq(tagNum))
                .orderAsc(FavoriteItemDao.Properties.InFavoriteSequence).list()) {
            // Each favourite holds only the app row's id, so the title is read from the app table.
            titles.add(DbController.getInstance().getAppItemDao().load(item.getAppitemId()).getTitle());
        }
        return titles;
    }

    // A2: MainActivity, tag 1 tile: "targetTagNum".
    private static Activity startFavorites() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("targetTagNum", 1);
        intent.putExtras(bundle);
        return Robolectric.buildActivity(FavoriteActivity.class, intent).setup().get();
    }

    @Test
    public void a2_favoritesShownInOrderAddTileOpensAddActivityAndItsResultReloads() throws Exception {
        startLauncher();
        // Player is inserted before Notes but with the higher sequence, so the expected order
        // Notes then Player shows the screen sorts by sequence rather than by insertion.
        favorite(1, "com.example.player", 2);
        favorite(1, "com.example.notes", 1);
        Activity favorites = startFavorites();
        List<View> tiles = tiles(favorites, Appitem.class, 3);
        // The add tile is also tagged with an Appitem, whose title is this string, and it always
        // comes last.
        String add = favorites.getString(R.string.add_app);
        assertEquals(Arrays.asList("Notes", "Player", add), titles(tiles));

        tiles.get(2).performClick();
        // The add tile starts AddActivity for a result, carrying the favourite path's targetFrom
        // value and the block number 1.
        ShadowActivity.IntentForResult toAdd = shadowOf(favorites).getNextStartedActivityForResult();
        assertEquals(AddActivity.class.getName(), toAdd.intent.getComponent().getClassName());
        assertEquals("fromFavorite", toAdd.intent.getStringExtra("targetFrom"));
        assertEquals(1, toAdd.intent.getIntExtra("targetTagNum", -1));

        favorite(1, "com.example.radio", 3);
        // Radio is saved at sequence 3 as AddActivity would, and then RESULT_OK is delivered; the
        // screen must reload and show four tiles.
        shadowOf(favorites).receiveResult(toAdd.intent, Activity.RESULT_OK, new Intent());
        assertEquals(Arrays.asList("Notes", "Player", "Radio", add), titles(tiles(favorites, Appitem.class, 4)));
    }

    @Test
    public void a2_selectionModeBackAndYesRemovesTheSelectedFavorites() throws Exception {
        startLauncher();
        favorite(1, "com.example.notes", 1);
        favorite(1, "com.example.player", 2);
        Activity favorites = startFavorites();
        // MENU on a tile puts the screen into selection mode.
        tiles(favorites, Appitem.class, 3).get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // entering selection mode selects the page's apps; a click leaves Notes out
        tiles(favorites, Appitem.class, 3).get(0).performClick();
        // Back while selecting asks for confirmation, and clickYes answers it, which removes only
        // Player, the app still selected.
        pressBack(favorites);
        clickYes();
        assertEquals(Arrays.asList("Notes"), favorites(1));
        // The tiles reload asynchronously after the deletion, so they are polled for up to 5000
        // ms, ending with Notes and the add tile.
        assertTrue(LauncherHost.waitFor(() -> titles(tiles(favorites, Appitem.class, 2)).equals(
                Arrays.asList("Notes", favorites.getString(R.string.add_app))), 5000));
    }

    // A3, home path: DialogUtil.showChangeAppDialog's "targetBlock" (sort index) and "targetFrom".
    @Test
    public void a3_homePathSwapsTheTileWithTheChosenApp() throws Exception {
        startLauncher();
        // The sort indexes are read before the swap so that the result extras and the rows can be
        // checked against them afterwards.
        int notesIndex = app("com.example.notes").getSortIndex();
        int playerIndex = app("com.example.player").getSortIndex();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("targetBlock", notesIndex);
        bundle.putString("targetFrom", "from_homepage_moveable_editable");
        intent.putExtras(bundle);
        Activity add = Robolectric.buildActivity(AddActivity.class, intent).setup().get();
        // The tile being replaced is not offered, so only Player and Radio show.
        List<View> tiles = tiles(add, Appitem.class, 2);
        assertFalse(titles(tiles).contains("Notes"));

        // Picking Player answers with originBlock set to the Notes index and targetBlock set to
        // the Player index, and the two rows trade their sort indexes.
        tiles.get(titles(tiles).indexOf("Player")).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals(notesIndex, shadowOf(add).getResultIntent().getIntExtra("originBlock", -1));
        assertEquals(playerIndex, shadowOf(add).getResultIntent().getIntExtra("targetBlock", -1));
        assertTrue(add.isFinishing());
        assertEquals(playerIndex, app("com.example.notes").getSortIndex());
        assertEquals(notesIndex, app("com.example.player").getSortIndex());
    }

    // A3, favourite path: FavoriteActivity's "targetFrom" and "targetTagNum".
    private static Activity startAddToFavorites() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("targetFrom", "fromFavorite");
        bundle.putInt("targetTagNum", 1);
        intent.putExtras(bundle);
        return Robolectric.buildActivity(AddActivity.class, intent).setup().get();
    }

    @Test
    public void a3_favoritePathSavesThePickedAppsInPickOrder() throws Exception {
        startLauncher();
        Activity add = startAddToFavorites();
        List<View> tiles = tiles(add, Appitem.class, 3);
        // Player is picked before Notes, and the saved order follows the picks, not the list
        // order.
        tiles.get(titles(tiles).indexOf("Player")).performClick();
        tiles.get(titles(tiles).indexOf("Notes")).performClick();
        pressBack(add);
        clickYes();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
        assertEquals(Arrays.asList("Player", "Notes"), favorites(1));
    }

    @Test
    public void a3_favoritePathOffersNoAppTwiceAndAppendsAfterTheLast() throws Exception {
        startLauncher();
        // Radio is already in block 1 at sequence 5, so it is not offered again.
        favorite(1, "com.example.radio", 5);
        Activity add = startAddToFavorites();
        List<View> tiles = tiles(add, Appitem.class, 2);
        assertFalse(titles(tiles).contains("Radio"));
        tiles.get(titles(tiles).indexOf("Notes")).performClick();
        pressBack(add);
        clickYes();
        // Notes comes after Radio when ordered by sequence, so its sequence was set above 5.
        assertEquals(Arrays.asList("Radio", "Notes"), favorites(1));
    }

    // A4: MainActivity, tag 50 tile, no extras.
    private static Activity startAppsManager() {
        // The manager screen is started with no extras, as the tag 50 tile does.
        return Robolectric.buildActivity(AppsManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppsManagerActivity.class)).setup().get();
    }

    /** The rows' switches by their app titles. */
    private static Map<String, SwitchButton> switches(Activity activity, int count) {
        // A LinkedHashMap keeps the rows in list order, so keySet gives the titles from top to
        // bottom.
        Map<String, SwitchButton> rows = new LinkedHashMap<>();
        LauncherHost.waitFor(() -> {
            // Called with count 0 only for its layout and looper-idle pass, which fills and binds
            // the list.
            tiles(activity, Object.class, 0);
            // Cleared on every pass so rows seen in an earlier pass are not counted twice.
            rows.clear();
            ViewGroup list = activity.findViewById(R.id.rc_app_list);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                rows.put(((TextView) row.findViewById(R.id.tv_app_item_title)).getText().toString(),
                        row.findViewById(R.id.switch_app_auto_start));
            }
            return rows.size() >= count;
        }, 20000);
        return rows;
    }

    private static List<String> bootApps() {
        List<String> titles = new ArrayList<>();
        // The titles of every row flagged to start on boot; an empty list means no app is chosen.
        for (Appitem appitem : DbController.getInstance().getUncacheList()) {
            if (appitem.getIsStartOnBootComplete()) {
                titles.add(appitem.getTitle());
            }
        }
        return titles;
    }

    @Test
    public void a4_chosenBootAppIsSaved() throws Exception {
        startLauncher();
        Activity manager = startAppsManager();
        Map<String, SwitchButton> rows = switches(manager, 3);
        assertEquals(Arrays.asList("Notes", "Player", "Radio"), new ArrayList<>(rows.keySet()));
        rows.get("Player").performClick();
        // The flag is written asynchronously, so it is polled for up to 5000 ms.
        assertTrue(LauncherHost.waitFor(() -> bootApps().equals(Arrays.asList("Player")), 5000));
    }

    @Test
    public void a4_bootAppIsASingleChoice() throws Exception {
        startLauncher();
        Activity manager = startAppsManager();
        switches(manager, 3).get("Notes").performClick();
        assertTrue(LauncherHost.waitFor(() -> bootApps().equals(Arrays.asList("Notes")), 5000));
        // The switches are looked up again because the list may be rebound after the first choice;
        // afterwards only Radio may remain flagged.
        switches(manager, 3).get("Radio").performClick();
        assertTrue(LauncherHost.waitFor(() -> bootApps().equals(Arrays.asList("Radio")), 5000));
    }

    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Both key halves are sent and the looper is idled so that the confirmation dialog is
        // actually showing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickYes() {
        // The latest dialog must still be showing; its custom view's yes button confirms, and the
        // idle lets the result run.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((MaterialDialog) dialog).getCustomView().findViewById(R.id.tv_material_dialog_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted(String action) {
        // A one-element array serves as a mutable holder because the lambda can only capture
        // effectively final locals.
        Intent[] found = new Intent[1];
        assertTrue(LauncherHost.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents with any other action are taken off the queue and dropped, so they cannot be
            // asserted later.
            if (next != null && action.equals(next.getAction())) {
                found[0] = next;
            }
            return found[0] != null;
        }, 20000));
        return found[0];
    }

    /** Lays the screen out until at least {@code count} views tagged with {@code type} show. */
    private static List<View> tiles(Activity activity, Class<?> type, int count) {
        List<View> tiles = new ArrayList<>();
        LauncherHost.waitFor(() -> {
            View root = activity.getWindow().getDecorView();
            // Each pass measures and lays out the decor view at an exact 1920x1080, then idles the
            // looper so that posted binding work runs before the tree is searched.
            root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1920, 1080);
            shadowOf(Looper.getMainLooper()).idle();
            tiles.clear();
            collect(root, type, tiles);
            return tiles.size() >= count;
        }, 20000);
        return tiles;
    }

    private static void collect(View view, Class<?> type, List<View> tiles) {
        // isShown leaves out views that are hidden themselves or through any ancestor, such as
        // tiles on pages not in view.
        if (type.isInstance(view.getTag()) && view.isShown()) {
            tiles.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, tiles);
            }
        }
    }

    private static List<String> titles(List<View> tiles) {
        List<String> titles = new ArrayList<>();
        for (View tile : tiles) {
            Object tag = tile.getTag();
            // Only BoxApps tags use their English name, and every other tag is assumed to be an
            // Appitem.
            titles.add(tag instanceof BoxApps ? ((BoxApps) tag).getNameEn() : ((Appitem) tag).getTitle());
        }
        return titles;
    }
}
