/*
 * Wraps the render_plugin_image layout, whose root view is a TableTextView, so the binding stores
 * that one object both as the private root that getRoot returns and as the public tvMsgAnswer
 * field. Apart from the layout resource it inflates, its shape matches RenderPluginTableBinding.
 * Both inflate overloads end in bind, which performs the wrapping. Each public method first checks
 * InstrumentAPI.support with its own key, and when that holds it returns the result of
 * surgeon$dispatch in place of its own body.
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

public final class RenderPluginImageBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final TableTextView rootView;
    @NonNull
    public final TableTextView tvMsgAnswer;

    /**
     * Private, so instances come from bind, which passes the same view as both arguments.
     */
    private RenderPluginImageBinding(@NonNull TableTextView rootView, @NonNull TableTextView tvMsgAnswer) {
        this.rootView = rootView;
        this.tvMsgAnswer = tvMsgAnswer;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public TableTextView getRoot() {
        // The static field is copied to a local once, so the check and the dispatch use one
        // reference.
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-1769867614")) {
            return rootView;
        }
        return (TableTextView) surgeon.surgeon$dispatch("-1769867614", new Object[]{this});
    }

    @NonNull
    public static RenderPluginImageBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-447126752")) {
            // With a null parent and no attach, the root's layout attributes are not applied
            // against any container.
            return inflate(layoutInflater, null, false);
        }
        return (RenderPluginImageBinding) surgeon.surgeon$dispatch("-447126752", new Object[]{layoutInflater});
    }

    @NonNull
    public static RenderPluginImageBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1771881419")) {
            // The parent is given only for layout parameters. Attaching happens by hand below, so
            // viewGroup must be non-null when attachToParent is true.
            View inflate = layoutInflater.inflate(R.layout.render_plugin_image, viewGroup, false);
            if (attachToParent) {
                viewGroup.addView(inflate);
            }
            return bind(inflate);
        }
        return (RenderPluginImageBinding) surgeon.surgeon$dispatch("1771881419", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
    }

    @NonNull
    public static RenderPluginImageBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-199762670")) {
            if (view != null) {
                // Throws ClassCastException if the root is not a TableTextView. The one object
                // then fills both fields.
                TableTextView tableTextView = (TableTextView) view;
                return new RenderPluginImageBinding(tableTextView, tableTextView);
            }
            // A null view is reported with the message "rootView".
            throw new NullPointerException("rootView");
        }
        return (RenderPluginImageBinding) surgeon.surgeon$dispatch("-199762670", new Object[]{view});
    }
}
