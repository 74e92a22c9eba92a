/*
 * Wraps the render_plugin_table layout, whose root view is a TableTextView, so the binding keeps
 * that one object both as the private root that getRoot returns and as the public tvMsgAnswer
 * field. It matches RenderPluginImageBinding except for the layout resource. Both inflate
 * overloads funnel into bind. Each public method first checks InstrumentAPI.support with its own
 * key, and when that holds it returns what surgeon$dispatch produces instead of running its body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.agent.markwon.plugin.TableTextView;

public final class RenderPluginTableBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final TableTextView rootView;
    @NonNull
    public final TableTextView tvMsgAnswer;

    /**
     * Private, so instances come from bind, which passes one view as both arguments.
     */
    private RenderPluginTableBinding(@NonNull TableTextView rootView, @NonNull TableTextView tvMsgAnswer) {
        this.rootView = rootView;
        this.tvMsgAnswer = tvMsgAnswer;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public TableTextView getRoot() {
        // The static field is copied to a local once, so the check and the dispatch see the same
        // object.
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1043222037")) {
            return rootView;
        }
        return (TableTextView) surgeon.surgeon$dispatch("1043222037", new Object[]{this});
    }

    @NonNull
    public static RenderPluginTableBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "422595776")) {
            // Inflates standalone, with no container for layout parameters and nothing attached.
            return inflate(layoutInflater, null, false);
        }
        return (RenderPluginTableBinding) surgeon.surgeon$dispatch("422595776", new Object[]{layoutInflater});
    }

    @NonNull
    public static RenderPluginTableBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-1954966095")) {
            // Attach is false here so the view is added by hand below. A null viewGroup with
            // attachToParent true therefore fails at addView.
            View inflate = layoutInflater.inflate(R.layout.render_plugin_table, viewGroup, false);
            if (attachToParent) {
                viewGroup.addView(inflate);
            }
            return bind(inflate);
        }
        return (RenderPluginTableBinding) surgeon.surgeon$dispatch("-1954966095", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
    }

    @NonNull
    public static RenderPluginTableBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "287821112")) {
            if (view != null) {
                // Throws ClassCastException if the root is not a TableTextView. The same object
                // fills both fields.
                TableTextView tableTextView = (TableTextView) view;
                return new RenderPluginTableBinding(tableTextView, tableTextView);
            }
            // A null view fails with the message "rootView".
            throw new NullPointerException("rootView");
        }
        return (RenderPluginTableBinding) surgeon.surgeon$dispatch("287821112", new Object[]{view});
    }
}
