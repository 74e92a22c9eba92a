/*
 * Hosts one Lottie view pinned to the parent's bottom-left by pixel margins, and plays a day or
 * night animation in it. setLottieViewAnimation picks the theme folder and reads data.json from
 * assets or a file on a background thread. It then sets repeat count, images, JSON and start
 * progress on the UI thread before playing.
 */
package com.alrivik.feature.webwindow.toolbar.lottie;

import android.animation.Animator;
import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.lottie.LottieAnimationViewEx;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.io.AssetsUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;

import org.json.JSONObject;

public class HomeToolbarLottieLayer extends ConstraintLayout {
    private LottieAnimationViewEx mLottieView;

    public HomeToolbarLottieLayer(Context context, int lottieWidthPx, int lottieHeightPx, int leftMarginPx, int bottomMarginPx) {
        super(context);
        initView(lottieWidthPx, lottieHeightPx, leftMarginPx, bottomMarginPx);
    }

    private void initView(int lottieWidthPx, int lottieHeightPx, int leftMarginPx, int bottomMarginPx) {
        mLottieView = new LottieAnimationViewEx(getContext());
        // Size is in pixels; constraints to the parent's left and bottom edges make the margins
        // offsets from that corner.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(lottieWidthPx, lottieHeightPx);
        layoutParams.leftToLeft = LayoutParams.PARENT_ID;
        layoutParams.leftMargin = leftMarginPx;
        layoutParams.bottomMargin = bottomMarginPx;
        layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        mLottieView.setLayoutParams(layoutParams);
        addView(mLottieView);
    }

    public LottieAnimationViewEx getLottieView() {
        return mLottieView;
    }

    public boolean isLottiePlaying() {
        if (mLottieView != null) {
            return mLottieView.isAnimating();
        }
        return false;
    }

    /**
     * 刷新位置
     */
    public void refreshPosition(int leftMarginPx, int bottomMarginPx) {
        // Reapplies the constraints with the new margins; setting the params again makes the view
        // lay out again.
        if (mLottieView != null && mLottieView.getLayoutParams() instanceof LayoutParams) {
            LayoutParams layoutParams = (LayoutParams) mLottieView.getLayoutParams();
            layoutParams.leftToLeft = LayoutParams.PARENT_ID;
            layoutParams.leftMargin = leftMarginPx;
            layoutParams.bottomMargin = bottomMarginPx;
            layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
            mLottieView.setLayoutParams(layoutParams);
        }
    }

    public void setAnimatorListener(Animator.AnimatorListener animatorListener) {
        // Adds to the view's listeners, so listeners from earlier calls stay attached.
        mLottieView.addAnimatorListener(animatorListener);
    }

    public void setListener(OnClickListener listener) {
        mLottieView.setOnClickListener(listener);
    }

    /**
     * @param path         资源包的路径 如果是assets传资源包的路径（全路径）
     * @param dataJsontPath 用于拼接 data.json 文件路径的资源包路径（全路径）
     * @param repeatCount  重复次数
     * @param isAssetsPath true为从assets读取，false从文件读取
     */
    public void setLottieViewAnimation(String path, String dataJsontPath,int repeatCount, boolean isAssetsPath, boolean isDay,float progress) {
        // If either path is null, nothing is loaded and the current animation is left as it is.
        if (null == path  || null == dataJsontPath) {
            return;
        }
        final String dataJsonPath;
        final String imagesPath;
        // Day files are used when not in night mode and either no custom skin or a day-theme skin
        // is active, or whenever isDay is true. The JSON path comes from dataJsontPath and the
        // image folder from path.
        if ((!ResHelper.isNightMode() && (!ResHelper.isCustomSkin() || ResHelper.isDayTheme())) || isDay) {
            dataJsonPath = dataJsontPath + "/data/day/data.json";
            imagesPath = path + "/data/day/images";
        } else {
            dataJsonPath = dataJsontPath + "/data/night/data.json";
            imagesPath = path + "/data/night/images";
        }
        ThreadManager.post(ThreadManager.THREAD_BACKGROUND, () -> {
            JSONObject object = null;
            try {
                final String data;
                if (isAssetsPath) {
                    data = AssetsUtils.readString(ContextManager.getApplicationContext().getAssets(), dataJsonPath);
                } else {
                    data = FileUtils.readFileToString(new File(dataJsonPath));
                }

                // Parsing off the UI thread checks the JSON first; a read or parse failure leaves
                // object null and nothing plays.
                object = new JSONObject(data);
            } catch (Exception ignored) {
            }
            if (object != null) {
                JSONObject finalObject = object;
                ThreadManager.post(ThreadManager.THREAD_UI, () -> {
                    // Turns total plays into extra repeats: 3 gives 2, and 0 or below gives -1,
                    // which loops forever.
                    final int repeatCountProcess = repeatCount <= 0 ? -1 : repeatCount - 1;
                    mLottieView.setRepeatCount(repeatCountProcess);
                    if (isAssetsPath) {
                        // Asset images are looked up by folder inside assets; file images go
                        // through configImageAssetDelegate with the folder path.
                        mLottieView.setImageAssetsFolder(imagesPath);
                    } else {
                        mLottieView.configImageAssetDelegate(imagesPath);
                    }
                    mLottieView.setAnimationFromJson(finalObject.toString(), dataJsonPath);
                    // A positive progress starts playback part way through; 0 or below starts from
                    // the beginning.
                    if (progress > 0) {
                        mLottieView.setProgress(progress);
                    }

                    mLottieView.playAnimation();
                });
            }
        });

    }

    public void setLottieVisibility(int visibility) {
        if (null != mLottieView) mLottieView.setVisibility(visibility);
    }
}
