/*
 * Holds the scale factors and durations used to animate launcher views on focus; each focus scale
 * is a multiple of the matching original size of 1f, so 1.1f grows a view by 10 percent.
 */
package com.garveren.mylauncher3.constants;

public class AnimationConstants {

	public static final float BLOCK_VIEW_ON_FOCUS_SCALE_UP_TO = 1.1f;

	public static final float RECYCLEVIEW_APP_ITEM_VIEW_ON_FOCUS_SCALE_UP_TO = 1.2f;

	public static final float RECYCLEVIEW_APP_ITEM_VIEW_ORIGINAL_SIZE = 1f;

	public static final float BLOCK_VIEW_ORIGINAL_SIZE = 1f;

	public static final int BLOCK_VIEW_SCALE_DURATION = 150;

	public static final int TOOLBAR_VIEW_DISMISS_DURATION = 250;
	//for smallBlock scale up
	public static final float SMALL_BLOCK_VIEW_ON_FOCUS_SCALE_UP_TO = 1.2f;

}
