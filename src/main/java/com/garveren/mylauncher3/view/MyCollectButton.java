/*
 * A focusable tile that inflates an icon, a title, a background image and a ConstraintLayout into
 * itself. The constructors enable drawing and run initView, which looks up the child views,
 * installs a focus listener and prepares the outline paint. When the tile gains focus, the
 * listener sets `mDrawOutline`, raises the tile above its siblings and scales it to 1.1x. When it
 * loses focus, it scales back to 1.0x and clears the flag. onDraw reads the flag and draws a white
 * rounded outline inside the padding.
 */
package com.garveren.mylauncher3.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveren.mylauncher3.R;

public class MyCollectButton extends RelativeLayout {

    private TextView textView;
    public ConstraintLayout mConstraintLayout;
    private ImageView backgroundImageView;
    public ImageView imageView;
    /**
     * Shared between the focus listener, which sets it, and onDraw, which reads it.
     */
    private boolean mDrawOutline = false;
    private float radis;//焦点边框的圆角半径
    private Paint mPaint;
    private RelativeLayout layout = null;
    private int nBgColor = Color.rgb(67, 137, 252);
    private int mWidth = 120;
    private int mHeight = 120;
    private static final String TAG = "MyCollectButton";
    int position;//对应第几个位置
    int tmargintop = 20;
    /**
     * Sets the Paint stroke width and the inset of the outline rectangle in onDraw.
     */
    int lineStrokeWidth = 5;


    public MyCollectButton(Context context) {
        super(context);
        setWillNotDraw(false);
        initView(context);
    }

    public MyCollectButton(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
        // ViewGroups skip onDraw by default, and the focus outline needs it. Each constructor
        // enables drawing.
        setWillNotDraw(false);
        initView(context);
    }

    public MyCollectButton(Context context, AttributeSet paramAttributeSet, int paramInt) {
        super(context, paramAttributeSet, paramInt);
        setWillNotDraw(false);
        initView(context);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is used for both dimensions, so the height follows the width. For
        // example, an exact 120px width also measures the tile 120px tall.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    private void initView(Context context) {

        if (layout == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // With a root given, inflate attaches the layout to this view and returns the root.
            // `layout` is therefore this button, and the lookups below search its new children.
            layout = (RelativeLayout) inflater.inflate(
                    R.layout.collect_item_layout, this);

        }
        imageView = (ImageView) layout.findViewById(R.id.collect_app_imageView);
        textView = (TextView) layout.findViewById(R.id.collect_app_title);
        mConstraintLayout = (ConstraintLayout) layout.findViewById(R.id.cl_collect_item_layout);
        backgroundImageView = (ImageView) layout.findViewById(R.id.mybutton_background);

        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "onFocusChange: v=" + v + "hasFocus=" + hasFocus);
                if (hasFocus) {
                    mDrawOutline = true;
                    // Moves the focused tile to the end of the parent's child order, so its 1.1x
                    // scaled body draws over its neighbours instead of under them.
                    v.bringToFront();

                    curImageView(v);

                } else {

                    lastImageView(v);
                    mDrawOutline = false;
                }
            }
        });
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(lineStrokeWidth);

        // getDimension returns the value already converted to pixels, which is what drawRoundRect
        // takes.
        radis = context.getResources().getDimension(R.dimen.mybutton_radius);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the rectangle edge, so the rectangle is inset by half the
        // stroke to keep it inside the view. Integer division makes 5/2 equal 2, so a 120px tile
        // with no padding gets an outline from 2 to 118.
        if (mDrawOutline) {
            float left = getPaddingLeft();
            float right = getWidth() - getPaddingRight();
            float top = getPaddingTop();
            float bottom = getHeight() - getPaddingBottom();
            // The float-coordinate drawRoundRect overload needs API 21. Older devices get a square
            // rectangle with no half-stroke inset.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(
                        left + lineStrokeWidth / 2,
                        top + lineStrokeWidth / 2,
                        right - lineStrokeWidth / 2,
                        bottom - lineStrokeWidth / 2,
                        radis,
                        radis,
                        mPaint);
            } else {
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    //得到焦点时
    private void curImageView(View paramView) {
        // A pivot type of 1 is RELATIVE_TO_SELF, so 0.5 scales the tile about its own centre.
        // setFillAfter keeps the 1.1x size after the 200ms run ends.
        ScaleAnimation localScaleAnimation = new ScaleAnimation(1.0F, 1.1F, 1.0F, 1.1F, 1, 0.5F, 1, 0.5F);
        localScaleAnimation.setInterpolator(new AccelerateInterpolator(1.0F));
        localScaleAnimation.setDuration(200L);
        localScaleAnimation.setFillAfter(true);
        localScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation paramAnimation) {
                Log.d(TAG, "onAnimationEnd: ");
            }

            @Override
            public void onAnimationRepeat(Animation paramAnimation) {

            }

            @Override
            public void onAnimationStart(Animation paramAnimation) {

            }
        });
        paramView.startAnimation(localScaleAnimation);
    }

    //失去焦点时
    private void lastImageView(View paramView) {
        // Starts at 1.1x, which matches the size the focus animation left in place, so the tile
        // shrinks without a jump.
        ScaleAnimation localScaleAnimation = new ScaleAnimation(1.1F, 1.0F, 1.1F, 1.0F, 1, 0.5F, 1, 0.5F);
        localScaleAnimation.setInterpolator(new AccelerateInterpolator(1.0F));
        localScaleAnimation.setDuration(200L);
        localScaleAnimation.setFillAfter(true);
        localScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation paramAnimation) {

                Log.d(TAG, "onAnimationStart: ");
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        paramView.startAnimation(localScaleAnimation);


    }

    public void setMarginTop(int _margintop) {
        tmargintop = _margintop;
    }

    public void setSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    public void setIconBackgroundDrawable(Drawable drawable) {
        imageView.setBackgroundDrawable(drawable);
    }

    public void setIconResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setTextViewText(String _name_string) {
        textView.setText(_name_string);
    }

    /**
     * The argument goes to setBackgroundResource, so it must be a resource id. The method below
     * takes an actual ARGB colour.
     */
    public void setBackground(int color) {
        mConstraintLayout.setBackgroundResource(color);
    }

    public void setConstraintLayoutBackgroundColor(int color) {
        mConstraintLayout.setBackgroundColor(color);
    }

    public void setBackgroundImageView(int resourceId) {
        backgroundImageView.setImageResource(resourceId);
    }
}
