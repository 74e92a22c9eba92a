/*
 * Wraps the inflated chat_relate_dialog_header layout in an object whose fields point straight at
 * its root and at eight child views. The inflate overloads build the view tree and pass it to
 * bind. bind looks up each required child by id and creates the instance only when all are found;
 * otherwise it throws, naming the first missing id. Each public method first asks the static
 * $surgeonFlag hook, through InstrumentAPI.support and its own string key, whether to hand the
 * call to surgeon$dispatch and return that result instead.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ChatRelateDialogHeaderBinding implements ViewBinding {
    /**
     * Static hook shared by all methods. Key "1" is getRoot, "2" the one-argument inflate, "3" the
     * three-argument inflate and "4" bind. The dispatched result is cast to the method's return
     * type.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivHeaderMask;
    @NonNull
    public final ConstraintLayout lytHeader;
    @NonNull
    public final LinearLayout lytHeaderContent;
    @NonNull
    public final TextView tvHeaderContent;
    @NonNull
    public final TextView tvHeaderReliableText;
    @NonNull
    public final TextView tvHeaderSource;
    @NonNull
    public final TextView tvHeaderTitle;
    @NonNull
    public final View vHeaderDivider;

    static {
        // Runs once, when the class is initialised, before any method here can run.
        ReportUtil.addClassCallTime(1269934027);
    }

    /**
     * Private, so every instance comes from bind, which passes only views it has already found and
     * null-checked.
     */
    private ChatRelateDialogHeaderBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull ConstraintLayout constraintLayout, @NonNull LinearLayout linearLayout2, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull View view) {
        this.rootView = linearLayout;
        this.ivHeaderMask = imageView;
        this.lytHeader = constraintLayout;
        this.lytHeaderContent = linearLayout2;
        this.tvHeaderContent = textView;
        this.tvHeaderReliableText = textView2;
        this.tvHeaderSource = textView3;
        this.tvHeaderTitle = textView4;
        this.vHeaderDivider = view;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Read once into a local so the support check and the dispatch use the same reference even
        // if the static field changes in between.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ChatRelateDialogHeaderBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatRelateDialogHeaderBinding) surgeon.surgeon$dispatch("2", new Object[]{layoutInflater});
        }
        // Inflates with no parent, so the inflater has no container to build layout params for the
        // root from its layout_ attributes.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ChatRelateDialogHeaderBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatRelateDialogHeaderBinding) surgeon.surgeon$dispatch("3", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // attachToRoot is always false here, so inflate returns the layout's own root rather than
        // the parent. Attaching, if wanted, is done by hand below.
        View inflate = layoutInflater.inflate(R.layout.chat_relate_dialog_header, viewGroup, false);
        // When z is true, viewGroup must be non-null, because addView is called on it directly.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ChatRelateDialogHeaderBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatRelateDialogHeaderBinding) surgeon.surgeon$dispatch("4", new Object[]{view});
        }
        // Each step overwrites i before its lookup, so when a lookup returns null, i still holds
        // that id for the exception below. Example: if iv_header_mask and lyt_header are found but
        // lyt_header_content is not, the chain stops with i equal to R.id.lyt_header_content.
        int i = R.id.iv_header_mask;
        // Lookups go in a fixed order and stop at the first miss, so ids after it are never
        // checked.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.lyt_header;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
            if (constraintLayout != null) {
                i = R.id.lyt_header_content;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                if (linearLayout != null) {
                    i = R.id.tv_header_content;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView != null) {
                        i = R.id.tv_header_reliable_text;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView2 != null) {
                            i = R.id.tv_header_source;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView3 != null) {
                                i = R.id.tv_header_title;
                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView4 != null) {
                                    i = R.id.v_header_divider;
                                    View findChildViewById = ViewBindings.findChildViewById(view, i);
                                    if (findChildViewById != null) {
                                        // The root is cast here. A layout whose root is not a
                                        // LinearLayout fails with ClassCastException, not with the
                                        // NullPointerException below.
                                        return new ChatRelateDialogHeaderBinding((LinearLayout) view, imageView, constraintLayout, linearLayout, textView, textView2, textView3, textView4, findChildViewById);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric id into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
