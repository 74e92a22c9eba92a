/*
 * Drives the editor's text mode. onStart creates or attaches a TxtEditor on the QIView, and the
 * editor then moves between a NORMAL state and an INPUT_TEXT state in which a TextPopPanel is
 * shown through the IPopPanelController. Canvas events (outside taps, selection box clicks, layer
 * selection) are mapped onto those states. Text typed in the panel reaches the TxtEditor through
 * the ITextEditActionListener wired in the constructor, and colour picks from QITextMenuBar reach
 * it through onTextColorChange. textEditor is null before onStart and after onExist.
 */
package com.bririlin.qieditorui.txtedit;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.bririlin.qieditor.editing.txt.TxtEditor;
import com.bririlin.qieditor.layers.LGLayer;
import com.bririlin.qieditor.layers.LGTextLayer;
import com.bririlin.qieditor.platform.android.canvas.QIView;
import com.bririlin.qieditor.utils.QILog;
import com.bririlin.qieditorui.QIEditUIMode;
import com.bririlin.qieditorui.business.asset.AsseEditContext;
import com.bririlin.qieditorui.editing.IDrawPanel;
import com.bririlin.qieditorui.editing.IPopPanelController;
import com.bririlin.qieditorui.editing.QICustomPanelEditor;
import com.bririlin.qieditorui.editing.QIModeEditor;
import com.bririlin.qieditorui.editing.QISelectableEditor;
import com.bririlin.qieditorui.graffiti.ColorItem;
import com.bririlin.qieditorui.menu.QIMenuBar;
import com.bririlin.qieditorui.utils.QIResHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class QITextModeEditor implements QICustomPanelEditor, QISelectableEditor {
    /**
     * Read at the start of most methods. When InstrumentAPI.support accepts it for that method's
     * key, the call is handed to surgeon$dispatch instead of running the body.
     */
    private static transient ISurgeon $surgeonFlag;
    private final QITextMenuBar menuBar;
    private final QIView view;
    private final AsseEditContext editContext;
    private TxtEditor textEditor;
    private final TextPopPanel popPanel;
    private IPopPanelController popPanelController;
    /**
     * Static, so all instances share the value the latest constructor read. getCurrentText
     * compares against it to tell placeholder text from user text.
     */
    private static String defaultText;
    /**
     * Starts as null rather than UNKNOWN, so the first setState call always passes the equality
     * check.
     */
    private State state;
    private QIModeEditor.IEditorActionListener actionListener;
    /**
     * Matches the first COLORS entry, which is the menu bar's default, so new text and the menu's
     * default selection agree.
     */
    private static final int DEFAULT_COLOR = Color.BLACK;

    static {
        ReportUtil.addClassCallTime(383543206);
        ReportUtil.addClassCallTime(254629435);
        ReportUtil.addClassCallTime(1022532127);
    }

    public QITextModeEditor(Activity activity, QIView view, AsseEditContext editContext) {
        defaultText = activity.getString(R.string.insert_default_text);
        this.view = view;
        this.editContext = editContext;
        popPanel = new TextPopPanel(activity, view.getContext());
        menuBar = new QITextMenuBar(view.getContext());
        menuBar.setColorChangeListener(this::onTextColorChange);
        menuBar.setOnActionListener(new QIMenuBar.OnMenuActionListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onComplete() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // Refreshes the selection before the view finishes the editor, then reports the
                // confirm stat and notifies the listener.
                textEditor.refreshSelection();
                view.finishEditor(textEditor);
                TextEditorStatHelper.reportOk(editContext, view.getMainSource());
                if (actionListener != null) {
                    actionListener.onComplete();
                }
            }

            // Called back by commitAssembly. The Boolean it passes is not read, and the listener
            // always hears onCancel.
            private void onCommitted(Boolean value) {
                view.finishEditor(textEditor);
                if (actionListener != null) {
                    actionListener.onCancel();
                }
            }

            @Override
            public void onCancel() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                // Cancel does not finish the editor directly; it waits for commitAssembly to call
                // back onCommitted.
                textEditor.commitAssembly(this::onCommitted);
            }
        });
        popPanel.setTextEditActionListener(new ITextEditActionListener() {
            private static transient ISurgeon $surgeonFlag;
            // editing is true only between an onStartEdit that found an editor and the next
            // onFinishEdit. changed records whether any text arrived in that span.
            private boolean editing = false;
            private boolean changed = false;

            @Override
            public void onFinishEdit() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // Without a matching start no snapshot was taken, so the update and the revise
                // stat are skipped. The state still returns to NORMAL, which dismisses the panel.
                if (editing) {
                    QILog.d("TextEdit", "finish editing text ");
                    textEditor.finishTextUpdate();
                    if (changed) {
                        TextEditorStatHelper.reportRevise(editContext, view.getMainSource());
                    }
                }
                setState(State.NORMAL);
            }

            @Override
            public void onStartEdit() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                // With no editor there is nothing to edit, so later text changes are ignored until
                // a start finds one.
                if (textEditor == null) {
                    editing = false;
                    return;
                }
                changed = false;
                editing = true;
                QILog.d("TextEdit", "start editing text");
                // The snapshot comes before every setText of this session; finishTextUpdate in
                // onFinishEdit closes the session.
                textEditor.takeSnapshot();
            }

            @Override
            public void onTextChange(String newText) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, newText});
                    return;
                }
                // Each change is applied to the editor at once rather than held until finish.
                if (editing) {
                    changed = true;
                    QILog.d("TextEdit", "update editing text : " + newText);
                    textEditor.setText(newText);
                }
            }
        });
    }

    // Negative infinity for either coordinate places the text at the view's center.
    private void startEditorAt(float x, float y, int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, x, y, color});
            return;
        }
        // The size 20 is converted by QIResHelper.toPixel before it is used as the font size.
        float fontSize = QIResHelper.toPixel(20.0f);
        // Example: in a 1080 by 1920 view the text is centred at (540, 960). Before the view is
        // measured both sizes are 0, giving (0, 0).
        if (x == Float.NEGATIVE_INFINITY || y == Float.NEGATIVE_INFINITY) {
            x = view.getMeasuredWidth() / 2f;
            y = view.getMeasuredHeight() / 2f;
        }
        textEditor.addText(defaultText, fontSize, x, y, color);
    }

    private void startNewText(float x, float y) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, x, y});
            return;
        }
        // Detaches the editor from any current layer before addText. It then selects the new layer
        // and resets the menu to its default colour, which matches DEFAULT_COLOR.
        textEditor.attachLayer(null);
        startEditorAt(x, y, DEFAULT_COLOR);
        textEditor.selectCurrentLayer();
        menuBar.resetDefaultColor();
    }

    /**
     * Returns null for the untouched placeholder, so the input panel opens empty instead of
     * holding the default text. Any other text, including an empty string, is returned as is.
     */
    private String getCurrentText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        String text = textEditor.getText();
        if (TextUtils.equals(text, defaultText)) {
            return null;
        }
        return text;
    }

    private void onTextColorChange(String label, int position, ColorItem colorItem) {
        // Only picks labelled "click" are reported, with their palette position. Selections
        // labelled "init" still recolour the text below.
        if (TextUtils.equals(label, "click")) {
            TextEditorStatHelper.reportColourSelect(editContext, view.getMainSource(), position);
        }
        textEditor.setColor(colorItem.getColor());
    }

    private void setState(State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, state});
            return;
        }
        // Repeating the current state does nothing, so the panel is never shown or dismissed twice
        // in a row.
        if (state == this.state) {
            return;
        }
        if (state == State.NORMAL) {
            // The state is stored even when no controller is set, and the early return above then
            // skips a repeat. The controller therefore has to be set before the first transition
            // for the panel to appear.
            if (popPanelController != null) {
                popPanelController.dismissPopPanel(popPanel);
            }
        } else if (state == State.INPUT_TEXT) {
            if (popPanelController != null) {
                // The panel is given the current text before it is shown.
                popPanel.setDefaultText(getCurrentText());
                popPanelController.showPopPanel(popPanel);
            }
        }

        this.state = state;
    }

    @Override
    public QIMenuBar getMenuBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (QIMenuBar) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return menuBar;
    }

    @Override
    public QIEditUIMode getModeType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (QIEditUIMode) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return QIEditUIMode.TEXT;
    }

    @Override
    public void onExist() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        view.finishEditor(textEditor);
        textEditor = null;
    }

    @Override
    public boolean onLayerCancelSelect(LGLayer layer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Boolean) surgeon.surgeon$dispatch("15", new Object[]{this, layer});
        }
        // Passed straight to the editor, so textEditor must be set, as it is between onStart and
        // onExist.
        return textEditor.onLayerCancelSelect(layer);
    }

    @Override
    public boolean onLayerSelected(LGLayer layer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (Boolean) surgeon.surgeon$dispatch("19", new Object[]{this, layer});
        }
        // Non-text layers are not handled, and false is returned.
        if (layer.getLayerType() != LGLayer.LayerType.TEXT) {
            return false;
        }
        // Reselecting the layer already being edited is accepted without touching the menu or the
        // state.
        if (layer == textEditor.getTextLayer()) {
            return true;
        }
        // Switching layers syncs the menu to the layer's colour with "init", so no colour stat is
        // sent, and then closes the panel.
        textEditor.setLayer(layer);
        menuBar.setSelectColor(textEditor.getColor(), "init");
        setState(State.NORMAL);
        return true;
    }

    @Override
    public boolean onOutsideClick(LGLayer layer, float x, float y) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Boolean) surgeon.surgeon$dispatch("12", new Object[]{this, layer, x, y});
        }
        // Checks run in order: no editor, then an open panel (the tap only closes it), then a
        // tapped layer (its selection is refreshed). Last comes an empty spot, where hitTest
        // decides whether new text starts at the tap point.
        if (textEditor == null) {
            return false;
        }
        if (state == State.INPUT_TEXT) {
            setState(State.NORMAL);
            return true;
        }

        if (layer != null) {
            textEditor.refreshSelection();
            return true;
        } else {
            // Example: a tap at (300, 400) that passes hitTest reports the stat, adds the
            // placeholder at (300, 400) in DEFAULT_COLOR and opens the panel.
            if (textEditor.hitTest(x, y)) {
                TextEditorStatHelper.reportFound(editContext, view.getMainSource());
                startNewText(x, y);
                setState(State.INPUT_TEXT);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean onSelectBoxDeletedClick(LGLayer layer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Boolean) surgeon.surgeon$dispatch("16", new Object[]{this, layer});
        }
        // The stat and the state change happen only when the editor reports that it removed the
        // layer.
        boolean result = textEditor.removeLayer(layer);
        if (result) {
            TextEditorStatHelper.reportOffClick(editContext, view.getMainSource());
            setState(State.NORMAL);
        }
        return result;
    }

    @Override
    public boolean onSelectBoxDoubleTap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (Boolean) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        // Always opens the panel and consumes the tap.
        setState(State.INPUT_TEXT);
        return true;
    }

    @Override
    public boolean onSelectBoxEditClick(LGLayer layer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Boolean) surgeon.surgeon$dispatch("17", new Object[]{this, layer});
        }
        // Only the layer the editor currently holds can be opened for input; any other layer
        // returns false.
        if (layer == textEditor.getTextLayer()) {
            TextEditorStatHelper.reportEditClick(editContext, view.getMainSource());
            setState(State.INPUT_TEXT);
            return true;
        }
        return false;
    }

    @Override
    public void onStart(LGLayer layer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, layer});
            return;
        }
        // No layer means new text: the placeholder goes to the view centre through the negative
        // infinity sentinel, is selected, and the panel opens. An existing layer is attached and
        // left in NORMAL.
        if (layer == null) {
            textEditor = view.startTextEditor(null);
            startEditorAt(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, DEFAULT_COLOR);
            textEditor.selectCurrentLayer();
            setState(State.INPUT_TEXT);
        } else {
            textEditor = view.startTextEditor((LGTextLayer) layer);
            setState(State.NORMAL);
        }
    }

    @Override
    public void setActionListener(QIModeEditor.IEditorActionListener actionListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, actionListener});
            return;
        }
        this.actionListener = actionListener;
    }

    @Override
    public void setPopPanelController(IPopPanelController controller) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, controller});
            return;
        }
        popPanelController = controller;
    }

    @Override
    public boolean startChangeDisplayMatrix(LGLayer layer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (Boolean) surgeon.surgeon$dispatch("18", new Object[]{this, layer});
        }
        // Reports the stat only when markLayerEdited returns true; false is returned in every
        // case.
        if (textEditor.markLayerEdited(layer)) {
            TextEditorStatHelper.reportRevolveClick(editContext, view.getMainSource());
        }
        return false;
    }

    @Override
    public IDrawPanel getDrawPanel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (IDrawPanel) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // Text mode supplies no draw panel.
        return null;
    }

    @Override
    public void onDisplayMatrixChange(Matrix newMatrix) {
        // Apart from the dispatch, matrix changes are ignored here.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, newMatrix});
        }
    }

    /**
     * NORMAL means the input panel is dismissed and INPUT_TEXT means it is shown. No code in this
     * class sets UNKNOWN.
     */
    public enum State {
        UNKNOWN,
        NORMAL,
        INPUT_TEXT
    }
}
