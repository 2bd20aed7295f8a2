/*
 * Extends the shared application startup with two checks. If the persisted setup-wizard property
 * is not "complete" and the wizard package is installed, its launch intent is started. If the
 * stored product flavor differs, Glide's image caches are cleared.
 */
package com.garveren.mylauncher3;

import com.bumptech.glide.Glide;
import com.garveren.mylauncher3.utils.SharePreferenceUtil;
import com.garveren.mylauncher3.utils.SysProp;
import com.garveren.mylauncher3.utils.SystemUtil;
import com.garveren.mylauncher3.view.utils.ThreadPool.ThreadPoolManager;

public class BaseApplication extends CommonApplication {
	private static final String TAG = "BaseApplication";

	@Override
	public void onCreate() {
		super.onCreate();
		// The empty default means a device without the property counts as unfinished.
		String settingWizardFlag = SysProp.get("persist.sys.SettingWizard", "");
		if (!"complete".equals(settingWizardFlag)) {
			if (SystemUtil.isAvilible("com.garveren.settingwizard")) {
				SystemUtil.safeStart(SystemUtil.getPackagelaunchIntent("com.garveren.settingwizard"));
			}
		}
		//产品版本不同时清除图片缓存
		if (SharePreferenceUtil.isDiffProductFlavor()) {
			//主线程清除内存缓存
			Glide.get(getInstance()).clearMemory();
			// Glide clears memory only on the main thread and the disk cache only off it, so the
			// two clears are split between here and the background pool.
			ThreadPoolManager.getInstance().getBackgroundExecutorService().execute(new Runnable() {
				@Override
				public void run() {
					Glide.get(BaseApplication.getInstance()).clearDiskCache();
				}
			});
		}
	}

	@Override
	public void initDataBase() {
		super.initDataBase();
	}
}
