/*
 * Binds the paragraph-translation module layout, a ConstraintLayout root holding one required
 * RecyclerView. inflate builds the tree from the layout resource and passes it to bind. bind finds
 * the list by ID and returns a binding, or throws when the list is absent. getRoot returns the
 * root. Each public method first offers its call to the $surgeonFlag hook under its own key
 * string.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutParagraphTranslationModuleBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found under R.id.rv in bind, so it is never null in a constructed binding.
     */
    @NonNull
    public final RecyclerView rv;

    private LayoutParagraphTranslationModuleBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rv) {
        this.rootView = rootView;
        this.rv = rv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        Object[] tmp = new Object[]{this};
        ISurgeon surgeon$$self$$ = $surgeonFlag;
        // If support accepts the hook for this key, the hook's result is returned in place of
        // rootView.
        if (InstrumentAPI.support(surgeon$$self$$,"1009808811")) {
            return (ConstraintLayout) surgeon$$self$$.surgeon$dispatch("1009808811",tmp);
        }
        return rootView;
    }

    @NonNull
    public static LayoutParagraphTranslationModuleBinding inflate(@NonNull LayoutInflater inflater) {
        Object[] tmp = new Object[]{inflater};
        ISurgeon surgeon$$self$$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$$self$$,"1316590110")) {
            return (LayoutParagraphTranslationModuleBinding) surgeon$$self$$.surgeon$dispatch("1316590110",tmp);
        }
        // No parent and no attachment, so the root is detached and has no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutParagraphTranslationModuleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        Object[] tmp = new Object[]{inflater,parent,attachToParent};
        ISurgeon surgeon$$self$$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$$self$$,"-1806858459")) {
            return (LayoutParagraphTranslationModuleBinding) surgeon$$self$$.surgeon$dispatch("-1806858459",tmp);
        }
        // The parent is passed only so the inflater can build layout params; adding is done below,
        // and only on request.
        View root = inflater.inflate(R.layout.layout_paragraph_translation_module, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutParagraphTranslationModuleBinding bind(@NonNull View rootView) {
        Object[] tmp = new Object[]{rootView};
        ISurgeon surgeon$$self$$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$$self$$,"306694590")) {
            return (LayoutParagraphTranslationModuleBinding) surgeon$$self$$.surgeon$dispatch("306694590",tmp);
        }
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Only one lookup can fail here, so on a break id is always R.id.rv and the message names
        // that ID.
        missingId: {
            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            // The cast assumes the layout's top element is a ConstraintLayout; any other root type
            // throws ClassCastException.
            return new LayoutParagraphTranslationModuleBinding((ConstraintLayout) rootView, rv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
