package com.alrivik.ui.emptyview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrivik.ui.resource.ResHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * An empty or error page's picture: a Lottie animation (day or night, from the assets) over a line
 * of text. An animation that the assets don't hold is not shown; the text still is.
 */
public class LottieEmptyView extends LinearLayout {
    private final LottieAnimationView mAnimView;
    private final TextView mTextView;
    private String mDayJson;
    private String mDayImages;
    private String mNightJson;
    private String mNightImages;

    public LottieEmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mAnimView = new LottieAnimationView(context);
        addView(mAnimView, new LayoutParams(0, 0));
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTextView.setTextColor(ResHelper.getColor("default_commentstext_gray"));
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The animation for day and night mode (its JSON and image folder in the assets) and its size. */
    public void setAnimData(String dayJson, String dayImages, String nightJson, String nightImages, int width, int height) {
        mDayJson = dayJson;
        mDayImages = dayImages;
        mNightJson = nightJson;
        mNightImages = nightImages;
        mAnimView.setLayoutParams(new LayoutParams(width, height));
    }

    /** Whether setAnimData has given it an animation. */
    public boolean hasSetAnimData() {
        return mDayJson != null;
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    /** Plays the animation of the current mode, when the assets hold it. */
    public void play() {
        boolean day = ResHelper.isDayMode();
        String json = day ? mDayJson : mNightJson;
        if (json == null || !hasAsset(json)) {
            mAnimView.setVisibility(GONE);
            return;
        }
        mAnimView.setVisibility(VISIBLE);
        mAnimView.setImageAssetsFolder(day ? mDayImages : mNightImages);
        mAnimView.setAnimation(json);
        mAnimView.setRepeatCount(0);
        mAnimView.playAnimation();
    }

    private boolean hasAsset(String path) {
        try (InputStream in = getContext().getAssets().open(path)) {
            return in != null;
        } catch (IOException e) {
            return false;
        }
    }
}
