/*
 * Wraps an inflated chat_markdown_adapter_node_table_block layout. inflate builds the view tree
 * and hands its root to bind, which finds the table_layout child and stores it with the CardView
 * root in a new instance whose fields are all final. Each method first asks InstrumentAPI whether
 * $surgeonFlag supports its key, "1" to "4". If it does, the method returns whatever
 * surgeon$dispatch yields for that key and the method's own arguments, and its body does not run.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatMarkdownAdapterNodeTableBlockBinding implements ViewBinding {
    /**
     * Read at the start of every method; while support reports false for a key, that method runs
     * its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final CardView root;

    @NonNull
    public final TableLayout tableLayout;

    static {
        // Runs once when the class loads and passes a fixed number to ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(1420637345);
    }

    private ChatMarkdownAdapterNodeTableBlockBinding(@NonNull CardView root,
                                                     @NonNull TableLayout tableLayout) {
        this.root = root;
        this.tableLayout = tableLayout;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (CardView) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return root;
    }

    @NonNull
    public static ChatMarkdownAdapterNodeTableBlockBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (ChatMarkdownAdapterNodeTableBlockBinding) iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Delegates with no parent and no attaching, so the returned root is detached and the
        // caller must add it to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatMarkdownAdapterNodeTableBlockBinding inflate(@NonNull LayoutInflater inflater,
                                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (ChatMarkdownAdapterNodeTableBlockBinding) iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflates with attachToRoot false, so a non-null parent only supplies layout parameters.
        // Attaching is done below, which means inflate returns the layout's own root rather than
        // the parent, and that root is what bind needs.
        View root = inflater.inflate(R.layout.chat_markdown_adapter_node_table_block, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatMarkdownAdapterNodeTableBlockBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (ChatMarkdownAdapterNodeTableBlockBinding) iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        int id = R.id.table_layout;
        // A null result means no view under rootView carries this id.
        TableLayout tableLayout = (TableLayout) ViewBindings.findChildViewById(rootView, id);
        if (tableLayout != null) {
            // The cast assumes the layout's root is a CardView; any other root type throws
            // ClassCastException.
            return new ChatMarkdownAdapterNodeTableBlockBinding((CardView) rootView, tableLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message names the missing view by its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
