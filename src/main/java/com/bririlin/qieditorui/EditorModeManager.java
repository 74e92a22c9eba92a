/*
 * Owns the layer composition for the asset editor and builds the per-mode editors that work on the
 * editor view. updateComposition has to run before the composition exists: it makes sure the main
 * source has a mask source, then replaces the composition with a new one sized to the image and
 * holding a single main layer. createModeEditor picks an editor class per mode and caches a
 * sub-editor context per mode, so repeated graffiti editors share one context. The inner processor
 * adds a finished image layer to the current composition and returns the view to no mode.
 */
package com.bririlin.qieditorui;

import android.app.Activity;
import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.editing.QImage;
import com.bririlin.qieditor.editing.SubEditorContext;
import com.bririlin.qieditor.layers.LGComposition;
import com.bririlin.qieditor.layers.LGImageLayer;
import com.bririlin.qieditor.layers.LGMainLayer;
import com.bririlin.qieditor.source.image.QIMainSource;
import com.bririlin.qieditor.utils.QIShould;
import com.bririlin.qieditorui.business.asset.AsseEditContext;
import com.bririlin.qieditorui.business.asset.AssetEditorView;
import com.bririlin.qieditorui.crop.QICropModeEditor;
import com.bririlin.qieditorui.docfilter.QIDocFilterEditor;
import com.bririlin.qieditorui.editing.QIModeEditor;
import com.bririlin.qieditorui.editing.SampleAddImageListener;
import com.bririlin.qieditorui.graffiti.GraffitiEditorContext;
import com.bririlin.qieditorui.graffiti.QIGraffitiModeEditor;
import com.bririlin.qieditorui.mosaic.QIMosaicModeEditor;
import com.bririlin.qieditorui.txtedit.QITextModeEditor;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class EditorModeManager {
	private static transient ISurgeon $surgeonFlag;

	static {
		ReportUtil.addClassCallTime(648493127);
	}

	/**
	 * A non-static inner class, so it reads the manager's current composition and editorView at
	 * call time; the private constructor leaves creation to the manager.
	 */
	public class AddImageLayerProcessor implements SampleAddImageListener {
		private static transient ISurgeon $surgeonFlag;

		static {
			ReportUtil.addClassCallTime(965259035);
			ReportUtil.addClassCallTime(1334738368);
		}

		private AddImageLayerProcessor() {
		}

		@Override
		public void onComplete(LGImageLayer theImageLayer, QIEditUIMode fromMode) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "1")) {
				surgeon.surgeon$dispatch("1", new Object[]{this, theImageLayer, fromMode});
				return;
			}
			// Before updateComposition has run there is no composition, and the finished layer is
			// silently dropped.
			if (composition == null) {
				return;
			}
			composition.addChild(theImageLayer);
			// Leaving the mode first and then flushing makes the view redraw with the new layer
			// already in the composition.
			editorView.switchEditorMode(QIEditUIMode.NULL, null);
			editorView.flush();
		}

		@Override
		public void onCancel() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "2")) {
				surgeon.surgeon$dispatch("2", new Object[]{this});
			}
		}
	}

	private final Context androidContext;
	private final AssetEditorView editorView;
	private AddImageLayerProcessor layerProcessor;
	/**
	 * Holds one entry per mode requested so far; createModeEditor is the only writer, and only the
	 * GRAFFITI slot ever gets a non-null value.
	 */
	private final HashMap<QIEditUIMode, SubEditorContext> editorContexts = new HashMap<>();
	private LGComposition composition;

	public EditorModeManager(Context androidContext, AssetEditorView editorView) {
		this.androidContext = androidContext;
		this.editorView = editorView;
	}

	public QIModeEditor createModeEditor(Activity activity, QIEditUIMode mode, QIEditorUI.Config config,
										 AsseEditContext editorContext) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			return (QIModeEditor) surgeon.surgeon$dispatch("3", new Object[]{this, activity, mode, config, editorContext});
		}
		// The first GRAFFITI request creates a GraffitiEditorContext; later requests reuse the
		// cached one.
		SubEditorContext context = editorContexts.get(mode);
		QIModeEditor editor = null;
		if (mode == QIEditUIMode.GRAFFITI) {
			if (context == null) {
				GraffitiEditorContext gContext = new GraffitiEditorContext();
				context = gContext;
			}
			// The cast relies on the GRAFFITI slot only ever holding a GraffitiEditorContext.
			editor = new QIGraffitiModeEditor(androidContext,
				editorView.getQIView(), editorContext, (GraffitiEditorContext) context);
		}
		else if (mode == QIEditUIMode.TEXT) {
			// TEXT is the only mode built from the Activity; DOC_FILTER and CROP are the only ones
			// given the config.
			editor = new QITextModeEditor(activity,
				editorView.getQIView(), editorContext);
		}
		else if (mode == QIEditUIMode.MOSAIC) {
			editor = new QIMosaicModeEditor(
				editorView.getQIView(), editorContext);
		}
		else if (mode == QIEditUIMode.DOC_FILTER) {
			editor = new QIDocFilterEditor(
				editorView.getQIView(), editorContext, config);
		}
		else if (mode == QIEditUIMode.CROP) {
			editor = new QICropModeEditor(
				editorView.getQIView(), editorContext, config);
		}

		// 每种模式的子编辑上下文会被缓存复用
		editorContexts.put(mode, context);
		// An unmatched mode, such as NULL, returns a null editor while still storing a null
		// context under that mode.
		return editor;
	}

	/**
	 * Null until updateComposition has succeeded once.
	 */
	public LGComposition getComposition() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			return (LGComposition) surgeon.surgeon$dispatch("2", new Object[]{this});
		}
		return this.composition;
	}

	public void updateComposition(QIMainSource visualSource, QImage image) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{this, visualSource, image});
			return;
		}
		// The mask falls back first to the secondary source, then to the primary; an existing mask
		// is kept as is.
		if (visualSource.getMaskSource() == null) {
			visualSource.setMaskSource(visualSource.getSecondarySource());
		}
		if (visualSource.getMaskSource() == null) {
			visualSource.setMaskSource(visualSource.getPrimarySource());
		}
		if (visualSource.getMaskSource() == null) {
			// With no usable image, the failure is reported and the old composition and processor
			// are kept unchanged.
			QIShould.fail("update main composition but main source has not valid showing image");
			return;
		}
		// The composition takes the image's size: for example, a 1080×1440 image gives a 1080×1440
		// composition whose only child is the main layer.
		LGComposition newComp = LGComposition.create(image.getWidth(),
			image.getHeight());
		LGMainLayer mainLayer = new LGMainLayer();
		mainLayer.setImage(image);
		newComp.addChild(mainLayer);
		this.composition = newComp;
		// A new processor is created alongside each new composition.
		this.layerProcessor = new AddImageLayerProcessor();
	}
}
