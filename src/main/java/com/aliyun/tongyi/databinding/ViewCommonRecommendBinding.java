/*
 * Holds typed references to the recommendation block layout, whose LinearLayout root contains an
 * exchange row, a RecyclerView, a title bar and a title text. inflate builds the layout and passes
 * its root to bind. bind casts the root, then fetches the four children in order and constructs
 * the binding only if all are present. Each method can instead be answered by the static surgeon
 * hook when InstrumentAPI.support accepts its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ViewCommonRecommendBinding implements ViewBinding {
    /**
     * Static hook consulted before each method runs its own body; it starts as null.
     */
    private static transient ISurgeon $surgeonFlag = null;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout commonRecommend;
    @NonNull
    public final LinearLayout homeExchange;
    @NonNull
    public final RecyclerView homeRecycler;
    @NonNull
    public final RelativeLayout rlTitle;
    @NonNull
    public final TextView title;

    /**
     * rootView and commonRecommend are given the same LinearLayout by bind, so they are one
     * object.
     */
    private ViewCommonRecommendBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3, @NonNull RecyclerView recyclerView, @NonNull RelativeLayout relativeLayout, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.commonRecommend = linearLayout2;
        this.homeExchange = linearLayout3;
        this.homeRecycler = recyclerView;
        this.rlTitle = relativeLayout;
        this.title = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "465943150")) {
            return (LinearLayout) surgeon.surgeon$dispatch("465943150", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ViewCommonRecommendBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-157466528")) {
            return (ViewCommonRecommendBinding) surgeon.surgeon$dispatch("-157466528", new Object[]{layoutInflater});
        }
        // Delegates with a null parent and attach false, leaving the root detached.
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ViewCommonRecommendBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1872918273")) {
            return (ViewCommonRecommendBinding) surgeon.surgeon$dispatch("-1872918273", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // Inflated detached so that bind gets the layout root; attaching to viewGroup is done
        // explicitly only when z is true.
        View inflate = layoutInflater.inflate(R.layout.view_common_recommend, viewGroup, false);
        // z true with a null viewGroup throws NullPointerException at addView.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ViewCommonRecommendBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1117427706")) {
            return (ViewCommonRecommendBinding) surgeon.surgeon$dispatch("-1117427706", new Object[]{view});
        }
        // The root is cast before any child lookup, so a root of the wrong type fails with
        // ClassCastException before any missing child can be reported.
        LinearLayout linearLayout = (LinearLayout) view;
        // i follows each lookup so the exception below names the first ID that was not found.
        int i = R.id.home_exchange;
        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.home_exchange);
        if (linearLayout2 != null) {
            i = R.id.home_recycler;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.home_recycler);
            if (recyclerView != null) {
                i = R.id.rl_title;
                RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.rl_title);
                if (relativeLayout != null) {
                    i = R.id.title;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                    if (textView != null) {
                        // The root LinearLayout fills both rootView and commonRecommend;
                        // commonRecommend is never looked up as a child.
                        return new ViewCommonRecommendBinding(linearLayout, linearLayout, linearLayout2, recyclerView, relativeLayout, textView);
                    }
                }
            }
        }
        // For example, if home_exchange and home_recycler exist but rl_title does not, i holds
        // rl_title and title is never checked.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
