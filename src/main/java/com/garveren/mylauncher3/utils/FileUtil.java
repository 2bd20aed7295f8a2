/*
 * Loads launcher configuration from bundled assets and from app-private files, writes and
 * downloads private files, and installs APK files. Asset readers go through readAssertsJsonFile
 * and then Gson, and some asset texts are decrypted with AESUtil before parsing. Every file read
 * through readInternalStorageFile is also decrypted. Block lookups chain from
 * getDownloadUrlFromLocalFile to getDownloadAppinfoFromLocalFile to readInternalStorageFile.
 * Installation either hands the APK to the installer activity or, for a system app, runs pm and
 * collects its output on a WatchThread.
 */
package com.garveren.mylauncher3.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garveren.mylauncher3.BaseApplication;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.model.adv.AdRootBean;
import com.garveren.mylauncher3.model.apps.AppsData;
import com.garveren.mylauncher3.model.apps2.BoxAppsData;
import com.garveren.mylauncher3.model.block.AppInfo;
import com.garveren.mylauncher3.model.block.BlockData;
import com.garveren.mylauncher3.model.block.Datas;
import com.garveren.mylauncher3.model.customservice.CustomServiceData;
import com.garveren.mylauncher3.model.screensaver.ScreenSaverRootBean;
import com.garveren.mylauncher3.network.NetWork;
import com.garveren.mylauncher3.view.toolsbar.ToolBarItem;
import com.garveren.mylauncher3.view.utils.ThreadPool.ThreadPoolManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 读写文件的工具类
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    private FileUtil() {
    }

    /**
     * The holder class is loaded only when getInstance first touches it, so the single instance is
     * created lazily, and JVM class initialization runs that creation once.
     */
    private static class FileUtilHolder {
        private final static FileUtil INSTANCE = new FileUtil();
    }

    public static FileUtil getInstance() {
        return FileUtilHolder.INSTANCE;
    }

    /**
     * Returns at once and deletion runs later on the background executor, so callers can't assume
     * the images are gone yet. Only files directly in the files directory with names ending in
     * lowercase ".png" or ".jpg" are removed.
     */
    public void deleteAllPicture() {
        ThreadPoolManager.getInstance().getBackgroundExecutorService().execute(() -> {
            File[] files = BaseApplication.getInstance().getFilesDir().listFiles();
            for (File file : files) {
                if (file.getName().endsWith(".png") || file.getName().endsWith(".jpg")) {
                    file.delete();
                }
            }
        });
    }

    public ScreenSaverRootBean getScreenSaverJsonData() {
        String screenSaverJsonFileName = "screen_saver.json";
        // The existence check lets a missing file return null without calling openFileInput, which
        // would throw FileNotFoundException.
        File file = new File(BaseApplication.getInstance().getFilesDir(), screenSaverJsonFileName);
        if (!file.exists()) {
            return null;
        }

        String data = null;
        try {
            data = readInternalStorageFile(screenSaverJsonFileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        Gson gson = new Gson();
        // data has already been decrypted by readInternalStorageFile, so it is parsed here as
        // plain JSON.
        ScreenSaverRootBean rootBeans = gson.fromJson(data, ScreenSaverRootBean.class);
        return rootBeans;
    }

    /**
     * 优先从本地文件中找
     *
     * @param tagNum
     * @return
     */
    public AppInfo getDownloadAppinfoFromLocalFile(int tagNum) {
        // Returns the AppInfo of the first block whose target tag equals tagNum. It returns null
        // when the file is missing, the list is null or empty, or nothing matches. For example,
        // with blocks tagged 3, 5, 5 and tagNum 5, the second entry wins and the third is never
        // checked.
        String fileName = "block_data.json";
        File file = new File(BaseApplication.getInstance().getFilesDir(), fileName);
        if (file.exists()) {
            String contents = null;
            try {
                contents = readInternalStorageFile(fileName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Gson gson = new Gson();
            BlockData data = gson.fromJson(contents, BlockData.class);
            if (data.getDatas() != null && !data.getDatas().isEmpty()) {
                // 只取第一个匹配的块
                for (Datas datas : data.getDatas()) {
                    if (datas.getTargetBlockTag() == tagNum) {
                        return datas.getAppInfo();
                    }
                }
            }
        } else {
            // A missing file is not an error here: a warning is logged from a resource format
            // string filled with 10 in the default locale, and null is returned.
            String arg = BaseApplication.getInstance().getString(R.string.missing_file_error_code);
            arg = String.format(Locale.getDefault(), arg, 10);
            Log.w(TAG, "getDownloadAppinfoFromLocalFile: " + arg);
        }
        return null;

    }

    /**
     * A missing AppInfo and a null or empty URL list both come back as null, so callers only need
     * a null check.
     */
    public List<String> getDownloadUrlFromLocalFile(int tagNum) {
        AppInfo info = getDownloadAppinfoFromLocalFile(tagNum);
        if (info != null) {
            List<String> downloadUrl = info.getDownloadUrl();
            if (downloadUrl != null && !downloadUrl.isEmpty()) {
                return downloadUrl;
            }
        }
        return null;
    }

    public List<ToolBarItem> getToolBarItems() {
        // readAssertsJsonFile returns an empty string on any read failure, and that empty string
        // becomes an IllegalArgumentException here. A missing asset therefore fails loudly instead
        // of giving an empty toolbar.
        String result = readAssertsJsonFile("default_toolbar_items.json");
        if (TextUtils.isEmpty(result)) {
            throw new IllegalArgumentException("Assert 文件读取失败，请确保文件存在！");
        }
        //将json字符串转换为对象
        Gson gson = new Gson();
        List<ToolBarItem> appitems = gson.fromJson(result, new TypeToken<List<ToolBarItem>>() {
        }.getType());
        // An empty JSON array is rejected as well, so a normal return always holds at least one
        // item; the anonymous TypeToken above keeps the element type so Gson builds ToolBarItem
        // objects.
        if (appitems == null || appitems.isEmpty()) {
            throw new IllegalArgumentException();
        }
        return appitems;
    }

    /**
     * Same steps as getToolBarItems on another asset: plain JSON, and a throw when the text is
     * empty or the list is null or empty.
     */
    public List<Appitem> getHomePageItems() {
        String result = readAssertsJsonFile("default_home_page_item.json");
        if (TextUtils.isEmpty(result)) {
            throw new IllegalArgumentException("Assert 文件读取失败，请确保文件存在！");
        }
        //将json字符串转换为对象
        Gson gson = new Gson();
        List<Appitem> appitems = gson.fromJson(result, new TypeToken<List<Appitem>>() {
        }.getType());
        if (appitems == null || appitems.isEmpty()) {
            throw new IllegalArgumentException();
        }
        return appitems;
    }

    /**
     * This asset is stored encrypted, so it is decrypted before parsing. Unlike the list readers,
     * a null parse result is returned as is.
     */
    public AppsData getAppsDataFromAsserts() {
        String result = readAssertsJsonFile("default_apps_items.json");
        if (TextUtils.isEmpty(result)) {
            throw new IllegalArgumentException("Assert 文件读取失败，请确保文件存在！");
        }

        result = AESUtil.getInstance().getDecryptData(result);
        //将json字符串转换为对象
        Gson gson = new Gson();
        AppsData data = gson.fromJson(result, AppsData.class);

        return data;
    }

    /**
     * Same decrypt-then-parse flow as getAppsDataFromAsserts, for a second apps asset mapped to
     * BoxAppsData.
     */
    public BoxAppsData getAppsData2FromAsserts() {
        String result = readAssertsJsonFile("default_apps_items2.json");
        if (TextUtils.isEmpty(result)) {
            throw new IllegalArgumentException("Assert 文件读取失败，请确保文件存在！");
        }
        result = AESUtil.getInstance().getDecryptData(result);
        //将json字符串转换为对象
        Gson gson = new Gson();
        BoxAppsData data = gson.fromJson(result, BoxAppsData.class);

        return data;
    }

    public CustomServiceData getCustomServiceDataFromAsserts() {
        String result = readAssertsJsonFile("default_custom_service_items.json");
        if (TextUtils.isEmpty(result)) {
            throw new IllegalArgumentException("Assert 文件读取失败，请确保文件存在！");
        }
        result = AESUtil.getInstance().getDecryptData(result);
        //将json字符串转换为对象
        Gson gson = new Gson();
        CustomServiceData data = gson.fromJson(result, CustomServiceData.class);

        return data;
    }

    /**
     * Parsed as plain JSON with no decryption step; only an empty read is rejected.
     */
    public AdRootBean getDefaultAdvertiseData() {
        String result = readAssertsJsonFile("adv.json");
        if (TextUtils.isEmpty(result)) {
            throw new IllegalArgumentException("Assert 文件读取失败，请确保文件存在！");
        }
        //将json字符串转换为对象
        Gson gson = new Gson();
        AdRootBean data = gson.fromJson(result, AdRootBean.class);

        return data;
    }


    /**
     * 需要申请读取文件权限
     *
     * @return 判断app是否安装成功
     */
    public boolean installApplication(File file) {
        Log.d(TAG, "installApplication: " + file.getName());
        boolean installSuccess = false;
        Context context = BaseApplication.getInstance().getApplicationContext();
        Log.d(TAG, "installApplication: " + context.getPackageName());
        Log.d(TAG, "installApplication: 123456 com.garveren.mylauncher3");

        // A non-system app passes the APK to the installer activity and returns true once
        // startActivity returns. In that case true means the installer was launched, not that the
        // package was installed.
        if (!SystemUtil.isSystemApp()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N on, file URIs can't be handed to other apps. The APK is exposed
                // through FileProvider instead, and this authority must match a provider declared
                // for the app.
                Uri apkUri = FileProvider.getUriForFile(context, "com.garveren.mylauncher3.fileprovider", file);
                Log.d(TAG, "installApplication:22334455 ");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                // Read and write access to the content URI is also granted explicitly to every
                // activity that resolves the install intent.
                List<ResolveInfo> resInfoList = context.getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            // setFlags replaces the flags added earlier, so the installer's access relies on the
            // grantUriPermission calls above. NEW_TASK is required because the start comes from
            // the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            return true;
        }

        Process process = null;
        try {
            Log.d(TAG, "installApkFromLocalPath: file.getPath()=" + file.getPath());
            Log.i(TAG, "installApplication: file.getAbsolutePath()=" + file.getAbsolutePath());
            if (Build.VERSION.SDK_INT >= 24) {
                Log.d(TAG, "installApkFromLocalPath: 111");
                // System-app path: runs pm install directly. On API 24+ it passes this package as
                // installer with -i, sets user 0, and uses -r to replace an existing install.
                process = Runtime.getRuntime().exec(new String[]{
                        "pm", "install", "-i", "com.garveren.mylauncher3", "--user", "0", "-r", file.getPath()});
            } else {
                Log.d(TAG, "installApkFromLocalPath: 222");
                // Below API 24 the APK is first made readable to all with chmod so that pm can
                // open it by path.
                String[] command = new String[]{"chmod", "777", file.getPath()};
                Runtime.getRuntime().exec(command);
                process = Runtime.getRuntime().exec(new String[]{"pm", "install", "-r", file.getPath()});
            }
            // The watcher starts before waitFor so the command's output is drained while it runs.
            // join then makes sure every line has been collected before the list is read.
            WatchThread wt = new WatchThread(process);
            wt.start();
            process.waitFor();
            wt.join();
            ArrayList<String> commandStream = wt.getStream();
            // Success means exactly "Success" as the first non-blank output line; any other
            // output, or none, leaves installSuccess false. On success the APK is removed with rm
            // and the method waits for that removal.
            if (commandStream.size() > 0 && commandStream.get(0).equals("Success")) {
                Process delprocess = Runtime.getRuntime().exec(new String[]{"rm", "-r", "--", file.getPath()});
                delprocess.waitFor();
                installSuccess = true;
                Log.e(TAG, "==========install app success==========");
            }
            wt.setOver(true);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return installSuccess;
    }

    /**
     * Gathers the non-blank standard output lines of one process on its own thread. The caller
     * must join it before calling getStream so that the list is complete.
     */
    private class WatchThread extends Thread {
        boolean over;
        Process p;
        ArrayList<String> stream;

        public WatchThread(Process p) {
            this.p = p;
            over = false;
            stream = new ArrayList<>();
        }

        public void run() {
            try {
                if (p == null) {
                    return;
                }
                Scanner br = new Scanner(p.getInputStream());
                // The inner loop reads until the process closes its output and then sets over, so
                // the outer loop runs once unless setOver(true) came first.
                while (p != null && !over) {
                    String tempStream;
                    while (br.hasNextLine()) {
                        tempStream = br.nextLine();
                        // Blank or whitespace-only lines are skipped, while kept lines are stored
                        // untrimmed.
                        if (tempStream.trim() != null && !tempStream.trim().equals("")) {
                            stream.add(tempStream);
                        }
                    }
                    over = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setOver(boolean over) {
            this.over = over;
        }

        public ArrayList<String> getStream() {
            return stream;
        }
    }

    /**
     * 读取外部存储器上的文件，如SD卡，优盘等，需要请求存储读写权限
     *
     * @param filePath 文件路径
     */
    public String readExternalStorageFile(String filePath) {
        Log.d(TAG, "readExternalStorageFile: " + filePath);
        // Returns an empty string both for a missing path and for a read error. Every line,
        // including the last, gets '\n' appended, so a file "a\nb" comes back as "a\nb\n".
        // FileReader uses the platform default charset.
        String contents = "";
        File file = new File(filePath);
        //读取文件内容
        if (file.exists()) {
            StringBuilder text = new StringBuilder();
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;

                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
            contents = text.toString();
        }
        return contents;
    }

    /**
     * 读取内部存储spp据
     *
     * @param filename
     * @return
     */
    public String readInternalStorageFile(String filename) throws FileNotFoundException {
        String contents = "";
        // openFileInput opens a file in this app's private files directory and throws
        // FileNotFoundException to the caller when it is absent, which is why callers in this
        // class check existence first.
        FileInputStream fis = BaseApplication.getInstance().openFileInput(filename);
        InputStreamReader inputStreamReader =
                new InputStreamReader(fis, StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(inputStreamReader)) {
            String line = reader.readLine();
            while (line != null) {
                stringBuilder.append(line).append('\n');
                line = reader.readLine();
            }
            contents = stringBuilder.toString();
        } catch (IOException e) {
            // Error occurred while reading the file.
        }
        // The text is always decrypted, so files read here must be stored in the form
        // getDecryptData expects. The save methods below write content unchanged.
        return AESUtil.getInstance().getDecryptData(contents);
    }

    /**
     * 存储数据到内部存储文件中
     *
     * @param filename
     * @param content
     */
    public void saveStringToInternalStorageFile(String filename, String content) {

        // MODE_PRIVATE replaces any existing file with that name, and UTF-8 matches the charset
        // used by readInternalStorageFile. Write errors are only logged, so the caller gets no
        // failure signal.
        try (FileOutputStream fos =
                     BaseApplication.getInstance().openFileOutput(filename, Context.MODE_PRIVATE)) {
            fos.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储数据到内部存储文件中
     *
     * @param filename
     * @param content
     */
    public void saveStringToInternalStorageFile(String filename, byte[] content) {

        try (FileOutputStream fos =
                     BaseApplication.getInstance().openFileOutput(filename, Context.MODE_PRIVATE)) {
            fos.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载文件到内部存储目录，阻塞调用，须在后台线程执行
     *
     * @return 下载成功时为 true
     */
    public boolean downLoadFileToFileDir(Context context, String url, String fileName) {
        // execute() blocks the calling thread, and try-with-resources closes the response on every
        // path.
        Request request = new Request.Builder().url(url).build();
        try (Response response = NetWork.getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                Log.e(TAG, "downLoadFileToFileDir: fail code=" + response.code());
                return false;
            }
            // The whole body is held in memory before writing, so the file must fit in memory; any
            // IOException in reading or writing returns false.
            byte[] bytes = response.body().bytes();
            // 下载完整后才覆盖旧文件
            try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
                fos.write(bytes);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 读取本地assets下面的json文件
     *
     * @param fileName 文件名字
     * @return json格式字符串
     */
    private String readAssertsJsonFile(String fileName) {
        // Lines are joined with no separator, so line breaks are dropped: lines "{" and "\"a\":1}"
        // give {"a":1}. The text is read in the platform default charset.
        StringBuilder newstringBuilder = new StringBuilder();
        try {
            InputStream inputStream = BaseApplication.getInstance().getResources().getAssets().open(fileName);
            InputStreamReader isr = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(isr);
            String jsonLine;
            while ((jsonLine = reader.readLine()) != null) {
                newstringBuilder.append(jsonLine);
            }
            reader.close();
            isr.close();
            inputStream.close();
            return newstringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /*
     *
     * 复制单个文件
     *
     * @param assertsFileName String 拷贝文件路径 文件名 文件名+拓展名
     * @param newFileName    String 新文件
     * @return 复制后的文件，失败时为 null
     */
    public static File copyAssetsFile(Context context, String assertsFileName, String newFileName) {
        InputStream mInputStream;

        try {
            // Static, so it works with any Context and without the singleton. The asset's bytes
            // replace any existing file of that name in the files directory, and any failure
            // returns null instead of throwing.
            mInputStream = context.getAssets().open(assertsFileName);
            File mFile = new File(context.getFilesDir() + File.separator + newFileName);
            Log.d(TAG, "copyAssetsFile: " + mFile.getPath());
            if (!mFile.exists()) {
                mFile.createNewFile();
            }
            FileOutputStream mFileOutputStream = new FileOutputStream(mFile);
            byte[] mbyte = new byte[1024];
            int i = 0;
            // read returns -1 at end of stream, and each pass writes only the i bytes actually
            // read.
            while ((i = mInputStream.read(mbyte)) > 0) {
                mFileOutputStream.write(mbyte, 0, i);
            }
            mInputStream.close();

            mFileOutputStream.close();

            Log.i(TAG, "path：" + mFile.getPath());
            return mFile;

        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, assertsFileName + "not existsor write err");
            return null;
        } catch (Exception e2) {

            return null;
        }

    }

}
