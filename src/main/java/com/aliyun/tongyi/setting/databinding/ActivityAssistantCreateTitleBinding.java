/*
 * Binds the widgets of the R.layout.activity_assistant_create_title layout to typed final fields,
 * and it is also the nested header binding used by ActivityAssistantCreateBinding.bind. inflate
 * inflates the layout and passes its root to bind; bind casts that root to RelativeLayout,
 * resolves each required child by ID in a fixed order and wraps the three avatar views in their
 * own LayoutCircleAvatarBinding objects. The constructor runs only when every lookup succeeded,
 * and each method first offers the call to the static hook.
 */
package com.aliyun.tongyi.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.aliyun.tongyi.setting.R;
import com.aliyun.tongyi.widget.header.MarqueeTextView;

public final class ActivityAssistantCreateTitleBinding implements ViewBinding {
    /**
     * Optional static hook; while InstrumentAPI.support declines it for a method's key, each
     * method runs its own code.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final RelativeLayout commonHeader;
    @NonNull
    public final LayoutCircleAvatarBinding ivAvatar01;
    @NonNull
    public final LayoutCircleAvatarBinding ivAvatar02;
    @NonNull
    public final LayoutCircleAvatarBinding ivAvatar03;
    @NonNull
    public final ImageView ivDropDown;
    @NonNull
    public final ImageView ivMoreDelete;
    @NonNull
    public final ImageView ivMoreShare;
    @NonNull
    public final LinearLayout llAvatarContainer;
    @NonNull
    public final LinearLayout llMore;
    @NonNull
    public final LinearLayout llRecommend;
    @NonNull
    public final RelativeLayout rlLeftButton;
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final TextView tvRecommend;
    @NonNull
    public final MarqueeTextView tvTitle;

    private ActivityAssistantCreateTitleBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout commonHeader, @NonNull LayoutCircleAvatarBinding ivAvatar01, @NonNull LayoutCircleAvatarBinding ivAvatar02, @NonNull LayoutCircleAvatarBinding ivAvatar03, @NonNull ImageView ivDropDown, @NonNull ImageView ivMoreDelete, @NonNull ImageView ivMoreShare, @NonNull LinearLayout llAvatarContainer, @NonNull LinearLayout llMore, @NonNull LinearLayout llRecommend, @NonNull RelativeLayout rlLeftButton, @NonNull TextView tvRecommend, @NonNull MarqueeTextView tvTitle) {
        this.rootView = rootView;
        this.commonHeader = commonHeader;
        this.ivAvatar01 = ivAvatar01;
        this.ivAvatar02 = ivAvatar02;
        this.ivAvatar03 = ivAvatar03;
        this.ivDropDown = ivDropDown;
        this.ivMoreDelete = ivMoreDelete;
        this.ivMoreShare = ivMoreShare;
        this.llAvatarContainer = llAvatarContainer;
        this.llMore = llMore;
        this.llRecommend = llRecommend;
        this.rlLeftButton = rlLeftButton;
        this.tvRecommend = tvRecommend;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // If the hook is supported for this key string, its dispatched result, cast to
        // RelativeLayout, replaces the stored root.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "233501128")) {
            return (RelativeLayout) iSurgeon.surgeon$dispatch("233501128", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ActivityAssistantCreateTitleBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "99967299")) {
            return (ActivityAssistantCreateTitleBinding) iSurgeon.surgeon$dispatch("99967299", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityAssistantCreateTitleBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1002418202")) {
            return (ActivityAssistantCreateTitleBinding) iSurgeon.surgeon$dispatch("-1002418202", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
        }
        // Inflating with attachToRoot false returns the layout root rather than the parent, so
        // bind receives the view it expects; attaching happens in the next step.
        View root = layoutInflater.inflate(R.layout.activity_assistant_create_title, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAssistantCreateTitleBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-751701889")) {
            return (ActivityAssistantCreateTitleBinding) iSurgeon.surgeon$dispatch("-751701889", new Object[]{view});
        }
        // The cast comes before any lookup, so a root that is not a RelativeLayout fails with
        // ClassCastException even when all children exist.
        RelativeLayout rootView = (RelativeLayout) view;
        // id always holds the ID of the lookup in progress, so the message below names whichever
        // view was missing first.
        int id = R.id.ivAvatar01;
        View avatarView01 = ViewBindings.findChildViewById(view, id);
        if (avatarView01 != null) {
            // Wrapping happens right after each avatar lookup, so a fault inside the first avatar
            // view stops the method before the second avatar ID is looked up.
            LayoutCircleAvatarBinding ivAvatar01 = LayoutCircleAvatarBinding.bind(avatarView01);
            id = R.id.ivAvatar02;
            View avatarView02 = ViewBindings.findChildViewById(view, id);
            if (avatarView02 != null) {
                LayoutCircleAvatarBinding ivAvatar02 = LayoutCircleAvatarBinding.bind(avatarView02);
                id = R.id.ivAvatar03;
                View avatarView03 = ViewBindings.findChildViewById(view, id);
                if (avatarView03 != null) {
                    LayoutCircleAvatarBinding ivAvatar03 = LayoutCircleAvatarBinding.bind(avatarView03);
                    id = R.id.ivDropDown;
                    ImageView ivDropDown = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (ivDropDown != null) {
                        id = R.id.ivMoreDelete;
                        ImageView ivMoreDelete = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (ivMoreDelete != null) {
                            id = R.id.ivMoreShare;
                            ImageView ivMoreShare = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (ivMoreShare != null) {
                                id = R.id.llAvatarContainer;
                                LinearLayout llAvatarContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                if (llAvatarContainer != null) {
                                    id = R.id.llMore;
                                    LinearLayout llMore = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                    if (llMore != null) {
                                        id = R.id.llRecommend;
                                        LinearLayout llRecommend = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                        if (llRecommend != null) {
                                            id = R.id.rl_left_button;
                                            RelativeLayout rlLeftButton = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                            if (rlLeftButton != null) {
                                                id = R.id.tvRecommend;
                                                TextView tvRecommend = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (tvRecommend != null) {
                                                    id = R.id.tvTitle;
                                                    MarqueeTextView tvTitle = (MarqueeTextView) ViewBindings.findChildViewById(view, id);
                                                    if (tvTitle != null) {
                                                        // rootView is passed twice, for the private root and
                                                        // for commonHeader, which is why both fields refer
                                                        // to one view.
                                                        return new ActivityAssistantCreateTitleBinding(rootView, rootView, ivAvatar01, ivAvatar02, ivAvatar03, ivDropDown, ivMoreDelete, ivMoreShare, llAvatarContainer, llMore, llRecommend, rlLeftButton, tvRecommend, tvTitle);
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
        // Reached only after a null lookup; the message gives the resource name of the ID left in
        // id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
