/*
 * Binds the choice-question item layout, whose FrameLayout root must contain one CustomTextView.
 * The inflate overloads both end in bind, which finds that child and builds the binding. Every
 * method, getRoot included, first offers its call to the static $surgeonFlag handler through
 * InstrumentAPI, and runs its own body only when the handler does not support that method's key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class ItemNativeChoiceQuestionBinding implements ViewBinding {
    /**
     * Copied into a local at the start of each call, so the support check and any dispatch see one
     * handler reference.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CustomTextView tvContent;

    private ItemNativeChoiceQuestionBinding(@NonNull FrameLayout rootView,
            @NonNull CustomTextView tvContent) {
        this.rootView = rootView;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "22621304")) {
            return this.rootView;
        }
        return (FrameLayout)surgeon.surgeon$dispatch("22621304", new Object[] {this});
    }

    @NonNull
    public static ItemNativeChoiceQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-1012614799")) {
            // Inflates with no parent and no attach, so no parent layout params apply.
            return inflate(inflater, null, false);
        }
        return (ItemNativeChoiceQuestionBinding)surgeon.surgeon$dispatch("-1012614799", new Object[] {inflater});
    }

    @NonNull
    public static ItemNativeChoiceQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-1476267130")) {
            // Inflating unattached and then calling addView keeps the parent's layout params on
            // the returned root. attachToParent true needs a non-null parent.
            View root = inflater.inflate(R.layout.item_native_choice_question, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }
        return (ItemNativeChoiceQuestionBinding)surgeon.surgeon$dispatch("-1476267130", new Object[] {inflater, parent, Boolean.valueOf(attachToParent)});
    }

    @NonNull
    public static ItemNativeChoiceQuestionBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-619072225")) {
            int id;
            // This is the only required child. If it is missing, the exception message is the
            // fixed prefix followed by the package:type/entry name that getResourceName returns
            // for id.
            CustomTextView tvContent = (CustomTextView)ViewBindings.findChildViewById(rootView, id = R.id.tv_content);
            if (tvContent == null) {
                String missingId = rootView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
            // The root is cast only after the lookup succeeds, so a root that is not a FrameLayout
            // throws ClassCastException only once the text view has been found.
            return new ItemNativeChoiceQuestionBinding((FrameLayout)rootView, tvContent);
        }
        return (ItemNativeChoiceQuestionBinding)surgeon.surgeon$dispatch("-619072225", new Object[] {rootView});
    }
}
