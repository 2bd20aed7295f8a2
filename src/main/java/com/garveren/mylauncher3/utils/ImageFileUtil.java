/*
 * Picks image files from the app's files directory in rotation, one per call, for a given mode,
 * block index and foreground or background type. Each method builds a name pattern, gathers files
 * whose names contain it, sorts them by name and returns the one after the position stored for
 * that pattern, then writes the new position back. getNextImageFile puts the current language and
 * country in the pattern. getNextDefaultImageFile uses a "_default_default" pattern and a separate
 * stored default index. Both return null when no file matches.
 */
package com.garveren.mylauncher3.utils;

import android.util.Log;

import com.garveren.mylauncher3.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageFileUtil {
    private static final String TAG = "ImageFileUtil";

    public ImageFileUtil() {
    }

    public static File getNextImageFile(int blockIndex,String mode,boolean isBackground) {
        String language  = LanguageUtil.getLanguage();
        String country  = LanguageUtil.getCountry();
        File[] files = BaseApplication.getInstance().getFilesDir().listFiles();
        String targetImgType = isBackground?"background":"foreground";
        // Example: mode "day", block 1, foreground, language "en", country "US" gives
        // "day_1_foreground_en_US"; any file whose name contains it matches, whatever follows.
        String fgPicNameWithoutSuffix = mode +"_"+blockIndex +"_"+ targetImgType +"_"+language+"_"+country;

        List<File> picFileList = new ArrayList<>();

        for (File file : files) {
            if (file.getName().contains(fgPicNameWithoutSuffix)) {
                Log.d(TAG, "add file: " + file.getName());
                picFileList.add(file);
            }
        }

        // Order is by plain string comparison, so "x_10.png" sorts before "x_2.png"; the stored
        // position refers to this order.
        Collections.sort(picFileList, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });

        //遍历图片列表
        if (!picFileList.isEmpty()) {
            int currentPictureIndex = SharePreferenceUtil.getCurrentPictureIndex(fgPicNameWithoutSuffix);
            // The stored position is kept per name pattern, so each mode, block and type cycles on
            // its own. With 3 files and a stored 1, this returns file 2 and stores 2. The next
            // call wraps to file 0.
            if (currentPictureIndex == -1 || (currentPictureIndex + 1) >= picFileList.size()) {
                //无该组图片对应的索引记录或者文件列表已遍历完
                SharePreferenceUtil.setCurrentPictureIndex(fgPicNameWithoutSuffix, 0);
                return picFileList.get(0);
            } else if ((currentPictureIndex + 1) < picFileList.size()) {
                //文件列表未遍历完，取索引值+1的图片文件
                SharePreferenceUtil.setCurrentPictureIndex(fgPicNameWithoutSuffix, currentPictureIndex + 1);
                return picFileList.get(currentPictureIndex + 1);
            }
        }
        // Reached when nothing matched, so callers must handle null.
        return null;
    }

    //获取默认图片
    public static File getNextDefaultImageFile(int blockIndex,String mode, boolean isBackground) {
        // Uses the same rotation as getNextImageFile but with its own stored index, so default and
        // localized images cycle independently.
        String fgPicNameWithoutSuffix = getDefaultFileNameWithoutSuffixes(blockIndex,mode,isBackground);
        Log.d(TAG, "getNextDefaultForegroundFile: fgPicNameWithoutSuffix=" + fgPicNameWithoutSuffix);

        File[] files = BaseApplication.getInstance().getFilesDir().listFiles();
        List<File> picFileList = new ArrayList<>();
        for (File file : files) {
            if (file.getName().contains(fgPicNameWithoutSuffix)) {
                Log.d(TAG, "add file: " + file.getName());
                picFileList.add(file);
            }
        }

        Collections.sort(picFileList, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });

        //遍历图片列表
        if (!picFileList.isEmpty()) {
            int currentPictureIndex = SharePreferenceUtil.getCurrentDefaultPictureIndex(fgPicNameWithoutSuffix);
            if (currentPictureIndex == -1 || (currentPictureIndex + 1) >= picFileList.size()) {
                //无该组图片对应的索引记录或者文件列表已遍历完
                SharePreferenceUtil.setCurrentDefaultPictureIndex(fgPicNameWithoutSuffix, 0);
                return picFileList.get(0);
            } else if ((currentPictureIndex + 1) < picFileList.size()) {
                //文件列表未遍历完，取索引值+1的图片文件
                SharePreferenceUtil.setCurrentDefaultPictureIndex(fgPicNameWithoutSuffix, currentPictureIndex + 1);
                return picFileList.get(currentPictureIndex + 1);
            }
        }
        return null;
    }

    public static String getDefaultFileNameWithoutSuffixes(int blockIndex,String mode, boolean isBackground) {
        String fgPicNameWithoutSuffix = "";
        String targetImgType = isBackground?"background":"foreground";
        // Example: block 0, mode "night", background gives "night_0_background_default_default".
        fgPicNameWithoutSuffix = mode +"_"+blockIndex +"_"+ targetImgType +"_default_default";
        return fgPicNameWithoutSuffix;
    }
}
