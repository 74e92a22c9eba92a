/*
 * Binds the chat_session_history_bottom_more_session layout to a FrameLayout root with an image
 * and a text view. The inflate overloads produce the tree and delegate to bind. bind finds both
 * children by id and fails with the name of the first missing one. Before any of this, each public
 * method checks the static $surgeonFlag hook and may return its dispatched result instead.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatSessionHistoryBottomMoreSessionBinding implements ViewBinding {
    /**
     * Shared by all public methods. The keys "1", "2", "3" and "4" select getRoot, the
     * one-argument inflate, the three-argument inflate and bind.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView ivMoreSession;
    @NonNull
    public final TextView tvMoreSession;

    static {
        // Executes once, when the class initialises.
        ReportUtil.addClassCallTime(1835187855);
    }

    /**
     * Private; bind is the only caller and passes views it has already null-checked.
     */
    private ChatSessionHistoryBottomMoreSessionBinding(@NonNull FrameLayout frameLayout, @NonNull ImageView imageView, @NonNull TextView textView) {
        this.rootView = frameLayout;
        this.ivMoreSession = imageView;
        this.tvMoreSession = textView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (FrameLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Same view that bind received, held as a FrameLayout.
        return this.rootView;
    }

    @NonNull
    public static ChatSessionHistoryBottomMoreSessionBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatSessionHistoryBottomMoreSessionBinding) surgeon.surgeon$dispatch("2", new Object[]{layoutInflater});
        }
        // A shortcut for a detached inflate with no parent.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ChatSessionHistoryBottomMoreSessionBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatSessionHistoryBottomMoreSessionBinding) surgeon.surgeon$dispatch("3", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // attachToRoot is false, so the inflated root is returned; when viewGroup is non-null it
        // only supplies layout params.
        View inflate = layoutInflater.inflate(R.layout.chat_session_history_bottom_more_session, viewGroup, false);
        // With z true, viewGroup must not be null, because it is used without a check.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ChatSessionHistoryBottomMoreSessionBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatSessionHistoryBottomMoreSessionBinding) surgeon.surgeon$dispatch("4", new Object[]{view});
        }
        // ivMoreSession is searched first, then tvMoreSession. i is reassigned before each search,
        // so the throw reports the id that actually returned null.
        int i = R.id.ivMoreSession;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.tvMoreSession;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                // The root is cast to FrameLayout here, so a root of another type fails with
                // ClassCastException.
                return new ChatSessionHistoryBottomMoreSessionBinding((FrameLayout) view, imageView, textView);
            }
        }
        // Only reached after a null lookup. The message includes the resource name of the id left
        // in i.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
