/*
 * A launcher home-page tile that shows a title, an icon, background and foreground images, focus
 * shadows and border, a progress bar, and a muted ad carousel filled from the local database.
 * initAD and start load every stored ADItem and show the carousel only when there are at least
 * four. Each page change stops the loop and schedules the next page: video items are timed by the
 * adapter's player duration, other items by their picture display time. currentPosition is shared
 * state; it drives both that interval and the URL returned for the tile. Most image loads are
 * skipped once the lifecycle event is ON_DESTROY.
 */
package com.garveren.mylauncher3.view.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.garveren.mylauncher3.BaseApplication;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.data.ADItem;
import com.garveren.mylauncher3.model.adv.Attributes;
import com.garveren.mylauncher3.view.adapters.BlockADAdapter;
import com.zhpan.bannerview.BannerViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class MainPageMultiFunctionPoster extends BasePoster {
    private static final String TAG = MainPageMultiFunctionPoster.class.getSimpleName();
    //标题栏
    TextView tv_main_page_poster_title;
    //  设置的图片
    ImageView iv_main_page_poster_icon;
    ImageView iv_main_page_poster_background;
    ImageView iv_main_page_poster_foreground;
    ImageView iv_main_page_poster_background_shadow;
    ImageView iv_main_page_poster_background_shadow_focused;
    ImageView iv_main_page_poster_border;
    MaterialProgressBar mNumberProgressBar;
    private final Handler mHandler = new Handler();
    private String mTitleString;
    private boolean isLooping;
    private BannerViewPager mBannerViewPager;
    private BlockADAdapter mBlockADAdapter;
    boolean firstPlay;
    private ConstraintLayout cl_content_view;
    /**
     * Starts empty, so page callbacks that fire before any load see no items and do nothing;
     * initAD and start replace the whole list with a fresh database load.
     */
    private List<ADItem> mADItems = new ArrayList<>();
    private Context mContext;

    /**
     * The context is stored before initView runs, because initView passes mContext to Glide for
     * every image it binds.
     */
    MainPageMultiFunctionPoster(Context context, View contentView) {
        super(context, contentView);
        mContext = context;
        initView(contentView);
    }

    /**
     * Focus swaps the two shadow images and shows the border only while focused; losing focus also
     * turns off the light overlay through showLight(false).
     */
    @Override
    public void onFucusChange(boolean hasFocus) {
        iv_main_page_poster_border.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        iv_main_page_poster_background_shadow_focused.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        iv_main_page_poster_background_shadow.setVisibility(hasFocus ? View.INVISIBLE : View.VISIBLE);
        if (!hasFocus) {
            showLight(false);
        }
    }

    @Override
    public void setForeground(File imageFile) {
        // Visibility is set before the lifecycle check, so the view turns visible even when the
        // load is skipped after ON_DESTROY.
        iv_main_page_poster_foreground.setVisibility(View.VISIBLE);
        DrawableCrossFadeFactory factory =
                new DrawableCrossFadeFactory.Builder()
                        .setCrossFadeEnabled(true)
                        .build();
        if (mEvent == Lifecycle.Event.ON_DESTROY) {
            return;
        }
        // Memory and disk caching are both off, so a file rewritten at the same path is decoded
        // fresh; the cross-fade factory fades from the previous drawable.
        Glide.with(mContext)
                .load(imageFile)
                .transition(DrawableTransitionOptions.with(factory))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv_main_page_poster_foreground);
    }

    /**
     * Binds every child view, loads the static shadow, border and light drawables, and configures
     * the carousel. setAdapter(...).create() comes last, after all carousel options and callbacks
     * have been set.
     */
    private void initView(View contentView) {
        cl_content_view = contentView.findViewById(R.id.cl_content_view);
        tv_main_page_poster_title = contentView.findViewById(R.id.tv_main_page_poster_title);
        iv_main_page_poster_icon = contentView.findViewById(R.id.iv_main_page_poster_icon);
        iv_main_page_poster_background = contentView.findViewById(R.id.iv_main_page_poster_background);
        iv_main_page_poster_foreground = contentView.findViewById(R.id.iv_main_page_poster_foreground);
        iv_main_page_poster_background_shadow = contentView.findViewById(R.id.iv_main_page_poster_background_shadow);
        Glide.with(mContext).load(R.drawable.bg_shadow_main_page_block_unfocus).into(iv_main_page_poster_background_shadow);
        iv_main_page_poster_background_shadow_focused = contentView.findViewById(R.id.iv_main_page_poster_background_shadow_focused);
        Glide.with(mContext).load(R.drawable.shadow_block_rectangle).into(iv_main_page_poster_background_shadow_focused);
        iv_main_page_poster_border = contentView.findViewById(R.id.iv_main_page_poster_border);
        Glide.with(mContext).load(R.drawable.corner_block_boder_view).into(iv_main_page_poster_border);
        mNumberProgressBar = (MaterialProgressBar) contentView.findViewById(R.id.number_progress_bar_main_page_poster);
        mLightView = (ImageView) contentView.findViewById(R.id.iv_main_page_poster_light);
        Glide.with(mContext).load(R.drawable.transparent_white_light).into(mLightView);

        mBlockADAdapter = new BlockADAdapter();
        // Video callbacks: prepared players are muted, and a playback error moves to the next page
        // after PLAY_NEXT_IMMEDIATELY_DELAY milliseconds.
        mBlockADAdapter.setVideoCallback(new BlockADAdapter.VideoCallback() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer, String url, int position) {
                // The current item is read here only for logging.
                int currentItem = mBannerViewPager.getCurrentItem();
                Log.i(TAG, "onPrepared currentPosition: " + currentPosition);
                Log.d(TAG, "onPrepared currentItem: " + currentItem);
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(0, 0);
                }
            }

            @Override
            public void onAutoComplete(MediaPlayer mediaPlayer, String adapterUrl, Object... extra) {
                int currentItem = mBannerViewPager.getCurrentItem();
                Log.d(TAG, "onAutoComplete: " + currentItem);
            }

            @Override
            public void onPlayError(MediaPlayer mediaPlayer, String adapterUrl, Object... extra) {
                Log.w(TAG, "onPlayError: ");
                playNextAD(PLAY_NEXT_IMMEDIATELY_DELAY);
            }
        });
        mBannerViewPager = contentView.findViewById(R.id.main_page_poster_banner);
        mBannerViewPager.setIndicatorVisibility(View.INVISIBLE);
        mBannerViewPager.setAutoPlay(true);
        mBannerViewPager.setCanLoop(true);
        mBannerViewPager.setScrollDuration(300);
        // The interval is in milliseconds; it is overwritten on every page change by playNextAD.
        mBannerViewPager.setInterval(10000);
        // User swiping is disabled, so pages change only through the auto-play loop.
        mBannerViewPager.setUserInputEnabled(false);
        mBannerViewPager.setOffScreenPageLimit(1);
        // This callback times the carousel: every selected page restarts the loop with an interval
        // that fits that page's content.
        mBannerViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                Log.w(TAG, "onPageSelected position: " + position);
                // The position is recorded before anything else so that getIntervalSecond and
                // getADBlockUrl read the newly shown item.
                currentPosition = position;
                // Stopping first keeps the previous interval from advancing the page before the
                // new interval is set.
                stopLoop();
                // The banner may report a position that is outside the loaded list; such pages get
                // no new schedule.
                if (!mADItems.isEmpty() && position < mADItems.size()) {
                    ADItem adItem = mADItems.get(position);
                    int type = adItem.getType();
                    Log.d(TAG, "onPageSelected type: " + type);
                    // Type 1 marks a video item.
                    if (type == 1) {
                        //video
                        MediaPlayer player = mBlockADAdapter.getPlayer();
                        if (player != null) {
                            try {
                                Log.d(TAG, "onPageSelected isPlaying(): " + player.isPlaying());
                                // seekTo(1) rewinds to the start before playback, so a page
                                // revisited in the loop plays from the beginning.
                                player.seekTo(1);
                                player.start();
                                player.setVolume(0, 0);
                                // getDuration is in milliseconds, so a 15000 ms clip keeps its
                                // page up for 15 seconds before the loop advances. Any exception
                                // from the player falls back to an almost immediate advance.
                                int duration = player.getDuration();
                                playNextAD(duration);
                            } catch (Exception e) {
                                e.printStackTrace();
                                playNextAD(PLAY_NEXT_IMMEDIATELY_DELAY);
                            }
                        } else {
                            Log.w(TAG, "onPageSelected: Player is null play next ad");
                            playNextAD(PLAY_NEXT_IMMEDIATELY_DELAY);
                        }
                    } else {
                        int nextPosition = position != mADItems.size() - 1 ? position + 1 : 0;
                        // Non-video pages stay up for their picture display time, as computed by
                        // getIntervalSecond.
                        playNextAD();
                    }
                }
            }
        });
        mBannerViewPager.setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(View clickedView, int position) {
                Log.i(TAG, "onPageClick: " + position);
            }
        });

        mBannerViewPager.setAdapter(mBlockADAdapter).create();
        setContentView(cl_content_view);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        Log.i(TAG, "onPageSelected: " + position);
    }

    private int currentPosition = -1;

    /**
     * Returns seconds, not milliseconds. With no valid currentPosition the result is 10. An item
     * whose display time is below 1 gets 5, so a time of 0 yields 5 s, while a time of 8 yields 8
     * s (8000 ms in playNextAD).
     */
    private int getIntervalSecond() {
        int adIntervalSecond = 10;
        if (currentPosition >= 0 && currentPosition < mADItems.size()) {
            ADItem adItem = mADItems.get(currentPosition);
            adIntervalSecond = adItem.getPictureDisplayTime();
            if (adIntervalSecond < 1) {
                adIntervalSecond = 5;
            }
        }
        return adIntervalSecond;
    }

    @Override
    public String getADBlockUrl() {
        // The open URL of the ad now on screen is returned; with no valid page the base class
        // decides.
        if (!mADItems.isEmpty() && currentPosition >= 0 && currentPosition < mADItems.size()) {
            return mADItems.get(currentPosition).getOpenUrl();
        }
        return super.getADBlockUrl();
    }

    @Override
    public ImageView getBorderView() {
        return iv_main_page_poster_border;
    }

    @Override
    public void setProgrss(int progress) {
        // Any value of 100 or more hides the bar. For example, 42 shows the bar at 42, while 100
        // or 150 hides it without updating its value.
        if (progress >= 100) {
            mNumberProgressBar.setVisibility(View.INVISIBLE);
        } else {
            mNumberProgressBar.setVisibility(View.VISIBLE);
            mNumberProgressBar.setProgress(progress);
        }
    }

    @Override
    public void setIconBitmap(Bitmap bitmap) {
        // No Glide request is started once the tile has received ON_DESTROY.
        if (mEvent == Lifecycle.Event.ON_DESTROY) {
            return;
        }
        Glide.with(mContext)
                .load(bitmap)
                .into(iv_main_page_poster_icon);
    }

    @Override
    public ImageView getIconView() {
        return iv_main_page_poster_icon;
    }

    @Override
    public void setForegroundResourceId(int resourceId) {
        // As in setForeground, the view is made visible before the lifecycle check.
        iv_main_page_poster_foreground.setVisibility(View.VISIBLE);
        if (mEvent == Lifecycle.Event.ON_DESTROY) {
            return;
        }
        Glide.with(mContext)
                .load(resourceId)
                .into(iv_main_page_poster_foreground);
    }

    @Override
    public void setForegroundVisiblity(boolean isVisible) {
        iv_main_page_poster_foreground.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setBackground(File imageFile) {
        // A background always hides the foreground layer; a later setForeground call or
        // setForegroundVisiblity(true) brings it back.
        iv_main_page_poster_background.setVisibility(View.VISIBLE);
        iv_main_page_poster_foreground.setVisibility(View.INVISIBLE);
        if (mEvent == Lifecycle.Event.ON_DESTROY) {
            return;
        }
        // The file is decoded without memory or disk caching and center-cropped to fill the
        // background view.
        Glide.with(mContext)
                .load(imageFile)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .into(iv_main_page_poster_background);

    }

    @Override
    public void setFocusedShadowView(int resourceId) {
        if (mEvent == Lifecycle.Event.ON_DESTROY) {
            return;
        }
        // A fixed ObjectKey signature is folded into Glide's cache key for this resource load.
        Glide.with(mContext).load(resourceId)
                .signature(new ObjectKey("2087H616_UBOX9_NEUTRAL"))
                .into(iv_main_page_poster_background_shadow_focused);
    }

    @Override
    public void setAdBannerData(Attributes attributes) {

    }

    @Override
    public void setBackgroundResourceId(int resourceId) {
        iv_main_page_poster_background.setVisibility(View.VISIBLE);
        iv_main_page_poster_foreground.setVisibility(View.INVISIBLE);
        if (mEvent == Lifecycle.Event.ON_DESTROY) {
            return;
        }
        // Same fixed signature as the focused shadow, combined with center-cropping.
        Glide.with(mContext)
                .load(resourceId)
                .centerCrop()
                .signature(new ObjectKey("2087H616_UBOX9_NEUTRAL"))
                .into(iv_main_page_poster_background);
    }

    @Override
    public String getTitle() {
        return (String) tv_main_page_poster_title.getText();
    }

    @Override
    public void setIconResourceId(int iconResourceId) {
        Glide.with(mContext).load(iconResourceId).into(iv_main_page_poster_icon);
    }

    /**
     * Turns auto-play off and stops the loop; the interval is reset to 10000 ms. Only the
     * playNextAD overloads turn auto-play back on.
     */
    private void stopLoop() {
        Log.i(TAG, "stopLoop: ");
        mBannerViewPager.setInterval(10000);
        mBannerViewPager.setAutoPlay(false);
        mBannerViewPager.stopLoop();
    }

    /**
     * Converts the current item's seconds into milliseconds, so a 5-second item gives
     * setInterval(5000), and then restarts the loop.
     */
    public void playNextAD() {
        Log.d(TAG, "playNextAD: ");
        mBannerViewPager.setInterval(getIntervalSecond() * 1000);
        mBannerViewPager.setAutoPlay(true);
        mBannerViewPager.startLoop();
    }

    /**
     * A 10 ms interval makes the loop move to the next page almost at once.
     */
    private final long PLAY_NEXT_IMMEDIATELY_DELAY = 10;

    /**
     * The duration is in milliseconds and is narrowed to int for the banner's interval.
     */
    public void playNextAD(long duration) {
        Log.d(TAG, "playNextAD milisecond: " + duration);
        mBannerViewPager.setInterval((int) duration);
        mBannerViewPager.setAutoPlay(true);
        mBannerViewPager.startLoop();
    }

    public void setADViewGone() {
        mBannerViewPager.setVisibility(View.GONE);
    }

    /**
     * Runs only while the lifecycle is at ON_START or ON_RESUME. Every stored ADItem is reloaded.
     * An empty list or a missing context hides the carousel. Fewer than four items (for example,
     * three) also hide it. Otherwise the loop is stopped, the data is refreshed, and the first
     * page change is triggered after 10 ms.
     */
    @Override
    public void initAD() {
        Log.d(TAG, "initAD: 1136");
        if (mEvent != Lifecycle.Event.ON_START && mEvent != Lifecycle.Event.ON_RESUME) {
            Log.w(TAG, "initAD: wrong lifecycle");
            return;
        }
        mADItems = BaseApplication.getInstance().getDaoSession().getADItemDao().loadAll();
        if (mADItems.isEmpty() || mContext == null) {
            mBannerViewPager.setVisibility(View.INVISIBLE);
            return;
        }
        if (mADItems.size() < 4) {
            mBannerViewPager.setVisibility(View.INVISIBLE);
        } else {
            stopLoop();
            mBannerViewPager.setVisibility(View.VISIBLE);
            mBannerViewPager.refreshData(mADItems);
            playNextAD(PLAY_NEXT_IMMEDIATELY_DELAY);
        }
    }

    @Override
    void stop() {
        super.stop();
        mBlockADAdapter.onStop();
        stopLoop();
    }

    @Override
    void start() {
        super.start();
        if (mBlockADAdapter.getItemCount() == 0) {
            mADItems = BaseApplication.getInstance().getDaoSession().getADItemDao().loadAll();
            Log.d(TAG, "resumeAD: mADItems.size()=" + mADItems.size());
            if (mADItems.isEmpty() || mContext == null) {
                mBannerViewPager.setVisibility(View.INVISIBLE);
                return;
            }
            if (mADItems.size() < 4) {
                mBannerViewPager.setVisibility(View.INVISIBLE);
                return;
            } else {
                mBannerViewPager.setVisibility(View.VISIBLE);
                mBannerViewPager.refreshData(mADItems);
            }
        }
        playNextAD(PLAY_NEXT_IMMEDIATELY_DELAY);
    }

    @Override
    void resume() {
        super.resume();
    }

    @Override
    void pause() {
        super.pause();
    }

    @Override
    void destroy() {
        // The base teardown runs first; then the page callback is replaced, the loop is stopped
        // and the adapter is released.
        super.destroy();
        mBannerViewPager.registerOnPageChangeCallback(null);
        stopLoop();
        mBlockADAdapter.onDestroy();
    }

    /**
     * A null or empty title is ignored, leaving the previous text and visibility unchanged; a real
     * title is shown centered.
     */
    @Override
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        mTitleString = title;
        tv_main_page_poster_title.setVisibility(View.VISIBLE);
        tv_main_page_poster_title.setText(title);
        tv_main_page_poster_title.setGravity(Gravity.CENTER);
    }

    @Override
    public void setTitle(String title, int textSizePixel) {
        // The pixel size is applied even when the title is empty and then ignored. For example,
        // setTitle("", 24) still changes the size to 24 px.
        tv_main_page_poster_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePixel);
        setTitle(title);
    }

    @Override
    public void showTitle(boolean isShow) {
        tv_main_page_poster_title.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setTitleWithColor(String title, int color) {
        // The color is likewise applied before the empty-title check in setTitle.
        tv_main_page_poster_title.setTextColor(color);
        setTitle(title);
    }

}
