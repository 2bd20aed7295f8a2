/*
 * Feeds a RecyclerView of favorite app tiles for one page, which pageIndex identifies, with one
 * BlockViewImpl per Appitem. The adapter keeps its own copy of the list and reaches the host
 * Activity through a weak reference. Binding casts that Activity to IAdapter, View.OnClickListener
 * and View.OnKeyListener, so it must implement all three. In select mode, a tap on a normal tile
 * toggles that item's selected flag and reports it through IAdapter.onSelect; any other tap goes
 * to the Activity. Focus changes raise, scale and light the tile, and the first bind of position 0
 * takes initial focus.
 */
package com.garveren.mylauncher3.view.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garveren.mylauncher3.BaseApplication;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.data.DbController;
import com.garveren.mylauncher3.view.blockview.BlockViewImpl;
import com.garveren.mylauncher3.view.poster.PosterManager;
import com.garveren.mylauncher3.view.utils.BlockViewAnimationUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FavoriteItemAdapter extends RecyclerView.Adapter<FavoriteItemAdapter.ViewHolder> {
    private final static String TAG = FavoriteItemAdapter.class.getSimpleName();
    private IAdapter mIAdapter;

    /**
     * Holds a copy of the constructor's list, so later changes to the caller's list are not seen
     * here.
     */
    List<Appitem> mAppitems = new ArrayList<>();
    /**
     * Set once row 0 has requested focus, so rebinding row 0 later does not pull focus back to it.
     */
    private boolean positonZeroRequestFocused = false;
    /**
     * Held weakly so the adapter does not keep the Activity alive; binding returns early once
     * get() yields null.
     */
    private WeakReference<Activity> mActivityWeakReference;
    private int pageIndex;
    private PackageManager mPackageManager;
    /**
     * True while select mode is on; it drives check-icon visibility and what a tap does.
     */
    private boolean mshowSeleteIcon;

    public FavoriteItemAdapter(Activity activity, int pageIndex, List<Appitem> mAppitems) {
        this.mAppitems.clear();
        this.mAppitems.addAll(mAppitems);
        mActivityWeakReference = new WeakReference<>(activity);
        this.pageIndex = pageIndex;
        mPackageManager = activity.getPackageManager();
    }

    /**
     * Each call inverts the mode flag, and the argument only decides whether every item's selected
     * flag is reset first. All rows are then rebound so their check icons refresh.
     */
    public void toggleSelection(boolean showSeleteIcon) {
        this.mshowSeleteIcon = !mshowSeleteIcon;
        for (int i = 0;i <mAppitems.size() ;i++) {
            if (showSeleteIcon) {
                mAppitems.get(i).setAddActivitySelete(false);
            }
        }
        notifyItemRangeChanged(0, mAppitems.size());
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row index, so it identifies an item only while the list order stays
        // the same.
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatView = LayoutInflater.from(parent.getContext()).inflate(R.layout.applist_adapter_item, parent, false);
        return new ViewHolder(inflatView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Skips out-of-range positions, or every position once the Activity is gone, and leaves
        // the recycled view as it was.
        if (position >= mAppitems.size() || mActivityWeakReference.get() == null) {
            return;
        }
        // Cast on every bind, so a host that does not implement IAdapter fails here with
        // ClassCastException.
        mIAdapter = (IAdapter) mActivityWeakReference.get();
        final Appitem appitem = mAppitems.get(position);
        Log.i(TAG, "onBindViewHolder: " + appitem.getTitle());
        final BlockViewImpl blockView = holder.BlockViewImpl;
        blockView.setVisibility(View.VISIBLE);
        blockView.setFocusable(true);
        blockView.setFocusableInTouchMode(true);

        // A recycled holder still carries its previous poster view, and removing it first keeps
        // posters from stacking inside the block.
        if (blockView.getPoster() != null) {
            blockView.removeView(blockView.getPoster().getParentView());
        }
        blockView.setPoster(new PosterManager(mActivityWeakReference.get(), mActivityWeakReference.get().getLayoutInflater()).getFavoritePoster());
        blockView.setTitle(appitem.getTitle());

        // Glide loads the item's icon bitmap into the poster's icon view and falls back to the
        // launcher icon on error.
        Glide.with(BaseApplication.getInstance()).load(appitem.getIcon()).error(R.mipmap.ic_launcher).into(blockView.getPoster().getIconView());

        if ((appitem.getAppType() == 50)) {//判断是添加图标
            blockView.setIconResourceId(R.drawable.ic_block_appicon_add);
        } else {
            // Items without a stored bitmap get an icon looked up by package name through the
            // PackageManager.
            if (appitem.getIcon() != null) {
                blockView.setIconBitmap(appitem.getIcon());
            } else {
                blockView.setIconBitmap(DbController.getInstance().getAppIcon(appitem.getPackageName(), mPackageManager));
            }
        }

        blockView.setTag(appitem);
        if (mActivityWeakReference.get() != null) {
            blockView.setOnClickListener((View.OnClickListener) mActivityWeakReference.get());
            // In select mode, a tap on a non-add tile flips its selection, updates the check mark
            // and reports the new state with the page index. The add tile, and any tap outside
            // select mode, is forwarded to the Activity's onClick.
            blockView.setOnClickListener(v -> {
                if(mshowSeleteIcon && appitem.getAppType()!=50) {
                    appitem.setAddActivitySelete(!appitem.getAddActivitySelete());
                    holder.iv_checked.setVisibility(appitem.getAddActivitySelete() ? View.VISIBLE : View.INVISIBLE);
                    mIAdapter.onSelect(pageIndex,appitem,appitem.getAddActivitySelete());
                }else {
                    ((View.OnClickListener) mActivityWeakReference.get()).onClick(v);
                }
            });

            blockView.setOnKeyListener((View.OnKeyListener) mActivityWeakReference.get());
        }

        // Add tiles never show either mark. Other tiles show the unchecked frame in select mode,
        // and the checked mark only when the item is also selected.
        if (appitem.getAppType() != 50 ) {
            if(mshowSeleteIcon)
            blockView.callOnClick();
            holder.iv_checked.setVisibility(appitem.getAddActivitySelete() && mshowSeleteIcon?View.VISIBLE:View.INVISIBLE);
            holder.iv_unchecked.setVisibility(mshowSeleteIcon?View.VISIBLE:View.INVISIBLE);
            }else {
            holder.iv_checked.setVisibility(View.INVISIBLE);
            holder.iv_unchecked.setVisibility(View.INVISIBLE);
            }

        // On focus, the row is lifted above its neighbours (Z 99 on API 21 and up, otherwise moved
        // to front) and scaled up, and the poster lights when the animation ends. On losing focus,
        // the row drops back to Z 1 and shrinks, and the light goes off at once.
        blockView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                blockView.onFucusChange(hasFocus);
                if (hasFocus) {
                    //图标上浮
                    if (Build.VERSION.SDK_INT >= 21) {
                        holder.itemView.setZ(99F);
                    } else {
                        holder.itemView.bringToFront();
                    }
                    //图标放大
                    BlockViewAnimationUtil.getInstance().getScaleUpBlockViewAnimator(true, v, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            blockView.getPoster().showLight(true);
                        }
                    });


                } else {
                    //图标恢复层级
                    if (Build.VERSION.SDK_INT >= 21) {
                        holder.itemView.setZ(1F);
                    } else {
                        holder.itemView.bringToFront();
                    }
                    //缩小
                    BlockViewAnimationUtil.getInstance().getShrinkBlockViewAnimator(true, v);
                    blockView.getPoster().showLight(false);
                }
            }
        });

        if (position == 0 && !positonZeroRequestFocused) {
            positonZeroRequestFocused = true;
            blockView.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        return mAppitems.size();
    }

    /**
     * Implemented by the host Activity to learn of selection changes, where page is this adapter's
     * pageIndex.
     */
    public interface IAdapter{
        void onSelect(int page,Appitem appitem,boolean selected);
    }
    /**
     * ButterKnife.bind in the constructor fills the three row views from the inflated item layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.BlockViewImpl)
        BlockViewImpl BlockViewImpl;
        @BindView(R.id.iv_checked)
        ImageView iv_checked;
        @BindView(R.id.iv_unchecked)
        ImageView iv_unchecked;

        public ViewHolder(View inflatView) {
            super(inflatView);
            ButterKnife.bind(this, inflatView);
        }
    }
}
