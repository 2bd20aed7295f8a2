/*
 * Shows up to ten favourite-app buttons for one block, bound by ButterKnife. onCreateView reads
 * the page and block settings from the arguments and submits processData to a two-thread executor,
 * which posts initView to the UI thread so setViews can fill the buttons from mCollectItems.
 * Filled buttons launch their app on click and offer removal on the MENU key. The slot right after
 * the last item becomes an add button that opens ShowAllApp for a result. Adding
 * (onActivityResult) and removing (dialog) both write the block's collected flag and sort index
 * through AppItemDao, then call the static CollectFragmentUpdate, which must be set through
 * setCollectFragmentUpdate beforehand.
 */
package com.garveren.mylauncher3.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garveren.mylauncher3.BaseApplication;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.activitys.ShowAllApp;
import com.garveren.mylauncher3.controller.LauncherController;
import com.garveren.mylauncher3.database.AppItemDao;
import com.garveren.mylauncher3.model.AppItem;
import com.garveren.mylauncher3.utils.GlideApp;
import com.garveren.mylauncher3.view.MyCollectButton;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 更多里面的常用APP存放界面
 */
public class CollectFragment extends Fragment {
    protected static final String TAG = "CollectFragment";
    //列表数据
    private List<AppItem> mCollectItems = new ArrayList<>();
    private ArrayList<AppItem> mAppItems = new ArrayList<>();
    //是否是最后一页
    private boolean isLastPage = false;

    //模块索引
    private int mBlockIndex;

    //数据库控制器
    private LauncherController mLauncherController = null;
    /**
     * The ten buttons are bound in list order, so list index i is slot i on screen; setViews
     * relies on this order.
     */
    @BindViews({R.id.collectItem1, R.id.collectItem2, R.id.collectItem3,
            R.id.collectItem4, R.id.collectItem5, R.id.collectItem6,
            R.id.collectItem7, R.id.collectItem8, R.id.collectItem9,
            R.id.collectItem10})

    List<MyCollectButton> mCollectButtons;
    View v;
    /**
     * Two threads and a latch count of 2, one count for each of getAllItems and getCollectItem.
     */
    private Executor mExecutor = Executors.newFixedThreadPool(2);
    final CountDownLatch countDownLatch = new CountDownLatch(2);

    /**
     * Static, so a single listener is shared by every instance and the last
     * setCollectFragmentUpdate call replaces earlier ones.
     */
    private static CollectFragmentUpdate update;

    private static String viewTag = "collectItem";

    /**
     * current_index is the slot that the removal dialog and the update callback act on.
     */
    private int current_index = 0, page_num = 0;
    MaterialDialog materialDialog;

    /**
     * Runs off the UI thread: creates the controller, loads the custom app list into mAppItems,
     * then counts the latch down.
     */
    private Runnable getAllItems = new Runnable() {

        @Override
        public void run() {
            mLauncherController = new LauncherController(getActivity());
            mAppItems = mLauncherController.LoadCustomAppData();
            countDownLatch.countDown();
        }

    };

    private Runnable getCollectItem = new Runnable() {
        @Override
        public void run() {

            // Reuses the controller if getAllItems has already created one.
            if (mLauncherController == null) {
                mLauncherController = new LauncherController(getActivity());
            }
            // Loads the collected apps for mBlockIndex, so the block index must already be read
            // from the arguments.
            mCollectItems = mLauncherController.LoadAllCollectedAppData(mBlockIndex);
            countDownLatch.countDown();
        }

    };

    private Runnable processData = new Runnable() {

        @Override
        public void run() {
            Log.d(TAG, "processData: await for get data ");
            Log.d(TAG, "onCreateView: mCollectItems size= " + mCollectItems.size());
            // getActivity is null once the fragment is detached; in that case the buttons are not
            // filled.
            if (getActivity() != null) {
                // setViews changes views, so it has to run on the UI thread.
                getActivity().runOnUiThread(initView);
            }
        }
    };

    private Runnable initView = new Runnable() {
        @Override
        public void run() {
            setViews(v);
        }
    };

    private int pageIndex;

    /**
     * Fragments recreated by the framework go through this empty constructor, and mCollectItems
     * then starts empty.
     */
    public CollectFragment() {
    }

    /**
     * Fragments built this way lose their items when the framework recreates them, which is what
     * the ValidFragment lint warns about. The list is copied, but the AppItem objects are shared.
     */
    @SuppressLint("ValidFragment")
    public CollectFragment(List<AppItem> items) {

        this.mCollectItems.clear();
        this.mCollectItems.addAll(items);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no parent container there is nothing to attach to, so no view is created.
        if (container == null) {
            return null;
        }

        v = inflater.inflate(R.layout.live_page_system, container, false);

        // Fills mCollectButtons from the inflated view; this must happen before setViews runs.
        ButterKnife.bind(this, v);

        Bundle bundle = getArguments();

        // Without arguments processData is never submitted, so the buttons keep their layout
        // defaults.
        if (bundle != null) {
            pageIndex = bundle.getInt("pageIndex");
            isLastPage = bundle.getBoolean("isLastPage", false);

            current_index = bundle.getInt("currentIndex", 0);
            page_num = bundle.getInt("pageNum");

            mBlockIndex = bundle.getInt("blockIndex");

            // Submitted only after mBlockIndex and the other arguments have been read.
            mExecutor.execute(processData);

            Log.d(TAG, "onCreateView: mCollectItems size = " + mCollectItems.size());
            Log.d(TAG, "onCreateView: isLastPage= " + isLastPage);
            Log.d(TAG, "onCreateView: pageIndex= " + pageIndex);
            Log.d(TAG, "onCreateView: mBlockIndex= " + mBlockIndex);
        }

        return v;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @SuppressLint("NewApi")
    private void setViews(View view) {


        // With n items: slots below n show apps, slot n becomes the add button, and later slots
        // are hidden. For example, n = 3 gives apps in slots 0–2, add in slot 3 and slots 4–9
        // invisible; with n = 10 there is no add slot.
        for (int i = 0; i < mCollectButtons.size(); i++) {

            MyCollectButton button = mCollectButtons.get(i);

            if (mCollectItems.size() > i) {

                AppItem appItem = mCollectItems.get(i);
                if (appItem != null) {

                    mCollectButtons.get(i).clearAnimation();
                    mCollectButtons.get(i).setVisibility(View.VISIBLE);

                    PackageManager pm = BaseApplication.getInstance().getPackageManager();

                    String name = "";

                    try {
                        // If the package is not installed, the lookup throws and the button shows
                        // an empty label.
                        name = pm.getApplicationLabel(pm.getApplicationInfo(appItem._packageName, PackageManager.GET_META_DATA)).toString();

                    } catch (PackageManager.NameNotFoundException e) {

                        e.printStackTrace();
                    }

                    mCollectButtons.get(i).setTextViewText(name);
                    mCollectButtons.get(i).setBackground(R.drawable.mybutton_background);

                    // Without a stored bitmap, the icon is left as it was.
                    if (appItem._icon != null) {

                        mCollectButtons.get(i).setIconBackgroundDrawable(new BitmapDrawable(appItem._icon));
                    }
                }

            } else if (i == mCollectItems.size()) {

                mCollectButtons.get(i).clearAnimation();
                mCollectButtons.get(i).setVisibility(View.VISIBLE);
                mCollectButtons.get(i).setTextViewText(getString(R.string.add_app));

                // Glide loads asynchronously, so the add icon is set later through the target
                // callback on the captured button.
                GlideApp.with(getActivity())
                        .load(R.drawable.icon_collectfragment_add)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                button.setIconBackgroundDrawable(resource);
                            }
                        });

            } else {

                mCollectButtons.get(i).clearAnimation();
                mCollectButtons.get(i).setVisibility(View.INVISIBLE);

            }

            // The final copy lets each listener remember its own slot number.
            final int index = i;

            // Listeners go only on app and add slots. After the loop, current_index holds the last
            // such slot, e.g. 3 when n = 3, and onActivityResult passes that to update.
            if (index <= mCollectItems.size()) {
                current_index = index;

                mCollectButtons.get(i).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The slot equal to the current item count is the add button. It opens
                        // ShowAllApp in collect mode with request code 1000, which
                        // onActivityResult handles.
                        if (index == mCollectItems.size()) {

                            Intent localIntent = new Intent(getActivity(), ShowAllApp.class);
                            localIntent.putExtra("collect", true);
                            localIntent.putExtra("blockIndex", mBlockIndex);
                            startActivityForResult(localIntent, 1000);

                        } else {

                            AppItem appItem = mCollectItems.get(index);

                            PackageManager packageManager = getActivity().getPackageManager();

                            Intent intent = packageManager
                                    .getLaunchIntentForPackage(appItem._packageName);

                            // Apps without a launch intent are ignored.
                            if (intent != null) {
                                startActivity(intent);
                            }
                        }

                    }
                });

                mCollectButtons.get(i).setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {

                        // Only key-down of MENU is handled. It returns true to consume the event;
                        // on the add slot it returns false so the key passes on.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {

                            if (keyCode == KeyEvent.KEYCODE_MENU) {

                                if (index == mCollectItems.size()) {
                                    return false;
                                }
                                // Records the slot so the dialog's confirm button removes the
                                // right item.
                                current_index = index;
                                Log.d(TAG, "onKey: current_index=" + current_index);
                                dialog();
                                return true;
                            }

                        }

                        return false;
                    }
                });

            }
        }
    }


    // 添加常用程序回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 1000 and result code 1001 adds an app; any other result
        // is ignored.
        if (requestCode == 1000 && resultCode == 1001) {
            String packageName = data.getStringExtra("packageName");
            data.getStringExtra("appName");

            Log.d(TAG, "onActivityResult: packageName=" + packageName);

            AppItemDao itemDao = new AppItemDao(getActivity());

            AppItem item = itemDao.getAppItemByPackageName(packageName);

            if (item != null) {
                // The new item's sort index is one more than the returned value, e.g. 4 becomes 5.
                int index = itemDao.getBlockCollectSortIndex(mBlockIndex);
                // Blocks 1–6 each have their own flag and index fields. Any other block leaves the
                // item unchanged but still writes it and calls update.
                switch (mBlockIndex) {
                    case 1:
                        item._is_block_1_Collected = true;
                        item._block_1_Collect_Index = index + 1;
                        break;
                    case 2:
                        item._is_block_2_Collected = true;
                        item._block_2_Collect_Index = index + 1;
                        break;
                    case 3:
                        item._is_block_3_Collected = true;
                        item._block_3_Collect_Index = index + 1;
                        break;
                    case 4:
                        item._is_block_4_Collected = true;
                        item._block_4_Collect_Index = index + 1;
                        break;
                    case 5:
                        item._is_block_5_Collected = true;
                        item._block_5_Collect_Index = index + 1;
                        break;
                    case 6:
                        item._is_block_6_Collected = true;
                        item._block_6_Collect_Index = index + 1;
                        break;
                }

                // Writes the item and closes the database before notifying the listener.
                itemDao.update(item, item._id);
                itemDao.closeDatabase();
                // update is static and must already be set. current_index here is the value left
                // by setViews.
                update.update(pageIndex, current_index);
            }
        }

    }


    public static void setCollectFragmentUpdate(CollectFragmentUpdate mupdate) {
        update = mupdate;
    }

    protected void dialog() {

        // The dialog is built once and reused. Its confirm callback reads current_index when
        // clicked, so it acts on the slot from the latest MENU press.
        if (materialDialog == null && getActivity() != null) {
            materialDialog = new MaterialDialog.Builder(getActivity())
                    .content(R.string.un_favorite_msg)

                    .theme(Theme.LIGHT)
                    .title(R.string.un_favorite_title)
                    .positiveText(R.string.btn_sure)
                    .negativeText(R.string.btn_cancel)

                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {

                            // Guards against a slot that is no longer within the list.
                            if (current_index < mCollectItems.size()) {

                                AppItem appItem = mCollectItems.get(current_index);
                                switch (mBlockIndex) {
                                    case 1:
                                        appItem._is_block_1_Collected = false;
                                        // Clears the block's flag and resets its sort index to 0.
                                        // The same pattern repeats for each block.
                                        appItem._block_1_Collect_Index = 0;
                                        break;
                                    case 2:
                                        appItem._is_block_2_Collected = false;
                                        appItem._block_2_Collect_Index = 0;
                                        break;
                                    case 3:
                                        appItem._is_block_3_Collected = false;
                                        appItem._block_3_Collect_Index = 0;
                                        break;
                                    case 4:
                                        appItem._is_block_4_Collected = false;
                                        appItem._block_4_Collect_Index = 0;
                                        break;
                                    case 5:
                                        appItem._is_block_5_Collected = false;
                                        appItem._block_5_Collect_Index = 0;
                                        break;
                                    case 6:
                                        appItem._is_block_6_Collected = false;
                                        appItem._block_6_Collect_Index = 0;
                                        break;
                                }
                                AppItemDao itemDao = new AppItemDao(getActivity());
                                // Persists the removal, then closes the database before notifying.
                                itemDao.update(appItem, appItem._id);
                                itemDao.closeDatabase();


                                update.update(pageIndex, current_index);
                            }


                        }
                    }).build();
        }
        if (materialDialog != null) {
            if (!materialDialog.isShowing()) {
                // Text sizes are re-applied before every show: 24dp for the title and 22dp for the
                // content.
                if (materialDialog.getTitleView() != null) {
                    materialDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                }
                if (materialDialog.getContentView() != null) {
                    materialDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                }
                materialDialog.show();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a shown dialog from outliving its activity's window.
        if (materialDialog != null && materialDialog.isShowing()) {
            materialDialog.dismiss();
        }
        // mExecutor is declared as Executor, so it must be cast to shut it down. Shutdown lets
        // queued tasks finish but accepts no new ones.
        if (mExecutor instanceof ExecutorService) {
            ((ExecutorService) mExecutor).shutdown();
        }
    }

    /**
     * JPEG has no alpha channel, so transparent pixels lose their transparency in the returned
     * bytes.
     */
    private byte[] bitmapToByte(Bitmap bitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        byte[] bytes = baos.toByteArray();

        return bytes;
    }
}
