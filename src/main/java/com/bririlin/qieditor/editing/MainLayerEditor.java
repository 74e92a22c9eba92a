/*
 * Base for content editors: it stores the view and editor passed to the constructor for
 * subclasses, which still supply the start and finish callbacks. The static block registers the
 * class twice with ReportUtil.
 */
package com.bririlin.qieditor.editing;

import com.bririlin.qieditor.QIEditor;
import com.bririlin.qieditor.platform.android.canvas.QIView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class MainLayerEditor implements IContentEditor {
    protected final QIView view;
    protected final QIEditor editor;

    static {
        ReportUtil.addClassCallTime(1591007393);
        ReportUtil.addClassCallTime(1791130928);
    }

    public MainLayerEditor(QIView view, QIEditor editor) {
        this.view = view;
        this.editor = editor;
    }
}
