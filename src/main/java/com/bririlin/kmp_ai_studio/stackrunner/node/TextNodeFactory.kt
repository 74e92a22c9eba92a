/*
 * Creates TextNode instances for JsonObject workflow nodes, passing on the workflow node's id and
 * a fixed name.
 */
package com.bririlin.kmp_ai_studio.stackrunner.node

import com.bririlin.kmp_ai_studio.stackrunner.framework.INode
import com.bririlin.kmp_ai_studio.stackrunner.framework.INodeFactory
import com.bririlin.kmp_ai_studio.stackrunner.model.WorkflowNode
import kotlinx.serialization.json.JsonObject

/**
 * 文本节点工厂
 * 用于创建基础文本处理节点
 * 
 * 类型参数:
 * - 节点处理的输入数据类型：JsonObject
 * - 上游节点处理的输出数据类型：JsonObject
 */
class TextNodeFactory : INodeFactory<JsonObject, JsonObject> {
    override fun createNode(workflowNode: WorkflowNode<JsonObject>): INode<JsonObject>? {
        // Only the id comes from the workflow node; the name is always the fixed watermark label,
        // and a node is returned in every case.
        return TextNode(
            nodeId = workflowNode.id,
            nodeName = "文字水印"
        )
    }
}
