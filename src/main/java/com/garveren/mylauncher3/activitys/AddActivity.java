/*
 * Shows a grid of app entries to pick from, in one of two modes set by the launching intent's
 * "targetFrom" extra. In homepage mode, one pick swaps the stored sort index and background and
 * focus resource ids between the picked entry and the entry at targetSortIndex, then returns both
 * indexes to the caller. In favorite mode, picks collect in mSeletedAppitems, and Back opens a
 * dialog whose confirm button inserts a FavoriteItem for each pick under targetTagNum. The list
 * loads on a background executor and reaches the grid through UIHandler on the main thread. The
 * adapter reports focus and selection back through onFocus and onSelect.
 */
package com.garveren.mylauncher3.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hjq.toast.ToastUtils;
import com.garveren.mylauncher3.MainActivity;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.constants.Constant;
import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.data.DbController;
import com.garveren.mylauncher3.data.FavoriteItem;
import com.garveren.mylauncher3.BaseApplication;
import com.garveren.mylauncher3.utils.DialogUtil;
import com.garveren.mylauncher3.view.adapters.ApplistAdapter;
import com.garveren.mylauncher3.view.utils.ThreadPool.ThreadPoolManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AddActivity extends BaseThemeActivity implements ApplistAdapter.IApplistAdapter {

    private static final String TAG = "AddActivity";

    /**
     * Message code for UIHandler, which treats msg.obj as the list of loaded Appitems to append.
     */
    private static final int NOTIFY_DATASET_CHANGE = 0;
    @BindView(R.id.rc_app_list)
    RecyclerView rc_app_list;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The grid shows five columns.
     */
    int spanCount = 5;

    /**
     * Favorite-mode picks in selection order; onSelect adds and removes them, and the dialog
     * either saves or clears them.
     */
    private List<Appitem> mSeletedAppitems = new ArrayList<>();
    private String targetFrom;

    private ApplistAdapter mApplistAdapter;
    private int targetSortIndex; //the index pointing to which homepage item you want to change to the seleted.
    private int targetTagNum; // the targetTagNum which favoriteitem need to set

    private UIHandler mUIHandler;
    /**
     * The dialog's confirm button reads this reference to finish the activity.
     */
    private WeakReference<Activity> mActivityWeakReference;

    private List<Appitem> appitemList = new ArrayList<>(); //mAdapter's dataSet

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_add);
        ButterKnife.bind(this);
        mActivityWeakReference = new WeakReference<Activity>(this);
        mUIHandler = new UIHandler(this);

        //get the bundle info
        Bundle bundle = this.getIntent().getExtras();
        // Without extras targetFrom stays null and the check below throws, so the activity cannot
        // start without a mode.
        if (bundle != null) {
            // A value of -1 marks an index the caller did not supply.
            targetSortIndex = bundle.getInt("targetBlock", -1);
            targetFrom = bundle.getString("targetFrom");
            targetTagNum = bundle.getInt("targetTagNum", -1);
        }

        // A missing or empty mode is rejected before any loading starts; with any other unknown
        // value neither loader runs and the grid stays empty.
        if (TextUtils.isEmpty(targetFrom))
            throw new IllegalArgumentException("please put right info  into bundle!");

        //To tell whether the caller is the homepage or my favorite.
        boolean fromHomePage = targetFrom.equals("from_homepage_moveable_editable");
        boolean fromFavoriteActivity = targetFrom.equals("fromFavorite");

        // Each mode needs only its own index: favorite mode needs targetTagNum, and homepage mode
        // needs targetSortIndex.
        if (fromFavoriteActivity) {
            if (targetTagNum == -1)
                throw new IllegalArgumentException("please put right targetTagNum into bundle!");
        } else if (fromHomePage) {
            if (targetSortIndex == -1)
                throw new IllegalArgumentException("please put right targetSortIndex  into bundle!");
        }

        // mUIHandler was created on this main thread, so its message is handled only after
        // onCreate returns and mApplistAdapter is set.
        if (fromFavoriteActivity) {
            ThreadPoolManager.getInstance().getBackgroundExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    // The database read, the filtering and setAppIcon all run off the main thread,
                    // and only the finished list is posted.
                    final List<Appitem> appitemList2 = DbController.getInstance().getUncacheList();
                    final List<Appitem> loadedList = new ArrayList<>();
                    for (Appitem mappitem : appitemList2) {
                        // Keeps types 10 and 11 at sort index 100 or above; for example type 11 at
                        // index 120 passes, while type 11 at 99 or type 12 at 120 fails.
                        if ((mappitem.getAppType() == 10 || mappitem.getAppType() == 11) && mappitem.getSortIndex() >= 100) {                  //remember to modify the numbers
                            Log.d(TAG, "ApplistAdapter: " + mappitem.getSortIndex());
                            Log.d(TAG, "ApplistAdapter: " + mappitem.getTitle());
                            // Skips entries already favorited in the target block, so the same app
                            // is not offered twice for that block.
                            if (!mappitem.isBlockIndexFavorited(targetTagNum)) {
                                DbController.getInstance().setAppIcon(mappitem);
                                loadedList.add(mappitem);
                            }
                        }
                    }
                    // The handler adds the rows to the grid's list on the main thread and refreshes it.
                    mUIHandler.obtainMessage(NOTIFY_DATASET_CHANGE, loadedList).sendToTarget();
                }
            });
        } else if (fromHomePage) {
            ThreadPoolManager.getInstance().getBackgroundExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    final List<Appitem> appitemList2 = DbController.getInstance().getUncacheList();
                    final List<Appitem> loadedList = new ArrayList<>();
                    for (Appitem mappitem : appitemList2) {
                        // Together the three flags accept type 3, or types 10 through 12, for
                        // example 12 passes and 13 fails.
                        final boolean editable = mappitem.getAppType() == 3;
                        final boolean preInstalled = mappitem.getAppType() >= 10;
                        final boolean addedByCode = mappitem.getAppType() <= 12;

                        if ((addedByCode && preInstalled) || editable) {                  //remember to modify the numbers
                            Log.d(TAG, "ApplistAdapter: " + mappitem.getSortIndex());
                            Log.d(TAG, "ApplistAdapter: " + mappitem.getTitle());
                            // Offers only entries above index 49 other than the block being
                            // replaced; with targetSortIndex 55, entries at 50 and 60 pass, while
                            // 55 and 49 do not.
                            if (mappitem.getSortIndex() > 49 && mappitem.getSortIndex() != targetSortIndex) {
                                DbController.getInstance().setAppIcon(mappitem);
                                loadedList.add(mappitem);
                            }
                        }
                    }
                    mUIHandler.obtainMessage(NOTIFY_DATASET_CHANGE, loadedList).sendToTarget();
                }
            });
        }

        // The adapter shares appitemList, which the handler fills with the loaders' rows and then
        // notifies, so the grid updates.
        mApplistAdapter = new ApplistAdapter(this, appitemList,fromFavoriteActivity);
        layoutManager = new GridLayoutManager(this, spanCount);
        // With no item animator, notifyItemChanged and notifyDataSetChanged redraw cells without
        // change animations.
        rc_app_list.setItemAnimator(null);
        rc_app_list.setLayoutManager(layoutManager);
        rc_app_list.setAdapter(mApplistAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the press, so the matching key-up does not trigger a second finish.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                // In favorite mode Home leaves without saving any picks and returns
                // RESULT_FINISH_FATHER_ACTIVITY to the caller; in both modes the key is consumed.
                case KeyEvent.KEYCODE_HOME:
                    if (targetFrom.equals("fromFavorite")) {
                        Intent intent = new Intent(AddActivity.this, FavoriteActivity.class);
                        intent.putExtra("RESULT_OK", Activity.RESULT_OK);
                        setResult(Constant.ResultCode.RESULT_FINISH_FATHER_ACTIVITY, intent);
                    }
                    if (!this.isFinishing()) finish();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Favorite mode turns Back into a save prompt; other modes finish as usual with no result
        // set.
        if (targetFrom.equals("fromFavorite")) showDialog();
        else super.onBackPressed();
    }

    /**
     * An empty selection gets the leave-without-changes text; otherwise the text depends on the
     * mode.
     */
    private void showDialog() {
        String content = "";
        if (mSeletedAppitems.isEmpty()) {
            content = getString(R.string.dialog_leave_multiselect_content);
        } else if (targetFrom.equals("fromFavorite")) {
            content = getString(R.string.activity_add_dialog_content_from_my_favotire);
        } else if (targetFrom.equals("from_homepage_moveable_editable")) {
            content = getString(R.string.dialog_change_app_content);
        }
        final MaterialDialog materialDialog = DialogUtil.getDefaultCustomDialog(this);
        View customView = materialDialog.getCustomView();
        // Without a custom view the dialog is shown with no text or button handlers.
        if (customView != null) {
            ((ImageView)customView.findViewById(R.id.iv_material_dialog_icon)).setVisibility(View.GONE);
            ((TextView) customView.findViewById(R.id.tv_material_dialog_title)).setText(R.string.activity_add_dialog_title);

            final TextView tv_material_dialog_content = customView.findViewById(R.id.tv_material_dialog_content);
            tv_material_dialog_content.setText(content);
            final TextView tv_material_dialog_yes = customView.findViewById(R.id.tv_material_dialog_yes);
            final TextView tv_material_dialog_no = customView.findViewById(R.id.tv_material_dialog_no);

            // Focuses the confirm button so that a directional-key press lands on save.
            tv_material_dialog_yes.requestFocus();
            //the bellow is for AddActivity comes from MyFavotite
            tv_material_dialog_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //保存
                    if (mSeletedAppitems.isEmpty() || targetTagNum == -1) {
                        mActivityWeakReference.get().finish();
                    }
                    // Each pick becomes a new row placed one past that app's current highest
                    // sequence in the block; for example, a maximum of 4 gives 5.
                    for (Appitem eachItem : mSeletedAppitems) {
                        Log.d(TAG, "title: " + eachItem.getTitle());
                        Log.d(TAG, "targetTagNum: " + targetTagNum);
                        FavoriteItem favoriteItem = new FavoriteItem();
                        favoriteItem.setAppitemId(eachItem.getId());
                        favoriteItem.setInFavoriteBlock(targetTagNum);
                        favoriteItem.setInFavoriteSequence(eachItem.getFavoriteMaxSequence(targetTagNum)+1);
                        // A title is copied only when it is non-empty.
                        if(!(TextUtils.isEmpty(eachItem.getTitle())))
                        favoriteItem.setTitle(eachItem.getTitle());
                        BaseApplication.getInstance().getDaoSession().getFavoriteItemDao().insert(favoriteItem);
                    }
                    if (materialDialog.isShowing()) materialDialog.dismiss();
                    Intent intent = new Intent(AddActivity.this, FavoriteActivity.class);
                    // Confirming returns RESULT_OK, with the same value in the extra, whether or
                    // not rows were inserted.
                    intent.putExtra("RESULT_OK", RESULT_OK);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });

            //the bellow is for AddActivity comes from MyFavotite
            tv_material_dialog_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 若有已选中的图标
                    if (!(mSeletedAppitems.isEmpty()) && targetFrom.equals("fromFavorite")) {
                        //就释放掉已选中的那些图标焦点
                        for (int j = 0; j < appitemList.size(); j++) {
                            // The selection flag lives on the Appitem objects, so the loop walks
                            // the adapter's list and refreshes only the changed positions.
                            if (appitemList.get(j).getAddActivitySelete()) {
                                appitemList.get(j).setAddActivitySelete(false);
                                mApplistAdapter.notifyItemChanged(j);
                            }
                        }
                        mSeletedAppitems.clear();
                    }
                    if (materialDialog.isShowing()) materialDialog.dismiss();
                }
            });
        }
        materialDialog.show();
    }

    @Override
    public void onFocus(int position) {
        // The adapter passes a grid position, and scrolling keeps the focused cell in view.
        rc_app_list.smoothScrollToPosition(position);
    }

    @Override
    public void onSelect(Appitem appitem, boolean isSelect) {
        // In homepage mode a single pick commits at once; a deselect does nothing.
        if (targetFrom.equals("from_homepage_moveable_editable")) {
            if (isSelect) {
                // Picking the target block itself skips the swap but still returns a result with
                // equal origin and target.
                if (targetSortIndex != appitem.getSortIndex()) {
                    // Both rows are reloaded by sort index before they are swapped; with
                    // targetSortIndex 52 and a pick at 60, the origin row moves to 60 and the
                    // picked row to 52, each taking the other's resources.
                    Appitem originAppitem = DbController.getInstance().getAppitemBySortIndex(targetSortIndex);
                    Appitem targetappitem = DbController.getInstance().getAppitemBySortIndex(appitem.getSortIndex());

                    int temp = originAppitem.getSortIndex();
                    int tempResId = originAppitem.getBackgroundResId();
                    int tempfocusResId = originAppitem.getShadowFocusedResId();

                    originAppitem.setSortIndex(appitem.getSortIndex());
                    originAppitem.setBackgroundResId(targetappitem.getBackgroundResId());
                    originAppitem.setShadowFocusedResId(targetappitem.getShadowFocusedResId());

                    targetappitem.setSortIndex(temp);
                    targetappitem.setShadowFocusedResId(tempfocusResId);
                    targetappitem.setBackgroundResId(tempResId);

                    // The swap is persisted only when both writes complete.
                    DbController.getInstance().getAppItemDao().insertOrReplace(originAppitem);
                    DbController.getInstance().getAppItemDao().insertOrReplace(targetappitem);
                }

                Intent intent = new Intent(AddActivity.this, MainActivity.class);
                intent.putExtra("RESULT_OK", Activity.RESULT_OK);
                // The caller receives both indexes so that it can redraw the two swapped blocks.
                intent.putExtra("originBlock", targetSortIndex);
                intent.putExtra("targetBlock", appitem.getSortIndex());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else if (targetFrom.equals("fromFavorite")) {
            if (isSelect) {
                // Favorite mode allows many picks, and the hint toast appears only for the first.
                mSeletedAppitems.add(appitem);
                if (mSeletedAppitems.size() == 1) {
                    ToastUtils.show(R.string.press_back_to_comfirm_add);
                }
            } else {
                // Removal matches by equals on the Appitem.
                if (mSeletedAppitems.contains(appitem)) {
                    mSeletedAppitems.remove(appitem);
                }
            }
        }
    }

    /**
     * As a static nested class it holds no implicit outer reference, and the weak reference lets a
     * finished activity be collected while a message is pending.
     */
    private static class UIHandler extends Handler {
        private final WeakReference<AddActivity> mWeakReference;

        UIHandler(AddActivity mAddActivity) {
            mWeakReference = new WeakReference<AddActivity>(mAddActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            AddActivity mAddActivity = mWeakReference.get();
            // A message that arrives after the activity is gone is dropped.
            if (mAddActivity == null) {
                Log.e(TAG, "handlerMessage: mAddActivity may be destroyed");
                return;
            }
            if (msg.what == NOTIFY_DATASET_CHANGE) {
                // Rows are appended rather than replacing the list, and the adapter then redraws
                // everything.
                mAddActivity.appitemList.addAll((List<Appitem>) msg.obj);
                mAddActivity.mApplistAdapter.notifyDataSetChanged();
            }
        }

    }
}
