/*
 * Inflates the upload-phone tutor header and binds its background, close-demo text, image and line
 * under a ConstraintLayout root. inflate(inflater) calls inflate(inflater, null, false), which
 * inflates the resource, optionally adds it to the parent, and calls bind. bind is the sole
 * creator of instances and either returns one with all four views or throws naming the first
 * missing ID. Each public method first offers its call to $surgeonFlag via InstrumentAPI.support
 * and returns the dispatched result when the key is handled.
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

public final class LayoutMainVoiceChatUploadPhoneTutorHeaderBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final View bg;
    @NonNull
    public final TextView closeDemo;
    @NonNull
    public final ImageView image;
    @NonNull
    public final View line;
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Called only from bind after all four lookups succeeded, so none of the stored views is null.
     */
    private LayoutMainVoiceChatUploadPhoneTutorHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull View bg, @NonNull TextView closeDemo, @NonNull ImageView image, @NonNull View line) {
        this.rootView = rootView;
        this.bg = bg;
        this.closeDemo = closeDemo;
        this.image = image;
        this.line = line;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "-1515040953") ? (ConstraintLayout) iSurgeon.surgeon$dispatch("-1515040953", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static LayoutMainVoiceChatUploadPhoneTutorHeaderBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "-169377088") ? (LayoutMainVoiceChatUploadPhoneTutorHeaderBinding) iSurgeon.surgeon$dispatch("-169377088", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutMainVoiceChatUploadPhoneTutorHeaderBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1063587871")) {
            return (LayoutMainVoiceChatUploadPhoneTutorHeaderBinding) iSurgeon.surgeon$dispatch("-1063587871", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
        }
        // Inflating without attaching keeps the returned view as the layout root, which bind needs
        // for its cast; a requested attach is done separately and needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.layout_main_voice_chat_upload_phone_tutor_header, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static LayoutMainVoiceChatUploadPhoneTutorHeaderBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1601803368")) {
            return (LayoutMainVoiceChatUploadPhoneTutorHeaderBinding) iSurgeon.surgeon$dispatch("1601803368", new Object[]{view});
        }
        String str = "Missing required view with ID: ";
        // Lookups run in the order bg, close_demo, image, line, with i set before each. If only
        // line is missing, i is R.id.line at the throw and the message names it.
        int i = R.id.bg;
        View findChildViewById = ViewBindings.findChildViewById(view, R.id.bg);
        if (findChildViewById != null) {
            i = R.id.close_demo;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.close_demo);
            if (textView != null) {
                i = R.id.image;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.image);
                if (imageView != null) {
                    i = R.id.line;
                    // Like bg, line is bound as a plain View without a cast, so its concrete type
                    // in the layout does not matter here.
                    View findChildViewById2 = ViewBindings.findChildViewById(view, R.id.line);
                    if (findChildViewById2 != null) {
                        // The root view is cast to ConstraintLayout only after every child has
                        // been found.
                        return new LayoutMainVoiceChatUploadPhoneTutorHeaderBinding((ConstraintLayout) view, findChildViewById, textView, imageView, findChildViewById2);
                    }
                }
            }
        }
        // The message is the fixed prefix plus the resource name of whichever ID i held when the
        // lookup failed.
        throw new NullPointerException(str.concat(view.getResources().getResourceName(i)));
    }
}
