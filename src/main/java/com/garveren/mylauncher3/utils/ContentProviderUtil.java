/*
 * Singleton helper over the MediaStore images table, using the application's ContentResolver from
 * BaseApplication. insert registers a file as an image row and, on success, calls refreshGallery,
 * which asks the media scanner to scan an existing file or removes the rows whose data path
 * matches a missing one. delete removes rows by display name, and queryPictures queries JPEG and
 * PNG rows ordered by modification date and logs their count.
 */
package com.garveren.mylauncher3.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.garveren.mylauncher3.BaseApplication;

import java.io.File;
import java.util.Locale;

public class ContentProviderUtil {
    private static final String TAG = "ContentProviderUtil";

    private ContentProviderUtil() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when getInstance first touches this class, and class
     * initialization makes that happen once even across threads.
     */
    private static class ContentProviderUtilHolder {
        private static final ContentProviderUtil INSTANCE = new ContentProviderUtil();
    }

    public static ContentProviderUtil getInstance() {
        return ContentProviderUtilHolder.INSTANCE;
    }

    public void queryPictures() {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = BaseApplication.getInstance().getContentResolver();
        // A null projection returns all columns; the two bound values fill the placeholders of the
        // MIME type OR condition, and sorting by DATE_MODIFIED is ascending by default.
        Cursor mCursor = contentResolver.query(mImageUri, null,
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
        if (null == mCursor) {
            Log.e(TAG, "queryPicture: null == mCursor");
        } else if (mCursor.getCount() < 1) {
            Log.i(TAG, "queryPicture: mCursor.getCount() < 1");
            mCursor.close();
        } else {
            Log.d(TAG, "queryPicture: mCursor.getCount()=" + mCursor.getCount());
            //MediaStore.Images.Media数据库中的各字段
            String[] s = mCursor.getColumnNames();
            for (String ss : s) {
            }
            while (mCursor.moveToNext()) {
                // 获取图片的名称
                String name = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                // 图片的路径
                String data = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            mCursor.close();
        }

    }

    public void insert(File picFile) {
        Log.d(TAG, "insert: " + picFile.getPath());
        ContentValues values = new ContentValues(7);
        values.put(MediaStore.Images.Media.TITLE, picFile.getName());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, picFile.getName());
        values.put(MediaStore.Images.Media.DESCRIPTION, "");
        // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds: a clock of 1,700,000,000,000 ms
        // stores 1,700,000,000 and 1,700,000,000,000.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        // The suffix check ignores case and accepts both "jpg" and "jpeg".
        String lowerName = picFile.getName().toLowerCase(Locale.ROOT);
        // A name ending in neither suffix, such as photo.gif, gets no MIME_TYPE value at all; the
        // check has no dot, so a name like imagepng also counts as PNG.
        if (lowerName.endsWith("png"))
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        else if (lowerName.endsWith("jpg") || lowerName.endsWith("jpeg"))
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // ImageColumns.DATA and the literal _data name the same column, so the second put
        // overwrites the first with the same path.
        values.put(MediaStore.Images.ImageColumns.DATA, picFile.getPath());
        values.put("_data", picFile.getPath());

        ContentResolver resolver = BaseApplication.getInstance().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (null != uri) {
            Log.d(TAG, "insert success: " + uri.toString());
            refreshGallery(picFile.getAbsolutePath());
        } else {
            Log.e(TAG, "insert fail: uri==null");
        }
    }

    public void delete(String name) {
        Log.d(TAG, "delete: file name->" + name);
        ContentResolver resolver = BaseApplication.getInstance().getContentResolver();
        // LIKE without wildcards matches the whole display name, case-insensitively for ASCII in
        // SQLite, and any % or _ in name acts as a wildcard.
        int rowsDeleted = resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?", new String[]{name});
        Log.d(TAG, "delete: rowsDeleted->" + rowsDeleted);
    }

    public void refreshGallery(String fileUri) {
        //先更新图库
        File file = new File(fileUri);
        // An existing file is handed to the media scanner through a broadcast; a missing one has
        // its MediaStore rows deleted by exact path instead.
        if (file.exists()) {
                // 通知图库更新
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(new File(fileUri));
                mediaScanIntent.setData(contentUri);
                BaseApplication.getInstance().sendBroadcast(mediaScanIntent);
        }else{
            try {
                // Errors from the delete are printed and swallowed, so callers never see a failure
                // here.
                BaseApplication.getInstance().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{new File(fileUri).getPath()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
