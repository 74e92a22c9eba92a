/*
 * Binds the layout_chat_ai_write_item layout, whose root is a FrameLayout, to three ImageViews and
 * one TextView. inflate without a parent delegates to the parent-taking overload, which inflates
 * detached, optionally adds the root to the parent, then calls bind to look up the four views
 * under the root in a fixed order. If any is missing, bind throws a NullPointerException naming
 * it; otherwise it returns a binding holding all four. Each method checks the static $surgeonFlag
 * under its own key first.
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

public final class LayoutChatAiWriteItemBinding implements ViewBinding {
    // Hook through which a patched implementation can take over each method
    private static transient ISurgeon $surgeonFlag;

    /**
     * The FrameLayout returned by getRoot when no hook answers for key "1".
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView chatPageAiWriteArrow;

    @NonNull
    public final ImageView chatPageAiWriteLeftIcon;

    @NonNull
    public final ImageView chatPageAiWriteRightTopIcon;

    @NonNull
    public final TextView chatPageAiWriteTv;

    static {
        // Called once during class initialization, before the first binding exists.
        ReportUtil.addClassCallTime(1152733018);
    }

    /**
     * bind passes only views it has already found, so no field can be null.
     */
    private LayoutChatAiWriteItemBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView chatPageAiWriteArrow, @NonNull ImageView chatPageAiWriteLeftIcon,
            @NonNull ImageView chatPageAiWriteRightTopIcon,
            @NonNull TextView chatPageAiWriteTv) {
        this.rootView = rootView;
        this.chatPageAiWriteArrow = chatPageAiWriteArrow;
        this.chatPageAiWriteLeftIcon = chatPageAiWriteLeftIcon;
        this.chatPageAiWriteRightTopIcon = chatPageAiWriteRightTopIcon;
        this.chatPageAiWriteTv = chatPageAiWriteTv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // The hook receives the instance as its only argument and must return a FrameLayout, or
        // the cast throws.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (FrameLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static LayoutChatAiWriteItemBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (LayoutChatAiWriteItemBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Delegates with a null parent and no attach, so the root stays detached and has no parent
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutChatAiWriteItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (LayoutChatAiWriteItemBinding) surgeon.surgeon$dispatch("3",
                    new Object[]{inflater, parent, attachToParent});
        }
        // Attach is false here so the call returns the inflated root instead of the parent,
        // keeping bind's argument the layout root.
        View root = inflater.inflate(R.layout.layout_chat_ai_write_item, parent, false);
        if (attachToParent) {
            // A non-null parent is needed when attachToParent is true, since addView is called on
            // it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutChatAiWriteItemBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (LayoutChatAiWriteItemBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // id tracks the lookup in progress; after a break it names the view that was not found.
        int id;
        missingId: {
            id = R.id.chat_page_ai_write_arrow;
            // Returns null when no view under rootView has this ID; a match of another type throws
            // ClassCastException on assignment.
            ImageView chatPageAiWriteArrow = ViewBindings.findChildViewById(rootView, id);
            if (chatPageAiWriteArrow == null) {
                break missingId;
            }

            id = R.id.chat_page_ai_write_left_icon;
            ImageView chatPageAiWriteLeftIcon = ViewBindings.findChildViewById(rootView, id);
            if (chatPageAiWriteLeftIcon == null) {
                break missingId;
            }

            id = R.id.chat_page_ai_write_right_top_icon;
            ImageView chatPageAiWriteRightTopIcon = ViewBindings.findChildViewById(rootView, id);
            if (chatPageAiWriteRightTopIcon == null) {
                break missingId;
            }

            id = R.id.chat_page_ai_write_tv;
            TextView chatPageAiWriteTv = ViewBindings.findChildViewById(rootView, id);
            if (chatPageAiWriteTv == null) {
                break missingId;
            }

            // Requires the root to be a FrameLayout; any other type fails this cast.
            return new LayoutChatAiWriteItemBinding((FrameLayout) rootView, chatPageAiWriteArrow,
                    chatPageAiWriteLeftIcon, chatPageAiWriteRightTopIcon, chatPageAiWriteTv);
        }
        // Example: if the arrow, left icon and right-top icon are found but chat_page_ai_write_tv
        // is not, the message names R.id.chat_page_ai_write_tv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
