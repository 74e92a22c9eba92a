/*
 * Binds a layout whose root is a TYInterceptHorizontalScrollView holding one required LinearLayout
 * child, and exposes both as fields. Both inflate overloads end in bind. bind looks up the child,
 * throws a NullPointerException naming the resource if the child is absent, and otherwise builds
 * the holder that getRoot reads from. Every method first asks InstrumentAPI whether the static
 * $surgeonFlag supports that method's string key. If it does, the method returns whatever
 * $surgeonFlag.surgeon$dispatch yields instead of running its own body.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.widget.TYInterceptHorizontalScrollView;

public final class LayoutNewGuidePromptCardBinding implements ViewBinding {
    /**
     * Static, so this one value decides the dispatch check for every instance method and every
     * static factory in the class.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final TYInterceptHorizontalScrollView rootView;
    
    @NonNull
    public final LinearLayout llContainer;
    
    /**
     * Same object as rootView, because bind casts the root view and passes it for both constructor
     * arguments.
     */
    @NonNull
    public final TYInterceptHorizontalScrollView scrollView;
    
    private LayoutNewGuidePromptCardBinding(
            @NonNull TYInterceptHorizontalScrollView rootView,

            @NonNull LinearLayout llContainer,
            @NonNull TYInterceptHorizontalScrollView scrollView) {
        this.rootView = rootView;

        this.llContainer = llContainer;
        this.scrollView = scrollView;
    }
    
    @Override
    @NonNull
    public TYInterceptHorizontalScrollView getRoot() {
        if (InstrumentAPI.support($surgeonFlag, "44527226")) {
            return (TYInterceptHorizontalScrollView) $surgeonFlag.surgeon$dispatch("44527226", new Object[]{this});
        }
        return rootView;
    }

    
    @NonNull
    public static LayoutNewGuidePromptCardBinding inflate(@NonNull LayoutInflater inflater) {
        if (InstrumentAPI.support($surgeonFlag, "598649923")) {
            return (LayoutNewGuidePromptCardBinding) $surgeonFlag.surgeon$dispatch("598649923", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static LayoutNewGuidePromptCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "-1372591706")) {
            return (LayoutNewGuidePromptCardBinding) $surgeonFlag.surgeon$dispatch("-1372591706", new Object[]{inflater, parent, attachToParent});
        }
        // Inflating against parent without attaching lets parent supply the root's layout params.
        // The manual addView below does the attaching, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.layout_new_guide_prompt_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static LayoutNewGuidePromptCardBinding bind(@NonNull View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "35626111")) {
            return (LayoutNewGuidePromptCardBinding) $surgeonFlag.surgeon$dispatch("35626111", new Object[]{rootView});
        }
        

        LinearLayout llContainer;
        int id;
        // A failed lookup breaks out of this labelled block with id still holding the missing
        // view's ID. The code after the block turns that ID into a name for the exception.
        missingId: {
            id = R.id.ll_container;
            llContainer = ViewBindings.findChildViewById(rootView, id);
            if (llContainer == null) {
                break missingId;
            }

            // There is no lookup here because the root itself is cast. A root of any other type
            // throws ClassCastException.
            TYInterceptHorizontalScrollView scrollView = (TYInterceptHorizontalScrollView) rootView;

            return new LayoutNewGuidePromptCardBinding((TYInterceptHorizontalScrollView) rootView, llContainer, scrollView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
