/*
 * Maps launcher app entries between AppItem objects and rows of one SQLite table. toValues turns
 * an item into column values for insert and update, and fromCursor turns each cursor row back into
 * an item for query and getAppItemByPackageName. Every method works on the one SQLiteDatabase
 * handle given at construction, so after closeDatabase no method of this object can be used.
 * Boolean fields are stored as 1 or 0 and read back as true for any nonzero value.
 */
package com.garveren.mylauncher3.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garveren.mylauncher3.model.AppItem;

import java.util.ArrayList;

/**
 * Reads and writes AppItem rows of the appitem table in winlauncher.db.
 */
public class AppItemDao {
    private static final String TABLE = "appitem";
    private SQLiteDatabase db;

    /**
     * Opens the database through the DBHelper singleton, which creates and seeds it on first use.
     */
    public AppItemDao(Context context) {
        db = DBHelper.getInstance(context.getApplicationContext()).getWritableDatabase();
    }

    /**
     * Works on a database that is already open, as DBHelper does while it seeds a new one.
     */
    public AppItemDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Inserts the item as a new row and stores the new row id in item._id.
     */
    public void Add(AppItem item) {
        // SQLiteDatabase.insert returns -1 when the row cannot be written, so _id is then -1; the
        // long row id is narrowed to int.
        item._id = (int) db.insert(TABLE, null, toValues(item));
    }

    /**
     * Overwrites every mapped column of the row whose _id equals id, not item._id. _id itself is
     * not in the values, so the row keeps its key; when no row matches, nothing changes and no
     * error is raised.
     */
    public void update(AppItem item, int id) {
        db.update(TABLE, toValues(item), "_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Returns the first row of the package, or null when it has none.
     */
    public AppItem getAppItemByPackageName(String packageName) {
        // Ordering by _id makes the lowest-id row win when several rows share a package name.
        ArrayList<AppItem> list = query("_packageName=?", new String[]{packageName}, "_id");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Returns the highest collect index of the apps collected in block 1 to 6, or 0 when none is.
     */
    public int getBlockCollectSortIndex(int blockIndex) {
        // The block number is pasted into column names, so only 1 to 6 name real columns, and
        // anything else returns before any SQL is built. Example: 3 queries
        // max(_block_3_Collect_Index) over rows with _is_block_3_Collected=1.
        if (blockIndex < 1 || blockIndex > 6) {
            return 0;
        }
        Cursor cursor = db.rawQuery("select max(_block_" + blockIndex + "_Collect_Index) from " + TABLE
                + " where _is_block_" + blockIndex + "_Collected=1", null);
        try {
            // The aggregate returns a single row whether or not any app matches, so the value
            // comes from getInt on that row.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Rows matching the selection, ordered by orderBy.
     */
    public ArrayList<AppItem> query(String selection, String[] selectionArgs, String orderBy) {
        ArrayList<AppItem> list = new ArrayList<>();
        // A null column list fetches all columns, which fromCursor needs because it looks up every
        // field by name; a null selection returns every row.
        Cursor cursor = db.query(TABLE, null, selection, selectionArgs, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            // Closing in finally releases the cursor even when fromCursor throws on a missing
            // column.
            cursor.close();
        }
        return list;
    }

    public void closeDatabase() {
        // After this, any further call on this DAO fails, because this is its only handle.
        db.close();
    }

    /**
     * Builds the values shared by Add and update; _id is left out, so insert assigns it and update
     * keeps it. Booleans go in as 1 or 0, and the _ShortCutKey field maps to the lowercase
     * _shortcutkey column.
     */
    private static ContentValues toValues(AppItem item) {
        ContentValues values = new ContentValues();
        values.put("_title", item._title);
        values.put("_packageName", item._packageName);
        values.put("_className", item._className);
        values.put("_isCustomTitle", item._isCustomTitle);
        values.put("_isCustomIcon", item._isCustomIcon);
        values.put("_iconPath", item._iconPath);
        values.put("_appType", item._appType);
        values.put("_sortIndex", item._sortIndex);
        values.put("_shortcutkey", item._ShortCutKey);
        values.put("_isShow", item._isShow);
        values.put("_isMovies", item._isMovies);
        values.put("_moviesIndex", item._moviesIndex);
        values.put("_liveIndex", item._liveIndex);
        values.put("_isliveCollect", item._isliveCollect);
        values.put("_liveCollectIndex", item._liveCollectIndex);
        values.put("_block_1_Collect_Index", item._block_1_Collect_Index);
        values.put("_block_2_Collect_Index", item._block_2_Collect_Index);
        values.put("_block_3_Collect_Index", item._block_3_Collect_Index);
        values.put("_block_4_Collect_Index", item._block_4_Collect_Index);
        values.put("_block_5_Collect_Index", item._block_5_Collect_Index);
        values.put("_block_6_Collect_Index", item._block_6_Collect_Index);
        values.put("_is_block_1_Collected", item._is_block_1_Collected);
        values.put("_is_block_2_Collected", item._is_block_2_Collected);
        values.put("_is_block_3_Collected", item._is_block_3_Collected);
        values.put("_is_block_4_Collected", item._is_block_4_Collected);
        values.put("_is_block_5_Collected", item._is_block_5_Collected);
        values.put("_is_block_6_Collected", item._is_block_6_Collected);
        return values;
    }

    /**
     * Reads the current row by column name, so the table's column order does not matter; integer
     * flags become true for any nonzero value, and _isShow stays text on both sides.
     */
    private static AppItem fromCursor(Cursor c) {
        AppItem item = new AppItem();
        item._id = c.getInt(c.getColumnIndex("_id"));
        item._title = c.getString(c.getColumnIndex("_title"));
        item._packageName = c.getString(c.getColumnIndex("_packageName"));
        item._className = c.getString(c.getColumnIndex("_className"));
        item._isCustomTitle = c.getInt(c.getColumnIndex("_isCustomTitle")) != 0;
        item._isCustomIcon = c.getInt(c.getColumnIndex("_isCustomIcon")) != 0;
        item._iconPath = c.getString(c.getColumnIndex("_iconPath"));
        item._appType = c.getInt(c.getColumnIndex("_appType"));
        item._sortIndex = c.getInt(c.getColumnIndex("_sortIndex"));
        item._ShortCutKey = c.getInt(c.getColumnIndex("_shortcutkey"));
        item._isShow = c.getString(c.getColumnIndex("_isShow"));
        item._isMovies = c.getInt(c.getColumnIndex("_isMovies")) != 0;
        item._moviesIndex = c.getInt(c.getColumnIndex("_moviesIndex"));
        item._liveIndex = c.getInt(c.getColumnIndex("_liveIndex"));
        item._isliveCollect = c.getInt(c.getColumnIndex("_isliveCollect")) != 0;
        item._liveCollectIndex = c.getInt(c.getColumnIndex("_liveCollectIndex"));
        item._block_1_Collect_Index = c.getInt(c.getColumnIndex("_block_1_Collect_Index"));
        item._block_2_Collect_Index = c.getInt(c.getColumnIndex("_block_2_Collect_Index"));
        item._block_3_Collect_Index = c.getInt(c.getColumnIndex("_block_3_Collect_Index"));
        item._block_4_Collect_Index = c.getInt(c.getColumnIndex("_block_4_Collect_Index"));
        item._block_5_Collect_Index = c.getInt(c.getColumnIndex("_block_5_Collect_Index"));
        item._block_6_Collect_Index = c.getInt(c.getColumnIndex("_block_6_Collect_Index"));
        item._is_block_1_Collected = c.getInt(c.getColumnIndex("_is_block_1_Collected")) != 0;
        item._is_block_2_Collected = c.getInt(c.getColumnIndex("_is_block_2_Collected")) != 0;
        item._is_block_3_Collected = c.getInt(c.getColumnIndex("_is_block_3_Collected")) != 0;
        item._is_block_4_Collected = c.getInt(c.getColumnIndex("_is_block_4_Collected")) != 0;
        item._is_block_5_Collected = c.getInt(c.getColumnIndex("_is_block_5_Collected")) != 0;
        item._is_block_6_Collected = c.getInt(c.getColumnIndex("_is_block_6_Collected")) != 0;
        return item;
    }
}
