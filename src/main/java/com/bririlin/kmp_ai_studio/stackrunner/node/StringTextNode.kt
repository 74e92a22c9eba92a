/*
 * Defines a text node that takes a plain string, converts it to upper case, and returns a success
 * result that holds both the original and the converted text under the context's node id.
 */
package com.bririlin.kmp_ai_studio.stackrunner.node

import com.bririlin.kmp_ai_studio.stackrunner.framework.BaseNodeImpl
import com.bririlin.kmp_ai_studio.stackrunner.model.ImageContext
import com.bririlin.kmp_ai_studio.stackrunner.model.NodeResult
import com.bririlin.kmp_ai_studio.stackrunner.model.NodeType

/**
 * 基于 String 的文本处理节点实现
 * 直接通过 process 方法接收字符串参数处理
 */
class StringTextNode(
    nodeId: String,
    nodeName: String = "文本处理"
) : BaseNodeImpl<String>(
    nodeType = NodeType.TEXT.typeName,
    nodeId = nodeId,
    nodeName = nodeName,
    description = "处理纯文本内容，支持直接传入字符串参数"
) {
    override suspend fun process(
        context: ImageContext,
        inputData: String
    ): NodeResult {
        log("处理文本: $inputData")

        // 示例：将文本转换为大写
        val processedText = inputData.uppercase()

        // The map keeps the input as "original_text" and the result as "processed_text"; for
        // example, input "abc" gives "ABC".
        return NodeResult.Success(
            context.nodeId(), mapOf(
                "original_text" to inputData,
                "processed_text" to processedText
            )
        )
    }
}
