/*
 * Binds an error layout rooted in a ConstraintLayout that holds an error image and a
 * CustomTextView for the message. The inflate overloads build the layout from its resource and
 * pass it to bind. bind requires both children and reports the first one it cannot find. Each
 * method first offers the call to the static $surgeonFlag hook under that method's own key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class LayoutNativeErrorWithTextBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView ivError;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final CustomTextView tvError;

    private LayoutNativeErrorWithTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivError, @NonNull CustomTextView tvError) {
        this.rootView = rootView;
        this.ivError = ivError;
        this.tvError = tvError;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Returns the hook's result when the hook claims this key, otherwise the ConstraintLayout
        // passed to bind.
        return InstrumentAPI.support(iSurgeon, "-436284005") ? (ConstraintLayout) iSurgeon.surgeon$dispatch("-436284005", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static LayoutNativeErrorWithTextBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Delegates with no parent and attach false.
        return InstrumentAPI.support(iSurgeon, "-295144865") ? (LayoutNativeErrorWithTextBinding) iSurgeon.surgeon$dispatch("-295144865", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutNativeErrorWithTextBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1222429208")) {
            return (LayoutNativeErrorWithTextBinding) iSurgeon.surgeon$dispatch("1222429208", new Object[]{layoutInflater, viewGroup, attachToParent});
        }
        // The parent supplies layout params only; the view is added below when attachToParent is
        // true, and a null parent in that case throws NullPointerException.
        View inflate = layoutInflater.inflate(R.layout.layout_native_error_with_text, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static LayoutNativeErrorWithTextBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1370038049")) {
            return (LayoutNativeErrorWithTextBinding) iSurgeon.surgeon$dispatch("-1370038049", new Object[]{view});
        }
        // id is reused for each lookup, so when the exception is thrown it holds the id of the
        // view that was null: iv_error if the image is absent, otherwise tv_error.
        int id = R.id.iv_error;
        ImageView ivError = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivError != null) {
            id = R.id.tv_error;
            CustomTextView tvError = (CustomTextView) ViewBindings.findChildViewById(view, id);
            if (tvError != null) {
                // The root cast throws ClassCastException for a view that is not a
                // ConstraintLayout.
                return new LayoutNativeErrorWithTextBinding((ConstraintLayout) view, ivError, tvError);
            }
        }
        // getResourceName turns the integer id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
