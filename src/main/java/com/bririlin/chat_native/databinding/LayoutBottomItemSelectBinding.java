/*
 * Binds the layout_bottom_item_select layout, whose root is a FrameLayout, to seven typed fields:
 * a close ImageView, a LottieAnimationViewEx and a TextView for loading, a title TextView, a
 * LinearLayout container and two ConstraintLayouts. The inflate overload without a parent
 * delegates to the overload with one, which inflates and then calls bind; bind finds each view in
 * a set order and builds the object only when all are present. Every method first checks the
 * static $surgeonFlag with its own string key and returns the dispatched result when
 * InstrumentAPI.support accepts that key.
 */
package com.bririlin.chat_native.databinding;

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
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.widget.lottie.LottieAnimationViewEx;

public final class LayoutBottomItemSelectBinding implements ViewBinding {
    // Hook through which a patched implementation can take over each method
    private static transient ISurgeon $surgeonFlag;

    /**
     * The outer FrameLayout; vRoot is found by a search under this view, so it is a separate
     * ConstraintLayout and not this object.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivClose;

    /**
     * bind assigns this from the generic result of findChildViewById, so a view with this ID of
     * another type throws ClassCastException there.
     */
    @NonNull
    public final LottieAnimationViewEx lottieLoading;

    @NonNull
    public final TextView tvLoading;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final LinearLayout vContainer;

    @NonNull
    public final ConstraintLayout vLoading;

    @NonNull
    public final ConstraintLayout vRoot;

    static {
        // Runs once when the class is first loaded, before any binding can be built.
        ReportUtil.addClassCallTime(1570707726);
    }

    /**
     * bind is the only caller and passes views it has already checked for null.
     */
    private LayoutBottomItemSelectBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose,
            @NonNull LottieAnimationViewEx lottieLoading, @NonNull TextView tvLoading,
            @NonNull TextView tvTitle, @NonNull LinearLayout vContainer,
            @NonNull ConstraintLayout vLoading, @NonNull ConstraintLayout vRoot) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.lottieLoading = lottieLoading;
        this.tvLoading = tvLoading;
        this.tvTitle = tvTitle;
        this.vContainer = vContainer;
        this.vLoading = vLoading;
        this.vRoot = vRoot;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // Key "1" belongs to getRoot; the instance itself is the only element of the argument
        // array.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (FrameLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static LayoutBottomItemSelectBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (LayoutBottomItemSelectBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Same as inflating with a null parent and attachToParent false: the returned root is
        // detached and has no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBottomItemSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (LayoutBottomItemSelectBinding) surgeon.surgeon$dispatch("3",
                    new Object[]{inflater, parent, attachToParent});
        }
        // Passing false keeps inflate returning the layout root instead of the parent, which bind
        // needs; a non-null parent still sets the root's layout params.
        View root = inflater.inflate(R.layout.layout_bottom_item_select, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true; with a null parent this call
            // fails.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBottomItemSelectBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (LayoutBottomItemSelectBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // After a break out of the labelled block, id holds the ID whose lookup returned null.
        int id;
        // The seven lookups run in field order, and the first missing view ends the block, so
        // later views are not looked up.
        missingId: {
            id = R.id.ivClose;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.lottieLoading;
            // The assignment casts to LottieAnimationViewEx, so a view with this ID of another
            // class throws ClassCastException instead of taking the null path.
            LottieAnimationViewEx lottieLoading = ViewBindings.findChildViewById(rootView, id);
            if (lottieLoading == null) {
                break missingId;
            }

            id = R.id.tvLoading;
            TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
            if (tvLoading == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.vContainer;
            LinearLayout vContainer = ViewBindings.findChildViewById(rootView, id);
            if (vContainer == null) {
                break missingId;
            }

            id = R.id.vLoading;
            ConstraintLayout vLoading = ViewBindings.findChildViewById(rootView, id);
            if (vLoading == null) {
                break missingId;
            }

            id = R.id.vRoot;
            ConstraintLayout vRoot = ViewBindings.findChildViewById(rootView, id);
            if (vRoot == null) {
                break missingId;
            }

            // The layout root must be a FrameLayout, or this cast throws ClassCastException.
            return new LayoutBottomItemSelectBinding((FrameLayout) rootView, ivClose, lottieLoading,
                    tvLoading, tvTitle, vContainer, vLoading, vRoot);
        }
        // Example: if ivClose is found but lottieLoading is not, id is still R.id.lottieLoading,
        // so that resource's full name goes into the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
