/*
 * Builds a typed holder for the views of the font-size activity layout so callers can reach the
 * slider, header and two text views without repeated lookups. The one-argument inflate passes a
 * null parent to the three-argument inflate. That method inflates the layout and passes its root
 * to bind, which finds each required child and either builds the binding through the private
 * constructor or throws. Every public method first asks InstrumentAPI whether the static
 * $surgeonFlag supports its key; if so, it returns the result of surgeon$dispatch and skips its
 * own body.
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
import com.aliyun.tongyi.widget.header.TYHeader;
import com.aliyun.tongyi.widget.font.FontResizeView;

public final class ActivityFontSizeLayoutBinding implements ViewBinding {
    /**
     * Each method copies this field into a local first, so the support check and the dispatch use
     * the same instance even if the field changes between them.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FontResizeView fontSizeView;

    @NonNull
    public final TYHeader header;

    @NonNull
    public final TextView tvAnswer;

    @NonNull
    public final TextView tvQuestion;

    private ActivityFontSizeLayoutBinding(@NonNull LinearLayout rootView, @NonNull FontResizeView fontSizeView, @NonNull TYHeader header, @NonNull TextView tvAnswer, @NonNull TextView tvQuestion) {
        this.rootView = rootView;
        this.fontSizeView = fontSizeView;
        this.header = header;
        this.tvAnswer = tvAnswer;
        this.tvQuestion = tvQuestion;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-523779407")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-523779407", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ActivityFontSizeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1992200254")) {
            return (ActivityFontSizeLayoutBinding) surgeon.surgeon$dispatch("1992200254", new Object[]{inflater});
        }
        // With a null parent the inflated root gets no layout params from a parent, so the caller
        // must set them when adding it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFontSizeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-111874907")) {
            return (ActivityFontSizeLayoutBinding) surgeon.surgeon$dispatch("-111874907", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Passing false makes inflate return the layout's own root rather than the parent;
        // attaching is done by hand below, so attachToParent true needs a non-null parent or
        // addView fails.
        View root = inflater.inflate(R.layout.activity_font_size_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFontSizeLayoutBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "431990398")) {
            return (ActivityFontSizeLayoutBinding) surgeon.surgeon$dispatch("431990398", new Object[]{rootView});
        }
        // id holds the view being looked up, so the error names the missing one
        int id = R.id.font_size_view;
        // Lookups run in a fixed order and the first missing view ends the chain; for example, if
        // font_size_view is found but header is not, id still holds R.id.header when the throw
        // below runs.
        FontResizeView fontSizeView = (FontResizeView) ViewBindings.findChildViewById(rootView, id);
        if (fontSizeView != null) {
            id = R.id.header;
            TYHeader header = (TYHeader) ViewBindings.findChildViewById(rootView, id);
            if (header != null) {
                id = R.id.tv_answer;
                TextView tvAnswer = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvAnswer != null) {
                    id = R.id.tv_question;
                    TextView tvQuestion = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvQuestion != null) {
                        // The root is cast to LinearLayout only after all four children are found,
                        // so a root of another type surfaces as a ClassCastException rather than
                        // the missing-view error.
                        return new ActivityFontSizeLayoutBinding((LinearLayout) rootView, fontSizeView, header, tvAnswer, tvQuestion);
                    }
                }
            }
        }
        // getResourceName turns the int id into the readable package:id/name form, so the message
        // names the view that failed rather than a bare number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
