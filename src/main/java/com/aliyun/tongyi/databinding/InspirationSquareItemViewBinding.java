/*
 * Holds direct references to the views of the inspiration_square_item_view layout, so callers can
 * reach them without repeated lookups. Both inflate overloads end in bind, and bind can also be
 * called on a view that is already inflated. The private constructor is reached only from bind,
 * after every required view has been found. If a view is absent, bind fails fast with a
 * NullPointerException that names the first missing id. Each public method first checks a static
 * dispatcher hook; when that hook claims the method's key, the method returns the hook's result
 * and skips its own body.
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
import com.aliyun.tongyi.hybridfeed.widget.view.NativeRoundedImageView;

/**
 * All view fields are final and set once in the constructor. The root is stored as a LinearLayout,
 * so bind requires the layout's top view to be one.
 */
public final class InspirationSquareItemViewBinding implements ViewBinding {
    /**
     * Static, so every instance and the static factories share it. InstrumentAPI.support decides
     * per key whether the hook handles a call; when it does not, the normal body runs.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returned by getRoot. It is the same view that was passed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout authorContainer;

    @NonNull
    public final FrameLayout buttonContainer;

    @NonNull
    public final NativeRoundedImageView contentAuthorIcon;

    @NonNull
    public final TextView contentAuthorName;

    @NonNull
    public final TextView contentDoSame;

    @NonNull
    public final NativeRoundedImageView contentImage;

    @NonNull
    public final LinearLayout contentLikeContainer;

    @NonNull
    public final ImageView contentLikeIcon;

    @NonNull
    public final TextView contentLikeNum;

    @NonNull
    public final FrameLayout contentPlay;

    @NonNull
    public final FrameLayout coverRoot;

    @NonNull
    public final LinearLayout loadingAuthorContainer;

    @NonNull
    public final FrameLayout loadingAuthorIcon;

    @NonNull
    public final FrameLayout loadingAuthorName;

    @NonNull
    public final FrameLayout loadingCover;

    @NonNull
    public final FrameLayout loadingLikeNum;

    @NonNull
    public final LinearLayout tagContainer;

    /**
     * Only bind calls this, and only after each argument has been checked as non-null, so no
     * checks are repeated here.
     */
    private InspirationSquareItemViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout authorContainer, @NonNull FrameLayout buttonContainer, @NonNull NativeRoundedImageView contentAuthorIcon, @NonNull TextView contentAuthorName, @NonNull TextView contentDoSame, @NonNull NativeRoundedImageView contentImage, @NonNull LinearLayout contentLikeContainer, @NonNull ImageView contentLikeIcon, @NonNull TextView contentLikeNum, @NonNull FrameLayout contentPlay, @NonNull FrameLayout coverRoot, @NonNull LinearLayout loadingAuthorContainer, @NonNull FrameLayout loadingAuthorIcon, @NonNull FrameLayout loadingAuthorName, @NonNull FrameLayout loadingCover, @NonNull FrameLayout loadingLikeNum, @NonNull LinearLayout tagContainer) {
        this.rootView = rootView;
        this.authorContainer = authorContainer;
        this.buttonContainer = buttonContainer;
        this.contentAuthorIcon = contentAuthorIcon;
        this.contentAuthorName = contentAuthorName;
        this.contentDoSame = contentDoSame;
        this.contentImage = contentImage;
        this.contentLikeContainer = contentLikeContainer;
        this.contentLikeIcon = contentLikeIcon;
        this.contentLikeNum = contentLikeNum;
        this.contentPlay = contentPlay;
        this.coverRoot = coverRoot;
        this.loadingAuthorContainer = loadingAuthorContainer;
        this.loadingAuthorIcon = loadingAuthorIcon;
        this.loadingAuthorName = loadingAuthorName;
        this.loadingCover = loadingCover;
        this.loadingLikeNum = loadingLikeNum;
        this.tagContainer = tagContainer;
    }

    /**
     * Returns the stored root unless the hook takes key -120805989. In that case the hook receives
     * this binding as its only argument, and its result is cast to LinearLayout.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "-120805989") ? (LinearLayout) surgeon.surgeon$dispatch("-120805989", new Object[]{this}) : this.rootView;
    }

    /**
     * Inflates with no parent, so the root is not attached anywhere and its XML layout params are
     * not applied. The caller must add getRoot() to a hierarchy.
     */
    @NonNull
    public static InspirationSquareItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1384434304")) {
            return (InspirationSquareItemViewBinding) surgeon.surgeon$dispatch("1384434304", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    /**
     * Inflates and then hands the root to bind, so a view missing from the XML surfaces as the
     * NullPointerException thrown there.
     */
    @NonNull
    public static InspirationSquareItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-246622683")) {
            // The boolean is boxed because the hook receives all arguments in one Object array.
            return (InspirationSquareItemViewBinding) surgeon.surgeon$dispatch("-246622683", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // With attachToRoot false, inflate returns the layout's own top view rather than the
        // parent, and that is the root bind needs. Parent is still passed so the root's layout
        // params are resolved against it.
        View root = inflater.inflate(R.layout.inspiration_square_item_view, parent, false);
        // The view is attached by hand only on request. With attachToParent true, parent must be
        // non-null for addView to succeed.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the seventeen required children by id in a fixed order and builds the binding only
     * if all are present. Each cast assumes the XML declares that exact type; a mismatch throws
     * ClassCastException instead of the missing-view error.
     */
    @NonNull
    public static InspirationSquareItemViewBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1362529748")) {
            return (InspirationSquareItemViewBinding) surgeon.surgeon$dispatch("-1362529748", new Object[]{rootView});
        }
        // i always holds the id being looked up at that moment, so when a lookup returns null and
        // control falls out of the nested ifs, i names that view. For example, if author_container
        // and button_container are found but content_author_icon is not, i equals
        // R.id.content_author_icon at the throw.
        int i = R.id.author_container;
        // ViewBindings.findChildViewById searches the views inside rootView, not rootView itself,
        // so the root's own id never satisfies a lookup.
        LinearLayout authorContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.author_container);
        if (authorContainer != null) {
            i = R.id.button_container;
            FrameLayout buttonContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.button_container);
            if (buttonContainer != null) {
                i = R.id.content_author_icon;
                NativeRoundedImageView contentAuthorIcon = (NativeRoundedImageView) ViewBindings.findChildViewById(rootView, R.id.content_author_icon);
                if (contentAuthorIcon != null) {
                    i = R.id.content_author_name;
                    TextView contentAuthorName = (TextView) ViewBindings.findChildViewById(rootView, R.id.content_author_name);
                    if (contentAuthorName != null) {
                        i = R.id.content_do_same;
                        TextView contentDoSame = (TextView) ViewBindings.findChildViewById(rootView, R.id.content_do_same);
                        if (contentDoSame != null) {
                            i = R.id.content_image;
                            NativeRoundedImageView contentImage = (NativeRoundedImageView) ViewBindings.findChildViewById(rootView, R.id.content_image);
                            if (contentImage != null) {
                                i = R.id.content_like_container;
                                LinearLayout contentLikeContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.content_like_container);
                                if (contentLikeContainer != null) {
                                    i = R.id.content_like_icon;
                                    ImageView contentLikeIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.content_like_icon);
                                    if (contentLikeIcon != null) {
                                        i = R.id.content_like_num;
                                        TextView contentLikeNum = (TextView) ViewBindings.findChildViewById(rootView, R.id.content_like_num);
                                        if (contentLikeNum != null) {
                                            i = R.id.content_play;
                                            FrameLayout contentPlay = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.content_play);
                                            if (contentPlay != null) {
                                                i = R.id.cover_root;
                                                FrameLayout coverRoot = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.cover_root);
                                                if (coverRoot != null) {
                                                    i = R.id.loading_author_container;
                                                    LinearLayout loadingAuthorContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.loading_author_container);
                                                    if (loadingAuthorContainer != null) {
                                                        i = R.id.loading_author_icon;
                                                        FrameLayout loadingAuthorIcon = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.loading_author_icon);
                                                        if (loadingAuthorIcon != null) {
                                                            i = R.id.loading_author_name;
                                                            FrameLayout loadingAuthorName = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.loading_author_name);
                                                            if (loadingAuthorName != null) {
                                                                i = R.id.loading_cover;
                                                                FrameLayout loadingCover = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.loading_cover);
                                                                if (loadingCover != null) {
                                                                    i = R.id.loading_like_num;
                                                                    FrameLayout loadingLikeNum = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.loading_like_num);
                                                                    if (loadingLikeNum != null) {
                                                                        i = R.id.tag_container;
                                                                        LinearLayout tagContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.tag_container);
                                                                        if (tagContainer != null) {
                                                                            // Reached only when every lookup succeeded. Casting
                                                                            // rootView here requires the top of the layout to be
                                                                            // a LinearLayout.
                                                                            return new InspirationSquareItemViewBinding((LinearLayout) rootView, authorContainer, buttonContainer, contentAuthorIcon, contentAuthorName, contentDoSame, contentImage, contentLikeContainer, contentLikeIcon, contentLikeNum, contentPlay, coverRoot, loadingAuthorContainer, loadingAuthorIcon, loadingAuthorName, loadingCover, loadingLikeNum, tagContainer);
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
        // Turns the numeric id into its resource name, in the form package:type/entry, so the
        // message identifies the view readably.
        String missingId = rootView.getResources().getResourceName(i);
        // A NullPointerException is thrown even though nothing was dereferenced, so callers that
        // handle missing views must catch this type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
