/*
 * Binds the last-update item layout, whose ConstraintLayout root holds two image views and three
 * text views, and exposes each as a final field. inflate resolves the layout and hands its root to
 * bind, which checks the five children in order and throws an exception naming the first one
 * missing. Every method defers to a replacement registered on the static $surgeonFlag under its
 * own key when one is present.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatTaldeTraLastUpdateItemBinding implements ViewBinding {
    // Set by the Surgeon hotfix framework to redirect method calls
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView failImg;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView time;
    @NonNull
    public final TextView relate;
    @NonNull
    public final ImageView img;

    static {
        // Records the class's first use with the reporting utility during class initialisation.
        ReportUtil.addClassCallTime(453925696);
    }

    /**
     * Parameters come in alphabetical order of their view IDs, not in field order, and bind passes
     * them in this same order. Reordering either side would silently swap views of the same type,
     * such as relate and time, since both are TextViews.
     */
    private ChatTaldeTraLastUpdateItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView failImg, @NonNull ImageView img, @NonNull TextView relate, @NonNull TextView time, @NonNull TextView title) {
        this.rootView = rootView;
        this.failImg = failImg;
        this.title = title;
        this.time = time;
        this.relate = relate;
        this.img = img;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ChatTaldeTraLastUpdateItemBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatTaldeTraLastUpdateItemBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Equivalent to inflating with no parent and no attachment; the caller adds the root
        // wherever it belongs.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatTaldeTraLastUpdateItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatTaldeTraLastUpdateItemBinding) surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
        }
        // Inflation never attaches; attaching is done only on request below, and a null parent
        // with attachToParent true throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.chat_ai_track_last_update_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatTaldeTraLastUpdateItemBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatTaldeTraLastUpdateItemBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // Lookups run from fail_img through title, reassigning id each time. If relate is absent,
        // id still holds R.id.relate when control leaves the nesting, and getResourceName turns it
        // into the name in the message.
        int id = R.id.fail_img;
        ImageView failImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (failImg != null) {
            id = R.id.img;
            ImageView img = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (img != null) {
                id = R.id.relate;
                TextView relate = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (relate != null) {
                    id = R.id.time;
                    TextView time = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (time != null) {
                        id = R.id.title;
                        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (textView != null) {
                            return new ChatTaldeTraLastUpdateItemBinding((ConstraintLayout) rootView, failImg, img, relate, time, textView);
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
