/*
 * Gives typed access to dialog_user_private_statement: a LinearLayout root with title and content
 * TextViews, plus a bottom section exposed as its own DialogCommonBottomButtonLayoutBinding.
 * inflate creates the tree and passes it to bind. bind checks bottom_layout, content and title in
 * that order, builds the nested binding from the bottom_layout view, and throws a
 * NullPointerException naming the first id it cannot find. Each method may instead return the
 * result of surgeon$dispatch when InstrumentAPI.support accepts the static $surgeonFlag for its
 * key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DialogUserPrivateStatementBinding implements ViewBinding {
    // Never assigned here; set externally by the Surgeon instrumentation.
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds a binding rather than a view, so the views of the bottom section are reached through
     * this object's own fields.
     */
    @NonNull
    public final DialogCommonBottomButtonLayoutBinding bottomLayout;

    @NonNull
    public final TextView content;

    @NonNull
    public final TextView title;

    private DialogUserPrivateStatementBinding(@NonNull LinearLayout rootView,
            @NonNull DialogCommonBottomButtonLayoutBinding bottomLayout, @NonNull TextView content,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.content = content;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "890755739")) {
            // When dispatched, the instance is the only argument and the result must be a
            // LinearLayout.
            return (LinearLayout) surgeon.surgeon$dispatch("890755739", new Object[]{this});
        } else {
            return this.rootView;
        }
    }

    @NonNull
    public static DialogUserPrivateStatementBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        // An unsupported key makes this overload delegate with a null parent and false, so the
        // view stays detached.
        return InstrumentAPI.support(surgeon, "741734762") ? (DialogUserPrivateStatementBinding) surgeon.surgeon$dispatch("741734762", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUserPrivateStatementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2063143835")) {
            return (DialogUserPrivateStatementBinding) surgeon.surgeon$dispatch("-2063143835", new Object[]{inflater, parent, attachToParent});
        } else {
            // Attach is false so the layout root itself comes back for bind. When attachToParent
            // is true, the manual addView below needs a non-null parent.
            View root = inflater.inflate(R.layout.dialog_user_private_statement, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }

            return bind(root);
        }
    }

    @NonNull
    public static DialogUserPrivateStatementBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        String missingId;
        if (InstrumentAPI.support(surgeon, "-1077046978")) {
            return (DialogUserPrivateStatementBinding) surgeon.surgeon$dispatch("-1077046978", new Object[]{rootView});
        } else {
            int id = R.id.bottom_layout;
            // Looked up as a plain View because it is only handed to the nested binding's bind and
            // is never stored directly.
            View bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                missingId = rootView.getResources().getResourceName(id);
            } else {
                // The nested binding is built before content and title are checked. It is
                // discarded if either of those is then missing, because the method throws instead
                // of returning.
                DialogCommonBottomButtonLayoutBinding bottomLayoutBinding = DialogCommonBottomButtonLayoutBinding.bind(bottomLayout);
                id = R.id.content;
                TextView content = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (content == null) {
                    missingId = rootView.getResources().getResourceName(id);
                } else {
                    id = R.id.title;
                    TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (title == null) {
                        missingId = rootView.getResources().getResourceName(id);
                    } else {
                        // rootView must be a LinearLayout, and content and title must be
                        // TextViews, or the casts throw ClassCastException.
                        return new DialogUserPrivateStatementBinding((LinearLayout) rootView, bottomLayoutBinding, content, title);
                    }
                }
            }

            // Every failing branch sets missingId, so the message names whichever of the three ids
            // failed first.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
