/*
 * Binds the voice-chat sub-scene panel: a FrameLayout root holding an included title section, a
 * LinearLayout container and a RecyclerView for the scene list. inflate builds the layout resource
 * and passes its root to bind. bind resolves the three children by ID, wraps the included title in
 * its own LayoutSceneCommonBinding, and throws, naming the first child not found. The root also
 * serves as flBackground. Every public method defers to the static ISurgeon hook when
 * InstrumentAPI.support accepts that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class VoiceChatMainSubScenePanelBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView;
    /**
     * Same FrameLayout instance as rootView, because bind passes root for both.
     */
    @NonNull
    public final FrameLayout flBackground;
    /**
     * Nested binding for the included title view. It gives typed access to that sub-layout's
     * children instead of a bare View.
     */
    @NonNull
    public final LayoutSceneCommonBinding inTitle;
    @NonNull
    public final LinearLayout llContainer;
    @NonNull
    public final RecyclerView rvSceneList;

    private VoiceChatMainSubScenePanelBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flBackground, @NonNull LayoutSceneCommonBinding inTitle, @NonNull LinearLayout llContainer, @NonNull RecyclerView rvSceneList) {
        this.rootView = rootView;
        this.flBackground = flBackground;
        this.inTitle = inTitle;
        this.llContainer = llContainer;
        this.rvSceneList = rvSceneList;
    }

    /**
     * Returns the root given to bind, unless the hook takes the call.
     */
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1694864779")) {
            return (FrameLayout)surgeon.surgeon$dispatch("1694864779", new Object[]{this});
        } else {
            return this.rootView;
        }
    }

    @NonNull
    public static VoiceChatMainSubScenePanelBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "609208662") ? (VoiceChatMainSubScenePanelBinding)surgeon.surgeon$dispatch("609208662", new Object[]{inflater}) : inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static VoiceChatMainSubScenePanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1303172315")) {
            return (VoiceChatMainSubScenePanelBinding)surgeon.surgeon$dispatch("-1303172315", new Object[]{inflater, parent, attachToParent});
        } else {
            // The inflater does not attach the view, so the panel's own root reaches bind. addView
            // attaches it afterward only when asked, and then needs a non-null parent.
            View view = inflater.inflate(R.layout.voice_chat_main_sub_scene_panel, parent, false);
            if (attachToParent) {
                parent.addView(view);
            }

            return bind(view);
        }
    }

    /**
     * Casts the root first, so a view that is not a FrameLayout fails with ClassCastException
     * before any child lookup. It then searches in_title, ll_container and rv_scene_list in that
     * order, with missingId naming the child currently sought.
     */
    @NonNull
    public static VoiceChatMainSubScenePanelBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1390253950")) {
            return (VoiceChatMainSubScenePanelBinding)surgeon.surgeon$dispatch("1390253950", new Object[]{view});
        } else {
            FrameLayout root = (FrameLayout)view;
            int missingId = R.id.in_title;
            View titleView = ViewBindings.findChildViewById(view, R.id.in_title);
            if (titleView != null) {
                // The found in_title view is passed to LayoutSceneCommonBinding.bind, so any
                // failure inside that call happens before ll_container is searched.
                LayoutSceneCommonBinding inTitle = LayoutSceneCommonBinding.bind(titleView);
                missingId = R.id.ll_container;
                LinearLayout foundContainer = (LinearLayout)ViewBindings.findChildViewById(view, R.id.ll_container);
                if (foundContainer != null) {
                    LinearLayout llContainer = foundContainer;
                    missingId = R.id.rv_scene_list;
                    RecyclerView foundList = (RecyclerView)ViewBindings.findChildViewById(view, R.id.rv_scene_list);
                    if (foundList != null) {
                        RecyclerView rvSceneList = foundList;
                        // root is passed twice, once as rootView and once as flBackground.
                        return new VoiceChatMainSubScenePanelBinding(root, root, inTitle, llContainer, rvSceneList);
                    }
                }
            }

            // Reached only after a null lookup. missingId then holds in_title, ll_container or
            // rv_scene_list, whichever was searched last.
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }
}
