/*
 * Node parser behind IDXNodeParser. Its parseWT returns the parent node exactly as given, ignoring
 * the pipeline stage and the render options, and create hands out a new instance on each call.
 */
package com.taobao.android.dinamicx_v4.parser;

import androidx.annotation.RestrictTo;

import com.taobao.android.dinamicx.DXRenderOptions;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dxv4common.v4protocol.IDXNodeParser;
import com.taobao.codetrack.sdk.util.ReportUtil;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DXNodeParser implements IDXNodeParser {
    private static final String TAG = "DXParser";

    static {
        ReportUtil.addClassCallTime(692420473);
        ReportUtil.addClassCallTime(2077058278);
    }

    /**
     * Returns a new parser on each call, so separate callers never share an instance.
     */
    @Override
    public IDXNodeParser create() {
        return new DXNodeParser();
    }


    /**
     * Every stage gets back the same parent reference, with no node built or changed.
     */
    @Override
    public DXWidgetNode parseWT(DXWidgetNode parent, int pipelineStage, DXRenderOptions dxRenderOptions) {

        return parent;
    }
}
