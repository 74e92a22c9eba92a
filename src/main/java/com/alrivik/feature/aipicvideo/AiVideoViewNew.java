package com.alrivik.feature.aipicvideo;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrivik.feature.searchpage.aivideo.QkEvoAiVideoFuncListAdapter;
import com.alrivik.feature.searchpage.searchbar.OldSearchEditor;
import com.alrivik.feature.searchpage.searchbar.SearchEditor;
import com.alrivik.feature.searchpage.util.SearchPageUtil;

/**
 * The new AI video panel's view: the search editor (its text, its head and tail frames and their
 * upload, its polish layer) over the row of the panel's options (frames, size, music, polish). Its
 * view model (AiVideoPanelViewModel) reads and drives these.
 */
public class AiVideoViewNew extends FrameLayout {

    public final RecyclerView mFuncListRv;
    public final QkEvoAiVideoFuncListAdapter mFuncListAdapter;
    private final OldSearchEditor searchEditor;

    public AiVideoViewNew(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackground(SearchPageUtil.getPanelBackground());
        searchEditor = new SearchEditor(context);
        content.addView(searchEditor, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mFuncListRv = new RecyclerView(context);
        mFuncListRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mFuncListAdapter = new QkEvoAiVideoFuncListAdapter();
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
