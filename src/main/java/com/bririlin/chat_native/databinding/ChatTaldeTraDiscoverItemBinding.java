/*
 * Wraps an inflated item layout whose ConstraintLayout root holds a frame, two image views and two
 * text views, so callers reach each child through a final field. Callers either inflate through
 * one of the two inflate methods, which both end in bind, or pass an already inflated view
 * straight to bind. bind resolves the five children in a fixed order and throws an exception
 * naming the first one absent. Every method first asks the static $surgeonFlag whether a
 * replacement is registered under that method's own key and, if so, returns its result instead.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class ChatTaldeTraDiscoverItemBinding implements ViewBinding {
    // Set by the Surgeon hotfix framework to redirect method calls
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final FrameLayout addTrackLayout;
    @NonNull
    public final ImageView failImg;
    @NonNull
    public final ImageView img;
    @NonNull
    public final TextView time;
    @NonNull
    public final TextView title;

    static {
        // Runs once at class initialisation, recording first use through the reporting utility.
        ReportUtil.addClassCallTime(1389331068);
    }

    /**
     * Private, so instances come only from bind, after every child has been found non-null.
     */
    private ChatTaldeTraDiscoverItemBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout addTrackLayout, @NonNull ImageView failImg, @NonNull ImageView img, @NonNull TextView time, @NonNull TextView title) {
        this.rootView = rootView;
        this.addTrackLayout = addTrackLayout;
        this.failImg = failImg;
        this.img = img;
        this.time = time;
        this.title = title;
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
    public static ChatTaldeTraDiscoverItemBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatTaldeTraDiscoverItemBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Passes a null parent and false, so the root comes back unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatTaldeTraDiscoverItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatTaldeTraDiscoverItemBinding) surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
        }
        // The inflater is never told to attach; attachment happens below, and a true
        // attachToParent with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.chat_ai_track_discover_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatTaldeTraDiscoverItemBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatTaldeTraDiscoverItemBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // id always holds the last ID tried, so the fall-through below names the first missing
        // view; if add_track_layout exists but fail_img does not, id is R.id.fail_img when the
        // message is built.
        int id = R.id.add_track_layout;
        FrameLayout addTrackLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (addTrackLayout != null) {
            id = R.id.fail_img;
            ImageView failImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (failImg != null) {
                id = R.id.img;
                ImageView img = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (img != null) {
                    id = R.id.time;
                    TextView time = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (time != null) {
                        id = R.id.title;
                        TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (title != null) {
                            // The root itself must be a ConstraintLayout, or this cast throws
                            // ClassCastException instead of the missing-view exception.
                            return new ChatTaldeTraDiscoverItemBinding((ConstraintLayout) rootView, addTrackLayout, failImg, img, time, title);
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
