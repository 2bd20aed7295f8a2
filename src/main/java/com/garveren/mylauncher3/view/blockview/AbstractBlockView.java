/*
 * Declares the abstract contract for a launcher grid block: a FrameLayout subclass through which
 * callers set progress, border highlighting, focus state, title, ad data, foreground, background,
 * focus shadow and icon, and ask it to refresh for a screen order. Both constructors only pass
 * through to FrameLayout, so any content setup is left to subclasses.
 */
package com.garveren.mylauncher3.view.blockview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garveren.mylauncher3.model.adv.Attributes;

import java.io.File;

public abstract class AbstractBlockView extends FrameLayout {

    public abstract void setProgress(int progress);

    public AbstractBlockView(Context context,
                             AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractBlockView(Context context) {
        super(context);
    }

    public abstract void drawBorderLine(boolean is);

    public abstract void onFucusChange(boolean has);

    public abstract void setTitle(String title);

    /**
     * The second title overload takes an extra int alongside the text; what that int means is
     * decided by the implementation.
     */
    public abstract void setTitle(String title,int tag);

    public abstract String getTitle();

    public abstract void showTitle(boolean is);

    public abstract void setAdBannerData(
            final Attributes adBannerData);

    public abstract void setForegroundResourceId(int foregroundResourceId);

    public abstract void setBackgroundResourceId(int backgroundResourceId);

    public abstract void setForeground(File file);

    public abstract void setBackground(File file);

    public abstract void initAD();

    public abstract void updateView(int screenorder);

    public abstract void setFocusedShadowView(int id);

    public abstract void setIconBitmap(Bitmap iconBmp);

    public abstract void setIconResourceId(int id);

    public abstract Bitmap getIconBmp();
}
