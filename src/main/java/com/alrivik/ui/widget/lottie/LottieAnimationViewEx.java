package com.alrivik.ui.widget.lottie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;

/** The browser's Lottie view: it can take an animation's images from a folder on disk. */
public class LottieAnimationViewEx extends LottieAnimationView {
    public LottieAnimationViewEx(Context context) {
        super(context);
    }

    public LottieAnimationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieAnimationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The animation's images are the files of that name in imageDir (an image not there stays blank). */
    public void configImageAssetDelegate(final String imageDir) {
        setImageAssetDelegate(asset -> {
            File file = new File(imageDir, asset.getFileName());
            if (!file.isFile()) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = true;
            options.inDensity = 160;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            return bitmap;
        });
    }
}
