package com.bririlin.kmp_ai_studio.stackrunner.model

/**
 * 单个步骤的执行结果
 */
data class StepResult(
    val stepIndex: Int,                  // 步骤索引
    val nodeId: String,                  // 节点ID
    val nodeName: String,                // 节点名称
    val nodeType: String,                // 节点类型
    val inputImage: String,              // 输入图片
    val outputImage: String,             // 输出图片
    val processingTime: Long,            // 处理时间
    val metadata: Map<String, Any> = emptyMap()  // 额外元数据
)
