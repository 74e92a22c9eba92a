/*
 * Binds the my-track item layout, whose LinearLayout root holds a text view and two image views,
 * and exposes each as a final field. Both inflate methods finish by calling bind, which looks the
 * children up in order and throws an exception naming the first one absent. Each method lets a
 * replacement on the static $surgeonFlag answer under its own key before doing any work.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ChatTaldeTraMyTrackItemBinding implements ViewBinding {
    // Set by the Surgeon hotfix framework to redirect method calls
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final ImageView failImg;
    @NonNull
    public final ImageView img;

    static {
        // Reports first use of the class when it is initialised.
        ReportUtil.addClassCallTime(1985284871);
    }

    private ChatTaldeTraMyTrackItemBinding(@NonNull LinearLayout rootView, @NonNull TextView contentText, @NonNull ImageView failImg, @NonNull ImageView img) {
        this.rootView = rootView;
        this.contentText = contentText;
        this.failImg = failImg;
        this.img = img;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // A dispatched result must be a LinearLayout, or the cast throws ClassCastException.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ChatTaldeTraMyTrackItemBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatTaldeTraMyTrackItemBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Uses a null parent and false, so the root is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatTaldeTraMyTrackItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatTaldeTraMyTrackItemBinding) surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
        }
        // Attaching is never left to the inflater; a true attachToParent with a null parent fails
        // at addView with NullPointerException.
        View root = inflater.inflate(R.layout.chat_ai_track_my_track_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatTaldeTraMyTrackItemBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatTaldeTraMyTrackItemBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // The content ID maps to the contentText field. Because id is updated before each lookup,
        // a missing img leaves id at R.id.img and the exception names that view, while a missing
        // content stops at the first check.
        int id = R.id.content;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            id = R.id.fail_img;
            ImageView failImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (failImg != null) {
                id = R.id.img;
                ImageView img = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (img != null) {
                    // A root that is not a LinearLayout fails this cast with ClassCastException.
                    return new ChatTaldeTraMyTrackItemBinding((LinearLayout) rootView, textView, failImg, img);
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
