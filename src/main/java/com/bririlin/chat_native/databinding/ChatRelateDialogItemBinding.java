/*
 * Gives typed access to the chat_relate_dialog_item layout: its ConstraintLayout root, a
 * TagFlowLayout, an icon and five text views. inflate builds the tree and passes it to bind. bind
 * resolves each child by id in a fixed order and throws on the first one it cannot find. Every
 * public method can be redirected through the static $surgeonFlag hook before running its own
 * body.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.alrivik.ui.flowlayout.TagFlowLayout;

public final class ChatRelateDialogItemBinding implements ViewBinding {
    /**
     * Hook read by all four public methods. Keys "1" to "4" stand for getRoot, the short inflate,
     * the full inflate and bind, and the arguments go in an Object array.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TagFlowLayout flowAttribute;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final ConstraintLayout layout;
    @NonNull
    public final TextView tvAuthority;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TextView tvHostName;
    @NonNull
    public final TextView tvPublishTime;
    @NonNull
    public final TextView tvTitle;

    static {
        // Runs once, at class initialisation.
        ReportUtil.addClassCallTime(52736382);
    }

    /**
     * The first and fourth arguments receive the same ConstraintLayout from bind.
     */
    private ChatRelateDialogItemBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TagFlowLayout tagFlowLayout, @NonNull ImageView imageView, @NonNull ConstraintLayout constraintLayout2, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5) {
        this.rootView = constraintLayout;
        this.flowAttribute = tagFlowLayout;
        this.ivIcon = imageView;
        this.layout = constraintLayout2;
        this.tvAuthority = textView;
        this.tvDescription = textView2;
        this.tvHostName = textView3;
        this.tvPublishTime = textView4;
        this.tvTitle = textView5;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ChatRelateDialogItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatRelateDialogItemBinding) surgeon.surgeon$dispatch("2", new Object[]{layoutInflater});
        }
        // Same as calling the full overload with a null parent and z false, unless the hook takes
        // key "2".
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ChatRelateDialogItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatRelateDialogItemBinding) surgeon.surgeon$dispatch("3", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // Always inflated with attachToRoot false, so the parent only supplies layout params and
        // the returned view is the item root.
        View inflate = layoutInflater.inflate(R.layout.chat_relate_dialog_item, viewGroup, false);
        // A true z with a null viewGroup throws here, because addView is called without a check.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ChatRelateDialogItemBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatRelateDialogItemBinding) surgeon.surgeon$dispatch("4", new Object[]{view});
        }
        // i tracks the id being searched, so the throw at the end can name whichever lookup
        // failed. Example: a tree with flow_attribute and iv_icon but no tv_authority leaves i at
        // R.id.tv_authority.
        int i = R.id.flow_attribute;
        TagFlowLayout tagFlowLayout = (TagFlowLayout) ViewBindings.findChildViewById(view, i);
        if (tagFlowLayout != null) {
            i = R.id.iv_icon;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                // The cast happens between lookups, so a root that is not a ConstraintLayout
                // throws ClassCastException before tv_authority is searched.
                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                i = R.id.tv_authority;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = R.id.tv_description;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView2 != null) {
                        i = R.id.tv_host_name;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView3 != null) {
                            i = R.id.tv_publish_time;
                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView4 != null) {
                                i = R.id.tv_title;
                                TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView5 != null) {
                                    // constraintLayout is passed twice: once as rootView and once
                                    // as the layout field.
                                    return new ChatRelateDialogItemBinding(constraintLayout, tagFlowLayout, imageView, constraintLayout, textView, textView2, textView3, textView4, textView5);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a null lookup. The message carries the resource name of i, not its
        // number.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
