/*
 * Sends one control stat per text-editing action through editContext.getStat().onControl. Each
 * method builds a fresh attribute map from the source's attributes when a source is given. It then
 * passes that map with two fixed names and a shared third string. Only reportColourSelect adds a
 * field of its own. editContext must be non-null, since every method calls getStat on it.
 */
package com.bririlin.qieditorui.txtedit;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.source.image.QIMainSource;
import com.bririlin.qieditorui.business.asset.AsseEditContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class TextEditorStatHelper {
    /**
     * When InstrumentAPI.support accepts it for a method's key, that method's arguments go to
     * surgeon$dispatch and the report below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1655599307);
    }

    /**
     * Called for menu colour picks labelled "click". pos is stored as a decimal string (3 becomes
     * "3"), and it is put after the source attributes, so it replaces any "colour" key they held.
     */
    public static void reportColourSelect(AsseEditContext editContext, QIMainSource source, int pos) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{editContext, source, pos});
            return;
        }
        // A new map on each call, so entries added here never go into the map that getAttributes
        // returned.
        HashMap<String, String> attr = new HashMap<>();
        if (source != null) {
            attr.putAll(source.getAttributes());
        }
        attr.put("colour", pos + "");
        editContext.getStat().onControl("image_edit_characters_colour", "visual.scan_king.image_edit.characters_colour",
                "quark_scan_king", attr);
    }

    /**
     * Sent from onFinishEdit only when a started session received at least one text change.
     */
    public static void reportRevise(AsseEditContext editContext, QIMainSource source) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{editContext, source});
            return;
        }
        HashMap<String, String> attr = new HashMap<>();
        if (source != null) {
            attr.putAll(source.getAttributes());
        }
        editContext.getStat().onControl("image_edit_characters_revise", "visual.scan_king.image_edit.characters_revise",
                "quark_scan_king", attr);
    }

    /**
     * Sent when the menu's complete action runs, before the action listener hears onComplete.
     */
    public static void reportOk(AsseEditContext editContext, QIMainSource source) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{editContext, source});
            return;
        }
        HashMap<String, String> attr = new HashMap<>();
        if (source != null) {
            attr.putAll(source.getAttributes());
        }
        editContext.getStat().onControl("image_edit_characters_ok", "visual.scan_king.image_edit.characters_ok",
                "quark_scan_king", attr);
    }

    /**
     * Sent when a tap on an empty spot passes hitTest, before the new text is started.
     */
    public static void reportFound(AsseEditContext editContext, QIMainSource source) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{editContext, source});
            return;
        }
        HashMap<String, String> attr = new HashMap<>();
        if (source != null) {
            attr.putAll(source.getAttributes());
        }
        editContext.getStat().onControl("image_edit_characters_found", "visual.scan_king.image_edit.characters_found",
                "quark_scan_king", attr);
    }

    /**
     * Sent when the edit box is clicked on the layer the editor currently holds.
     */
    public static void reportEditClick(AsseEditContext editContext, QIMainSource source) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{editContext, source});
            return;
        }
        HashMap<String, String> attr = new HashMap<>();
        if (source != null) {
            attr.putAll(source.getAttributes());
        }
        editContext.getStat().onControl("image_edit_characters_edit_click",
                "visual.scan_king.image_edit.characters_edit_click", "quark_scan_king", attr);
    }

    /**
     * Sent only after the editor reports that a layer was removed.
     */
    public static void reportOffClick(AsseEditContext editContext, QIMainSource source) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{editContext, source});
            return;
        }
        HashMap<String, String> attr = new HashMap<>();
        if (source != null) {
            attr.putAll(source.getAttributes());
        }
        editContext.getStat().onControl("image_edit_characters_off_click",
                "visual.scan_king.image_edit.characters_off_click", "quark_scan_king", attr);
    }

    /**
     * Sent when markLayerEdited returns true at the start of a display matrix change.
     */
    public static void reportRevolveClick(AsseEditContext editContext, QIMainSource source) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{editContext, source});
            return;
        }
        HashMap<String, String> attr = new HashMap<>();
        if (source != null) {
            attr.putAll(source.getAttributes());
        }
        editContext.getStat().onControl("image_edit_characters_revolve_click",
                "visual.scan_king.image_edit.characters_revolve_click", "quark_scan_king", attr);
    }
}
