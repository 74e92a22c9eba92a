/*
 * Builds a panel that previews one image at several aspect ratios, with a weighted image area
 * above a horizontal strip of ratio tabs. Construction with a non-empty ratio list, a tab tap and
 * the retry button all run updateImageView. That method sets the image view's aspect ratio from
 * the tab title, loads the tab's URL through Glide and reports start, success or failure to the
 * two optional listeners. Placeholder and image visibility change only when a caller invokes
 * showPlaceholderView or hidePlaceholderView.
 */
package com.talvovex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvovex.tools.AIStudioStatHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.seltarel.utils.ResTools;
import com.alrivik.feature.clouddrive.CloudDriveCookieModel;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.resource.ResHelper;

public class ExpandModeView extends LinearLayout {
    private RecyclerView recyclerView;
    private CustomImageView originImageView;
    private ImageView errorImageView;
    private TextView errorTextView;
    private FrameLayout frameLayout,placeholderContainer;
    private Button retryButton;
    private AIStudioSimpleConfig config;
    /**
     * Index of the last tab picked in the ratio strip, which the retry button reloads. It starts
     * at 0, matching the first load done in initView.
     */
    private int selectedTabIndex = 0;
    private LoadStateListener loadStateListener;
    private ExpandImageReadyListener mExpandImageReadyListener;
    /**
     * Glide needs a target to run the request, but this one does nothing. The request listener
     * below returns true from both callbacks, so the bitmap is applied there and is never
     * delivered here.
     */
    private final SimpleTarget<Bitmap> imageTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        }
    };
    /**
     * The config must be set before initView, which reads its ratio list to build the tabs and the
     * first image.
     */
    public ExpandModeView(@NonNull Context context, AIStudioSimpleConfig config) {
        super(context);
        this.config = config;
        setOrientation(VERTICAL);
        initView();
    }
    
    private void initView() {
        // 图片区域
        frameLayout = new FrameLayout(getContext());
        // Height 0 with weight 1 lets the image area take all the vertical space left after the
        // ratio strip below it.
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        frameParams.weight = 1;
        addView(frameLayout, frameParams);

        // Error card shown in place of the image, fixed at 217 by 277 dp and centred. It stays
        // hidden until showPlaceholderView runs.
        placeholderContainer = new FrameLayout(getContext());
        placeholderContainer.setVisibility(GONE);
        FrameLayout.LayoutParams placeholderParams = new FrameLayout.LayoutParams(
                ResTools.dpToPx(217f),
                ResTools.dpToPx(277f)
        );
        placeholderParams.gravity = Gravity.CENTER;
        // The background is black when this boolean setting is true, and the theme's Icon_White
        // color otherwise.
        if (SettingModel.getInstance().getBoolean("setting_night_mode_default_close", false)){
            placeholderContainer.setBackgroundColor(Color.BLACK);
        }else {
            placeholderContainer.setBackgroundColor(ResHelper.getColor("Icon_White"));
        }
        frameLayout.addView(placeholderContainer, placeholderParams);

        LinearLayout placeholderContent = new LinearLayout(getContext());
        placeholderContent.setOrientation(LinearLayout.VERTICAL);
        placeholderContent.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        contentParams.gravity = Gravity.CENTER;
        placeholderContainer.addView(placeholderContent, contentParams);

        errorImageView = new ImageView(getContext());
        errorImageView.setImageDrawable(ResHelper.getTintedDrawable("as_cut_refresh.png", "Text_Grey2"));
        LinearLayout.LayoutParams errorImageParams = new LinearLayout.LayoutParams(ResTools.dpToPx(32f), ResTools.dpToPx(32f));
        errorImageView.setLayoutParams(errorImageParams);
        placeholderContent.addView(errorImageView);

        // 错误文本
        errorTextView = new TextView(getContext());
        errorTextView.setText("下载失败，请重试");
        errorTextView.setTextColor(ResHelper.getColor("Text_Grey2"));
        errorTextView.setTextSize(12);
        errorTextView.setPadding(0, ResTools.dpToPx(10f), 0, ResTools.dpToPx(10f));
        placeholderContent.addView(errorTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        retryButton = new Button(getContext());
        retryButton.setText("重新下载");
        GradientDrawable retryDrawable = new GradientDrawable();
        retryDrawable.setColor(ResHelper.getColor("Icon_Black"));
        retryDrawable.setCornerRadius(ResTools.dpToPx(12f));
        retryButton.setTextSize(12);
        retryButton.setBackground(retryDrawable);
        retryButton.setTextColor(ResHelper.getColor("Icon_White"));
        retryButton.setPadding(ResTools.dpToPx(20f), ResTools.dpToPx(10f), ResTools.dpToPx(20f), ResTools.dpToPx(10f));
        LinearLayout.LayoutParams retryParams = new LinearLayout.LayoutParams(
                ResTools.dpToPx(92f),
                ResTools.dpToPx(35f)
        );
        retryParams.topMargin = ResTools.dpToPx(10f);
        retryButton.setLayoutParams(retryParams);
        placeholderContent.addView(retryButton);
        // Reloads the remembered tab. The bounds check skips the reload when the index falls
        // outside the current ratio list, for example when the list is empty.
        retryButton.setOnClickListener(v -> {
            if (selectedTabIndex >= 0 && selectedTabIndex < config.getRatioConfigs().size()) {
                updateImageView(selectedTabIndex);
            }
        });

        // Added after the placeholder, so it is drawn above it in the frame. Its height is fixed
        // at 479 dp while its width wraps.
        originImageView = new CustomImageView(getContext());
        originImageView.setBackground(ResHelper.getDrawable("as_panel_bg.png"));
        originImageView.setVisibility(VISIBLE);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                ResTools.dpToPx(479f)
        );
        imageParams.gravity = Gravity.CENTER;
        frameLayout.addView(originImageView, imageParams);

        // 切换比例UI
        recyclerView = new RecyclerView(getContext());
        // Item animations are off, so a rebound tab updates at once without animating.
        recyclerView.setAnimation(null);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // A tab tap stores the index first, so a later retry targets the same tab, and then starts
        // the load.
        RatioAdapter ratioAdapter = new RatioAdapter(config.getRatioConfigs(), index -> {
            selectedTabIndex = index;
            updateImageView(index);
        });
        recyclerView.setAdapter(ratioAdapter);
        LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        recyclerParams.topMargin = ResTools.dpToPx(20f);
        recyclerParams.leftMargin = ResTools.dpToPx(20f);
        recyclerParams.bottomMargin = ResTools.dpToPx(24f);
        addView(recyclerView, recyclerParams);
        // 初始状态
        if (!config.getRatioConfigs().isEmpty()) {
            updateImageView(0);
        }
    }

   /**
    * tabIndex must lie inside the ratio list, because get throws otherwise. This is called from
    * the constructor, from tab taps and from retry.
    */
   private void updateImageView(int tabIndex) {
        AIStudioSimpleRatioConfig simpleRatioConfig = config.getRatioConfigs().get(tabIndex);
        // The start callback fires before parsing, so on the early return below no success or
        // failure callback follows it.
        if (loadStateListener != null) {
            loadStateListener.onLoadingStarted();
        }
        try {
            // The tab title holds the ratio as x:y. For 16:9 the parts are 16 and 9, giving 16 / 9
            // ≈ 1.778, and 3:4 gives 0.75. A title that does not split into exactly two parts is
            // logged, and the method returns before any image load.
            String[] parts = simpleRatioConfig.getTitle().split(":");
            if (parts.length != 2) {
                Log.e("ExpandModelView", "Invalid ratio format: " + simpleRatioConfig.getTitle());
                return;
            }
            float xRatio = Float.parseFloat(parts[0].trim());
            float yRatio = Float.parseFloat(parts[1].trim());
            double ratio = (double) xRatio / yRatio;
            originImageView.setAspectRatio(ratio);
        } catch (Exception e) {
            Log.e("ExpandModelView", "Invalid ratio format: " + simpleRatioConfig.getTitle());
        }
        String url = simpleRatioConfig.getTip();
        GlideUrl glideUrl = null;
        // Enabled tabs send the cookie from CloudDriveCookieModel as a Cookie header through
        // GlideUrl. Other tabs load the plain URL string with no extra headers.
        if (simpleRatioConfig.isEnabled()) {
            LazyHeaders.Builder headersBuilder = new LazyHeaders.Builder();
            headersBuilder.addHeader("Cookie", CloudDriveCookieModel.getInstance().getCookie(0));
            glideUrl = new GlideUrl(url, headersBuilder.build());
        }
        Glide.with(getContext())
                .asBitmap()
                .load((glideUrl != null) ? glideUrl : url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                        // On failure the ready listener gets false with a size of 0 by 0.
                        // Returning true marks the failure as handled, so the no-op target is not
                        // told.
                        if (mExpandImageReadyListener != null) {
                            mExpandImageReadyListener.ready(false, 0, 0);
                        }
                        if (loadStateListener != null) {
                            loadStateListener.onLoadingFailed();
                        }
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The bitmap is set here rather than through the target. The width and
                        // height passed on are the bitmap's pixel size, not the view's size.
                        originImageView.setImageBitmap(resource);
                        if (mExpandImageReadyListener != null) {
                            mExpandImageReadyListener.ready(resource != null,resource.getWidth(),resource.getHeight());
                        }
                        if(loadStateListener != null){
                            loadStateListener.onLoadingSuccess();
                        }
                        return true;
                    }
                })
                .into(imageTarget);
        // A size-click stat is sent as soon as the load is queued, whatever its outcome. It uses
        // the tab's icon value and the route data's expand flag and entry.
        if(config != null && config.getRouteData() != null) {
            AIStudioStatHelper.sendSizeClick(config.getRouteData().isExpand(), config.getRouteData().getEntry(), simpleRatioConfig.getIcon());
        }
    }
    /**
     * Returns the drawable's own bitmap when the drawable is a BitmapDrawable. Otherwise it
     * renders the view through its drawing cache and copies that bitmap, because the cache is
     * dropped when it is switched off right after. Any exception is swallowed, so the result may
     * be null.
     */
    public Bitmap getBitmapFromImageView(ImageView imageView) {
        Bitmap bitmap = null;
        try {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }
            if (bitmap == null) {
                imageView.setDrawingCacheEnabled(true);
                android.graphics.Bitmap cachedBitmap = imageView.getDrawingCache();
                if (cachedBitmap != null) {
                    bitmap = android.graphics.Bitmap.createBitmap(cachedBitmap);
                }
                imageView.setDrawingCacheEnabled(false);
            }
        } catch (Exception e) {
        }
        return bitmap;
    }
    /**
     * This and the next getters pass the CustomImageView's values through unchanged.
     */
    public float[] getBitmapCenter() {
        return originImageView.getBitmapCenter();
    }
    public float[] getScaledBitmapSize() {
        return originImageView.getScaledBitmapSize();
    }
    public int[] getCanvasSize() {
        return originImageView.getCanvasSize();
    }
    public int getSelectedTabIndex() {
        return selectedTabIndex;
    }

    public CustomImageView getOriginImageView() {
        return originImageView;
    }
    public double getAspectRatio() {
        return originImageView.getAspectRatio();
    }

    public void setLoadStateListener(LoadStateListener loadStateListener) {
        this.loadStateListener = loadStateListener;
    }

    /**
     * Shows the image again and clears the panel background that showPlaceholderView put on the
     * frame.
     */
    public void hidePlaceholderView() {
        placeholderContainer.setVisibility(View.GONE);
        originImageView.setVisibility(View.VISIBLE);
        frameLayout.setBackground(null);
    }

    /**
     * 显示占位图状态
     */
    public void showPlaceholderView() {
        // While the image view, which normally carries the panel background, is gone, the frame
        // takes over that background.
        placeholderContainer.setVisibility(View.VISIBLE);
        originImageView.setVisibility(View.GONE);
        frameLayout.setBackground(ResHelper.getDrawable("as_panel_bg.png"));
    }

    /**
     * ready receives false with 0, 0 after a failed load, and true with the bitmap's width and
     * height after a successful one.
     */
    interface ExpandImageReadyListener {
        void ready(boolean isReady,int width,int height);
    }

    public void setExpandImageReadyListener(ExpandImageReadyListener expandImageReadyListener) {
        mExpandImageReadyListener = expandImageReadyListener;
    }

    public interface LoadStateListener {
        void onLoadingStarted();    // 开始加载
        void onLoadingSuccess();   // 加载成功
        void onLoadingFailed();    // 加载失败
    }
}
