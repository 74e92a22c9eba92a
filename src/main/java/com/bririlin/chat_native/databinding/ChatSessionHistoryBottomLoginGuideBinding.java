/*
 * Binds the chat_session_history_bottom_login_guide layout to a ConstraintLayout root and the two
 * text views inside it. inflate creates the views and hands the root to bind. bind requires both
 * ids to be present and throws otherwise. Each public method first offers the call to the static
 * $surgeonFlag hook under its own key.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ChatSessionHistoryBottomLoginGuideBinding implements ViewBinding {
    /**
     * When InstrumentAPI.support accepts it for a key, the method returns the cast result of
     * surgeon$dispatch and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tv;
    @NonNull
    public final TextView tvLogin;

    static {
        // Runs a single time, as the class is initialised.
        ReportUtil.addClassCallTime(1541975733);
    }

    /**
     * Only bind calls this, and only after both text views were found.
     */
    private ChatSessionHistoryBottomLoginGuideBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = constraintLayout;
        this.tv = textView;
        this.tvLogin = textView2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // The root view that bind received, cast to ConstraintLayout.
        return this.rootView;
    }

    @NonNull
    public static ChatSessionHistoryBottomLoginGuideBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatSessionHistoryBottomLoginGuideBinding) surgeon.surgeon$dispatch("2", new Object[]{layoutInflater});
        }
        // Delegates with a null parent and no attaching.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ChatSessionHistoryBottomLoginGuideBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatSessionHistoryBottomLoginGuideBinding) surgeon.surgeon$dispatch("3", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // attachToRoot stays false, so the returned view is the layout root; the parent only
        // supplies layout params.
        View inflate = layoutInflater.inflate(R.layout.chat_session_history_bottom_login_guide, viewGroup, false);
        // A true z with a null viewGroup throws a NullPointerException at addView.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ChatSessionHistoryBottomLoginGuideBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatSessionHistoryBottomLoginGuideBinding) surgeon.surgeon$dispatch("4", new Object[]{view});
        }
        // R.id.tv is looked up first. i keeps the last id tried, so the exception below names
        // R.id.tv when it is missing, or R.id.tvLogin when only that one is missing.
        int i = R.id.tv;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.tvLogin;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView2 != null) {
                // The root is cast only after both lookups succeed. A root of another type then
                // throws ClassCastException rather than the missing-view exception.
                return new ChatSessionHistoryBottomLoginGuideBinding((ConstraintLayout) view, textView, textView2);
            }
        }
        // Reached when either lookup returned null. getResourceName produces the readable id name
        // for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
