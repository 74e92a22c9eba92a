/*
 * Binds the chat_md_qr_view layout, whose root is the custom MDQRView, to three TextViews for the
 * QR area, the scan label and the tip. inflate(LayoutInflater) delegates to the three-argument
 * inflate, which inflates without attaching, adds the view to the parent if asked, and hands the
 * root to bind. bind fails with a NullPointerException naming the first child ID it cannot find,
 * so no binding is ever built with a missing view. Every method can be answered by the ISurgeon
 * dispatch path instead, selected by its key.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.chat_native.contentview.markdown.card.ui.MDQRView;

public final class ChatMdQrViewBinding implements ViewBinding {
    @NonNull
    private final MDQRView rootView;

    /**
     * Found under the ID tvQR, although the field is named qrView.
     */
    @NonNull
    public final TextView qrView;

    @NonNull
    public final TextView tvScan;

    @NonNull
    public final TextView tvTip;

    /**
     * Same instance as rootView; getRoot returns it as well.
     */
    @NonNull
    public final MDQRView root;

    static {
        ReportUtil.addClassCallTime(1801337994);
    }

    private ChatMdQrViewBinding(@NonNull MDQRView rootView, @NonNull TextView qrView,
            @NonNull TextView tvScan, @NonNull TextView tvTip, @NonNull MDQRView root) {
        this.rootView = rootView;
        this.qrView = qrView;
        this.tvScan = tvScan;
        this.tvTip = tvTip;
        this.root = root;
    }

    @Override
    @NonNull
    public MDQRView getRoot() {
         ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "1")) {
              // When support is true, the dispatch result replaces rootView entirely.
              return (MDQRView) surgeon.surgeon$dispatch("1", new Object[]{this});
         }
        return rootView;
    }

    @NonNull
    public static ChatMdQrViewBinding inflate(@NonNull LayoutInflater inflater) {
         ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "2")) {
              return (ChatMdQrViewBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
         }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatMdQrViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
         ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "3")) {
              return (ChatMdQrViewBinding) surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
         }
        // attachToRoot is always false here, so the inflater returns the layout's own root rather
        // than the parent.
        View root = inflater.inflate(R.layout.chat_md_qr_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatMdQrViewBinding bind(@NonNull View rootView) {
         ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "4")) {
              return (ChatMdQrViewBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
         }

        int id;
        // A labeled block replaces nested ifs. Any break jumps straight to the error path, with id
        // still naming the lookup that failed.
        missingId: {
            id = R.id.tvQR;
            TextView qrView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (qrView == null) {
                break missingId;
            }

            id = R.id.tvScan;
            TextView tvScan = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvScan == null) {
                break missingId;
            }

            id = R.id.tvTip;
            TextView tvTip = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) {
                break missingId;
            }

            // The layout's root must be an MDQRView, otherwise this cast throws
            // ClassCastException.
            MDQRView root = (MDQRView) rootView;
            return new ChatMdQrViewBinding(root, qrView, tvScan, tvTip, root);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The exception type is NullPointerException, not an inflation exception, so catch blocks
        // must match it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private static transient ISurgeon $surgeonFlag;
}
