/*
 * Binds a small layout whose FrameLayout root is itself one of the exposed views and which
 * contains a second FrameLayout. inflate turns the layout resource into a tree and hands it to
 * bind. bind casts the root, looks up the inner frame by ID, and throws if that frame is missing.
 * getRoot returns the root. Each public method first offers its call to the $surgeonFlag hook.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutPhaTestBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView;

    /**
     * Always the same object as rootView, because bind passes the root for both.
     */
    @NonNull
    public final FrameLayout layout1;

    /**
     * The only child that bind searches for; if it is absent, no binding is built.
     */
    @NonNull
    public final FrameLayout layoutPha;

    private LayoutPhaTestBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layout1,
            @NonNull FrameLayout layoutPha) {
        this.rootView = rootView;
        this.layout1 = layout1;
        this.layoutPha = layoutPha;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        Object[] tmp = new Object[]{this};
        ISurgeon surgeon$$self$$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$$self$$,"-724859513")) {
            return (FrameLayout) surgeon$$self$$.surgeon$dispatch("-724859513",tmp);
        }
        return rootView;
    }

    @NonNull
    public static LayoutPhaTestBinding inflate(@NonNull LayoutInflater inflater) {
        Object[] tmp = new Object[]{inflater};
        ISurgeon surgeon$$self$$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$$self$$,"1856448")) {
            return (LayoutPhaTestBinding) surgeon$$self$$.surgeon$dispatch("1856448",tmp);
        }
        // Delegates with a null parent and false, so the caller gets a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPhaTestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        Object[] tmp = new Object[]{inflater,parent,attachToParent};
        ISurgeon surgeon$$self$$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$$self$$,"1387233033")) {
            return (LayoutPhaTestBinding) surgeon$$self$$.surgeon$dispatch("1387233033",tmp);
        }
        View root = inflater.inflate(R.layout.layout_pha_test, parent, false);
        // Needs a non-null parent when true, because addView is called on parent with no check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPhaTestBinding bind(@NonNull View rootView) {
        Object[] tmp = new Object[]{rootView};
        ISurgeon surgeon$$self$$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$$self$$,"-1939483888")) {
            return (LayoutPhaTestBinding) surgeon$$self$$.surgeon$dispatch("-1939483888",tmp);
        }
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // layout1 needs no lookup, since the root view is that element. A root that is not a
            // FrameLayout fails here with ClassCastException, before any ID search.
            FrameLayout layout1 = (FrameLayout) rootView;

            // Because id is first assigned here, the message built after the block always names
            // R.id.layout_pha.
            id = R.id.layout_pha;
            FrameLayout layoutPha = ViewBindings.findChildViewById(rootView, id);
            if (layoutPha == null) {
                break missingId;
            }

            // layout1 is passed twice because it fills both the rootView and layout1 parameters.
            return new LayoutPhaTestBinding(layout1, layout1, layoutPha);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
