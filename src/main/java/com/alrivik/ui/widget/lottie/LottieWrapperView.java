package com.alrivik.ui.widget.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * The browser's Lottie view over an animation folder of the assets: the folder holds data.json
 * (and data_night.json for the night theme) and its images under images/. A folder that the app
 * does not ship leaves the view empty.
 */
public class LottieWrapperView extends LottieAnimationViewEx {
    private static final String TAG = "LottieWrapperView";
    private boolean mEnableThemeJson = true;

    public LottieWrapperView(Context context) {
        super(context);
        // A failed load leaves the view empty rather than throwing.
        setFailureListener(error -> Log.w(TAG, "animation not loaded", error));
    }

    /** As inflated from a layout. */
    public LottieWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFailureListener(error -> Log.w(TAG, "animation not loaded", error));
    }

    /** Whether the night theme takes the folder's data_night.json in place of data.json. */
    public void setEnableThemeJson(boolean enable) {
        mEnableThemeJson = enable;
    }

    /** Loads the animation of the assets folder; night: the night theme's file where there is one. */
    public void setLottieDirPath(String dirPath, boolean night) {
        String json = dirPath + "/data.json";
        if (night && mEnableThemeJson && com.alrivik.ui.resource.ResHelper.isNightMode()
                && hasAsset(dirPath + "/data_night.json")) {
            json = dirPath + "/data_night.json";
        }
        if (!hasAsset(json)) {
            Log.w(TAG, "no animation in " + dirPath);
            return;
        }
        setImageAssetsFolder(dirPath + "/images");
        setAnimation(json);
    }

    /** Plays the loaded animation from its start. */
    public void start() {
        setProgress(0f);
        playAnimation();
    }

    private boolean hasAsset(String path) {
        try (InputStream in = getContext().getAssets().open(path)) {
            return in != null;
        } catch (IOException e) {
            return false;
        }
    }
}
