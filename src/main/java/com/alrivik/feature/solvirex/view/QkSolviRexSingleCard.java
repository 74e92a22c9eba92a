/*
 * A card view that stacks a no-network notice, a cover-image layer, a video player and a web
 * container, in that order from bottom to top, and passes playback calls on to the player. The
 * constructor builds all four layers. onBind attaches an article, sets the player's URL and
 * sizing, and loads the web container, recreating the player and web container if onRemoveView
 * dropped them. Most interface methods forward to the player when it exists and otherwise do
 * nothing or return a neutral value. showVideoCover shows the cover image, and a callback
 * registered on each player hides it, so both share mImageView.
 */
package com.alrivik.feature.solvirex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alrivik.base.glide.GlideApp;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.solvirex.bean.QkVideoPlayArticle;
import com.alrivik.feature.solvirex.bean.novel.NovelVideoArticle;
import com.alrivik.feature.solvirex.helper.PrepareSingleCardHelper;
import com.alrivik.feature.solvirex.stat.MiniSeriesKeyPoint;
import com.alrivik.feature.solvirex.view.interact.QkVFWebViewContainer;
import com.alrivik.feature.solvirex.view.player.IQkVFVideoPlayer;
import com.alrivik.feature.solvirex.view.player.QkVFPlayerConfig;
import com.alrivik.feature.solvirex.view.player.QkVFVideoPlayer;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.LayoutHelper;
import com.ucweb.common.util.os.SystemUIUtil;
import com.ucweb.common.util.string.StringUtils;

import org.json.JSONObject;

/**
 * Child order matters: the network layer and cover layer are added first at indices 0 and 1.
 * Inserting the player at index 2 and the web container at index 3 then draws the web container
 * above the player and both above the cover.
 */
public class QkSolviRexSingleCard extends FrameLayout implements IQkSolviRexSingleCard {
    private FrameLayout mNetworkLayer;
    private QkVFVideoPlayer mQkVFPlayer;
    private QkVFWebViewContainer mQkVFWebViewContainer;
    private ImageView mImageView;
    private FrameLayout mBookCoverLayer;
    /**
     * Taken from this view's hashCode() and handed to the web container; it is reassigned only
     * when onBind recreates that container.
     */
    private int mCardId;
    /**
     * Kept even when no player exists, so isShowing reports the last setShowing call; a player
     * only receives the value if it is present at that moment.
     */
    private boolean mIsShowing = false;
    private QkVideoPlayArticle mArticle;
    /**
     * When false, onGestureOperator drops touch events instead of passing them to the player.
     */
    private boolean mEnablePinch = true;
    /**
     * Changed only by onChangeWindowStyle while a player exists; true also blocks gesture
     * forwarding.
     */
    private boolean mIsLandscape = false;
    /**
     * Fixed at construction. It chooses the cover image's scale mode and supplies the bottom
     * margin for the cover image and for every player this card adds.
     */
    private final QkVFPlayerConfig mPlayerConfig;

    /**
     * loading set to true shows the no-network layer from the start; false leaves it GONE.
     */
    public QkSolviRexSingleCard(@NonNull Context context, boolean loading, QkVFPlayerConfig playerConfig) {
        super(context);
        mPlayerConfig = playerConfig;
        initVideoView(loading);
        initWebView();
    }

    /**
     * Prefers a player handed out by PrepareSingleCardHelper and builds a new one from
     * mPlayerConfig only when that returns null.
     */
    private QkVFVideoPlayer genQkVFPlayer() {
        QkVFVideoPlayer qkVFVideoPlayer = PrepareSingleCardHelper.getInstance().takePlayer();
        if (qkVFVideoPlayer == null) {
            qkVFVideoPlayer = new QkVFVideoPlayer(getContext(), mPlayerConfig);
        }
        return qkVFVideoPlayer;
    }

    /**
     * Layers are built in a fixed order because the later addView calls use explicit indices 2 and
     * 3, which assume the network and cover layers already hold 0 and 1.
     */
    private void initVideoView(boolean loading) {
        mNetworkLayer = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ImageView noNetImageView = new ImageView(getContext());
        noNetImageView.setImageDrawable(ResHelper.getDrawable("qk_vf_no_network.png"));
        noNetImageView.setColorFilter(0xff707070);
        FrameLayout.LayoutParams no_net_image_params = new FrameLayout.LayoutParams(ResHelper.dpToPx(55.0f),
                ResHelper.dpToPx(60.0f));
        no_net_image_params.bottomMargin = ResHelper.dpToPx(40.0f);
        no_net_image_params.gravity = Gravity.CENTER;
        mNetworkLayer.addView(noNetImageView, no_net_image_params);
        TextView textView = new TextView(getContext());
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setTextColor(0xff707070);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        textView.setText(ResHelper.getString(com.bririlin.browser.R.string.text_qk_vf_no_net_play));
        FrameLayout.LayoutParams no_net_text_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        no_net_text_params.topMargin = ResHelper.dpToPx(15.0f);
        no_net_text_params.gravity = Gravity.CENTER;
        textView.setGravity(Gravity.CENTER);
        mNetworkLayer.addView(textView, no_net_text_params);
        addView(mNetworkLayer, layoutParams1);
        mNetworkLayer.setVisibility(loading ? VISIBLE : GONE);
        mImageView = new ImageView(getContext());
        mImageView.setAdjustViewBounds(true);
        // With cropping, the image fills the card and is center-cropped. Otherwise it stretches to
        // full width with FIT_XY and wraps its height, and adjustViewBounds lets that height
        // follow the image's aspect ratio.
        boolean cropping = mPlayerConfig.getScaleMode() == VideoConstant.VideoScaleMode.FIT_WITH_CROPPING;
        if (cropping) {
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        mImageView.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams image_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                cropping ? FrameLayout.LayoutParams.MATCH_PARENT : FrameLayout.LayoutParams.WRAP_CONTENT);
        image_params.bottomMargin = mPlayerConfig.getBottomMargin();
        // Gravity is set only when there is no bottom margin; with a margin it stays unset, so
        // FrameLayout places the image at the top start.
        if (mPlayerConfig.getBottomMargin() == 0) {
            image_params.gravity = Gravity.CENTER;
        }

        // Stays hidden until showVideoCover makes it visible.
        mImageView.setVisibility(GONE);
        mImageView.setLayoutParams(image_params);
        mBookCoverLayer = new FrameLayout(getContext());
        // Not clickable, so the cover layer does not claim touches itself.
        mBookCoverLayer.setClickable(false);
        mBookCoverLayer.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams coverLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mBookCoverLayer.setLayoutParams(coverLayoutParams);
        mBookCoverLayer.addView(mImageView);
        addView(mBookCoverLayer, coverLayoutParams);

        mQkVFPlayer = genQkVFPlayer();
        // The callback only hides the cover image. onBind and onBindForPlayer repeat this
        // registration so a recreated player hides the cover the same way.
        mQkVFPlayer.setShouldDisplayCover(() -> {
            if (mImageView.getVisibility() != GONE) {
                mImageView.setVisibility(GONE);
            }
        });
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams2.bottomMargin = mPlayerConfig.getBottomMargin();
        addView(mQkVFPlayer, 2, layoutParams2);
        // Assigned before the container is created because the container receives it in its
        // constructor.
        mCardId = hashCode();
        mQkVFWebViewContainer = new QkVFWebViewContainer(getContext(), mCardId);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(mQkVFWebViewContainer, 3, layoutParams);

    }

    /**
     * Sizes the cover layer from the video's dimensions and returns early if the layer is missing.
     * The novel check passes when width * 1.2 >= height. For 720x864, 864 >= 864, so the novel
     * branch runs. For 720x1280, 864 < 1280, so the layer fills the card.
     */
    private void setCoverLayerPositionByWH(double width, double height) {
        if (mBookCoverLayer == null) {
            return;
        }
        // Novel videos that are not clearly portrait get a cover layer of 83% of the screen height
        if (mArticle instanceof NovelVideoArticle && width * 1.2f >= height) {
            // Screen height plus status bar height, reduced to 83% with integer arithmetic: 2000 +
            // 80 gives 2080 * 83 / 100 = 1726 px. Only the height changes; the width keeps
            // whatever the layer already had.
            int coverMarginTop = (LayoutHelper.getScreenHeight() + SystemUIUtil.getStatusBarHeight()) * 83 / 100;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBookCoverLayer.getLayoutParams();
            layoutParams.height = coverMarginTop;
            mBookCoverLayer.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBookCoverLayer.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mBookCoverLayer.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void addPlayerListener(IQkVFVideoPlayer.IQkVFPlayerListener listener) {
        if (mQkVFPlayer != null) {
            mQkVFPlayer.addPlayerListener(listener);
        }
    }

    @Override
    public void changeLoopStatus(boolean isLoop) {
        if (mQkVFPlayer != null) {
            mQkVFPlayer.changeLoopStatus(isLoop);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    @Override
    public void changeNoNetLayerVisibility(int visibility) {
        if (mNetworkLayer != null) {
            mNetworkLayer.setVisibility(visibility);
        }
    }

    @Override
    public void clearPlayerListener() {
        if (mQkVFPlayer != null) {
            mQkVFPlayer.clearPlayerListener();
        }
    }

    @Override
    public void enablePinch(boolean enablePinch) {
        mEnablePinch = enablePinch;
    }

    @Override
    public void enterLittleModel(int xPos, int yPos, int width, int height) {
        if (mQkVFPlayer != null) {
            mQkVFPlayer.enterLittleModel(xPos, yPos, width, height);
        }
    }

    @Override
    public void exitLittleModel(boolean playing) {
        if (mQkVFPlayer != null) {
            mQkVFPlayer.exitLittleModel(playing);
        }
    }

    public QkVideoPlayArticle getArticle() {
        return mArticle;
    }

    public int getCardId() {
        return mCardId;
    }

    /**
     * Returns 0 when there is no player.
     */
    @Override
    public int getCurrentPosition() {
        if (mQkVFPlayer != null) {
            return mQkVFPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Falls back to 1.0, normal speed, when there is no player.
     */
    @Override
    public float getPlayRate() {
        if (mQkVFPlayer != null) {
            return mQkVFPlayer.getPlayRate();
        }
        return 1.0F;
    }

    @Override
    public QkVFVideoPlayer getQkVFPlayer() {
        return mQkVFPlayer;
    }

    /**
     * Returns an empty string, not null, when there is no player.
     */
    public String getVideoUrl() {
        if (mQkVFPlayer != null) {
            return mQkVFPlayer.getPlayUrl();
        }
        return "";
    }

    public QkVFWebViewContainer getWebViewContainer() {
        return mQkVFWebViewContainer;
    }

    /**
     * Forwards to the player's imPreciseSeek, which differs from the precise seek in seek().
     */
    @Override
    public void impreciseSeek(int time) {
        if (mQkVFPlayer != null) {
            mQkVFPlayer.imPreciseSeek(time);
        }
    }

    @Override
    public boolean isPlaying() {
        if (mQkVFPlayer != null) {
            return mQkVFPlayer.isPlaying();
        }
        return false;
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * mArticle is assigned first because setCoverLayerPositionByWH checks its type. str becomes
     * the play URL only when non-empty. json goes to the web container's loadUrl whenever it is
     * non-null, even when empty, and js is preset before that load. Common stat params are added
     * last, after the player is configured.
     */
    @Override
    public void onBind(String str, String json, String js, QkVideoPlayArticle article, int position, JSONObject extra) {
        mArticle = article;
        // The player is null here only after onRemoveView, so a rebound card gets a fresh or
        // pooled player at index 2 with the same cover-hiding callback.
        if (mQkVFPlayer == null) {
            mQkVFPlayer = genQkVFPlayer();
            mQkVFPlayer.setShouldDisplayCover(() -> {
                if (mImageView.getVisibility() != GONE) {
                    mImageView.setVisibility(GONE);
                }
            });
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = mPlayerConfig.getBottomMargin();
            addView(mQkVFPlayer, 2, layoutParams);
        }
        mQkVFPlayer.setArticle(article);
        // The vps config string is built only when umsId is non-empty. Otherwise this method sets
        // none, so it does not reset whatever a reused player holds.
        if (mArticle != null && mArticle.playInfo != null && !StringUtils.isEmpty(mArticle.playInfo.umsId)) {
            String vpsConfig = "switch_scene=qwen&res_type=ums&res_id=" + mArticle.playInfo.umsId;
            mQkVFPlayer.setVpsConfig(vpsConfig);
        }
        // The player and the cover layer are both sized from the same video width and height, so
        // the cover matches the video frame.
        if (article != null && article.playInfo != null) {
            mQkVFPlayer.setPositionByWH(article.playInfo.videoWidth, article.playInfo.videoHeight);
            setCoverLayerPositionByWH(article.playInfo.videoWidth, article.playInfo.videoHeight);
        }
        // Recreated only after onRemoveView; hashCode() returns the same value for this object, so
        // the card id does not change.
        if (mQkVFWebViewContainer == null) {
            mCardId = hashCode();
            mQkVFWebViewContainer = new QkVFWebViewContainer(getContext(), mCardId);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(mQkVFWebViewContainer, 3, layoutParams);
        }
        if (!TextUtils.isEmpty(str)) {
            mQkVFPlayer.setUrl(str);
        }
        if (json != null) {
            mQkVFWebViewContainer.presetInjectJs(js, article, position);
            mQkVFWebViewContainer.loadUrl(json);
        }
        mQkVFPlayer.addCommonStatParams(article, position, extra);
    }

    /**
     * A lighter bind that only makes sure a player exists and sets its URL. It leaves the article,
     * web container, stat params and cover layer untouched.
     */
    public void onBindForPlayer(String url) {
        if (mQkVFPlayer == null) {
            mQkVFPlayer = genQkVFPlayer();
            mQkVFPlayer.setShouldDisplayCover(() -> {
                if (mImageView.getVisibility() != GONE) {
                    mImageView.setVisibility(GONE);
                }
            });
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = mPlayerConfig.getBottomMargin();
            addView(mQkVFPlayer, 2, layoutParams);
        }
        if (!TextUtils.isEmpty(url)) {
            mQkVFPlayer.setUrl(url);
        }
    }

    /**
     * mIsLandscape follows the window style only when a player exists to receive it.
     */
    @Override
    public void onChangeWindowStyle(boolean isHorizontal) {
        if (mQkVFPlayer != null) {
            mQkVFPlayer.onChangeWindowStyle(isHorizontal);
            mIsLandscape = isHorizontal;
        }
    }

    /**
     * Releases the player and web container but keeps their references and child views;
     * onRemoveView is the path that also detaches and nulls them.
     */
    @Override
    public void onDestroy() {
        if (mQkVFPlayer != null) {
            mQkVFPlayer.destroy();
        }
        if (mQkVFWebViewContainer != null) {
            mQkVFWebViewContainer.destroy();
        }
    }

    public void onGestureOperator(MotionEvent motionEvent) {
        if (mQkVFPlayer != null && mEnablePinch && !mIsLandscape) {
            mQkVFPlayer.onGestureOperator(motionEvent);
        }
    }

    /**
     * Full tear-down. Listeners are cleared before destroy, then the player and web container are
     * removed and nulled so the next onBind or onBindForPlayer builds them again at indices 2 and
     * 3. The cover image drops its drawable and is hidden. The network and cover layers stay in
     * place.
     */
    @Override
    public void onRemoveView() {
        if (mQkVFPlayer != null) {
            mQkVFPlayer.clearPlayerListener();
            mQkVFPlayer.destroy();
            removeView(mQkVFPlayer);
            mQkVFPlayer = null;
        }
        if (mQkVFWebViewContainer != null) {
            mQkVFWebViewContainer.destroy();
            removeView(mQkVFWebViewContainer);
            mQkVFWebViewContainer = null;
        }
        if (mImageView != null) {
            mImageView.setImageDrawable(null);
            if (mImageView.getVisibility() == VISIBLE) {
                mImageView.setVisibility(GONE);
            }
        }

    }

    @Override
    public void pause() {
        if (mQkVFPlayer != null) {
            mQkVFPlayer.pause();
        }
    }

    @Override
    public void play() {
        if (mQkVFPlayer != null) {
            mQkVFPlayer.play();
        }
    }

    @Override
    public void preload(int start) {
        if (mQkVFPlayer != null) {
            mQkVFPlayer.preload(start);
        }
    }

    /**
     * Despite the name, this reloads the web container, not the player.
     */
    @Override
    public void reloadPlayUrl() {
        if (mQkVFWebViewContainer != null) {
            mQkVFWebViewContainer.reload();
        }
    }

    @Override
    public void seek(int time) {
        if (mQkVFPlayer != null) {
            mQkVFPlayer.seek(time);
        }
    }

    @Override
    public void seekPlay(int time) {
        if (mQkVFPlayer != null) {
            mQkVFPlayer.seekPlay(time);
        }
    }

    @Override
    public void setCreateQkVfWindowTime(long orderId) {
        if (mQkVFPlayer != null) {
            mQkVFPlayer.setCreateQkVfWindowTime(orderId);
        }
    }

    @Override
    public void setPlayRate(float rate) {
        if (mQkVFPlayer != null) {
            mQkVFPlayer.setPlayRate(rate);
        }
    }

    /**
     * The flag is stored first, so it is kept even without a player to receive setShow.
     */
    public void setShowing(boolean showing) {
        mIsShowing = showing;
        if (mQkVFPlayer != null) {
            mQkVFPlayer.setShow(showing);
        }
    }

    /**
     * Starts a load only when the image is not already visible, so repeated calls while the cover
     * is shown do nothing, even with a different URL. Both listener callbacks return false, so
     * Glide keeps its normal handling and puts the result into mImageView. A successful load also
     * marks the "vid_cover" event. On failure the image stays visible until the player callback or
     * onRemoveView hides it.
     */
    @Override
    public void showVideoCover(String coverUrl) {
        if (mImageView.getVisibility() != VISIBLE) {
            mImageView.setVisibility(VISIBLE);
            GlideApp.with(getContext()).load(coverUrl).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    MiniSeriesKeyPoint.INSTANCE.markEvent("vid_cover");
                    return false;
                }
            }).into(mImageView);
        }
    }

    /**
     * Forwards to the player only when one exists; without a player the URL is ignored.
     */
    @Override
    public void switchSameSourceVideoUrl(String url) {
        if (mQkVFPlayer != null) {
            mQkVFPlayer.switchSameSourceVideoUrl(url);
        }
    }

    private void initWebView() {
    }
}
