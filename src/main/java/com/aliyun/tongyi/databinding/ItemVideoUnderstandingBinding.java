/*
 * Binds the video-understanding item layout: a ConstraintLayout root with a card, close and error
 * icons, a loading view, an error container, a preview image, a shade view and two TextViews. Each
 * inflate overload inflates the layout resource, attaches it to a parent only when asked, and
 * passes the view to bind. bind resolves all nine children in a fixed order, stops at the first
 * one missing, and throws a NullPointerException naming its resource ID. The returned binding
 * holds every child as a typed public field, with the root behind getRoot. Every method first lets
 * the static ISurgeon hook take the call when InstrumentAPI.support accepts that method's key.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.uikit.widget.loading.SimpleLoadingView;
import com.aliyun.tongyi.widget.imageview.KAliyunImageView;

public final class ItemVideoUnderstandingBinding implements ViewBinding {
    /**
     * Static hook consulted by every method. If support accepts the method's key, surgeon$dispatch
     * supplies the return value and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Layout root returned by getRoot; unlike the child views it has no public field.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView closePicture;

    @NonNull
    public final ImageView ivErrorIcon;

    @NonNull
    public final SimpleLoadingView ivLoading;

    @NonNull
    public final LinearLayout llLoadError;

    @NonNull
    public final KAliyunImageView reviewPicture;

    @NonNull
    public final View shadowV;

    @NonNull
    public final TextView status;

    @NonNull
    public final TextView videoDurationTv;

    /**
     * Private; instances come only from bind, after all nine lookups have returned non-null views.
     */
    private ItemVideoUnderstandingBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView cardView, @NonNull ImageView closePicture,
            @NonNull ImageView ivErrorIcon, @NonNull SimpleLoadingView ivLoading,
            @NonNull LinearLayout llLoadError, @NonNull KAliyunImageView reviewPicture,
            @NonNull View shadowV, @NonNull TextView status, @NonNull TextView videoDurationTv) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.closePicture = closePicture;
        this.ivErrorIcon = ivErrorIcon;
        this.ivLoading = ivLoading;
        this.llLoadError = llLoadError;
        this.reviewPicture = reviewPicture;
        this.shadowV = shadowV;
        this.status = status;
        this.videoDurationTv = videoDurationTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-865957848")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("-865957848", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ItemVideoUnderstandingBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2034782172")) {
            return (ItemVideoUnderstandingBinding) surgeon.surgeon$dispatch("-2034782172", new Object[]{inflater});
        }
        // Delegates with a null parent and no attach, so no parent-derived layout params are
        // applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVideoUnderstandingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1226485371")) {
            return (ItemVideoUnderstandingBinding) surgeon.surgeon$dispatch("-1226485371",
                    new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot is false so that the result is the layout root itself, which bind needs.
        // The optional parent only contributes layout params.
        View root = inflater.inflate(R.layout.item_video_understanding, parent, false);
        // Requires a non-null parent whenever attachToParent is true, since addView is called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVideoUnderstandingBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-835623650")) {
            return (ItemVideoUnderstandingBinding) surgeon.surgeon$dispatch("-835623650", new Object[]{rootView});
        }
        // Always holds the ID of the current lookup; the error path reads it to name the missing
        // child.
        int id;
        // Any break from this block skips the constructor and reaches the throw, so a binding is
        // built only when every child exists.
        missingId: {
            id = R.id.card_view;
            // The lookup order decides which ID is reported when several are missing: card_view is
            // checked first and wins.
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.close_picture;
            ImageView closePicture = ViewBindings.findChildViewById(rootView, id);
            if (closePicture == null) {
                break missingId;
            }

            id = R.id.iv_error_icon;
            ImageView ivErrorIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivErrorIcon == null) {
                break missingId;
            }

            id = R.id.iv_loading;
            SimpleLoadingView ivLoading = ViewBindings.findChildViewById(rootView, id);
            if (ivLoading == null) {
                break missingId;
            }

            id = R.id.ll_load_error;
            LinearLayout llLoadError = ViewBindings.findChildViewById(rootView, id);
            if (llLoadError == null) {
                break missingId;
            }

            id = R.id.review_picture;
            // The generic result is cast to KAliyunImageView on assignment; a view of another type
            // under this ID throws ClassCastException instead of breaking out.
            KAliyunImageView reviewPicture = ViewBindings.findChildViewById(rootView, id);
            if (reviewPicture == null) {
                break missingId;
            }

            id = R.id.shadow_v;
            View shadowV = ViewBindings.findChildViewById(rootView, id);
            if (shadowV == null) {
                break missingId;
            }

            id = R.id.status;
            TextView status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            id = R.id.video_duration_tv;
            TextView videoDurationTv = ViewBindings.findChildViewById(rootView, id);
            if (videoDurationTv == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast; it runs only after every child
            // lookup has succeeded.
            return new ItemVideoUnderstandingBinding((ConstraintLayout) rootView, cardView,
                    closePicture, ivErrorIcon, ivLoading, llLoadError, reviewPicture, shadowV,
                    status, videoDurationTv);
        }
        // Example: if card_view, close_picture and iv_error_icon are found but iv_loading is not,
        // id equals R.id.iv_loading, the later six lookups never run, and the message names that
        // resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
