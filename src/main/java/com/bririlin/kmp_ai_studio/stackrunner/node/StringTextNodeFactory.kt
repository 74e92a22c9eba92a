/*
 * Builds a StringTextNode for a workflow node, taking only its id and using a fixed display name.
 */
package com.bririlin.kmp_ai_studio.stackrunner.node

import com.bririlin.kmp_ai_studio.stackrunner.framework.INode
import com.bririlin.kmp_ai_studio.stackrunner.framework.INodeFactory
import com.bririlin.kmp_ai_studio.stackrunner.model.WorkflowNode

/**
 * 字符串文本节点工厂
 * 用于创建处理纯文本的节点
 */
class StringTextNodeFactory : INodeFactory<String, String> {
    override fun createNode(workflowNode: WorkflowNode<String>): INode<String>? {
        // This never returns null, even though the return type allows it.
        return StringTextNode(
            nodeId = workflowNode.id,
            nodeName = "文本处理"
        )
    }
}
