/*
 * Reads, adds and removes image rows in the shared external MediaStore through the ContentResolver
 * of the BaseApplication instance. insert adds a row for a png or jpg file, then calls
 * refreshGallery. refreshGallery either has the media scanner scan a file that exists or deletes
 * the rows whose stored path matches a file that does not. delete removes rows by display name,
 * and one shared instance comes from getInstance.
 */
package com.garveren.mylauncher3.view.utils;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.garveren.mylauncher3.BaseApplication;

import java.io.File;

/**
 * 媒體庫的查询和插入、删除、更新
 */
public class ContentProviderUtil {
    private static final String TAG = "ContentProviderUtil";
    private ContentProviderUtil() {
    }

    public static ContentProviderUtil getInstance() {
        return ContentProviderUtilHolder.INSTANCE;
    }

    /**
     * 从媒体库查询图片数据
     */
    public void queryPictures() {
        Cursor mCursor;
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The selection keeps only jpeg and png rows, bound to the two placeholders in order.
        // Sorting by DATE_MODIFIED with no direction puts the oldest first.
        mCursor = BaseApplication.getInstance().getContentResolver().query(
                mImageUri,
                null,
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED);
        // A null cursor is only logged. An empty cursor is closed at once, and a non-empty one is
        // closed after the loop.
        if (null == mCursor) {
            Log.e(TAG, "queryPicture: null == mCursor");
        } else if (mCursor.getCount() < 1) {
            Log.i(TAG, "queryPicture: mCursor.getCount() < 1");
            mCursor.close();
        } else {
            Log.d(TAG, "queryPicture: mCursor.getCount()=" + mCursor.getCount());

            String[] columnNames = mCursor.getColumnNames();
            for (String columnName : columnNames) {
            }

            // moveToNext starts before the first row, so the loop visits each row once. The title
            // and path read here stay local to each pass.
            while (mCursor.moveToNext()) {
                String title = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            mCursor.close();
        }
    }

    /**
     * 将壁纸保存到媒体库
     *
     * @param picFile 图片文件
     */
    public void insert(File picFile) {
        // picFile must not be null. Its name decides the MIME type, and its path goes into the
        // row.
        Log.d(TAG, "insert: " + picFile.getPath());
        ContentValues values = new ContentValues(7);
        values.put(MediaStore.Images.Media.TITLE, picFile.getName());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, picFile.getName());
        values.put(MediaStore.Images.Media.DESCRIPTION, "");
        // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds: 1234567 ms gives 1234.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        // The suffix check is case sensitive and needs no dot. "a.png" and "apng" pass, while
        // "a.PNG" and "a.jpeg" are rejected and nothing is inserted.
        if (picFile.getName().endsWith("png")) {
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        } else if (picFile.getName().endsWith("jpg")) {
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        } else {
            Log.e(TAG, "insert: wrong MIME_TYPE return !");
            return;
        }
        // Both constants name the same _data column, so the row holds the path once.
        values.put(MediaStore.Images.Media.DATA, picFile.getPath());
        values.put(MediaStore.MediaColumns.DATA, picFile.getPath());


        // Returns the new row's Uri, or null when the provider refuses the row.
        Uri uri = BaseApplication.getInstance().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        if (uri != null) {
            Log.d(TAG, "insert success: " + uri.toString());
            // The absolute path is passed so the existence check in refreshGallery does not depend
            // on the working directory.
            refreshGallery(picFile.getAbsolutePath());
        } else {
            Log.e(TAG, "insert fail: uri==null");
        }
    }


    /**
     * 从媒体库中删除指定的图片
     *
     * @param fileFullName 文件名
     */
    public void delete(String fileFullName) {
        Log.d(TAG, "delete: file name->" + fileFullName);
        // A LIKE argument without wildcards matches the name exactly, and ASCII case is ignored. A
        // "%" or "_" inside the name is escaped and matched literally. Every matching row in any
        // folder is deleted.
        String escapedName = fileFullName.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
        // Runs on the calling thread and returns the number of rows removed, which is 0 when no
        // name matched.
        int rowsDeleted = BaseApplication.getInstance().getContentResolver().delete(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DISPLAY_NAME + " LIKE ? ESCAPE '\\'",
                new String[]{escapedName});
        Log.d(TAG, "delete: rowsDeleted->" + rowsDeleted);
    }

    /**
     * 刷新图库
     * @param fileUri 图片文件路径
     */
    public void refreshGallery(String fileUri) {
        // An existing file is sent to the media scanner by a broadcast with a file Uri. For a
        // missing file, its row is removed instead.
        File file = new File(fileUri);
        if (file.exists()) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(fileUri));
            mediaScanIntent.setData(contentUri);
            BaseApplication.getInstance().sendBroadcast(mediaScanIntent);
        }else{
            try {
                // Matches _data exactly against the normalised path, so "/a//b.png" becomes
                // "/a/b.png". Any exception is printed and ignored, so the caller never sees a
                // failure.
                BaseApplication.getInstance().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"_data=?",new String[]{new File(fileUri).getPath()});
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private static class ContentProviderUtilHolder {
        private static final ContentProviderUtil INSTANCE = new ContentProviderUtil();
    }
}
