/*
 * Binds the view_podcast_sequence_generate_bottom_input layout, whose root is a ConstraintLayout,
 * to a send ImageView, three LinearLayouts and a hint TextView. bottomLayout is not looked up; it
 * is set to the root itself, so it and getRoot() return the same object. Both inflate overloads
 * end in bind, which resolves five children in order and builds the instance only when all are
 * present. Each public method first checks the static $surgeonFlag hook through InstrumentAPI, and
 * returns the hook's dispatch result when the hook accepts the method's key.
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

public final class ViewPodcastSequenceGenerateBottomInputBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView: bind passes the cast root for both parameters, so changes made
     * through either reference affect one view.
     */
    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final ImageView btnSend;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final LinearLayout inputContainer;

    @NonNull
    public final LinearLayout inputLayout;

    @NonNull
    public final TextView podcastSeriesHint;

    /**
     * Called only from bind once the five lookups have succeeded.
     */
    private ViewPodcastSequenceGenerateBottomInputBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout bottomLayout, @NonNull ImageView btnSend,
            @NonNull LinearLayout headerLayout, @NonNull LinearLayout inputContainer,
            @NonNull LinearLayout inputLayout, @NonNull TextView podcastSeriesHint) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.btnSend = btnSend;
        this.headerLayout = headerLayout;
        this.inputContainer = inputContainer;
        this.inputLayout = inputLayout;
        this.podcastSeriesHint = podcastSeriesHint;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        if (InstrumentAPI.support(ViewPodcastSequenceGenerateBottomInputBinding.$surgeonFlag, "2029406650")) {
            return (ConstraintLayout) ViewPodcastSequenceGenerateBottomInputBinding.$surgeonFlag.surgeon$dispatch("2029406650", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ViewPodcastSequenceGenerateBottomInputBinding inflate(@NonNull LayoutInflater inflater) {
        if (InstrumentAPI.support(ViewPodcastSequenceGenerateBottomInputBinding.$surgeonFlag, "305412992")) {
            return (ViewPodcastSequenceGenerateBottomInputBinding) ViewPodcastSequenceGenerateBottomInputBinding.$surgeonFlag.surgeon$dispatch("305412992", new Object[]{inflater});
        }
        // Inflates without a parent and without attaching, so the returned binding's root is
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPodcastSequenceGenerateBottomInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (InstrumentAPI.support(ViewPodcastSequenceGenerateBottomInputBinding.$surgeonFlag, "729245253")) {
            return (ViewPodcastSequenceGenerateBottomInputBinding) ViewPodcastSequenceGenerateBottomInputBinding.$surgeonFlag.surgeon$dispatch("729245253", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // With attachToRoot false the inflater returns the layout root, which bind needs; parent,
        // if any, only provides layout params.
        View root = inflater.inflate(R.layout.view_podcast_sequence_generate_bottom_input, parent, false);
        // A true flag needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPodcastSequenceGenerateBottomInputBinding bind(@NonNull View rootView) {
        if (InstrumentAPI.support(ViewPodcastSequenceGenerateBottomInputBinding.$surgeonFlag, "-959838882")) {
            return (ViewPodcastSequenceGenerateBottomInputBinding) ViewPodcastSequenceGenerateBottomInputBinding.$surgeonFlag.surgeon$dispatch("-959838882", new Object[]{rootView});
        }
        // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException at once, even if the children exist.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        // i records the id of the current lookup. If btnSend and header_layout are found but
        // input_container is not, control leaves the nested ifs with i equal to
        // R.id.input_container, and input_layout and podcast_series_hint are never searched.
        int i = R.id.btnSend;
        ImageView btnSend = (ImageView) ViewBindings.findChildViewById(rootView, R.id.btnSend);
        if (btnSend != null) {
            i = R.id.header_layout;
            LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.header_layout);
            if (headerLayout != null) {
                i = R.id.input_container;
                LinearLayout inputContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.input_container);
                if (inputContainer != null) {
                    i = R.id.input_layout;
                    LinearLayout inputLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.input_layout);
                    if (inputLayout != null) {
                        i = R.id.podcast_series_hint;
                        TextView podcastSeriesHint = (TextView) ViewBindings.findChildViewById(rootView, R.id.podcast_series_hint);
                        if (podcastSeriesHint != null) {
                            // constraintLayout fills both rootView and bottomLayout, which is why
                            // there is no lookup above for a separate bottom layout view.
                            return new ViewPodcastSequenceGenerateBottomInputBinding(constraintLayout, constraintLayout, btnSend, headerLayout, inputContainer, inputLayout, podcastSeriesHint);
                        }
                    }
                }
            }
        }
        // getResourceName gives the id's resource name, so the NullPointerException message names
        // the missing view.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
