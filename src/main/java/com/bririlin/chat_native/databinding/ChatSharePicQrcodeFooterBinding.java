/*
 * Holds typed references to the chat_share_pic_qrcode_footer layout: a LinearLayout root holding a
 * FrameLayout, a plain View, an ImageView and a TextView. bind finds these four children in that
 * order and throws with the name of the first missing ID. The two inflate overloads create the
 * layout and hand it to bind.
 */
package com.bririlin.chat_native.databinding;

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
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatSharePicQrcodeFooterBinding implements ViewBinding {
    // Hot-patch hook: when a patch is installed, each method dispatches to it instead.
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final View gradient;
    @NonNull
    public final ImageView qrcode;
    @NonNull
    public final TextView text1;

    static {
        ReportUtil.addClassCallTime(1430971235);
    }

    private ChatSharePicQrcodeFooterBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout container, @NonNull View gradient, @NonNull ImageView qrcode,
            @NonNull TextView text1) {
        this.rootView = rootView;
        this.container = container;
        this.gradient = gradient;
        this.qrcode = qrcode;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Read once into a local so the support check and the dispatch act on the same hook; when
        // key "1" is accepted, rootView is bypassed.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ChatSharePicQrcodeFooterBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatSharePicQrcodeFooterBinding) surgeon.surgeon$dispatch("4", new Object[]{view});
        }
        // id tracks the lookup in progress. If container is found but gradient is absent, id holds
        // R.id.gradient when the nesting breaks, and the message names it.
        int id = R.id.container;
        FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (container != null) {
            id = R.id.gradient;
            View gradient = ViewBindings.findChildViewById(view, id);
            if (gradient != null) {
                id = R.id.qrcode;
                ImageView qrcode = (ImageView) ViewBindings.findChildViewById(view, id);
                if (qrcode != null) {
                    id = R.id.text1;
                    TextView text1 = (TextView) ViewBindings.findChildViewById(view, id);
                    if (text1 != null) {
                        // The root is cast to LinearLayout only after all four children are found,
                        // so a root of another type throws ClassCastException here.
                        return new ChatSharePicQrcodeFooterBinding((LinearLayout) view, container,
                                gradient, qrcode, text1);
                    }
                }
            }
        }
        // Reached only after a null lookup. The resource name of the last stored ID goes into the
        // message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ChatSharePicQrcodeFooterBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatSharePicQrcodeFooterBinding) surgeon.surgeon$dispatch("2", new Object[]{layoutInflater});
        }
        // Inflates without a parent, so no layout params are created for the root from a parent.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ChatSharePicQrcodeFooterBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatSharePicQrcodeFooterBinding) surgeon.surgeon$dispatch("3", new Object[]{layoutInflater, viewGroup, attachToParent});
        }
        // Passing false makes inflate return the footer root that bind casts. When attachToParent
        // is true, viewGroup must be non-null for the addView below.
        View inflate = layoutInflater.inflate(R.layout.chat_share_pic_qrcode_footer, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
