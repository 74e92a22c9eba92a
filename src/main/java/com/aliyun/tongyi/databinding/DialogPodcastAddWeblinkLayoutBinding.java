/*
 * Connects the dialog_podcast_add_weblink_layout view tree to typed fields: a FrameLayout root,
 * the close_btn and commit_but FrameLayouts, an EditText, the hint_title TextView and the
 * title_container RelativeLayout. The one-argument inflate forwards to the three-argument inflate,
 * which inflates the layout, optionally attaches it, and passes the root to bind. Only bind
 * creates instances, through the private constructor. Before its own work, each method checks
 * InstrumentAPI.support for its key against the static $surgeonFlag handler, and returns the cast
 * dispatch result if the check passes.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DialogPodcastAddWeblinkLayoutBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout closeBtn;

    @NonNull
    public final FrameLayout commitBut;

    @NonNull
    public final EditText editText;

    @NonNull
    public final TextView hintTitle;

    @NonNull
    public final RelativeLayout titleContainer;

    private DialogPodcastAddWeblinkLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout closeBtn,
            @NonNull FrameLayout commitBut, @NonNull EditText editText, @NonNull TextView hintTitle,
            @NonNull RelativeLayout titleContainer) {
        this.rootView = rootView;
        this.closeBtn = closeBtn;
        this.commitBut = commitBut;
        this.editText = editText;
        this.hintTitle = hintTitle;
        this.titleContainer = titleContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "878855849")) {
            // The handler receives this binding as its only argument.
            return (FrameLayout) surgeon.surgeon$dispatch("878855849", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static DialogPodcastAddWeblinkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1663917952")) {
            return (DialogPodcastAddWeblinkLayoutBinding) surgeon.surgeon$dispatch("-1663917952",
                    new Object[]{inflater});
        }
        // Equivalent to inflate(inflater, null, false): there is no parent for layout params and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPodcastAddWeblinkLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1305678003")) {
            return (DialogPodcastAddWeblinkLayoutBinding) surgeon.surgeon$dispatch("-1305678003",
                    new Object[]{inflater, parent, attachToParent});
        }
        // Inflation never attaches, so root is the layout's FrameLayout rather than parent. With
        // attachToParent true, parent must be non-null for the addView below, and the view is
        // attached before bind checks its children.
        View root = inflater.inflate(R.layout.dialog_podcast_add_weblink_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPodcastAddWeblinkLayoutBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-628244780")) {
            return (DialogPodcastAddWeblinkLayoutBinding) surgeon.surgeon$dispatch("-628244780",
                    new Object[]{rootView});
        }
        int id;
        // Five lookups run in field order, and each first stores its id. A null result breaks out
        // with id still set to that view, so only the earliest missing one among close_btn,
        // commit_but, edit_text, hint_title and title_container is reported. findChildViewById
        // searches below rootView, not rootView itself.
        missingId: {
            id = R.id.close_btn;
            FrameLayout closeBtn = ViewBindings.findChildViewById(rootView, id);
            if (closeBtn == null) {
                break missingId;
            }

            id = R.id.commit_but;
            FrameLayout commitBut = ViewBindings.findChildViewById(rootView, id);
            if (commitBut == null) {
                break missingId;
            }

            id = R.id.edit_text;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.hint_title;
            TextView hintTitle = ViewBindings.findChildViewById(rootView, id);
            if (hintTitle == null) {
                break missingId;
            }

            id = R.id.title_container;
            RelativeLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
            if (titleContainer == null) {
                break missingId;
            }

            // rootView must itself be a FrameLayout; any other root type makes this cast throw
            // ClassCastException, even though all five children were found.
            return new DialogPodcastAddWeblinkLayoutBinding((FrameLayout) rootView, closeBtn, commitBut, editText,
                    hintTitle, titleContainer);
        }
        // This is only reachable through a break, so id names the view that was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
