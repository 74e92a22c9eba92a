/*
 * A mode editor that also provides its own drawing panel.
 */
package com.bririlin.qieditorui.editing;

public interface QICustomPanelEditor extends QIModeEditor {
    IDrawPanel getDrawPanel();
}
