/*
 * Feeds a banner view with ADItem pages. A page of type 0 is an image loaded by Glide, and a page
 * of type 1 is a video played on the page's SurfaceView. A single MediaPlayer is shared by all
 * video pages. It is built when a surface is created, draws on that surface, and is released when
 * that surface is destroyed or when the host calls onStop or onDestroy. When the video is prepared
 * and when it completes, the adapter calls the VideoCallback with the page position.
 */
package com.garveren.mylauncher3.view.adapters;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.data.ADItem;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import java.io.IOException;

public class BlockADAdapter extends BaseBannerAdapter<ADItem> {
    public static final int MIN_AD_SIZE = 4;

    private final String TAG = getClass().getSimpleName();
    /**
     * Holds at most one player at a time, however many video pages exist; getPlayer exposes it and
     * may return null.
     */
    private MediaPlayer player;
    private int selectedPosition;
    /**
     * Holds the SurfaceView of the video page bound most recently.
     */
    private SurfaceView mSurfaceView;
    /**
     * The surface the current player draws on, so surfaceDestroyed can tell its own surface from
     * another page's.
     */
    private SurfaceHolder mPlayerHolder;
    private VideoCallback mVideoCallback;

    public MediaPlayer getPlayer() {
        return player;
    }

    /**
     * Releases the player and clears the field, so calling this again, or calling it with no
     * player, does nothing.
     */
    public void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        if (player != null) {
            Log.d(TAG, "player.release()");
            player.release();
            player = null;
        }
    }

    /**
     * Unlike onDestroy, this stops playback before releasing the player.
     */
    public void onStop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    protected int getViewType(int position) {
        // The item's type selects both the branch in bindData and the layout in getLayoutId.
        return mList.get(position).getType();
    }


    /**
     * At each call site below, objName is an empty string. onAutoComplete gets the page position
     * as its only extra object.
     */
    public interface VideoCallback {
        void onAutoComplete(MediaPlayer mp, String objName, Object... objects);
        void onPlayError(MediaPlayer mp, String objName, Object... objects);
        void onPrepared(MediaPlayer mp, String objName, int position);
    }

    public void setVideoCallback(VideoCallback mVideoCallback) {
        this.mVideoCallback = mVideoCallback;
    }

    @Override
    protected void bindData(BaseViewHolder<ADItem> holder, final ADItem data, final int position, int pageSize) {
        Log.d(TAG, "bindData getViewType(): " + getViewType(position));
        Log.d(TAG, "bindData position: " + position);
        if (getViewType(position) == 0) {
            ImageView imageView = holder.findViewById(R.id.image);
            Glide.with(imageView).load(data.getFileName()).error(R.drawable.fg_block_tag_2).into(imageView);
        } else if (getViewType(position) == 1) {

            mSurfaceView = holder.findViewById(R.id.surface_player);
            // The view keeps, under its own id as the tag key, the callback added at its previous
            // bind. That callback is removed so a recycled SurfaceView does not build a player for
            // the item it showed before.
            SurfaceHolder.Callback oldCallback = (SurfaceHolder.Callback) mSurfaceView.getTag(R.id.surface_player);
            if (oldCallback != null) {
                mSurfaceView.getHolder().removeCallback(oldCallback);
            }
            SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(final SurfaceHolder holder) {
                    Log.i(TAG, "surfaceCreated: ");
                    try {
                        // A player built for another page's surface is released, so this surface
                        // gets a fresh one for its own data
                        onDestroy();
                        if (player == null) {
                            Log.d(TAG, "new MediaPlayer()");
                            player = new MediaPlayer();
                            mPlayerHolder = holder;
                            // Builds the player for this bind's data. It is set to draw on the new
                            // surface and stores that surface for the check in surfaceDestroyed.
                            player.reset();
                            player.setDisplay(holder);
                            player.setDataSource(data.getFileName());
                            player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                                @Override
                                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                                    Log.i(TAG, "onVideoSizeChanged width: " + width);
                                    Log.i(TAG, "onVideoSizeChanged height: " + height);
                                }
                            });
                            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    Log.i(TAG, "onCompletion: ");
                                    if (mVideoCallback != null) {
                                        mVideoCallback.onAutoComplete(mp, "", position);
                                    }
                                }
                            });
                            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    Log.i(TAG, "onPrepared: ");
                                    // Playback starts as soon as preparation ends, before the
                                    // callback hears of it.
                                    mp.start();
                                    if (mVideoCallback != null) {
                                        mVideoCallback.onPrepared(mp, "", position);
                                    }
                                }
                            });
                            // Preparation runs off the calling thread, so the surface callback
                            // returns at once and playback begins only in onPrepared.
                            player.prepareAsync();
                        }


                    } catch (IOException e) {
                        // An IOException from setDataSource is printed and the unprepared player
                        // is released, so onPageSelected finds no player and skips this page.
                        e.printStackTrace();
                        onDestroy();
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    Log.w(TAG, "surfaceDestroyed: ");
                    // Losing the surface that the player draws on releases the player. The next
                    // surfaceCreated then builds a fresh one for its own page's data.
                    if (holder == mPlayerHolder) {
                        onDestroy();
                    }
                }
            };
            // The tag stores the callback so the next bind of this view can remove it.
            mSurfaceView.setTag(R.id.surface_player, callback);
            mSurfaceView.getHolder().addCallback(callback);

        }
    }

    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.banner_image;
            case 1:
                return R.layout.banner_surfaceview;
        }
        // Any type other than 0 or 1 has no layout and gets 0.
        return 0;

    }
}
