/*
 * Binds the empty-state page layout, whose LinearLayout root holds an image and three text views,
 * and exposes each as a final field. The inflate methods resolve the layout and pass its root to
 * bind, which finds the four children in order and throws an exception naming the first one
 * missing. Every method first lets a replacement on the static $surgeonFlag answer under its own
 * key.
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

public final class ChatTaldeTraNoContentPageBinding implements ViewBinding {
    // Set by the Surgeon hotfix framework to redirect method calls
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView discoverLink;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final ImageView img;
    @NonNull
    public final TextView secondText;

    static {
        // Reports first use of the class at initialisation.
        ReportUtil.addClassCallTime(726989119);
    }

    /**
     * Parameters follow the lookup order in bind, not the field order, so image, first text,
     * second text and link must stay aligned with the call there.
     */
    private ChatTaldeTraNoContentPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView img, @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView discoverLink) {
        this.rootView = rootView;
        this.discoverLink = discoverLink;
        this.firstText = firstText;
        this.img = img;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ChatTaldeTraNoContentPageBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatTaldeTraNoContentPageBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Returns an unattached root, since the parent is null and attachToParent is false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatTaldeTraNoContentPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatTaldeTraNoContentPageBinding) surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
        }
        // Attachment is done by hand below; with attachToParent true and a null parent, addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.chat_ai_track_no_content_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatTaldeTraNoContentPageBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatTaldeTraNoContentPageBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // Field names differ from the IDs: firstText is t1, secondText is t2 and discoverLink is
        // to_discover_page. id is reassigned before each lookup, so a missing t2 leaves id at
        // R.id.t2 and the message names it.
        int id = R.id.img;
        ImageView img = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (img != null) {
            id = R.id.t1;
            TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstText != null) {
                id = R.id.t2;
                TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (secondText != null) {
                    id = R.id.to_discover_page;
                    TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (textView != null) {
                        // A root other than a LinearLayout fails this cast with
                        // ClassCastException.
                        return new ChatTaldeTraNoContentPageBinding((LinearLayout) rootView, img, firstText, secondText, textView);
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
