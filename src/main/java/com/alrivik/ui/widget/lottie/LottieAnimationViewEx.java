package com.alrivik.ui.widget.lottie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.OnCompositionLoadedListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipInputStream;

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
            return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        });
    }

    /**
     * Plays the animation of a zip file on disk (its JSON and images): the view takes the composition and the
     * listener gets it, or null when the path is empty, the file is missing or it holds no animation.
     */
    public void fromZipFile(String zipPath, final OnCompositionLoadedListener listener) {
        File file = zipPath == null || zipPath.isEmpty() ? null : new File(zipPath);
        if (file == null || !file.isFile()) {
            listener.onCompositionLoaded(null);
            return;
        }
        final ZipInputStream zip;
        try {
            zip = new ZipInputStream(new FileInputStream(file));
        } catch (IOException e) {
            listener.onCompositionLoaded(null);
            return;
        }
        LottieCompositionFactory.fromZipStream(zip, file.getAbsolutePath())
                .addListener(composition -> {
                    setComposition(composition);
                    listener.onCompositionLoaded(composition);
                })
                .addFailureListener(error -> listener.onCompositionLoaded(null));
    }
}
