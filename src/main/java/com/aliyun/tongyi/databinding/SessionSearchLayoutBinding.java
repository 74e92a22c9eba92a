/*
 * Wraps the session search layout so callers reach its search field, close icon, inner row and
 * cancel text as typed fields instead of repeated lookups. Both inflate overloads create the
 * layout with the inflater and hand its root to bind. bind looks up four required children in a
 * fixed order and either builds the immutable binding or throws for the first one it cannot find.
 * Every static method and getRoot first asks InstrumentAPI whether the shared $surgeonFlag
 * supports its key; if it does, the arguments go to surgeon$dispatch in an Object array and that
 * cast result is returned instead of the normal path.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class SessionSearchLayoutBinding implements ViewBinding {
    /**
     * Static hook read at the start of every method here; together with each method's own key it
     * decides whether the call is redirected to surgeon$dispatch.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etSearchContent;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final LinearLayout llSearchContent;

    @NonNull
    public final TextView tvCancel;

    /**
     * Only bind calls this, and only after every child lookup returned non-null, which keeps each
     * final field non-null.
     */
    private SessionSearchLayoutBinding(@NonNull LinearLayout linearLayout, @NonNull EditText editText, @NonNull ImageView imageView, @NonNull LinearLayout linearLayout2, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.etSearchContent = editText;
        this.ivClose = imageView;
        this.llSearchContent = linearLayout2;
        this.tvCancel = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "-1033602062") ? (LinearLayout) iSurgeon.surgeon$dispatch("-1033602062", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static SessionSearchLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Inflates with no parent and no attaching, so the root keeps no layout params from a
        // parent.
        return InstrumentAPI.support(iSurgeon, "1762095072") ? (SessionSearchLayoutBinding) iSurgeon.surgeon$dispatch("1762095072", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static SessionSearchLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1325591543")) {
            return (SessionSearchLayoutBinding) iSurgeon.surgeon$dispatch("1325591543", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // attachToRoot is false so the returned view is the layout root itself rather than the
        // parent; the parent, if any, only supplies layout params here.
        View inflate = layoutInflater.inflate(R.layout.session_search_layout, viewGroup, false);
        // Attaching is done by hand; passing true with a null viewGroup throws
        // NullPointerException at addView.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static SessionSearchLayoutBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1126328318")) {
            return (SessionSearchLayoutBinding) iSurgeon.surgeon$dispatch("1126328318", new Object[]{view});
        }
        // i always holds the ID of the child being looked up, so the exception names the first
        // missing one; e.g. if et_search_content is found but iv_close is not, i is R.id.iv_close
        // when the throw is reached.
        int i = R.id.et_search_content;
        EditText editText = (EditText) ViewBindings.findChildViewById(view, R.id.et_search_content);
        if (editText != null) {
            i = R.id.iv_close;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_close);
            if (imageView != null) {
                i = R.id.ll_search_content;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_search_content);
                if (linearLayout != null) {
                    i = R.id.tv_cancel;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_cancel);
                    if (textView != null) {
                        return new SessionSearchLayoutBinding((LinearLayout) view, editText, imageView, linearLayout, textView);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric ID into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
