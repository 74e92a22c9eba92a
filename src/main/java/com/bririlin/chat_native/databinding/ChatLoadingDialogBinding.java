/*
 * Binds the chat_loading_dialog layout, whose FrameLayout root holds a CardView, a
 * LottieAnimationView and a message TextView, and exposes them as typed fields. inflate delegates
 * to inflateWithParent, which inflates the layout and passes the root to bind; bind finds the
 * three children and is the only caller of the private constructor. Each method first gives the
 * static $surgeonFlag hook the chance, through InstrumentAPI.support and a per-method key, to
 * answer the call via surgeon$dispatch.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatLoadingDialogBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    /**
     * The layout root, cast to FrameLayout by bind once every child lookup has succeeded.
     */
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final CardView cardView;

    /**
     * Found by id lottie_animation; the field stores the view as found and does not start or
     * configure any animation.
     */
    @NonNull
    public final LottieAnimationView lottieAnimation;

    @NonNull
    public final TextView messageTv;

    static {
        ReportUtil.addClassCallTime(1638107216);
    }

    private ChatLoadingDialogBinding(@NonNull FrameLayout root, @NonNull CardView cardView,
            @NonNull LottieAnimationView lottieAnimation, @NonNull TextView messageTv) {
        this.root = root;
        this.cardView = cardView;
        this.lottieAnimation = lottieAnimation;
        this.messageTv = messageTv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (FrameLayout) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return root;
    }

    @NonNull
    public static ChatLoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (ChatLoadingDialogBinding) iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        // No parent is supplied, so the root has no container layout params until a caller
        // attaches it.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ChatLoadingDialogBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (ChatLoadingDialogBinding) iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflating without attaching means the result is always the dialog layout's root, even
        // when parent is non-null. The parent, if present, only contributes layout params.
        View root2 = inflater.inflate(R.layout.chat_loading_dialog, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, and then parent must not be null.
            parent.addView(root2);
        }
        return bind(root2);
    }

    @NonNull
    public static ChatLoadingDialogBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (ChatLoadingDialogBinding) iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // The nest checks card_view, lottie_animation and tv_message in that order. On the first
        // null, the matching else branch leaves that child's id in id. For instance, a null
        // lottie_animation makes id equal id2, and tv_message is never looked up.
        int id = R.id.card_view;
        CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
        if (cardView != null) {
            int id2 = R.id.lottie_animation;
            LottieAnimationView lottieAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id2);
            if (lottieAnimation != null) {
                int id3 = R.id.tv_message;
                TextView messageTv = (TextView) ViewBindings.findChildViewById(rootView, id3);
                if (messageTv != null) {
                    // The root is cast only after all three children are found, so a
                    // non-FrameLayout root surfaces as ClassCastException rather than the
                    // missing-view error.
                    return new ChatLoadingDialogBinding((FrameLayout) rootView, cardView, lottieAnimation, messageTv);
                }
                id = id3;
            } else {
                id = id2;
            }
        }
        // Resolves the recorded id to its full resource name for the message, so a layout or id
        // mismatch points straight at the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
