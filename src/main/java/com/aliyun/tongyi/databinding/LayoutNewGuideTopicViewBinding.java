/*
 * Binds the new-guide topic layout to typed references, including two included sub-layouts that
 * are wrapped in their own binding classes. inflate builds R.layout.layout_new_guide_topic_view,
 * may add it to a parent, and hands the root to bind. bind finds each child by id in a fixed order
 * and builds the binding only when all are present. Each public method first lets
 * InstrumentAPI.support decide, from the static $surgeonFlag and that method's string key, whether
 * to forward the call to surgeon$dispatch and return its result instead.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.chatfeeds.databinding.LayoutNewGuideTopicAgentCardBinding;
import com.aliyun.tongyi.chatfeeds.databinding.LayoutNewGuideTopicPromptRefreshBinding;
import com.aliyun.tongyi.glide.CustomAnimatedImageView;
import com.aliyun.tongyi.guide.mainchatguide.HorizontalScrollTagLayout;
import com.aliyun.tongyi.hybridfeed.widget.NewGuidePromptCard;
import com.aliyun.tongyi.guide.mainchatguide.FadingTextView;

public final class LayoutNewGuideTopicViewBinding implements ViewBinding {
    /**
     * Read into a local once per call, so the check and the dispatch use the same object.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final FrameLayout avatarContainerNew;
    @NonNull
    public final CustomAnimatedImageView ivAvatarNew;
    @NonNull
    public final ImageView ivPhone;
    /**
     * Holds the binding of the included sub-layout, not the included view; its root is that view.
     */
    @NonNull
    public final LayoutNewGuideTopicPromptRefreshBinding layoutChangeTopic;
    @NonNull
    public final LinearLayout llPrompts;
    @NonNull
    public final LinearLayout mainContainer;
    @NonNull
    public final NewGuidePromptCard promptCard;
    /**
     * Like layoutChangeTopic, this stores the sub-layout's binding, made by
     * LayoutNewGuideTopicAgentCardBinding.bind from the found view.
     */
    @NonNull
    public final LayoutNewGuideTopicAgentCardBinding recommendAgentCard;
    @NonNull
    public final LinearLayout recommendContainer;
    @NonNull
    public final ImageView recommendImage;
    @NonNull
    public final CardView recommendImageCard;
    @NonNull
    public final HorizontalScrollTagLayout tagLayout;
    @NonNull
    public final FadingTextView textView;

    /**
     * Private, so instances come only from bind once every lookup has succeeded.
     */
    private LayoutNewGuideTopicViewBinding(@NonNull ScrollView rootView, @NonNull FrameLayout avatarContainerNew, @NonNull CustomAnimatedImageView ivAvatarNew, @NonNull ImageView ivPhone, @NonNull LayoutNewGuideTopicPromptRefreshBinding layoutChangeTopic, @NonNull LinearLayout llPrompts, @NonNull LinearLayout mainContainer, @NonNull NewGuidePromptCard promptCard, @NonNull LayoutNewGuideTopicAgentCardBinding recommendAgentCard, @NonNull LinearLayout recommendContainer, @NonNull ImageView recommendImage, @NonNull CardView recommendImageCard, @NonNull HorizontalScrollTagLayout tagLayout, @NonNull FadingTextView textView) {
        this.rootView = rootView;
        this.avatarContainerNew = avatarContainerNew;
        this.ivAvatarNew = ivAvatarNew;
        this.ivPhone = ivPhone;
        this.layoutChangeTopic = layoutChangeTopic;
        this.llPrompts = llPrompts;
        this.mainContainer = mainContainer;
        this.promptCard = promptCard;
        this.recommendAgentCard = recommendAgentCard;
        this.recommendContainer = recommendContainer;
        this.recommendImage = recommendImage;
        this.recommendImageCard = recommendImageCard;
        this.tagLayout = tagLayout;
        this.textView = textView;
    }

    @NonNull
    public ScrollView getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // When dispatch applies, the returned Object is cast to ScrollView; otherwise the stored
        // root is returned.
        return (InstrumentAPI.support(iSurgeon, "541340489") ? (ScrollView) iSurgeon.surgeon$dispatch("541340489", new Object[]{this}) : this.rootView);
    }

    @NonNull
    public static LayoutNewGuideTopicViewBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Passes a null parent and false, so the root is created without a parent.
        return InstrumentAPI.support(iSurgeon, "-319709536") ? (LayoutNewGuideTopicViewBinding) iSurgeon.surgeon$dispatch("-319709536", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNewGuideTopicViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1756955453")) {
            return (LayoutNewGuideTopicViewBinding) iSurgeon.surgeon$dispatch("-1756955453", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot is always false, so inflate returns the new root itself; adding it to the
        // parent is a separate step. attachToParent true with a null parent makes addView throw
        // NullPointerException.
        View root = inflater.inflate(R.layout.layout_new_guide_topic_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNewGuideTopicViewBinding bind(@NonNull View rootView) {
        // Kept outside the chain so the throw can name the id whose lookup failed.
        int id;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1592051254")) {
            return (LayoutNewGuideTopicViewBinding) iSurgeon.surgeon$dispatch("-1592051254", new Object[]{rootView});
        }
        // Lookups run in a fixed order, and each runs only after the one before it found its view.
        // For example, if ivAvatarNew is missing, id stays R.id.ivAvatarNew and neither sub-layout
        // is bound.
        id = R.id.avatarContainerNew;
        FrameLayout avatarContainerNew = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (avatarContainerNew != null) {
            id = R.id.ivAvatarNew;
            CustomAnimatedImageView ivAvatarNew = (CustomAnimatedImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivAvatarNew != null) {
                id = R.id.ivPhone;
                ImageView ivPhone = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivPhone != null) {
                    id = R.id.layoutChangeTopic;
                    // Found as a plain View because it is the root of an included layout. It is
                    // then wrapped by that layout's own bind, which binds its inner views.
                    View layoutChangeTopic = ViewBindings.findChildViewById(rootView, id);
                    if (layoutChangeTopic != null) {
                        // The sub-binding is built right away, before the later lookups. If a
                        // later view is missing, the throw below discards this object and nothing
                        // is returned.
                        LayoutNewGuideTopicPromptRefreshBinding bindingLayoutChangeTopic = LayoutNewGuideTopicPromptRefreshBinding.bind(layoutChangeTopic);
                        id = R.id.llPrompts;
                        LinearLayout llPrompts = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (llPrompts != null) {
                            id = R.id.mainContainer;
                            LinearLayout mainContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (mainContainer != null) {
                                id = R.id.promptCard;
                                NewGuidePromptCard promptCard = (NewGuidePromptCard) ViewBindings.findChildViewById(rootView, id);
                                if (promptCard != null) {
                                    id = R.id.recommendAgentCard;
                                    // The second included layout is found the same way and bound
                                    // through LayoutNewGuideTopicAgentCardBinding.bind.
                                    View recommendAgentCard = ViewBindings.findChildViewById(rootView, id);
                                    if (recommendAgentCard != null) {
                                        LayoutNewGuideTopicAgentCardBinding bindingRecommendAgentCard = LayoutNewGuideTopicAgentCardBinding.bind(recommendAgentCard);
                                        id = R.id.recommendContainer;
                                        LinearLayout recommendContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (recommendContainer != null) {
                                            id = R.id.recommendImage;
                                            ImageView recommendImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (recommendImage != null) {
                                                id = R.id.recommendImageCard;
                                                CardView recommendImageCard = (CardView) ViewBindings.findChildViewById(rootView, id);
                                                if (recommendImageCard != null) {
                                                    id = R.id.tagLayout;
                                                    // The cast to HorizontalScrollTagLayout, like every
                                                    // cast here, assumes the layout declares the id with
                                                    // a compatible type; otherwise it throws
                                                    // ClassCastException.
                                                    HorizontalScrollTagLayout tagLayout = (HorizontalScrollTagLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (tagLayout != null) {
                                                        id = R.id.textView;
                                                        FadingTextView textView = (FadingTextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (textView != null) {
                                                            // Reached only when all twelve lookups return
                                                            // non-null. The ScrollView cast throws
                                                            // ClassCastException if rootView is the root of some
                                                            // other layout.
                                                            return new LayoutNewGuideTopicViewBinding((ScrollView) rootView, avatarContainerNew, ivAvatarNew, ivPhone, bindingLayoutChangeTopic, llPrompts, mainContainer, promptCard, bindingRecommendAgentCard, recommendContainer, recommendImage, recommendImageCard, tagLayout, textView);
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
        // The only exit besides the success return. getResourceName turns the last id tried into a
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
