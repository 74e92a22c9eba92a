/*
 * Builds an AI image-edit workflow node from a JSON config, creates an instance through
 * NodeRegistry, runs it once on a placeholder image context, and prints the outcome. runAllTests
 * calls testAIEditImgNode and then prints a completion line. The registry is initialized before
 * createNode is called. Execution runs inside runBlocking, so the caller waits for it to finish.
 * Success, error, null and exception outcomes are printed rather than asserted.
 */
package com.bririlin.kmp_ai_studio.stackrunner

import com.bririlin.kmp.base.platform.UUID
import com.bririlin.kmp.base.utils.getTimeUtil
import com.bririlin.kmp_ai_studio.stackrunner.framework.INode
import com.bririlin.kmp_ai_studio.stackrunner.framework.NodeRegistry
import com.bririlin.kmp_ai_studio.stackrunner.model.ImageContext
import com.bririlin.kmp_ai_studio.stackrunner.model.NodeResult
import com.bririlin.kmp_ai_studio.stackrunner.model.NodeType
import com.bririlin.kmp_ai_studio.stackrunner.model.WorkflowNode
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * AI改图节点测试类
 */
class AIEditImgNodeTest {

    fun runAllTests() {
        testAIEditImgNode()
        println("\n=== 测试完成 ===")
    }

    /**
     * 测试AI改图节点
     */
    fun testAIEditImgNode() {
        println("\n=== AI改图节点测试 ===")

        // Runs before createNode; if createNode then returns null, the else branch prints the
        // creation failure.
        NodeRegistry.initRegistry()
        
        // 创建AI改图节点配置
        val config = buildJsonObject {
            put("prompt", JsonPrimitive("将图片中的背景变成海滩风景"))
            put("strength", JsonPrimitive(0.8))
            put("guidance_scale", JsonPrimitive(7.5))
            put("negative_prompt", JsonPrimitive("模糊,低质量"))
        }
        
        // The id joins a fixed prefix with a random UUID, so each run gets a distinct id; the
        // third argument is the current time in milliseconds as a string.
        val testNode = WorkflowNode(
            NodeType.AI_EDIT_IMG,
            "test_ai_edit_${UUID.randomUUID}",
            "${getTimeUtil().currentTimeMillis}",
            config
        )
        
        // 通过注册表创建节点实例
        val node = NodeRegistry.createNode(testNode)
        if (node != null) {
            println("✅ AI改图节点创建成功: ${node.nodeName}")
            println("节点类型: ${node.nodeType}")
            println("节点描述: ${node.description}")
            
            // 创建测试图像上下文
            val testImageContext = ImageContext(
                null,
                "test_image_url.jpg" // 测试图像URL
            )
            
            // 执行节点
            runBlocking {
                try {
                    // The generic type is not checked at runtime; if node is not an INode at all,
                    // as? gives null and the null branch below reports it.
                    @Suppress("UNCHECKED_CAST")
                    val result = (node as? INode<JsonObject>)?.execute(testImageContext, testNode.config)
                    
                    when (result) {
                        is NodeResult.Success -> {
                            println("✅ AI改图处理成功")
                            println("输出图像: ${result.outputImage}")
                            println("元数据: ${result.metadata}")
                        }
                        is NodeResult.Error -> {
                            println("❌ AI改图处理失败: ${result.errorMessage}")
                            println("错误元数据: ${result.metadata}")
                        }
                        null -> {
                            println("❌ 节点执行返回null")
                        }
                    }
                } catch (e: Exception) {
                    // Catching here keeps an exception thrown by execute from escaping runBlocking
                    // and ending the test run.
                    println("❌ 执行异常: ${e.message}")
                }
            }
        } else {
            println("❌ AI改图节点创建失败")
        }
    }
}
