/*
 * Wraps the layout_error_view layout, a LinearLayout root holding an action text view, an icon and
 * two text views for a hint and an error list. inflate inflates the layout and passes its root to
 * bind, which checks the four child views in order and throws on the first one absent. The root
 * itself is stored twice, as the private rootView returned by getRoot and as the public
 * layoutRoot. Each method can be answered instead by surgeon$dispatch when InstrumentAPI.support
 * accepts the static $surgeonFlag with that method's key.
 */
package com.aliyun.tongyi.databinding;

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
import com.aliyun.tongyi.R;

public final class LayoutErrorViewBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final TextView btAction;
    @NonNull
    public final ImageView ivErrorIcon;
    /**
     * The same LinearLayout object as rootView, since bind passes the root for both, giving
     * callers direct access to the root without getRoot.
     */
    @NonNull
    public final LinearLayout layoutRoot;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvContentHint;
    @NonNull
    public final TextView tvErrorList;

    private LayoutErrorViewBinding(@NonNull LinearLayout rootView, @NonNull TextView btAction, @NonNull ImageView ivErrorIcon, @NonNull LinearLayout layoutRoot, @NonNull TextView tvContentHint, @NonNull TextView tvErrorList) {
        this.rootView = rootView;
        this.btAction = btAction;
        this.ivErrorIcon = ivErrorIcon;
        this.layoutRoot = layoutRoot;
        this.tvContentHint = tvContentHint;
        this.tvErrorList = tvErrorList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19495543")) {
            // The dispatched result must be a LinearLayout or this cast throws ClassCastException.
            return (LinearLayout) surgeon.surgeon$dispatch("19495543", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static LayoutErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "527555264")) {
            return (LayoutErrorViewBinding) surgeon.surgeon$dispatch("527555264", new Object[]{inflater});
        }
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static LayoutErrorViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1339908205")) {
            return (LayoutErrorViewBinding) surgeon.surgeon$dispatch("1339908205", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // false keeps the inflater from attaching, so it returns the layout's root and not the
        // parent; a non-null parent only supplies layout params.
        View root = inflater.inflate(R.layout.layout_error_view, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutErrorViewBinding bind(@NonNull View rootView) {
        String missingId;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "393487412")) {
            return (LayoutErrorViewBinding) surgeon.surgeon$dispatch("393487412", new Object[]{rootView});
        }
        // id follows the lookup in progress; if btAction and ivErrorIcon exist but tvContentHint
        // does not, id equals R.id.tvContentHint when control reaches the throw.
        int id = R.id.btAction;
        TextView btAction = (TextView) ViewBindings.findChildViewById(rootView, R.id.btAction);
        if (btAction != null) {
            id = R.id.ivErrorIcon;
            ImageView ivErrorIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivErrorIcon);
            if (ivErrorIcon != null) {
                // layoutRoot is the root itself, so it is never looked up and cannot be reported
                // missing. This cast runs before the last two lookups, so a root that is not a
                // LinearLayout throws ClassCastException even when a later view is also absent.
                LinearLayout layoutRoot = (LinearLayout) rootView;
                id = R.id.tvContentHint;
                TextView tvContentHint = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvContentHint);
                if (tvContentHint != null) {
                    id = R.id.tvErrorList;
                    TextView tvErrorList = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvErrorList);
                    if (tvErrorList != null) {
                        // layoutRoot is passed twice, filling both rootView and the public
                        // layoutRoot field.
                        return new LayoutErrorViewBinding(layoutRoot, btAction, ivErrorIcon, layoutRoot, tvContentHint, tvErrorList);
                    }
                }
            }
        }
        // Builds the message from the resource name of the first ID whose lookup returned null.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
