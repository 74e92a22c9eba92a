/*
 * A full-overlay ConstraintLayout that shows a VIP privilege panel. It inflates the panel, themes
 * its title and loads its icon images through ResHelper. It reports clicks on its two clickable
 * children, a close image and an action view, to one external listener. Both children get
 * ViewId-based ids after inflation, so the listener set through setListener tells them apart by
 * the id of the view it receives. With no listener set, clicks do nothing.
 */
package com.alrivik.feature.video.player.manipulator.centermanipulator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bririlin.browser.R;
import com.alrivik.feature.clouddrive.base.VipThemeHelper;
import com.alrivik.feature.video.player.ViewId;
import com.alrivik.feature.video.player.manipulator.fullscreenmanipulator.extendlayer.VideoClickFilter;
import com.alrivik.ui.resource.ResHelper;

@SuppressLint("ClickableViewAccessibility")
public class VideoSVipPrivilegePatchView extends ConstraintLayout {
    /**
     * The single receiver for both close and action clicks; it stays null until setListener is
     * called, and setting null again silences both.
     */
    private View.OnClickListener mListener;
    private ImageView mIvClose;
    private VideoSVipPrivilegeActionView mActionView;

    private static final String TAG = "VideoSVipPrivilegePatchView";

    public VideoSVipPrivilegePatchView(Context context) {
        this(context, null);
    }

    public VideoSVipPrivilegePatchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSVipPrivilegePatchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Order matters: the layout must be inflated before initView looks up children, and initView
     * must assign mIvClose and mActionView before initListener dereferences them.
     */
    private void init() {
        inflate();
        initView();
        initListener();
    }

    private void inflate() {
        LayoutInflater.from(getContext()).inflate(R.layout.video_vip_privilege_patch_view_layout, this);
    }

    private void initView() {
        //禁止事件穿透
        setOnTouchListener((v, event) -> true);

        TextView tvVipTitle = findViewById(R.id.tv_video_vip_privilege_patch_title);
        VipThemeHelper.applyTheme(tvVipTitle);
        ImageView vipStorage = findViewById(R.id.iv_video_vip_privilege_patch_storage);
        vipStorage.setBackground(ResHelper.getDrawable("video_vip_privilege_patch_storage.png"));
        ImageView vipSmoothPlayback = findViewById(R.id.iv_video_vip_privilege_patch_smooth_playback);
        vipSmoothPlayback.setBackground(ResHelper.getDrawable("video_vip_privilege_patch_smooth_playback.png"));
        ImageView vipHdQuality = findViewById(R.id.iv_video_vip_privilege_patch_hd_quality);
        vipHdQuality.setBackground(ResHelper.getDrawable("video_vip_privilege_patch_hd_quality.png"));
        ImageView vipFastDownload = findViewById(R.id.iv_video_vip_privilege_patch_fast_download);
        vipFastDownload.setBackground(ResHelper.getDrawable("video_vip_privilege_patch_fast_download.png"));
        mIvClose = findViewById(R.id.iv_video_vip_privilege_patch_close);
        // Replaces the layout id with the shared ViewId value, which is what the listener sees
        // through getId(); after this, findViewById with the layout id no longer finds this view.
        mIvClose.setId(ViewId.VIDEO_PAUSE_PATCH_CLOSE_ACTION.getId());
        mIvClose.setBackground(ResHelper.getDrawable("video_vip_privilege_patch_close.png"));
        mActionView = findViewById(R.id.btn_video_vip_privilege_open);
        mActionView.setId(ViewId.VIDEO_PAUSE_PATCH_PAY_ACTION.getId());
    }

    private void initListener() {
        // Clicks pass through VideoClickFilter before reaching close or openOrRenewal, and those
        // forward the clicked view itself to mListener.
        mIvClose.setOnClickListener(new VideoClickFilter(v -> close()));
        mActionView.setOnClickListener(new VideoClickFilter(v -> openOrRenewal()));
    }


    private void close() {
        if (mListener != null) {
            mListener.onClick(mIvClose);
        }
    }

    private void openOrRenewal() {
        if (mListener != null) {
            mListener.onClick(mActionView);
        }
    }

    public void setListener(OnClickListener listener) {
        mListener = listener;
    }
}
