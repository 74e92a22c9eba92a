/*
 * Adapter node that turns a smart-detection result into the DocEdge form used by edge-consuming
 * nodes, passing the bitmap through unchanged. It always reports success, and when the detection
 * info or its points are missing an empty DocEdge is sent instead.
 */
package com.alrivik.feature.study.edit.task;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.alrivik.feature.study.edit.task.data.NodeData;
import com.alrivik.feature.study.edit.task.process.IProcessNode;
import com.alrivik.feature.study.edit.task.process.paper.SmartDetInfo;

public class SmartEdgeToDocEdgeNode<Global> extends
        IProcessNode<Pair<SmartDetInfo, NodeData.BitmapData>, Pair<NodeData.DocEdge, NodeData.BitmapData>, Global> {

    public SmartEdgeToDocEdgeNode() {
        super("smart_to_doc_edge");
    }

    @Override
    protected void process(@NonNull NodeProcessCache<Global> cache, Pair<SmartDetInfo, NodeData.BitmapData> input, @NonNull INodeCallback<Pair<NodeData.DocEdge, NodeData.BitmapData>, Global> callback) {
        SmartDetInfo detInfo = input.first;
        NodeData.DocEdge docEdge = new NodeData.DocEdge();
        if (detInfo != null && detInfo.getPoints() != null) {
            docEdge = new NodeData.DocEdge(detInfo.getPoints());
        }
        // input itself must be non-null, since input.first is read above; input.second is passed
        // on even if null.
        callback.onFinish(true, cache, new Pair<>(docEdge, input.second));
    }

}
