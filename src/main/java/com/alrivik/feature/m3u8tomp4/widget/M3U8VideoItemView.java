/*
 * Builds one list row entirely in code: a thumbnail with a duration badge, a title, an info line
 * with a delete-source label, and a right-hand action area. The constructor builds the views
 * first, then applies theme colors, because onThemeChanged reads views that init creates. Callers
 * fill the row through the setters and drive it with updateConvertStatus, updateConvertProgress
 * and updateSelectMode. The status and select-mode calls share the status layout, the delete label
 * and the checkbox, so their visibility depends on which call ran last. Taps on the content, the
 * right area and the delete label are debounced and passed to an ItemViewListener.
 */
package com.alrivik.feature.m3u8tomp4.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririlin.browser.R;
import com.alrivik.base.glide.GlideApp;
import com.alrivik.ui.animation.interpolator.EaseOutCubicInterpolator;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.roundedimageview.RoundedImageView;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.string.StringUtils;

/**
 * A FrameLayout row that stacks the content row and the right action area in the same frame. The
 * action area is added later, so it is drawn on top and takes taps over the right edge. The class
 * also acts as the shared click listener for its child views.
 */
@SuppressLint("RtlHardcoded")
public class M3U8VideoItemView extends FrameLayout implements View.OnLongClickListener, View.OnClickListener {
    /**
     * These fixed ids are how onClick tells the three clickable children apart, so they must stay
     * distinct from each other.
     */
    private static final int VIEW_ID_CONTENT = 101;
    private static final int VIEW_ID_RIGHT_ACTION = 102;
    private static final int VIEW_ID_DELETE_SOURCE_FILE = 103;

    /**
     * Minimum gap in milliseconds between two handled clicks; onClick drops any click that comes
     * sooner than this.
     */
    private static final int REPEAT_CLICK_INTERVAL_TIME = 500;

    /**
     * Callbacks that onClick and the content long-click fire; onSelectItem replaces onClickItem
     * and onClickRightActionView while select mode is on.
     */
    public interface ItemViewListener {
        void onClickItem();

        void onLongClickItem();

        void onClickRightActionView();

        void onClickDeleteSourceFile();

        void onSelectItem();
    }

    private final Context mContext;
    private boolean mIsSelectMode = false;
    private boolean mIsSelected = false;
    private boolean mDisableSelect = false;
    private LinearLayout mContentView;
    private FrameLayout mRightActionLayout;
    private Drawable mDurationTextBgDrawable;
    private Drawable mDefThumbnailDrawable;
    private RoundedImageView mVideoThumbnailImageView;
    private TextView mVideoDurationTextView;
    private TextView mTitleTextView;
    private TextView mVideoInfoTextView;
    private LinearLayout mConvertStatusLayout;
    private ImageView mConvertStatusIcon;
    private TextView mConvertStatusText;
    private TextView mDeleteSourceFileTextView;
    private ImageView mBatchCheckBox;
    /**
     * Starts at -1, which matches no case, so progress updates and delete taps are ignored until
     * updateConvertStatus sets a real status.
     */
    private int mVideoStatus = -1;
    /**
     * Starts at construction time rather than zero, so a click within 500 ms of creating the view
     * is also dropped.
     */
    private long mLastClickTime = System.currentTimeMillis();
    private ItemViewListener mItemViewListener;
    /**
     * Created lazily on the first start and set back to null on stop, so each restart after a stop
     * builds a fresh animator.
     */
    private ObjectAnimator mConvertIconRotateAnimator;

    public M3U8VideoItemView(Context context) {
        super(context);
        mContext = context;
        init();
        // Must run after init, because it sets colors and the checkbox icon on views that init
        // creates.
        onThemeChanged();
    }

    private void init() {
        initContentView();
        // The right action area must be built after the content view so it sits above it in the
        // frame. It must also come before initListener, which attaches listeners to it.
        initRightActionView();
        initListener();
    }

    private void initContentView() {
        mContentView = new LinearLayout(mContext);
        mContentView.setOrientation(LinearLayout.HORIZONTAL);
        mContentView.setId(VIEW_ID_CONTENT);
        mContentView.setGravity(Gravity.CENTER_VERTICAL);
        // The row is 70 dp high with a 20 dp left inset; the right action area uses the same 70 dp
        // height so the two line up.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(70));
        params.leftMargin = ResHelper.dpToPxI(20);
        addView(mContentView, params);
        initLeftThumbnailView();
        initCenterContentView();
    }

    private void initLeftThumbnailView() {
        int radius = ResHelper.dpToPxI(5);
        // Semi-transparent dark badge background (alpha 125 of 255). Only two of the four corner
        // arguments are non-zero, matching the rounded thumbnail it sits on.
        mDurationTextBgDrawable = ResHelper.createCornerDrawable(0, 0, radius, radius, Color.argb(125, 34, 34, 34));
        FrameLayout thumbnailContainerLayout = new FrameLayout(mContext);
        LinearLayout.LayoutParams thumbnailContainerLayoutParams = new LinearLayout.LayoutParams(ResHelper.dpToPxI(87), ResHelper.dpToPxI(70));
        mContentView.addView(thumbnailContainerLayout, thumbnailContainerLayoutParams);
        mVideoThumbnailImageView = new RoundedImageView(mContext);
        mVideoThumbnailImageView.setCornerRadius(ResHelper.dpToPxF(6));
        mDefThumbnailDrawable = ResHelper.getDrawable("video_cover_hold.png");
        mVideoThumbnailImageView.setImageDrawable(mDefThumbnailDrawable);
        FrameLayout.LayoutParams thumbnailImageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        thumbnailContainerLayout.addView(mVideoThumbnailImageView, thumbnailImageLayoutParams);
        mVideoDurationTextView = new TextView(mContext);
        mVideoDurationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxI(10));
        mVideoDurationTextView.setPadding(0, 0, ResHelper.dpToPxI(8), 0);
        // Adding gravity flags works like OR here because RIGHT and CENTER_VERTICAL use separate
        // bits.
        mVideoDurationTextView.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams durationTxtLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(20));
        durationTxtLayoutParams.gravity = Gravity.BOTTOM;
        thumbnailContainerLayout.addView(mVideoDurationTextView, durationTxtLayoutParams);
    }

    private void initCenterContentView() {
        LinearLayout centerContentLayout = new LinearLayout(mContext);
        centerContentLayout.setOrientation(LinearLayout.VERTICAL);
        centerContentLayout.setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams centerContentLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        centerContentLayoutParam.leftMargin = ResHelper.dpToPxI(16);
        mContentView.addView(centerContentLayout, centerContentLayoutParam);
        mTitleTextView = new TextView(mContext);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxI(14));
        mTitleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleTextView.setMaxLines(2);
        mTitleTextView.setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams titleLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParam.bottomMargin = ResHelper.dpToPxI(2);
        // Keeps the title clear of the right action area, which overlaps the content row in the
        // parent frame.
        titleLayoutParam.rightMargin = ResHelper.dpToPxI(70);
        centerContentLayout.addView(mTitleTextView, titleLayoutParam);
        FrameLayout videoInfoLayout = new FrameLayout(mContext);
        LinearLayout.LayoutParams videoInfoParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        videoInfoParams.topMargin = ResHelper.dpToPxI(2);
        centerContentLayout.addView(videoInfoLayout, videoInfoParams);
        mVideoInfoTextView = new TextView(mContext);
        mVideoInfoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxI(10));
        mVideoInfoTextView.setMaxLines(1);
        mVideoInfoTextView.setGravity(Gravity.CENTER_VERTICAL + Gravity.LEFT);
        FrameLayout.LayoutParams videoInfoLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        videoInfoLayoutParams.gravity = Gravity.LEFT;
        videoInfoLayout.addView(mVideoInfoTextView, videoInfoLayoutParams);
        mDeleteSourceFileTextView = new TextView(mContext);
        mDeleteSourceFileTextView.setId(VIEW_ID_DELETE_SOURCE_FILE);
        mDeleteSourceFileTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxI(10));
        mDeleteSourceFileTextView.setMaxLines(1);
        mDeleteSourceFileTextView.setTypeface(Typeface.DEFAULT_BOLD);
        mDeleteSourceFileTextView.setGravity(Gravity.CENTER_VERTICAL + Gravity.RIGHT);
        FrameLayout.LayoutParams deleteOriginLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The delete label shares a frame with the info text, at the opposite edge, so the two can
        // overlap if the info text is long.
        deleteOriginLayoutParams.gravity = Gravity.RIGHT;
        deleteOriginLayoutParams.rightMargin = ResHelper.dpToPxI(20);
        videoInfoLayout.addView(mDeleteSourceFileTextView, deleteOriginLayoutParams);
    }

    private void initRightActionView() {
        mRightActionLayout = new FrameLayout(mContext);
        mRightActionLayout.setId(VIEW_ID_RIGHT_ACTION);
        LayoutParams rightActionLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, ResHelper.dpToPxI(70));
        rightActionLayoutParams.gravity = Gravity.RIGHT + Gravity.CENTER_VERTICAL;
        addView(mRightActionLayout, rightActionLayoutParams);
        // 操作转换状态Layout
        initConvertStatusLayout();
        initBatchSelectLayout();
        // Applies the default non-select state (checkbox hidden, alpha 1). This call must come
        // after initBatchSelectLayout, since it touches mBatchCheckBox.
        updateSelectMode(mIsSelectMode, mIsSelected, mDisableSelect);
    }

    private void initConvertStatusLayout() {
        mConvertStatusLayout = new LinearLayout(mContext);
        mConvertStatusLayout.setOrientation(LinearLayout.VERTICAL);
        mConvertStatusLayout.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams convertStatusLayoutParams = new FrameLayout.LayoutParams(ResHelper.dpToPxI(42), LayoutParams.MATCH_PARENT);
        convertStatusLayoutParams.gravity = Gravity.RIGHT + Gravity.CENTER_VERTICAL;
        convertStatusLayoutParams.rightMargin = ResHelper.dpToPxI(12);
        mRightActionLayout.addView(mConvertStatusLayout, convertStatusLayoutParams);
        mConvertStatusIcon = new ImageView(mContext);
        int iconSize = ResHelper.dpToPxI(24);
        LinearLayout.LayoutParams convertStatusIconLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        mConvertStatusLayout.addView(mConvertStatusIcon, convertStatusIconLayoutParams);
        mConvertStatusText = new TextView(mContext);
        mConvertStatusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxI(10));
        mConvertStatusText.setMaxLines(1);
        LinearLayout.LayoutParams convertStatusTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mConvertStatusLayout.addView(mConvertStatusText, convertStatusTextLayoutParams);
    }

    private void initBatchSelectLayout() {
        mBatchCheckBox = new ImageView(mContext);
        int iconSize = ResHelper.dpToPxI(24);
        FrameLayout.LayoutParams batchSelectLayoutParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        batchSelectLayoutParams.gravity = Gravity.RIGHT + Gravity.CENTER_VERTICAL;
        batchSelectLayoutParams.rightMargin = ResHelper.dpToPxI(20);
        batchSelectLayoutParams.bottomMargin = ResHelper.dpToPxI(11);
        mRightActionLayout.addView(mBatchCheckBox, batchSelectLayoutParams);
    }

    private void initListener() {
        // One debounced onClick handles the right area, the content row and the delete label, and
        // dispatches on their ids.
        mRightActionLayout.setOnClickListener(this);
        mContentView.setOnClickListener(this);
        // Returning true consumes the long press, so no onClick follows it. The long press
        // bypasses the click debounce and is forwarded even in select mode.
        mContentView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemViewListener != null) {
                    mItemViewListener.onLongClickItem();
                }
                return true;
            }
        });
        mDeleteSourceFileTextView.setOnClickListener(this);
    }

    // 转换状态的样式
    private void applyConvertStatusStyle(String txt, Drawable icon) {
        // Used for every status that shows the icon-and-text column; it hides the delete label,
        // because both occupy the same row area.
        mConvertStatusIcon.setImageDrawable(icon);
        mConvertStatusText.setText(txt);
        mDeleteSourceFileTextView.setVisibility(View.GONE);
        mConvertStatusLayout.setVisibility(View.VISIBLE);
    }

    // 完成转换的样式
    private void applyCompleteStatusStyle(String txt) {
        // Used for the two statuses that show the delete label instead of the icon column; the
        // caller sets the label color first.
        mDeleteSourceFileTextView.setText(txt);
        mConvertStatusLayout.setVisibility(View.GONE);
        mDeleteSourceFileTextView.setVisibility(View.VISIBLE);
    }

    // 转换动画的样式
    private void applyConvertAnimationStyle(int videoStatus) {
        // Only status 1 spins the icon; every other value, including unknown ones, stops the spin
        // and resets the rotation.
        if (videoStatus == 1) {
            startConvertIconRotateAnimation();
        } else {
            stopConvertIconRotateAnimation();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        // Each accepted click moves mLastClickTime, so a tap at 0 ms is handled, 300 ms is
        // dropped, and 600 ms is handled. Dropped taps do not reset the timer.
        if (clickTime - mLastClickTime < REPEAT_CLICK_INTERVAL_TIME) {
            return;
        }
        mLastClickTime = clickTime;
        // With no listener set, a click still updates mLastClickTime but nothing is forwarded.
        switch (v.getId()) {
            case VIEW_ID_CONTENT: {
                if (mItemViewListener != null) {
                    if (mIsSelectMode) {
                        mItemViewListener.onSelectItem();
                    } else {
                        mItemViewListener.onClickItem();
                    }
                }
            }
            break;
            case VIEW_ID_RIGHT_ACTION: {
                if (mItemViewListener != null) {
                    if (mIsSelectMode) {
                        mItemViewListener.onSelectItem();
                    } else {
                        mItemViewListener.onClickRightActionView();
                    }
                }
            }
            break;
            case VIEW_ID_DELETE_SOURCE_FILE: {
                if (mItemViewListener != null) {
                    // 仅在转换完成状态下可删除源视频
                    if (mVideoStatus == 4) {
                        mItemViewListener.onClickDeleteSourceFile();
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    public void onThemeChanged() {
        // The badge background is shown only while duration text exists. Before any duration is
        // set the text is empty, so the constructor call leaves the badge transparent.
        mVideoDurationTextView.setBackground(TextUtils.isEmpty(mVideoDurationTextView.getText()) ? null : mDurationTextBgDrawable);
        mVideoDurationTextView.setTextColor(ResHelper.getColor("default_maintext_white"));
        mTitleTextView.setTextColor(ResHelper.getColor("default_maintext_gray"));
        mVideoInfoTextView.setTextColor(ResHelper.getColor("default_commentstext_gray"));
        // Re-resolves the checkbox icon from mIsSelected, so the theme switch keeps the current
        // checked state.
        Drawable checkBoxIcon = ResHelper.getDrawable(mIsSelected ? "setting_item_checkbox_on.svg" : "setting_item_checkbox_off.svg");
        mBatchCheckBox.setImageDrawable(checkBoxIcon);
    }

    /**
     * 长按的时候,或者批量管理的时候需要对界面做一些修改
     *
     * @param isSelectMode  是否是批量管理模式
     * @param isSelected    是否是选中状态
     * @param disableSelect 是否禁止选择
     */
    public void updateSelectMode(boolean isSelectMode, boolean isSelected, boolean disableSelect) {
        mIsSelectMode = isSelectMode;
        // A disabled row can never be selected: for example, isSelected true with disableSelect
        // true stores false and shows the unchecked box.
        mIsSelected = !disableSelect && isSelected;
        mDisableSelect = disableSelect;
        if (isSelectMode) {
            // 显示多选框
            mConvertStatusLayout.setVisibility(View.GONE);
            mDeleteSourceFileTextView.setVisibility(View.GONE);
            // A disabled row is faded to 30% opacity; the whole row, including the thumbnail,
            // fades.
            setAlpha(mDisableSelect ? 0.3f : 1f);

            Drawable checkBoxIcon = ResHelper.getDrawable(mIsSelected ? "setting_item_checkbox_on.svg" : "setting_item_checkbox_off.svg");
            mBatchCheckBox.setImageDrawable(checkBoxIcon);
            mBatchCheckBox.setVisibility(View.VISIBLE);
        } else {
            // 隐藏多选框
            mBatchCheckBox.setVisibility(View.GONE);
            setAlpha(1f);
        }
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    public void setVideoInfo(String resolution, String sizeInfo, boolean isShowCloudIcon) {
        StringBuilder infoBuilder = new StringBuilder();
        // The space is added only when resolution is non-empty. For example, "720P" and "12MB"
        // give "720P 12MB", while "" and "12MB" give "12MB".
        infoBuilder.append(resolution);
        if (infoBuilder.length() > 0) {
            infoBuilder.append(" ");
        }
        infoBuilder.append(sizeInfo);
        mVideoInfoTextView.setText(infoBuilder);
        if (isShowCloudIcon) {
            Drawable cloudIcon = ResHelper.getTintedDrawable("video_cloud.svg", "default_commentstext_gray");
            int imgIconSize = ResHelper.dpToPxI(12);
            // setCompoundDrawables uses the drawable's bounds as given, so they must be set here,
            // to 12 dp square, or the icon is drawn with its current bounds.
            cloudIcon.setBounds(0, 0, imgIconSize, imgIconSize);
            mVideoInfoTextView.setCompoundDrawables(null, null, cloudIcon, null);
            mVideoInfoTextView.setCompoundDrawablePadding(ResHelper.dpToPxI(4));
        } else {
            // Clears the icon and its padding so a recycled row that earlier showed the cloud does
            // not keep it.
            mVideoInfoTextView.setCompoundDrawables(null, null, null, null);
            mVideoInfoTextView.setCompoundDrawablePadding(0);
        }
    }

    public void setVideoDuration(String duration) {
        // The text is set before the background, so a later onThemeChanged reads the same text and
        // picks the same background.
        mVideoDurationTextView.setText(duration);
        if (StringUtils.isEmpty(duration)) {
            // The field is kept, so onThemeChanged leaves the background off only while the
            // duration is empty. It comes back when a non-empty duration is set afterwards.
            mVideoDurationTextView.setBackground(null);
        } else {
            mVideoDurationTextView.setBackground(mDurationTextBgDrawable);
        }
    }

    public void setVideoThumbnail(String thumbnailPath) {
        // An empty or null path shows the default cover directly without starting a load.
        if (TextUtils.isEmpty(thumbnailPath)) {
            mVideoThumbnailImageView.setImageDrawable(mDefThumbnailDrawable);
        } else {
            // The load is tied to the application context, not to this view's Activity. The
            // default cover shows both while loading and when the load fails.
            GlideApp.with(ContextManager.getApplicationContext())
                    .load(thumbnailPath)
                    .centerCrop()
                    .error(mDefThumbnailDrawable)
                    .placeholder(mDefThumbnailDrawable)
                    .into(mVideoThumbnailImageView);
        }
    }

    public void setItemViewListener(ItemViewListener itemViewListener) {
        mItemViewListener = itemViewListener;
    }

    public void updateConvertProgress(int progress) {
        // Progress is shown only while status 1 is set and select mode is off; in any other state
        // the call does nothing.
        if (mIsSelectMode || mVideoStatus != 1) {
            return;
        }
        if (progress < 0) {
            progress = 0;
        }
        // Values are clamped to 0 to 99, so completion is never shown as 100%. For example, -5
        // shows "0%", 100 shows "99%" and 150 shows "99%".
        if (progress >= 100) {
            progress = 99;
        }
        mConvertStatusText.setText(String.format("%d%%", progress));
    }

    public void updateConvertStatus(int status, int errorCode) {
        // In select mode the whole call is dropped, including the status itself, so mVideoStatus
        // keeps its old value and the delete-label check in onClick uses that.
        if (mIsSelectMode) {
            return;
        }
        // Stored before the switch, so an unknown status is still recorded. It changes no text or
        // icon, but it stops the spin through applyConvertAnimationStyle.
        mVideoStatus = status;
        switch (status) {
            case 0: {
                // Statuses 0, 1 and 6 use the same icon and gray text and differ only in the
                // label; status 1 starts at "0%" until updateConvertProgress replaces it.
                Drawable convertIcon = ResHelper.getTintedDrawable("cloud_bar_sync_btn.svg", "default_maintext_gray");
                mConvertStatusText.setTextColor(ResHelper.getColor("default_maintext_gray"));
                applyConvertStatusStyle("转mp4", convertIcon);
            }
            break;
            case 1: {
                Drawable convertIcon = ResHelper.getTintedDrawable("cloud_bar_sync_btn.svg", "default_maintext_gray");
                mConvertStatusText.setTextColor(ResHelper.getColor("default_maintext_gray"));
                applyConvertStatusStyle("0%", convertIcon);
            }
            break;
            case 4: {
                // Status 4 is the only state in which a tap on the delete label reaches
                // onClickDeleteSourceFile; status 5 shows the label grayed, and taps on it are
                // ignored.
                mDeleteSourceFileTextView.setTextColor(0xFF2828FF);
                applyCompleteStatusStyle("删除源视频");
            }
            break;
            case 3: {
                Drawable convertErrorIcon = ResHelper.getTintedDrawable("cloud_bar_sync_btn.svg", "default_warning");
                String txt;
                // Error code 28 picks a resource string; every other error code falls back to the
                // fixed retry text.
                if (errorCode == 28) {
                    txt = ResHelper.getString(R.string.phone_no_space);
                } else {
                    txt = "失败重试";
                }
                mConvertStatusText.setTextColor(ResHelper.getColor("default_warning"));
                applyConvertStatusStyle(txt, convertErrorIcon);
            }
            break;
            case 6: {
                Drawable convertPausedIcon = ResHelper.getTintedDrawable("cloud_bar_sync_btn.svg", "default_maintext_gray");
                mConvertStatusText.setTextColor(ResHelper.getColor("default_maintext_gray"));
                applyConvertStatusStyle("待转换", convertPausedIcon);
            }
            break;
            case 5: {
                mDeleteSourceFileTextView.setTextColor(ResHelper.getColor("default_commentstext_gray"));
                applyCompleteStatusStyle("已删除源视频");
            }
            break;
            case 2: {
                // Status 2 swaps in a different icon and the gray icon color, but it still uses
                // the status column rather than the delete label.
                Drawable convertErrorIcon = ResHelper.getTintedDrawable("m3u8_remind.svg", "default_icon_gray");
                mConvertStatusText.setTextColor(ResHelper.getColor("default_icon_gray"));
                applyConvertStatusStyle("已转换", convertErrorIcon);
            }
        }
        // Runs after the switch, so the icon the new status set is the one that starts or stops
        // spinning.
        applyConvertAnimationStyle(status);
    }

    private void startConvertIconRotateAnimation() {
        if (mConvertStatusIcon == null) {
            return;
        }
        // The first start builds an endless 360-degree spin, one turn per 500 ms with an ease-out
        // curve. Later calls only restart it if it is not already running, so repeated status-1
        // updates do not stack animators.
        if (mConvertIconRotateAnimator == null) {
            mConvertIconRotateAnimator = ObjectAnimator.ofFloat(mConvertStatusIcon, "rotation", 0f, 360.0f);
            mConvertIconRotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            mConvertIconRotateAnimator.setDuration(500);
            mConvertIconRotateAnimator.setInterpolator(new EaseOutCubicInterpolator());
            mConvertIconRotateAnimator.start();
        } else if (!mConvertIconRotateAnimator.isRunning()) {
            mConvertIconRotateAnimator.start();
        }
    }

    private void stopConvertIconRotateAnimation() {
        if (mConvertIconRotateAnimator != null && mConvertIconRotateAnimator.isRunning()) {
            // Cancel leaves the icon at whatever angle it had reached, so rotation is reset to 0
            // before the animator is dropped.
            mConvertIconRotateAnimator.cancel();
            mConvertStatusIcon.setRotation(0);
            mConvertIconRotateAnimator = null;
        }
    }
}
