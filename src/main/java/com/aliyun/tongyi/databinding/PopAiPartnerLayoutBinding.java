/*
 * Binds the inflated pop_ai_partner_layout tree, whose root is a LinearLayout, to typed non-null
 * fields for three TextViews and two plain Views. Callers either use inflate, which inflates the
 * layout and passes the new root to bind, or call bind directly on an already inflated root. bind
 * is the only caller of the private constructor. Before its own body, each public method asks
 * InstrumentAPI whether the static $surgeonFlag supports that method's key, and if it does, the
 * method returns the surgeon$dispatch result instead.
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

public final class PopAiPartnerLayoutBinding implements ViewBinding {
    /**
     * Read at the start of getRoot, both inflate overloads and bind; when it reports support for a
     * method's key string, that method's normal body is skipped entirely.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout rcPopWindowContainer;
    @NonNull
    public final TextView tvCollect;
    @NonNull
    public final TextView tvDelete;
    @NonNull
    public final TextView tvEdit;
    @NonNull
    public final View viewLine;
    @NonNull
    public final View viewLine2;

    /**
     * Private, so bind is the only place an instance is built; it only stores references that bind
     * has already checked for null.
     */
    private PopAiPartnerLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rcPopWindowContainer,
            @NonNull TextView tvCollect, @NonNull TextView tvDelete, @NonNull TextView tvEdit,
            @NonNull View viewLine, @NonNull View viewLine2) {
        this.rootView = rootView;
        this.rcPopWindowContainer = rcPopWindowContainer;
        this.tvCollect = tvCollect;
        this.tvDelete = tvDelete;
        this.tvEdit = tvEdit;
        this.viewLine = viewLine;
        this.viewLine2 = viewLine2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Every method here has the same guard. The receiver or arguments are boxed into an Object
        // array, and the dispatch result is cast back to the declared return type.
        if (InstrumentAPI.support($surgeonFlag, "-374408799")) {
            return (LinearLayout) $surgeonFlag.surgeon$dispatch("-374408799", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static PopAiPartnerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        if (InstrumentAPI.support($surgeonFlag, "308461022")) {
            return (PopAiPartnerLayoutBinding) $surgeonFlag.surgeon$dispatch("308461022", new Object[]{inflater});
        }
        // With a null parent, nothing is attached, and the root's layout_ attributes are not
        // resolved against any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopAiPartnerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "-553645659")) {
            return (PopAiPartnerLayoutBinding) $surgeonFlag.surgeon$dispatch("-553645659", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Passing attachToRoot as false makes inflate return the layout's own root rather than
        // parent, which is what bind needs; parent is still used to build layout params, and
        // attaching is done by hand below.
        View root = inflater.inflate(R.layout.pop_ai_partner_layout, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, because addView is called on
            // it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopAiPartnerLayoutBinding bind(@NonNull View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "1609452542")) {
            return (PopAiPartnerLayoutBinding) $surgeonFlag.surgeon$dispatch("1609452542", new Object[]{rootView});
        }
        // i holds the id currently being looked up, so a null result leaves the throw below naming
        // that id. For example, if tv_collect and tv_delete are found but tv_edit is not, i is
        // R.id.tv_edit when the throw runs.
        int i = R.id.tv_collect;
        TextView tvCollect = (TextView) ViewBindings.findChildViewById(rootView, i);
        if (tvCollect != null) {
            i = R.id.tv_delete;
            TextView tvDelete = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (tvDelete != null) {
                i = R.id.tv_edit;
                TextView tvEdit = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (tvEdit != null) {
                    i = R.id.view_line;
                    View viewLine = ViewBindings.findChildViewById(rootView, i);
                    if (viewLine != null) {
                        i = R.id.view_line_2;
                        View viewLine2 = ViewBindings.findChildViewById(rootView, i);
                        if (viewLine2 != null) {
                            // Reached only when all five lookups succeed; the cast requires the
                            // view passed in to be a LinearLayout, otherwise a ClassCastException
                            // is thrown.
                            return new PopAiPartnerLayoutBinding((LinearLayout) rootView, (LinearLayout) rootView, tvCollect, tvDelete, tvEdit, viewLine, viewLine2);
                        }
                    }
                }
            }
        }
        // Any missing child ends up here, with getResourceName turning i into its full resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
