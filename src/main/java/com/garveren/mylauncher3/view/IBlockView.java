/*
 * Abstract FrameLayout contract for launcher tiles. Subclasses must implement the abstract display
 * and focus methods. The bitmap queue, edge icon, effect and cursor-focus hooks default to doing
 * nothing. It also keeps an effect interval that openEffects and the setter change.
 */
package com.garveren.mylauncher3.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

public abstract class IBlockView extends FrameLayout {

    /**
     * BaseBlockViewImpl passes these directions unchanged to its Poster.
     */
    public enum AppIconDirection{
        LEFT,
        CENTER,
        RIGHT
    }

    public enum TitleDirection{
        LEFT,
        CENTER,
        RIGHT
    }

    public enum EdgeIconDirection {
    	LEFT_TOP,
    	LEFT_BOTTOM,
    	RIGHT_TOP,
    	RIGHT_BOTTOM
    }

    
    /**
     * Starts at 5000; openEffects(boolean) resets it to 5000 on every call.
     */
    public int mSleepTntervalTime = 5000;
    

    public IBlockView(Context context){
        super(context);
    }

    public abstract void setAppIconResource(int resId, AppIconDirection direction);
    public abstract void setAppIconBitmap(Bitmap bm, AppIconDirection direction);
    public abstract void setEdgeIcon(Bitmap background, Bitmap drawable, EdgeIconDirection direction);    
    public abstract void setTitle(String text, TitleDirection direction);
    public abstract void setEdgeIconResource(int background, int icon, EdgeIconDirection direction);
    public abstract void setEdgeIcon(Bitmap icon, EdgeIconDirection direction);
    public abstract void showTitle(boolean isShow);
    public abstract void showDeleteIcon(boolean isShow);
    public abstract void onPause();
    public abstract void onResume();
	public abstract void setBackgroundColorId(int cololor);
	public abstract void setBackgroundResourceId(int id);
	public abstract void setBackgroundBitmapDrawable(BitmapDrawable d);
	public abstract void showFoucs(boolean isShow);
	public abstract void drawWhiteOutline(boolean state);
	public abstract void showMoveIcon(boolean isShow);
	public abstract String getTitle();
	public abstract Bitmap getAppIconBmp();

	public void showEdgeIcon(boolean isShow) {}
	
	/**
	 * BaseBlockViewImpl overrides only the Bitmap form of this method and of
	 * removeBitmapFromQueue, so the int and String forms stay no-ops there.
	 */
	public void addBitmapToQueue(Bitmap bmp) {}
	public void addBitmapToQueue(int resId) {}
	public void addBitmapToQueue(String url) {}
	
	public void removeBitmapFromQueue(Bitmap bmp) {}
	
    /**
     * 
     * @param isOpen 是否打开特效
     */
	public void openEffects(boolean isOpen) {
	    // The field is reset only after the two-argument call returns, so an override reading
	    // mSleepTntervalTime during that call sees the previous value.
	    openEffects(isOpen, 5000);
	    mSleepTntervalTime = 5000;
	}
	
	/**
	 * 
	 * @param isOpen 是否打开特效
	 * @param sleepIntervalTime 停留时间
	 */
    public void openEffects(boolean isOpen, int sleepIntervalTime) {}
    
    public void setSleepTntervalTime(int sleepIntervalTime) {
        mSleepTntervalTime = sleepIntervalTime;
    }
    
    /**
     * The argument is ignored; the stored interval is returned.
     */
    public int getSleepTntervalTime(int sleepIntervalTime){
        return mSleepTntervalTime;
    }
	
    /**
     * 此时表示视频或其他效果刚准备刚开始
     * 只在真正鼠标焦点显示时才进行调用
     */
	public void onCursorFocusOn() {}
	
	/**
	 * 此时表示视频或其他效果应该结束了
	 * 只在真正鼠标焦点消失时才进行调用
	 */
    public void onCursorFocusDisappear(){}
	
}
