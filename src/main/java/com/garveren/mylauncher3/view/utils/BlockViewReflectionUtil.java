/*
 * Builds a mirrored, fading copy of the lower part of a bitmap, reached through one shared
 * instance. flipBitmap first cuts and flips the strip, then masks it with a vertical alpha
 * gradient on a new ARGB_8888 bitmap.
 */
package com.garveren.mylauncher3.view.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

/**
 * 生成 Block 下方的倒影图
 */
public class BlockViewReflectionUtil {
    /**
     * Created eagerly when the class loads; the private constructor makes this the only instance.
     */
    private static final BlockViewReflectionUtil INSTANCE = new BlockViewReflectionUtil();

    private BlockViewReflectionUtil() {
    }

    public static BlockViewReflectionUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 取原图底部 height 像素(height <= 0 或超出原图高度时取整张图)上下翻转, 并由上到下渐隐
     *
     * @return 倒影图, bitmap 为 null 时返回 null
     */
    public Bitmap flipBitmap(Bitmap bitmap, int height) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        // For example, a 200x100 bitmap with height 30 gives h = 30 and the strip of rows 70 to
        // 99, while a height of 0 or 150 gives the whole 100 rows.
        int h = (height <= 0 || height > bitmap.getHeight()) ? bitmap.getHeight() : height;
        Matrix matrix = new Matrix();
        // A y scale of -1 mirrors the strip vertically, so the bottom row of the original becomes
        // the top row of the reflection.
        matrix.preScale(1, -1);
        Bitmap flipped = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() - h, width, h, matrix, false);

        Bitmap reflection = Bitmap.createBitmap(width, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(reflection);
        canvas.drawBitmap(flipped, 0, 0, null);
        Paint paint = new Paint();
        // The mask runs from half-opaque white at the top edge to fully transparent at y = h.
        paint.setShader(new LinearGradient(0, 0, 0, h, 0x80FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
        // DST_IN keeps the flipped image and scales its alpha by the gradient's alpha, so the
        // reflection fades from half strength at the top to nothing at the bottom.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, 0, width, h, paint);
        return reflection;
    }
}
