/*
 * A frame-layout root node that answers user-id lookups by handing them to its flatten node
 * instead of searching its own children.
 */
package com.taobao.android.dinamicx.widget;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXFlattenRootWidget extends DXFrameLayoutWidgetNode implements IDXFlattenNode {

	static {
		ReportUtil.addClassCallTime(471982096);
		ReportUtil.addClassCallTime(394873736);
	}

	@Override
	@Deprecated
	public DXWidgetNode queryWTByUserId(String userId) {
		// When there is no flatten node, the lookup returns null rather than throwing.
		return getFlattenNode() == null ? null : getFlattenNode().queryWTByUserId(userId);
	}

	@Override
	public DXWidgetNode queryWidgetNodeByUserId(String userId) {
		// Calls queryNodeByUserId on the flatten node, unlike the deprecated method above, which
		// calls queryWTByUserId.
		return getFlattenNode() == null ? null : getFlattenNode().queryNodeByUserId(userId);
	}
}
