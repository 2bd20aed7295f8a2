/*
 * Shows the app items marked as shortcut-eligible and lets the user give each one a shortcut key
 * from 1 to 9, or none. The items are read from DbController on an io thread and delivered once to
 * the main thread. There they are ordered with assigned keys first, by key number, followed by
 * unassigned items. The list is then handed to ShortcutItemAdapter, which calls back into onFocus
 * and onClick. An optional intent extra opens a confirmation that resets every key to 0. If the
 * user confirms before the load has finished, the reset is deferred through clearPending and
 * applied when the list arrives. All of the shared fields are read and written only on the main
 * thread.
 */
package com.garveren.mylauncher3.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.data.DbController;
import com.garveren.mylauncher3.view.adapters.ConfigureShortcutKeyAdapter;
import com.garveren.mylauncher3.view.adapters.ShortcutItemAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the adapter's callback target: onFocus keeps the focused row scrolled into view, and
 * onClick opens the key picker for one row.
 */
public class ShortcutSetting extends AppCompatActivity implements ShortcutItemAdapter.onAdapterCallBack {
    private static final String TAG = "ShortcutSetting";
    /**
     * Intent extra key; when it is true, onCreate asks for confirmation before clearing every
     * shortcut key.
     */
    public static final String CLEAR_ALL_SHORTCUT_KEYS = "clearAllShortcutKeys";
    @BindView(R.id.rc_app_list)
    RecyclerView rc_app_list;
    private ShortcutItemAdapter mShortcutItemAdapter;
    private Activity mActivity;
    private MaterialDialog dialog;
    /**
     * Full loaded list, not the display order; it stays empty until the load callback replaces it,
     * so a reset confirmed before then has nothing to iterate.
     */
    private List<Appitem> appitemList = new ArrayList<Appitem>();
    /**
     * Set when a reset is confirmed before the adapter exists; the load callback consumes it once
     * and clears it.
     */
    private boolean clearPending;
    /**
     * Kept so onDestroy can dispose the load and stop the main-thread callback from touching views
     * after the activity is gone.
     */
    private Disposable loadDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_shortcut_setting);
        ButterKnife.bind(this);
        Intent bIntent = getIntent();
        if (bIntent != null) {
            boolean clearAllShortcutKeys = bIntent.getBooleanExtra(CLEAR_ALL_SHORTCUT_KEYS, false);
            if (clearAllShortcutKeys) {
                // The dialog is shown before setupViews starts the load, so the OK press can come
                // before or after the list is delivered.
                showConfirmDialog();
            }
        }
        setupViews();
    }

    private void showConfirmDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.title_config_shortcut_key)
                .content(R.string.reset_all_shortcut_keys)
                .negativeText(android.R.string.cancel)
                .positiveText(android.R.string.ok)
                .onPositive((dialog1, which) -> {
                    // Until the background load delivers its list, the reset is left to it.
                    if (mShortcutItemAdapter == null) {
                        clearPending = true;
                        return;
                    }
                    // Each item's key is set to 0 and written back with insertOrReplace; the
                    // adapter's list holds these same Appitem objects, so the refresh shows the
                    // cleared keys.
                    for (Appitem appitem : appitemList) {
                        appitem.setShortcut(0);
                        DbController.getInstance().getAppItemDao().insertOrReplace(appitem);
                    }
                    if (mShortcutItemAdapter != null) {
                        mShortcutItemAdapter.notifyDataSetChanged();
                    }
                }).build();
        dialog.show();
    }

    private void setupViews() {
        // Emits exactly one list and never calls onComplete; the work runs on Schedulers.io() and
        // the result is consumed on the main thread.
        loadDisposable = Observable.create(new ObservableOnSubscribe<List<Appitem>>() {

            @Override
            public void subscribe(final ObservableEmitter<List<Appitem>> e) throws Exception {
                // A fresh list is built here; only the main thread assigns it to the field.
                List<Appitem> loaded = new ArrayList<Appitem>();
                List<Appitem> appitems =DbController.getInstance().getUncacheList();
                for (int i = 0; i < appitems.size(); i++) {
                    Appitem appitem = appitems.get(i);
                    // Only shortcut-eligible items are kept, and each gets its icon loaded here,
                    // off the main thread.
                    if (appitem.isShortcutAppItems()) {
                        DbController.getInstance().setAppIcon(appitem);
                        loaded.add(appitem);
                    }
                }
                e.onNext(loaded);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Appitem>>() {
                    @Override
                    public void accept(final List<Appitem> appitems) throws Exception {
                        // Stored so the reset dialog can reach every loaded item, including any
                        // item that is later reordered for display.
                        ShortcutSetting.this.appitemList = appitems;
                        // The deferred reset is applied before the display order is built, so
                        // every item then falls into the unassigned group.
                        if (clearPending) {
                            clearPending = false;
                            for (Appitem appitem : appitems) {
                                appitem.setShortcut(0);
                                DbController.getInstance().getAppItemDao().insertOrReplace(appitem);
                            }
                        }
                        // Local display list that shadows the field; it holds the same Appitem
                        // objects in the order shown.
                        List<Appitem> appitemList=new ArrayList<>();
                        for (Appitem appitem : appitems){
                            if (appitem.getShortcut()!=0){
                                appitemList.add(appitem);
                            }
                        }
                        // Ascending by key number; Collections.sort is stable, so equal keys keep
                        // their load order.
                        Collections.sort(appitemList, (o1, o2) -> {
                            int diff = o1.getShortcut() - o2.getShortcut();
                            return diff;
                        });

                        // Unassigned items follow in load order; for example, A=0, B=2, C=0 and
                        // D=1 are shown as D, B, A, C.
                        for (Appitem appitem : appitems){
                            if (appitem.getShortcut()==0){
                                appitemList.add(appitem);
                            }
                        }

                        mShortcutItemAdapter = new ShortcutItemAdapter(mActivity, appitemList);
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        rc_app_list.setLayoutManager(layoutManager);
                        // Negative offsets overlap neighbouring rows by 30 px: the first row pulls
                        // up only its bottom edge, the last row only its top edge, and middle rows
                        // both edges.
                        rc_app_list.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                int totalCount = state.getItemCount();
                                int pos = parent.getChildLayoutPosition(view);
                                // A single-item list takes this branch, because position 0 is
                                // tested before the last-row case.
                                if (pos == 0) {
                                    Log.i(TAG, "getItemOffsets: first");
                                    outRect.top = 0;
                                    outRect.bottom = -30;
                                } else if (totalCount > 0 && pos == totalCount - 1) {
                                    Log.i(TAG, "getItemOffsets: last");
                                    outRect.top = -30;
                                    outRect.bottom = 0;
                                } else {
                                    outRect.top = -30;
                                    outRect.bottom = -30;
                                }
                            }
                        });
                        rc_app_list.setAdapter(mShortcutItemAdapter);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onFocus(int position) {
        rc_app_list.smoothScrollToPosition(position);
    }

    @Override
    public void onClick(final int position, final Appitem item) {
        Log.d(TAG, "onClick: " + position);
        List<String> items = new ArrayList<String>();
        for (int i = 1; i <= 9; i++) {
            String shortcutKeyItem = String.format(Locale.getDefault(), getString(R.string.text_shortcut_key_num), i);
            items.add(shortcutKeyItem);
        }
        items.add(getString(R.string.text_shortcut_undefine));

        // Held in a field so the key-picker callback and the cancel button can dismiss it.
        dialog = new MaterialDialog.Builder(mActivity)
                .customView(R.layout.dialog_configure_shortcut_key, false)
                .build();

        View v = dialog.getCustomView();
        if (v != null) {
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            int heightPixels = getResources().getDisplayMetrics().heightPixels;
            Log.d(TAG, "5widthPixels=" + widthPixels);
            Log.d(TAG, "5heightPixels=" + heightPixels);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // The dialog is sized to 70% of the screen in each direction, e.g. 1920×1080 gives
            // 1344×756.
            lp.width = (int) (widthPixels * (0.7));
            lp.height = (int) (heightPixels * (0.7));
            // A fresh LayoutParams replaces the window's attributes wholesale before the gravity
            // is set.
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setGravity(Gravity.CENTER);

            RecyclerView rc_shortcut_key = (RecyclerView) v.findViewById(R.id.rc_shortcut_key);
            ImageView top_background = (ImageView) v.findViewById(R.id.top_background);
            ImageView bottom_background = (ImageView) v.findViewById(R.id.bottom_background);
            Glide.with(this).load(R.drawable.bg_activity_uninstallapp).into(top_background);
            Glide.with(this).load(R.drawable.bg_activity_uninstallapp).into(bottom_background);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            rc_shortcut_key.setLayoutManager(layoutManager);
            ConfigureShortcutKeyAdapter configureShortcutKeyAdapter = new ConfigureShortcutKeyAdapter(index -> {
                // Maps the zero-based row to a key number: index 0 gives key 1, and index 9 gives
                // 10, which equals items.size() and means no key.
                int shortcut = index + 1;
                // Picking the key the item already has changes nothing; the dialog is still
                // dismissed.
                if (item.getShortcut() != shortcut) {
                    if (shortcut == items.size()) {
                        // undefine shortcut.
                        mShortcutItemAdapter.defineAppItemWithShortcut(position, 0);
                    } else {
                        // The chosen key number is passed to undefineAppItemShortcut before
                        // defineAppItemWithShortcut assigns it to the clicked position.
                        mShortcutItemAdapter.undefineAppItemShortcut(shortcut);
                        mShortcutItemAdapter.defineAppItemWithShortcut(position, shortcut);
                    }
                }
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }, mActivity, items);
            rc_shortcut_key.setAdapter(configureShortcutKeyAdapter);

            Button bt_cancel = (Button) v.findViewById(R.id.bt_cancel);
            bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            });
        }

        // Shown even when the custom view is null, in which case no picker list or cancel button
        // is wired.
        dialog.show();
    }
}
