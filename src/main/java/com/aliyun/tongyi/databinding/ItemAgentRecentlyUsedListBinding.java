/*
 * Holds typed references to the views of the item_agent_recently_used_list layout, so callers can
 * reach them without repeated lookups. A caller gets an instance from inflate, which inflates the
 * layout, attaches it to a parent only when asked, and hands the new root to bind. bind can also
 * be called on a view the caller already holds; it finds seven child views by ID and throws if any
 * is missing. Every public method first checks the static $surgeonFlag. When InstrumentAPI.support
 * accepts the method's key, the method returns the cast result of surgeon$dispatch and does not
 * run its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemAgentRecentlyUsedListBinding implements ViewBinding {
    /**
     * Static hook read at the start of every public method; a method whose key it supports hands
     * its arguments, packed in an Object array, to surgeon$dispatch.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * This is the same object as rootView, because bind passes the root ConstraintLayout for both,
     * so any change made through clContent changes the root itself.
     */
    @NonNull
    public final ConstraintLayout clContent;
    @NonNull
    public final CardView cvHead;
    @NonNull
    public final ImageView ivHead;
    @NonNull
    public final ConstraintLayout llInfo;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final View vLine;

    /**
     * Private, so instances come only from bind after every child view has been found; all
     * arguments are therefore non-null.
     */
    private ItemAgentRecentlyUsedListBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2, @NonNull CardView cardView, @NonNull ImageView imageView, @NonNull ConstraintLayout constraintLayout3, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull View view) {
        this.rootView = constraintLayout;
        this.clContent = constraintLayout2;
        this.cvHead = cardView;
        this.ivHead = imageView;
        this.llInfo = constraintLayout3;
        this.tvContent = textView;
        this.tvName = textView2;
        this.tvTime = textView3;
        this.vLine = view;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // The hook is read once into a local, so the support check and the dispatch both use the
        // same instance.
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "-1501525457") ? (ConstraintLayout) iSurgeon.surgeon$dispatch("-1501525457", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static ItemAgentRecentlyUsedListBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Inflates with no parent and no attachment, so the root gets no layout params from a
        // container.
        return InstrumentAPI.support(iSurgeon, "-271699520") ? (ItemAgentRecentlyUsedListBinding) iSurgeon.surgeon$dispatch("-271699520", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemAgentRecentlyUsedListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-38525935")) {
            return (ItemAgentRecentlyUsedListBinding) iSurgeon.surgeon$dispatch("-38525935", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // attachToRoot is false so the inflater returns the item root rather than the parent; a
        // non-null viewGroup only supplies layout params here, and attaching is done in the next
        // step.
        View inflate = layoutInflater.inflate(R.layout.item_agent_recently_used_list, viewGroup, false);
        // When z is true, viewGroup must be non-null because addView is called on it.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ItemAgentRecentlyUsedListBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1617299608")) {
            return (ItemAgentRecentlyUsedListBinding) iSurgeon.surgeon$dispatch("1617299608", new Object[]{view});
        }
        // The passed view must itself be the ConstraintLayout root; any other type throws
        // ClassCastException here.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        // i always holds the ID being looked up, so a null lookup leaves the missing ID in i. For
        // example, if tv_name is absent, cv_head through tv_content are found, i equals
        // R.id.tv_name, and the exception names tv_name.
        int i = R.id.cv_head;
        CardView cardView = (CardView) ViewBindings.findChildViewById(view, i);
        if (cardView != null) {
            i = R.id.iv_head;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                i = R.id.ll_info;
                ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                if (constraintLayout2 != null) {
                    i = R.id.tv_content;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView != null) {
                        i = R.id.tv_name;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView2 != null) {
                            i = R.id.tv_time;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView3 != null) {
                                i = R.id.v_line;
                                // v_line is kept as a plain View, so any view type is accepted for
                                // it.
                                View findChildViewById = ViewBindings.findChildViewById(view, i);
                                if (findChildViewById != null) {
                                    // The root is passed twice, once as rootView and once as
                                    // clContent.
                                    return new ItemAgentRecentlyUsedListBinding(constraintLayout, constraintLayout, cardView, imageView, constraintLayout2, textView, textView2, textView3, findChildViewById);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the integer ID held in i
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
