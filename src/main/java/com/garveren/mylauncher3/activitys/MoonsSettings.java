/*
 * Shows the stored apps, except those with _appType 1, in a full-screen list where each row can be
 * bound to a numbered shortcut key slot. onCreate fills the shared BaseLauncher._allsortItem from
 * LauncherController. About 100 ms later, on the main thread, initNumSettings sorts that list by
 * _ShortCutKey and builds the adapter. Tapping a row opens a slot picker whose labels initAllItems
 * builds from the same list; a pick moves the slot to that app, saves it through AppItemDao and
 * rebuilds the whole list. When launched with the clearAllShortKeys extra, it first asks whether
 * to reset every key to 10.
 */
package com.garveren.mylauncher3.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.adapter.MoonsSetCategoryItemAdapter;
import com.garveren.mylauncher3.controller.LauncherController;
import com.garveren.mylauncher3.database.AppItemDao;
import com.garveren.mylauncher3.model.AppItem;
import com.garveren.mylauncher3.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MoonsSettings extends Activity {

    static final String										BOOT_START_PERMISSION	= "android.permission.RECEIVE_BOOT_COMPLETED";
    protected static final String							TAG						= "MoonsSettings";
    ArrayList<AppItem> 										allItem;
    private ImageButton 									numBtn					= null;
    private boolean 										bIsNumBtnFocused 		= true;
    private MoonsSetCategoryItemAdapter 					mItemAdapter ;
    private ListView 										mAllAppListView ;
    /**
     * Entries from category_items, handed to the adapter for the rows.
     */
    private String[]										items;
    /**
     * Labels for the slot picker, rebuilt by initAllItems with each slot's current owner appended.
     */
    private String[]										allitems;
    /**
     * List position of the last tapped row; it is set just after the picker is shown and read only
     * when a slot is chosen, which happens later.
     */
    private int   											clickWhichItem;
    /**
     * The older main screen's statics that this file reads; that screen stays out of the build.
     * _allsortItem holds the stored apps but the fixed functions (_appType 1); the scale is the screen width against 1280 px, as it computed it.
     */
    private static final class BaseLauncher {
        static final float g_fscale = DisplayUtil.getInstance().getScreenWidth() / 1280f;
        static final ArrayList<AppItem> _allsortItem = new ArrayList<AppItem>();
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_moons_settings);

		setupViews();
		// Cleared first because the list is static and outlives this activity; without it a second
		// launch would append every app again.
		BaseLauncher._allsortItem.clear();
		for (AppItem appItem : new LauncherController(this).LoadCustomAppData()) {
			if (appItem._appType != 1) BaseLauncher._allsortItem.add(appItem);
		}

		Intent intent=getIntent();
		if(intent!=null&&intent.getBooleanExtra("clearAllShortKeys", false)){
			openDialog();
		}
		Handler threadHandler = new Handler();  
		// Defers the list build to initNumSettings; the Handler is bound to the main looper, so
		// the runnable runs on the UI thread.
		threadHandler.postDelayed(runnable,100);//100ms后执行一次runnable
    }
	
	private void openDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.clear_all_shortcut_key_title)
				.setMessage(R.string.clear_all_shortcut_key_msg)
				.setPositiveButton(
						R.string.clear_all_shortcut_key_button_positive,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								AppItemDao appItemDao = new AppItemDao(MoonsSettings.this);
								// Resets every app whose key is not already 10 and writes only the
								// changed rows; the list is not re-sorted here, so rows keep their
								// order while the picker labels are rebuilt.
								int nCount = BaseLauncher._allsortItem.size();
								for (int i = 0; i < nCount; i++) {
									AppItem appitem = BaseLauncher._allsortItem.get(i);
									Log.d(TAG, "startActivityByUserDefineKey: "+appitem._title);
									Log.d(TAG, "startActivityByUserDefineKey: "+appitem._ShortCutKey);
									if (appitem._ShortCutKey != 10) {
										appitem._ShortCutKey = 10;
										appItemDao.update(appitem, appitem._id);
									}
								}
								initAllItems();
								mItemAdapter.notifyDataSetChanged();
							}
						})
				.setNegativeButton(
						R.string.clear_all_shortcut_key_button_negative,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Log.d(TAG,
										"F1: user click cancel");
							}
						}).show();
	}
	 
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getAction()==KeyEvent.ACTION_DOWN && event.getKeyCode()== KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Rebuilds the picker labels: for each slot index j except the last, appends the title of the
	 * first app whose _ShortCutKey equals j, or the not-defined text, then marks the last entry
	 * with the cancel text. The array is fetched again on each call, so suffixes do not pile up
	 * across rebuilds; with an empty app list it returns right after the fetch, leaving plain
	 * labels.
	 */
	private void initAllItems() {
		// number setting
        allitems = this.getResources()
                .getStringArray(R.array.user_category_items);
        if(BaseLauncher._allsortItem!=null&&BaseLauncher._allsortItem.size()>0){
			
			for(int j=0;j<(allitems.length-1);j++){
				boolean bIsExit = false;
				for(int i=0;i<BaseLauncher._allsortItem.size();i++){
					AppItem appitem = BaseLauncher._allsortItem.get(i);
					// Example: if apps A and B both hold key 3, only the one earlier in list order
					// is named for slot 3.
					if(appitem._ShortCutKey==j){
						allitems[j] += "        (" + getString(R.string.replace) + " " +appitem._title+")";
						bIsExit = true;
						break;
					}
				}
				if(!bIsExit){
					allitems[j] += "        (" + getString(R.string.not_defined) +")";
				}
			}
			allitems[allitems.length-1] += "          (" + getString(R.string.action_cancel) +")";

        } else {
        	return;
        }
	}

	Runnable runnable = new Runnable() {
        @Override
        public void run() {
        	initNumSettings();
        }
    };

    /**
     * Rebuilds the list from scratch: detaches the old adapter, reloads the labels, sorts the
     * shared list by key, and sets a fresh adapter and click listener. It runs again after each
     * pick, so the rows follow the saved keys.
     */
    private void initNumSettings() {
		if (mAllAppListView != null) {
			mAllAppListView.setAdapter(null);
		}

		items = this.getResources().getStringArray(R.array.category_items);
		
		initAllItems();

		// allapplist setting
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        if(BaseLauncher._allsortItem!=null&&BaseLauncher._allsortItem.size()>0){
        	
        	// Ascending by _ShortCutKey; Collections.sort is stable, so apps with equal keys keep
        	// their load order. Sorting in place also keeps list positions equal to indexes into
        	// _allsortItem, which clickWhichItem relies on.
        	Collections.sort(BaseLauncher._allsortItem, new Comparator<AppItem>() {

				@Override
				public int compare(AppItem lAppItem,
						AppItem rAppItem) {
					if(lAppItem._ShortCutKey==rAppItem._ShortCutKey)
						return 0;
					else if(lAppItem._ShortCutKey<rAppItem._ShortCutKey)
						return -1;
					else
						return 1;
				}
			});
        	
        }

		mItemAdapter = new MoonsSetCategoryItemAdapter(this,
				BaseLauncher._allsortItem, items);

		mAllAppListView.setAdapter(mItemAdapter);
		mAllAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
				
				new AlertDialog.Builder(MoonsSettings.this)
		        .setTitle(R.string.category)
		        .setIcon(android.R.drawable.ic_dialog_info)
		        .setSingleChoiceItems(allitems, -1, new DialogInterface.OnClickListener() {             //单选项设置
		          @Override
		          public void onClick(DialogInterface dialog, int which) {
		  	        AppItemDao appItemDao = new AppItemDao(MoonsSettings.this);
		            // Frees the chosen slot from its current holder by setting that app to 10 and
		            // saving it; the break means only the first holder is cleared. Picking 10
		            // skips this step.
		            if(which!=10){
		            	// 设置时，先清除已存在相同快捷键
			            for(int i=0;i<BaseLauncher._allsortItem.size();i++){
			            	AppItem appitem = BaseLauncher._allsortItem.get(i);
			            	if(appitem._ShortCutKey==which){
								appitem._ShortCutKey = 10;
								appItemDao.update(appitem, appitem._id);
			            		break;
			            	}
			            }
		            }
		            // Example: tapping row 2 and choosing slot 4 takes key 4 off whichever app had
		            // it, then writes 4 to the app at position 2 and saves it.
		            AppItem appItem = BaseLauncher._allsortItem.get(clickWhichItem);
		            appItem._ShortCutKey = which;
					appItemDao.update(appItem, appItem._id);
					appItemDao.closeDatabase();
		            
		        	// Re-sorts and rebuilds, so the changed app moves to its new position.
		        	initNumSettings();
		            dialog.dismiss();
		          }
		        })
		        .setNegativeButton( R.string.action_cancel, null)
		        .show();
				clickWhichItem = arg2;
            }
			
        });
	}

    private void setupViews() {
		TextView title = (TextView) findViewById(R.id.title);
		// Scales the 30 px title by screen width / 1280; at 1920 px wide the size becomes 45 px.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * BaseLauncher.g_fscale);	
		mAllAppListView = (ListView) findViewById(R.id.allapp_lv);
	}
	
	@SuppressWarnings("unused")
	public List<ResolveInfo> getAllApps(Context mContext) {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager packageManager = mContext.getPackageManager();
		List<ResolveInfo> temp = packageManager.queryIntentActivities(mainIntent, 0);
		Collections.sort(temp, new ResolveInfo.DisplayNameComparator(packageManager));
		return temp;
	}
    
}
