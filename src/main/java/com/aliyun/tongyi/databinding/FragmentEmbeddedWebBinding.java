/*
 * Binds fragment_embedded_web, a LinearLayout root exposed both as rootView and as container,
 * together with the fl_drag, fl_webview, iv_close and tv_title children. The inflate overloads
 * delegate to bind, which finds those four children in order and fails with a NullPointerException
 * on the first absent one. Otherwise bind calls the private constructor, which stores them in
 * final public fields. Each method first offers its call to $surgeonFlag through InstrumentAPI.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class FragmentEmbeddedWebBinding implements ViewBinding {
    /**
     * Static and transient, so it is shared by every instance and skipped by serialization.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final FrameLayout flDrag;

    @NonNull
    public final FrameLayout flWebview;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView tvTitle;

    private FragmentEmbeddedWebBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
            @NonNull FrameLayout flDrag, @NonNull FrameLayout flWebview, @NonNull ImageView ivClose,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.container = container;
        this.flDrag = flDrag;
        this.flWebview = flWebview;
        this.ivClose = ivClose;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // When the flag supports this key, the dispatched result replaces rootView; the cast to
        // LinearLayout throws if the dispatch returns another type.
        if (InstrumentAPI.support($surgeonFlag, "-388750752")) {
            return (LinearLayout) $surgeonFlag.surgeon$dispatch("-388750752", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static FragmentEmbeddedWebBinding inflate(@NonNull LayoutInflater inflater) {
        if (InstrumentAPI.support($surgeonFlag, "797307424")) {
            return (FragmentEmbeddedWebBinding) $surgeonFlag.surgeon$dispatch("797307424", new Object[]{inflater});
        }
        // Same as inflate(inflater, null, false): there is no parent and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEmbeddedWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "588018715")) {
            return (FragmentEmbeddedWebBinding) $surgeonFlag.surgeon$dispatch("588018715", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // The root is inflated detached so that bind receives it directly. With attachToParent
        // true, parent is required, since addView is called on it.
        View root = inflater.inflate(R.layout.fragment_embedded_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEmbeddedWebBinding bind(@NonNull View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "-1003242078")) {
            return (FragmentEmbeddedWebBinding) $surgeonFlag.surgeon$dispatch("-1003242078", new Object[]{rootView});
        }
        int id;
        missingId: {
        // The root doubles as container. This cast is the only check that the root is a
        // LinearLayout, and it runs before any child lookup.
        LinearLayout container = (LinearLayout) rootView;

        // Each id assignment comes before its lookup so that the error below reports the right ID;
        // the lookup order is fl_drag, fl_webview, iv_close, tv_title.
        id = R.id.fl_drag;
        FrameLayout flDrag = ViewBindings.findChildViewById(rootView, R.id.fl_drag);
        if (flDrag == null) {
            break missingId;
        }

        id = R.id.fl_webview;
        FrameLayout flWebview = ViewBindings.findChildViewById(rootView, R.id.fl_webview);
        if (flWebview == null) {
            break missingId;
        }

        id = R.id.iv_close;
        ImageView ivClose = ViewBindings.findChildViewById(rootView, R.id.iv_close);
        if (ivClose == null) {
            break missingId;
        }

        id = R.id.tv_title;
        TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
        if (tvTitle == null) {
            break missingId;
        }

        return new FragmentEmbeddedWebBinding((LinearLayout) rootView, container, flDrag, flWebview, ivClose, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

    }
