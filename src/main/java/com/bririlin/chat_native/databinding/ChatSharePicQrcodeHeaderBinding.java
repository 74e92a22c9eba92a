/*
 * Holds typed references to the views of the QR-code header layout, so callers need no
 * findViewById lookups. inflate delegates to inflateAndAttach, which inflates the layout and hands
 * the new root to bind. bind looks up the one required child and builds the immutable holder,
 * throwing if that child is absent. Each public method first offers the call to the static
 * $surgeonFlag hook; when the hook supports that method's key, the method returns the hook's
 * result instead of running its own body.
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

public final class ChatSharePicQrcodeHeaderBinding implements ViewBinding {
    /**
     * Static hook checked at the start of every method. Each method uses its own key ("1" getRoot,
     * "2" inflate, "3" inflateAndAttach, "4" bind), so the hook can take over one method and leave
     * the others alone.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final FrameLayout qrcodeContainer;

    @NonNull
    public final ImageView qrcodeImage;

    static {
        // Runs once when the class is initialized and passes a fixed constant to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(1623761443);
    }

    private ChatSharePicQrcodeHeaderBinding(
            @NonNull FrameLayout rootFrame,
            @NonNull FrameLayout qrcodeContainer,
            @NonNull ImageView qrcodeImage) {
        this.rootLayout = rootFrame;
        this.qrcodeContainer = qrcodeContainer;
        this.qrcodeImage = qrcodeImage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (FrameLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return rootLayout;
    }

    @NonNull
    public static ChatSharePicQrcodeHeaderBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatSharePicQrcodeHeaderBinding) surgeon.surgeon$dispatch("4", new Object[]{view});
        }
        // The root must be a FrameLayout; any other view type fails here with ClassCastException.
        FrameLayout root = (FrameLayout) view;

        // The container is the root itself, not a separate child, so getRoot() and qrcodeContainer
        // return the same object.
        @NonNull FrameLayout qrcodeContainer = root;
        @NonNull ImageView qrcodeImage;

        int qrcodeImageId = R.id.qrcode;
        // findChildViewById searches below the given view, so the image must be a descendant of
        // the root. When it is missing, the id is turned into its resource name for the error
        // message.
        qrcodeImage = ViewBindings.findChildViewById(view, qrcodeImageId);
        if (qrcodeImage == null) {
            String missingId = view.getResources().getResourceName(qrcodeImageId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ChatSharePicQrcodeHeaderBinding(
                root,
                qrcodeContainer,
                qrcodeImage);
    }

    @NonNull
    public static ChatSharePicQrcodeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatSharePicQrcodeHeaderBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static ChatSharePicQrcodeHeaderBinding inflateAndAttach(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup parent,
                                                                  boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatSharePicQrcodeHeaderBinding) surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
        }
        // Passing the parent with attachToRoot false lets the parent supply layout parameters
        // without adding the view. Adding is done separately below, so parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.chat_share_pic_qrcode_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
