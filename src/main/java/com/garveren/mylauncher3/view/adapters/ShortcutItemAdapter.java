/*
 * Binds a list of Appitem entries to RecyclerView rows that show an icon, a title and an assigned
 * shortcut number, and passes row clicks to the hosting Activity. The Activity passed in must
 * implement onAdapterCallBack; otherwise it is held only weakly, for Glide and resource lookups. A
 * shortcut of 0 means none is assigned. defineAppItemWithShortcut and undefineAppItemShortcut
 * change one item in the shared list, persist it through the Appitem DAO and refresh just that
 * row, while undefineAllAppItem clears numbers in memory only.
 */
package com.garveren.mylauncher3.view.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garveren.mylauncher3.BaseApplication;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.data.Appitem;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class ShortcutItemAdapter extends RecyclerView.Adapter<ShortcutItemAdapter.ViewHolder> {
    private static final String TAG = "ShortcutItemAdapter";
    /**
     * Held by reference, not copied, so shortcut changes made here are visible to whoever passed
     * the list in, and row positions index straight into it.
     */
    List<Appitem> mAppitemList;
    private onAdapterCallBack mOnAdapterCallBack;
    private WeakReference<Activity> mActivityWeakReference;

    public ShortcutItemAdapter(Activity activity, List<Appitem> appitemList) {
        this.mAppitemList = appitemList;
        mActivityWeakReference = new WeakReference<>(activity);
        // The cast throws ClassCastException at construction if the Activity does not implement
        // onAdapterCallBack.
        mOnAdapterCallBack = (onAdapterCallBack) mActivityWeakReference.get();
    }

    /**
     * Sets every nonzero shortcut to 0 and refreshes only the rows that changed; unlike the
     * single-item methods it writes nothing through the DAO.
     */
    public void undefineAllAppItem() {
        Log.d(TAG, "undefineAllAppItem: ");
        for (int i = 0; i < mAppitemList.size(); i++) {
            Appitem appitem = mAppitemList.get(i);
            Log.i(TAG, "undefineAllAppItem: " + appitem.getTitle());
            Log.d(TAG, "undefineAllAppItem: " + appitem.getShortcut());
            if (appitem.getShortcut() != 0) {
                appitem.setShortcut(0);
                Log.d(TAG, "undefineAllAppItem: " + i);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_shortcut_setting_recyclerview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Returns early if the Activity has been collected, because Glide and the string and color
        // lookups below all need it; the row then keeps whatever it showed last.
        if (position >= mAppitemList.size() || mActivityWeakReference.get() == null) {
            return;
        }
        final Appitem appitem = mAppitemList.get(position);
        holder.tv_app_item_title.setText(appitem.getTitle());
        // Clearing on a null icon stops a recycled holder from still showing the previous item's
        // image.
        if (appitem.getIcon() != null) {
            Glide.with(mActivityWeakReference.get()).load(appitem.getIcon()).into(holder.iv_app_item_icon);
        } else {
            Glide.with(mActivityWeakReference.get()).clear(holder.iv_app_item_icon);
        }

        // Only 1 to 9 get a label, built by filling a string resource's format with the number,
        // e.g. shortcut 3 fills it with 3; 0 and any other value leave the label blank.
        if (appitem.getShortcut() >= 1 && appitem.getShortcut() <= 9) {
            String shortcutNumFormat = mActivityWeakReference.get().getText(R.string.text_shortcut_key_num).toString();
            holder.tv_app_item_shortcut_num.setText(String.format(Locale.getDefault(), shortcutNumFormat, appitem.getShortcut()));
        } else {
            holder.tv_app_item_shortcut_num.setText("");
        }

        holder.iv_app_item_icon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                holder.iv_app_item_background_below.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                holder.iv_app_item_background.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);

                holder.tv_app_item_title.setTextColor(mActivityWeakReference.get().getResources().getColor(hasFocus ?
                        R.color.activity_uninstallapp_app_name_focused_color : R.color.activity_uninstallapp_app_name_color));
            }
        });

        // The position and item are captured at bind time and handed to the Activity on click.
        holder.iv_app_item_icon.setOnClickListener(view -> mOnAdapterCallBack.onClick(position, appitem));

        // Whenever row 0 is bound its icon requests focus, so the list starts with the first item
        // selected.
        if (position == 0) {
            holder.iv_app_item_icon.requestFocus();
        }
    }

    /**
     * Linear scan that returns the lowest index whose shortcut equals the argument, or -1 if none
     * matches; passing 0 finds the first unassigned item.
     */
    public int getAppItemPositionByShortcut(int shortcut) {
        Log.d(TAG, "getAppItemPositionByShortcut: shortcut=" + shortcut);
        int result = -1;
        for (int i = 0; i < mAppitemList.size(); i++) {
            Appitem appitem = mAppitemList.get(i);
            Log.d(TAG, "getAppItemPositionByShortcut: " + appitem.getTitle());
            Log.d(TAG, "getAppItemPositionByShortcut: appitem.getShortcut()=" + appitem.getShortcut());
            if (appitem.getShortcut() == shortcut) {
                result = i;
                break;
            }
        }
        return result;
    }

    public void undefineAppItemShortcut(int shortcut) {

        // Only the first holder of the number is cleared; any later item with the same number
        // keeps it.
        int positionShouldBeChanged = getAppItemPositionByShortcut(shortcut);
        Log.d(TAG, "undefineAppItemShortcut: " + positionShouldBeChanged);
        if (positionShouldBeChanged != -1) {
            Appitem appItemShouldBeUndefined = mAppitemList.get(positionShouldBeChanged);
            appItemShouldBeUndefined.setShortcut(0);
            BaseApplication.getInstance().getDaoSession().getAppitemDao().update(appItemShouldBeUndefined);
            notifyItemChanged(positionShouldBeChanged);
        }
    }

    /**
     * Does no bounds check on position and leaves other items holding shortcutNum untouched, so
     * afterwards getAppItemPositionByShortcut returns whichever holder has the lowest index.
     */
    public void defineAppItemWithShortcut(int position, int shortcutNum) {
        Appitem appItemShouldBeUndefined = mAppitemList.get(position);
        Log.d(TAG, "defineAppItemWithShortcut: " + appItemShouldBeUndefined.getTitle());
        Log.d(TAG, "defineAppItemWithShortcut: " + shortcutNum);
        appItemShouldBeUndefined.setShortcut(shortcutNum);
        BaseApplication.getInstance().getDaoSession().getAppitemDao().update(appItemShouldBeUndefined);
        notifyItemChanged(position);

    }

    @Override
    public int getItemCount() {
        return mAppitemList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_app_item_background)
        ImageView iv_app_item_background;
        @BindView(R.id.iv_app_item_background_below)
        ImageView iv_app_item_background_below;
        @BindView(R.id.iv_app_item_icon)
        ImageView iv_app_item_icon;
        @BindView(R.id.tv_app_item_title)
        TextView tv_app_item_title;
        @BindView(R.id.tv_app_item_shortcut_num)
        TextView tv_app_item_shortcut_num;

        public ViewHolder(View itemView) {
            super(itemView);

            // ButterKnife fills the annotated view fields from itemView; they stay null until this
            // runs.
            ButterKnife.bind(this, itemView);
        }
    }


    public interface onAdapterCallBack {
        void onClick(int position, Appitem appitemInfo);

        void onFocus(int position);
    }


}
