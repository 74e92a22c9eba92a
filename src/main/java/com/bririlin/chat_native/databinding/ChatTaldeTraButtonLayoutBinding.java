/*
 * Wraps an inflated chat_ai_track_button_layout view tree in an object holding typed references to
 * its FrameLayout root and four children: two ImageViews, a LinearLayout and a TextView. Callers
 * reach it through inflate, which builds the views and delegates to bind, or by calling bind on an
 * existing tree. bind checks every required child before the private constructor runs, so a
 * binding it builds holds no null field. Each public method first asks InstrumentAPI.support
 * whether its key is handled and, if so, returns the result of $surgeonFlag.surgeon$dispatch
 * instead of running its own body.
 */
package com.bririlin.chat_native.databinding;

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
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatTaldeTraButtonLayoutBinding implements ViewBinding {
    /**
     * Static dispatch hook consulted at the start of each method; the string keys "1" to "4" tell
     * the methods apart, and the arguments travel as an Object array, with the boolean boxed.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView img;
    @NonNull
    public final ImageView load;
    @NonNull
    public final LinearLayout stateView;
    @NonNull
    public final TextView text;

    static {
        // Runs once when the class is initialized, reporting it to ReportUtil under a fixed
        // numeric id.
        ReportUtil.addClassCallTime(1555759702);
    }

    /**
     * Private, so bind is the only path here that creates instances; it stores the references as
     * given without checking them.
     */
    private ChatTaldeTraButtonLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView img, @NonNull ImageView load, @NonNull LinearLayout stateView, @NonNull TextView text) {
        this.rootView = rootView;
        this.img = img;
        this.load = load;
        this.stateView = stateView;
        this.text = text;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (FrameLayout) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ChatTaldeTraButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (ChatTaldeTraButtonLayoutBinding) $surgeonFlag.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Shorthand for inflating with no parent and no attachment, so the root gets no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatTaldeTraButtonLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (ChatTaldeTraButtonLayoutBinding) $surgeonFlag.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflates with attachToRoot false even when attaching, so the parent still supplies
        // layout params and attachment happens in the next step; when attachToParent is true,
        // parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.chat_ai_track_button_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatTaldeTraButtonLayoutBinding bind(@NonNull View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (ChatTaldeTraButtonLayoutBinding) $surgeonFlag.surgeon$dispatch("4", new Object[]{rootView});
        }
        // Looks up the four children in a fixed order and sets id to each one before checking it,
        // so the exception below names the first missing child; for example, with img found but
        // load absent, the message ends with the resource name of R.id.load.
        int id = R.id.img;
        ImageView img = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (img != null) {
            id = R.id.load;
            ImageView load = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (load != null) {
                id = R.id.state_view;
                LinearLayout stateView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (stateView != null) {
                    id = R.id.text;
                    TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (text != null) {
                        // The root is cast to FrameLayout, so binding a tree whose root is another
                        // view type fails with ClassCastException.
                        return new ChatTaldeTraButtonLayoutBinding((FrameLayout) rootView, img, load, stateView, text);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
