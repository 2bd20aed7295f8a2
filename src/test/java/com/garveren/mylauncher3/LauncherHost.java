/*
 * Runs the launcher under Robolectric the way a device would. installApp registers a fake package
 * whose activity answers MAIN/LAUNCHER queries. startHome resolves this app's own HOME activity,
 * builds it through its lifecycle, and pumps the main looper until the pager has an adapter.
 * waitFor alternates main-looper idling with short real sleeps so background threads can post
 * their results. tilesOfPage switches the pager to a page, forces a layout pass, and collects the
 * Appitem-tagged views of the page on screen.
 */
package com.garveren.mylauncher3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.garveren.mylauncher3.data.Appitem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the app as the host does: the HOME activity resolved from the manifest. */
public final class LauncherHost {
    private LauncherHost() {
    }

    /** Installs a launchable app in Robolectric's package manager. */
    public static void installApp(String packageName, String label, int versionCode) {
        // Only the fields set here are filled. sourceDir points at an apk path built from the
        // package name.
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.versionCode = versionCode;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageInfo.applicationInfo.sourceDir = "/data/app/" + packageName + ".apk";
        org.robolectric.shadows.ShadowPackageManager pm =
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(packageInfo);
        // The activity is named package + ".MainActivity". The MAIN/LAUNCHER filter is what makes
        // queries for launchable apps return it.
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /**
     * Class.forName yields Class<?>, hence the unchecked cast to an Activity class.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> startHome() throws ClassNotFoundException {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Restricting the package keeps resolution on this app's HOME activity. If nothing
        // resolves, resolveInfo is null and the next line throws NullPointerException.
        home.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo resolveInfo = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(home, 0);
        Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(resolveInfo.activityInfo.name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity, home).setup();
        // The adapter appears only after start-up work runs, so the looper is pumped for up to 20
        // s. The boolean result is ignored, so on timeout the controller is still returned.
        waitFor(() -> pager(controller.get()).getAdapter() != null, 20000);
        return controller;
    }

    public static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.vp_main_page);
    }

    /** Runs the main looper, letting background threads work, until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        // The deadline is wall-clock time. idle() runs main-looper tasks already due without
        // advancing the simulated clock, and the 20 ms sleep gives real background threads time to
        // post.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up with false instead of looping on.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // A final check after the deadline, so a condition met during the last sleep still counts.
        // With a timeout of 0 only this check runs.
        return condition.getAsBoolean();
    }

    /** Shows page {@code index} and returns the tiles (views tagged with an Appitem) it holds. */
    public static List<View> tilesOfPage(Activity activity, int index) {
        ViewPager pager = pager(activity);
        // Jumps without smooth scrolling. The explicit measure and layout then place the page
        // children for the new scroll position, since no real frame drives layout here.
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
        pager.layout(pager.getLeft(), pager.getTop(), pager.getRight(), pager.getBottom());
        List<View> tiles = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // ViewPager also keeps neighbouring pages as children, so only the child whose left
            // edge equals the scroll offset is the page shown. For example, with 1920 px pages,
            // page 1 starts at 1920 after selecting index 1.
            if (page.getLeft() == pager.getScrollX()) {
                collectTiles(page, tiles);
            }
        }
        return tiles;
    }

    /**
     * Depth-first in tree order. A tagged view's own children are still searched, so nested tagged
     * views are all collected.
     */
    private static void collectTiles(View view, List<View> tiles) {
        if (view.getTag() instanceof Appitem) {
            tiles.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTiles(((ViewGroup) view).getChildAt(i), tiles);
            }
        }
    }
}
