/*
 * Binds the layout_empty_view layout to typed final fields, using the same ids and field set as
 * LayoutEmptyPersonViewBinding. inflate inflates the layout and passes its root to bind; bind
 * requires four descendants by id, takes the root itself as layoutRoot, and builds the binding
 * through the private constructor. Each public method first lets the static $surgeonFlag answer
 * through surgeon$dispatch when InstrumentAPI.support accepts that method's key.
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

public final class LayoutEmptyViewBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView btAction;
    @NonNull
    public final ImageView ivEmptyIcon;
    @NonNull
    public final LinearLayout layoutRoot;
    @NonNull
    public final TextView tvContentHint;
    @NonNull
    public final TextView tvEmptyList;

    /**
     * Assigns references only; bind guarantees they are non-null. The TextView parameters share a
     * type, so their order must match bind's call.
     */
    private LayoutEmptyViewBinding(@NonNull LinearLayout rootView, @NonNull TextView btAction,
            @NonNull ImageView ivEmptyIcon, @NonNull LinearLayout layoutRoot, @NonNull TextView tvContentHint,
            @NonNull TextView tvEmptyList) {
        this.rootView = rootView;
        this.btAction = btAction;
        this.ivEmptyIcon = ivEmptyIcon;
        this.layoutRoot = layoutRoot;
        this.tvContentHint = tvContentHint;
        this.tvEmptyList = tvEmptyList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // If the hook accepts this key, its dispatch result is returned instead of rootView.
        if (InstrumentAPI.support(surgeon, "22971154")) {
            return (LinearLayout) surgeon.surgeon$dispatch("22971154", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static LayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1106932960")) {
            return (LayoutEmptyViewBinding) surgeon.surgeon$dispatch("1106932960", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "938474039")) {
            return (LayoutEmptyViewBinding) surgeon.surgeon$dispatch("938474039", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attach is false so that inflate returns the layout root itself. Attaching is done
        // afterwards with addView, which throws NullPointerException if attachToParent is true and
        // parent is null.
        View root = inflater.inflate(R.layout.layout_empty_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEmptyViewBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1909900866")) {
            return (LayoutEmptyViewBinding) surgeon.surgeon$dispatch("-1909900866", new Object[]{rootView});
        }
        // Before each lookup, id is set to the view being sought, so a miss reports that view. The
        // order is btAction, ivEmptyIcon, tvContentHint, tvEmptyList.
        int id = R.id.btAction;
        TextView btAction = (TextView) ViewBindings.findChildViewById(rootView, R.id.btAction);
        if (btAction != null) {
            id = R.id.ivEmptyIcon;
            ImageView ivEmptyIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivEmptyIcon);
            if (ivEmptyIcon != null) {
                // Cast from the root instead of looked up, because findChildViewById does not
                // match the root itself. This cast throws ClassCastException for a root that is
                // not a LinearLayout.
                LinearLayout layoutRoot = (LinearLayout) rootView;
                id = R.id.tvContentHint;
                TextView tvContentHint = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvContentHint);
                if (tvContentHint != null) {
                    id = R.id.tvEmptyList;
                    TextView tvEmptyList = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvEmptyList);
                    if (tvEmptyList != null) {
                        // The same LinearLayout goes in as both root and layoutRoot.
                        return new LayoutEmptyViewBinding(layoutRoot, btAction, ivEmptyIcon, layoutRoot, tvContentHint, tvEmptyList);
                    }
                }
            }
        }
        // Example: with btAction missing, id still holds its first value, R.id.btAction, so that
        // name ends the message and no further lookups are made.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
