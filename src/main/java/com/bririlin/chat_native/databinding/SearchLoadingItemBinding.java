/*
 * Gives typed access to the search_loading_item layout: a ProgressBar and a TextView under a root
 * LinearLayout. inflate builds the tree from the layout resource, optionally adds it to a parent,
 * and hands the root to bind. bind finds both children by ID and passes them to the private
 * constructor. getRoot and each static method first defer to the $surgeonFlag hook when
 * InstrumentAPI.support accepts that method's key.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class SearchLoadingItemBinding implements ViewBinding {
    /**
     * Static hook consulted first by getRoot, both inflate overloads and bind. A supported key
     * makes the method return the dispatch result unchanged apart from a cast.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final TextView loadingText;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * The only reference to the root. Unlike the other bindings, no public field aliases it, so
     * callers reach it through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    static {
        // Runs once at class initialization with a fixed numeric id passed to ReportUtil.
        ReportUtil.addClassCallTime(1484845009);
    }

    /**
     * Stores the three views as given. bind supplies non-null values only after both lookups
     * succeed.
     */
    private SearchLoadingItemBinding(@NonNull LinearLayout linearLayout, @NonNull ProgressBar progressBar2, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.progressBar = progressBar2;
        this.loadingText = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static SearchLoadingItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (SearchLoadingItemBinding) surgeon.surgeon$dispatch("2", new Object[]{layoutInflater});
        }
        // Delegates with no parent and z false, leaving the root detached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static SearchLoadingItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (SearchLoadingItemBinding) surgeon.surgeon$dispatch("3", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // Inflates without attaching, then calls addView itself when z is true. A null viewGroup
        // with z true throws NullPointerException.
        View inflate = layoutInflater.inflate(R.layout.search_loading_item, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static SearchLoadingItemBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (SearchLoadingItemBinding) surgeon.surgeon$dispatch("4", new Object[]{view});
        }
        // Two lookups in order, search_loading_pb then search_loading_tv. If the ProgressBar is
        // missing, i still holds R.id.search_loading_pb when the exception is built.
        int i = R.id.search_loading_pb;
        ProgressBar progressBar2 = (ProgressBar) ViewBindings.findChildViewById(view, i);
        if (progressBar2 != null) {
            i = R.id.search_loading_tv;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                // The root is cast inline, only after both children are found. A non-LinearLayout
                // root throws ClassCastException at this point.
                return new SearchLoadingItemBinding((LinearLayout) view, progressBar2, textView);
            }
        }
        // Reached only after a null lookup. The ID left in i is converted to its resource name for
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
