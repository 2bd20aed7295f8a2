/*
 * Shows two horizontal app lists built from DbController's uncached items: the top list holds
 * items of app type 3 and the bottom list items of type 11. Both adapters call back into this
 * activity, through onFocus to scroll the matching list and through onSelect to play a timed
 * pointer sequence on the chosen view. onSelect posts delayed messages to MyHandler, which turns
 * each one into a MotionEvent and dispatches it to that view on the thread that created the
 * handler. A static helper builds an animator that moves and resizes a view between two
 * rectangles.
 */
package com.garveren.mylauncher3.activitys;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.DragEvent;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.Scene;
import androidx.transition.Transition;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.data.DbController;
import com.garveren.mylauncher3.view.adapters.MoreAppsAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the callback target of both adapters; the isBottomView argument tells which list a
 * callback came from.
 */
@Deprecated
public class MoreAPPsActivity extends AppCompatActivity implements MoreAppsAdapter.IMoreAppsAdapter, View.OnDragListener {

    private final static String TAG = "MoreAPPsActivity";
    /**
     * Created in onCreate, so sendMessage can only run after onCreate has completed.
     */
    private MyHandler mMyHandler;

    @BindView(R.id.rc_more_apps_bottom)
    RecyclerView rc_more_apps_bottom;//未添加的app列表

    @BindView(R.id.rc_more_apps_top)
    RecyclerView rc_more_apps_top;//已经添加的app列表

    @BindView(R.id.shuttle)
    View shuttle;

    @BindView(R.id.cl_root_view)
    ConstraintLayout cl_root_view;

    private MoreAppsAdapter mNotAddMoreAppsAdapter;
    private MoreAppsAdapter mAddMoreAppsAdapter;
    /**
     * Filled once in onCreate and then handed to the adapter for that list.
     */
    private List<Appitem> notAddedAppitemList = new ArrayList<>();
    private List<Appitem> addedAppitemList = new ArrayList<>();

    /**
     * Aliases of the MotionEvent action codes, carried in Message.what so that MyHandler's switch
     * can map each message back to an event.
     */
    public static final int TOUCH_ACTION_DOWN = MotionEvent.ACTION_DOWN;
    public static final int TOUCH_ACTION_UP = MotionEvent.ACTION_UP;
    public static final int TOUCH_ACTION_MOVE = MotionEvent.ACTION_MOVE;
    public static final int TOUCH_ACTION_CANCEL = MotionEvent.ACTION_CANCEL;

    public static final int KEYEVENT_CLICK = 100;

    private Scene mScene;
    Transition fadeTransition;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; without it the RecyclerViews used below would be null.
        ButterKnife.bind(this);

        // Every uncached item gets its icon set, including items whose type is neither 11 nor 3
        // and so are left out of both lists.
        for (Appitem item : DbController.getInstance().getUncacheList()) {
            DbController.getInstance().setAppIcon(item);

            if (item.getAppType() == 11) {
                Log.d(TAG, "ApplistAdapter: " + item.getSortIndex());
                Log.d(TAG, "ApplistAdapter: " + item.getTitle());
                notAddedAppitemList.add(item);
            } else if (3 == item.getAppType()) {
                addedAppitemList.add(item);
            }

        }

        // Each adapter gets its own list's size as it is now. This is a plain int, so later
        // changes to the list do not update it.
        mAddMoreAppsAdapter = new MoreAppsAdapter(this, addedAppitemList, addedAppitemList.size(), false);
        // Both lists scroll horizontally and are not reversed.
        addedLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);

        rc_more_apps_top.setAdapter(mAddMoreAppsAdapter);
        rc_more_apps_top.setLayoutManager(addedLayoutManager);


        // The last argument is true here and false for the top adapter.
        mNotAddMoreAppsAdapter = new MoreAppsAdapter(this, notAddedAppitemList, notAddedAppitemList.size(), true);
        notAddedLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
        rc_more_apps_bottom.setAdapter(mNotAddMoreAppsAdapter);
        rc_more_apps_bottom.setLayoutManager(notAddedLayoutManager);


        // Created on the main thread, so the handler runs on the main Looper and handleMessage may
        // touch views.
        mMyHandler = new MyHandler(this);

        mScene = new Scene(rc_more_apps_bottom, rc_more_apps_top);
        fadeTransition = new AutoTransition();
    }

    private RecyclerView.LayoutManager addedLayoutManager;
    private RecyclerView.LayoutManager notAddedLayoutManager;

    @Override
    public boolean onDrag(View v, DragEvent event) {

        Log.d(TAG, "onDrag: " + event.getAction());
        // Returning false to ACTION_DRAG_STARTED tells Android that this view wants no further
        // events for that drag.
        return false;
    }

    @Override
    public void onFocus(int position, boolean isBottomView) {

        // position is an index into the list that sent the callback, and only that list is
        // scrolled.
        if (isBottomView) {

            rc_more_apps_bottom.smoothScrollToPosition(position);
        } else {

            rc_more_apps_top.smoothScrollToPosition(position);
        }

    }

    /**
     * @param isBottomView 不是已经添加的列表
     */
    @Override
    public void onSelect(View v, Appitem appitem, boolean isBottomView) {

        Log.d(TAG, "onSelect: title =>" + appitem.getTitle());

        int coords[] = new int[2];
        // Gets the view's top-left corner in screen coordinates.
        v.getLocationOnScreen(coords);

        int x = coords[0];
        int y = coords[1];

        Log.d(TAG, "onSelect: x=" + x);
        Log.d(TAG, "onSelect: y=" + y);

        Log.d(TAG, "onSelect: getBottom=" + v.getBottom());
        Log.d(TAG, "onSelect: getTop=" + v.getTop());
        Log.d(TAG, "onSelect: left=" + v.getLeft());

        Log.d(TAG, "onSelect: thread name ->" + Thread.currentThread().getName());

        // Simulated pointer sequence on the selected view
        sendMessage(TOUCH_ACTION_UP, v, x + 5, y + 5, 0);
        sendMessage(TOUCH_ACTION_DOWN, v, x + 5, y + 5, 10);
        sendMessage(TOUCH_ACTION_MOVE, v, x + 5, y + 5, 70);
        sendMessage(TOUCH_ACTION_MOVE, v, x + 5, y + 5, 100);
        sendMessage(TOUCH_ACTION_UP, v, x+5, y+5, 1500);
    }


    /**
     * Puts the action in what, the view in obj and the coordinates under the keys "x" and "y",
     * which handleMessage reads back; delay is in milliseconds.
     */
    private void sendMessage(int action, View view, int x, int y, long delay) {
        Message message = new Message();
        message.obj = view;
        message.what = action;
        Bundle bundle = new Bundle();
        bundle.putInt("x", x);
        bundle.putInt("y", y);
        message.setData(bundle);
        mMyHandler.sendMessageDelayed(message, delay);
    }

    /**
     * The handler is static and holds the activity only through a weak reference, so pending
     * messages do not keep the activity alive; messages that arrive after it is collected are
     * logged and dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MoreAPPsActivity> mWeakReference;

        MyHandler(MoreAPPsActivity mMoreAPPsActivity) {
            mWeakReference = new WeakReference<>(mMoreAPPsActivity);
        }

        @Override
        public void handleMessage(Message msg) {

            MoreAPPsActivity mMoreAPPsActivity = mWeakReference.get();
            if (mMoreAPPsActivity == null) {
                Log.e(TAG, "handlerMessage: mMoreAPPsActivity may be destroyed");
                return;
            }


            // Any message whose obj is not a View is ignored.
            if (!(msg.obj instanceof View))
                return;


            View v = (View) msg.obj;

            Bundle bundle = msg.getData();
            int x = bundle.getInt("x");
            int y = bundle.getInt("y");

            Log.d(TAG, "handleMessage: x=" + x);
            Log.d(TAG, "handleMessage: y=" + y);


            // Each case obtains a fresh event whose down time and event time are both now, marks
            // it as mouse input and dispatches it synchronously to v. It then recycles the event,
            // returning it to the pool that obtain draws from.
            switch (msg.what) {

                case TOUCH_ACTION_DOWN:
                    Log.d(TAG, "TOUCH_ACTION_DOWN:");
                    MotionEvent evt_down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), TOUCH_ACTION_DOWN, x, y, 0);
                    evt_down.setSource(InputDevice.SOURCE_MOUSE);
                    v.dispatchTouchEvent(evt_down);
                    evt_down.recycle();
                    break;
                case TOUCH_ACTION_UP:
                    Log.d(TAG, "TOUCH_ACTION_UP:");
                    MotionEvent evt_up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), TOUCH_ACTION_UP, x, y, 0);
                    evt_up.setSource(InputDevice.SOURCE_MOUSE);

                    v.dispatchTouchEvent(evt_up);
                    evt_up.recycle();
                    break;
                case TOUCH_ACTION_MOVE:
                    Log.d(TAG, "TOUCH_ACTION_MOVE:");
                    // Move messages are sent as ACTION_HOVER_MOVE, placed 20 px above the given y.
                    MotionEvent evt_move = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_HOVER_MOVE, x, y - 20, 0);
                    evt_move.setSource(InputDevice.SOURCE_MOUSE);

                    v.dispatchTouchEvent(evt_move);
                    evt_move.recycle();
                    break;
                case TOUCH_ACTION_CANCEL:
                    Log.d(TAG, "TOUCH_ACTION_CANCEL: ");
                    // 3 is the value of MotionEvent.ACTION_CANCEL; onSelect does not post this
                    // action.
                    MotionEvent evt_cancel = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 3, x, y, 0);
                    evt_cancel.setSource(InputDevice.SOURCE_MOUSE);

                    v.dispatchTouchEvent(evt_cancel);
                    evt_cancel.recycle();
                    break;
            }

        }
    }


    /**
     * Returns an unstarted set that animates v2 from finalRect to startRect. Width and height
     * change through v2's layout params, so v2 must have RelativeLayout.LayoutParams or the cast
     * fails. Position moves through the X and Y properties, measured from rl2's visible rectangle
     * on screen; the caller must start the set.
     */
    public static AnimatorSet getViewToViewScalingAnimator(RelativeLayout rl2, final View v2, Rect finalRect, Rect startRect, long duration, long startDelay) {

        Rect r1 = new Rect();
        Rect r2 = new Rect();
        rl2.getGlobalVisibleRect(r1);
        v2.getGlobalVisibleRect(r2);

        // Reset scale; size changes are animated through the layout params
        v2.setScaleX(1.0f);
        v2.setScaleY(1.0f);

        ValueAnimator anim3 = ValueAnimator.ofInt(finalRect.width(), startRect.width());
        anim3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) v2.getLayoutParams();
                layoutParams2.width = val;
                v2.setLayoutParams(layoutParams2);
            }
        });

        ValueAnimator anim4 = ValueAnimator.ofInt(finalRect.height(), startRect.height());
        anim4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) v2.getLayoutParams();
                layoutParams2.height = val;
                v2.setLayoutParams(layoutParams2);
            }
        });

        // Offsets are taken from rl2's visible left and top: with finalRect.left 300 and r1.left
        // 100, X starts at 200 and ends at startRect.left − 100.
        ObjectAnimator anim5 = ObjectAnimator.ofFloat(v2, "X", finalRect.left - r1.left, startRect.left - r1.left);

        ObjectAnimator anim6 = ObjectAnimator.ofFloat(v2, "Y", finalRect.top - r1.top, startRect.top - r1.top);


        AnimatorSet animScaleUp = new AnimatorSet();

        // One decelerating interpolator, duration and start delay apply to all four animators, so
        // size and position change in step.
        animScaleUp.setInterpolator(new DecelerateInterpolator(1.0f));
        animScaleUp.setDuration(duration);
        animScaleUp.setStartDelay(startDelay);
        animScaleUp.playTogether(
                anim3,
                anim4,
                anim5,
                anim6
        );

        return animScaleUp;

    }


}
