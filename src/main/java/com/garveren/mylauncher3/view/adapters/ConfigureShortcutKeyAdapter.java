/*
 * Lists the shortcut-key labels, one row per string. Row i asks DbController for the app assigned
 * to shortcut i + 1 and shows its title and icon, or hides those views when no app is assigned.
 * Focus on a row's radio button gives the row a highlighted background. A click reports the row
 * position to IOnItemClick.
 */
package com.garveren.mylauncher3.view.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.data.Appitem;
import com.garveren.mylauncher3.data.DbController;

import java.lang.ref.WeakReference;
import java.util.List;

public class ConfigureShortcutKeyAdapter extends RecyclerView.Adapter<ConfigureShortcutKeyAdapter.ViewHolder>{
    private static final String TAG = ConfigureShortcutKeyAdapter.class.getCanonicalName();
    private IOnItemClick mIOnItemClick;
    /**
     * The activity is held weakly so the adapter does not keep it alive. Binding stops once it has
     * been collected.
     */
    private WeakReference<Activity> mActivityWeakReference;
    private List<String> mStrings;
    public ConfigureShortcutKeyAdapter(IOnItemClick iOnItemClick, Activity activity,List<String> strings) {
        mIOnItemClick = iOnItemClick;
        mActivityWeakReference = new WeakReference<>(activity);
        mStrings = strings;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.configure_shortcut_key_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Positions past the end of the label list bind nothing and leave the row as it was.
        if (position>= mStrings.size()){
            return;
        }
        if (null == mActivityWeakReference.get()){
            return;
        }
        holder.rb_shortcut_key.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    // The activity is read from the weak reference again each time focus changes,
                    // not once at bind time.
                    holder.itemView.setBackground(mActivityWeakReference.get().getResources().getDrawable(R.drawable.bg_block_9));

                }else {
                    holder.itemView.setBackgroundColor(mActivityWeakReference.get().getResources().getColor(R.color.transparent));
                }
            }
        });
        // The click reports the position from the time of this bind; the caller maps it to
        // shortcut position + 1.
        holder.rb_shortcut_key.setOnClickListener(view -> {
            if (null != mIOnItemClick) {
                mIOnItemClick.onClick(position);
            }
        });
        holder.rb_shortcut_key.setText(mStrings.get(position));
        // Shortcut keys are numbered from 1
        Appitem appitem = DbController.getInstance().getAppitemByShortcut(position+1);
        if (null != appitem){
            holder.tv_text_replace.setVisibility(View.VISIBLE);
            holder.iv_app_item_icon.setVisibility(View.VISIBLE);
            holder.tv_app_title.setVisibility(View.VISIBLE);
            holder.tv_app_title.setText(appitem.getTitle());
            // An item read without an icon has its icon filled by DbController before Glide loads
            // it.
            if (null == appitem.getIcon()){
                DbController.getInstance().setAppIcon(appitem);
            }
            Glide.with(mActivityWeakReference.get()).load(appitem.getIcon()).into(holder.iv_app_item_icon);

        }else {
            // INVISIBLE rather than GONE, so rows with and without an app keep the same layout.
            holder.tv_text_replace.setVisibility(View.INVISIBLE);
            holder.iv_app_item_icon.setVisibility(View.INVISIBLE);
            holder.tv_app_title.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return mStrings.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.rb_shortcut_key)
        RadioButton rb_shortcut_key;
        @BindView(R.id.iv_app_item_icon)
        ImageView iv_app_item_icon;
        @BindView(R.id.tv_app_title)
        TextView tv_app_title;
        @BindView(R.id.tv_text_replace)
        TextView tv_text_replace;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

    }

    public interface IOnItemClick{
        void onClick(int position);
    }
}
