/*
 * Wraps an inflated AI-video creation layout whose root is a LinearLayout and exposes its six
 * required child views as typed final fields. bind finds each child by resource id in a fixed
 * order, records the id of the first missing one and throws, or else builds the binding with the
 * cast root. Both inflate overloads end in bind, and the one-argument form inflates without a
 * parent. Every public method first checks the shared static ISurgeon hook and returns its
 * dispatched result when supported.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.uikit.widget.TYInterceptHorizontalScrollView;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewAIVideoUploadFrame;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneAIVideoEffectButtonListView;

public final class LayoutInputViewAiVideoCreateBinding implements ViewBinding {
    /**
     * Static hook checked by each public method with its own key; when supported the method's body
     * is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final TYInterceptHorizontalScrollView aiVideoScrollView;

    @NonNull
    public final InputViewAIVideoUploadFrame firstFrame;

    @NonNull
    public final LinearLayout llAiVideoButtonContainer;

    @NonNull
    public final LinearLayout llFrameContainer;

    /**
     * Typed as LinearLayout because bind casts the bound view to that type before storing it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final InputViewAIVideoUploadFrame tailFrame;

    @NonNull
    public final InputViewSceneAIVideoEffectButtonListView videoEffectButtonList;

    /**
     * Called only from bind after all six lookups succeed, so every field it sets is non-null.
     */
    private LayoutInputViewAiVideoCreateBinding(@NonNull LinearLayout rootView, @NonNull TYInterceptHorizontalScrollView aiVideoScrollView, @NonNull InputViewAIVideoUploadFrame firstFrame, @NonNull LinearLayout llAiVideoButtonContainer, @NonNull LinearLayout llFrameContainer, @NonNull InputViewAIVideoUploadFrame tailFrame, @NonNull InputViewSceneAIVideoEffectButtonListView videoEffectButtonList) {
        this.rootView = rootView;
        this.aiVideoScrollView = aiVideoScrollView;
        this.firstFrame = firstFrame;
        this.llAiVideoButtonContainer = llAiVideoButtonContainer;
        this.llFrameContainer = llFrameContainer;
        this.tailFrame = tailFrame;
        this.videoEffectButtonList = videoEffectButtonList;
    }

    @NonNull
    public static LayoutInputViewAiVideoCreateBinding bind(@NonNull View view) {
        // Left unassigned until a lookup fails; each failing branch sets it to that view's id for
        // the error message.
        int i;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "124489438")) {
            return (LayoutInputViewAiVideoCreateBinding) iSurgeon.surgeon$dispatch("124489438", new Object[]{view});
        }
        // Lookups run in a fixed order: scroll view, first frame, button container, frame
        // container, tail frame, effect list.
        TYInterceptHorizontalScrollView aiVideoScrollView = (TYInterceptHorizontalScrollView) ViewBindings.findChildViewById(view, R.id.ai_video_scroll_view);
        if (aiVideoScrollView == null) {
            i = R.id.ai_video_scroll_view;
        } else {
            InputViewAIVideoUploadFrame firstFrame = (InputViewAIVideoUploadFrame) ViewBindings.findChildViewById(view, R.id.first_frame);
            if (firstFrame == null) {
                i = R.id.first_frame;
            } else {
                LinearLayout llAiVideoButtonContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_ai_video_button_container);
                if (llAiVideoButtonContainer == null) {
                    i = R.id.ll_ai_video_button_container;
                } else {
                    LinearLayout llFrameContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_frame_container);
                    if (llFrameContainer == null) {
                        i = R.id.ll_frame_container;
                    } else {
                        InputViewAIVideoUploadFrame tailFrame = (InputViewAIVideoUploadFrame) ViewBindings.findChildViewById(view, R.id.tail_frame);
                        if (tailFrame == null) {
                            i = R.id.tail_frame;
                        } else {
                            InputViewSceneAIVideoEffectButtonListView videoEffectButtonList = (InputViewSceneAIVideoEffectButtonListView) ViewBindings.findChildViewById(view, R.id.video_effect_button_list);
                            if (videoEffectButtonList != null) {
                                // The cast to LinearLayout happens only after all six children are
                                // found, so a root of another type fails here with a
                                // ClassCastException rather than in the lookups.
                                return new LayoutInputViewAiVideoCreateBinding((LinearLayout) view, aiVideoScrollView, firstFrame, llAiVideoButtonContainer, llFrameContainer, tailFrame, videoEffectButtonList);
                            }
                            // Only the last lookup sets i after the null check, because a success
                            // returns above.
                            i = R.id.video_effect_button_list;
                        }
                    }
                }
            }
        }
        // Example: if tail_frame is missing, i is R.id.tail_frame and the message names that id's
        // resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static LayoutInputViewAiVideoCreateBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-708640640")) {
            return (LayoutInputViewAiVideoCreateBinding) iSurgeon.surgeon$dispatch("-708640640", new Object[]{layoutInflater});
        }
        // Passing a null parent and false builds a detached view; attaching it is left to the
        // caller.
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Returns the LinearLayout root unless the hook supplies a value.
        return InstrumentAPI.support(iSurgeon, "-817771728") ? (LinearLayout) iSurgeon.surgeon$dispatch("-817771728", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static LayoutInputViewAiVideoCreateBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1114502277")) {
            return (LayoutInputViewAiVideoCreateBinding) iSurgeon.surgeon$dispatch("1114502277", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // Inflated with attachToRoot false so viewGroup, when present, only supplies layout
        // parameters; attaching is decided by z below.
        View inflate = layoutInflater.inflate(R.layout.layout_input_view_ai_video_create, viewGroup, false);
        // With z true, viewGroup must be non-null or addView throws a NullPointerException.
        if (z) {
            viewGroup.addView(inflate);
        }
        // Unlike the retouch binding, this binds the inflated view itself, so getRoot returns the
        // layout's own root, not the parent.
        return bind(inflate);
    }
}
