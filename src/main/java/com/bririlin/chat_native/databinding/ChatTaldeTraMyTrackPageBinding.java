/*
 * Binds the my-track page layout, whose LinearLayout root holds a RecyclerView list and a title
 * TextView, and exposes both as final fields. inflate resolves the layout and passes its root to
 * bind, which finds the two children in order and throws an exception naming whichever is missing
 * first. Every method defers to a replacement registered on the static $surgeonFlag under its own
 * key.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatTaldeTraMyTrackPageBinding implements ViewBinding {
    // Set by the Surgeon hotfix framework to redirect method calls
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView mineTrackList;
    @NonNull
    public final TextView mineTrackTitle;

    static {
        // Reports first use of the class at initialisation.
        ReportUtil.addClassCallTime(899703567);
    }

    /**
     * Only bind calls this, after both children have been found non-null.
     */
    private ChatTaldeTraMyTrackPageBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView mineTrackList, @NonNull TextView mineTrackTitle) {
        this.rootView = rootView;
        this.mineTrackList = mineTrackList;
        this.mineTrackTitle = mineTrackTitle;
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
    public static ChatTaldeTraMyTrackPageBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatTaldeTraMyTrackPageBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Same result as the three-argument form with a null parent and false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatTaldeTraMyTrackPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatTaldeTraMyTrackPageBinding) surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
        }
        // The inflater never attaches the root; that happens only below, and it requires a
        // non-null parent when attachToParent is true, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.chat_ai_track_my_track_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatTaldeTraMyTrackPageBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatTaldeTraMyTrackPageBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // The list is checked before the title. If both are absent, id is still
        // R.id.mine_track_list when the exception is built, so only the first missing view is
        // reported.
        int id = R.id.mine_track_list;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = R.id.mine_track_title;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                // Throws ClassCastException if the root view is not a LinearLayout.
                return new ChatTaldeTraMyTrackPageBinding((LinearLayout) rootView, recyclerView, textView);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
