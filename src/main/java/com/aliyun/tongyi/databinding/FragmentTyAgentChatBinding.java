/*
 * Binds the views of the fragment_ty_agent_chat layout to typed final fields, so callers can reach
 * each view without repeated lookups. A caller can inflate the layout through either inflate
 * method, both of which end in bind, or pass an already inflated tree straight to bind. bind looks
 * up every required child in a fixed order and reaches the private constructor only when all of
 * them are found, so every public field of a returned instance is non-null. Each public entry
 * point first reads the static ISurgeon field; when InstrumentAPI.support accepts that method's
 * key, it returns whatever surgeon$dispatch produces instead of running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.browser.TYWebView;
import com.aliyun.tongyi.chatcard.ui.AgentChatStartingView;
import com.aliyun.tongyi.chatcard.ui.TYAdaptiveLayout;
import com.aliyun.tongyi.chatcard.ui.TYPhaFrameContainer;
import com.aliyun.tongyi.glide.CustomAnimatedImageView;
import com.aliyun.tongyi.widget.inputview.TYInputViewV2;
import com.aliyun.tongyi.widget.recyclerview.interceptrecyclerView.TYInterceptHorizonRecyclerView;

/**
 * Instances are created only through bind, because the constructor is private. The fields are
 * final, so a binding keeps pointing at the views of the one tree it was built from.
 */
public final class FragmentTyAgentChatBinding implements ViewBinding {
    /**
     * Shared by every public method below. When InstrumentAPI.support reports that this object
     * handles a method's key, that method forwards its arguments to surgeon$dispatch as an Object
     * array and returns the cast result.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Holds the view passed to bind and is what getRoot returns. The trailing underscore keeps it
     * apart from the public rootView field, which is a different view.
     */
    @NonNull
    private final ConstraintLayout rootView_;

    @NonNull
    public final LinearLayout btnPopupMenu;

    @NonNull
    public final ConstraintLayout clShare;

    @NonNull
    public final LinearLayout clTop;

    @NonNull
    public final FrameLayout cvAvatarBg;

    @NonNull
    public final FrameLayout flTop;

    @NonNull
    public final TYInputViewV2 inputView;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final CustomAnimatedImageView ivBgImage;

    @NonNull
    public final TextView ivCancelShare;

    @NonNull
    public final ImageView ivHistory;

    @NonNull
    public final ImageView ivMore;

    @NonNull
    public final ImageView ivNewSession;

    @NonNull
    public final TextView ivOfficial;

    @NonNull
    public final ImageView ivPopupMenu;

    @NonNull
    public final ImageView ivShare;

    @NonNull
    public final ImageView ivSpeech;

    @NonNull
    public final TYAdaptiveLayout llAuthor;

    @NonNull
    public final TYAdaptiveLayout llContainer;

    @NonNull
    public final View maskCurrentThemeGradient;

    @NonNull
    public final View maskGradientBottom;

    @NonNull
    public final View maskGradientTop;

    @NonNull
    public final TYPhaFrameContainer phaAppContainer;

    /**
     * Same object as rootView_, cast to ConstraintLayout in bind and exposed as a public field in
     * addition to getRoot.
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * Holds the child with id root_view, not the tree root. bind names its local rootView2 because
     * its parameter already uses the name rootView.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TYInterceptHorizonRecyclerView rvUploadFile;

    @NonNull
    public final AgentChatStartingView startingView;

    @NonNull
    public final TextView tvCancelShareTitle;

    @NonNull
    public final TextView tvPopupMenu;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View vShadow;

    @NonNull
    public final TYWebView wvForeground;

    /**
     * Stores each view as given, with no checks; non-null values are ensured by bind, which
     * returns before calling this if any lookup fails. The argument order must match the field
     * list, because several parameters share a type and a swap would still compile.
     */
    private FragmentTyAgentChatBinding(@NonNull ConstraintLayout rootView_, @NonNull LinearLayout btnPopupMenu,
                                       @NonNull ConstraintLayout clShare, @NonNull LinearLayout clTop,
                                       @NonNull FrameLayout cvAvatarBg, @NonNull FrameLayout flTop,
                                       @NonNull TYInputViewV2 inputView, @NonNull ImageView ivAvatar,
                                       @NonNull ImageView ivBack, @NonNull CustomAnimatedImageView ivBgImage,
                                       @NonNull TextView ivCancelShare, @NonNull ImageView ivHistory,
                                       @NonNull ImageView ivMore, @NonNull ImageView ivNewSession,
                                       @NonNull TextView ivOfficial, @NonNull ImageView ivPopupMenu,
                                       @NonNull ImageView ivShare, @NonNull ImageView ivSpeech,
                                       @NonNull TYAdaptiveLayout llAuthor, @NonNull TYAdaptiveLayout llContainer,
                                       @NonNull View maskCurrentThemeGradient, @NonNull View maskGradientBottom,
                                       @NonNull View maskGradientTop, @NonNull TYPhaFrameContainer phaAppContainer,
                                       @NonNull ConstraintLayout root, @NonNull LinearLayout rootView,
                                       @NonNull TYInterceptHorizonRecyclerView rvUploadFile,
                                       @NonNull AgentChatStartingView startingView,
                                       @NonNull TextView tvCancelShareTitle, @NonNull TextView tvPopupMenu,
                                       @NonNull TextView tvTitle, @NonNull View vShadow,
                                       @NonNull TYWebView wvForeground) {
        this.rootView_ = rootView_;
        this.btnPopupMenu = btnPopupMenu;
        this.clShare = clShare;
        this.clTop = clTop;
        this.cvAvatarBg = cvAvatarBg;
        this.flTop = flTop;
        this.inputView = inputView;
        this.ivAvatar = ivAvatar;
        this.ivBack = ivBack;
        this.ivBgImage = ivBgImage;
        this.ivCancelShare = ivCancelShare;
        this.ivHistory = ivHistory;
        this.ivMore = ivMore;
        this.ivNewSession = ivNewSession;
        this.ivOfficial = ivOfficial;
        this.ivPopupMenu = ivPopupMenu;
        this.ivShare = ivShare;
        this.ivSpeech = ivSpeech;
        this.llAuthor = llAuthor;
        this.llContainer = llContainer;
        this.maskCurrentThemeGradient = maskCurrentThemeGradient;
        this.maskGradientBottom = maskGradientBottom;
        this.maskGradientTop = maskGradientTop;
        this.phaAppContainer = phaAppContainer;
        this.root = root;
        this.rootView = rootView;
        this.rvUploadFile = rvUploadFile;
        this.startingView = startingView;
        this.tvCancelShareTitle = tvCancelShareTitle;
        this.tvPopupMenu = tvPopupMenu;
        this.tvTitle = tvTitle;
        this.vShadow = vShadow;
        this.wvForeground = wvForeground;
    }

    /**
     * Returns rootView_ unless the dispatch hook claims the call, in which case the hook's result
     * is cast to ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // The static field is read once into a local, so the support check and the dispatch use
        // the same object.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "574422684")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("574422684", new Object[]{this});
        }
        return rootView_;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is not
     * attached anywhere; the caller must add it itself.
     */
    @NonNull
    public static FragmentTyAgentChatBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-66540576")) {
            return (FragmentTyAgentChatBinding) surgeon.surgeon$dispatch("-66540576", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because the view is then added to it
     * with addView. With a null parent and attachToParent false, the result matches the
     * one-argument overload.
     */
    @NonNull
    public static FragmentTyAgentChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1349976137")) {
            return (FragmentTyAgentChatBinding) surgeon.surgeon$dispatch("-1349976137",
                    new Object[]{inflater, parent, attachToParent});
        }
        // Passing false while still giving the parent lets LayoutInflater build layout params from
        // the parent without attaching. Attaching is done by hand so that root stays the inflated
        // layout root, which bind needs, rather than the parent that inflate returns when it
        // attaches itself.
        View root = inflater.inflate(R.layout.fragment_ty_agent_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves every required child of rootView and returns a binding, or throws
     * NullPointerException naming the first id that has no view. rootView itself must be a
     * ConstraintLayout, or the cast made after the pha_app_container lookup throws
     * ClassCastException.
     */
    @NonNull
    public static FragmentTyAgentChatBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1346116674")) {
            return (FragmentTyAgentChatBinding) surgeon.surgeon$dispatch("-1346116674", new Object[]{rootView});
        }
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // Labelled block: any failed lookup breaks out of it, skipping the return and falling
        // through to the throw below with id still set to the failed lookup. Example: if iv_back
        // is absent, the first seven lookups succeed, id becomes R.id.iv_back, the break fires,
        // and the exception names that id. Lookups run in this fixed order, so when several views
        // are missing only the first one is reported.
        missingId: {
            id = R.id.btnPopupMenu;
            // ViewBindings.findChildViewById returns null rather than throwing when no child
            // carries the id, and each null check below relies on that.
            LinearLayout btnPopupMenu = ViewBindings.findChildViewById(rootView, id);
            if (btnPopupMenu == null) {
                break missingId;
            }

            id = R.id.cl_share;
            ConstraintLayout clShare = ViewBindings.findChildViewById(rootView, id);
            if (clShare == null) {
                break missingId;
            }

            id = R.id.cl_top;
            LinearLayout clTop = ViewBindings.findChildViewById(rootView, id);
            if (clTop == null) {
                break missingId;
            }

            id = R.id.cv_avatar_bg;
            FrameLayout cvAvatarBg = ViewBindings.findChildViewById(rootView, id);
            if (cvAvatarBg == null) {
                break missingId;
            }

            id = R.id.fl_top;
            FrameLayout flTop = ViewBindings.findChildViewById(rootView, id);
            if (flTop == null) {
                break missingId;
            }

            id = R.id.input_view;
            TYInputViewV2 inputView = ViewBindings.findChildViewById(rootView, id);
            if (inputView == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_bg_image;
            CustomAnimatedImageView ivBgImage = ViewBindings.findChildViewById(rootView, id);
            if (ivBgImage == null) {
                break missingId;
            }

            id = R.id.iv_cancel_share;
            TextView ivCancelShare = ViewBindings.findChildViewById(rootView, id);
            if (ivCancelShare == null) {
                break missingId;
            }

            id = R.id.iv_history;
            ImageView ivHistory = ViewBindings.findChildViewById(rootView, id);
            if (ivHistory == null) {
                break missingId;
            }

            id = R.id.iv_more;
            ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMore == null) {
                break missingId;
            }

            id = R.id.iv_new_session;
            ImageView ivNewSession = ViewBindings.findChildViewById(rootView, id);
            if (ivNewSession == null) {
                break missingId;
            }

            id = R.id.ivOfficial;
            TextView ivOfficial = ViewBindings.findChildViewById(rootView, id);
            if (ivOfficial == null) {
                break missingId;
            }

            id = R.id.ivPopupMenu;
            ImageView ivPopupMenu = ViewBindings.findChildViewById(rootView, id);
            if (ivPopupMenu == null) {
                break missingId;
            }

            id = R.id.iv_share;
            ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
            if (ivShare == null) {
                break missingId;
            }

            id = R.id.ivSpeech;
            ImageView ivSpeech = ViewBindings.findChildViewById(rootView, id);
            if (ivSpeech == null) {
                break missingId;
            }

            id = R.id.ll_author;
            TYAdaptiveLayout llAuthor = ViewBindings.findChildViewById(rootView, id);
            if (llAuthor == null) {
                break missingId;
            }

            id = R.id.ll_container;
            TYAdaptiveLayout llContainer = ViewBindings.findChildViewById(rootView, id);
            if (llContainer == null) {
                break missingId;
            }

            id = R.id.mask_current_theme_gradient;
            View maskCurrentThemeGradient = ViewBindings.findChildViewById(rootView, id);
            if (maskCurrentThemeGradient == null) {
                break missingId;
            }

            id = R.id.mask_gradient_bottom;
            View maskGradientBottom = ViewBindings.findChildViewById(rootView, id);
            if (maskGradientBottom == null) {
                break missingId;
            }

            id = R.id.mask_gradient_top;
            View maskGradientTop = ViewBindings.findChildViewById(rootView, id);
            if (maskGradientTop == null) {
                break missingId;
            }

            id = R.id.pha_app_container;
            TYPhaFrameContainer phaAppContainer = ViewBindings.findChildViewById(rootView, id);
            if (phaAppContainer == null) {
                break missingId;
            }

            // root needs no lookup because it is the tree root itself, so it is only cast. This
            // cast sits in the middle of the sequence, so a root that is not a ConstraintLayout
            // fails here only after all earlier lookups pass.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.root_view;
            LinearLayout rootView2 = ViewBindings.findChildViewById(rootView, id);
            if (rootView2 == null) {
                break missingId;
            }

            id = R.id.rv_upload_file;
            TYInterceptHorizonRecyclerView rvUploadFile = ViewBindings.findChildViewById(rootView, id);
            if (rvUploadFile == null) {
                break missingId;
            }

            id = R.id.starting_view;
            AgentChatStartingView startingView = ViewBindings.findChildViewById(rootView, id);
            if (startingView == null) {
                break missingId;
            }

            id = R.id.tv_cancel_share_title;
            TextView tvCancelShareTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCancelShareTitle == null) {
                break missingId;
            }

            id = R.id.tvPopupMenu;
            TextView tvPopupMenu = ViewBindings.findChildViewById(rootView, id);
            if (tvPopupMenu == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.v_shadow;
            View vShadow = ViewBindings.findChildViewById(rootView, id);
            if (vShadow == null) {
                break missingId;
            }

            id = R.id.wv_foreground;
            TYWebView wvForeground = ViewBindings.findChildViewById(rootView, id);
            if (wvForeground == null) {
                break missingId;
            }

            // Reached only when every lookup above found a view. The same tree root is passed
            // twice, once as rootView_ and once as root.
            return new FragmentTyAgentChatBinding((ConstraintLayout) rootView, btnPopupMenu, clShare, clTop,
                    cvAvatarBg, flTop, inputView, ivAvatar, ivBack, ivBgImage, ivCancelShare, ivHistory, ivMore,
                    ivNewSession, ivOfficial, ivPopupMenu, ivShare, ivSpeech, llAuthor, llContainer,
                    maskCurrentThemeGradient, maskGradientBottom, maskGradientTop, phaAppContainer, root, rootView2,
                    rvUploadFile, startingView, tvCancelShareTitle, tvPopupMenu, tvTitle, vShadow, wvForeground);
        }
        // id still holds the last value assigned before the break, so its resource name identifies
        // the missing view. getResourceName returns the full package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, so callers never receive a partly bound instance.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
