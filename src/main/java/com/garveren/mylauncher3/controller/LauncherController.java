/*
 * Reads AppItem rows through AppItemDao using a selection and a sort column, then gives each item
 * a bitmap icon from the package manager. Both public loaders pass their rows through loadIcons.
 * An item whose package is not installed is still returned, but without a new icon. toBitmap
 * reuses a BitmapDrawable's bitmap, or draws any other drawable onto a new ARGB bitmap.
 */
package com.garveren.mylauncher3.controller;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.garveren.mylauncher3.database.AppItemDao;
import com.garveren.mylauncher3.model.AppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the apps of winlauncher.db for the older screens, each with its icon from the package
 * manager.
 */
public class LauncherController {
    private static final String TAG = "LauncherController";
    private Context mContext;

    public LauncherController(Context context) {
        mContext = context;
    }

    /**
     * Every stored app, ordered by its sort index.
     */
    public ArrayList<AppItem> LoadCustomAppData() {
        return loadIcons(new AppItemDao(mContext).query(null, null, "_sortIndex"));
    }

    /**
     * The apps collected into block 1 to 6, in the order they were added; empty for other blocks.
     */
    public List<AppItem> LoadAllCollectedAppData(int blockIndex) {
        // Column names are built from the number, so only 1 to 6 are allowed. For example, 3
        // selects "_is_block_3_Collected=1" ordered by "_block_3_Collect_Index".
        if (blockIndex < 1 || blockIndex > 6) {
            return new ArrayList<>();
        }
        return loadIcons(new AppItemDao(mContext).query("_is_block_" + blockIndex + "_Collected=1", null,
                "_block_" + blockIndex + "_Collect_Index"));
    }

    private ArrayList<AppItem> loadIcons(ArrayList<AppItem> items) {
        PackageManager pm = mContext.getPackageManager();
        for (AppItem item : items) {
            try {
                item._icon = toBitmap(pm.getApplicationInfo(item._packageName, 0).loadIcon(pm));
            } catch (PackageManager.NameNotFoundException e) {
                Log.d(TAG, "loadIcons: not installed " + item._packageName);
            }
        }
        return items;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
        // so such a drawable gets a 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds cover the whole bitmap so the drawable is scaled to fill it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
