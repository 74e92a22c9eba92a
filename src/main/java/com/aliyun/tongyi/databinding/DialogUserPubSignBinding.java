/*
 * Gives typed access to the dialog_user_pub_sign layout: a LinearLayout root holding an action
 * TextView, an agreement CheckBox, an action LinearLayout and a title TextView. inflate produces
 * the view tree and passes it to bind. bind finds each required child by id and stops at the first
 * missing one with a NullPointerException naming it. layoutRoot is not a separate lookup but the
 * root itself. Each method may instead return whatever surgeon$dispatch gives when
 * InstrumentAPI.support accepts the static $surgeonFlag for that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DialogUserPubSignBinding implements ViewBinding {
    // Never assigned here; set externally by the Surgeon instrumentation.
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btAction;

    @NonNull
    public final CheckBox cbAgreement;

    @NonNull
    public final LinearLayout layoutAction;

    /**
     * Refers to the same LinearLayout as rootView, since bind fills it by casting the root rather
     * than by an id lookup.
     */
    @NonNull
    public final LinearLayout layoutRoot;

    @NonNull
    public final TextView title;

    private DialogUserPubSignBinding(@NonNull LinearLayout rootView, @NonNull TextView btAction,
            @NonNull CheckBox cbAgreement, @NonNull LinearLayout layoutAction,
            @NonNull LinearLayout layoutRoot, @NonNull TextView title) {
        this.rootView = rootView;
        this.btAction = btAction;
        this.cbAgreement = cbAgreement;
        this.layoutAction = layoutAction;
        this.layoutRoot = layoutRoot;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-236620525")) {
            // The dispatch receives this binding as its only argument, and its result is cast to
            // LinearLayout.
            return (LinearLayout) surgeon.surgeon$dispatch("-236620525", new Object[]{this});
        } else {
            return this.rootView;
        }
    }

    @NonNull
    public static DialogUserPubSignBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        // Falls back to the three-argument overload with no parent and no attach, which can itself
        // be redirected under its own key.
        return InstrumentAPI.support(surgeon, "-137198464") ? (DialogUserPubSignBinding) surgeon.surgeon$dispatch("-137198464", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUserPubSignBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "186371381")) {
            return (DialogUserPubSignBinding) surgeon.surgeon$dispatch("186371381", new Object[]{inflater, parent, attachToParent});
        } else {
            // Inflating with attach false returns the layout root that bind expects rather than
            // the parent, while still taking layout params from the parent when one is given.
            View root = inflater.inflate(R.layout.dialog_user_pub_sign, parent, false);
            // attachToParent true requires a non-null parent, since addView is called on it
            // directly.
            if (attachToParent) {
                parent.addView(root);
            }

            return bind(root);
        }
    }

    @NonNull
    public static DialogUserPubSignBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        String missingId;
        if (InstrumentAPI.support(surgeon, "-1391933892")) {
            return (DialogUserPubSignBinding) surgeon.surgeon$dispatch("-1391933892", new Object[]{rootView});
        } else {
            // Lookups run in the order btAction, cbAgreement, layoutAction, title, and each runs
            // only if the earlier ones succeeded. With cbAgreement and title both missing, the
            // message names only cbAgreement.
            int id = R.id.btAction;
            TextView btAction = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btAction == null) {
                missingId = rootView.getResources().getResourceName(id);
            } else {
                id = R.id.cbAgreement;
                // The view under this id must be a CheckBox, or the cast throws ClassCastException
                // before the null check is reached.
                CheckBox cbAgreement = (CheckBox) ViewBindings.findChildViewById(rootView, id);
                if (cbAgreement == null) {
                    missingId = rootView.getResources().getResourceName(id);
                } else {
                    id = R.id.layoutAction;
                    LinearLayout layoutAction = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (layoutAction == null) {
                        missingId = rootView.getResources().getResourceName(id);
                    } else {
                        // The root is cast before title is searched, so a root that is not a
                        // LinearLayout fails with ClassCastException even when title is missing
                        // too.
                        LinearLayout layoutRoot = (LinearLayout) rootView;
                        id = R.id.title;
                        TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (title == null) {
                            missingId = rootView.getResources().getResourceName(id);
                        } else {
                            // The same root object is passed twice, as rootView and as layoutRoot.
                            return new DialogUserPubSignBinding((LinearLayout) rootView, btAction, cbAgreement, layoutAction, layoutRoot, title);
                        }
                    }
                }
            }

            // Reached only from a failed lookup, each of which has already stored the resource
            // name of its id in missingId.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
