package com.veltatix.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import android.graphics.Bitmap;

import java.security.MessageDigest;

/** Shows pictures in image views through Glide. */
public final class ImageLoader {

    private ImageLoader() {
    }

    /** Shows the picture at the path (a file or an address) in the view. */
    public static void displayImage(Context context, String path, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(path).into(imageView);
    }

    /** Shows the picture at the address in the view. */
    public static void loadUrl(Context context, String url, ImageView imageView) {
        displayImage(context, url, imageView);
    }

    /** Shows the picture (a resource id, a path or an address) in the view, as the options say. */
    public static void loadImage(Context context, Object model, ImageView imageView, Options options) {
        if (context == null || imageView == null) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(model);
        if (options != null && !options.enabled) {
            request = request.dontAnimate();
        } else {
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        request.into(imageView);
    }

    /** How a picture is shown: enabled lets it fade in (the default); disabled shows it at once. */
    public static class Options {
        private boolean enabled = true;

        public Options setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }

    /**
     * Rounds a picture's corners by the radius; with centerCrop the picture is first cut to the
     * target's size from its middle.
     */
    public static class RoundedCornersSmall extends BitmapTransformation {
        private final int radius;
        private final boolean centerCrop;

        public RoundedCornersSmall(int radius, boolean centerCrop) {
            this.radius = radius;
            this.centerCrop = centerCrop;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap source = centerCrop ? TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight) : toTransform;
            return TransformationUtils.roundedCorners(pool, source, radius);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(("RoundedCornersSmall" + radius + centerCrop).getBytes(CHARSET));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof RoundedCornersSmall && ((RoundedCornersSmall) o).radius == radius
                    && ((RoundedCornersSmall) o).centerCrop == centerCrop;
        }

        @Override
        public int hashCode() {
            return ("RoundedCornersSmall" + radius + centerCrop).hashCode();
        }
    }
}
