/*
 * Shows a customer-service image stored as 10001.png in the app's files dir and replaces it when a
 * remote list reports a change. onCreate shows the current file with Glide, then checkUpdate pairs
 * the local Image.json list with the list fetched from the current URL on an io thread. If the
 * online 10001 entry's updatetime differs from the local one, the picture is downloaded over the
 * old file and the online list is saved through writeData. The file then goes to the main thread
 * to be shown again, and a failed request moves on to the next URL.
 */
package com.garveren.mylauncher3.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garveren.mylauncher3.BaseApplication;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.model.ShowImageItem;
import com.garveren.mylauncher3.network.NetWork;
import com.garveren.mylauncher3.utils.FileUtil;
import com.garveren.mylauncher3.utils.GlideApp;
import com.garveren.mylauncher3.utils.ThreadPool.ThreadPoolManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class ShowImageActivity extends Activity {
  private static final String TAG = "ShowImageActivity";
  private ImageView imageView;
  File imageFile;
  private ExecutorService pool;
  String imageFileName;
  private Context mContext;
  /**
   * Index into customer_service_url of the server to try next; a failure advances it and a
   * finished round resets it to 0.
   */
  private int urlIndex = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_showimage);
    mContext = this;
    imageFileName = "10001.png";
    imageFile =  new File(mContext.getFilesDir()+"/"+imageFileName);
    initview();
    pool = ThreadPoolManager.getInstance().getBackgroundExecutorService();
    checkUpdate();
  }

  /**
   * Each call builds both sources afresh and subscribes; the error handler calls it again with the
   * next index. Example: with three URLs that all fail, indexes 0, 1 and 2 are tried, then index 3
   * ends the round.
   */
  @SuppressLint("CheckResult") private void checkUpdate() {
    String[] urls = getResources().getStringArray(R.array.customer_service_url);
    if (urlIndex >= urls.length) {
      urlIndex = 0;
      Log.i(TAG, "initBlockData(): already try one round , return !");
      return;
    }
    Observable<List<ShowImageItem>> localDataObservable = Observable.create(
        new ObservableOnSubscribe<List<ShowImageItem>>() {
          @Override public void subscribe(ObservableEmitter<List<ShowImageItem>> emitter)
              throws Exception {
            // Emits the list from Image.json, and never completes. Without the file, a single
            // tag 10001 entry with no updatetime is emitted, so apply downloads the image.
            String path = getApplicationContext().getFilesDir().getPath() + "/Image.json";
            File file = new File(path);
            if (file.exists()) {
              StringBuilder builder = new StringBuilder();
              InputStream instream = new FileInputStream(path);
              BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
              String s;
              while ((s = reader.readLine()) != null) {
                builder.append(s);
              }
              reader.close();

              String localFileData = builder.toString();
              List<ShowImageItem> list = JSON.parseArray(localFileData, ShowImageItem.class);
              emitter.onNext(list);
            } else {
              emitter.onNext(JSON.parseArray("[{\"tag\":\"10001\"}]", ShowImageItem.class));
            }
          }
        });
    Observable<List<ShowImageItem>> onlineDataObservable = NetWork.getCustomServiceApi().getData(urls[urlIndex]);
    // zip waits for one list from each side and combines them on the io thread chosen by
    // subscribeOn, so file reads and downloads stay off the UI thread.
    Observable.zip(localDataObservable, onlineDataObservable,
        new BiFunction<List<ShowImageItem>, List<ShowImageItem>, File>() {

          @Override public File apply(List<ShowImageItem> localShowImageItems,
              List<ShowImageItem> onlineShowImageItems) throws Exception {
            if (!localShowImageItems.isEmpty() && !onlineShowImageItems.isEmpty()) {
              for (ShowImageItem onlineItem : onlineShowImageItems) {
                for (ShowImageItem localItem : localShowImageItems) {
                  // Only an online entry tagged 10001 is checked, and only against a local entry
                  // with the same tag; equal updatetime values break to the next online entry
                  // without downloading.
                  if ("10001".equals(onlineItem.tag)) {
                    if (onlineItem.tag.equals(localItem.tag)) {
                      if (onlineItem.updatetime.equals(localItem.updatetime)) {
                        break;
                      }
                      // Example: a local updatetime A and an online B differ, so the picture is
                      // fetched; once Image.json holds B, the next run finds B on both sides and
                      // skips the download.
                      boolean downloaded = FileUtil.getInstance()
                          .downLoadFileToFileDir(mContext, onlineItem.picurl, imageFileName);
                      if (downloaded) {
                        Log.d(TAG, "apply: file download success");
                        imageFile = new File(mContext.getFilesDir()+"/"+imageFileName);
                        if (imageFile.exists()) {
                          // The online list is saved only after the new file exists, so a failed
                          // download keeps the old updatetime and the next run tries again.
                          String onlineData = JSON.toJSONString(onlineShowImageItems);
                          writeData(onlineData);
                          Log.d(TAG, "apply: file download success and file exist");
                          return imageFile;
                        }
                      }
                    }
                  }
                }
              }
              Log.d(TAG, "apply: currentThread()"+Thread.currentThread().getName());
              return null;
            } else {
              Log.e(TAG, "apply:local or online data error");
            }
            return null;
          }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<File>() {
          @Override public void accept(File file) throws Exception {
            if (file != null){
              Log.d(TAG, "accept: file != null");
              // Caching is off because the path stays the same while its contents change; a cached
              // copy would show the old picture.
              GlideApp.with(getApplicationContext())
                  .load(file)
                  .skipMemoryCache(true)
                  .diskCacheStrategy(DiskCacheStrategy.NONE)
                  .into(imageView);
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            urlIndex ++;
            checkUpdate();
          }
        });
  }

  /**
   * Replaces Image.json in the app files dir, the file the local source reads, by deleting it and
   * writing the JSON through openFileOutput. Write errors are only printed, so the caller still
   * returns the downloaded file.
   */
  private void writeData(String  jsondata) {
    String path = BaseApplication.getInstance().getFilesDir().getPath() + "/Image.json";
    File file = new File(path);
    if (file.exists()) {
      Log.d(TAG, "writeData:  image.json exist");
      boolean delete = file.delete();
      if (delete) {
        Log.d(TAG, "writeData: delete image.json ");
      }
    }
    try {
      FileOutputStream fos = BaseApplication.getInstance()
          .openFileOutput("Image.json", MODE_PRIVATE);
      fos.write(jsondata.getBytes());
      fos.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initview() {
    imageView = findViewById(R.id.show_image_View);
    // Shows whatever 10001.png holds now, or the customservice_new drawable when the load fails,
    // such as before the first download.
    GlideApp.with(this)
        .load(imageFile)
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .error(R.drawable.customservice_new)
        .into(imageView);
  }
}
