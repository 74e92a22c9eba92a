/*
 * Copies widget node trees so that each copy gets a runtime context bound to itself. The deep copy
 * builds each node with the shallow copy and then recurses over the source's children. The shallow
 * copy is the single step that builds the node, attaches the context and lets the node copy its
 * own fields through onClone.
 */
package com.taobao.android.dinamicx.widget.utils;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXCloneUtils {

    static {
        ReportUtil.addClassCallTime(631626948);
    }

    public static DXWidgetNode deepCloneWithRuntimeContext(DXRuntimeContext dxRuntimeContext, DXWidgetNode src) {
        if (src == null) {
            return null;
        }

        // Always passes true, so every node in a deep copy copies the old context data through
        // onClone.
        DXWidgetNode dxWidgetNode = (DXWidgetNode) shallowCloneWithCopyOldContext(dxRuntimeContext, src, true);
        if (dxWidgetNode == null) {
            return null;
        }

        if (src.getChildren() != null) {
            // Clears any children the shallow copy holds, so only the deep copies added below
            // remain.
            dxWidgetNode.removeAllChild();
            // Deep clone child nodes
            for (int i = 0; i < src.getChildren().size(); i++) {
                DXWidgetNode child = deepCloneWithRuntimeContext(dxRuntimeContext, (DXWidgetNode) src.getChildren().get(i));
                dxWidgetNode.addChild(child, false);
            }
        }

        return dxWidgetNode;
    }

    public static Object shallowCloneWithCopyOldContext(DXRuntimeContext dxRuntimeContext, DXWidgetNode src, boolean copyOldContext) {
        if (src == null) {
            return null;
        }

        // A null result from build ends the clone with null. In a deep copy, that null is what
        // gets added as the child.
        DXWidgetNode dxWidgetNode = src.build(null);
        if (dxWidgetNode == null) {
            return null;
        }

        // Prefers the source node's own context and uses the passed context only as a fallback. If
        // both are null, the copy gets no context before onClone runs.
        if (src.getDXRuntimeContext() != null) {
            dxWidgetNode.setDXRuntimeContext(src.getDXRuntimeContext().cloneWithWidgetNode(dxWidgetNode));
        } else if (dxRuntimeContext != null) {
            dxWidgetNode.setDXRuntimeContext(dxRuntimeContext.cloneWithWidgetNode(dxWidgetNode));
        }

        dxWidgetNode.onClone(src, copyOldContext);

        return dxWidgetNode;
    }
}
