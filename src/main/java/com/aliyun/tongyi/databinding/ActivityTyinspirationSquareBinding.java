/*
 * Binds the inspiration square screen's layout: a FrameLayout root with fifteen required
 * descendants. These include a close button, two input views, an input toolbar and its background,
 * a network-error panel with a retry text, a refresh layout wrapping a RecyclerView, a sub panel
 * with its background and mask, and a title row. inflate builds the tree from
 * R.layout.activity_tyinspiration_square, optionally attaches it to a parent, and calls bind. bind
 * looks up every child by ID in a fixed order, stops at the first one missing, and otherwise
 * builds the binding through the private constructor. Each public method first checks the static
 * $surgeonFlag hook with InstrumentAPI.support under its own string key. When the hook is
 * accepted, the method returns the result of surgeon$dispatch.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.inputview.TYInputViewV2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityTyinspirationSquareBinding implements ViewBinding {
    /**
     * Static hook consulted at the start of getRoot, both inflate overloads and bind; it is not
     * assigned anywhere in this class.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView inspirationSquareClose;
    /**
     * Bound to R.id.inspiration_square_input. Its constructor parameter is named
     * inspirationSquareInput2, which is also the name of the next field, so read the assignments
     * carefully when editing.
     */
    @NonNull
    public final TYInputViewV2 inspirationSquareInput;
    /**
     * Bound to R.id.inspiration_square_input_2 and filled from the constructor parameter
     * inspirationSquareInput22.
     */
    @NonNull
    public final TYInputViewV2 inspirationSquareInput2;
    @NonNull
    public final ImageView inspirationSquareInputContainerBg;
    @NonNull
    public final LinearLayout inspirationSquareInputToolbar;
    @NonNull
    public final LinearLayout inspirationSquareNetError;
    @NonNull
    public final TextView inspirationSquareNetErrorRetry;
    @NonNull
    public final SmartRefreshLayout inspirationSquareRefresh;
    /**
     * A FrameLayout child found by ID like the other children; unlike rootView, it is not taken
     * directly from the bind argument.
     */
    @NonNull
    public final FrameLayout inspirationSquareRoot;
    @NonNull
    public final RecyclerView inspirationSquareRv;
    @NonNull
    public final LinearLayout inspirationSquareSub;
    @NonNull
    public final FrameLayout inspirationSquareSubBackground;
    @NonNull
    public final FrameLayout inspirationSquareSubMask;
    @NonNull
    public final LinearLayout inspirationSquareTitle;
    @NonNull
    public final TextView inspirationSquareTitleText;
    /**
     * The layout root; private, reachable through getRoot.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Arguments are positional, and several share a type: two TYInputViewV2, four LinearLayout and
     * three FrameLayout besides the root. Swapping two of the same type still compiles but binds
     * the wrong views. bind is the only caller.
     */
    private ActivityTyinspirationSquareBinding(@NonNull FrameLayout rootView2, @NonNull ImageView inspirationSquareClose2, @NonNull TYInputViewV2 inspirationSquareInput2, @NonNull TYInputViewV2 inspirationSquareInput22, @NonNull ImageView inspirationSquareInputContainerBg2, @NonNull LinearLayout inspirationSquareInputToolbar2, @NonNull LinearLayout inspirationSquareNetError2, @NonNull TextView inspirationSquareNetErrorRetry2, @NonNull SmartRefreshLayout inspirationSquareRefresh2, @NonNull FrameLayout inspirationSquareRoot2, @NonNull RecyclerView inspirationSquareRv2, @NonNull LinearLayout inspirationSquareSub2, @NonNull FrameLayout inspirationSquareSubBackground2, @NonNull FrameLayout inspirationSquareSubMask2, @NonNull LinearLayout inspirationSquareTitle2, @NonNull TextView inspirationSquareTitleText2) {
        this.rootView = rootView2;
        this.inspirationSquareClose = inspirationSquareClose2;
        this.inspirationSquareInput = inspirationSquareInput2;
        this.inspirationSquareInput2 = inspirationSquareInput22;
        this.inspirationSquareInputContainerBg = inspirationSquareInputContainerBg2;
        this.inspirationSquareInputToolbar = inspirationSquareInputToolbar2;
        this.inspirationSquareNetError = inspirationSquareNetError2;
        this.inspirationSquareNetErrorRetry = inspirationSquareNetErrorRetry2;
        this.inspirationSquareRefresh = inspirationSquareRefresh2;
        this.inspirationSquareRoot = inspirationSquareRoot2;
        this.inspirationSquareRv = inspirationSquareRv2;
        this.inspirationSquareSub = inspirationSquareSub2;
        this.inspirationSquareSubBackground = inspirationSquareSubBackground2;
        this.inspirationSquareSubMask = inspirationSquareSubMask2;
        this.inspirationSquareTitle = inspirationSquareTitle2;
        this.inspirationSquareTitleText = inspirationSquareTitleText2;
    }

    /**
     * Returns the FrameLayout passed to bind, the top of the inflated tree.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "-1420605399")) {
            return (FrameLayout) incrementalChange.surgeon$dispatch("-1420605399", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ActivityTyinspirationSquareBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "-1609757120")) {
            return (ActivityTyinspirationSquareBinding) incrementalChange.surgeon$dispatch("-1609757120", new Object[]{inflater});
        }
        // Passes a null parent and false, so the root is neither given parent layout params nor
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTyinspirationSquareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "-379003059")) {
            return (ActivityTyinspirationSquareBinding) incrementalChange.surgeon$dispatch("-379003059", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflates with attachToRoot false, so parent is used only for layout params. The explicit
        // addView below does any attaching, and it throws NullPointerException if attachToParent
        // is true while parent is null.
        View root = inflater.inflate(R.layout.activity_tyinspiration_square, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The binding is built from the inflated root whether or not it was attached.
        return bind(root);
    }

    @NonNull
    public static ActivityTyinspirationSquareBinding bind(@NonNull View rootView2) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "-349502316")) {
            return (ActivityTyinspirationSquareBinding) incrementalChange.surgeon$dispatch("-349502316", new Object[]{rootView2});
        }
        // i tracks the ID being looked up so the exception can name it. Each lookup runs only if
        // the previous one succeeded, in field order. For example, if the first fourteen lookups
        // succeed and inspiration_square_title_text is absent, i ends as
        // R.id.inspiration_square_title_text.
        int i = R.id.inspiration_square_close;
        // findChildViewById returns null when no view under rootView2 has the ID; a found view of
        // the wrong class throws ClassCastException at the cast.
        ImageView inspirationSquareClose2 = (ImageView) ViewBindings.findChildViewById(rootView2, R.id.inspiration_square_close);
        if (inspirationSquareClose2 != null) {
            i = R.id.inspiration_square_input;
            TYInputViewV2 inspirationSquareInput2 = (TYInputViewV2) ViewBindings.findChildViewById(rootView2, R.id.inspiration_square_input);
            if (inspirationSquareInput2 != null) {
                // The _2 ID feeds the second input field, inspirationSquareInput2, through the
                // local inspirationSquareInput22.
                i = R.id.inspiration_square_input_2;
                TYInputViewV2 inspirationSquareInput22 = (TYInputViewV2) ViewBindings.findChildViewById(rootView2, R.id.inspiration_square_input_2);
                if (inspirationSquareInput22 != null) {
                    i = R.id.inspiration_square_input_container_bg;
                    ImageView inspirationSquareInputContainerBg2 = (ImageView) ViewBindings.findChildViewById(rootView2, R.id.inspiration_square_input_container_bg);
                    if (inspirationSquareInputContainerBg2 != null) {
                        i = R.id.inspiration_square_input_toolbar;
                        LinearLayout inspirationSquareInputToolbar2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.inspiration_square_input_toolbar);
                        if (inspirationSquareInputToolbar2 != null) {
                            i = R.id.inspiration_square_net_error;
                            LinearLayout inspirationSquareNetError2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.inspiration_square_net_error);
                            if (inspirationSquareNetError2 != null) {
                                i = R.id.inspiration_square_net_error_retry;
                                TextView inspirationSquareNetErrorRetry2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.inspiration_square_net_error_retry);
                                if (inspirationSquareNetErrorRetry2 != null) {
                                    i = R.id.inspiration_square_refresh;
                                    // The refresh container is a SmartRefreshLayout, so the layout
                                    // must declare that exact class or a subclass for the cast to
                                    // succeed.
                                    SmartRefreshLayout inspirationSquareRefresh2 = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView2, R.id.inspiration_square_refresh);
                                    if (inspirationSquareRefresh2 != null) {
                                        // Looked up like any other child, so this ID must exist
                                        // below the root, not on the root itself.
                                        i = R.id.inspiration_square_root;
                                        FrameLayout inspirationSquareRoot2 = (FrameLayout) ViewBindings.findChildViewById(rootView2, R.id.inspiration_square_root);
                                        if (inspirationSquareRoot2 != null) {
                                            i = R.id.inspiration_square_rv;
                                            RecyclerView inspirationSquareRv2 = (RecyclerView) ViewBindings.findChildViewById(rootView2, R.id.inspiration_square_rv);
                                            if (inspirationSquareRv2 != null) {
                                                i = R.id.inspiration_square_sub;
                                                LinearLayout inspirationSquareSub2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.inspiration_square_sub);
                                                if (inspirationSquareSub2 != null) {
                                                    i = R.id.inspiration_square_sub_background;
                                                    FrameLayout inspirationSquareSubBackground2 = (FrameLayout) ViewBindings.findChildViewById(rootView2, R.id.inspiration_square_sub_background);
                                                    if (inspirationSquareSubBackground2 != null) {
                                                        i = R.id.inspiration_square_sub_mask;
                                                        FrameLayout inspirationSquareSubMask2 = (FrameLayout) ViewBindings.findChildViewById(rootView2, R.id.inspiration_square_sub_mask);
                                                        if (inspirationSquareSubMask2 != null) {
                                                            i = R.id.inspiration_square_title;
                                                            LinearLayout inspirationSquareTitle2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.inspiration_square_title);
                                                            if (inspirationSquareTitle2 != null) {
                                                                i = R.id.inspiration_square_title_text;
                                                                TextView inspirationSquareTitleText2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.inspiration_square_title_text);
                                                                if (inspirationSquareTitleText2 != null) {
                                                                    // All fifteen lookups succeeded. The cast requires
                                                                    // the layout root to be a FrameLayout.
                                                                    return new ActivityTyinspirationSquareBinding((FrameLayout) rootView2, inspirationSquareClose2, inspirationSquareInput2, inspirationSquareInput22, inspirationSquareInputContainerBg2, inspirationSquareInputToolbar2, inspirationSquareNetError2, inspirationSquareNetErrorRetry2, inspirationSquareRefresh2, inspirationSquareRoot2, inspirationSquareRv2, inspirationSquareSub2, inspirationSquareSubBackground2, inspirationSquareSubMask2, inspirationSquareTitle2, inspirationSquareTitleText2);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the ID of the first missing view into its resource name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
