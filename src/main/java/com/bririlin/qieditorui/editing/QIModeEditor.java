/*
 * The life cycle of one editing mode. It starts on a layer, exposes a menu bar and mode type,
 * reports completion or cancellation to the action listener, and ends with `onExist`.
 */
package com.bririlin.qieditorui.editing;

import android.graphics.Matrix;

import com.bririlin.qieditor.layers.LGLayer;
import com.bririlin.qieditorui.QIEditUIMode;
import com.bririlin.qieditorui.menu.QIMenuBar;

public interface QIModeEditor {

    void onStart(LGLayer modeLayer);

    QIMenuBar getMenuBar();

    void setActionListener(IEditorActionListener listener);

    void onExist();

    QIEditUIMode getModeType();

    /**
     * These hooks do nothing by default, so an editor overrides only the ones it needs.
     */
    default void onDisplayMatrixChange(Matrix matrix) {

    }

    default void setPopPanelController(IPopPanelController controller) {

    }

    default void setLoadingController(ILoadingController controller) {

    }

    default void setMenuTopBarController(IMenuTopBarController controller) {

    }

    interface IEditorActionListener {
        void onComplete();

        void onCancel();
    }


}
