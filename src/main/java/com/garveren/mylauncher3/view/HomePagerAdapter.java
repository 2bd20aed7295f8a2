/*
 * Serves a fixed list of prepared page views to a ViewPager. The constructor copies the views,
 * instantiateItem attaches the view at a position to the pager's container, and destroyItem
 * detaches it again. The view itself is the page key, so isViewFromObject compares by identity.
 */
package com.garveren.mylauncher3.view;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends PagerAdapter {
    private static final String TAG = "HomePagerAdapter";
    private List<View> mView = new ArrayList<>();
    private List<BaseViewPage> mBaseViewPageList;

    public HomePagerAdapter(List<View> view) {
        mView.clear();
        // Only the references are copied into the adapter's own list, so later adds or removes on
        // the caller's list do not change the page count.
        mView.addAll(view);
        Log.d(TAG, "HomePagerAdapter: mView.size()="+mView.size());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.i(TAG, "instantiateItem: position="+position);
        // 在viewPage创建一个页面
        if (mView.get(position).getParent() == null) {
            Log.d(TAG, "instantiateItem: parent is null");
        } else {
            Log.d(TAG, "instantiateItem: remove Views");
            // 防止重复添加，要删除VIewparent的子View
            ((ViewGroup) mView.get(position).getParent()).removeView(mView.get(position));
        }
        // A view that still had a parent would make addView throw, which is why any former parent
        // is detached above.
        container.addView(mView.get(position));
        // Returning the view makes it the key that isViewFromObject later matches against.
        return mView.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.d(TAG, "destroyItem: position="+position);
        // 销毁一个页面
        container.removeView(mView.get(position));
    }

    // 获取当前窗口页面的总数
    @Override
    public int getCount() {
        // An empty list yields zero pages, the same as its size.
        return mView.isEmpty() ? 0 : mView.size();
    }
    // 判断从instantiateItem（）函数所返回来的key与一个页面视图是否是原来的那个关联的。
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
