/*
 * Wraps the recommend_news_rv_a layout, whose root view is itself a RecyclerView, so the binding
 * holds that one object twice: as the private root that getRoot returns and as the public
 * recommendNewsRvA field. Both inflate overloads end in bind, which performs the wrapping. Each
 * public method first passes its own string key to InstrumentAPI.support. If that returns true,
 * the method returns whatever surgeon$dispatch gives back for its arguments and skips its own
 * body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class RecommendNewsRvABinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final RecyclerView rootView;
    @NonNull
    public final RecyclerView recommendNewsRvA;

    /**
     * Private, so instances come from bind, where one view is passed as both arguments.
     */
    private RecommendNewsRvABinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recommendNewsRvA) {
        this.rootView = rootView;
        this.recommendNewsRvA = recommendNewsRvA;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RecyclerView getRoot() {
        // The static field is copied to a local once, so the support check and the dispatch use
        // the same reference.
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1528234748")) {
            return rootView;
        }
        return (RecyclerView) surgeon.surgeon$dispatch("1528234748", new Object[]{this});
    }

    @NonNull
    public static RecommendNewsRvABinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2094067976")) {
            // A null parent with no attach means the root's layout attributes are not resolved
            // against any container.
            return inflate(layoutInflater, null, false);
        }
        return (RecommendNewsRvABinding) surgeon.surgeon$dispatch("2094067976", new Object[]{layoutInflater});
    }

    @NonNull
    public static RecommendNewsRvABinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "851545989")) {
            // The parent is passed only so the inflater can build layout parameters for the root.
            // Attaching is done by hand below, so viewGroup must be non-null whenever
            // attachToParent is true.
            View inflate = layoutInflater.inflate(R.layout.recommend_news_rv_a, viewGroup, false);
            if (attachToParent) {
                viewGroup.addView(inflate);
            }
            return bind(inflate);
        }
        return (RecommendNewsRvABinding) surgeon.surgeon$dispatch("851545989", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
    }

    @NonNull
    public static RecommendNewsRvABinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-1147759522")) {
            if (view != null) {
                // Throws ClassCastException if the view is not a RecyclerView. The same object
                // then fills both root and field.
                RecyclerView recyclerView = (RecyclerView) view;
                return new RecommendNewsRvABinding(recyclerView, recyclerView);
            }
            // A null view fails here with the message "rootView" rather than failing on the cast.
            throw new NullPointerException("rootView");
        }
        return (RecommendNewsRvABinding) surgeon.surgeon$dispatch("-1147759522", new Object[]{view});
    }
}
