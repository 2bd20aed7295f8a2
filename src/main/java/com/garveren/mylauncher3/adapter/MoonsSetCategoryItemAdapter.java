/*
 * Fills a list or grid with apps, one row per app showing its icon, its title and a label picked
 * from a string array by the app's shortcut key. Views are inflated once and then recycled through
 * a ViewHolder kept in each view's tag. Text sizes are raw pixels scaled by screen width against
 * 1280 px, so the row keeps its proportions across screens.
 */
package com.garveren.mylauncher3.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.model.AppItem;
import com.garveren.mylauncher3.utils.DisplayUtil;

import java.util.ArrayList;

public class MoonsSetCategoryItemAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    private ArrayList<AppItem> mApps;
    /**
     * Labels indexed by shortcut key; the last entry also serves as the fallback, so the array
     * must not be empty.
     */
    private String res[];
    /**
     * The older main screen's statics that this file reads; that screen stays out of the build.
     * The scale is the screen width against 1280 px, as it computed it.
     */
    private static final class BaseLauncher {
        /**
         * Computed once, when the nested class is first used; on a 1920 px wide screen it is 1.5,
         * so the 30 px base text becomes 45 px.
         */
        static final float g_fscale = DisplayUtil.getInstance().getScreenWidth() / 1280f;
    }

    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            (int) (60 * BaseLauncher.g_fscale), (int) (60 * BaseLauncher.g_fscale));

    private ArrayAdapter<String> mAdapter;


    public MoonsSetCategoryItemAdapter(Context context, ArrayList<AppItem> listItem, String[] resString) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        // The list is kept by reference, so changes made to it show after notifyDataSetChanged
        // without building a new adapter.
        this.mApps = listItem;
        this.res = resString;
    }

    @Override
    public int getCount() {
        return mApps.size();
    }

    @Override
    public Object getItem(int position) {
        return mApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Only a freshly inflated view looks up its children and sets text sizes; a recycled view
        // already has them, so its holder is read back from the tag.
        if (convertView == null) {

            convertView = mInflater.inflate(
                    R.layout.moons_set_category_adapter_item, null);

            holder = new ViewHolder();
            layoutParams.leftMargin = (int) (BaseLauncher.g_fscale * 50);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.ItemImage);
            holder.caption = (TextView) convertView
                    .findViewById(R.id.ItemText);


            // Pixel units scaled by g_fscale follow the screen width and ignore the user's
            // font-scale setting, unlike sp.
            holder.caption.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * BaseLauncher.g_fscale);

            holder.itemtv = (TextView) convertView.findViewById(R.id.ItemTV);
            holder.itemtv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * BaseLauncher.g_fscale);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Every bound field is set on each call, because a recycled view still shows the previous
        // row's icon and text.
        AppItem info = mApps.get(position);

        BitmapDrawable bd = new BitmapDrawable(info._icon);
        holder.image.setBackgroundDrawable(bd);
        // For the label below, with five labels key 3 passes 4 < 5 and shows res[3], while key 4
        // fails and takes res[4], which is the same entry.
        holder.caption.setText(info._title);

        // out-of-range shortcut keys fall back to the last label
        if (info._ShortCutKey + 1 < res.length)
            holder.itemtv.setText(res[info._ShortCutKey]);
        else
            holder.itemtv.setText(res[res.length - 1]);

        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated view, not on every bind.
     */
    private class ViewHolder {
        public TextView caption;
        public ImageView image;
        public Bitmap bitmap;
        public TextView itemtv;
    }

    private void setImageSize(int w, int h, ImageView bv) {
        ViewGroup.LayoutParams lp = bv.getLayoutParams();
        lp.width = 154;
        lp.height = 154;

        bv.setLayoutParams(lp);

    }
}
