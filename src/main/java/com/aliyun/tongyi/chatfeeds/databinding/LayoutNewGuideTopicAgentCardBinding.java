/*
 * Binds a LinearLayout-rooted card with one ImageView and two TextViews, exposing them as final
 * fields. inflate creates the view tree and calls bind. bind finds the three children in the order
 * image, subtitle, title and throws a NullPointerException naming the first missing ID. Before
 * each method body, an InstrumentAPI check on the static $surgeonFlag can route the call to
 * surgeon$dispatch with the same arguments and return its result instead.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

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
import com.aliyun.tongyi.chatfeeds.R;

public final class LayoutNewGuideTopicAgentCardBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;
    
    @NonNull
    public final ImageView imageView;
    
    @NonNull
    public final TextView tvSubtitle;
    
    @NonNull
    public final TextView tvTitle;
    
    /**
     * Private, so bind is the only caller, and it always supplies views it has already found under
     * the root.
     */
    private LayoutNewGuideTopicAgentCardBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView imageView,
            @NonNull TextView tvSubtitle,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        if (InstrumentAPI.support($surgeonFlag, "647419293")) {
            return (LinearLayout) $surgeonFlag.surgeon$dispatch("647419293", new Object[]{this});
        }
        return rootView;
    }

    
    @NonNull
    public static LayoutNewGuideTopicAgentCardBinding inflate(@NonNull LayoutInflater inflater) {
        if (InstrumentAPI.support($surgeonFlag, "698168487")) {
            return (LayoutNewGuideTopicAgentCardBinding) $surgeonFlag.surgeon$dispatch("698168487", new Object[]{inflater});
        }
        // Inflates with no parent and no attachment by delegating to the three-argument overload.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static LayoutNewGuideTopicAgentCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "295606374")) {
            return (LayoutNewGuideTopicAgentCardBinding) $surgeonFlag.surgeon$dispatch("295606374", new Object[]{inflater, parent, attachToParent});
        }
        // Supplying parent while passing false lets parent provide the root's layout params
        // without attaching it. The manual addView below then requires a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.layout_new_guide_topic_agent_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static LayoutNewGuideTopicAgentCardBinding bind(@NonNull View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "-546959041")) {
            return (LayoutNewGuideTopicAgentCardBinding) $surgeonFlag.surgeon$dispatch("-546959041", new Object[]{rootView});
        }
        // Java keeps labels in a separate namespace, so this String local and the block label
        // below can both be named missingId. The String is assigned only on the failure path.
        String missingId;
        int id;

        ImageView imageView;
        TextView tvSubtitle;
        TextView tvTitle;
        // Each failed lookup breaks out of the block with id set to that view's ID. If both
        // tvSubtitle and tvTitle are absent, only tvSubtitle is reported because it is checked
        // first.
        missingId: {
            id = R.id.imageView;
            imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.tvSubtitle;
            tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast to LinearLayout happens only after all three children are found. A root of
            // another type throws ClassCastException here.
            return new LayoutNewGuideTopicAgentCardBinding((LinearLayout) rootView, imageView, tvSubtitle,
                    tvTitle);
        }
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
