/*
 * Runs a one-shot memory cleaning screen: it records total and unused memory, force-stops running
 * processes that are not on a fixed keep list, animates the result and then closes itself.
 * onCreate must call its steps in order, because initView derives the starting percentage from the
 * two memory readings and loads the spinner that startRotate uses. A worker thread in fillData
 * sends percentages to the main-thread handler. The handler updates the text and, on its final
 * message, schedules a 3D flip that shows the freed memory, then finish two seconds later. All
 * sizes are scaled from a 1280-pixel-wide design.
 */
package com.garveren.mylauncher3.activitys;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.utils.DisplayUtil;
import com.garveren.mylauncher3.utils.MemInfo;
import com.garveren.mylauncher3.view.Rotate3dAnimation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.List;

public class CleanMemoryActivity extends Activity {

    public  static final String TAG = "CleanMemoryActivity";
    ImageView infoOperatingIV;
    Animation operatingAnim;
    RelativeLayout container, cleanContainer, cleanDetailContainer;
    ImageView rotate_image, rotateBg_image,clean_spreateLine;
    TextView clean_free_mem_content, clean_speed_up_content,percent_txt, clean_txt,
    clean_speed_up_title,clean_free_mem_title,clean_detail_txt;

    /**
     * lTotalMem and lUnUserMem are read in onCreate before any process is stopped, so lUnUserMem
     * is the baseline that rotateOut subtracts from a later reading to get the amount freed.
     */
    long lTotalMem = 0, lUnUserMem = 0,lcurUnUserMem=0;
    /**
     * Holds the percentage of memory in use, computed as total minus unused over total. initView
     * sets it first, and the worker thread overwrites it after cleaning.
     */
    int fFreeMemPercent;
    DecimalFormat percentFormat;
    /**
     * The older main screen's statics that this file reads; that screen stays out of the build.
     * The scale is the screen width against 1280 px, as it computed it.
     */
    private static final class BaseLauncher {
        /**
         * The scale is computed once, when the class is first used. On a 1920-pixel-wide screen it
         * is 1920 / 1280 = 1.5, so a 300-unit design size becomes 450 px.
         */
        static final float g_fscale = DisplayUtil.getInstance().getScreenWidth() / 1280f;
    }

    /**
     * Created on the main thread, so messages sent from the fillData worker run here and may touch
     * views. what 1 shows arg1 as a percentage and stops the spinner when it reaches 0. what 2
     * starts the closing sequence after 500 ms.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                int message=msg.arg1;
                if(message==0){
                    stopRotate();
                }
                percent_txt.setText(message + "%");
            }
            if(msg.what == 2){
                new Handler().postDelayed(runnable,500);
            }
        }
    };
    /**
     * Flips the card out, then finishes the activity 2000 ms later. rotateOut takes 80 + 500 ms
     * and rotateIn another 500 ms, so the result stays visible for roughly 900 ms before the
     * screen closes.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            rotateOut(container);
            new Handler().postDelayed(runnable1,2000);
        }
    };
    Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_memory);
        lTotalMem = MemInfo.getmem_TOLAL();
        lUnUserMem = MemInfo.getmem_UNUSED(this);
        percentFormat = new DecimalFormat("0.00");
        initView();
        clearApp();
        startRotate();
        fillData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Turns the view away by 90 degrees, then shows the cleaning result and turns it back in.
     *
     * @param view the view to rotate
     */
    private void rotateOut(final View view) {
        // The view's centre coordinates are passed to the animation. The 80 ms start offset delays
        // the turn slightly after it is started.
        final Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90,view.getWidth() / 2.0f, view.getHeight() / 2.0f, 0f, false);
        rotation.setDuration(500);
        rotation.setStartOffset(80);
        rotation.setInterpolator(new DecelerateInterpolator());
        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // At the 90-degree point the card is edge-on, so swapping the cleaning panel for
                // the detail panel here is hidden from view.
                cleanContainer.setVisibility(View.GONE);
                cleanDetailContainer.setVisibility(View.VISIBLE);
                // Freed memory is the unused memory now minus the unused memory recorded before
                // cleaning. If less memory is free now, the result is clamped to 0 rather than
                // shown as negative.
                long usingSize= MemInfo.getmem_UNUSED(CleanMemoryActivity.this) -lUnUserMem;
                if(usingSize<0){
                    usingSize=0;
                }
                // Example: 256 MB freed out of 2048 MB gives 12.5, which the "0.00" format shows
                // as "12.50%". The size text comes from Formatter.formatFileSize, which gives a
                // human-readable unit.
                float percent=(float)usingSize/lTotalMem * 100f ;
                String sizeStr = Formatter.formatFileSize(getBaseContext(), usingSize);
                clean_speed_up_content.setText(percentFormat.format(percent) + "%");
                clean_free_mem_content.setText(sizeStr);
                rotateIn(container);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(rotation);
    }


    /**
     * Turns the view back from -90 degrees to its normal position.
     *
     * @param view the view to rotate
     */
    private void rotateIn(final View view) {
        // Starts at -90 degrees, the mirror of rotateOut's end angle, so the new panel turns in
        // from edge-on. The listener does nothing.
        final Rotate3dAnimation rotation = new Rotate3dAnimation(-90, 0,view.getWidth() / 2.0f, view.getHeight() / 2.0f, 0f, false);
        rotation.setDuration(500);
        rotation.setInterpolator(new DecelerateInterpolator());
        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(rotation);
    }

    private void fillData() {
        new Thread() {
            @Override
            public void run() {
                // Counts the in-use percentage down to 0 at 30 ms per step. Starting from 75, that
                // is 76 messages, about 2.3 s. The final 0 stops the spinner.
                for (int i = fFreeMemPercent; i >= 0; --i) {
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = new Message();
                    msg.what=1;
                    msg.arg1 = i;
                    handler.sendMessage(msg);
                }
                // Pauses one second before taking the second memory reading.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Recomputes the in-use percentage from a fresh unused-memory reading taken after
                // clearApp has run, so the count-up ends at the post-cleaning figure.
                fFreeMemPercent = (int) ((lTotalMem- MemInfo.getmem_UNUSED(CleanMemoryActivity.this)) / (float) lTotalMem * 100.0f);
                // Counts up from 0 at 20 ms per step. Its first message is 0, so stopRotate runs
                // again on an already stopped spinner.
                for (int i = 0; i <= fFreeMemPercent; ++i) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = new Message();
                    msg.what=1;
                    msg.arg1 = i;
                    handler.sendMessage(msg);
                }
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Sent 300 ms after the last percentage. It tells the handler to begin the flip
                // and close sequence.
                Message msg = new Message();
                msg.what=2;
                handler.sendMessage(msg);
            }
        }.start();
    }

    private void initView() {
        infoOperatingIV = (ImageView) findViewById(R.id.rotate_image);
        container = (RelativeLayout) findViewById(R.id.container);
        cleanContainer = (RelativeLayout) findViewById(R.id.clean_container);
        cleanDetailContainer = (RelativeLayout) findViewById(R.id.clean_detail_container);
        rotateBg_image = (ImageView) findViewById(R.id.rotateBg_image);
        clean_free_mem_content = (TextView) findViewById(R.id.clean_free_mem_content);
        clean_speed_up_content = (TextView) findViewById(R.id.clean_speed_up_content);
        percent_txt = (TextView) findViewById(R.id.percent_txt);
        clean_txt = (TextView) findViewById(R.id.clean_txt);
        clean_speed_up_title = (TextView) findViewById(R.id.clean_speed_up_title);
        clean_spreateLine = (ImageView) findViewById(R.id.clean_spreateLine);
        clean_free_mem_title = (TextView) findViewById(R.id.clean_free_mem_title);
        clean_detail_txt = (TextView) findViewById(R.id.clean_detail_txt);
        // The three stacked panels all get the same 300 x 375 design size. At scale 1.5 that is
        // 450 x 562 px, because the cast truncates 562.5.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (300f * BaseLauncher.g_fscale), (int) (375f * BaseLauncher.g_fscale));
        container.setLayoutParams(lp);

        lp = new RelativeLayout.LayoutParams((int) (300f * BaseLauncher.g_fscale), (int) (375f * BaseLauncher.g_fscale));
        cleanContainer.setLayoutParams(lp);

        lp = new RelativeLayout.LayoutParams((int) (300f * BaseLauncher.g_fscale), (int) (375f * BaseLauncher.g_fscale));
        cleanDetailContainer.setLayoutParams(lp);

        lp = new RelativeLayout.LayoutParams((int) (214f * BaseLauncher.g_fscale), (int) (214f * BaseLauncher.g_fscale));
        lp.topMargin = (int) (25f * BaseLauncher.g_fscale);
        rotateBg_image.setLayoutParams(lp);

        lp = new RelativeLayout.LayoutParams((int) (214f * BaseLauncher.g_fscale), (int) (214f * BaseLauncher.g_fscale));
        lp.topMargin = (int) (25f * BaseLauncher.g_fscale);
        infoOperatingIV.setLayoutParams(lp);

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (75f * BaseLauncher.g_fscale);
        lp.leftMargin = (int) (45f * BaseLauncher.g_fscale);
        percent_txt.setLayoutParams(lp);
        // Example: 2048 MB total and 512 MB unused gives 1536 / 2048 * 100 = 75, shown as "75%"
        // before the count-down starts.
        fFreeMemPercent = (int) ((lTotalMem - lUnUserMem) / (float) lTotalMem * 100.0f);
        // Text sizes are given in raw pixels so that they scale with the same factor as the layout
        // rather than with the system font density.
        percent_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 70f * BaseLauncher.g_fscale);
        percent_txt.setText(fFreeMemPercent + "%");

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (280f * BaseLauncher.g_fscale);
        lp.leftMargin = (int) (45f * BaseLauncher.g_fscale);
        clean_txt.setLayoutParams(lp);
        clean_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f * BaseLauncher.g_fscale);

        // These four text views receive LinearLayout parameters, so they must sit inside a
        // LinearLayout in the layout file.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.topMargin = (int) (33f * BaseLauncher.g_fscale);
        clean_speed_up_title.setLayoutParams(llp);
        clean_speed_up_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f * BaseLauncher.g_fscale);

        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        clean_speed_up_content.setLayoutParams(llp);
        clean_speed_up_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48f * BaseLauncher.g_fscale);


        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        clean_free_mem_title.setLayoutParams(llp);
        clean_free_mem_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f * BaseLauncher.g_fscale);

        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        clean_free_mem_content.setLayoutParams(llp);
        clean_free_mem_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48f * BaseLauncher.g_fscale);

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (283f * BaseLauncher.g_fscale);
        lp.leftMargin = (int) (40f * BaseLauncher.g_fscale);
        clean_detail_txt.setLayoutParams(lp);
        clean_detail_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f * BaseLauncher.g_fscale);

        // Loaded here so that startRotate, which onCreate calls next, has an animation to run.
        // startRotate and stopRotate both do nothing while it is null.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
    }

    private void startRotate() {
        if (operatingAnim == null) {
            return;
        }
        infoOperatingIV.startAnimation(operatingAnim);
    }

    private void stopRotate() {
        if (operatingAnim == null) {
            return;
        }
        infoOperatingIV.clearAnimation();
    }


    /**
     * Walks the list of running processes and force-stops each one whose name is not on the keep
     * list. Each process name is passed as the package to stop. A failed call is only printed, and
     * the loop moves on to the next process.
     */
    void clearApp() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runApp = am.getRunningAppProcesses();
        for (int i = 0; i < runApp.size(); i++) {
            // The keep list is this launcher, several input-method processes, one remote-control
            // service and the system process. Stopping these would close this screen or cut off
            // text and remote input.
            if ( !runApp.get(i).processName.equals("com.garveren.mylauncher3") &&
                    !runApp.get(i).processName.equals("com.android.inputmethod.latin") &&
                    !runApp.get(i).processName.equals("com.amlogic.inputmethod.remote") &&
                    !runApp.get(i).processName.equals("com.hisilicon.android.inputmethod.remote") &&
                    !runApp.get(i).processName.equals("com.hisilicon.android.hiRMService") &&
                    !runApp.get(i).processName.equals("system")) {
                // forceStopPackage is hidden API, so it is called through reflection
                try {
                    // The method is looked up again for every process that is stopped.
                    Method method = am.getClass().getDeclaredMethod("forceStopPackage", new Class[] {String.class});
                    method.setAccessible(true);
                    method.invoke(am, new Object[] {runApp.get(i).processName});
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode;
        // Only key-down events are handled here. Menu is swallowed, and Home and Back close the
        // screen. Their key-up events and all other keys go to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                return true;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_HOME:
                    finish();
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
