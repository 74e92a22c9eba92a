/*
 * Binds the inspiration-square item layout that combines a cover image, a media3 PlayerView,
 * author and like rows, a tag container and a title. inflate creates the layout and passes it to
 * bind. bind finds each required child by ID in a fixed order and returns a binding only when all
 * are present. Otherwise it throws with the resource name of the first missing ID. getRoot and the
 * static methods each consult the static $surgeonFlag hook before running their own body.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.uikit.widget.RoundedImageView;

/**
 * Holds one final reference per view in the item. The constructor is private, so bind is the only
 * place that checks every field is non-null.
 */
public final class InspirationSquareItemView2Binding implements ViewBinding {
    /**
     * Static hook shared by all instances. When InstrumentAPI.support accepts it for a method's
     * key, that method returns the casted result of surgeon$dispatch instead of running its own
     * body.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    public final LinearLayout authorContainer;

    @NonNull
    public final LinearLayout authorContainerLoading;

    /**
     * Typed as FrameLayout and looked up under R.id.button_container. This differs from the
     * LinearLayout found under R.id.buttonContainer by the banner-slideshow binding, so code
     * moving between the two bindings cannot share this field's type.
     */
    @NonNull
    public final FrameLayout buttonContainer;

    @NonNull
    public final CardView cardBg;

    @NonNull
    public final RoundedImageView contentAuthorIcon;

    @NonNull
    public final TextView contentAuthorName;

    @NonNull
    public final TextView contentDoSame;

    @NonNull
    public final ImageView contentImage;

    @NonNull
    public final LinearLayout contentLikeContainer;

    @NonNull
    public final ImageView contentLikeIcon;

    @NonNull
    public final TextView contentLikeNum;

    @NonNull
    public final FrameLayout contentPlay;

    @NonNull
    public final ConstraintLayout coverRoot;

    @NonNull
    public final FrameLayout layoutPlayer;

    @NonNull
    public final PlayerView playerView;

    /**
     * Private and reachable only via getRoot. It is the same object as coverRoot, because bind
     * supplies the root view for both.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout tagContainer;

    @NonNull
    public final TextView tvTitle;

    /**
     * Assigns the references without checking them. bind only calls this constructor after every
     * lookup has returned non-null.
     */
    private InspirationSquareItemView2Binding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout authorContainer, @NonNull LinearLayout authorContainerLoading, @NonNull FrameLayout buttonContainer, @NonNull CardView cardBg, @NonNull RoundedImageView contentAuthorIcon, @NonNull TextView contentAuthorName, @NonNull TextView contentDoSame, @NonNull ImageView contentImage, @NonNull LinearLayout contentLikeContainer, @NonNull ImageView contentLikeIcon, @NonNull TextView contentLikeNum, @NonNull FrameLayout contentPlay, @NonNull ConstraintLayout coverRoot, @NonNull FrameLayout layoutPlayer, @NonNull PlayerView playerView, @NonNull LinearLayout tagContainer, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.authorContainer = authorContainer;
        this.authorContainerLoading = authorContainerLoading;
        this.buttonContainer = buttonContainer;
        this.cardBg = cardBg;
        this.contentAuthorIcon = contentAuthorIcon;
        this.contentAuthorName = contentAuthorName;
        this.contentDoSame = contentDoSame;
        this.contentImage = contentImage;
        this.contentLikeContainer = contentLikeContainer;
        this.contentLikeIcon = contentLikeIcon;
        this.contentLikeNum = contentLikeNum;
        this.contentPlay = contentPlay;
        this.coverRoot = coverRoot;
        this.layoutPlayer = layoutPlayer;
        this.playerView = playerView;
        this.tagContainer = tagContainer;
        this.tvTitle = tvTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Without the hook, returns the ConstraintLayout root, which is also coverRoot.
        return InstrumentAPI.support(iSurgeon, "1337779057") ? (ConstraintLayout) iSurgeon.surgeon$dispatch("1337779057", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static InspirationSquareItemView2Binding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Uses a null parent with attachment off, so the root comes back detached and without
        // parent layout params.
        return InstrumentAPI.support(iSurgeon, "669031506") ? (InspirationSquareItemView2Binding) iSurgeon.surgeon$dispatch("669031506", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static InspirationSquareItemView2Binding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1493605093")) {
            return (InspirationSquareItemView2Binding) iSurgeon.surgeon$dispatch("1493605093", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // Attachment is never requested from the inflater itself. That way the layout's own root,
        // not the parent, is what bind receives, and attaching happens only through the explicit
        // addView below.
        View view = layoutInflater.inflate(R.layout.inspiration_square_item_view2, viewGroup, false);
        // z set to true assumes a non-null viewGroup, since addView is invoked on it without a
        // check.
        if (z) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static InspirationSquareItemView2Binding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "424192190")) {
            return (InspirationSquareItemView2Binding) iSurgeon.surgeon$dispatch("424192190", new Object[]{view});
        }
        // Before each lookup, i is set to the ID being searched. If that lookup returns null,
        // control drops out of the nested ifs and the exception below names i.
        int i = R.id.author_container;
        // findChildViewById searches view's descendants and returns null when none has the ID. A
        // child of the wrong class fails at the cast, not through the missing-view path.
        LinearLayout authorContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.author_container);
        if (authorContainer != null) {
            i = R.id.author_container_loading;
            LinearLayout authorContainerLoading = (LinearLayout) ViewBindings.findChildViewById(view, R.id.author_container_loading);
            if (authorContainerLoading != null) {
                i = R.id.button_container;
                FrameLayout buttonContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.button_container);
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
                                i = R.id.content_do_same;
                                TextView contentDoSame = (TextView) ViewBindings.findChildViewById(view, R.id.content_do_same);
                                if (contentDoSame != null) {
                                    i = R.id.content_image;
                                    ImageView contentImage = (ImageView) ViewBindings.findChildViewById(view, R.id.content_image);
                                    if (contentImage != null) {
                                        i = R.id.content_like_container;
                                        LinearLayout contentLikeContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.content_like_container);
                                        if (contentLikeContainer != null) {
                                            i = R.id.content_like_icon;
                                            ImageView contentLikeIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.content_like_icon);
                                            if (contentLikeIcon != null) {
                                                i = R.id.content_like_num;
                                                TextView contentLikeNum = (TextView) ViewBindings.findChildViewById(view, R.id.content_like_num);
                                                if (contentLikeNum != null) {
                                                    i = R.id.content_play;
                                                    FrameLayout contentPlay = (FrameLayout) ViewBindings.findChildViewById(view, R.id.content_play);
                                                    if (contentPlay != null) {
                                                        // The root is cast, not looked up, and i is not
                                                        // updated. A root of another type therefore throws
                                                        // ClassCastException instead of the missing-view
                                                        // NullPointerException.
                                                        ConstraintLayout coverRoot = (ConstraintLayout) view;
                                                        i = R.id.layoutPlayer;
                                                        FrameLayout layoutPlayer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.layoutPlayer);
                                                        if (layoutPlayer != null) {
                                                            i = R.id.playerView;
                                                            // The PlayerView is only located and stored here. No
                                                            // player is created or attached.
                                                            PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(view, R.id.playerView);
                                                            if (playerView != null) {
                                                                i = R.id.tag_container;
                                                                LinearLayout tagContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.tag_container);
                                                                if (tagContainer != null) {
                                                                    i = R.id.tvTitle;
                                                                    TextView tvTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tvTitle);
                                                                    if (tvTitle != null) {
                                                                        // coverRoot is passed twice, filling both rootView
                                                                        // and coverRoot.
                                                                        return new InspirationSquareItemView2Binding(coverRoot, authorContainer, authorContainerLoading, buttonContainer, cardBg, contentAuthorIcon, contentAuthorName, contentDoSame, contentImage, contentLikeContainer, contentLikeIcon, contentLikeNum, contentPlay, coverRoot, layoutPlayer, playerView, tagContainer, tvTitle);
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
        // Resolves the failing ID to its resource name for the message. For example, if every
        // lookup succeeds until content_play returns null, i is R.id.content_play and the
        // exception names that resource.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
