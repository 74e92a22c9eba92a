/*
 * Holds the views of the discovery_item_normal_view layout: a CardView root with ten required
 * descendants, namely text views, images, two LinearLayouts and two nested CardViews. inflate
 * produces the layout and delegates to bind, which looks the views up one at a time in a fixed
 * order. It stops at the first absent one and throws a NullPointerException that names it. Each
 * public method first consults the static $surgeonFlag handler through InstrumentAPI and returns
 * its dispatch result when the method's key is supported.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DiscoveryItemNormalViewBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final LinearLayout content;
    @NonNull
    public final CardView contentLoading;
    @NonNull
    public final TextView description;
    @NonNull
    public final CardView descriptionLoading;
    @NonNull
    public final ImageView image;
    @NonNull
    public final ImageView officialIcon;
    @NonNull
    public final ImageView tagImage;
    @NonNull
    public final LinearLayout tagLayout;
    @NonNull
    public final TextView tagText;
    @NonNull
    public final TextView title;
    /**
     * The CardView returned by getRoot. It is the view bind was given, not a looked-up child.
     */
    @NonNull
    private final CardView rootView;

    /**
     * Private, so every instance comes from bind after all ten lookups have succeeded. Argument
     * order must match the field assignments, because several parameters share a type and a swap
     * would still compile.
     */
    private DiscoveryItemNormalViewBinding(@NonNull CardView rootView, @NonNull LinearLayout content, @NonNull CardView contentLoading, @NonNull TextView description, @NonNull CardView descriptionLoading, @NonNull ImageView image, @NonNull ImageView officialIcon, @NonNull ImageView tagImage, @NonNull LinearLayout tagLayout, @NonNull TextView tagText, @NonNull TextView title) {
        this.rootView = rootView;
        this.content = content;
        this.contentLoading = contentLoading;
        this.description = description;
        this.descriptionLoading = descriptionLoading;
        this.image = image;
        this.officialIcon = officialIcon;
        this.tagImage = tagImage;
        this.tagLayout = tagLayout;
        this.tagText = tagText;
        this.title = title;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public CardView getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-468193351")) {
            return (CardView) surgeon.surgeon$dispatch("-468193351", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static DiscoveryItemNormalViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1085591744")) {
            return (DiscoveryItemNormalViewBinding) surgeon.surgeon$dispatch("-1085591744", new Object[]{layoutInflater});
        }
        // Delegates with a null parent and no attachment, so the root gets no parent-derived
        // layout parameters.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DiscoveryItemNormalViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1990168379")) {
            return (DiscoveryItemNormalViewBinding) surgeon.surgeon$dispatch("-1990168379", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
        }
        // attachToParent is not forwarded to the inflater. Passing viewGroup only supplies layout
        // parameters, so the inflater returns the CardView root instead of the parent. addView
        // then attaches it only when requested, which requires a non-null viewGroup.
        View root = layoutInflater.inflate(R.layout.discovery_item_normal_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DiscoveryItemNormalViewBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1437180276")) {
            return (DiscoveryItemNormalViewBinding) surgeon.surgeon$dispatch("-1437180276", new Object[]{view});
        }
        // missingId always holds the ID about to be looked up, so the shared throw at the end
        // reports the first failure. For example, with content, content_loading and description
        // present but description_loading absent, the nesting exits at that level and the message
        // names description_loading. Later IDs are never searched once one is missing.
        int missingId = R.id.content;
        LinearLayout content = (LinearLayout) ViewBindings.findChildViewById(view, R.id.content);
        if (content != null) {
            missingId = R.id.content_loading;
            CardView contentLoading = (CardView) ViewBindings.findChildViewById(view, R.id.content_loading);
            if (contentLoading != null) {
                missingId = R.id.description;
                TextView description = (TextView) ViewBindings.findChildViewById(view, R.id.description);
                if (description != null) {
                    missingId = R.id.description_loading;
                    CardView descriptionLoading = (CardView) ViewBindings.findChildViewById(view, R.id.description_loading);
                    if (descriptionLoading != null) {
                        missingId = R.id.image;
                        ImageView image = (ImageView) ViewBindings.findChildViewById(view, R.id.image);
                        if (image != null) {
                            missingId = R.id.official_icon;
                            ImageView officialIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.official_icon);
                            if (officialIcon != null) {
                                missingId = R.id.tag_image;
                                ImageView tagImage = (ImageView) ViewBindings.findChildViewById(view, R.id.tag_image);
                                if (tagImage != null) {
                                    missingId = R.id.tag_layout;
                                    LinearLayout tagLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.tag_layout);
                                    if (tagLayout != null) {
                                        missingId = R.id.tag_text;
                                        TextView tagText = (TextView) ViewBindings.findChildViewById(view, R.id.tag_text);
                                        if (tagText != null) {
                                            missingId = R.id.title;
                                            TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                                            if (title != null) {
                                                // The root is cast to CardView only after all
                                                // lookups pass, so a root of another type surfaces
                                                // as ClassCastException, not as a missing-view
                                                // error.
                                                return new DiscoveryItemNormalViewBinding((CardView) view, content, contentLoading, description, descriptionLoading, image, officialIcon, tagImage, tagLayout, tagText, title);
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
        // Reached from whichever nested null check failed. getResourceName turns missingId into
        // the package-qualified resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
