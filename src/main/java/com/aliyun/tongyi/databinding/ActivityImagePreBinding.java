/*
 * Gives typed access to the views of the activity_image_pre layout: a relative-layout root holding
 * top and bottom bars, a back button, a check box, an OK text, a title-count text and a frame
 * container. Both inflate overloads create the layout and pass its root to bind, which finds each
 * required child by ID and hands them to the private constructor; bind also accepts a view
 * inflated elsewhere. Every public method first asks the static $surgeonFlag dispatcher whether it
 * handles that method's key and, if it does, returns the dispatcher's result without running its
 * own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ActivityImagePreBinding implements ViewBinding {
    // Hotfix dispatcher; calls it supports are redirected to it.
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    public final RelativeLayout bottomBar;

    @NonNull
    public final ImageView btnBackpress;

    @NonNull
    public final CheckBox btnCheck;

    @NonNull
    public final TextView btnOk;

    @NonNull
    public final FrameLayout container;

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout topBar;

    @NonNull
    public final TextView tvTitleCount;

    private ActivityImagePreBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bottomBar, @NonNull ImageView btnBackpress, @NonNull CheckBox btnCheck, @NonNull TextView btnOk, @NonNull FrameLayout container, @NonNull RelativeLayout topBar, @NonNull TextView tvTitleCount) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.btnBackpress = btnBackpress;
        this.btnCheck = btnCheck;
        this.btnOk = btnOk;
        this.container = container;
        this.topBar = topBar;
        this.tvTitleCount = tvTitleCount;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        // Read once into a local so the support check and the dispatch use the same dispatcher
        // reference.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "50005852")) {
            return (RelativeLayout) iSurgeon.surgeon$dispatch("50005852", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ActivityImagePreBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1909236838")) {
            return (ActivityImagePreBinding) iSurgeon.surgeon$dispatch("-1909236838", new Object[]{inflater});
        }
        // Passes no parent and no attach, so the inflated root gets no layout parameters generated
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityImagePreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-931553947")) {
            return (ActivityImagePreBinding) iSurgeon.surgeon$dispatch("-931553947", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot is always false here: a given parent only supplies layout parameters and
        // the add happens below, so inflate returns the layout's own root rather than the parent,
        // which is what bind needs.
        View root = inflater.inflate(R.layout.activity_image_pre, parent, false);
        // A true attachToParent needs a non-null parent, since the next line calls addView on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityImagePreBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1467837570")) {
            return (ActivityImagePreBinding) iSurgeon.surgeon$dispatch("-1467837570", new Object[]{rootView});
        }
        // id always holds the ID of the lookup in progress, so once the nested checks fall through
        // it names the first missing view.
        int id = R.id.bottom_bar;
        // findChildViewById searches below rootView, not rootView itself, and yields null when
        // nothing matches; lookups run in a fixed order and stop at the first null.
        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.bottom_bar);
        if (relativeLayout != null) {
            id = R.id.btn_backpress;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.btn_backpress);
            if (imageView != null) {
                id = R.id.btn_check;
                CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.btn_check);
                if (checkBox != null) {
                    id = R.id.btn_ok;
                    TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_ok);
                    if (textView != null) {
                        id = R.id.container;
                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.container);
                        if (frameLayout != null) {
                            id = R.id.top_bar;
                            RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.top_bar);
                            if (relativeLayout2 != null) {
                                id = R.id.tv_title_count;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_title_count);
                                if (textView2 != null) {
                                    // Reached only when all seven children exist; the cast throws
                                    // ClassCastException if the layout root is not a
                                    // RelativeLayout.
                                    return new ActivityImagePreBinding((RelativeLayout) rootView, relativeLayout, imageView, checkBox, textView, frameLayout, relativeLayout2, textView2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if bottom_bar and btn_backpress are found but btn_check is not, id is still
        // R.id.btn_check and getResourceName returns its full package:type/entry name, so the
        // message ends in id/btn_check.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
