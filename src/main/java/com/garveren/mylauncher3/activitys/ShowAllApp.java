/*
 * Loads every stored app through LauncherController on the main thread in onCreate, keeps the ones
 * that qualify, and shows them in a grid. Each cell is a text view with the app's icon above its
 * title. The filtered list mApps backs both the adapter and the click handler, so a grid position
 * always points at the same app in both. A click ends the activity with that app.
 */
package com.garveren.mylauncher3.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.controller.LauncherController;
import com.garveren.mylauncher3.model.AppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the installed apps stored in winlauncher.db. Clicking one returns result 1001 with its
 * "packageName" and "appName" to the caller (CollectFragment, CollectActivity).
 */
public class ShowAllApp extends Activity {
    @BindView(R.id.all_apps)
    GridView gv_all_apps;

    /**
     * Filled once in onCreate and not changed afterwards, so the adapter's count stays fixed for
     * the activity's lifetime.
     */
    private final List<AppItem> mApps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_app);
        ButterKnife.bind(this);
        // Fixed functions (_appType 1) and apps that cannot be launched are not offered.
        for (AppItem item : new LauncherController(this).LoadCustomAppData()) {
            // getLaunchIntentForPackage returns null both for packages that are not installed and
            // for ones without a launcher activity, so both are left out.
            if (item._appType != 1 && getPackageManager().getLaunchIntentForPackage(item._packageName) != null) {
                mApps.add(item);
            }
        }
        gv_all_apps.setAdapter(new AppAdapter());
        gv_all_apps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppItem item = mApps.get(position);
                Intent data = new Intent();
                data.putExtra("packageName", item._packageName);
                data.putExtra("appName", item._title);
                setResult(1001, data);
                finish();
            }
        });
    }

    private class AppAdapter extends BaseAdapter {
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
            // The id is simply the position, since the list does not change.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only if it is a TextView; every property is set again
            // below so it keeps no text or icon from its last row.
            TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(ShowAllApp.this);
            AppItem item = mApps.get(position);
            textView.setGravity(Gravity.CENTER);
            textView.setText(item._title);
            textView.setCompoundDrawablesWithIntrinsicBounds(null,
                    item._icon != null ? new BitmapDrawable(getResources(), item._icon) : null, null, null);
            return textView;
        }
    }
}
