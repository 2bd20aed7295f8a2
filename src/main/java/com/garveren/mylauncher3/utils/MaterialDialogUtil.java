/*
 * Builds MaterialDialog instances. Static helpers show progress dialogs for an activity passed on
 * each call. A lazily created singleton keeps one activity, set by init, for the general and
 * disclaimer dialogs. init must run before getGeneralDialog or getDisclaimerDialog, since both
 * build with the stored activity.
 */
package com.garveren.mylauncher3.utils;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garveren.mylauncher3.R;

/**
 * 封装的MaterialDialog
 */
public class MaterialDialogUtil {
    private Activity mActivity;
    private MaterialDialog mDisclaimerDialog;
    private MaterialDialogUtil() {
    }

    /**
     * Holder idiom: the JVM creates the instance once, when getInstance first touches this class.
     */
    private static class DialogUtilHolder {
        private static final MaterialDialogUtil sInstance = new MaterialDialogUtil();
    }

    public static MaterialDialogUtil getInstance() {
        return DialogUtilHolder.sInstance;
    }

    /**
     * Replaces the activity used by later dialog calls; the last call wins.
     */
    public void init(Activity activity) {
        mActivity = activity;
    }

    /**
     * Shows an indeterminate progress dialog with the message at once and returns it; the caller
     * must dismiss it.
     */
    public static  MaterialDialog createMaterialDialog(Activity activity, String msg) {
        return new MaterialDialog.Builder(activity)
                .content(msg)
                .progress(true, 0)
                .show();
    }
    /**
     * Shows the dialog at once; the four int arguments are string resource ids.
     */
    public MaterialDialog getGeneralDialog(int titleId, int contentId, int positiveText, int negativeText,
                                           MaterialDialog.SingleButtonCallback onPositivecallback, MaterialDialog.SingleButtonCallback onNegativecallback) {
        return new MaterialDialog.Builder(mActivity)
                .title(titleId)
                .content(contentId)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .onPositive(onPositivecallback)
                .onNegative(onNegativecallback)
                .show();
    }

    /**
     * Built but not shown, so the caller decides when to call show. Only the positive button has a
     * callback.
     */
    public MaterialDialog getDisclaimerDialog(MaterialDialog.SingleButtonCallback callback) {
        return new MaterialDialog.Builder(mActivity)
                .title(R.string.disclaimer_title)
                .content(R.string.disclaimer_content)
                .icon(mActivity.getResources().getDrawable(R.drawable.icon_dialog_notifyfocus))
                .positiveText(R.string.disclaimer_yes)
                .negativeText(R.string.disclaimer_no)
                .onPositive(callback)
                .build();

    }

    /**
     * 创建一个带进度条的对话框，进度最大值为max。
     *
     * @param activity  The parent activity
     * @param title    The string value of the dialog title
     * @param max      The max value of the progress
     * @return the Materialdialog
     */
    public static MaterialDialog createProgressMateriaDialog(Activity activity, String title,String content,
                                                             int max){

        // Shows a determinate progress bar whose maximum is max.
        return new MaterialDialog.Builder(activity)
                .title(title)
                .progress(false, max, false)
                .show();
    }

}
