package com.alrivik.feature.mellazo2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrivik.feature.searchpage.mellazo.QkEvoMellaZoFuncListAdapter;
import com.alrivik.feature.searchpage.searchbar.OldSearchEditor;
import com.alrivik.feature.searchpage.searchbar.SearchEditor;
import com.alrivik.feature.searchpage.util.SearchPageUtil;

/**
 * The new AI picture panel's view: the search editor (its text, its reference picture button and
 * upload state, its polish layer) over the row of the panel's options (size, polish, clarity,
 * style). Its view model (MellaZoPanelViewModel) reads and drives these.
 */
public class MellaZoViewNew extends FrameLayout {

    public final RecyclerView mFuncListRv;
    public final QkEvoMellaZoFuncListAdapter mFuncListAdapter;
    private final OldSearchEditor searchEditor;

    public MellaZoViewNew(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackground(SearchPageUtil.getPanelBackground());
        searchEditor = new SearchEditor(context);
        content.addView(searchEditor, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mFuncListRv = new RecyclerView(context);
        mFuncListRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mFuncListAdapter = new QkEvoMellaZoFuncListAdapter();
        mFuncListRv.setAdapter(mFuncListAdapter);
        content.addView(mFuncListRv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
    }

    public OldSearchEditor getSearchEditor() {
        return searchEditor;
    }

    /** The editor's text field, where the prompt is typed. */
    public AppCompatEditText getEditableView() {
        return searchEditor.getEditText();
    }

    /** The panel shows as a window (MellaZoPanelWindow), not in a dialog: none. */
    public Dialog getDialog() {
        return null;
    }
}
