/*
 * Wraps the chat_md_double_image_view layout, whose root is an MDDoubleImageView with six required
 * children: a loading view, an image and a label on each of the left and right sides. inflate
 * builds the tree and passes its root to bind. bind finds each child by id in a fixed order, then
 * builds an instance or throws for the first missing id. Each method first asks InstrumentAPI
 * whether $surgeonFlag supports its key, "1" to "4", and if so returns the surgeon$dispatch result
 * instead of running its body.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.chat_native.contentview.markdown.card.ui.CommonImageLoadingView;
import com.alrivik.chat_native.contentview.markdown.card.ui.MDDoubleImageView;

public final class ChatMdDoubleImageViewBinding implements ViewBinding {
    /**
     * Checked at the start of every method; a key reported as supported sends the call to
     * surgeon$dispatch.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final MDDoubleImageView root;

    /**
     * Found under fl_left_loading. Its declared type is CommonImageLoadingView, while the
     * right-hand counterpart is held only as a FrameLayout, so callers get different APIs for the
     * two sides.
     */
    @NonNull
    public final CommonImageLoadingView leftLoading;

    @NonNull
    public final FrameLayout rightLoading;

    /**
     * Found under ivLeft. ivRight, tv_left_image_label and tv_right_image_label fill the following
     * three fields in the same way.
     */
    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final ImageView rightImage;

    @NonNull
    public final TextView leftLabel;

    @NonNull
    public final TextView rightLabel;

    /**
     * bind passes the same rootView object for both this field and root, so rootView and getRoot()
     * always return one view.
     */
    @NonNull
    public final MDDoubleImageView rootView;

    static {
        // Runs once at class load and passes a fixed number to ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(1352083902);
    }

    /**
     * Private, so instances come only from bind once all six lookups succeed. The image and label
     * arguments come in same-typed pairs matched by position, so swapping left and right in the
     * call still compiles.
     */
    private ChatMdDoubleImageViewBinding(@NonNull MDDoubleImageView root,
                                         @NonNull CommonImageLoadingView leftLoading,
                                         @NonNull FrameLayout rightLoading, @NonNull ImageView leftImage,
                                         @NonNull ImageView rightImage, @NonNull TextView leftLabel,
                                         @NonNull TextView rightLabel, @NonNull MDDoubleImageView rootView) {
        this.root = root;
        this.leftLoading = leftLoading;
        this.rightLoading = rightLoading;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public MDDoubleImageView getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (MDDoubleImageView) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return root;
    }

    @NonNull
    public static ChatMdDoubleImageViewBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (ChatMdDoubleImageViewBinding) iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Delegates with no parent, so the caller receives a detached MDDoubleImageView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatMdDoubleImageViewBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (ChatMdDoubleImageViewBinding) iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot is false so the returned view is the layout root, which bind must cast to
        // MDDoubleImageView; a parent only supplies layout parameters.
        View root = inflater.inflate(R.layout.chat_md_double_image_view, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatMdDoubleImageViewBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (ChatMdDoubleImageViewBinding) iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // id tracks the most recent lookup, so after a break it names the missing view. For
        // example, if ivLeft is absent, both loading views have been found and id equals
        // R.id.ivLeft when the message is built.
        int id;
        missingId: {
            // Every lookup breaks out of the labeled block on null; the return inside the block is
            // reached only when all six views are present.
            id = R.id.fl_left_loading;
            CommonImageLoadingView leftLoading = ViewBindings.findChildViewById(rootView, id);
            if (leftLoading == null) {
                break missingId;
            }

            id = R.id.fl_right_loading;
            FrameLayout rightLoading = ViewBindings.findChildViewById(rootView, id);
            if (rightLoading == null) {
                break missingId;
            }

            // The result type comes from the local variable. A view with this id but another class
            // fails with ClassCastException, not the missing-view message.
            id = R.id.ivLeft;
            ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
            if (leftImage == null) {
                break missingId;
            }

            id = R.id.ivRight;
            ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
            if (rightImage == null) {
                break missingId;
            }

            id = R.id.tv_left_image_label;
            TextView leftLabel = ViewBindings.findChildViewById(rootView, id);
            if (leftLabel == null) {
                break missingId;
            }

            id = R.id.tv_right_image_label;
            TextView rightLabel = ViewBindings.findChildViewById(rootView, id);
            if (rightLabel == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not an MDDoubleImageView.
            MDDoubleImageView rootView1 = (MDDoubleImageView) rootView;

            // rootView and rootView1 are the same object, so the root and rootView fields end up
            // identical.
            return new ChatMdDoubleImageViewBinding((MDDoubleImageView) rootView, leftLoading,
                    rightLoading, leftImage, rightImage, leftLabel, rightLabel, rootView1);
        }
        // Reached only through a break. getResourceName gives the full name of the id held in id
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
