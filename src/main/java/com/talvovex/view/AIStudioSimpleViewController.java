/*
 * Builds a vertical editing screen with a header, a content area holding one canvas view chosen by
 * the mode string, and a generate button. The canvas view reports readiness and load results back
 * through the two listener interfaces, which update the header's rotation button, the stored
 * display size, the exposure statistics and a shared load-failed flag. While that flag is set, the
 * generate button opens an image picker, and the first usable picked image becomes new route data
 * for the reset listener. Otherwise, mode "1" fills the selected ratio config with normalized
 * position, rotation, display, origin and crop sizes; both modes then pass the selected config to
 * the action listener.
 */
package com.talvovex.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.talvovex.OnResetContainerListener;
import com.talvovex.listener.AIStudioHandlerActionListener;
import com.talvovex.tools.AIStudioSchemaTools;
import com.talvovex.tools.AIStudioStatHelper;
import com.seltarel.utils.ResTools;
import com.alrivik.feature.aistudio.data.AiStudioRouteData;
import com.alrivik.feature.searchpage.mellazo.imagepicker.MellaZoImagePickerListener;
import com.alrivik.feature.searchpage.mellazo.imagepicker.MellaZoPickImageData;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.resource.ResHelper;

import java.util.List;

/**
 * Implements both canvas listener interfaces so that the mode view created in loadModeSpecificView
 * can call ready and the loading callbacks directly on this controller.
 */
public class AIStudioSimpleViewController extends LinearLayout implements ExpandModeView.ExpandImageReadyListener,
        ExpandModeView.LoadStateListener {
    /**
     *回调back事件
     */
    public interface OnBackClickListener {
        /**
         * The header's back button calls this with true.
         */
        void onBackClick(boolean fromClick);
    }

    /**
     * 喂给UI的信息
     */
    private AIStudioSimpleConfig config;
    /**
     * 业务回调
     */
    private OnBackClickListener onBackClickListener;
    /**
     * 自定义的AppBar
     */
    private HeaderView headerView;
    /**
     * 根据对应模式切换不同的图片编辑画布
     */
    private FrameLayout contentContainer;
    /**
     * 生成图片的按钮
     */
    private GenerateButton genButton;
    /**
     * 模式
     */
    private String mode;
    /**
     * 模式1用这个View显示
     */
    private ExpandModeView mode1View;
    /**
     * 模式2则使用这个View显示
     */
    private CutModelView mode2View;
    /**
     * 业务回调 根据业务逻辑进行判断
     */
    private AIStudioHandlerActionListener mActionListener;
    /**
     * 是否正在旋转
     */
    private boolean mIsRotating = false;

    /**
     * Width and height come from the last ready call and stay 0 until then; they feed the exposure
     * statistics and the display size sent in mode "1".
     */
    private int mWidth;
    private int mHeight;
    /**
     * Counts ready calls, so that ready reports exposure only on its first call and statPicExpose
     * only after one has happened.
     */
    private int mLoadCount;
    /**
     *重置之类的数据 数据到达之后进行回调
     */
    private OnResetContainerListener mResetListener;

    /**
     * Set by onLoadingFailed and cleared by onLoadingSuccess; while true, the generate button
     * reopens the image picker instead of generating.
     */
    private boolean isLoadFailed = false;

    /**
     * config and mode are stored before initView because it reads mode and passes config into the
     * canvas view; a mode other than "1" or "2" gives an empty title and button text and no canvas
     * view.
     */
    public AIStudioSimpleViewController(@NonNull Context context, AIStudioSimpleConfig config, String mode) {
        super(context);
        this.config = config;
        this.mode = mode;
        setOrientation(VERTICAL);
        initView();
    }

    private LayoutParams createLayoutParams(int width, int height) {
        LayoutParams params = new LayoutParams(width, height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        return params;
    }

    /**
     * Children are added in top-to-bottom order; the header must exist before loadModeSpecificView
     * runs, because that method hides its rotation button.
     */
    private void initView() {
        String templateTitle = "";
        Drawable buttonIcon = null;
        String buttonText = "";
        if ("2".equals(mode)) {
            templateTitle = "AI变高清";
            buttonText = "生成图片";
            buttonIcon = ResHelper.getTintedDrawable("as_cut_btn.png", "Icon_White");
        } else if ("1".equals(mode)) {
            templateTitle = "AI扩图";
            buttonText = "开始扩图";
            buttonIcon = ResHelper.getTintedDrawable("as_expand_btn.png", "Icon_White");
        }

        headerView = new HeaderView(getContext(), templateTitle);
        headerView.setOnBackClickListener(v -> onBackPressed(true));
        headerView.setRotationClickListener(v -> onRotationPressed());
        addView(headerView, createLayoutParams(LayoutParams.MATCH_PARENT, ResTools.dpToPxI(60)));

        contentContainer = new FrameLayout(getContext());
        // A height of 0 with weight 1 makes the container fill the space left between the
        // fixed-height header and button.
        LayoutParams contentParams = createLayoutParams(LayoutParams.MATCH_PARENT, 0);
        contentParams.weight = 1;
        addView(contentContainer, contentParams);
        loadModeSpecificView();

        genButton = new GenerateButton(getContext());
        genButton.setText(buttonText);
        genButton.setIcon(buttonIcon);

        genButton.setOnClickListener(v -> onGenButtonClicked());
        LayoutParams buttonParams = createLayoutParams(LayoutParams.MATCH_PARENT, ResTools.dpToPxI(50));
        buttonParams.bottomMargin = ResTools.dpToPxI(50);
        buttonParams.leftMargin = ResTools.dpToPxI(16);
        buttonParams.rightMargin = ResTools.dpToPxI(16);
        addView(genButton, buttonParams);

        // Night mode is read once here for the backgrounds; only onLoadingFailed reads the setting
        // again, and only for the button.
        boolean nightMode = SettingModel.getInstance().getBoolean("setting_night_mode_default_close",
                false);
        if (nightMode) {
            setBackgroundColor(Color.BLACK);
            headerView.setBackgroundColor(Color.BLACK);
        } else {
            headerView.setBackgroundColor(ResHelper.getColor("Icon_White"));
            setBackgroundColor(ResHelper.getColor("Icon_White"));
        }

    }

    /**
     * The rotation button starts hidden in both modes, and ready may later show it for mode "1".
     * If a view's constructor throws, the exception is swallowed and its field stays null, so the
     * click and loading handlers skip that mode.
     */
    private void loadModeSpecificView() {
        try {
            if ("2".equals(mode)) {
                mode2View = new CutModelView(getContext(), config);
                contentContainer.addView(mode2View);
                headerView.showRotationButton(false);
                mode2View.setExpandImageReadyListener(this);
                mode2View.setLoadStateListener(this);
            } else if ("1".equals(mode)) {
                mode1View = new ExpandModeView(getContext(), config);
                contentContainer.addView(mode1View);
                headerView.showRotationButton(false);
                mode1View.setExpandImageReadyListener(this);
                mode1View.setLoadStateListener(this);
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Without a registered listener the back press does nothing.
     */
    private void onBackPressed(boolean fromClick) {
        if (onBackClickListener != null) {
            onBackClickListener.onBackClick(fromClick);
        }
    }

    /**
     * 设置业务回调
     *
     * @param listener
     */
    public void setActionListener(AIStudioHandlerActionListener listener) {
        this.mActionListener = listener;
    }

    /**
     * Uses only the first entry that is non-null and has a non-empty path. For example, [null,
     * entry with "", "a.jpg", "b.jpg"] builds route data for "a.jpg" alone. The new data keeps the
     * current biz type and entry, and nothing happens when config or its route data is null.
     */
    private MellaZoImagePickerListener mMellaZoImagePickerListener = new MellaZoImagePickerListener() {
        @Override
        public boolean onResult(List<MellaZoPickImageData> list) {
            AiStudioRouteData aiStudioRouteData = null;
            if (config != null) {
               aiStudioRouteData = config.getRouteData();
            }
            if (aiStudioRouteData != null) {
                for (MellaZoPickImageData pickImageData : list) {
                    if (pickImageData != null && !TextUtils.isEmpty(pickImageData.path)) {
                        try {
                            // The biz type string is parsed to an int here; a non-numeric value
                            // throws, is caught below, and no reset is sent.
                            AiStudioRouteData aiStudioRouteData2 = new AiStudioRouteData(pickImageData.path, false, Integer.parseInt(
                                    aiStudioRouteData.getBizType()
                            ), null, pickImageData.getSource(), false);
                            if (config.getRouteData() != null) {
                                aiStudioRouteData2.setEntry(config.getRouteData().getEntry());
                            }
                            if (mResetListener != null) {
                                mResetListener.onReset(aiStudioRouteData2);
                            }
                        } catch (Exception e) {
                            // ignore
                        }
                        // The break sits outside the try, so the loop stops after the first usable
                        // entry even if building or sending its route data failed.
                        break;
                    }
                }
            }
            
            return false;
        }
    };
    /**
     * 点击生成图片按钮
     */
    private void onGenButtonClicked() {
        // The current failure flag is written into the route data first, so the picker opened
        // below receives it.
        if (config != null && config.getRouteData() != null) {
            config.getRouteData().setLoadFailed(isLoadFailed);
        }
        if ("2".equals(mode)) {
            if (mode2View != null) {
                // In the failed state the button acts as "pick another image": it opens the picker
                // with the current route data and returns before any generation.
                if (isLoadFailed && config != null && config.getRouteData() != null) {
                        AIStudioSchemaTools.openImagePicker(null, Integer.parseInt(
                                config.getRouteData().getBizType()
                        ), mMellaZoImagePickerListener, config.getRouteData(), null);
                    return;
                }
                // The selected tab position indexes the HD config list directly, so the tabs must
                // match that list in order and size.
                int currentSelectedIndex = mode2View.customTabBar.getSelectedTabPosition();
                AIStudioSimpleHDConfig item = config.getHdConfigs()
                        .get(currentSelectedIndex);
                if (mActionListener != null) {
                    mActionListener.handleExpandAction(item);
                }
            }
        } else if ("1".equals(mode)) {
            if (mode1View != null) {
                try {
                    if (isLoadFailed && config != null && config.getRouteData() != null) {
                        AIStudioSchemaTools.openImagePicker(null, Integer.parseInt(
                                config.getRouteData().getBizType()
                        ), mMellaZoImagePickerListener, config.getRouteData(), null);
                        return;
                    }
                    // The selected tab index indexes the ratio config list directly, with the same
                    // rule on order and size.
                    int currentSelectedIndex = mode1View.getSelectedTabIndex();
                    AIStudioSimpleRatioConfig item = config
                            .getRatioConfigs().get(currentSelectedIndex);
                    mode1View.getAspectRatio();

                    float[] bitmapCenterPosition = mode1View.getBitmapCenter();
                    int[] canvasSize = mode1View.getCanvasSize();
                    float[] scaledBitmapSize = mode1View.getScaledBitmapSize();

                    // Position is the bitmap center as a fraction of the canvas; a center of (540,
                    // 960) in a 1080x1920 canvas gives (0.5, 0.5).
                    item.setPosition(new AIStudioSimpleRatioConfig.OutPoint(bitmapCenterPosition[0] / canvasSize[0],
                            bitmapCenterPosition[1] / canvasSize[1]));
                    // The image view's rotation is passed in whole degrees, truncated toward zero.
                    item.setRatio((int) mode1View.getOriginImageView().getCurrentRotation());
                    // Display size is the last size reported to ready, or 0x0 if ready was never
                    // called.
                    item.setDisplaySize(new AIStudioSimpleRatioConfig.OutShape(mWidth, mHeight));

                    // Expected as "W*H", with spaces around each number allowed; "1080 * 1920"
                    // parses to 1080 and 1920.
                    String expandSizePixel = item.getExpandOption().expandSizePixel;
                    int originalWidth = -1, originalHeight = -1;

                    if (expandSizePixel != null && expandSizePixel.contains("*")) {
                        try {
                            String[] parts = expandSizePixel.split("\\*");
                            if (parts.length == 2) {
                                originalWidth = Integer.parseInt(parts[0].trim());
                                originalHeight = Integer.parseInt(parts[1].trim());
                            }
                        } catch (NumberFormatException e) {
                            Log.e("AIStudioSimpleView", "Invalid expandSizePixel format: " + expandSizePixel, e);
                        }
                    }
                    // A missing, malformed or non-positive value falls back to 720x1280; for
                    // example "1080*" splits to a single part and takes the default.
                    if (originalWidth <= 0 || originalHeight <= 0) {
                        Log.e("AIStudioSimpleView", "Failed to parse expandSizePixel. Using default values.");
                        originalWidth = 720;  // 默认宽度
                        originalHeight = 1280; // 默认高度
                    }
                    item.setOriginSize(new AIStudioSimpleRatioConfig.OutShape(originalWidth, originalHeight));

                    // Crop size scales the origin size by the share of the canvas the scaled
                    // bitmap covers; origin 720x1280 with a 540x960 bitmap in a 1080x1920 canvas
                    // gives 360x640, truncated to int.
                    item.setCropSize(new AIStudioSimpleRatioConfig.OutShape(
                            (int) (originalWidth * (scaledBitmapSize[0] / canvasSize[0])),
                            (int) (originalHeight * (scaledBitmapSize[1] / canvasSize[1]))
                    ));


                    // Without an action listener the item is still updated in place, but no action
                    // follows.
                    if (mActionListener != null) {
                        mActionListener.handleExpandAction(item);
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    /**
     * 重置界面操作
     * @param listener 重置界面的图片回调
     */
    public void setOnResetContainerListener(OnResetContainerListener listener) {
        this.mResetListener = listener;
    }

    /**
     * 点击旋转按钮后的回调，注意只能旋转模式1的图片数据
     */
    private void onRotationPressed() {
        // Ignored while an animation runs, in mode "2" where mode1View is null, or when no bitmap
        // is loaded.
        if (mIsRotating || mode1View == null
                || mode1View.getOriginImageView() == null
                || mode1View.getOriginImageView().getBitmap() == null) {
            return;
        }
        // Each press turns 90 degrees counterclockwise from the image view's angle, which a new
        // bitmap or ratio resets to 0.
        float targetRotation = mode1View.getOriginImageView().getCurrentRotation() - 90;
        // The flag is set before the animation starts, so a second press during it is dropped; 0
        // becomes -90, then -180 on the next press.
        mIsRotating = true;
        mode1View.getOriginImageView().setRotation(targetRotation, true,
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Update state after animation is complete
                        mIsRotating = false;
                    }
                });
    }
    @Override
    public void ready(boolean canRotate, int width, int height) {
        if (headerView == null) {
            return;
        }
        mWidth = width;
        mHeight = height;
        if (mode1View != null) {
            headerView.showRotationButton(canRotate);
        } else {
            headerView.showRotationButton(false);
        }
        if (mLoadCount == 0 && mWidth > 0 && mHeight > 0 && config != null && config.getRouteData() != null) {
            AIStudioStatHelper.sendPictureExpose(
                    config.getRouteData().isExpand(),
                    config.getRouteData().getEntry(),
                    config.getRouteData().isLocalImage() ? "local" : "clouddrive",
                    mWidth, mHeight);
        }
        mLoadCount ++;
    }

    /**
     * 已加载过图片时上报图片曝光
     */
    public void statPicExpose() {
        // Reuses the size stored by ready.
        if (mLoadCount > 0 && mWidth > 0 && mHeight > 0 && config != null && config.getRouteData() != null) {
            AIStudioStatHelper.sendPictureExpose(
                    config.getRouteData().isExpand(),
                    config.getRouteData().getEntry(),
                    config.getRouteData().isLocalImage() ? "local" : "clouddrive",
                    mWidth, mHeight);
        }
    }

    @Override
    public void onLoadingStarted() {

    }

    @Override
    public void onLoadingFailed() {
        try {

            genButton.setText("重新选择图片");
            if (mode1View != null) {
                mode1View.showPlaceholderView();
            } else if (mode2View != null) {
                mode2View.showPlaceholderView();
            }
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(ResTools.dpToPxI(12));
            boolean nightMode = SettingModel.getInstance().getBoolean("setting_night_mode_default_close",
                    false);
            if (mode1View != null) {
                if (nightMode) {
                    genButton.setTextColor(ResHelper.getColor("Icon_Black"));
                    genButton.setIcon(ResHelper.getTintedDrawable("as_network_failed.png", "Icon_Black"));
                    drawable.setColor(ResHelper.getColor("OnPage_Bg_Grey"));
                } else {
                    genButton.setTextColor(ResHelper.getColor("Icon_White"));
                    genButton.setIcon(ResHelper.getTintedDrawable("as_network_failed.png", "Icon_White"));
                    drawable.setColor(ResHelper.getColor("Icon_Black"));
                }
            } else {
                genButton.setTextColor(ResHelper.getColor("Icon_White"));
                genButton.setIcon(ResHelper.getTintedDrawable("as_network_failed.png", "Icon_White"));
                drawable.setColor(ResHelper.getColor("Icon_Black"));
            }
            genButton.setBackground(drawable);
            genButton.setEnabled(true);
            isLoadFailed = true;
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void onLoadingSuccess() {
        try {
            genButton.setEnabled(true);
            genButton.setAlpha(1f);
            if (mode1View != null) {
                mode1View.hidePlaceholderView();
            } else if (mode2View != null) {
                mode2View.hidePlaceholderView();
            }
            isLoadFailed = false;
        } catch (Exception e) {
            // ignore
        }
    }

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }


}
