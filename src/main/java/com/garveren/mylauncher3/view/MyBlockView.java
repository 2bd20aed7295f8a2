/*
 * Inflates a block layout into this FrameLayout and exposes setters for its title text and icon
 * image. The icon view is reached twice: ButterKnife fills the `icon` field through
 * MyBlockView_ViewBinding, and findViewById fills `ivIcon`. setBanner only replaces the stored
 * `mBanner` reference.
 */
package com.garveren.mylauncher3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garveren.mylauncher3.R;
import com.youth.banner.Banner;

public class MyBlockView extends FrameLayout {

    @BindView(R.id.blockView_icon)
    ImageView icon;


    private TextView tvTitle;
    private ImageView ivIcon;
    private Banner mBanner;

    private static final String TAG = "MyBlockView";


    public MyBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing this as the root attaches the inflated children to this view. ButterKnife.bind
        // and the findViewById lookups below depend on that, so they must run after it.
        LayoutInflater.from(context).inflate(R.layout.my_block_view_layout, this);
        ButterKnife.bind(this);

        ivIcon = findViewById(R.id.blockView_icon);
        tvTitle = findViewById(R.id.blockView_title);
        mBanner = findViewById(R.id.blockView_banner);

    }

    public void setBanner(Banner banner) {
        mBanner = banner;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setIconImage(int resourceId) {
        ivIcon.setImageResource(resourceId);
    }

}
