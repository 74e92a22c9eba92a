/*
 * Binds the banner-slideshow list item layout to typed view references. Callers either inflate the
 * layout through inflate, which hands the new view to bind, or pass an already inflated view
 * straight to bind. bind looks up each required child by ID, in a fixed order, and builds the
 * binding only when every child is found. If any child is missing, it throws an exception that
 * names the first missing ID. Every static method and getRoot first checks the shared $surgeonFlag
 * hook, which can replace the method's result.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.uikit.widget.RoundedImageView;
import com.aliyun.tongyi.uikit.widget.circleindicator.CircleIndicatorToSnap;

/**
 * Holds one final reference per view in the banner-slideshow item. Instances can only be created
 * through the private constructor, so bind is the single place where the non-null guarantee on
 * every field is enforced.
 */
public final class InspirationSquareItemBannerSlideshowBinding implements ViewBinding {
    /**
     * Static hook shared by all instances and checked at the top of getRoot and of every static
     * method. Whenever InstrumentAPI.support accepts it for that method's key, the normal body is
     * skipped and the value from surgeon$dispatch is returned in its place, cast to the method's
     * return type.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    public final LinearLayout authorContainer;

    @NonNull
    public final LinearLayout authorContainerLoading;

    @NonNull
    public final LinearLayout buttonContainer;

    @NonNull
    public final CardView cardBg;

    @NonNull
    public final RoundedImageView contentAuthorIcon;

    @NonNull
    public final TextView contentAuthorName;

    @NonNull
    public final LinearLayout contentLikeContainer;

    @NonNull
    public final ImageView contentLikeIcon;

    @NonNull
    public final TextView contentLikeNum;

    @NonNull
    public final CircleIndicatorToSnap indicator;

    @NonNull
    public final ImageView ivCheck;

    @NonNull
    public final ConstraintLayout layoutItem;

    @NonNull
    public final LinearLayout layoutTag;

    /**
     * Kept private and exposed only through getRoot. It is the same object as rootLayout, because
     * bind passes the inflated root for both parameters.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final RecyclerView rvBanner;

    @NonNull
    public final TextView tvBannerName;

    @NonNull
    public final TextView tvButton;

    @NonNull
    public final TextView tvTag;

    /**
     * Stores the references exactly as given and does no checks of its own. Callers must already
     * have verified that none is null, as bind does before it reaches this constructor.
     */
    private InspirationSquareItemBannerSlideshowBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout authorContainer, @NonNull LinearLayout authorContainerLoading, @NonNull LinearLayout buttonContainer, @NonNull CardView cardBg, @NonNull RoundedImageView contentAuthorIcon, @NonNull TextView contentAuthorName, @NonNull LinearLayout contentLikeContainer, @NonNull ImageView contentLikeIcon, @NonNull TextView contentLikeNum, @NonNull CircleIndicatorToSnap indicator, @NonNull ImageView ivCheck, @NonNull ConstraintLayout layoutItem, @NonNull LinearLayout layoutTag, @NonNull ConstraintLayout rootLayout, @NonNull RecyclerView rvBanner, @NonNull TextView tvBannerName, @NonNull TextView tvButton, @NonNull TextView tvTag) {
        this.rootView = rootView;
        this.authorContainer = authorContainer;
        this.authorContainerLoading = authorContainerLoading;
        this.buttonContainer = buttonContainer;
        this.cardBg = cardBg;
        this.contentAuthorIcon = contentAuthorIcon;
        this.contentAuthorName = contentAuthorName;
        this.contentLikeContainer = contentLikeContainer;
        this.contentLikeIcon = contentLikeIcon;
        this.contentLikeNum = contentLikeNum;
        this.indicator = indicator;
        this.ivCheck = ivCheck;
        this.layoutItem = layoutItem;
        this.layoutTag = layoutTag;
        this.rootLayout = rootLayout;
        this.rvBanner = rvBanner;
        this.tvBannerName = tvBannerName;
        this.tvButton = tvButton;
        this.tvTag = tvTag;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Without the hook, returns the top-level ConstraintLayout that the binding was built
        // from.
        return InstrumentAPI.support(iSurgeon, "-942757924") ? (ConstraintLayout) iSurgeon.surgeon$dispatch("-942757924", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static InspirationSquareItemBannerSlideshowBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Delegates with a null parent and attachment off, so the returned root has no parent and
        // no parent-supplied layout params.
        return InstrumentAPI.support(iSurgeon, "-978706116") ? (InspirationSquareItemBannerSlideshowBinding) iSurgeon.surgeon$dispatch("-978706116", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static InspirationSquareItemBannerSlideshowBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-673189691")) {
            return (InspirationSquareItemBannerSlideshowBinding) iSurgeon.surgeon$dispatch("-673189691", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // attachToRoot is always false here, so the parent, when given, only supplies layout
        // params. Attaching is done separately below so that bind always receives the layout's own
        // root, not the parent.
        View view = layoutInflater.inflate(R.layout.inspiration_square_item_banner_slideshow, viewGroup, false);
        // A true z needs a non-null viewGroup, because addView is called on it directly.
        if (z) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static InspirationSquareItemBannerSlideshowBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1910483870")) {
            return (InspirationSquareItemBannerSlideshowBinding) iSurgeon.surgeon$dispatch("1910483870", new Object[]{view});
        }
        // i always holds the ID of the lookup about to be tried. When a lookup returns null, the
        // nested ifs fall through to the throw below with i still naming that ID.
        int i = R.id.author_container;
        // ViewBindings.findChildViewById searches only the descendants of view, not view itself.
        // It returns null when no child has the ID. The cast throws ClassCastException if the
        // child found has a different type.
        LinearLayout authorContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.author_container);
        if (authorContainer != null) {
            i = R.id.author_container_loading;
            LinearLayout authorContainerLoading = (LinearLayout) ViewBindings.findChildViewById(view, R.id.author_container_loading);
            if (authorContainerLoading != null) {
                i = R.id.buttonContainer;
                LinearLayout buttonContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.buttonContainer);
                if (buttonContainer != null) {
                    i = R.id.cardBg;
                    CardView cardBg = (CardView) ViewBindings.findChildViewById(view, R.id.cardBg);
                    if (cardBg != null) {
                        i = R.id.content_author_icon;
                        RoundedImageView contentAuthorIcon = (RoundedImageView) ViewBindings.findChildViewById(view, R.id.content_author_icon);
                        if (contentAuthorIcon != null) {
                            i = R.id.content_author_name;
                            TextView contentAuthorName = (TextView) ViewBindings.findChildViewById(view, R.id.content_author_name);
                            if (contentAuthorName != null) {
                                i = R.id.content_like_container;
                                LinearLayout contentLikeContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.content_like_container);
                                if (contentLikeContainer != null) {
                                    i = R.id.content_like_icon;
                                    ImageView contentLikeIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.content_like_icon);
                                    if (contentLikeIcon != null) {
                                        i = R.id.content_like_num;
                                        TextView contentLikeNum = (TextView) ViewBindings.findChildViewById(view, R.id.content_like_num);
                                        if (contentLikeNum != null) {
                                            i = R.id.indicator;
                                            CircleIndicatorToSnap indicator = (CircleIndicatorToSnap) ViewBindings.findChildViewById(view, R.id.indicator);
                                            if (indicator != null) {
                                                i = R.id.ivCheck;
                                                ImageView ivCheck = (ImageView) ViewBindings.findChildViewById(view, R.id.ivCheck);
                                                if (ivCheck != null) {
                                                    i = R.id.layoutItem;
                                                    ConstraintLayout layoutItem = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.layoutItem);
                                                    if (layoutItem != null) {
                                                        i = R.id.layoutTag;
                                                        LinearLayout layoutTag = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layoutTag);
                                                        if (layoutTag != null) {
                                                            // The root itself is used as rootLayout rather than
                                                            // looked up, so i is left unchanged. A root that is
                                                            // not a ConstraintLayout fails here with
                                                            // ClassCastException, not with the missing-view
                                                            // message.
                                                            ConstraintLayout rootLayout = (ConstraintLayout) view;
                                                            i = R.id.rvBanner;
                                                            RecyclerView rvBanner = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rvBanner);
                                                            if (rvBanner != null) {
                                                                i = R.id.tvBannerName;
                                                                TextView tvBannerName = (TextView) ViewBindings.findChildViewById(view, R.id.tvBannerName);
                                                                if (tvBannerName != null) {
                                                                    i = R.id.tvButton;
                                                                    TextView tvButton = (TextView) ViewBindings.findChildViewById(view, R.id.tvButton);
                                                                    if (tvButton != null) {
                                                                        i = R.id.tvTag;
                                                                        TextView tvTag = (TextView) ViewBindings.findChildViewById(view, R.id.tvTag);
                                                                        if (tvTag != null) {
                                                                            // rootLayout fills both the rootView and rootLayout
                                                                            // parameters, so getRoot() and rootLayout return the
                                                                            // same object.
                                                                            return new InspirationSquareItemBannerSlideshowBinding(rootLayout, authorContainer, authorContainerLoading, buttonContainer, cardBg, contentAuthorIcon, contentAuthorName, contentLikeContainer, contentLikeIcon, contentLikeNum, indicator, ivCheck, layoutItem, layoutTag, rootLayout, rvBanner, tvBannerName, tvButton, tvTag);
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
        // Turns the failing ID into its full resource name. For example, if every lookup before
        // buttonContainer succeeds but that one returns null, i is R.id.buttonContainer and the
        // message names that resource.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
