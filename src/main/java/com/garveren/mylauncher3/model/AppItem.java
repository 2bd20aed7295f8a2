package com.garveren.mylauncher3.model;

import android.graphics.Bitmap;

/**
 * One row of the appitem table in winlauncher.db (see DBHelper). Every field but _icon is a
 * column; _icon is the app's icon, loaded by LauncherController from the package manager.
 * _ShortCutKey 10 means no shortcut key; a collect index of 0 means not collected.
 */
public class AppItem {
    public int _id;
    public String _title;
    public String _packageName;
    public String _className;
    public boolean _isCustomTitle;
    public boolean _isCustomIcon;
    public String _iconPath;
    public int _appType;
    public int _sortIndex;
    public int _ShortCutKey = 10;
    public String _isShow;
    public boolean _isMovies;
    public int _moviesIndex;
    public int _liveIndex;
    public boolean _isliveCollect;
    public int _liveCollectIndex;
    public int _block_1_Collect_Index;
    public int _block_2_Collect_Index;
    public int _block_3_Collect_Index;
    public int _block_4_Collect_Index;
    public int _block_5_Collect_Index;
    public int _block_6_Collect_Index;
    public boolean _is_block_1_Collected;
    public boolean _is_block_2_Collected;
    public boolean _is_block_3_Collected;
    public boolean _is_block_4_Collected;
    public boolean _is_block_5_Collected;
    public boolean _is_block_6_Collected;
    public Bitmap _icon;
}
