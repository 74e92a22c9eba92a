/*
 * Binds the small layout holding one text view: inflate builds the layout resource and passes its
 * root to bind, which requires that single child. Each public method first consults the static
 * $surgeonFlag hook with its own id and returns the hook's result when the hook accepts it.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatFliggyMoreCardLayoutBinding implements ViewBinding {
    /**
     * Consulted with id "1" by getRoot, "2" and "3" by the two inflate overloads, and "4" by bind.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Refers to the same ConstraintLayout as rootView and getRoot.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView tvFindMore;

    static {
        // Runs once when the class is initialized, with this class's fixed number.
        ReportUtil.addClassCallTime(851172868);
    }

    private ChatFliggyMoreCardLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout, @NonNull TextView tvFindMore) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.tvFindMore = tvFindMore;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (ConstraintLayout) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ChatFliggyMoreCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (ChatFliggyMoreCardLayoutBinding) iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Delegates with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatFliggyMoreCardLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (ChatFliggyMoreCardLayoutBinding) iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflates unattached. A non-null parent only supplies layout params, and attaching is
        // done separately.
        View root = inflater.inflate(R.layout.chat_fliggy_more_card_layout, parent, false);
        if (attachToParent) {
            // parent must be non-null here, because this line dereferences it whenever
            // attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatFliggyMoreCardLayoutBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (ChatFliggyMoreCardLayoutBinding) iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // The root must be a ConstraintLayout. Any other view throws ClassCastException.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        int id = R.id.tv_find_more;
        TextView tvFindMore = (TextView) ViewBindings.findChildViewById(rootView, id);
        // The only required child. When it is found, the root fills both root fields.
        if (tvFindMore != null) {
            return new ChatFliggyMoreCardLayoutBinding(constraintLayout, constraintLayout, tvFindMore);
        }
        // Reached only when tv_find_more is absent among the root's children. The message names
        // that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
