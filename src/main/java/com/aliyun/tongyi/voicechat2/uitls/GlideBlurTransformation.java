/*
 * Produces blurred backgrounds through Glide. transform shrinks the picture to a quarter per side
 * and blurs the small copy with BlurBitmapUtil, so the box blur works on a sixteenth of the
 * pixels. The result depends on no instance field, so every instance counts as equal and shares
 * one cache key.
 */
package com.aliyun.tongyi.voicechat2.uitls;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** A Glide transformation that shrinks the picture and blurs it, for the voice chat backgrounds. */
public class GlideBlurTransformation extends BitmapTransformation {
    private static final String ID = "com.aliyun.tongyi.voicechat2.uitls.GlideBlurTransformation";
    private static final int SCALE = 4;
    private static final int RADIUS = 6;

    public GlideBlurTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Example: 1080×1920 becomes 270×480; max(1, …) keeps a side shorter than 4 px from
        // becoming zero, which createScaledBitmap rejects.
        int w = Math.max(1, toTransform.getWidth() / SCALE);
        int h = Math.max(1, toTransform.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
        return BlurBitmapUtil.instance().blur(small, RADIUS);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The cache key is the class id alone, consistent with equals and hashCode.
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideBlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
