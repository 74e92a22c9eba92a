/*
 * Turns the video preview layout into a binding object that holds typed references to its views.
 * Either inflate method builds the view tree from activity_video_preview and passes its root to
 * bind. bind finds thirteen required child views by ID and passes them, with the root, to the
 * private constructor. Every public method first checks the static surgeon hook. If the hook
 * supports that method's key, the hook's result is returned in place of the normal path. All view
 * fields are final, so a binding keeps the same views for its whole life.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ActivityVideoPreviewBinding implements ViewBinding {
    /**
     * Each method copies this field into a local before using it, so the support check and the
     * dispatch both see the same reference even if the field is reassigned between them.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout flHeader;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final ImageView ivLink;

    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final ConstraintLayout layoutCover;

    @NonNull
    public final FrameLayout layoutVideo;

    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final TextView tvImageNumber;

    @NonNull
    public final View vBottomMask;

    @NonNull
    public final ImageView vDownload;

    @NonNull
    public final View vHeaderMask;

    @NonNull
    public final ImageView vPreviewBack;

    @NonNull
    public final ImageView vShare;

    private ActivityVideoPreviewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flHeader,
            @NonNull ImageView ivCover, @NonNull ImageView ivLink, @NonNull ImageView ivPlay,
            @NonNull ConstraintLayout layoutCover, @NonNull FrameLayout layoutVideo,
            @NonNull PlayerView playerView, @NonNull TextView tvImageNumber,
            @NonNull View vBottomMask, @NonNull ImageView vDownload, @NonNull View vHeaderMask,
            @NonNull ImageView vPreviewBack, @NonNull ImageView vShare) {
        // The constructor only stores the references. It does no null checks, because bind returns
        // only after every lookup has produced a non-null view.
        this.rootView = rootView;
        this.flHeader = flHeader;
        this.ivCover = ivCover;
        this.ivLink = ivLink;
        this.ivPlay = ivPlay;
        this.layoutCover = layoutCover;
        this.layoutVideo = layoutVideo;
        this.playerView = playerView;
        this.tvImageNumber = tvImageNumber;
        this.vBottomMask = vBottomMask;
        this.vDownload = vDownload;
        this.vHeaderMask = vHeaderMask;
        this.vPreviewBack = vPreviewBack;
        this.vShare = vShare;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook supports this key, the receiver is packed as the only argument to
        // surgeon$dispatch and the result is cast back to FrameLayout. Otherwise the stored root
        // is returned.
        if (InstrumentAPI.support(surgeon, "-860343982")) {
            return (FrameLayout) surgeon.surgeon$dispatch("-860343982", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ActivityVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2096746012")) {
            return (ActivityVideoPreviewBinding) surgeon.surgeon$dispatch("-2096746012", new Object[]{inflater});
        }
        // Inflates with no parent and no attaching, so the root gets no layout params from a
        // parent. The caller must place the root in a hierarchy or set it as content.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "224266821")) {
            return (ActivityVideoPreviewBinding) surgeon.surgeon$dispatch("224266821", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // The layout is always inflated with attach set to false, so the call returns the layout
        // root itself and never the parent. The root is added to the parent explicitly afterwards.
        // If attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_video_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoPreviewBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "590854174")) {
            return (ActivityVideoPreviewBinding) surgeon.surgeon$dispatch("590854174", new Object[]{rootView});
        }
        // id always holds the ID of the lookup in progress. When a lookup returns null, the
        // nesting falls through to the throw below with that ID. Example: if fl_header and ivCover
        // are found but iv_link is not, id is R.id.iv_link when control reaches the throw.
        int id = R.id.fl_header;
        FrameLayout flHeader = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.fl_header);
        if (flHeader != null) {
            id = R.id.ivCover;
            ImageView ivCover = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivCover);
            if (ivCover != null) {
                id = R.id.iv_link;
                ImageView ivLink = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_link);
                if (ivLink != null) {
                    id = R.id.ivPlay;
                    ImageView ivPlay = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivPlay);
                    if (ivPlay != null) {
                        id = R.id.layoutCover;
                        ConstraintLayout layoutCover = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layoutCover);
                        if (layoutCover != null) {
                            id = R.id.layoutVideo;
                            FrameLayout layoutVideo = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.layoutVideo);
                            if (layoutVideo != null) {
                                id = R.id.playerView;
                                PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(rootView, R.id.playerView);
                                if (playerView != null) {
                                    id = R.id.tv_image_number;
                                    TextView tvImageNumber = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_image_number);
                                    if (tvImageNumber != null) {
                                        id = R.id.v_bottom_mask;
                                        View vBottomMask = ViewBindings.findChildViewById(rootView, R.id.v_bottom_mask);
                                        if (vBottomMask != null) {
                                            id = R.id.v_download;
                                            ImageView vDownload = (ImageView) ViewBindings.findChildViewById(rootView, R.id.v_download);
                                            if (vDownload != null) {
                                                id = R.id.v_header_mask;
                                                View vHeaderMask = ViewBindings.findChildViewById(rootView, R.id.v_header_mask);
                                                if (vHeaderMask != null) {
                                                    id = R.id.v_preview_back;
                                                    ImageView vPreviewBack = (ImageView) ViewBindings.findChildViewById(rootView, R.id.v_preview_back);
                                                    if (vPreviewBack != null) {
                                                        id = R.id.v_share;
                                                        ImageView vShare = (ImageView) ViewBindings.findChildViewById(rootView, R.id.v_share);
                                                        if (vShare != null) {
                                                            // Reached only when all thirteen lookups succeeded.
                                                            // Casting rootView to FrameLayout throws a
                                                            // ClassCastException if the view passed in has a
                                                            // different root type. Each child cast above does
                                                            // the same if the layout's view type does not match.
                                                            return new ActivityVideoPreviewBinding((FrameLayout) rootView, flHeader, ivCover, ivLink, ivPlay, layoutCover, layoutVideo, playerView, tvImageNumber, vBottomMask, vDownload, vHeaderMask, vPreviewBack, vShare);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs only after some lookup failed. getResourceName turns the int ID into its full
        // package:type/name form, so the message names the missing view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
