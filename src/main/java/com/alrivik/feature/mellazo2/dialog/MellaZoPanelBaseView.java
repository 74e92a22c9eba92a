package com.alrivik.feature.mellazo2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrivik.feature.searchpage.cms.MellaZoFunListData;
import com.alrivik.feature.searchpage.searchbar.OldSearchEditor;
import com.alrivik.feature.searchpage.searchbar.SearchEditor;
import com.alrivik.feature.searchpage.util.SearchPageUtil;

import java.util.List;

/**
 * The new AI panel's view (the picture panel MellaZoViewNew, the video panel AiVideoViewNew): the
 * search editor (its text, its picture buttons and upload state, its polish layer) over the row of
 * the panel's options. The options' chip adapter is what differs between the panels: each panel
 * hands in its own and fills it and hears its taps in that adapter's terms.
 */
public abstract class MellaZoPanelBaseView<A extends RecyclerView.Adapter<RecyclerView.ViewHolder>> extends FrameLayout {

    /** A chip's tap: the chip's view and its option. */
    public interface OnFuncItemClickListener {
        void onFuncItemClick(View chip, MellaZoFunListData item);
    }

    public final RecyclerView mFuncListRv;
    public final A mFuncListAdapter;
    private final OldSearchEditor searchEditor;

    protected MellaZoPanelBaseView(Context context, A funcListAdapter) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackground(SearchPageUtil.getPanelBackground());
        searchEditor = new SearchEditor(context);
        content.addView(searchEditor, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mFuncListRv = new RecyclerView(context);
        mFuncListRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mFuncListAdapter = funcListAdapter;
        mFuncListRv.setAdapter(mFuncListAdapter);
        content.addView(mFuncListRv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
    }

    /** Shows the options as the row's chips. */
    public abstract void setFuncList(List<MellaZoFunListData> list);

    /** Hears the chips' taps. */
    public abstract void setOnFuncItemClickListener(OnFuncItemClickListener listener);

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
