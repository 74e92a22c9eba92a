/*
 * Picks the live document-outline renderer for a camera preview from a string code. getRenderType
 * resolves the code from a developer setting, then a cached CMS parameter, then the line type as
 * the default. createRender maps that code to a QuadrilateralRender, a ConnorTipsRender or null,
 * and create takes that path only when asked for QuadrilateralRender.
 */
package com.alrivik.feature.study.main.detector.render;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.skcamera.core.preview.SKCameraPreviewView;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.alrivik.model.SettingFlags;

public class QSCustomRenderFactory {

    private @interface DOC_RENDER_TYPE {
        String RECT_CONNER_TYPE = "1";
        String QUADRILATERAL_CONNER_TYPE = "2";
        String QUADRILATERAL_LINE_TYPE = "3";
        String NULL = "-1";
    }

    private static transient ISurgeon $surgeonFlag;
    /**
     * Caches the CMS lookup for the life of the class; only getRenderType writes it.
     */
    private static String renderType = null;

    static {
        ReportUtil.addClassCallTime(401923575);
    }

    public static QSCustomRender create(Context context, Class<? extends QSCustomRender> type, SKCameraPreviewView previewView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (QSCustomRender) surgeon.surgeon$dispatch("1", new Object[]{context, type, previewView});
        }
        if (type == QuadrilateralRender.class) {
            return createRender(context, previewView);
        }
        return null;
    }

    @Nullable
    public static QSCustomRender createRender(Context context, SKCameraPreviewView previewView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (QSCustomRender) surgeon.surgeon$dispatch("3", new Object[]{context, previewView});
        }
        @DOC_RENDER_TYPE String type = getRenderType();
        // "3" gives QuadrilateralRender and "-1" gives no renderer; "1", "2" and any unrecognised
        // code fall through to ConnorTipsRender, whose last argument is false only for "2".
        switch (type) {
            case DOC_RENDER_TYPE.QUADRILATERAL_LINE_TYPE: return new QuadrilateralRender(context, previewView);
            case DOC_RENDER_TYPE.NULL: return null;
        }
        return new ConnorTipsRender(context, previewView, !DOC_RENDER_TYPE.QUADRILATERAL_CONNER_TYPE.equals(type));
    }

    /**
     * A non-empty developer setting takes precedence over the CMS config; the line type is the default.
     */
    @NonNull
    @DOC_RENDER_TYPE
    public static String getRenderType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        String devValue = SettingFlags.q("dev_camera_real_doc_render_type", null);
        if (!TextUtils.isEmpty(devValue)) {
            return devValue;
        }
        // A null from the CMS lookup leaves the cache null, so the next call asks again, while an
        // empty string stays cached and maps to the default on every call.
        if (renderType == null) {
            renderType = CMSService.getInstance().getParamConfig("doc_scan_real_render_type", "");
        }
        if (TextUtils.isEmpty(renderType)) {
            return DOC_RENDER_TYPE.QUADRILATERAL_LINE_TYPE;
        }
        return renderType;
    }
}
