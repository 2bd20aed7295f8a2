/*
 * Builds poster objects for the launcher screens: each getter inflates its own layout with the
 * stored inflater and wraps the new view, with the stored activity, in a BasePoster subtype. Every
 * call makes a fresh view and poster, and nothing is cached.
 */
package com.garveren.mylauncher3.view.poster;

import android.app.Activity;
import android.view.LayoutInflater;

import com.garveren.mylauncher3.R;

public class PosterManager {

    Activity mContext=null;
    LayoutInflater mLayoutInflater=null;

    /**
     * Both fields are filled here through initPosters, so every getter can rely on them once
     * construction returns.
     */
    public PosterManager(Activity context,LayoutInflater inflater){
        initPosters(context,inflater);
    }

    private void initPosters(Activity context,LayoutInflater inflater) {
        mContext=context;
        mLayoutInflater=inflater;
    }

    public BasePoster getAppsitemPoster(){
        // A null root with attachToRoot false leaves the view unattached, so the root element's
        // layout_ attributes are not applied until a caller adds it to a parent.
        return new APPsitemPoster(mContext,mLayoutInflater.inflate(R.layout.apps_item_poster,null,false));
    }

    public BasePoster getFavoritePoster(){
        return new FavoriteItemPoster(mContext,mLayoutInflater.inflate(R.layout.favorite_item_poster,null,false));
    }

    @Deprecated
    public BasePoster getAppitemPoster(){
        return new AppitemPoster(mContext,mLayoutInflater.inflate(R.layout.app_item_poster,null,false));
    }

    public BasePoster getHomePageMutilPoster(){
        return new MainPageMultiFunctionPoster(mContext,mLayoutInflater.inflate(R.layout.main_page_block_poster2,null,false));
    }

    public BasePoster getMainPageAppsPoster(){
        return new MainPageAppsPoster(mContext,mLayoutInflater.inflate(R.layout.main_page_apps_block_poster2,null,false));
    }
}
