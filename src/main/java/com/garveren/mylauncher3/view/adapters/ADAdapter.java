/*
 * Feeds a list of Banners into a youth banner carousel. Each holder inflates the advertisement
 * layout and keeps its image and title views. Binding then loads the item's picture URL through
 * Glide into the background image and sets the title text.
 */
package com.garveren.mylauncher3.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.model.adv.Banners;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ADAdapter extends BannerAdapter<Banners, ADAdapter.ViewHolder> {

    private Context mContext;

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_adv_background;
        private TextView tv_adv_title;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both ids are looked up once per holder, so binding can reuse the views without
            // searching the layout again.
            iv_adv_background = itemView.findViewById(R.id.iv_adv_background);
            tv_adv_title = itemView.findViewById(R.id.tv_adv_title);
        }
    }

    public ADAdapter(Context context, List<Banners> bannersList) {
        super(bannersList);
        mContext = context;
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the carousel's RecyclerView attaches the page itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_advertisement_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindView(ViewHolder holder, Banners data, int position, int size) {
        // Glide is bound to the adapter's context, so that context's lifecycle governs when a
        // pending load is dropped.
        Glide.with(mContext)
                .load(data.getPicture_url())
                .into(holder.iv_adv_background);

        holder.tv_adv_title.setText(data.getTitle());
    }
}
