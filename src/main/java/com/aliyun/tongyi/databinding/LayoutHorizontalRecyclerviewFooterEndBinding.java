/*
 * Binds an end-of-list footer, rooted in a LinearLayout, with one TextView exposed as
 * loadingEndText. inflate builds the layout detached, adds it to the parent when asked, and passes
 * it to bind. bind needs no labeled block, since only one lookup can fail. When the static
 * $surgeonFlag hook is accepted by InstrumentAPI.support for a method's key, that method's result
 * comes from surgeon$dispatch instead.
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

public final class LayoutHorizontalRecyclerviewFooterEndBinding implements ViewBinding {
    /**
     * Shared static hook, copied into a local per call so the check and the dispatch see one
     * value.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView loadingEndText;

    private LayoutHorizontalRecyclerviewFooterEndBinding(@NonNull LinearLayout rootView,
            @NonNull TextView loadingEndText) {
        this.rootView = rootView;
        this.loadingEndText = loadingEndText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // Gives the stored root unless an accepting hook takes the call, with this binding as its
        // argument.
        if (!InstrumentAPI.support(surgeon, "-205395988")) return rootView;
        return (LinearLayout) surgeon.surgeon$dispatch("-205395988", new Object[]{this});
    }

    @NonNull
    public static LayoutHorizontalRecyclerviewFooterEndBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2051495328")) {
            // A null parent and no attach leave the root detached, without parent LayoutParams.
            return inflate(inflater, null, false);
        }
        return (LayoutHorizontalRecyclerviewFooterEndBinding) surgeon.surgeon$dispatch("2051495328", new Object[]{inflater});
    }

    @NonNull
    public static LayoutHorizontalRecyclerviewFooterEndBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-54043325")) {
            // Inflated unattached so bind casts the layout root itself rather than the parent.
            View root = inflater.inflate(R.layout.layout_horizontal_recyclerview_footer_end, parent, false);
            // A true flag with a null parent throws NullPointerException at addView.
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }
        return (LayoutHorizontalRecyclerviewFooterEndBinding) surgeon.surgeon$dispatch("-54043325", new Object[]{inflater, parent, attachToParent});
    }

    @NonNull
    public static LayoutHorizontalRecyclerviewFooterEndBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "981879306")) {
            TextView loadingEndText = (TextView) ViewBindings.findChildViewById(rootView, R.id.loading_end_text);
            // With a single required child, a found view goes straight to the constructor, and its
            // absence throws at once with the resource name of loading_end_text.
            if (loadingEndText != null) {
                // The root must be a LinearLayout, or this cast throws ClassCastException.
                return new LayoutHorizontalRecyclerviewFooterEndBinding((LinearLayout) rootView, loadingEndText);
            }
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.loading_end_text)));
        }
        return (LayoutHorizontalRecyclerviewFooterEndBinding) surgeon.surgeon$dispatch("981879306", new Object[]{rootView});
    }
}
