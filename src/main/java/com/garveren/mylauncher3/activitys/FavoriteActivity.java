/*
 * Shows the favourites of one tile in a swipeable pager and keeps a short-lived selection for
 * removing some of them. The list is built off the main thread in initData and handed to initView,
 * which makes a new pager adapter and indicator each time. initView also resets the selection
 * state, which toggleSelectMode, onSelect and the removal dialog share. The pages are reloaded
 * through initData after a removal and after AddActivity reports success, so what is shown is
 * always re-read from the database.
 */
package com.garveren.mylauncher3.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hjq.toast.ToastUtils;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.constants.Constant;
import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.data.DbController;
import com.garveren.mylauncher3.utils.DialogUtil;
import com.garveren.mylauncher3.view.adapters.FavoriteFragmentStatePagerAdapter;
import com.garveren.mylauncher3.view.adapters.FavoriteItemAdapter;
import com.tmall.ultraviewpager.UltraViewPager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the favourite apps of one tile in pages of 10, followed by the add tile (app type 50) that
 * opens AddActivity. Menu toggles selection mode on the current page; Back with a selection asks
 * to remove the selected apps from this tile's favourites. The caller must pass an int extra
 * "targetTagNum", otherwise onCreate throws.
 */
public class FavoriteActivity extends BaseThemeActivity implements FavoriteItemAdapter.IAdapter,
        View.OnClickListener, View.OnKeyListener {
    private static final String TAG = "FavoriteActivity";

    /**
     * The value -1 stands for "no tile given"; onCreate rejects it, so no real tile can use -1.
     */
    public static final int Default_TAG_NUM = -1;

    @BindView(R.id.uvp_favorite_page)
    UltraViewPager uvp_favorite_page;

    private FavoriteFragmentStatePagerAdapter mFavoriteFragmentStatePagerAdapter;
    /**
     * Apps ticked in the current selection; it is emptied on every toggle and every rebuild, and
     * the removal dialog reads it.
     */
    private final List<Appitem> mSelectedAppitems = new ArrayList<>();
    private boolean isSelectMode;
    /**
     * The page whose checkboxes are shown; it is set only on entering selection mode and reused on
     * leaving, so that same page's checkboxes are hidden even if the user has paged on since.
     */
    private int mSelectPage;

    private int targetTagNum = Default_TAG_NUM;//目标区块的tagNum

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        // Must follow setContentView so the pager field exists before initData's result reaches
        // initView.
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            targetTagNum = bundle.getInt(Constant.BUNDLE.TARGET_TAGNUM, Default_TAG_NUM);
        }
        // A null bundle or a missing key both leave -1 here, so the activity stops at once instead
        // of showing the wrong tile.
        if (targetTagNum == Default_TAG_NUM) {
            throw new IllegalArgumentException("please put right targetTagNum into bundle!");
        }
        initData();
    }

    /**
     * Reads the tile's favourites off the main thread, ordered by their sequence in the tile, and
     * appends the add tile.
     */
    private void initData() {
        // The callable runs on an io thread and initView gets the list on the main thread; an
        // error is only printed, and the pages already shown stay as they are.
        Observable.fromCallable(() -> {
            List<Appitem> favoriteAppitems = new ArrayList<>();
            // Every app in the list is checked, but an icon is loaded only for apps favourited in
            // this tile.
            for (Appitem appitem : DbController.getInstance().getUncacheList()) {
                if (appitem.isBlockIndexFavorited(targetTagNum)) {
                    DbController.getInstance().setAppIcon(appitem);
                    favoriteAppitems.add(appitem);
                }
            }
            // Ascending by this tile's sequence, e.g. sequences 3, 1, 2 give the order 1, 2, 3;
            // the add tile is appended after sorting, so it always ends up last.
            Collections.sort(favoriteAppitems, (o1, o2) ->
                    o1.getFavoriteItemSequence(targetTagNum) - o2.getFavoriteItemSequence(targetTagNum));
            // The add tile is not stored; id 0 marks it unsaved, so the pages can save their ids.
            Appitem addAppitem = new Appitem();
            addAppitem.setId(0L);
            addAppitem.setAppType(Constant.AppItemType.APPITEM_TYPE_ADD_FAVORITE);
            addAppitem.setTitle(getString(R.string.add_app));
            favoriteAppitems.add(addAppitem);
            return favoriteAppitems;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::initView, Throwable::printStackTrace);
    }

    /**
     * Builds a new adapter on every call, as AppsActivity does.
     */
    private void initView(List<Appitem> appitemList) {
        Log.d(TAG, "initView: appitemList.size()=" + appitemList.size());
        // A rebuild replaces the adapter and its checkboxes, so the old selection no longer
        // matches anything and is dropped.
        isSelectMode = false;
        mSelectedAppitems.clear();
        mFavoriteFragmentStatePagerAdapter = new FavoriteFragmentStatePagerAdapter(targetTagNum, getSupportFragmentManager(), appitemList);
        uvp_favorite_page.setAdapter(mFavoriteFragmentStatePagerAdapter);

        // initIndicator creates the indicator, the calls below only set options, and build()
        // applies them, so build must stay last.
        uvp_favorite_page.initIndicator();
        uvp_favorite_page.getIndicator()
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusColor(getResources().getColor(R.color.indicator_focus_color))
                .setNormalColor(getResources().getColor(R.color.indicator_normal_color))
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        uvp_favorite_page.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // This bottom margin is 50 raw pixels, not converted from dp like the radius.
        uvp_favorite_page.getIndicator().setMargin(0, 0, 0, 50);
        uvp_favorite_page.getIndicator().build();
    }

    /**
     * The add tile opens AddActivity for this tile; any other tile starts its app.
     */
    @Override
    public void onClick(View v) {
        // Each item view carries its Appitem as its tag; the click handling depends on that.
        Appitem appitem = (Appitem) v.getTag();
        if (appitem.getAppType() == Constant.AppItemType.APPITEM_TYPE_ADD_FAVORITE) {
            Bundle bundle = new Bundle();
            bundle.putString(Constant.BUNDLE.TARGET_FROM, Constant.BUNDLE.TARGET_FROM_FAVORITE);
            bundle.putInt(Constant.BUNDLE.TARGET_TAGNUM, targetTagNum);
            Intent intent = new Intent(this, AddActivity.class);
            intent.putExtras(bundle);
            // The result comes back to onActivityResult under this same request code.
            startActivityForResult(intent, Constant.RequestCode.FROM_FAVORITE_ACTIVITY);
        } else {
            // A package without a launchable activity gives null, and the click does nothing.
            Intent intent = getPackageManager().getLaunchIntentForPackage(appitem.getPackageName());
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is handled, so one Menu press toggles once instead of on both down and up;
        // returning true consumes it.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MENU) {
            toggleSelectMode();
            return true;
        }
        return false;
    }

    private void toggleSelectMode() {
        isSelectMode = !isSelectMode;
        // Clearing on both entering and leaving means a selection never outlives a toggle.
        mSelectedAppitems.clear();
        if (isSelectMode) {
            mSelectPage = uvp_favorite_page.getCurrentItem();
            ToastUtils.show(R.string.favorite_press_back_to_remove);
        }
        mFavoriteFragmentStatePagerAdapter.toggleSelectVisibility(mSelectPage, isSelectMode);
    }

    @Override
    public void onSelect(int page, Appitem appitem, boolean selected) {
        Log.d(TAG, "onSelect: page=" + page + " title=" + appitem.getTitle() + " selected=" + selected);
        // Removing first and then adding keeps each app at most once: selecting twice leaves one
        // entry, and deselecting an app that was never added changes nothing.
        mSelectedAppitems.remove(appitem);
        if (selected) {
            mSelectedAppitems.add(appitem);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode when nothing is ticked, and asks for confirmation only
        // when something is.
        if (!isSelectMode) {
            super.onBackPressed();
        } else if (mSelectedAppitems.isEmpty()) {
            toggleSelectMode();
        } else {
            showUnFavoriteDialog();
        }
    }

    /**
     * Yes removes the selected apps from this tile's favourites and reloads the pages; No keeps
     * the selection.
     */
    private void showUnFavoriteDialog() {
        final MaterialDialog materialDialog = DialogUtil.getDefaultCustomDialog(this);
        View customView = materialDialog.getCustomView();
        // Without a custom view nothing is wired and the dialog only shows.
        if (customView != null) {
            ((ImageView) customView.findViewById(R.id.iv_material_dialog_icon)).setVisibility(View.GONE);
            ((TextView) customView.findViewById(R.id.tv_material_dialog_title)).setText(R.string.un_favorite_title);
            ((TextView) customView.findViewById(R.id.tv_material_dialog_content)).setText(R.string.un_favorite_msg);
            TextView tv_material_dialog_yes = customView.findViewById(R.id.tv_material_dialog_yes);
            TextView tv_material_dialog_no = customView.findViewById(R.id.tv_material_dialog_no);
            // Yes gets focus so that the remote's OK key confirms by default.
            tv_material_dialog_yes.requestFocus();
            tv_material_dialog_yes.setOnClickListener(v -> {
                for (Appitem appitem : mSelectedAppitems) {
                    appitem.unFavoriteItem(targetTagNum);
                }
                materialDialog.dismiss();
                // The reload re-reads the favourites, and initView then clears the selection and
                // leaves selection mode.
                initData();
            });
            tv_material_dialog_no.setOnClickListener(v -> materialDialog.dismiss());
        }
        materialDialog.show();
    }

    /**
     * RESULT_OK from AddActivity means apps were added: the pages are rebuilt. RESULT_FINISH_FATHER_ACTIVITY
     * (Home pressed there) closes this screen too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode=" + requestCode + " resultCode=" + resultCode);
        // Other request codes, and results such as a cancel, leave the pages unchanged.
        if (requestCode == Constant.RequestCode.FROM_FAVORITE_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                initData();
            } else if (resultCode == Constant.ResultCode.RESULT_FINISH_FATHER_ACTIVITY) {
                finish();
            }
        }
    }
}
