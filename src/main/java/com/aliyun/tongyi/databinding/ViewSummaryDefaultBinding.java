/*
 * Binds the default summary layout: a LinearLayout root with two TextView children, action and
 * title, exposed as public final fields. Both inflate overloads inflate the layout resource and
 * end in bind, which finds the two children by ID and throws, naming the first one that is
 * missing. Every public method first lets the static ISurgeon hook handle the call when
 * InstrumentAPI.support accepts that method's key.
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

public final class ViewSummaryDefaultBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView action;
    @NonNull
    public final TextView title;

    private ViewSummaryDefaultBinding(@NonNull LinearLayout rootView, @NonNull TextView action, @NonNull TextView title) {
        this.rootView = rootView;
        this.action = action;
        this.title = title;
    }

    /**
     * Returns the root given to bind, unless the hook takes the call.
     */
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1103946042")) {
            return (LinearLayout)surgeon.surgeon$dispatch("1103946042", new Object[]{this});
        } else {
            return this.rootView;
        }
    }

    /**
     * Delegates with a null parent and no attaching, so the root is returned unattached.
     */
    @NonNull
    public static ViewSummaryDefaultBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1809049324") ? (ViewSummaryDefaultBinding)surgeon.surgeon$dispatch("1809049324", new Object[]{inflater}) : inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static ViewSummaryDefaultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1514294395")) {
            return (ViewSummaryDefaultBinding)surgeon.surgeon$dispatch("-1514294395", new Object[]{inflater, parent, attachToParent});
        } else {
            // The inflater does not attach the view, so the layout's own root goes to bind;
            // addView attaches it afterward, and that step needs a non-null parent.
            View view = inflater.inflate(R.layout.view_summary_default, parent, false);
            if (attachToParent) {
                parent.addView(view);
            }

            return bind(view);
        }
    }

    /**
     * Searches for action first, then title. missingId is updated before each search, so it names
     * the first child not found. Example: a root that has action but no title reaches the throw
     * with missingId equal to R.id.title.
     */
    @NonNull
    public static ViewSummaryDefaultBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "595611806")) {
            return (ViewSummaryDefaultBinding)surgeon.surgeon$dispatch("595611806", new Object[]{view});
        } else {
            int missingId = R.id.action;
            TextView foundAction = (TextView)ViewBindings.findChildViewById(view, R.id.action);
            if (foundAction != null) {
                TextView action = foundAction;
                missingId = R.id.title;
                TextView foundTitle = (TextView)ViewBindings.findChildViewById(view, R.id.title);
                if (foundTitle != null) {
                    TextView title = foundTitle;
                    // The root is cast to LinearLayout only after both children are found, so a
                    // missing child is reported before a wrong root type would be.
                    return new ViewSummaryDefaultBinding((LinearLayout)view, action, title);
                }
            }

            // Reached only when a lookup returned null. The resource name for missingId goes into
            // the NullPointerException message.
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }
}
