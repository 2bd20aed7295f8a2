/*
 * Clips a ConstraintLayout's children to a rounded rectangle in which each corner can be rounded
 * or square. The radius starts from a dimension resource, may be replaced by a styled attribute
 * when the view is inflated from XML, and can be changed at runtime with setRadius, while
 * setCornerEnabled picks the corners. Each setter invalidates the view, and dispatchDraw rebuilds
 * the clip path on every draw.
 */
package com.garveren.mylauncher3.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garveren.mylauncher3.R;

public class RoundCornerConstraintLayout extends ConstraintLayout {

    private static final String TAG = RoundCornerConstraintLayout.class.getSimpleName();
    /**
     * Field initializers run after the superclass constructor, so getResources already works here
     * and yields the default radius in pixels.
     */
    private float CORNER_RADIUS_DEFAULT = getResources().getDimensionPixelSize(R.dimen.app_item_conner_radius);

    private boolean mTopLeftEnabled = true;
    private boolean mTopRightEnabled = true;
    private boolean mBottomLeftEnabled = true;
    private boolean mBottomRightEnabled = true;

    /**
     * Depends on declaration order: the default above is already set when this field is
     * initialized.
     */
    private float mCornerRadius = CORNER_RADIUS_DEFAULT;

    /**
     * Without attributes, the radius stays at the resource default and all four corners stay
     * rounded.
     */
    public RoundCornerConstraintLayout(Context context) {
        super(context);
    }

    public RoundCornerConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAttributes(attrs);
    }

    public RoundCornerConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupAttributes(attrs);
        // Only this constructor switches to a software layer; the other two keep the default layer
        // type.
        setLayerType(ConstraintLayout.LAYER_TYPE_SOFTWARE, null);
    }

    private float dpToPx(float dip) {
        Resources resources = getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources.getDisplayMetrics());
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The saved count lets restoreToCount drop the clip after the children draw, so it does
        // not affect later drawing on this canvas.
        int count = canvas.save();
        Path path = new Path();
        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        // Holds x/y radius pairs clockwise from top-left: top-left, top-right, bottom-right,
        // bottom-left. For example, a radius of 12 with only the top corners enabled gives
        // {12,12,12,12,0,0,0,0}.
        float[] arrayRadius = {0, 0, 0, 0, 0, 0, 0, 0};
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if (mTopLeftEnabled) {
            arrayRadius[0] = arrayRadius[1] = mCornerRadius;
        }
        if (mTopRightEnabled) {
            arrayRadius[2] = arrayRadius[3] = mCornerRadius;
        }
        if (mBottomRightEnabled) {
            arrayRadius[4] = arrayRadius[5] = mCornerRadius;
        }
        if (mBottomLeftEnabled) {
            arrayRadius[6] = arrayRadius[7] = mCornerRadius;
        }
        path.addRoundRect(rect, arrayRadius, Path.Direction.CW);
        // The clip is set before super.dispatchDraw so the children draw inside the rounded shape.
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);
    }

    /**
     * The radius is in pixels, and invalidate triggers a redraw with the new clip.
     */
    public void setRadius(float radius) {
        mCornerRadius = radius;
        invalidate();
    }

    public float getRadius() {
        return mCornerRadius;
    }

    /**
     * The argument order differs from the array order in dispatchDraw, where bottom-right comes
     * before bottom-left.
     */
    public void setCornerEnabled(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        mTopLeftEnabled = topLeft;
        mTopRightEnabled = topRight;
        mBottomLeftEnabled = bottomLeft;
        mBottomRightEnabled = bottomRight;
        invalidate();
    }

    private void setupAttributes(AttributeSet attrs) {
        final float cornerRadius = CORNER_RADIUS_DEFAULT;

        // Attributes are read below by their position in this styleable.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SkyRoundCornerLayout);

        // Index 3 is the radius; without it, the default, already in pixels, is used.
        mCornerRadius = a.getDimension(3, cornerRadius);

        // When index 4 is set, it governs both top corners and indices 5 and 6 are ignored;
        // otherwise each top corner is read on its own and defaults to rounded.
        if (a.hasValue(4)) {
            mTopLeftEnabled = a.getBoolean(4, true);
            mTopRightEnabled = mTopLeftEnabled;
        } else {
            mTopLeftEnabled = a.getBoolean(5, true);
            mTopRightEnabled = a.getBoolean(6, true);
        }

        // The same rule holds for the bottom corners, with index 0 shared and indices 1 and 2 read
        // separately.
        if (a.hasValue(0)) {
            mBottomLeftEnabled = a.getBoolean(0, true);
            mBottomRightEnabled = mBottomLeftEnabled;
        } else {
            mBottomLeftEnabled = a.getBoolean(1, true);
            mBottomRightEnabled = a.getBoolean(2, true);
        }

        // The TypedArray must not be read after it is recycled.
        a.recycle();

    }

    private float getPixelValue(float dip) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
    }

}
