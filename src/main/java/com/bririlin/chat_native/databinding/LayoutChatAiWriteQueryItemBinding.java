/*
 * Binds the layout_chat_ai_write_query_item layout, a LinearLayout root with one ImageView and one
 * TextView, to two public fields. It looks up the same two IDs that LayoutChatAiWriteItemBinding
 * uses for its left icon and text, but under a LinearLayout root instead of a FrameLayout. inflate
 * runs through bind, which finds both views or throws naming the missing one, and each method
 * defers to the static $surgeonFlag when it accepts that method's key.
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

public final class LayoutChatAiWriteQueryItemBinding implements ViewBinding {
    // Hook through which a patched implementation can take over each method
    private static transient ISurgeon $surgeonFlag;

    /**
     * The LinearLayout root handed out by getRoot unless the hook answers key "1".
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView chatPageAiWriteLeftIcon;

    @NonNull
    public final TextView chatPageAiWriteTv;

    static {
        ReportUtil.addClassCallTime(1681580677);
    }

    /**
     * Called only from bind after both lookups succeed, so both fields are non-null.
     */
    private LayoutChatAiWriteQueryItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView chatPageAiWriteLeftIcon, @NonNull TextView chatPageAiWriteTv) {
        this.rootView = rootView;
        this.chatPageAiWriteLeftIcon = chatPageAiWriteLeftIcon;
        this.chatPageAiWriteTv = chatPageAiWriteTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // getRoot's key is "1"; the instance is the only dispatched argument.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static LayoutChatAiWriteQueryItemBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (LayoutChatAiWriteQueryItemBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Uses a null parent and no attach, so the caller gets a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutChatAiWriteQueryItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (LayoutChatAiWriteQueryItemBinding) surgeon.surgeon$dispatch("3",
                    new Object[]{inflater, parent, attachToParent});
        }
        // Inflating detached makes inflate return the layout root, which is what bind must
        // receive.
        View root = inflater.inflate(R.layout.layout_chat_ai_write_query_item, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true, because addView is called on
            // it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutChatAiWriteQueryItemBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (LayoutChatAiWriteQueryItemBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // Left holding the failing ID after a break, so the error names the right view.
        int id;
        // The icon is looked up first; if it is missing, the text view is never searched for.
        missingId: {
            id = R.id.chat_page_ai_write_left_icon;
            ImageView chatPageAiWriteLeftIcon = ViewBindings.findChildViewById(rootView, id);
            if (chatPageAiWriteLeftIcon == null) {
                break missingId;
            }

            // Example: with the icon present and this ID absent, the break leaves id equal to
            // R.id.chat_page_ai_write_tv.
            id = R.id.chat_page_ai_write_tv;
            TextView chatPageAiWriteTv = ViewBindings.findChildViewById(rootView, id);
            if (chatPageAiWriteTv == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here, even though both
            // IDs were found.
            return new LayoutChatAiWriteQueryItemBinding((LinearLayout) rootView,
                    chatPageAiWriteLeftIcon, chatPageAiWriteTv);
        }
        // getResourceName gives the full package:type/entry name, which is appended to the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
