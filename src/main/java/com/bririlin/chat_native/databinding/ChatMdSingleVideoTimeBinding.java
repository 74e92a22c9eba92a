/*
 * Binds the chat_md_single_video_time layout, a LinearLayout with a duration TextView and a play
 * ImageView. The inflate overloads end in bind, which looks up both children, builds the binding
 * if both exist and otherwise throws with the missing ID's name. Unlike the card bindings, it has
 * no public root field; the root is reached only through getRoot. Each method can be answered
 * instead through the ISurgeon dispatch when InstrumentAPI reports its key as supported.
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

public final class ChatMdSingleVideoTimeBinding implements ViewBinding {
    /**
     * Only access to the root is getRoot, since no public root field is declared.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView timeDuration;

    @NonNull
    public final ImageView timePlayIv;

    static {
        ReportUtil.addClassCallTime(843394639);
    }

    /**
     * Takes three views, with no separate root parameter, because the class keeps a single root
     * reference.
     */
    private ChatMdSingleVideoTimeBinding(@NonNull LinearLayout rootView,
            @NonNull TextView timeDuration, @NonNull ImageView timePlayIv) {
        this.rootView = rootView;
        this.timeDuration = timeDuration;
        this.timePlayIv = timePlayIv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
         ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "1")) {
              return (LinearLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
         }
        return rootView;
    }

    @NonNull
    public static ChatMdSingleVideoTimeBinding inflate(@NonNull LayoutInflater inflater) {
         ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "2")) {
              return (ChatMdSingleVideoTimeBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
         }
        // Delegates with a null parent, so attachToParent is false and no container is touched.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatMdSingleVideoTimeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
         ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "3")) {
              return (ChatMdSingleVideoTimeBinding) surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
         }
        // The parent only supplies layout params, and attaching is decided below by
        // attachToParent.
        View root = inflater.inflate(R.layout.chat_md_single_video_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatMdSingleVideoTimeBinding bind(@NonNull View rootView) {
         ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "4")) {
              return (ChatMdSingleVideoTimeBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
         }

        int id;
        // Duration is checked before the play icon, so if both are absent the message names
        // time_duration.
        missingId: {
            id = R.id.time_duration;
            TextView timeDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timeDuration == null) {
                break missingId;
            }

            id = R.id.time_play_iv;
            ImageView timePlayIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (timePlayIv == null) {
                break missingId;
            }

            // The root is cast inline to LinearLayout, and a layout with another root type throws
            // ClassCastException here.
            return new ChatMdSingleVideoTimeBinding((LinearLayout) rootView, timeDuration,
                    timePlayIv);
        }
        // Builds the message from id, which the failed step set just before its lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private static transient ISurgeon $surgeonFlag;
}
