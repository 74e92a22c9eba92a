/*
 * Wraps the test_realtime_layout layout: a LinearLayout root with seven required children, five
 * Buttons and two TextViews. inflate produces the view tree and always passes it to bind. bind
 * searches for the children one by one in a fixed order, throws at the first absent one, and
 * otherwise stores all seven in public fields next to the root that getRoot returns. Each public
 * method first checks InstrumentAPI.support with its own key, and when that holds it returns what
 * surgeon$dispatch yields in place of its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class TestRealtimeLayoutBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Button nuiInit;
    @NonNull
    public final Button nuiRelease;
    @NonNull
    public final TextView realtimeContent;
    @NonNull
    public final TextView realtimeContentTranslate;
    @NonNull
    public final Button startDialog;
    @NonNull
    public final Button startProjectionDialog;
    @NonNull
    public final Button stopDialog;

    /**
     * Private, so on the normal path it runs only after bind has located every child.
     */
    private TestRealtimeLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button nuiInit, @NonNull Button nuiRelease, @NonNull TextView realtimeContent, @NonNull TextView realtimeContentTranslate, @NonNull Button startDialog, @NonNull Button startProjectionDialog, @NonNull Button stopDialog) {
        this.rootView = rootView;
        this.nuiInit = nuiInit;
        this.nuiRelease = nuiRelease;
        this.realtimeContent = realtimeContent;
        this.realtimeContentTranslate = realtimeContentTranslate;
        this.startDialog = startDialog;
        this.startProjectionDialog = startProjectionDialog;
        this.stopDialog = stopDialog;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        // The static field is copied to a local once, so the check and the dispatch cannot see
        // different objects.
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-178335117")) {
            return this.rootView;
        }
        return (LinearLayout) surgeon.surgeon$dispatch("-178335117", new Object[]{this});
    }

    @NonNull
    public static TestRealtimeLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2124326074")) {
            // A null parent and no attach means the layout is inflated standalone, without
            // container layout parameters.
            return inflate(layoutInflater, null, false);
        }
        return (TestRealtimeLayoutBinding) surgeon.surgeon$dispatch("2124326074", new Object[]{layoutInflater});
    }

    @NonNull
    public static TestRealtimeLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-1957803675")) {
            // The parent is given only so layout parameters can be built. Adding the view is done
            // by hand below, so viewGroup must be non-null if attachToParent is true.
            View inflate = layoutInflater.inflate(R.layout.test_realtime_layout, viewGroup, false);
            if (attachToParent) {
                viewGroup.addView(inflate);
            }
            return bind(inflate);
        }
        return (TestRealtimeLayoutBinding) surgeon.surgeon$dispatch("-1957803675", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
    }

    @NonNull
    public static TestRealtimeLayoutBinding bind(@NonNull View view) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "2455870")) {
            String message = "Missing required view with ID: ";
            // id tracks the child under search, so the thrown message names the first absent one.
            // Lookup order is nui_init, nui_release, realtime_content, realtime_content_translate,
            // start_dialog, start_projection_dialog, stop_dialog.
            int id = R.id.nui_init;
            // findChildViewById searches beneath the root. A child of the wrong type under an id
            // throws ClassCastException rather than the missing-view error.
            Button nuiInit = (Button) ViewBindings.findChildViewById(view, R.id.nui_init);
            if (nuiInit != null) {
                id = R.id.nui_release;
                Button nuiRelease = (Button) ViewBindings.findChildViewById(view, R.id.nui_release);
                if (nuiRelease != null) {
                    id = R.id.realtime_content;
                    TextView realtimeContent = (TextView) ViewBindings.findChildViewById(view, R.id.realtime_content);
                    if (realtimeContent != null) {
                        id = R.id.realtime_content_translate;
                        // Both TextViews are required. Dropping either from the layout makes bind
                        // throw, even though they are looked up in the same way as the buttons.
                        TextView realtimeContentTranslate = (TextView) ViewBindings.findChildViewById(view, R.id.realtime_content_translate);
                        if (realtimeContentTranslate != null) {
                            id = R.id.start_dialog;
                            Button startDialog = (Button) ViewBindings.findChildViewById(view, R.id.start_dialog);
                            if (startDialog != null) {
                                id = R.id.start_projection_dialog;
                                Button startProjectionDialog = (Button) ViewBindings.findChildViewById(view, R.id.start_projection_dialog);
                                if (startProjectionDialog != null) {
                                    id = R.id.stop_dialog;
                                    // The last lookup is reached only when all six before it have
                                    // succeeded.
                                    Button stopDialog = (Button) ViewBindings.findChildViewById(view, R.id.stop_dialog);
                                    if (stopDialog != null) {
                                        // The root cast comes after every lookup. A root that is
                                        // not a LinearLayout throws ClassCastException.
                                        return new TestRealtimeLayoutBinding((LinearLayout) view, nuiInit, nuiRelease, realtimeContent, realtimeContentTranslate, startDialog, startProjectionDialog, stopDialog);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Example: if the first four children exist but start_dialog does not, id holds
            // R.id.start_dialog, the last two are never searched, and the message ends with
            // package:id/start_dialog.
            throw new NullPointerException(message.concat(view.getResources().getResourceName(id)));
        }
        return (TestRealtimeLayoutBinding) $surgeon.surgeon$dispatch("2455870", new Object[]{view});
    }
}
