/*
 * Feeds a RecyclerView of app tiles, each a BlockViewImpl with an apps-item poster. The
 * constructor casts the host Activity to IMoreAppAdapter, and clicks and focus gains are forwarded
 * there with the row position. Icons come from a resource id when one is set, otherwise from the
 * item's bitmap, which DbController fills in when it is missing. Items with tag 3 get a
 * not-installed foreground when the package named by app_market_package_name has no launch intent.
 */
package com.garveren.mylauncher3.view.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.ViewHolder> {
    private final static String TAG = MoreAppAdapter.class.getSimpleName();

    private List<Appitem> mAppitems = new ArrayList<>();
    private WeakReference<Activity> mActivityWeakReference;
    /**
     * Guards the one-time initial focus request on row 0.
     */
    private boolean firstTimeFocus = false;
    private IMoreAppAdapter mIMoreAppAdapter;

    public MoreAppAdapter(Activity activity, List<Appitem> appitems) {
        mActivityWeakReference = new WeakReference<>(activity);
        mIMoreAppAdapter=(IMoreAppAdapter)activity;
        // Keeps the caller's list itself rather than a copy, so the caller's later edits show up
        // after a notify call.
        this.mAppitems=appitems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The poster is attached once per holder here, so binding only refills the icon, title and
        // listeners; the Activity must still be alive when holders are created.
        View inflatView = LayoutInflater.from(BaseApplication.getInstance().getApplicationContext()).inflate(R.layout.appsitem_adapter_item, parent, false);
        BlockViewImpl blockView = inflatView.findViewById(R.id.BlockViewImpl);

        blockView.setVisibility(View.VISIBLE);
        blockView.setFocusable(true);
        blockView.setFocusableInTouchMode(true);

        blockView.setPoster(new PosterManager(mActivityWeakReference.get(), mActivityWeakReference.get().getLayoutInflater()).getAppsitemPoster());

        return new ViewHolder(inflatView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if (position > mAppitems.size()) {
            return;
        }
        Appitem appitem = mAppitems.get(position);

        // A non-zero resource id takes priority over any bitmap icon.
        if (appitem.getMoreAppIconResId() != 0) {
            Glide.with(BaseApplication.getInstance()).load(appitem.getMoreAppIconResId()).error(R.mipmap.ic_launcher).into(holder.mBlockView.getPoster().getIconView());
        } else {
            if (appitem.getIcon() == null) {
                // Asks DbController to set the missing icon on the item before Glide loads it.
                DbController.getInstance().setAppIcon(appitem);
            }
            Glide.with(BaseApplication.getInstance()).load(appitem.getIcon()).error(R.mipmap.ic_launcher).into(holder.mBlockView.getPoster().getIconView());
        }


        final Appitem appitem2BindHolder = appitem;
        // Reset on every bind, before the tag check below may assign the not-installed foreground.
        holder.mBlockView.getPoster().setForegroundVisiblity(false);

        //标签为3时，检测应用市场是否已安装
        if (appitem.getTagNum()==3){
            String appMarketPackageName = BaseApplication.getInstance().getString(R.string.app_market_package_name);
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launchable activity.
            Intent appMarketIntent = mActivityWeakReference.get().getPackageManager().getLaunchIntentForPackage(appMarketPackageName);
            if (appMarketIntent==null){
                holder.mBlockView.setForegroundResourceId(R.drawable.fg_apps_item_edge_icon_not_installed);
            }
        }

        holder.mBlockView.setTitleWithColor(appitem.getTitle(), R.color.advertisement_text_color);
        holder.mBlockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, and the Activity receives it together with
                // the item and this holder.
                mIMoreAppAdapter.onClick(position, appitem2BindHolder,holder);
            }
        });

        holder.mBlockView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A focus gain is reported to the Activity first, and the light turns on only
                // after the scale-up animation ends. Losing focus just shrinks the tile.
                holder.mBlockView.onFucusChange(hasFocus);
                if (hasFocus) mIMoreAppAdapter.onFocus(position);
                if (hasFocus) {
                    //图标放大
                    BlockViewAnimationUtil.getInstance().getScaleUpBlockViewAnimator(true, v, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            holder.mBlockView.getPoster().showLight(true);
                        }
                    });
                } else {
                    //缩小
                    BlockViewAnimationUtil.getInstance().getShrinkBlockViewAnimator(true, v);
                }
            }
        });


        if(position==0 && !firstTimeFocus){
            firstTimeFocus = true;
            holder.mBlockView.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        return mAppitems.size();
    }

    /**
     * Callbacks the host Activity implements for taps, focus and selection.
     */
    public interface IMoreAppAdapter{
        void onClick(int position, Appitem appitem2BindHolder,MoreAppAdapter.ViewHolder holderParam);
        void onFocus(int position);
        void onSelect(Appitem appitem, boolean isSelected);
    }

    /**
     * ButterKnife.bind in the constructor fills mBlockView from the inflated item layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.BlockViewImpl)
        public BlockViewImpl mBlockView;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
