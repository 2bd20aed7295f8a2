/*
 * Handles clicks on toolbar buttons. Each clicked view carries a ToolBarItem tag, and the item's
 * index picks an action: memory cleaning, system or Wi-Fi settings, a shutdown or reboot
 * confirmation dialog, the uninstall screen, a file manager, or a service page. mContext,
 * mToolBars and mIPageView come from ToolBarView. After the action, the handler returns the page
 * view to home and resets all toolbar views, except when the click was the memory-clean button in
 * the "down" position.
 */
package com.garveren.mylauncher3.view.toolsbar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hjq.toast.ToastUtils;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.activitys.CustomServiceActivity;
import com.garveren.mylauncher3.activitys.UninstallAppActivity;
import com.garveren.mylauncher3.constants.ToolBarConstnts;
import com.garveren.mylauncher3.utils.ClearMemoryUtil;
import com.garveren.mylauncher3.utils.SystemUtil;
import com.garveren.mylauncher3.view.utils.ThreadPool.ThreadPoolManager;

public class CustomToolBarView extends ToolBarView {

    private final static String TAG = "CustomToolBarView";

    public CustomToolBarView(Context context) {
        super(context);
    }

    public CustomToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomToolBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onClick(View v) {
        // Views whose tag is not a ToolBarItem are ignored entirely, including the return-home
        // step at the end.
        if (v.getTag() instanceof ToolBarItem) {
            ToolBarItem item = (ToolBarItem) v.getTag();
            Log.d(TAG, "onClick: " + item.getTitle());
            switch (item.getIndex()) {
                case ToolBarConstnts.TOOLBAR_POSITION_0:
                    // The clearing flag stops a second ClearMemoryUtil from starting while one is
                    // still running, and the user gets a toast instead.
                    if (!item.isMemoryClearing()) {
                        // The title view and item are read from mToolBars at the clicked index, so
                        // mToolBars must hold an entry for index zero. The ClearMemoryUtil
                        // instance is created only for what its constructor does, and no reference
                        // to it is kept.
                        TextView title = mToolBars.get(item.getIndex()).getTitle();
                        new ClearMemoryUtil(v, title, mToolBars.get(item.getIndex()).getToolBarItem());
                    } else {
                        ToastUtils.show(R.string.clean_memory_in_process);
                    }
                    break;
                case ToolBarConstnts.TOOLBAR_POSITION_1:
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    mContext.startActivity(intent);
                    break;
                case ToolBarConstnts.TOOLBAR_POSITION_2:
                    {
                        // A new dialog is built on every click. Its positive-button callback and
                        // the custom yes view both send the same shutdown request.
                        final MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                                .customView(R.layout.dialog_shutdown_device, false)
                                .backgroundColorRes(R.color.transparent)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        Intent i = new Intent("com.android.internal.intent.action.REQUEST_SHUTDOWN");
                                        // The confirm extra is false because the user has already
                                        // confirmed through this dialog.
                                        i.putExtra("android.intent.extra.KEY_CONFIRM", false);
                                        mContext.startActivity(i);
                                    }
                                })
                                .build();
                        // The buttons are wired only when the custom view exists. Without it, the
                        // dialog still shows but has no yes or no handlers.
                        if (dialog.getCustomView() != null) {
                            TextView yes = dialog.getCustomView().findViewById(R.id.tv_yes);
                            TextView no = dialog.getCustomView().findViewById(R.id.tv_no);

                            // Focus starts on the no button, so pressing the confirm key straight
                            // away cancels instead of shutting down.
                            no.requestFocus();
                            yes.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent("com.android.internal.intent.action.REQUEST_SHUTDOWN");
                                    i.putExtra("android.intent.extra.KEY_CONFIRM", false);
                                    mContext.startActivity(i);
                                    // The dialog is dismissed after the shutdown activity has been
                                    // started, and only if it is still showing.
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            no.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                        }

                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                        break;
                    }
                case ToolBarConstnts.TOOLBAR_POSITION_3:
                    {
                        // This dialog mirrors the shutdown one, except that its positive callback
                        // only logs. The real reboot is started from the custom yes view.
                        final MaterialDialog dialogRebootDevice = new MaterialDialog.Builder(mContext)
                                .customView(R.layout.dialog_reboot_device, false)
                                .backgroundColorRes(R.color.transparent)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        Log.d(TAG, "onClick: onPositive");
                                    }
                                })
                                .build();

                        if (dialogRebootDevice.getCustomView() != null) {
                            TextView yes = dialogRebootDevice.getCustomView().findViewById(R.id.tv_yes);
                            TextView no = dialogRebootDevice.getCustomView().findViewById(R.id.tv_no);
                            no.requestFocus();

                            yes.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.d(TAG, "onClick: yes");
                                    // The reboot call runs on a pool thread, so any exception it
                                    // throws stays on that thread and never reaches this click
                                    // handler.
                                    ThreadPoolManager.getInstance().getBackgroundExecutorService().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 普通权限的app想要重启需要system权限
                                            PowerManager pManager = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
                                            /* 非系统签名无法调用 android.permission.REBOOT
                                            将抛出一个java.lang.SecurityException
                                            */
                                            pManager.reboot("userrequested");
                                        }
                                    });
                                    // The dialog closes right away, without waiting for the
                                    // background reboot task.
                                    if (dialogRebootDevice.isShowing()) {
                                        dialogRebootDevice.dismiss();
                                    }
                                }
                            });
                            no.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialogRebootDevice.isShowing()) {
                                        dialogRebootDevice.dismiss();
                                    }
                                }
                            });
                        }

                        if (!dialogRebootDevice.isShowing()) {
                            dialogRebootDevice.show();
                        }
                        break;
                    }
                case ToolBarConstnts.TOOLBAR_POSITION_4:
                    // Unlike the other branches, this one launches through SystemUtil instead of
                    // calling mContext directly.
                    SystemUtil.safeStart(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    break;
                // Index five opens this app's own uninstall screen.
                case 5:
                    Intent uninstallIntent = new Intent(mContext, UninstallAppActivity.class);
                    mContext.startActivity(uninstallIntent);
                    break;
                case 6:
                    // 打开文件管理
                    Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage("com.softwinner.TvdFileManager");
                    // The launch intent is null when that package is missing or has no launcher
                    // entry. In that case nothing opens, but the return-home step below still
                    // runs.
                    if (launchIntent != null) {
                        mContext.startActivity(launchIntent);
                    }
                    break;
                case 7:
                    // Inside this case targetBlock is always seven, and blockType tells
                    // CustomServiceActivity that the request came from the toolbar.
                    Bundle bundle = new Bundle();
                    bundle.putInt("targetBlock", item.getIndex());
                    bundle.putString("blockType", "tool_bar");
                    Intent serviceIntent = new Intent(mContext, CustomServiceActivity.class);
                    serviceIntent.putExtras(bundle);
                    mContext.startActivity(serviceIntent);
                    break;
                default:
                    // Unknown indices are only logged, yet they still reach the return-home step
                    // below.
                    Log.e(TAG, "onClick: 请响应此index ->" + item.getIndex());
                    break;
            }
            // Example: the clean button (index 0) in the "down" position leaves the page as it is,
            // so its progress title stays visible. The same index in any other position, or any
            // other index, returns home and resets. getPosition() must not be null here.
            if (!(item.getPosition().equals("down") && item.getIndex() == ToolBarConstnts.TOOLBAR_POSITION_0)) {
                // mIPageView may be unset, so returning home is skipped in that case, but the
                // reset below still happens.
                if (mIPageView != null) {
                    mIPageView.comebackHomePage();
                }
                resetAllView();
            }
        }
    }
}
