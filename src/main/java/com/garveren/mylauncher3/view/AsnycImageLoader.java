/*
 * Loads a PNG from a local directory on a new thread and returns the decoded Bitmap through a
 * Handler, so the callback runs on the thread that called loadDrawable. The no-argument Handler
 * binds to the calling thread's Looper, so loadDrawable needs a thread that has one.
 */
package com.garveren.mylauncher3.view;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AsnycImageLoader
{
	private static final String TAG = "AsnycImageLoader";
	private PackageManager manager = null;
	public AsnycImageLoader(PackageManager pm) {
		super();
		manager = pm;
	}
	/**
	 * 回调接口
	 *
	 */
	public interface ImageCallback {
		public void imageLoaded(Bitmap imageDrawable, View imageView,
				String imageUrl);
	}
	/**
	 * 
	 * @param path
	 *            图片所在目录
	 * @param pack
	 *            bitmap 图片名字
	 * @param view
	 *            提供回调组件
	 * @param callback
	 *            回调接口
	 */
	public void loadDrawable(final String path, final String pack,
			final View view, final ImageCallback callback) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				// The bitmap can be null; the third argument is the name without its .png suffix.
				callback.imageLoaded((Bitmap) message.obj, view, pack);
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = loadImageFromLocat(path, pack + ".png");
				Message message = handler.obtainMessage(0, bitmap);
				handler.sendMessage(message);
			}
		}).start();
	}
	// 读取本地资源的图片
	public Bitmap loadImageFromLocat(String path, String pack) {
		Bitmap bt = null;
		FileInputStream stream = null;
		try {
			// The checks see the name with .png already added; "3" is tested first, so "34.png"
			// becomes entertainment_imgurl.png.
			if (pack.contains("3")) {
				pack = "entertainment_imgurl.png";
			} else if (pack.contains("4")) {
				pack = "imgurl.png";
			}
			File f = new File(path, pack);
			if (f.exists()) {
				stream = new FileInputStream(f);
				bt = BitmapFactory.decodeStream(stream);
				stream.close();
			} else {
				f.delete();
				Log.e(TAG, "###file not exitsts");
			}
		} catch (FileNotFoundException e) {
			Log.e(TAG, "###FileNotFoundException....e=" + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, "###IOException....e=" + e.toString());
			e.printStackTrace();
		}
		// Null when the file is missing, an IOException occurs or decoding fails.
		return bt;
	}
}
