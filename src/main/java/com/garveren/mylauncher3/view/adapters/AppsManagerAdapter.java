/*
 * Shows apps in a RecyclerView, one row per Appitem, with the icon, the title and a switch for
 * starting the app on boot. The activity that builds the adapter must implement
 * IAppsManagerAdapter, and it receives the row position when a switch gains focus and the item,
 * position and new state when a switch is toggled. Rows are recycled, so each bind restores the
 * switch state and replaces the focus, click and checked listeners. Each listener holds the
 * position and item from its own bind.
 */
package com.garveren.mylauncher3.view.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.kyleduo.switchbutton.SwitchButton;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garveren.mylauncher3.BaseApplication;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.data.Appitem;

import java.util.ArrayList;
import java.util.List;

public class AppsManagerAdapter extends RecyclerView.Adapter<AppsManagerAdapter.ViewHolder>{
    private static final String TAG = "AppsManagerAdapter";
    /**
     * The constructor replaces this empty list with the caller's own list rather than a copy, so
     * the caller's later changes show only after the adapter is told of them.
     */
    private List<Appitem> mAppitems = new ArrayList<>();
    private IAppsManagerAdapter mIAppsManagerAdapter;

    public AppsManagerAdapter(Activity activity,List<Appitem> appitemList) {
        // The cast throws ClassCastException when the activity does not implement
        // IAppsManagerAdapter.
        mIAppsManagerAdapter = (IAppsManagerAdapter) activity;
        mAppitems = appitemList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.apps_manager_recyclerview_item,parent,false );

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position>mAppitems.size()){
            return;
        }
        final Appitem appitem = mAppitems.get(position);

        if (appitem.getIcon()!=null){
            // Loading through the application instance ties the request to the application
            // lifecycle, not the activity's. A null icon clears the row's earlier icon.
            Glide.with(BaseApplication.getInstance()).load(appitem.getIcon()).into(holder.iv_app_item_icon);
        } else {
            Glide.with(BaseApplication.getInstance()).clear(holder.iv_app_item_icon);
        }
        holder.tv_app_item_title.setText(appitem.getTitle());
        // Focus on the switch is what marks a row as current: it reports the position to the
        // activity and shows both background images, and losing focus hides them again.
        holder.switch_app_auto_start.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "onFocusChange:position="+position);
                Log.d(TAG, "onFocusChange: hasFocus="+hasFocus);
                if (hasFocus){
                    mIAppsManagerAdapter.onFocus(position);
                }
                holder.iv_app_item_background_below.setVisibility(hasFocus?View.VISIBLE:View.INVISIBLE);
                holder.iv_app_item_background.setVisibility(hasFocus?View.VISIBLE:View.INVISIBLE);
            }
        });
        // The switch state is restored before the new checked listener is set at the end of this
        // method. The NoEvent setters keep the listener left by the row's previous bind from
        // firing and reporting the old item with the new state.
        if (appitem.getIsStartOnBootComplete()){
            holder.switch_app_auto_start.setCheckedImmediatelyNoEvent(true);
            holder.switch_app_auto_start.setThumbColorRes(R.color.white);
        }else {
            holder.switch_app_auto_start.setCheckedNoEvent(false);
            holder.switch_app_auto_start.setThumbColorRes(R.color.switch_off_thumb_color);
        }

        holder.switch_app_auto_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: "+position);
            }
        });
        // A user toggle recolours the thumb with the same colours used when the state is restored
        // above, then passes the bound item to the activity, which owns saving the new state.
        holder.switch_app_auto_start.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d(TAG, "onCheckedChanged: position="+position);
                Log.d(TAG, "onCheckedChanged: isChecked="+isChecked);
                if (isChecked){
                    holder.switch_app_auto_start.setThumbColorRes(R.color.white);
                }else {
                    holder.switch_app_auto_start.setThumbColorRes(R.color.switch_off_thumb_color);
                }
                mIAppsManagerAdapter.onChecked(appitem,position,isChecked);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mAppitems.size();
    }
    /**
     * ButterKnife.bind fills these fields from the row view through the generated binding, so the
     * ids must exist in apps_manager_recyclerview_item.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_app_item_icon)
        RoundedImageView iv_app_item_icon;
        @BindView(R.id.tv_app_item_title)
        TextView tv_app_item_title;
        @BindView(R.id.switch_app_auto_start)
        SwitchButton switch_app_auto_start;
        @BindView(R.id.iv_app_item_background)
        ImageView iv_app_item_background;
        @BindView(R.id.iv_app_item_background_below)
        ImageView iv_app_item_background_below;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

    }

    /**
     * The callbacks the host activity must implement. The adapter takes it by casting the activity
     * passed to the constructor.
     */
    public interface IAppsManagerAdapter{
        void onChecked(Appitem appitem,int position,boolean checked);
        void onFocus(int position);
    }

}
