/*
 * Wraps the vh_native_health_msg_fillin layout, whose root is a LinearLayout, as a view binding
 * exposing the button icon and button layout, content layout, content line view, finish and hint
 * text views and a RecyclerView. The inflate overloads end in bind, which looks up seven child
 * views in a fixed order and stops at the first one missing. The same root LinearLayout object is
 * stored both as rootView and as fillinCard. Each public method can be taken over by the static
 * ISurgeon hook when InstrumentAPI reports support for its key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class VhNativeHealthMsgFillinBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView butIcon;
    @NonNull
    public final LinearLayout butLayout;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final View contentLine;
    /**
     * When built by bind this is the identical object returned by getRoot(), so layout changes
     * made through it apply to the whole item.
     */
    @NonNull
    public final LinearLayout fillinCard;
    @NonNull
    public final TextView finishBut;
    @NonNull
    public final TextView hintTitle;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Argument order matters: bind passes the root as both the first and the sixth argument, and
     * the two TextViews arrive as finish button first, hint title second.
     */
    private VhNativeHealthMsgFillinBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull LinearLayout butLayout, @NonNull ConstraintLayout constraintLayout, @NonNull View view, @NonNull LinearLayout fillinCard, @NonNull TextView textView, @NonNull TextView hintTitle, @NonNull RecyclerView recyclerView) {
        this.rootView = linearLayout;
        this.butIcon = imageView;
        this.butLayout = butLayout;
        this.contentLayout = constraintLayout;
        this.contentLine = view;
        this.fillinCard = fillinCard;
        this.finishBut = textView;
        this.hintTitle = hintTitle;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-101128441")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-101128441", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static VhNativeHealthMsgFillinBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-640935649")) {
            return (VhNativeHealthMsgFillinBinding) surgeon.surgeon$dispatch("-640935649", new Object[]{layoutInflater});
        }
        // Delegates with no parent and attach set to false, leaving the caller to place the
        // returned root in a container.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static VhNativeHealthMsgFillinBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1010300524")) {
            return (VhNativeHealthMsgFillinBinding) surgeon.surgeon$dispatch("1010300524", new Object[]{layoutInflater, viewGroup, z});
        }
        // attachToRoot is always false, so the inflated view itself is returned for bind, and any
        // parent only provides layout params.
        View inflate = layoutInflater.inflate(R.layout.vh_native_health_msg_fillin, viewGroup, false);
        // A true z with a null viewGroup fails here, because addView is called on the parent
        // directly.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static VhNativeHealthMsgFillinBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "338463347")) {
            return (VhNativeHealthMsgFillinBinding) surgeon.surgeon$dispatch("338463347", new Object[]{view});
        }
        // id is updated before each lookup so the exception at the end names the first absent
        // child; e.g. if but_icon, but_layout and content_layout are found but content_line is
        // not, id holds R.id.content_line when the throw is reached.
        int id = R.id.but_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.but_layout;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (linearLayout != null) {
                id = R.id.content_layout;
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                if (constraintLayout != null) {
                    id = R.id.content_line;
                    // Kept as a plain View, so a view of any type carrying the content_line ID
                    // satisfies this check.
                    View findChildViewById = ViewBindings.findChildViewById(view, id);
                    if (findChildViewById != null) {
                        // the root view doubles as the fill-in card
                        LinearLayout rootLayout = (LinearLayout) view;
                        // The root cast above runs before finish_but is looked up, so a root that
                        // is not a LinearLayout throws ClassCastException even when later children
                        // would also be missing.
                        id = R.id.finish_but;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView != null) {
                            id = R.id.hint_title;
                            TextView hintTextView = (TextView) ViewBindings.findChildViewById(view, id);
                            if (hintTextView != null) {
                                id = R.id.recycler_view;
                                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                if (recyclerView != null) {
                                    return new VhNativeHealthMsgFillinBinding(rootLayout, imageView, linearLayout, constraintLayout, findChildViewById, rootLayout, textView, hintTextView, recyclerView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; the message carries the full resource name,
        // in package:type/entry form, of the last ID tried.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
