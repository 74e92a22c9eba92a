package com.bririlin.qieditorui.business.asset;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bririlin.qieditorui.editing.IPopPanel;
import com.bririlin.qieditorui.editing.IPopPanelController;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Hosts at most one pop panel at a time and tracks it by reference.
 */
public class EditorPopLayer extends FrameLayout implements IPopPanelController {
    static {
        ReportUtil.addClassCallTime(1649079420);
        ReportUtil.addClassCallTime(746067728);
    }

    private IPopPanel mPopPanel;

    public EditorPopLayer(@NonNull Context context) {
        super(context);
    }

    @Override
    public void showPopPanel(IPopPanel popPanel) {
        // Showing the panel that is already shown does nothing, so its view is never added twice.
        // Showing a different panel first dismisses the earlier one, so at most one view is
        // attached.
        if (mPopPanel == popPanel) {
            return;
        }
        if (mPopPanel != null) {
            dismissPopPanel(mPopPanel);
        }
        mPopPanel = popPanel;
        if (popPanel != null) {
            View panelView = popPanel.getView();
            addView(panelView);
            popPanel.onShow();
        }
    }

    @Override
    public IPopPanel getShowingPopPanel() {
        return mPopPanel;
    }

    @Override
    public void dismissPopPanel(IPopPanel popPanel) {
        // Only the panel currently shown can be dismissed. Any other argument is ignored.
        if (mPopPanel != popPanel) {
            return;
        }
        if (popPanel != null) {
            View panelView = popPanel.getView();
            // onDismiss runs while the view is still attached. This mirrors show, where onShow
            // runs after the view is added.
            popPanel.onDismiss();
            removeView(panelView);
        }
        mPopPanel = null;
    }
}
