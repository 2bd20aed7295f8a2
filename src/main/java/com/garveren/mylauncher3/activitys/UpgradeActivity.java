/*
 * Shows the pending app upgrade from Bugly's Beta upgrade info and runs its download through a
 * single button. onCreate binds the views with ButterKnife and fills in the title, version, size,
 * publish time and feature text. It then registers a download listener. The start click and each
 * listener callback pass the current task to updateBtn, which maps the task status onto the button
 * label, the button background and the progress bar. The cancel button and onDestroy both cancel
 * the Beta download, and onDestroy also unregisters the listener, so the download does not outlive
 * this screen.
 */
package com.garveren.mylauncher3.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garveren.mylauncher3.R;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class UpgradeActivity extends Activity {
    protected static final String TAG = "UpgradeActivity";
    @BindView(R.id.tv_UpgradeActivity_title)
    TextView tv_title;

    @BindView(R.id.tv_UpgradeActivity_version)
    TextView tv_version;

    @BindView(R.id.tv_UpgradeActivity_size)
    TextView tv_size;

    @BindView(R.id.tv_UpgradeActivity_time)
    TextView tv_time;

    @BindView(R.id.tv_UpgradeActivity_content)
    TextView tv_content;

    @BindView(R.id.bt_UpgradeActivity_start)
    Button bt_start;

    @BindView(R.id.mpb_download_status)
    MaterialProgressBar mpb_download_status;


    /**
     * Cancels the Beta download and then closes the screen; onDestroy will cancel once more as the
     * activity ends.
     */
    @OnClick(R.id.bt_UpgradeActivity_cancel)
    void onCancelClick(){
        Beta.cancelDownload();
        finish();
    }

    /**
     * Starts or resumes the download and shows the returned task's status on the button right
     * away; later progress arrives through the listener registered in onCreate.
     */
    @OnClick(R.id.bt_UpgradeActivity_start)
    void onStartClick(){
        DownloadTask task= Beta.startDownload();
        updateBtn(task);
        task.getStatus();

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_app_upgrade);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; updateBtn on the next lines needs bt_start to be bound already.
        ButterKnife.bind(this);
        // Renders the button for whatever task state Beta already holds, so reopening the screen
        // shows the current status rather than the default label.
        DownloadTask task= Beta.getStrategyTask();
        updateBtn(task);
        // Uses the default locale's date-time format; publishTime is read as epoch milliseconds by
        // new Date.
        DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance();
        // Converts bytes to megabytes with one decimal, rounded half up: 1,600,000 / 1024 / 1024 =
        // 1.5259, which is shown as "1.5 M".
        String size=new BigDecimal(Beta.getUpgradeInfo().fileSize/1024.0/1024.0).setScale(1, BigDecimal.ROUND_HALF_UP).toString()+" M";
        tv_title.setText(Beta.getUpgradeInfo().title);
        tv_version.setText(Beta.getUpgradeInfo().versionName);
        tv_size.setText(size);
        tv_time.setText(dateFormat.format(new Date(Beta.getUpgradeInfo().publishTime)));
        tv_content.setText(Beta.getUpgradeInfo().newFeature);

        Log.d(TAG, "onCreate: " + Beta.getUpgradeInfo().fileSize);

        // Every callback passes the task to updateBtn so the button follows progress, completion
        // and failure; the listener is removed again in onDestroy.
        Beta.registerDownloadListener(new DownloadListener() {
            @Override
            public void onReceive(DownloadTask downloadTask) {
                updateBtn(downloadTask);
                Log.d(TAG, "onReceive: " + downloadTask.getSavedLength()) ;
                Log.d(TAG, "onReceive: " + downloadTask.getTotalLength()) ;
            }

            @Override
            public void onCompleted(DownloadTask downloadTask) {
                updateBtn(downloadTask);


            }

            @Override
            public void onFailed(DownloadTask downloadTask, int code, String message) {
                updateBtn(downloadTask);

            }
        });

    }

    /**
     * Consumes the Home key and finishes the activity instead of passing the key on, while every
     * other key goes to the default handling. The isFinishing check skips finish when the activity
     * is already closing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                if(!isFinishing()){
                    finish();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Whatever way the screen ends, the download is stopped and the listener dropped, so
        // callbacks no longer reach this activity's views.
        Beta.cancelDownload();
        Beta.unregisterDownloadListener();
    }

    /**
     * Maps task status to the UI. A status outside 0 to 5 leaves everything unchanged.
     */
    public void updateBtn(DownloadTask task){

        // Pattern "0" prints the percentage with no decimal digits.
        DecimalFormat df= new DecimalFormat("0");
        switch (task.getStatus()){
            case 0:
                bt_start.setText(getResources().getString(R.string.activity_upgrade_downloading_start_upgrade));

                break;
            case 1:
                // Status 1 hides the progress bar, restores the selector background and switches
                // the label to the install text.
                mpb_download_status.setVisibility(View.INVISIBLE);
                bt_start.setBackground(getDrawable(R.drawable.upgrade_dialog_button_selector));
                bt_start.setText(getResources().getString(R.string.activity_upgrade_downloading_install));
                break;
            case 2:
                // Updates only while saved bytes are below the total; when they are equal the
                // previous state stays. Example: 512 saved of 2048 gives 0.25, times 100 is 25,
                // rounded to 25, so the label gets "25" and the bar is set to 25. Multiplying by
                // 1.0 forces floating-point division so the ratio is not truncated to 0.
                if(task.getTotalLength()>task.getSavedLength()){
                    double percentage= task.getSavedLength()*1.0/task.getTotalLength();
                    Log.d(TAG, "updateBtn: " + percentage) ;
                    percentage=percentage*100;
                    percentage=new BigDecimal(percentage).setScale(0,BigDecimal.ROUND_HALF_UP).doubleValue();
                    String str_percentage=df.format(percentage);
                    bt_start.setText(getResources().getString(R.string.activity_upgrade_downloading_pause,str_percentage));
                    // The background is cleared while the bar is visible; statuses 1, 3, 4 and 5
                    // put the selector drawable back.
                    bt_start.setBackgroundColor(getResources().getColor(R.color.transparent));
                    mpb_download_status.setVisibility(View.VISIBLE);
                    mpb_download_status.setProgress((int)percentage);

                }


                break;
            case 3:
                bt_start.setText(getResources().getString(R.string.activity_upgrade_downloading_continue));
                bt_start.setBackground(getDrawable(R.drawable.upgrade_dialog_button_selector));
                break;
            // Statuses 4 and 5 share one branch: the bar is hidden and the background restored,
            // but the label keeps its previous text.
            case 4:
            case 5:
                mpb_download_status.setVisibility(View.INVISIBLE);
                bt_start.setBackground(getDrawable(R.drawable.upgrade_dialog_button_selector));
                break;
        }
    }

}
