/*
 * Binds the image-check screen's layout. inflate builds the tree from
 * R.layout.activity_ty_video_effect_image_check, adds it to a parent when asked, and passes it to
 * bind. bind finds seven required child views by ID and stores them, with the root, in final
 * fields. If any child is missing, bind throws instead of returning a partial binding. Each public
 * method first reads the static $surgeonFlag hook. When InstrumentAPI.support accepts it for the
 * method's string key, the arguments are packed into an Object array and sent to surgeon$dispatch,
 * and its result is returned instead of running the normal body.
 */
package com.aliyun.tongyi.databinding;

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
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.uikit.widget.loading.SimpleLoadingView;

public final class ActivityTyVideoEffectImageCheckBinding implements ViewBinding {
    /**
     * Static hook read at the top of each public method; as long as InstrumentAPI.support turns it
     * down, each method runs its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView checkBackIv;
    @NonNull
    public final ImageView checkPreviewIv;
    @NonNull
    public final ImageView ivWarning;
    @NonNull
    public final LinearLayout llChecking;
    @NonNull
    public final LinearLayout llTopBar;
    @NonNull
    public final SimpleLoadingView loading;
    /**
     * The layout root, exposed only through getRoot; the public fields hold views found beneath
     * it.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvChecking;

    /**
     * Only bind calls this, and only after every lookup has returned non-null, so none of these
     * fields holds null.
     */
    private ActivityTyVideoEffectImageCheckBinding(@NonNull ConstraintLayout rootView2, @NonNull ImageView checkBackIv2, @NonNull ImageView checkPreviewIv2, @NonNull ImageView ivWarning2, @NonNull LinearLayout llChecking2, @NonNull LinearLayout llTopBar2, @NonNull SimpleLoadingView loading2, @NonNull TextView tvChecking2) {
        this.rootView = rootView2;
        this.checkBackIv = checkBackIv2;
        this.checkPreviewIv = checkPreviewIv2;
        this.ivWarning = ivWarning2;
        this.llChecking = llChecking2;
        this.llTopBar = llTopBar2;
        this.loading = loading2;
        this.tvChecking = tvChecking2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "2092084575")) {
            return (ConstraintLayout) incrementalChange.surgeon$dispatch("2092084575", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ActivityTyVideoEffectImageCheckBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "-1025111040")) {
            return (ActivityTyVideoEffectImageCheckBinding) incrementalChange.surgeon$dispatch("-1025111040", new Object[]{inflater});
        }
        // Uses a null parent and false, so no parent takes part in inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTyVideoEffectImageCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "-953799375")) {
            return (ActivityTyVideoEffectImageCheckBinding) incrementalChange.surgeon$dispatch("-953799375", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // The third argument stays false, so the inflater only borrows parent for layout params
        // and addView below attaches when asked. A null parent with attachToParent true throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_ty_video_effect_image_check, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTyVideoEffectImageCheckBinding bind(@NonNull View rootView2) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "1998056568")) {
            return (ActivityTyVideoEffectImageCheckBinding) incrementalChange.surgeon$dispatch("1998056568", new Object[]{rootView2});
        }
        // i always holds the ID currently being looked up, so the exception below names the first
        // view that is missing. For example, if check_back_iv and check_preview_iv are found but
        // iv_warning is not, i is R.id.iv_warning when the throw is reached.
        int i = R.id.check_back_iv;
        // ViewBindings.findChildViewById returns null when no view under rootView2 has this ID;
        // the cast throws ClassCastException if the found view has another type.
        ImageView checkBackIv2 = (ImageView) ViewBindings.findChildViewById(rootView2, R.id.check_back_iv);
        if (checkBackIv2 != null) {
            i = R.id.check_preview_iv;
            ImageView checkPreviewIv2 = (ImageView) ViewBindings.findChildViewById(rootView2, R.id.check_preview_iv);
            if (checkPreviewIv2 != null) {
                i = R.id.iv_warning;
                ImageView ivWarning2 = (ImageView) ViewBindings.findChildViewById(rootView2, R.id.iv_warning);
                if (ivWarning2 != null) {
                    i = R.id.ll_checking;
                    LinearLayout llChecking2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.ll_checking);
                    if (llChecking2 != null) {
                        i = R.id.ll_top_bar;
                        LinearLayout llTopBar2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.ll_top_bar);
                        if (llTopBar2 != null) {
                            i = R.id.loading;
                            SimpleLoadingView loading2 = (SimpleLoadingView) ViewBindings.findChildViewById(rootView2, R.id.loading);
                            if (loading2 != null) {
                                i = R.id.tv_checking;
                                TextView tvChecking2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.tv_checking);
                                if (tvChecking2 != null) {
                                    // The cast requires the layout root to be a ConstraintLayout.
                                    return new ActivityTyVideoEffectImageCheckBinding((ConstraintLayout) rootView2, checkBackIv2, checkPreviewIv2, ivWarning2, llChecking2, llTopBar2, loading2, tvChecking2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null; getResourceName turns the failing ID into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
