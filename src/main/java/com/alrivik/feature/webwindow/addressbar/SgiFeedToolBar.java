package com.alrivik.feature.webwindow.addressbar;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * The toolbar of an AI search (SGI) result window: the search toolbar with a loading button that
 * shows while the page's answer runs, and what it stands at (1 running, 2 paused, 3 stopped).
 */
public class SgiFeedToolBar extends SearchToolbar {
    private final TextView mLoadingBtn;
    private int mLoadingState = 1;

    public SgiFeedToolBar(Context context) {
        super(context);
        mLoadingBtn = new TextView(context);
        mLoadingBtn.setVisibility(View.GONE);
        addView(mLoadingBtn);
    }

    @Override
    public View getLoadingBtn() {
        return mLoadingBtn;
    }

    /** visibility 1 shows the button, 0 hides it; state 1 running, 2 paused, 3 stopped; hid the answer's id. */
    public void changeLoadingBtnState(int visibility, int state, String hid) {
        mLoadingState = state;
        mLoadingBtn.setVisibility(visibility == 1 ? View.VISIBLE : View.GONE);
        mLoadingBtn.setText(state == 1 ? "●" : state == 2 ? "❚❚" : "■");
    }
}
