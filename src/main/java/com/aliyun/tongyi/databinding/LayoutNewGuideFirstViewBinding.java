/*
 * Binds the new-guide first-view layout to six typed view references. inflate builds
 * R.layout.layout_new_guide_first_view, may add it to a parent, and passes the root to bind, which
 * finds each child by id and builds the binding. Each public method first lets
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.glide.CustomAnimatedImageView;
import com.aliyun.tongyi.hybridfeed.widget.NewGuidePromptCard;

public final class LayoutNewGuideFirstViewBinding implements ViewBinding {
    /**
     * Read once per call into a local, so the support check and the dispatch always see the same
     * object.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout avatarContainerNew;
    @NonNull
    public final CustomAnimatedImageView ivAvatar;
    @NonNull
    public final ImageView ivPhone;
    @NonNull
    public final NewGuidePromptCard promptCard;
    @NonNull
    public final LinearLayout smallTextContainer;
    @NonNull
    public final TextView textViewSmall;

    /**
     * Private, so every instance comes from bind after all six children have been found non-null.
     */
    private LayoutNewGuideFirstViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout avatarContainerNew, @NonNull CustomAnimatedImageView ivAvatar, @NonNull ImageView ivPhone, @NonNull NewGuidePromptCard promptCard, @NonNull LinearLayout smallTextContainer, @NonNull TextView textViewSmall) {
        this.rootView = rootView;
        this.avatarContainerNew = avatarContainerNew;
        this.ivAvatar = ivAvatar;
        this.ivPhone = ivPhone;
        this.promptCard = promptCard;
        this.smallTextContainer = smallTextContainer;
        this.textViewSmall = textViewSmall;
    }

    @NonNull
    public FrameLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // If dispatch applies, its result is cast to FrameLayout; otherwise the stored root is
        // returned.
        return (InstrumentAPI.support(iSurgeon, "-35890299") ? (FrameLayout) iSurgeon.surgeon$dispatch("-35890299", new Object[]{this}) : this.rootView);
    }

    @NonNull
    public static LayoutNewGuideFirstViewBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Uses a null parent and no attaching, so the returned root has no parent.
        return InstrumentAPI.support(iSurgeon, "1832862528") ? (LayoutNewGuideFirstViewBinding) iSurgeon.surgeon$dispatch("1832862528", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNewGuideFirstViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-678129403")) {
            return (LayoutNewGuideFirstViewBinding) iSurgeon.surgeon$dispatch("-678129403", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot is always false, so inflate returns the new root rather than the parent.
        // With attachToParent true the parent must be non-null, or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.layout_new_guide_first_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNewGuideFirstViewBinding bind(@NonNull View rootView) {
        int id;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1708955340")) {
            return (LayoutNewGuideFirstViewBinding) iSurgeon.surgeon$dispatch("1708955340", new Object[]{rootView});
        }
        // Each lookup runs only after the one before it succeeds, and id always holds the id being
        // tried. If ivAvatar is missing, id stays R.id.ivAvatar and the throw below names it.
        id = R.id.avatarContainerNew;
        FrameLayout avatarContainerNew = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (avatarContainerNew != null) {
            id = R.id.ivAvatar;
            CustomAnimatedImageView ivAvatar = (CustomAnimatedImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar != null) {
                id = R.id.ivPhone;
                ImageView ivPhone = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivPhone != null) {
                    id = R.id.promptCard;
                    NewGuidePromptCard promptCard = (NewGuidePromptCard) ViewBindings.findChildViewById(rootView, id);
                    if (promptCard != null) {
                        id = R.id.smallTextContainer;
                        LinearLayout smallTextContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (smallTextContainer != null) {
                            id = R.id.textViewSmall;
                            TextView textViewSmall = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (textViewSmall != null) {
                                // Reached only when all six children exist. The FrameLayout cast
                                // throws ClassCastException if rootView is not the root of this
                                // layout.
                                return new LayoutNewGuideFirstViewBinding((FrameLayout) rootView, avatarContainerNew, ivAvatar, ivPhone, promptCard, smallTextContainer, textViewSmall);
                            }
                        }
                    }
                }
            }
        }
        // The message gives the resource name of the first id whose lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
