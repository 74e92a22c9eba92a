/*
 * Gives typed access to the views of the dialog_agent_common_container layout. Either inflate
 * overload builds the view tree and passes it to bind, which looks up each required child by ID
 * and fills the holder through the private constructor; getRoot then returns the top
 * ConstraintLayout. Before its own body, each static factory and getRoot asks InstrumentAPI
 * whether $surgeonFlag supports that method's key. If it does, the method returns the cast result
 * of surgeon$dispatch instead.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DialogAgentCommonContainerBinding implements ViewBinding {
    /**
     * Static and transient, so one value is shared by all instances and is left out of Java
     * serialization; a null flag is passed to InstrumentAPI.support like any other value.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ConstraintLayout clLayout;
    @NonNull
    public final ConstraintLayout header;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivScale;
    @NonNull
    public final ImageView ivTransfull;
    @NonNull
    public final FrameLayout phaContainer;
    /**
     * Private and reached only through getRoot, so the dispatch check in getRoot applies to every
     * read from outside.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvTitle;

    /**
     * Only bind calls this constructor; it passes the root view first, and the same object again
     * for clLayout.
     */
    private DialogAgentCommonContainerBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2, @NonNull ConstraintLayout constraintLayout3, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull FrameLayout frameLayout, @NonNull TextView textView) {
        this.rootView = constraintLayout;
        // clLayout and rootView refer to the same ConstraintLayout, because bind passes the root
        // view in both positions.
        this.clLayout = constraintLayout2;
        this.header = constraintLayout3;
        this.ivClose = imageView;
        this.ivScale = imageView2;
        this.ivTransfull = imageView3;
        this.phaContainer = frameLayout;
        this.tvTitle = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // When the key is supported, the dispatch result must be a ConstraintLayout or the cast
        // fails; otherwise the stored root is returned.
        return InstrumentAPI.support(iSurgeon, "-1012872533") ? (ConstraintLayout) iSurgeon.surgeon$dispatch("-1012872533", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static DialogAgentCommonContainerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Passing a null parent and false means the new view is not attached and gets no layout
        // params from any parent.
        return InstrumentAPI.support(iSurgeon, "2048031582") ? (DialogAgentCommonContainerBinding) iSurgeon.surgeon$dispatch("2048031582", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogAgentCommonContainerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1984836699")) {
            return (DialogAgentCommonContainerBinding) iSurgeon.surgeon$dispatch("-1984836699", new Object[]{layoutInflater, viewGroup, z});
        }
        // The view is always inflated with attach set to false, so the parent only supplies layout
        // params; when z is true, the next step attaches it with addView. For that reason
        // viewGroup must be non-null whenever z is true.
        View inflate = layoutInflater.inflate(R.layout.dialog_agent_common_container, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static DialogAgentCommonContainerBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1621882110")) {
            return (DialogAgentCommonContainerBinding) iSurgeon.surgeon$dispatch("1621882110", new Object[]{view});
        }
        // The root must itself be a ConstraintLayout, or this cast throws ClassCastException
        // before any child lookup.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        // i is set to each ID just before its lookup, in the order header, iv_close, iv_scale,
        // iv_transfull, pha_container, tv_title. The first lookup that returns null stops the
        // chain with i still naming that ID.
        int i = R.id.header;
        ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
        if (constraintLayout2 != null) {
            i = R.id.iv_close;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                i = R.id.iv_scale;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView2 != null) {
                    i = R.id.iv_transfull;
                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView3 != null) {
                        i = R.id.pha_container;
                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
                        if (frameLayout != null) {
                            i = R.id.tv_title;
                            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView != null) {
                                // This is reached only when all six children were found.
                                return new DialogAgentCommonContainerBinding(constraintLayout, constraintLayout, constraintLayout2, imageView, imageView2, imageView3, frameLayout, textView);
                            }
                        }
                    }
                }
            }
        }
        // If, for example, iv_scale is missing, i still holds R.id.iv_scale, and the message ends
        // with that ID's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
