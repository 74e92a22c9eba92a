/*
 * Shows one image chosen from a list of definition configurations, with a tab bar underneath for
 * switching between them. Construction builds a vertical layout: a weighted top frame holds a
 * centred image view and a hidden error panel with a retry button. It then creates one tab per
 * configuration, labelled by its definition id, and loads the first entry. Each tab selection or
 * retry calls updateImageView, which resizes the image view, clears the previous Glide request and
 * starts a new one, adding a cookie header for HD entries. Load outcomes go to the two optional
 * listeners. Switching between the image and the error panel is left to the public show and hide
 * methods.
 */
package com.talvovex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvovex.tools.AIStudioStatHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.seltarel.utils.ResTools;
import com.alrivik.feature.clouddrive.CloudDriveCookieModel;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.resource.ResHelper;

import java.util.ArrayList;
import java.util.List;

public class CutModelView extends LinearLayout {

    private FrameLayout frameLayout;
    private FrameLayout placeholderContainer;
    private ImageView errorImageView;
    private TextView errorTextView;
    private Button retryButton;
    private ImageView originImageView;

    private ExpandModeView.LoadStateListener loadStateListener;
    public CustomTabBar customTabBar;
    private ExpandModeView.ExpandImageReadyListener mExpandImageReadyListener;

    /**
     * initView and updateImageView call getHdConfigs on it without a null check, so it and its
     * list must be non-null.
     */
    private AIStudioSimpleConfig config;

    /**
     * Index of the entry last requested. The retry button reloads this same entry.
     */
    private int currentPosition;
    /**
     * Kept so that the next load can clear the earlier request first.
     */
    private Target<Bitmap> imageTarget;

    public CutModelView(@NonNull Context context, AIStudioSimpleConfig config) {
        super(context);
        this.config = config;
        this.setOrientation(VERTICAL);
        initView();
    }

    private void initView() {
        boolean myNightMode = SettingModel.getInstance().getBoolean("setting_night_mode_default_close", false);
        frameLayout = new FrameLayout(getContext());
        // Black is used when either the stored setting flag or the resource helper's night mode is
        // true. The white resource colour applies only when both are false.
        frameLayout.setBackgroundColor(myNightMode ? Color.BLACK : (ResHelper.isNightMode() ? Color.BLACK : ResHelper.getColor("Icon_White")));
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                0);
        // A height of 0 with weight 1 makes the image frame take all the vertical space the tab
        // bar leaves.
        layoutParams.weight = 1;

        addView(frameLayout, layoutParams);

        placeholderContainer = new FrameLayout(getContext());
        // Starts hidden and becomes visible only through showPlaceholderView.
        placeholderContainer.setVisibility(GONE);
        FrameLayout.LayoutParams placeholderLayoutParams = new FrameLayout.LayoutParams(ResTools.dpToPx(217f), ResTools.dpToPx(277f));
        placeholderLayoutParams.gravity = Gravity.CENTER;
        placeholderContainer.setBackgroundColor(ResHelper.getColor("Icon_White"));

        frameLayout.addView(placeholderContainer, placeholderLayoutParams);

        LinearLayout placeholderLayout = new LinearLayout(getContext());
        placeholderLayout.setOrientation(LinearLayout.VERTICAL);
        placeholderLayout.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams placeholderLayoutParam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        placeholderLayoutParam.gravity = Gravity.CENTER;
        placeholderContainer.addView(placeholderLayout, placeholderLayoutParam);

        errorImageView = new ImageView(getContext());

        Drawable errorDrawable = ResHelper.getTintedDrawable("as_cut_refresh.png","Text_Grey2");
        errorImageView.setImageDrawable(errorDrawable);
        errorImageView.setLayoutParams(new LinearLayout.LayoutParams(ResTools.dpToPx(32f), ResTools.dpToPx(32f)));
        placeholderLayout.addView(errorImageView);

        errorTextView = new TextView(getContext());
        errorTextView.setText("下载失败，请重试");
        errorTextView.setTextColor(ResHelper.getColor("Text_Grey2"));
        errorTextView.setTextSize(12);
        errorTextView.setPadding(0, ResTools.dpToPx(10f), 0, ResTools.dpToPx(10f)); // 上下各设置10的间距
        placeholderLayout.addView(errorTextView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        retryButton = new Button(getContext());
        retryButton.setText("重新下载");
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ResHelper.getColor("Icon_Black"));
        gradientDrawable.setCornerRadius(ResTools.dpToPx(12f));
        retryButton.setTextSize(12);
        retryButton.setBackground(gradientDrawable);
        retryButton.setTextColor(ResHelper.getColor("Icon_White"));
        retryButton.setPadding(ResTools.dpToPx(20f), ResTools.dpToPx(10f), ResTools.dpToPx(20f), ResTools.dpToPx(10f));

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ResTools.dpToPx(92f), ResTools.dpToPx(35f));
        buttonParams.topMargin = ResTools.dpToPx(10f);
        retryButton.setLayoutParams(buttonParams);
        placeholderLayout.addView(retryButton);

        // Reloads currentPosition, which is the entry that was last requested, not necessarily the
        // highlighted tab.
        retryButton.setOnClickListener(v -> {
            updateImageView(currentPosition);
        });

        // 设置原始 ImageView
        originImageView = new ImageView(getContext());
        originImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams paramsOriginImageView = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsOriginImageView.gravity = Gravity.CENTER;

        frameLayout.addView(originImageView, paramsOriginImageView);

        customTabBar = new CustomTabBar(getContext());
        List<String> hdConfigs = new ArrayList<>();
        // Labels follow configuration order, so a tab index is also the index that updateImageView
        // reads from getHdConfigs.
        for (AIStudioSimpleHDConfig hdConfig : config.getHdConfigs()) {
            hdConfigs.add(hdConfig.getDefinitionId());
        }
        customTabBar.setTabs(hdConfigs);

        // setTabs has already highlighted tab 0 without any callback. From here on, each tab click
        // reloads the image.
        customTabBar.setOnTabSelectedListener(this::updateImageView);

        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = ResTools.dpToPx(20f);
        params.bottomMargin = ResTools.dpToPx(24f);
        params.gravity = Gravity.CENTER;

        addView(customTabBar, params);

        // The first image is loaded here directly because the tab bar's initial selection does not
        // notify the listener.
        if (!hdConfigs.isEmpty()) {
            updateImageView(0);
        }
    }

    /**
     * Applies the chosen entry's size to the image view and starts loading its image. Results are
     * delivered only through the request listener below.
     */
    private void updateImageView(int position) {
        AIStudioSimpleHDConfig curConfig = config.getHdConfigs().get(position);
        currentPosition = position;
        int width = curConfig.getWidth();
        int height = curConfig.getHeight();
        // Only positive sizes are converted from dp. Zero or negative values pass through
        // unchanged, so a configured -2 acts as WRAP_CONTENT and -1 as MATCH_PARENT in the layout
        // params.
        if (width > 0) {
            width = ResTools.dpToPx(width);
        }
        if (height > 0) {
            height = ResTools.dpToPx(height);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) originImageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.CENTER;
        originImageView.setLayoutParams(layoutParams);
        originImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (loadStateListener != null) {
            loadStateListener.onLoadingStarted();
        }
        String url = curConfig.getSizeId();
        GlideUrl glideUrl = null;
        // HD entries are fetched with the first cookie from the cloud-drive cookie model as a
        // Cookie header. Other entries load from the plain string.
        if (curConfig.isHd()) {
            LazyHeaders.Builder headers = new LazyHeaders.Builder();
            headers.addHeader("Cookie", CloudDriveCookieModel.getInstance().getCookie(0));
            glideUrl = new GlideUrl(url, headers.build());
        }
        // Clearing the earlier target cancels its request, so a slow result for a previously
        // chosen tab cannot call the listeners after a newer selection.
        if (imageTarget != null) {
            Glide.with(getContext()).clear(imageTarget);
        }
        imageTarget = Glide.with(getContext()).asBitmap().load(glideUrl != null ? glideUrl : url).priority(Priority.IMMEDIATE)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (loadStateListener != null) {
                            loadStateListener.onLoadingFailed();
                        }
                        if (mExpandImageReadyListener != null) {
                            mExpandImageReadyListener.ready(false, 0, 0);
                        }
                        // Returning true consumes the failure, so the target gets no callback. The
                        // image view keeps whatever bitmap it showed before.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The bitmap is applied here, not in the target, because returning true
                        // below stops Glide from passing it on.
                        originImageView.setImageBitmap(resource);
                        if (loadStateListener != null) {
                            loadStateListener.onLoadingSuccess();
                        }
                        if (mExpandImageReadyListener != null) {
                            mExpandImageReadyListener.ready(true, resource.getWidth(), resource.getHeight());
                        }
                        return true;
                    }
                }).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                    }
                });

        // A definition statistic is sent on every call, including the initial load at construction
        // and each retry.
        if (config != null && config.getRouteData() != null) {
            AIStudioStatHelper.sendDefinitionClick(config.getRouteData().isExpand(), config.getRouteData().getEntry(), curConfig.getSizeName());
        }
    }

    /**
     * Neither method is called inside this view; callers switch between the image and the error
     * panel, for instance after load-state callbacks.
     */
    public void hidePlaceholderView() {
        placeholderContainer.setVisibility(GONE);
        originImageView.setVisibility(VISIBLE);
    }

    public void setLoadStateListener(ExpandModeView.LoadStateListener loadStateListener) {
        this.loadStateListener = loadStateListener;
    }

    public void setExpandImageReadyListener(ExpandModeView.ExpandImageReadyListener mExpandImageReadyListener) {
        this.mExpandImageReadyListener = mExpandImageReadyListener;
    }

    public void showPlaceholderView() {
        placeholderContainer.setVisibility(VISIBLE);
        originImageView.setVisibility(GONE);
    }
}
