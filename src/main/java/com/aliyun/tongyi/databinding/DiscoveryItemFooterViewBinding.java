/*
 * Wraps the discovery_item_footer_view layout, which has no ID-bound children, so the binding
 * holds only its LinearLayout root. inflate creates the layout and passes it to bind, and bind
 * just null-checks and casts. Each public method defers to the $surgeonFlag handler when
 * InstrumentAPI supports that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DiscoveryItemFooterViewBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;

    private DiscoveryItemFooterViewBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1075558167")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1075558167", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static DiscoveryItemFooterViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1538994112")) {
            return (DiscoveryItemFooterViewBinding) surgeon.surgeon$dispatch("1538994112", new Object[]{layoutInflater});
        }
        // Delegates with a null parent and no attachment, so the root gets no parent-derived
        // layout parameters.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DiscoveryItemFooterViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2080021715")) {
            return (DiscoveryItemFooterViewBinding) surgeon.surgeon$dispatch("-2080021715", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
        }
        // The parent supplies layout parameters while attachment is deferred, so bind receives the
        // layout root. attachToParent true needs a non-null viewGroup.
        View root = layoutInflater.inflate(R.layout.discovery_item_footer_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DiscoveryItemFooterViewBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1668810764")) {
            return (DiscoveryItemFooterViewBinding) surgeon.surgeon$dispatch("-1668810764", new Object[]{view});
        } else if (view != null) {
            return new DiscoveryItemFooterViewBinding((LinearLayout) view);
        } else {
            // A null view is reported under the name rootView rather than a resource ID, since
            // there is no child to name.
            throw new NullPointerException("rootView");
        }
    }
}
