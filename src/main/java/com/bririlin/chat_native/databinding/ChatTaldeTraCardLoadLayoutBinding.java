/*
 * Binds the chat_ai_track_card_load_layout tree, whose ConstraintLayout root contains nine plain
 * Views with ids bg_view1 through bg_view9. inflate creates the tree and passes its root to bind.
 * bind finds the nine children one by one and only then builds the binding, so a missing child
 * ends in an exception rather than a partly filled object. The root is exposed twice, through
 * getRoot() and as the container field. As in every method here, a call is first offered to
 * InstrumentAPI.support and, if its key is handled, answered by $surgeonFlag.surgeon$dispatch.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatTaldeTraCardLoadLayoutBinding implements ViewBinding {
    /**
     * Dispatch hook checked first in each method; a handled key makes the method return the
     * dispatched result.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * The nine children are held as plain View, so bind applies no cast to them and callers get
     * only View methods.
     */
    @NonNull
    public final View bgView1;
    @NonNull
    public final View bgView2;
    @NonNull
    public final View bgView3;
    @NonNull
    public final View bgView4;
    @NonNull
    public final View bgView5;
    @NonNull
    public final View bgView6;
    @NonNull
    public final View bgView7;
    @NonNull
    public final View bgView8;
    @NonNull
    public final View bgView9;
    /**
     * When created by bind this is the same object as rootView, not a separate child of the
     * layout.
     */
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    private final ConstraintLayout rootView;

    static {
        // Runs once at class initialization, reporting the class to ReportUtil under a fixed
        // numeric id.
        ReportUtil.addClassCallTime(978974441);
    }

    /**
     * Eleven references in, one per field; bind passes the root for both rootView and container.
     */
    private ChatTaldeTraCardLoadLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView1, @NonNull View bgView2, @NonNull View bgView3, @NonNull View bgView4, @NonNull View bgView5, @NonNull View bgView6, @NonNull View bgView7, @NonNull View bgView8, @NonNull View bgView9, @NonNull ConstraintLayout container) {
        this.rootView = rootView;
        this.bgView1 = bgView1;
        this.bgView2 = bgView2;
        this.bgView3 = bgView3;
        this.bgView4 = bgView4;
        this.bgView5 = bgView5;
        this.bgView6 = bgView6;
        this.bgView7 = bgView7;
        this.bgView8 = bgView8;
        this.bgView9 = bgView9;
        this.container = container;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (ConstraintLayout) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ChatTaldeTraCardLoadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (ChatTaldeTraCardLoadLayoutBinding) $surgeonFlag.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Equivalent to inflating with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatTaldeTraCardLoadLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (ChatTaldeTraCardLoadLayoutBinding) $surgeonFlag.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflates unattached so the parent only contributes layout params; attaching is left to
        // addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.chat_ai_track_card_load_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatTaldeTraCardLoadLayoutBinding bind(@NonNull View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (ChatTaldeTraCardLoadLayoutBinding) $surgeonFlag.surgeon$dispatch("4", new Object[]{rootView});
        }
        // The nine lookups are nested, so each runs only if the previous one succeeded, and id
        // holds the id just checked. If bg_view1 to bg_view4 exist and bg_view5 does not, id is
        // R.id.bg_view5 when the chain falls through, and that name goes into the exception
        // message.
        int id = R.id.bg_view1;
        View bgView1 = ViewBindings.findChildViewById(rootView, id);
        if (bgView1 != null) {
            id = R.id.bg_view2;
            View bgView2 = ViewBindings.findChildViewById(rootView, id);
            if (bgView2 != null) {
                id = R.id.bg_view3;
                View bgView3 = ViewBindings.findChildViewById(rootView, id);
                if (bgView3 != null) {
                    id = R.id.bg_view4;
                    View bgView4 = ViewBindings.findChildViewById(rootView, id);
                    if (bgView4 != null) {
                        id = R.id.bg_view5;
                        View bgView5 = ViewBindings.findChildViewById(rootView, id);
                        if (bgView5 != null) {
                            id = R.id.bg_view6;
                            View bgView6 = ViewBindings.findChildViewById(rootView, id);
                            if (bgView6 != null) {
                                id = R.id.bg_view7;
                                View bgView7 = ViewBindings.findChildViewById(rootView, id);
                                if (bgView7 != null) {
                                    id = R.id.bg_view8;
                                    View bgView8 = ViewBindings.findChildViewById(rootView, id);
                                    if (bgView8 != null) {
                                        id = R.id.bg_view9;
                                        View bgView9 = ViewBindings.findChildViewById(rootView, id);
                                        if (bgView9 != null) {
                                            // The root is cast to ConstraintLayout only after all
                                            // nine children are found, so a tree with the wrong
                                            // root type passes every lookup and then fails here
                                            // with ClassCastException.
                                            ConstraintLayout container = (ConstraintLayout) rootView;
                                            return new ChatTaldeTraCardLoadLayoutBinding((ConstraintLayout) rootView, bgView1, bgView2, bgView3, bgView4, bgView5, bgView6, bgView7, bgView8, bgView9, container);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nine lookups returned null; getResourceName turns the
        // numeric id into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
