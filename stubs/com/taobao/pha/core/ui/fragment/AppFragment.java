// Stand-in for the PHA container's AppFragment (com.taobao.pha.core.ui.fragment): the fragment that
// shows a PHA app's page, on the background colour its host sets.
package com.taobao.pha.core.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.ui.view.IWebView;

public class AppFragment extends Fragment {
    private AppController mAppController;
    private int mBackgroundColor = Color.TRANSPARENT;
    private FrameLayout mRoot;

    public void setAppController(AppController controller) {
        mAppController = controller;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        if (mRoot != null) {
            mRoot.setBackgroundColor(color);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = new FrameLayout(inflater.getContext());
        mRoot.setBackgroundColor(mBackgroundColor);
        if (mAppController != null) {
            IWebView page = mAppController.createPage(inflater.getContext());
            if (page != null && page.getView() != null) {
                mRoot.addView(page.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return mRoot;
    }
}
