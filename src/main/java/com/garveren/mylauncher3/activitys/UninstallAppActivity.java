/*
 * Lists app items and uninstalls the one the user confirms, then drops it from the list once the
 * system reports the package gone. onCreate reads the items synchronously from DbController,
 * keeping those with app type 11 and a sort index of at least 100. It then registers a package
 * broadcast receiver that lives until onDestroy. onRemove opens a confirmation dialog. OK either
 * starts an uninstall through an intent or PackageInstaller, or runs an uninstall shell command on
 * a background thread. The list shown on screen is the same object the receiver edits, which keeps
 * the adapter and the data in step.
 */
package com.garveren.mylauncher3.activitys;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garveren.mylauncher3.BaseApplication;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.data.DbController;
import com.garveren.mylauncher3.utils.SystemUtil;
import com.garveren.mylauncher3.view.adapters.UninstallAppAdapter;
import com.garveren.mylauncher3.view.utils.ThreadPool.ThreadPoolManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UninstallAppActivity extends BaseAppCompatActivity implements UninstallAppAdapter.IApplistAdapter {
    private static final String TAG = "UninstallAppActivity";
    @BindView(R.id.rc_app_list)
    RecyclerView rc_app_list;
    private UninstallAppAdapter mUninstallAppAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Shared by the adapter and the receiver; the receiver removes entries while holding this
     * list's monitor.
     */
    private final List<Appitem> appitemList = new ArrayList<Appitem>();
    private WeakReference<Activity> mActivityWeakReference;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private PackageInfoReceiver mPackageInfoReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstallapp);
        mActivityWeakReference = new WeakReference<>(this);
        ButterKnife.bind(this);
        mPackageInfoReceiver = new PackageInfoReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Registered without a handler, so broadcasts arrive on the main thread, the same thread
        // that fills and displays the list.
        registerReceiver(mPackageInfoReceiver, intentFilter);
        // Synchronous database read on the main thread; the icon for each kept item is set before
        // the adapter sees it.
        for (Appitem item : DbController.getInstance().getUncacheList()) {
            if (item.getAppType() == 11 && item.getSortIndex() >= 100) {
                Log.d(TAG, "ApplistAdapter: " + item.getSortIndex());
                Log.d(TAG, "ApplistAdapter: " + item.getTitle());
                DbController.getInstance().setAppIcon(item);
                appitemList.add(item);
            }
        }
        mUninstallAppAdapter = new UninstallAppAdapter(this, appitemList);
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        // Rows overlap by 30 px through negative offsets; only the first row keeps a zero top
        // offset.
        rc_app_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildPosition(view) == 0) {
                    outRect.top = 0;
                } else {
                    outRect.top = -30;
                }
                outRect.bottom = -30;
            }
        });
        rc_app_list.setLayoutManager(layoutManager);
        rc_app_list.setAdapter(mUninstallAppAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPackageInfoReceiver != null) {
            unregisterReceiver(mPackageInfoReceiver);
        }
    }

    @Override
    public void onFocus(int position) {
        rc_app_list.smoothScrollToPosition(position);
    }

    @Override
    public void onRemove(final Appitem appitem, int position) {
        // Items without an icon get no dialog, so clicking them does nothing.
        if (appitem.getIcon() != null) {
            MaterialDialog dialog = new MaterialDialog.Builder(mActivityWeakReference.get())
                    .title(appitem.getTitle())
                    .content(getResources().getString(R.string.dialog_uninstall_app_content))
                    .icon(new BitmapDrawable(mActivityWeakReference.get().getResources(), appitem.getIcon()))
                    .limitIconToDefaultSize()
                    .positiveText(getResources().getString(android.R.string.ok))
                    .negativeText(getResources().getString(android.R.string.no))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // System app on API 28 or higher goes through uninstallWithIntent,
                            // which uses PackageInstaller; system app below 28 runs the shell
                            // command; any other app opens the ACTION_DELETE screen.
                            if (SystemUtil.isSystemApp()) {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                                    uninstallWithIntent(appitem.getPackageName());
                                } else {
                                    // Runs off the main thread because the command's output is
                                    // read until the process closes its streams.
                                    ThreadPoolManager.getInstance().getBackgroundExecutorService().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            uninstallSilently(appitem.getPackageName());
                                        }
                                    });
                                }
                            } else {
                                uninstallWithIntent(appitem.getPackageName());
                            }
                        }
                    })
                    .build();
            // Focus starts on the No button, so key navigation defaults to cancelling.
            dialog.getActionButton(DialogAction.NEGATIVE).requestFocus();
            dialog.show();
        }
    }

    /**
     * Runs an uninstall command from string resources with the package name appended. It reads
     * stdout and then stderr to the end and logs both. Exceptions are only logged.
     */
    private void uninstallSilently(String packageName) {
        String commandUninstall;
        // Chooses between two command resources at API 24 (N).
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            commandUninstall = BaseApplication.getInstance().getString(R.string.cmd_uninstall_app_greater_api_24);
        } else {
            commandUninstall = BaseApplication.getInstance().getString(R.string.cmd_uninstall_app_before_api_24);
        }
        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = new StringBuilder();
        StringBuilder errorMsg = new StringBuilder();
        try {
            // Runtime.exec(String) splits the command on whitespace, so the package name becomes
            // the last argument.
            process = Runtime.getRuntime().exec(commandUninstall + " " + packageName + "\n");
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String s;
            while ((s = successResult.readLine()) != null) {
                successMsg.append(s);
            }
            while ((s = errorResult.readLine()) != null) {
                errorMsg.append(s);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception " + e.toString());
        } finally {
            // Errors from closing the readers are ignored; the process is destroyed in every case.
            try {
                if (successResult != null) {
                    successResult.close();
                    successResult = null;
                }
                if (errorResult != null) {
                    errorResult.close();
                    errorResult = null;
                }
            } catch (Exception e) {
            }
            if (process != null) {
                process.destroy();
            }
        }
        Log.e(TAG, "errorMsg " + errorMsg.toString());
        Log.d(TAG, "successMsg " + successMsg.toString());
    }

    private void uninstallWithIntent(String packageName) {
        // Repeats onRemove's system-app and API 28 test, so the non-system path always reaches the
        // ACTION_DELETE branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && SystemUtil.isSystemApp()) {
            Intent destroyIntent = new Intent(getApplicationContext(), getApplicationContext().getClass());
            // The uninstall status is sent through this PendingIntent's IntentSender.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, destroyIntent, 0);
            PackageInstaller mPackageInstaller = getPackageManager().getPackageInstaller();
            mPackageInstaller.uninstall(packageName, pendingIntent.getIntentSender());
        } else {
            // Builds a package: URI, e.g. package:com.example.app, for the system's delete
            // confirmation screen.
            String str = "package:" + packageName;
            Uri packageUri = Uri.parse(str);
            Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
            startActivity(intent);
        }
    }

    /**
     * Inner class so it can reach appitemList and the adapter of the enclosing activity.
     */
    public class PackageInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: PackageReceiver");
            String str = "";
            str += ("Action: " + intent.getAction() + "\n");
            str += ("URI: " + intent.toUri(Intent.URI_INTENT_SCHEME) + "\n");
            String log = str;
            Log.d(TAG, log);
            // start to remove the item that the package is uninstalled
            if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
                    && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                // The data string has the form package:name; the text after the first colon is the
                // package name, e.g. package:com.example.app gives com.example.app.
                String packageNameStr = intent.getDataString();
                String packageName = "";
                if (packageNameStr != null && packageNameStr.contains(":")) {
                    packageName = packageNameStr.substring(packageNameStr.indexOf(":") + 1);
                    Log.d(TAG, "onReceive:remove  packageName=" + packageName);
                    synchronized (appitemList) {
                        Iterator<Appitem> needToRemoveList = appitemList.iterator();
                        // The loop keeps going after a match, so every item with that package name
                        // is removed.
                        while (needToRemoveList.hasNext()) {
                            Appitem needToRemove = needToRemoveList.next();
                            if (needToRemove.getPackageName().equals(packageName)) {
                                // The index is read before iterator removal so the adapter is told
                                // the position the row had; read afterwards it would be -1 or
                                // point to the next row.
                                int index = appitemList.indexOf(needToRemove);
                                Log.d(TAG, "onReceive: index=" + index);
                                needToRemoveList.remove();
                                if (index != -1) {
                                    mUninstallAppAdapter.notifyItemRemoved(index);
                                } else {
                                    mUninstallAppAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                    }

                }
            }
        }
    }

}
