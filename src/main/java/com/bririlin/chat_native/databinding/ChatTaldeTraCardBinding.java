/*
 * Binds the chat_ai_track_card layout, whose root is a TaldeTraContainerView holding a FrameLayout
 * content area and an ImageView. inflate builds the tree and hands it to bind, and bind can also
 * be called on a tree inflated elsewhere. bind checks both required children before the private
 * constructor runs. Every public method may be redirected through InstrumentAPI.support and
 * $surgeonFlag.surgeon$dispatch, keyed "1" to "4", instead of running its own body.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.chat_native.contentview.markdown.card.ui.taldetra.card.TaldeTraContainerView;

/**
 * Binding for chat_ai_track_card. The root is an TaldeTraContainerView and is exposed both by
 * getRoot() and as the container field.
 */
public final class ChatTaldeTraCardBinding implements ViewBinding {
    /**
     * Dispatch hook checked first in each method; when support reports a key as handled, the
     * method returns whatever surgeon$dispatch yields.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final TaldeTraContainerView container;
    @NonNull
    public final FrameLayout content;
    @NonNull
    public final ImageView img;
    @NonNull
    private final TaldeTraContainerView rootView;

    static {
        // Runs once at class initialization, reporting the class to ReportUtil under a fixed
        // numeric id.
        ReportUtil.addClassCallTime(934184047);
    }

    /**
     * bind passes the same object for rootView and container, so a change made through one
     * reference is seen through the other.
     */
    private ChatTaldeTraCardBinding(@NonNull TaldeTraContainerView rootView, @NonNull TaldeTraContainerView container, @NonNull FrameLayout content, @NonNull ImageView img) {
        this.rootView = rootView;
        this.container = container;
        this.content = content;
        this.img = img;
    }

    @Override
    @NonNull
    public TaldeTraContainerView getRoot() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (TaldeTraContainerView) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ChatTaldeTraCardBinding inflate(@NonNull LayoutInflater inflater) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (ChatTaldeTraCardBinding) $surgeonFlag.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Equivalent to inflating with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatTaldeTraCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (ChatTaldeTraCardBinding) $surgeonFlag.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot is false so the parent only supplies layout params; attaching is done by
        // addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.chat_ai_track_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatTaldeTraCardBinding bind(@NonNull View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (ChatTaldeTraCardBinding) $surgeonFlag.surgeon$dispatch("4", new Object[]{rootView});
        }
        // This cast runs before any child lookup, so a root of another type fails with
        // ClassCastException rather than the missing-view exception below.
        TaldeTraContainerView container = (TaldeTraContainerView) rootView;
        // Children are checked content first, then img; id holds the id being checked, so if
        // content is found but img is not, the message names R.id.img.
        int id = R.id.ai_track_card_content;
        FrameLayout content = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (content != null) {
            id = R.id.img;
            ImageView img = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (img != null) {
                return new ChatTaldeTraCardBinding((TaldeTraContainerView) rootView, container, content, img);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
