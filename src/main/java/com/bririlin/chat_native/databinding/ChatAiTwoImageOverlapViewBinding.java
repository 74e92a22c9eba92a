/*
 * Wraps the chat_ai_two_image_overlap_view layout. The inflate overloads build the view tree and
 * pass its root to bind. bind looks up five required child views by id and keeps them, with the
 * root, in final fields. If a lookup returns null, bind throws a NullPointerException naming that
 * id instead of returning a binding. Each public method first offers the call to the static
 * ISurgeon hook under its own key, "1" to "4".
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatAiTwoImageOverlapViewBinding implements ViewBinding {
    /**
     * Read at the start of every public method. When InstrumentAPI.support accepts it for that
     * method's key, surgeon$dispatch gets the arguments packed in an Object array, and its cast
     * result replaces the normal path.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView backImage;
    @NonNull
    public final FrameLayout backContainer;
    @NonNull
    public final ImageView frontImage;
    @NonNull
    public final FrameLayout frontContainer;
    @NonNull
    public final ImageView singleImage;

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView, cast again in bind and exposed publicly, while rootView is
     * reached only through getRoot.
     */
    @NonNull
    public final ConstraintLayout rootContainer;

    static {
        // Runs once at class initialization and passes a fixed number to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(330500127);
    }

    /**
     * Private, so outside code gets instances only through bind, after every lookup has returned a
     * view.
     */
    private ChatAiTwoImageOverlapViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView backImage, @NonNull FrameLayout backContainer,
            @NonNull ImageView frontImage, @NonNull FrameLayout frontContainer,
            @NonNull ImageView singleImage, @NonNull ConstraintLayout rootContainer) {
        this.rootView = rootView;
        this.backImage = backImage;
        this.backContainer = backContainer;
        this.frontImage = frontImage;
        this.frontContainer = frontContainer;
        this.singleImage = singleImage;
        this.rootContainer = rootContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ChatAiTwoImageOverlapViewBinding inflate(
            @NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatAiTwoImageOverlapViewBinding) surgeon.surgeon$dispatch(
                    "2", new Object[]{inflater});
        }
        // With no parent, the inflated root gets no layout params from a container and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatAiTwoImageOverlapViewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatAiTwoImageOverlapViewBinding) surgeon.surgeon$dispatch(
                    "3", new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot is false, so the parent only supplies layout params for the root;
        // attaching, when asked, is done separately by addView below.
        View root = inflater.inflate(R.layout.chat_ai_two_image_overlap_view, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatAiTwoImageOverlapViewBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatAiTwoImageOverlapViewBinding) surgeon.surgeon$dispatch(
                    "4", new Object[]{rootView});
        }
        // Each lookup keeps its id so a missing view can be reported by resource name.
        int id;
        // A null lookup breaks out with id still set to the failed id. Example: if iv_back and
        // iv_back_container are found but iv_front is not, id is R.id.iv_front on exit.
        missingId: {
            id = R.id.iv_back;
            ImageView backImage = ViewBindings.findChildViewById(rootView, id);
            if (backImage == null) {
                break missingId;
            }

            id = R.id.iv_back_container;
            FrameLayout backContainer = ViewBindings.findChildViewById(rootView, id);
            if (backContainer == null) {
                break missingId;
            }

            id = R.id.iv_front;
            ImageView frontImage = ViewBindings.findChildViewById(rootView, id);
            if (frontImage == null) {
                break missingId;
            }

            id = R.id.iv_front_container;
            FrameLayout frontContainer = ViewBindings.findChildViewById(rootView, id);
            if (frontContainer == null) {
                break missingId;
            }

            id = R.id.iv_single;
            ImageView singleImage = ViewBindings.findChildViewById(rootView, id);
            if (singleImage == null) {
                break missingId;
            }

            // This unchecked cast runs only after all five lookups succeed; a root that is not a
            // ConstraintLayout raises ClassCastException here.
            ConstraintLayout rootContainer = (ConstraintLayout) rootView;

            return new ChatAiTwoImageOverlapViewBinding((ConstraintLayout) rootView, backImage,
                    backContainer, frontImage, frontContainer, singleImage, rootContainer);
        }
        // Reached only through a break, so id names the first view in lookup order that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
