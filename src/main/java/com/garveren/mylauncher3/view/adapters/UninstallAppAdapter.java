/*
 * Shows apps as icon-and-title items with a trash-can image in a RecyclerView, one item per
 * Appitem from the caller's list. The host Activity must implement IApplistAdapter. Clicking an
 * item's icon calls onRemove with that item and its bind-time position, and the icon gaining focus
 * calls onFocus. Focus also switches the item's backgrounds, trash-can image and title color, and
 * the first item requests focus whenever it is bound.
 */
package com.garveren.mylauncher3.view.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garveren.mylauncher3.BaseApplication;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.data.Appitem;

import java.util.ArrayList;
import java.util.List;

public class UninstallAppAdapter extends RecyclerView.Adapter<UninstallAppAdapter.ViewHolder> {
    private static final String TAG = "UninstallAppAdapter";
    private List<Appitem> mAppitems=new ArrayList<>();
    private Activity mActivity;
    private UninstallAppAdapter.IApplistAdapter mIApplistAdapter;

    public interface IApplistAdapter {
        //删除键点击回调
        void onRemove( Appitem appitem, int position);
        //焦点回调
        void onFocus(int position);
    }

    public UninstallAppAdapter(Activity activity, List<Appitem> appitems) {
        this.mActivity=activity;
        // The cast throws ClassCastException if the Activity does not implement IApplistAdapter.
        mIApplistAdapter= (IApplistAdapter) activity;
        // The list is kept by reference, not copied, so getItemCount and binding read the host's
        // current contents.
        this.mAppitems=appitems;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.uninstall_app_recyclerview_item, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull UninstallAppAdapter.ViewHolder holder, int position) {
        if(position>mAppitems.size())
            return;
        final Appitem appitem = mAppitems.get(position);

        if( appitem.getIcon()!=null){
            Glide.with(mActivity).load(appitem.getIcon()).into(holder.iv_app_item_icon);
        } else {
            // Cancelling the pending load and setting a null drawable keeps a recycled view from
            // showing the previous item's icon.
            Glide.with(mActivity).clear(holder.iv_app_item_icon);
            holder.iv_app_item_icon.setImageDrawable(null);
        }

        holder.tv_app_item_title.setText(appitem.getTitle());
        // The icon, not the whole item, is the view that takes focus and receives clicks. Every
        // focus change updates both backgrounds, the trash-can drawable and the title color,
        // whether focus is gained or lost.
        holder.iv_app_item_icon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "onFocusChange: ");
                if(hasFocus){
                    // The position is the one passed to this bind and stays fixed in the listener
                    // until the item is bound again.
                    mIApplistAdapter.onFocus(position);
                }
                holder.iv_app_item_background_below.setVisibility(hasFocus==true?View.VISIBLE:View.INVISIBLE);
                holder.iv_app_item_background.setVisibility(hasFocus==true?View.VISIBLE:View.INVISIBLE);
                holder.iv_trash_can.setImageResource(hasFocus==true?R.drawable.ic_trash_can_focused:R.drawable.ic_trash_can);
                // The color comes from the application's resources through getColor(int), so no
                // Activity theme is applied.
                holder.tv_app_item_title.setTextColor(BaseApplication.getInstance().getResources().getColor(hasFocus==true?R.color.activity_uninstallapp_app_name_focused_color:R.color.activity_uninstallapp_app_name_color));

            }
        });
        holder.iv_app_item_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ");
                // Only reports the request; this adapter never removes anything from mAppitems
                // itself, so the host must change the list and notify the adapter.
                mIApplistAdapter.onRemove(appitem,position);
            }
        });
        // Runs on every bind of position 0, so the first icon takes focus again whenever it is
        // rebound, which also calls onFocus(0).
        if(position==0){
            holder.iv_app_item_icon.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        return mAppitems.size();
    }

    /**
     * All five fields are filled by ButterKnife.bind in the constructor, and each must exist in
     * uninstall_app_recyclerview_item.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_app_item_icon)
        RoundedImageView iv_app_item_icon;
        @BindView(R.id.tv_app_item_title)
        TextView tv_app_item_title;
        @BindView(R.id.iv_app_item_background)
        ImageView iv_app_item_background;
        @BindView(R.id.iv_trash_can)
        ImageView iv_trash_can;
        @BindView((R.id.iv_app_item_background_below))
        ImageView iv_app_item_background_below;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
}
