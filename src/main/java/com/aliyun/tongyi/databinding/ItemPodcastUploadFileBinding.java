/*
 * Binds the item_podcast_upload_file layout to a holder for its ConstraintLayout root and seven
 * child views. The one-argument inflate passes a null parent and false to the three-argument
 * inflate, which inflates the layout, optionally attaches it, and calls bind. bind finds the
 * children in a fixed order, and the root view fills two fields: the private rootView_, which
 * getRoot returns, and the public rootView. Each method first asks InstrumentAPI.support whether
 * $surgeonFlag handles its key and, if so, returns the surgeon$dispatch result without running its
 * own body.
 */
package com.aliyun.tongyi.databinding;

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
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.uikit.widget.loading.SimpleLoadingView;

public final class ItemPodcastUploadFileBinding implements ViewBinding {
    /**
     * Static and never assigned in this class; every method passes it to InstrumentAPI.support
     * before doing its own work.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final SimpleLoadingView fileLoadingView;
    @NonNull
    public final ImageView ivDel;
    @NonNull
    public final ImageView ivFile;
    @NonNull
    public final ImageView ivStatus;
    /**
     * Public counterpart of rootView_; because bind passes the same ConstraintLayout for both,
     * this field and getRoot() refer to the same view for any instance built by bind.
     */
    @NonNull
    public final ConstraintLayout rootView;
    /**
     * Private root returned by getRoot, which reads this field and never reads the public
     * rootView.
     */
    @NonNull
    private final ConstraintLayout rootView_;
    @NonNull
    public final View temp;
    @NonNull
    public final TextView tvFileName;
    @NonNull
    public final TextView tvState;

    /**
     * The first parameter goes to rootView_ and the sixth to rootView; bind passes the same view
     * in both positions.
     */
    private ItemPodcastUploadFileBinding(@NonNull ConstraintLayout constraintLayout, @NonNull SimpleLoadingView simpleLoadingView, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ConstraintLayout constraintLayout2, @NonNull View view, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView_ = constraintLayout;
        this.fileLoadingView = simpleLoadingView;
        this.ivDel = imageView;
        this.ivFile = imageView2;
        this.ivStatus = imageView3;
        this.rootView = constraintLayout2;
        this.temp = view;
        this.tvFileName = textView;
        this.tvState = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "384106102")) {
            return (ConstraintLayout) iSurgeon.surgeon$dispatch("384106102", new Object[]{this});
        }
        // Returns rootView_, the first constructor argument.
        return this.rootView_;
    }

    @NonNull
    public static ItemPodcastUploadFileBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1519297120")) {
            return (ItemPodcastUploadFileBinding) iSurgeon.surgeon$dispatch("-1519297120", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemPodcastUploadFileBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1838823491")) {
            return (ItemPodcastUploadFileBinding) iSurgeon.surgeon$dispatch("1838823491", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // attachToRoot is false so the inflated row itself is returned and handed to bind, while
        // the parent still shapes its layout params.
        View inflate = layoutInflater.inflate(R.layout.item_podcast_upload_file, viewGroup, false);
        // Attaching requires a non-null viewGroup, because addView is called on it directly.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ItemPodcastUploadFileBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-925863158")) {
            return (ItemPodcastUploadFileBinding) iSurgeon.surgeon$dispatch("-925863158", new Object[]{view});
        }
        // i tracks the ID being searched for, so the exception below reports the first child that
        // is missing; if file_loading_view and iv_del are found but iv_file is not, the message
        // names iv_file.
        int i = R.id.file_loading_view;
        SimpleLoadingView simpleLoadingView = (SimpleLoadingView) ViewBindings.findChildViewById(view, i);
        if (simpleLoadingView != null) {
            i = R.id.iv_del;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                i = R.id.iv_file;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView2 != null) {
                    i = R.id.iv_status;
                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView3 != null) {
                        // The root view supplies both root fields, so it is cast instead of
                        // searched for; a root that is not a ConstraintLayout throws
                        // ClassCastException here, before temp is looked up.
                        ConstraintLayout constraintLayout = (ConstraintLayout) view;
                        i = R.id.temp;
                        // temp is kept as a plain View without a cast, so any view type with that
                        // ID satisfies it.
                        View findChildViewById = ViewBindings.findChildViewById(view, i);
                        if (findChildViewById != null) {
                            i = R.id.tv_file_name;
                            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView != null) {
                                i = R.id.tv_state;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView2 != null) {
                                    // The same constraintLayout is passed as both the first and
                                    // the sixth argument, which makes rootView_ and rootView the
                                    // same view.
                                    return new ItemPodcastUploadFileBinding(constraintLayout, simpleLoadingView, imageView, imageView2, imageView3, constraintLayout, findChildViewById, textView, textView2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null; i still holds that child's ID, which
        // getResourceName turns into a name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
