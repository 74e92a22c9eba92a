/*
 * Binds the summary item layout: a LinearLayout root with two TextView children, add and title,
 * held in public final fields. Both inflate overloads inflate the layout resource and pass its
 * root to bind, which looks up the two children by ID and throws, naming the first one absent.
 * Every public method first offers the call to the static ISurgeon hook and uses the hook's result
 * when InstrumentAPI.support accepts that method's key.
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

public final class ViewSummaryItemBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView add;
    @NonNull
    public final TextView title;

    private ViewSummaryItemBinding(@NonNull LinearLayout rootView, @NonNull TextView add, @NonNull TextView title) {
        this.rootView = rootView;
        this.add = add;
        this.title = title;
    }

    /**
     * Returns the root given to bind, unless the hook takes the call.
     */
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1538248486")) {
            return (LinearLayout)surgeon.surgeon$dispatch("1538248486", new Object[]{this});
        } else {
            return this.rootView;
        }
    }

    /**
     * Uses the three-argument form with no parent and attachToParent false.
     */
    @NonNull
    public static ViewSummaryItemBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "-223249312") ? (ViewSummaryItemBinding)surgeon.surgeon$dispatch("-223249312", new Object[]{inflater}) : inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static ViewSummaryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "201405967")) {
            return (ViewSummaryItemBinding)surgeon.surgeon$dispatch("201405967", new Object[]{inflater, parent, attachToParent});
        } else {
            // The view is inflated unattached, so the returned view is the item's own root. It is
            // added to parent only when asked, and then parent must be non-null.
            View view = inflater.inflate(R.layout.view_summary_item, parent, false);
            if (attachToParent) {
                parent.addView(view);
            }

            return bind(view);
        }
    }

    /**
     * Searches add, then title. missingId always names the ID being searched, so a root that lacks
     * add is reported as add even if title is also absent.
     */
    @NonNull
    public static ViewSummaryItemBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2078647958")) {
            return (ViewSummaryItemBinding)surgeon.surgeon$dispatch("2078647958", new Object[]{view});
        } else {
            int missingId = R.id.add;
            TextView foundAdd = (TextView)ViewBindings.findChildViewById(view, R.id.add);
            if (foundAdd != null) {
                TextView add = foundAdd;
                missingId = R.id.title;
                TextView foundTitle = (TextView)ViewBindings.findChildViewById(view, R.id.title);
                if (foundTitle != null) {
                    TextView title = foundTitle;
                    // The LinearLayout cast of the root happens only once both children exist.
                    return new ViewSummaryItemBinding((LinearLayout)view, add, title);
                }
            }

            // Reached only after a null lookup. The resource name for missingId becomes part of
            // the exception message.
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }
}
