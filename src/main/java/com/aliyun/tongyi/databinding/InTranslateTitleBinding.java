/*
 * Binds the in_translate_title layout to typed fields: a LinearLayout root and two TextViews,
 * tv_translate_first and tv_translate_second. The inflate methods build the root and pass it to
 * bind, which requires both text views and throws naming the first one missing. The root is
 * exposed twice, through getRoot and through llTranslateTitle. Any method can be answered by the
 * static $surgeonFlag dispatcher when InstrumentAPI.support accepts that method's key.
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

public final class InTranslateTitleBinding implements ViewBinding {
    /**
     * Checked first in every method; an accepted call is passed to surgeon$dispatch with its
     * arguments in an Object array, and the dispatcher's cast result is returned.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llTranslateTitle;

    @NonNull
    public final TextView tvTranslateFirst;

    @NonNull
    public final TextView tvTranslateSecond;

    /**
     * bind passes the same root LinearLayout for the first two arguments, so rootView and
     * llTranslateTitle always refer to one view.
     */
    private InTranslateTitleBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.llTranslateTitle = linearLayout2;
        this.tvTranslateFirst = textView;
        this.tvTranslateSecond = textView2;
    }

    @NonNull
    public static InTranslateTitleBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2086771326")) {
            return (InTranslateTitleBinding) iSurgeon.surgeon$dispatch("2086771326", new Object[]{rootView});
        }
        LinearLayout linearLayout = (LinearLayout) rootView;
        int i = R.id.tv_translate_first;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_translate_first);
        if (textView != null) {
            i = R.id.tv_translate_second;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_translate_second);
            if (textView2 != null) {
                return new InTranslateTitleBinding(linearLayout, linearLayout, textView, textView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static InTranslateTitleBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Shorthand with no parent: the root gets no container layout parameters and is not
        // attached.
        return InstrumentAPI.support(iSurgeon, "-841550070") ? (InTranslateTitleBinding) iSurgeon.surgeon$dispatch("-841550070", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "13232363") ? (LinearLayout) iSurgeon.surgeon$dispatch("13232363", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static InTranslateTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1943154277")) {
            return (InTranslateTitleBinding) iSurgeon.surgeon$dispatch("1943154277", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // The parent shapes the root's layout parameters without attaching it; addView does the
        // attaching and needs a non-null parent when attachToParent is true.
        View inflate = inflater.inflate(R.layout.in_translate_title, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        // bind runs after any attach, so a missing text view throws while the view already sits in
        // parent.
        return bind(inflate);
    }
}
