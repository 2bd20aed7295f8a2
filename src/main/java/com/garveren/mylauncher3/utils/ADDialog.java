/*
 * Full-screen dialog that loads one image URL with GlideApp and can close itself after a delay.
 * The constructor only stores values; onCreate sets the layout, arms the optional timer and then
 * loads the image into show_image_View.
 */
package com.garveren.mylauncher3.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.garveren.mylauncher3.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ADDialog extends Dialog {

    private static final String TAG = "ADDialog";
    private Context mContext;
    private String mUrls;
    /**
     * Shared by all instances; only an autoCloseTime strictly greater than this, in seconds, arms
     * the timer, so 0 or 1 leaves the dialog open until it is cancelled.
     */
    private static int minimumAutoCloseTime = 1;//自动关闭的最短时间

    private int mautoCloseTime;


    public ADDialog(Context context, String urls, int autoCloseTime) {
        super(context, R.style.dialogNoBg);
        this.mContext = context;
        this.mUrls = urls;
        this.mautoCloseTime = autoCloseTime;

        Log.d(TAG, "ADDialog: mUrls=" + mUrls);
        Log.d(TAG, "ADDialog: mautoCloseTime=" + mautoCloseTime);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        setContentView(R.layout.activity_showimage);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        if (mautoCloseTime > minimumAutoCloseTime) {
            ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
            executor.schedule(new Runnable() {
                @Override
                public void run() {
                    // The check skips dismiss when the user already closed the dialog before the
                    // timer fired.
                    if (isShowing()) {
                        dismiss();

                    }

                }
            }, mautoCloseTime, TimeUnit.SECONDS);
            // shutdown refuses new tasks but still runs the delayed task already scheduled, then
            // lets the thread end.
            executor.shutdown();
        }
        initView();

    }

    void initView() {
        ImageView mImageView = findViewById(R.id.show_image_View);
        GlideApp.with(mContext).load(mUrls).into(mImageView);
    }

}
