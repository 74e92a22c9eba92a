/*
 * Wraps the welcome-guide layout. inflate turns the layout resource into a view tree and passes it
 * to bind. bind looks up twelve required child views by ID, stores them in final fields, and
 * returns a fully populated binding or throws. getRoot hands back the top FrameLayout. Callers may
 * also call bind directly on a tree they inflated themselves. Every public method first offers its
 * call to the $surgeonFlag hook and runs its own body only when InstrumentAPI.support does not
 * accept that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.uikit.widget.DrawableTextView;
import com.aliyun.tongyi.widget.font.GradientTextView;

public final class LayoutNewGuideWelcomeViewBinding implements ViewBinding {
    /**
     * Static hook shared by all instances. Each method copies it into a local and passes it to
     * InstrumentAPI.support together with that method's own key string.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Top of the inflated tree, kept private and reached through getRoot. bind fills it with the
     * View it receives, cast to FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout cardStyle1;

    @NonNull
    public final LinearLayout cardStyle2;

    @NonNull
    public final ImageView ivCard1RightImg;

    @NonNull
    public final FrameLayout ivCard1RightImgContainer;

    @NonNull
    public final ImageView ivCard2RightImg;

    /**
     * Looked up under R.id.list_view, the only field in this class whose ID name differs from the
     * field name.
     */
    @NonNull
    public final LinearLayout listView;

    @NonNull
    public final LinearLayout llContent;

    /**
     * Declared as the project's DrawableTextView, so the element at this ID must be that class or
     * the assignment in bind fails with a ClassCastException.
     */
    @NonNull
    public final DrawableTextView tvCard1SubTitle;

    @NonNull
    public final TextView tvCard1Title;

    @NonNull
    public final TextView tvCard2Title;

    @NonNull
    public final GradientTextView tvLargeTitle;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so instances come only from bind, which passes views it has already checked for
     * null.
     */
    private LayoutNewGuideWelcomeViewBinding(@NonNull FrameLayout rootView,
            @NonNull ConstraintLayout cardStyle1, @NonNull LinearLayout cardStyle2,
            @NonNull ImageView ivCard1RightImg, @NonNull FrameLayout ivCard1RightImgContainer,
            @NonNull ImageView ivCard2RightImg, @NonNull LinearLayout listView,
            @NonNull LinearLayout llContent, @NonNull DrawableTextView tvCard1SubTitle,
            @NonNull TextView tvCard1Title, @NonNull TextView tvCard2Title,
            @NonNull GradientTextView tvLargeTitle, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.cardStyle1 = cardStyle1;
        this.cardStyle2 = cardStyle2;
        this.ivCard1RightImg = ivCard1RightImg;
        this.ivCard1RightImgContainer = ivCard1RightImgContainer;
        this.ivCard2RightImg = ivCard2RightImg;
        this.listView = listView;
        this.llContent = llContent;
        this.tvCard1SubTitle = tvCard1SubTitle;
        this.tvCard1Title = tvCard1Title;
        this.tvCard2Title = tvCard2Title;
        this.tvLargeTitle = tvLargeTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // The arguments are packed first so that, if the hook takes the call, it receives them in
        // parameter order; here the array holds only this.
        Object[] tmp = new Object[]{this};
        ISurgeon surgeon$$self$$ = $surgeonFlag;
        // When support accepts the hook for this key, the hook's result replaces the method body;
        // otherwise rootView is returned unchanged.
        if (InstrumentAPI.support(surgeon$$self$$,"967698743")) {
            return (FrameLayout) surgeon$$self$$.surgeon$dispatch("967698743",tmp);
        }
        return rootView;
    }

    @NonNull
    public static LayoutNewGuideWelcomeViewBinding inflate(@NonNull LayoutInflater inflater) {
        Object[] tmp = new Object[]{inflater};
        ISurgeon surgeon$$self$$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$$self$$,"-335640512")) {
            return (LayoutNewGuideWelcomeViewBinding) surgeon$$self$$.surgeon$dispatch("-335640512",tmp);
        }
        // Delegates with no parent and no attachment, so the returned root stays detached until
        // the caller adds it to a view tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNewGuideWelcomeViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        Object[] tmp = new Object[]{inflater,parent,attachToParent};
        ISurgeon surgeon$$self$$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$$self$$,"609821545")) {
            return (LayoutNewGuideWelcomeViewBinding) surgeon$$self$$.surgeon$dispatch("609821545",tmp);
        }
        // Passing parent with false lets the inflater build layout params from parent without
        // adding the view. The next step does the adding, and only when asked.
        View root = inflater.inflate(R.layout.layout_new_guide_welcome_view, parent, false);
        // With attachToParent true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate paths end here, so they share one lookup and one failure path.
        return bind(root);
    }

    @NonNull
    public static LayoutNewGuideWelcomeViewBinding bind(@NonNull View rootView) {
        Object[] tmp = new Object[]{rootView};
        ISurgeon surgeon$$self$$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$$self$$,"354740464")) {
            return (LayoutNewGuideWelcomeViewBinding) surgeon$$self$$.surgeon$dispatch("354740464",tmp);
        }
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup writes its ID into id before searching, and the lookups run in the order
        // below. The first null breaks out, so id names the first missing view. Example: if
        // cardStyle1 is found but cardStyle2 is absent, id is R.id.cardStyle2 when the block
        // exits, and the exception names that resource. Later views are never searched.
        missingId: {
            id = R.id.cardStyle1;
            ConstraintLayout cardStyle1 = ViewBindings.findChildViewById(rootView, id);
            if (cardStyle1 == null) {
                break missingId;
            }

            id = R.id.cardStyle2;
            LinearLayout cardStyle2 = ViewBindings.findChildViewById(rootView, id);
            if (cardStyle2 == null) {
                break missingId;
            }

            id = R.id.ivCard1RightImg;
            ImageView ivCard1RightImg = ViewBindings.findChildViewById(rootView, id);
            if (ivCard1RightImg == null) {
                break missingId;
            }

            id = R.id.ivCard1RightImgContainer;
            FrameLayout ivCard1RightImgContainer = ViewBindings.findChildViewById(rootView, id);
            if (ivCard1RightImgContainer == null) {
                break missingId;
            }

            id = R.id.ivCard2RightImg;
            ImageView ivCard2RightImg = ViewBindings.findChildViewById(rootView, id);
            if (ivCard2RightImg == null) {
                break missingId;
            }

            id = R.id.list_view;
            LinearLayout listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.llContent;
            LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }

            id = R.id.tvCard1SubTitle;
            DrawableTextView tvCard1SubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCard1SubTitle == null) {
                break missingId;
            }

            id = R.id.tvCard1Title;
            TextView tvCard1Title = ViewBindings.findChildViewById(rootView, id);
            if (tvCard1Title == null) {
                break missingId;
            }

            id = R.id.tvCard2Title;
            TextView tvCard2Title = ViewBindings.findChildViewById(rootView, id);
            if (tvCard2Title == null) {
                break missingId;
            }

            id = R.id.tvLargeTitle;
            GradientTextView tvLargeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvLargeTitle == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all twelve lookups found a view. The cast requires the layout's
            // top element to be a FrameLayout.
            return new LayoutNewGuideWelcomeViewBinding((FrameLayout) rootView, cardStyle1,
                    cardStyle2, ivCard1RightImg, ivCard1RightImgContainer, ivCard2RightImg, listView,
                    llContent, tvCard1SubTitle, tvCard1Title, tvCard2Title, tvLargeTitle, tvTitle);
        }
        // Turns the numeric ID into its resource name so the message identifies the missing view
        // by its layout name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here rather than returning means a caller never holds a binding with a null
        // field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
