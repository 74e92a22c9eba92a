/*
 * Builds analytics payloads for the image editor page and sends them through the stat object held
 * by the asset edit context. Each method first checks whether an instrumented replacement is
 * registered for its slot; if so, it forwards all arguments and returns. Otherwise it copies the
 * source's attributes into a fresh map, adds event-specific fields and fires one event under the
 * "quark_scan_king" module. Only the page-show report goes through onExposure; the exit, preserve
 * and tool-use reports go through onControl.
 */
package com.bririlin.qieditorui;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.EditState;
import com.bririlin.qieditor.source.image.QIMainSource;
import com.bririlin.qieditorui.business.asset.AsseEditContext;
import com.bririlin.qieditorui.toolbar.QIToolType;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class AssetEditStatHelper {
	/**
	 * Each method reads this into a local once; when InstrumentAPI.support accepts it for that
	 * method's slot, the normal body below is skipped entirely.
	 */
	private static transient ISurgeon $surgeonFlag;

	static {
		// Registers the class with ReportUtil when the class is initialised.
		ReportUtil.addClassCallTime(13382087);
	}

	// 进入编辑页
	public static void reportImageEditShow(AsseEditContext context, QIMainSource source) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{context, source});
			return;
		}
		// A new map is built per call, so attributes from one report never carry into the next; a
		// null source gives an empty base map rather than failing.
		HashMap<String, String> map = new HashMap<>();
		if (source != null) {
			map.putAll(source.getAttributes());
		}
		context.getStat().onExposure("image_edit_show", "visual.scan_king.image_edit.show", "quark_scan_king", map);
	}

	// 退出被拦截
	public static void reportImageEditExitIntercept(AsseEditContext context, EditState editState, QIMainSource source) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "5")) {
			surgeon.surgeon$dispatch("5", new Object[]{context, editState, source});
			return;
		}
		// Same base map as the show report, but with the edit-state flags added on top, so a
		// source attribute with the same key is overwritten.
		HashMap<String, String> map = new HashMap<>();
		if (source != null) {
			map.putAll(source.getAttributes());
		}
		// Each change flag is encoded as "1" or "0"; editState is dereferenced with no null check,
		// so callers must always pass one, unlike source.
		map.put("characters", editState.getHasTextChange() ? "1" : "0");
		map.put("mosaic", editState.getHasImageChange() ? "1" : "0");
		map.put("filter", editState.getHasDrawChange() ? "1":"0");
		map.put("brush", editState.getHasStickerChange() ? "1" : "0");
		// Reported when leaving the page was stopped, carrying the same four flags so the
		// intercept can be compared with the later exit or preserve event.
		context.getStat().onControl("image_edit_exit_intercept", "visual.scan_king.image_edit.exit_intercept",
			"quark_scan_king", map);
	}

	// 确认退出
	public static void reportImageEditExitOk(AsseEditContext context, EditState editState, QIMainSource source) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "6")) {
			surgeon.surgeon$dispatch("6", new Object[]{context, editState, source});
			return;
		}
		// Built the same way as the intercept report: source attributes first, then the four
		// "1"/"0" flags.
		HashMap<String, String> map = new HashMap<>();
		if (source != null) {
			map.putAll(source.getAttributes());
		}
		map.put("characters", editState.getHasTextChange() ? "1" : "0");
		map.put("mosaic", editState.getHasImageChange() ? "1" : "0");
		map.put("filter", editState.getHasDrawChange() ? "1" : "0");
		map.put("brush", editState.getHasStickerChange() ? "1" : "0");
		context.getStat().onControl("image_edit_exit_ok", "visual.scan_king.image_edit.exit_ok",
			"quark_scan_king", map);
	}

	// 保留编辑
	public static void reportImageEditPreserve(AsseEditContext context, EditState editState, QIMainSource source) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			surgeon.surgeon$dispatch("3", new Object[]{context, editState, source});
			return;
		}
		// Same payload shape as the exit reports; only the event id and name differ.
		HashMap<String, String> map = new HashMap<>();
		if (source != null) {
			map.putAll(source.getAttributes());
		}
		map.put("characters", editState.getHasTextChange() ? "1" : "0");
		map.put("mosaic", editState.getHasImageChange() ? "1" : "0");
		map.put("filter", editState.getHasDrawChange() ? "1" : "0");
		map.put("brush", editState.getHasStickerChange() ? "1" : "0");
		context.getStat().onControl("image_edit_preserve", "visual.scan_king.image_edit.preserve",
			"quark_scan_king", map);
	}

	// 退出编辑页
	public static void reportImageEditExit(AsseEditContext context, EditState editState, QIMainSource source) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			surgeon.surgeon$dispatch("4", new Object[]{context, editState, source});
			return;
		}
		// Same payload shape again, so all four exit-related events can be joined on their shared
		// keys.
		HashMap<String, String> map = new HashMap<>();
		if (source != null) {
			map.putAll(source.getAttributes());
		}
		map.put("characters", editState.getHasTextChange() ? "1" : "0");
		map.put("mosaic", editState.getHasImageChange() ? "1" : "0");
		map.put("filter", editState.getHasDrawChange() ? "1" : "0");
		map.put("brush", editState.getHasStickerChange() ? "1" : "0");
		context.getStat().onControl("image_edit_exit", "visual.scan_king.image_edit.exit",
			"quark_scan_king", map);
	}

	// 使用编辑功能
	public static void reportToolUsed(AsseEditContext context, QIToolType toolType, QIMainSource source) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{context, toolType, source});
			return;
		}
		// Only four tool types map to an event: for example, QIToolType.MOSAIC gives
		// "image_edit_mosaic". Any other type, including a null toolType, leaves eventId null.
		String eventId = null;
		String eventName = null;
		if (toolType == QIToolType.GRAFFITI) {
			eventId = "image_edit_brush";
			eventName = "visual.scan_king.image_edit.brush";
		}
		else if (toolType == QIToolType.MOSAIC) {
			eventId = "image_edit_mosaic";
			eventName = "visual.scan_king.image_edit.mosaic";
		}
		else if (toolType == QIToolType.TEXT) {
			eventId = "image_edit_characters";
			eventName = "visual.scan_king.image_edit.characters";
		}
		else if (toolType == QIToolType.DOC_FILTER) {
			eventId = "image_edit_filter";
			eventName = "visual.scan_king.image_edit.filter";
		}
		// Returning before the map is built means unmapped tools produce no report and never touch
		// the source or context.
		if (eventId == null) {
			return;
		}
		HashMap<String, String> map = new HashMap<>();
		if (source != null) {
			map.putAll(source.getAttributes());
		}
		context.getStat().onControl(eventId, eventName, "quark_scan_king", map);
	}
}
