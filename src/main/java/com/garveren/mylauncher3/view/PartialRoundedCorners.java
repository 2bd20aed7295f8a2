/*
 * Rounds each corner of a bitmap by its own radius in a Glide request and gives Glide a cache
 * identity made of the class ID and the four radii. equals, hashCode and updateDiskCacheKey all
 * use the same four values, so instances with equal radii share memory and disk cache entries.
 */
package com.garveren.mylauncher3.view;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation rounding each corner by its own radius, in pixels
 * (top left, top right, bottom right, bottom left).
 */
public class PartialRoundedCorners extends BitmapTransformation {
    private static final String ID = "com.garveren.mylauncher3.view.PartialRoundedCorners";
    /**
     * CHARSET comes from Glide's Key interface; these bytes prefix the disk cache key so that
     * other transformations with the same numbers get different keys.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final float topLeft;
    private final float topRight;
    private final float bottomRight;
    private final float bottomLeft;

    public PartialRoundedCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used: the radii apply to the bitmap at whatever size it
        // arrives.
        return TransformationUtils.roundedCorners(pool, toTransform, topLeft, topRight, bottomRight, bottomLeft);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PartialRoundedCorners)) {
            return false;
        }
        PartialRoundedCorners other = (PartialRoundedCorners) o;
        return topLeft == other.topLeft && topRight == other.topRight
                && bottomRight == other.bottomRight && bottomLeft == other.bottomLeft;
    }

    @Override
    public int hashCode() {
        int hash = ID.hashCode();
        hash = 31 * hash + Float.floatToIntBits(topLeft);
        hash = 31 * hash + Float.floatToIntBits(topRight);
        hash = 31 * hash + Float.floatToIntBits(bottomRight);
        return 31 * hash + Float.floatToIntBits(bottomLeft);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Four 4-byte floats fill the 16-byte buffer exactly, in the constructor's corner order,
        // so radii 8,8,0,0 give a different key from 0,0,8,8.
        messageDigest.update(ByteBuffer.allocate(16).putFloat(topLeft).putFloat(topRight)
                .putFloat(bottomRight).putFloat(bottomLeft).array());
    }
}
