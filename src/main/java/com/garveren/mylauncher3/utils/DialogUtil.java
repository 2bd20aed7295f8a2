/*
 * Singleton holding the launcher's MaterialDialog helpers: a confirmation that sends the user to
 * AddActivity to replace a home block's app, a non-cancelable alert shown and dismissed from
 * outside, a disclaimer, a Bluetooth auto-pair switch tied to a system property, and static
 * factories for progress and custom dialogs. The alert is created once and reused, and the
 * Bluetooth dialog is not rebuilt while one is showing; the rest are built fresh on each call.
 */
package com.garveren.mylauncher3.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.kyleduo.switchbutton.SwitchButton;
import com.garveren.mylauncher3.BaseApplication;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.activitys.AddActivity;
import com.garveren.mylauncher3.constants.Constant;
import com.garveren.mylauncher3.data.Appitem;

public class DialogUtil {
    private static final String TAG = "DialogUtil";
    private MaterialDialog mChangeBlockAppDialog;
    private MaterialDialog mMacAlertDialog;
    private MaterialDialog mBlueToothAutoPairDialog;

    private DialogUtil() {
    }

    public static DialogUtil getInstance() {
        return DialogUtilHolder.INSTANCE;
    }

    /**
     * The holder class defers creating the instance until getInstance first runs, and JVM class
     * initialisation makes that creation happen only once even across threads.
     */
    private static class DialogUtilHolder {
        private static final DialogUtil INSTANCE = new DialogUtil();
    }

    /**
     * The positive button launches AddActivity for a result, passing the block's sortIndex as
     * targetBlock and a fixed targetFrom tag, so the activity's onActivityResult must handle
     * FROM_HOMEPAGE_MOVEABLE_EDITABLE. The negative button has no callback.
     */
    public void showChangeAppDialog(final Activity activity, final Appitem appitem) {
        mChangeBlockAppDialog = new MaterialDialog.Builder(activity)
                .content(String.format(activity.getResources().getString(R.string.dialog_change_app_content),appitem.getTitle()))
                .title(android.R.string.dialog_alert_title)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        final Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("targetBlock", appitem.getSortIndex());
                        bundle.putString("targetFrom", "from_homepage_moveable_editable");
                        intent.putExtras(bundle);
                        ComponentName c = new ComponentName(BaseApplication.getInstance(), AddActivity.class);
                        intent.setComponent(c);
                        activity.startActivityForResult(intent, Constant.RequestCode.FROM_HOMEPAGE_MOVEABLE_EDITABLE);
                    }
                }).build();
        if (mChangeBlockAppDialog != null && !mChangeBlockAppDialog.isShowing()) {
            mChangeBlockAppDialog.show();
        }
    }

    /**
     * show() both builds and displays an indeterminate spinner, which is returned so the caller
     * can dismiss it; the user may also cancel it.
     */
    public static MaterialDialog createMaterialDialog(Activity activity, String msg) {
        return new MaterialDialog.Builder(activity)
                .content(msg).progress(true, 0)
                .cancelable(true)
                .show();
    }

    /**
     * Built but not shown; the caller fills the custom layout and calls show itself.
     */
    public static MaterialDialog getDefaultCustomDialog(Activity activity) {
        return new MaterialDialog.Builder(activity)
                .customView(R.layout.material_dialog_default_layout, false).build();
    }

    /**
     * Created once, with the first Activity passed in, and reused on later calls; since it is not
     * cancelable, only dismissMacAlertDialog closes it.
     */
    public void showMacAlertDialog(Activity mActivity) {
        if (mMacAlertDialog == null) {
            mMacAlertDialog = new MaterialDialog.Builder(mActivity)
                    .title(R.string.dialog_alert_limit_mac_title).theme(Theme.LIGHT)
                    .content(R.string.dialog_alert_limit_mac_msg).cancelable(false)
                    .build();
        }
        if (!mMacAlertDialog.isShowing()) {
            mMacAlertDialog.show();
        }
    }

    public void dismissMacAlertDialog() {
        if (mMacAlertDialog != null && mMacAlertDialog.isShowing()) {
            mMacAlertDialog.dismiss();
        }
    }

    /**
     * Shown at once with a determinate bar running from 0 to maxpregress; the last false turns off
     * the min/max label.
     */
    public static MaterialDialog createProgressMateriaDialog(Activity activity,String title,String content,int maxpregress){
      return new MaterialDialog.Builder(activity).title(title).progress(false,maxpregress,false).show();
    }


    /**
     * The caller supplies what happens on agreement; declining only closes the dialog. The content
     * text is set to 15sp when the content view exists.
     */
    public void getDisclaimerDialog(Activity activity,MaterialDialog.SingleButtonCallback singleButtonCallback){
        MaterialDialog mDialog = new MaterialDialog.Builder(activity)
                .title(R.string.disclaimer_title)
                .content(R.string.disclaimer_content)
                .positiveText(R.string.disclaimer_yes)
                .negativeText(R.string.disclaimer_no).onPositive(singleButtonCallback).build();
        if(mDialog.getContentView()!=null)
            mDialog.getContentView().setTextSize(15);

        mDialog.show();
    }

    /**
     * Returns early while an earlier copy is visible; otherwise builds a new dialog so the switch
     * reads the property again.
     */
    public void showBlueToothAutoPairDialog(Activity activity){
        if (mBlueToothAutoPairDialog != null && mBlueToothAutoPairDialog.isShowing()) {
            return;
        }
        mBlueToothAutoPairDialog = new MaterialDialog.Builder(activity)
                .customView(R.layout.dialog_bleautopair_layout, false)
                .build();
        View customView = mBlueToothAutoPairDialog.getCustomView();
        if (customView != null) {
            final SwitchButton sw_ble_auto_pair = (SwitchButton) customView.findViewById(R.id.sw_ble_auto_pair);
            // If the property is unset, it reads as "none" and is initialised to "true". The
            // switch state then follows that stored value.
            String result = SysProp.get("persist.sys.bt_remoter_enable","none");
            Log.d(TAG, "showBlueToothAutoPairDialog: result="+result);
            if(result.equals("none")){
                SysProp.set("persist.sys.bt_remoter_enable", "true");
                result = "true";
            }
            sw_ble_auto_pair.requestFocus();
            // The listener is attached only after the initial state is set, so loading the stored
            // value does not write it back.
            sw_ble_auto_pair.setCheckedNoEvent("true".equals(result));
            if(sw_ble_auto_pair.isChecked()){
                sw_ble_auto_pair.setThumbColorRes(R.color.white);
            }else{
                sw_ble_auto_pair.setThumbColorRes(R.color.switch_off_thumb_color);
            }
            sw_ble_auto_pair.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener(){

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each toggle is stored at once as the string "true" or "false", and the thumb
                    // colour follows the new state.
                    SysProp.set("persist.sys.bt_remoter_enable",isChecked?"true":"false");
                    if(isChecked){
                        sw_ble_auto_pair.setThumbColorRes(R.color.white);
                    }else{
                        sw_ble_auto_pair.setThumbColorRes(R.color.switch_off_thumb_color);
                    }
                }
            });
        }
        if(!mBlueToothAutoPairDialog.isShowing())
            mBlueToothAutoPairDialog.show();
    }
}
