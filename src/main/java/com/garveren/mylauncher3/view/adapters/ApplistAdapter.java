/*
 * Shows a list of Appitem entries as focusable block tiles in a RecyclerView and lets the user
 * toggle each entry's selection. The Activity passed in must also implement IApplistAdapter. A
 * click flips the item's selected flag, updates the check mark when the select icon mode is on,
 * and reports the new state through onSelect. Gaining focus lifts and scales a tile and lights its
 * poster once the scale-up ends, and the first bind of position 0 asks for focus after one second.
 */
package com.garveren.mylauncher3.view.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.view.blockview.BlockViewImpl;
import com.garveren.mylauncher3.view.poster.PosterManager;
import com.garveren.mylauncher3.view.utils.BlockViewAnimationUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ApplistAdapter extends RecyclerView.Adapter<ApplistAdapter.ViewHolder> {
    private static final String TAG = "ApplistAdapter";
    /**
     * Held weakly so the adapter does not keep the Activity reachable by itself; binding reads it
     * through get().
     */
    private WeakReference<Activity> mWeakReference;
    /**
     * Replaced in the constructor by the caller's own list, so the selection flags toggled here
     * change the caller's Appitem objects.
     */
    private List<Appitem> mAppitems = new ArrayList<>();
    private boolean mshowSeleteIcon;
    private IApplistAdapter mIApplistAdapter;
    /**
     * Becomes true on the first bind of position 0, so the delayed focus request is posted only
     * once per adapter.
     */
    private boolean firstTime;

    /**
     * Implemented by the Activity given to the constructor; onSelect receives the item and its new
     * selected state after each click.
     */
    public interface IApplistAdapter{
        void onSelect(Appitem appitem, boolean isSelected);
        void onFocus(int mCurFocusIndex);
    }

    public ApplistAdapter(Activity activity,List<Appitem> appitemList,boolean showSeleteIcon){
        mWeakReference=new WeakReference<>(activity);
        mAppitems.clear();
        // The cast throws ClassCastException unless the Activity implements IApplistAdapter.
        mIApplistAdapter = (IApplistAdapter) activity;
        mAppitems = appitemList;
        mshowSeleteIcon=showSeleteIcon;
    }
    @Override
    public long getItemId(int position) {
        // Ids follow the slot, not the item: moving an Appitem to another position gives it a
        // different id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
       // Each position is its own view type, so RecyclerView only reuses a holder for the position
       // it was created for.
       return position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.applist_adapter_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if(position>mAppitems.size()){
            return;
        }

        Appitem appitem = mAppitems.get(position);
        BlockViewImpl blockView = holder.BlockViewImpl;

        blockView.setVisibility(View.VISIBLE);
        blockView.setFocusable(true);
        blockView.setFocusableInTouchMode(true);
        // A new PosterManager and poster are built on every bind.
        PosterManager posterManager = new PosterManager(mWeakReference.get(), mWeakReference.get().getLayoutInflater());
        blockView.setPoster(posterManager.getAppsitemPoster());
        blockView.setTitle(appitem.getTitle());
        // Glide loads the item's icon into the poster's icon view and shows the launcher icon if
        // loading fails.
        Glide.with(mWeakReference.get()).load(appitem.getIcon()).error(R.mipmap.ic_launcher).into(blockView.getPoster().getIconView());

        blockView.setTag(appitem);
        blockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ");
                // The flag lives on the Appitem itself, so the state survives rebinding and the
                // visibility set below reads it back.
                appitem.setAddActivitySelete(!appitem.getAddActivitySelete());
                if(mshowSeleteIcon){
                    holder.iv_checked.setVisibility(appitem.getAddActivitySelete() ? View.VISIBLE : View.INVISIBLE);
                }
                mIApplistAdapter.onSelect(appitem,appitem.getAddActivitySelete());
            }
        });

        // iv_unchecked shows on every tile in select mode whatever the flag; iv_checked shows only
        // when the item is also selected.
        holder.iv_checked.setVisibility(appitem.getAddActivitySelete()&&mshowSeleteIcon ? View.VISIBLE : View.INVISIBLE);
        holder.iv_unchecked.setVisibility(mshowSeleteIcon ? View.VISIBLE : View.INVISIBLE);

        blockView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {

                    // On API 21 and above the focused tile is raised to z 99 against 1 for the
                    // others, so it draws above its neighbours while scaled up; older versions
                    // reorder the children instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.itemView.setZ(99f);
                    } else {
                        holder.itemView.bringToFront();
                    }

                    // The poster light is switched on only after the scale-up animation ends, not
                    // at the moment focus arrives.
                    BlockViewAnimationUtil.getInstance().getScaleUpBlockViewAnimator(true, v, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            blockView.getPoster().showLight(true);
                        }
                    });
                } else {
                    // On losing focus the light goes off at once, before the shrink animation
                    // starts.
                    blockView.getPoster().showLight(false);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.itemView.setZ(1f);
                    } else {
                        holder.itemView.bringToFront();
                    }

                    BlockViewAnimationUtil.getInstance().getShrinkBlockViewAnimator(true, v);
                }
            }
        });

        // The focus request waits 1000 ms after the first bind of position 0.
        if (position == 0 && !firstTime) {
            firstTime = true;
            blockView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    blockView.requestFocus();
                }
            }, 1000);

        }
    }

    @Override
    public int getItemCount() {
     return mAppitems.size();
    }
    /**
     * The fields are filled by ButterKnife.bind in the constructor and cleared through the
     * matching Unbinder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.BlockViewImpl)
        BlockViewImpl BlockViewImpl;

        @BindView(R.id.iv_checked)
        ImageView iv_checked;
        @BindView(R.id.iv_unchecked)
        ImageView iv_unchecked;
        ViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }


}
