/*
 * Binds the activity_voicechat_main_v1 screen, a RelativeLayout holding a button group of
 * ShadowLayout controls with their icons, a CustomGLSurfaceView, a RecognitionProgressView, two
 * message TextViews, two plain Views and four included layouts. Each included layout gets its own
 * binding object. inflate builds the tree, optionally attaches it, and then calls bind. bind looks
 * up twenty-two ids in a fixed order, wraps each included layout with that layout's own bind, and
 * fails on the first missing id. Every method first offers the call to the static $surgeonFlag
 * through InstrumentAPI.support and surgeon$dispatch.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.render.CustomGLSurfaceView;
import com.aliyun.tongyi.uikit.widget.shadowlayout.ShadowLayout;
import com.aliyun.tongyi.voicechat2.widget.wavebar.RecognitionProgressView;

public final class ActivityVoicechatMainV1Binding implements ViewBinding {
    /**
     * Static hook read at the top of every method. When support accepts the method's key, the
     * dispatched result is cast and returned and the method body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    public final LinearLayout btnGroup;

    @NonNull
    public final FrameLayout chatContent;

    @NonNull
    public final FrameLayout clTopTitle;

    @NonNull
    public final ShadowLayout flHangup;

    @NonNull
    public final ShadowLayout flMic;

    @NonNull
    public final ShadowLayout flSubtitle;

    @NonNull
    public final ShadowLayout flUpload;

    @NonNull
    public final CustomGLSurfaceView glsvVoiceChatAgent;

    @NonNull
    public final ImageView ivHangup;

    @NonNull
    public final ImageView ivMic;

    @NonNull
    public final ImageView ivSubtitle;

    @NonNull
    public final ImageView ivUpload;

    @NonNull
    public final ImageView ivVoiceChatSetting;

    @NonNull
    public final RecognitionProgressView listeningCircle;

    @NonNull
    public final View maskBottomV;

    /**
     * Public and set by bind to the same object as rootView_, the inflated root itself. Both
     * fields always point at one RelativeLayout.
     */
    @NonNull
    public final RelativeLayout rootView;

    /**
     * The private copy of the root that getRoot returns. The trailing underscore keeps it apart
     * from the public rootView field.
     */
    @NonNull
    private final RelativeLayout rootView_;

    /**
     * Unlike the plain view fields, this and the three other binding-typed fields wrap an included
     * layout. bind builds them by passing the found view to that layout's own bind.
     */
    @NonNull
    public final LayoutSceneCommonBinding subSceneCommon;

    @NonNull
    public final TextView tvMsg;

    @NonNull
    public final TextView tvMsgTip;

    @NonNull
    public final ItemUploadFileForVoicechatBinding uploadedFile;

    @NonNull
    public final ViewPictureUnderstandVoicechatBinding uploadedMedia;

    @NonNull
    public final View vCenter;

    @NonNull
    public final VoiceChatMainSubScenePanelBinding voiceChatSubScenePanel;

    /**
     * There are twenty-four parameters. The root comes first and also appears again as rootView,
     * and the rest follow the order of the lookups in bind. Several share a type, such as four
     * ShadowLayouts, five ImageViews and two FrameLayouts, so a reordering would compile but
     * misassign views.
     */
    private ActivityVoicechatMainV1Binding(@NonNull RelativeLayout rootView_, @NonNull LinearLayout btnGroup, @NonNull FrameLayout chatContent, @NonNull FrameLayout clTopTitle, @NonNull ShadowLayout flHangup, @NonNull ShadowLayout flMic, @NonNull ShadowLayout flSubtitle, @NonNull ShadowLayout flUpload, @NonNull CustomGLSurfaceView glsvVoiceChatAgent, @NonNull ImageView ivHangup, @NonNull ImageView ivMic, @NonNull ImageView ivSubtitle, @NonNull ImageView ivUpload, @NonNull ImageView ivVoiceChatSetting, @NonNull RecognitionProgressView listeningCircle, @NonNull View maskBottomV, @NonNull RelativeLayout rootView, @NonNull LayoutSceneCommonBinding subSceneCommon, @NonNull TextView tvMsg, @NonNull TextView tvMsgTip, @NonNull ItemUploadFileForVoicechatBinding uploadedFile, @NonNull ViewPictureUnderstandVoicechatBinding uploadedMedia, @NonNull View vCenter, @NonNull VoiceChatMainSubScenePanelBinding voiceChatSubScenePanel) {
        this.rootView_ = rootView_;
        this.btnGroup = btnGroup;
        this.chatContent = chatContent;
        this.clTopTitle = clTopTitle;
        this.flHangup = flHangup;
        this.flMic = flMic;
        this.flSubtitle = flSubtitle;
        this.flUpload = flUpload;
        this.glsvVoiceChatAgent = glsvVoiceChatAgent;
        this.ivHangup = ivHangup;
        this.ivMic = ivMic;
        this.ivSubtitle = ivSubtitle;
        this.ivUpload = ivUpload;
        this.ivVoiceChatSetting = ivVoiceChatSetting;
        this.listeningCircle = listeningCircle;
        this.maskBottomV = maskBottomV;
        this.rootView = rootView;
        this.subSceneCommon = subSceneCommon;
        this.tvMsg = tvMsg;
        this.tvMsgTip = tvMsgTip;
        this.uploadedFile = uploadedFile;
        this.uploadedMedia = uploadedMedia;
        this.vCenter = vCenter;
        this.voiceChatSubScenePanel = voiceChatSubScenePanel;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1453760836")) {
            return (RelativeLayout) surgeon.surgeon$dispatch("1453760836", new Object[]{this});
        } else {
            // Returns rootView_, which is the same object held in the public rootView.
            return this.rootView_;
        }
    }

    @NonNull
    public static ActivityVoicechatMainV1Binding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-439466176")) {
            return (ActivityVoicechatMainV1Binding) surgeon.surgeon$dispatch("-439466176", new Object[]{layoutInflater});
        } else {
            // No parent and no attach, so the caller places the returned root itself.
            return inflate(layoutInflater, null, false);
        }
    }

    @NonNull
    public static ActivityVoicechatMainV1Binding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1949586501")) {
            return (ActivityVoicechatMainV1Binding) surgeon.surgeon$dispatch("1949586501", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // Inflating against viewGroup with attachToRoot false gives the root that parent's layout
        // params. The next step attaches it only when z is true, which needs a non-null viewGroup.
        View inflated = layoutInflater.inflate(R.layout.activity_voicechat_main_v1, viewGroup, false);
        if (z) {
            viewGroup.addView(inflated);
        }
        // Both inflate paths end here, so a missing child in the layout surfaces as the
        // NullPointerException from bind.
        return bind(inflated);
    }

    @NonNull
    public static ActivityVoicechatMainV1Binding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-529296884")) {
            return (ActivityVoicechatMainV1Binding) surgeon.surgeon$dispatch("-529296884", new Object[]{view});
        }
        // id of the view being looked up, reported if it is missing
        int i = R.id.btn_group;
        // Each step sets i to the next id before searching, then nests the rest inside the
        // non-null check. A null at any depth exits all the nested blocks and reaches the single
        // throw with i naming the id that failed.
        LinearLayout btnGroup = (LinearLayout) ViewBindings.findChildViewById(view, i);
        if (btnGroup != null) {
            i = R.id.chat_content;
            FrameLayout chatContent = (FrameLayout) ViewBindings.findChildViewById(view, i);
            if (chatContent != null) {
                i = R.id.cl_top_title;
                FrameLayout clTopTitle = (FrameLayout) ViewBindings.findChildViewById(view, i);
                if (clTopTitle != null) {
                    i = R.id.fl_hangup;
                    ShadowLayout flHangup = (ShadowLayout) ViewBindings.findChildViewById(view, i);
                    if (flHangup != null) {
                        i = R.id.fl_mic;
                        ShadowLayout flMic = (ShadowLayout) ViewBindings.findChildViewById(view, i);
                        if (flMic != null) {
                            i = R.id.fl_subtitle;
                            ShadowLayout flSubtitle = (ShadowLayout) ViewBindings.findChildViewById(view, i);
                            if (flSubtitle != null) {
                                i = R.id.fl_upload;
                                ShadowLayout flUpload = (ShadowLayout) ViewBindings.findChildViewById(view, i);
                                if (flUpload != null) {
                                    i = R.id.glsv_voice_chat_agent;
                                    CustomGLSurfaceView glsvVoiceChatAgent = (CustomGLSurfaceView) ViewBindings.findChildViewById(view, i);
                                    if (glsvVoiceChatAgent != null) {
                                        i = R.id.iv_hangup;
                                        ImageView ivHangup = (ImageView) ViewBindings.findChildViewById(view, i);
                                        if (ivHangup != null) {
                                            i = R.id.iv_mic;
                                            ImageView ivMic = (ImageView) ViewBindings.findChildViewById(view, i);
                                            if (ivMic != null) {
                                                i = R.id.iv_subtitle;
                                                ImageView ivSubtitle = (ImageView) ViewBindings.findChildViewById(view, i);
                                                if (ivSubtitle != null) {
                                                    i = R.id.iv_upload;
                                                    ImageView ivUpload = (ImageView) ViewBindings.findChildViewById(view, i);
                                                    if (ivUpload != null) {
                                                        i = R.id.iv_voice_chat_setting;
                                                        ImageView ivVoiceChatSetting = (ImageView) ViewBindings.findChildViewById(view, i);
                                                        if (ivVoiceChatSetting != null) {
                                                            i = R.id.listening_circle;
                                                            RecognitionProgressView listeningCircle = (RecognitionProgressView) ViewBindings.findChildViewById(view, i);
                                                            if (listeningCircle != null) {
                                                                i = R.id.mask_bottom_v;
                                                                // mask_bottom_v and v_center are kept as plain View,
                                                                // so any view type with those ids is accepted.
                                                                View maskBottomV = ViewBindings.findChildViewById(view, i);
                                                                if (maskBottomV != null) {
                                                                    // This cast runs before the remaining lookups. A
                                                                    // root that is not a RelativeLayout throws
                                                                    // ClassCastException here, even if later ids would
                                                                    // also be missing.
                                                                    RelativeLayout relativeLayout = (RelativeLayout) view;
                                                                    i = R.id.sub_scene_common;
                                                                    // The included layout's view must be found by its id
                                                                    // in this tree before its own binding can be built.
                                                                    View subSceneCommonView = ViewBindings.findChildViewById(view, i);
                                                                    if (subSceneCommonView != null) {
                                                                        // The sub-binding is built as soon as its view is
                                                                        // found, before tv_msg and later ids are checked.
                                                                        // Whatever that bind does runs even when a later
                                                                        // lookup fails.
                                                                        LayoutSceneCommonBinding subSceneCommon = LayoutSceneCommonBinding.bind(subSceneCommonView);
                                                                        i = R.id.tv_msg;
                                                                        TextView tvMsg = (TextView) ViewBindings.findChildViewById(view, i);
                                                                        if (tvMsg != null) {
                                                                            i = R.id.tv_msg_tip;
                                                                            TextView tvMsgTip = (TextView) ViewBindings.findChildViewById(view, i);
                                                                            if (tvMsgTip != null) {
                                                                                i = R.id.uploaded_file;
                                                                                View uploadedFileView = ViewBindings.findChildViewById(view, i);
                                                                                if (uploadedFileView != null) {
                                                                                    // Built at once, like subSceneCommon, before
                                                                                    // uploaded_media and the remaining ids are looked
                                                                                    // up.
                                                                                    ItemUploadFileForVoicechatBinding uploadedFile = ItemUploadFileForVoicechatBinding.bind(uploadedFileView);
                                                                                    i = R.id.uploaded_media;
                                                                                    View uploadedMediaView = ViewBindings.findChildViewById(view, i);
                                                                                    if (uploadedMediaView != null) {
                                                                                        // The third included layout, also bound right after
                                                                                        // its view is found.
                                                                                        ViewPictureUnderstandVoicechatBinding uploadedMedia = ViewPictureUnderstandVoicechatBinding.bind(uploadedMediaView);
                                                                                        i = R.id.v_center;
                                                                                        View vCenter = ViewBindings.findChildViewById(view, i);
                                                                                        if (vCenter != null) {
                                                                                            i = R.id.voice_chat_sub_scene_panel;
                                                                                            // This is the last lookup. Unlike the other included
                                                                                            // layouts, its binding is built inside the
                                                                                            // constructor call below, only after every id has
                                                                                            // been found.
                                                                                            View subScenePanelView = ViewBindings.findChildViewById(view, i);
                                                                                            if (subScenePanelView != null) {
                                                                                                // The same RelativeLayout is passed twice, as
                                                                                                // (RelativeLayout) view for rootView_ and as
                                                                                                // relativeLayout for the public rootView.
                                                                                                return new ActivityVoicechatMainV1Binding((RelativeLayout) view, btnGroup, chatContent, clTopTitle, flHangup, flMic, flSubtitle, flUpload, glsvVoiceChatAgent, ivHangup, ivMic, ivSubtitle, ivUpload, ivVoiceChatSetting, listeningCircle, maskBottomV, relativeLayout, subSceneCommon, tvMsg, tvMsgTip, uploadedFile, uploadedMedia, vCenter, VoiceChatMainSubScenePanelBinding.bind(subScenePanelView));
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
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed lookup. For example, if everything through tv_msg exists but
        // tv_msg_tip does not, i equals R.id.tv_msg_tip and the message names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
