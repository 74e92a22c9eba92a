/*
 * Builds the menu for the document-filter mode by inflating a layout that holds a filter list and
 * a title row. It forwards the editor's calls to them: filter configs, the selected row and the
 * selection listener go to the list, and cancel/complete actions go through the title helper.
 */
package com.bririlin.qieditorui.docfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.bririlin.qieditorui.menu.QIMenuBar;
import com.bririlin.qieditorui.menu.QIMenuTitleUIHelper;

import java.util.List;

/**
 * 优化菜单
 */
public class QIDocFilterMenuBar extends FrameLayout implements QIMenuBar {

    private QIMenuTitleUIHelper mTitleUIHelper;
    private OnMenuActionListener mActionListener;
    private final QIDocFilterRecyclerView mRecyclerView;

    public QIDocFilterMenuBar(@NonNull Context context) {
        super(context);

        // Inflated without a parent, then added below at full width and content height.
        final View filterView = LayoutInflater.from(context).inflate(R.layout.layout_doc_filter_menu, null);

        final LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(filterView, lp);
        mRecyclerView = filterView.findViewById(R.id.doc_filter_recycler_view);

        mTitleUIHelper = new QIMenuTitleUIHelper();
        // Binds the layout's title row to the optimization label; the same helper later receives
        // the cancel/complete listener.
        mTitleUIHelper.bindTitle(filterView, getContext().getString(R.string.optimization));
    }

    public void setFilterChangeListener(QIDocFilterRecyclerView.IOnDocFilterSelectedListener listener) {
        mRecyclerView.setListener(listener);
    }

    public void setFilterConfig(List<QIDocFilterConfig> filterConfig) {
        mRecyclerView.setDocFilterConfig(filterConfig);
    }

    public void setFilterConfigSelectedIndex(int selectedIndex) {
        mRecyclerView.setSelectIndex(selectedIndex);
    }

    @Override
    public void setOnActionListener(OnMenuActionListener listener) {
        mTitleUIHelper.setActionListener(listener);
    }

    @NonNull
    @Override
    public View getView() {
        // The bar is its own view.
        return this;
    }
}
