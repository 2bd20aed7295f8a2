/*
 * Holds layout fractions for the content container, main blocks and apps blocks, plus integer
 * codes for block positions and for block tags in TAG.
 */
package com.garveren.mylauncher3.constants;

/**
 * 存放和区块view相关的常量
 *
 */
public class BlockConstants {
	
	/**
	 * MainBlockContainer的宽度
	 */
	public static final double CONTENTVIEW_WIDTH_PERCENT = 0.88;
	
	/**
	 * MainBlockContainer的高度
	 */
	public static final double CONTENTVIEW_HEIGHT_PERCENT = 0.88;
	
	//Main block 的参数比例
	public static final double MAIN_BLOCK_PADDING_TOP = 0.146;
	
	/**
	 * Each MAIN_BLOCK value is a fraction of a measured size; for example a cell height of 0.610
	 * on a 700 px height gives 427 px.
	 */
	public static final double MAIN_BLOCK_PADDING_LEFT  = 0.065;
	
	public static final double MAIN_BLOCK_CELL_HEIGHT  = 0.610;
	
	public static final double MAIN_BLOCK_CELL_WIDTH  = 0.267;
	
	//设置block 的参数比例
	public static final double APPS_BLOCK_PADDING_LEFT  = 0.050;
	
	/**
	 * APPS_BLOCK rates are fractions too: 0.186 of a 1000 px width yields 186 px.
	 */
	public static final double APPS_BLOCK_HEIGHT_RATE  = 0.295;
	
	public static final double APPS_BLOCK_WIDTH_RATE  = 0.186;
	
	//blockType
	public static final int BLOCK_POSITION_MORE_APPS = 49;
	
	/**
	 * This constant, the one before it and the one after it hold 49, 50 and 51, the same numbers
	 * as the matching TAG entries, so a position and a tag compare equal for these three.
	 */
	public static final int BLOCK_POSITION_ACTIVITY_AUTO_START_APPS_MANAGER = 50;
	
	public static final int BLOCK_POSITION_DIALOG_BLUETOOTH_AUTO_PAIR = 51;
	
	/**
	 * BLOCK_POSITION_0 to BLOCK_POSITION_8 each equal the digit in their name.
	 */
	public static final int BLOCK_POSITION_0 = 0;
	
	public static final int BLOCK_POSITION_1 = 1;
	
	public static final int BLOCK_POSITION_2 = 2;
	
	public static final int BLOCK_POSITION_3 = 3;
	
	public static final int BLOCK_POSITION_4 = 4;
	
	public static final int BLOCK_POSITION_5 = 5;
	
	public static final int BLOCK_POSITION_6 = 6;
	
	public static final int BLOCK_POSITION_7 = 7;
	
	public static final int BLOCK_POSITION_8 = 8;

	/**
	 * Tag codes run 0 to 7, then 48 to 54; FILE_MANAGER is 48 though it is listed last, and no tag
	 * value repeats.
	 */
	public static class TAG{
		//0 直播
		public static final int LIVE_ACTIVITY = 0;
		//1 收藏频道
		public static final int MY_FAVORITE = 1;	
		//2 广告
		public static final int AD = 2;
		//3 应用市场
		public static final int APP_MARKET = 3;
		//4 影视
		public static final int IE = 4;
		//5 设置
		public static final int SETTING  = 5;
		//6 客服
		public static final int CUSTOM_SERVICE  = 6;
		//7 系统加速
		public static final int SYSTEM_BOOST = 7;

		//49 更多应用
		public static final int MORE_APPS = 49;
		//50 自启动管理
		public static final int ACTIVITY_AUTO_START_APPS_MANAGER = 50;
		//51 蓝牙自动配对器
		public static final int DIALOG_BLUETOOTH_AUTO_PAIR = 51;
		//52 窗口快捷方式设置
		public static final int ACTIVITY_SHORTCUT_SETTING = 52;
		//53 更换主题
		public static final int CHANGE_THEME = 53;

		//54 DNS
		public static final int DNS = 54;
		//48 文件管理
		public static final int FILE_MANAGER = 48;
	}
}
