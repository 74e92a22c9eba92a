/*
 * Runs StackRunner against sample workflows in three ways: one at a time with executeWorkflow, as
 * a batch with executeWorkflowsConcurrently, and as submitted tasks that are later collected with
 * awaitAllTasks. It also asks NodeRegistry to build a single node. Two private builders supply the
 * WorkflowConfig objects: one holds a BASE node followed by a FILTER node, and the other holds one
 * GENERATE_IMG node whose ids and prompt can be overridden so several copies can run side by side.
 * Each StackRunner test makes its own StackRunner and wraps the suspending calls in runBlocking,
 * so the calling thread waits for them to finish. Results are only printed to standard output and
 * nothing is asserted.
 */
package com.bririlin.kmp_ai_studio.stackrunner

import com.bririlin.kmp.base.utils.timeUtil
import com.bririlin.kmp_ai_studio.stackrunner.framework.NodeRegistry
import com.bririlin.kmp_ai_studio.stackrunner.model.NodeType
import com.bririlin.kmp_ai_studio.stackrunner.model.WorkflowConfig
import com.bririlin.kmp_ai_studio.stackrunner.model.WorkflowNode
import com.taobao.codetrack.sdk.util.ReportUtil
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * StackRunner 功能测试类
 * 用于验证框架的基本功能和API可用性
 */
class StackRunnerTest {

    /**
     * The companion's init block runs once, when the class is first initialised, before any test
     * method can run.
     */
    companion object {
        init {
            // The numeric id is a fixed literal that is passed to ReportUtil unchanged.
            ReportUtil.addClassCallTime(1479089260)
        }
    }

    /**
     * 统一的工作流创建方法 - 生成图像工作流
     */
    private fun createGenerateImgWorkflow(
        workflowId: String = "test_generate_workflow_001",
        workflowName: String = "生成图像测试工作流",
        prompt: String = "变成一条鱼"
    ): WorkflowConfig<JsonObject> {
        // updateTime and the node's third argument each read the clock separately, so the two
        // strings can differ by a few milliseconds. Every call of this builder also produces fresh
        // values.
        return WorkflowConfig(
            workflowId = workflowId,
            workflowVersion = "0.0.1",
            workflowType = "7.15.2",
            updateTime = timeUtil().getCurrentTimeMillis().toString(),
            workflowTemplate = "test_template",
            name = workflowName,
            description = "测试AI生成图像节点",
            thumbnailUrl = "test_image.jpg",
            flow = listOf(
                WorkflowNode<JsonObject>(
                    NodeType.GENERATE_IMG,
                    "test_generate_001",
                    timeUtil().getCurrentTimeMillis().toString(),
                    buildJsonObject {
                        // The kotlinx put overloads pick the JSON type from the Kotlin argument,
                        // so "0" for autoPrompt stays a JSON string. The caller's prompt is stored
                        // under "q".
                        put("q", prompt)
                        put("features", "default")
                        put("size", "origin")
                        put("clarity", "high")
                        put("polish", "disableAutoPolish")
                        put("autoPrompt", "0")
                        put("need_deep_think", "0")
                        // These two dimensions are passed as Int, so they become JSON numbers,
                        // unlike every other value in this object, which is a string.
                        put("image_height", 2688)
                        put("image_width", 1216)
                        put("material_id", "5474b4be52e340fd91dda5b73b3b7ef6")
                        put("material_url", "https://cdn.example/54aa0dd5ef3a45ac91283f9e913e2434%2Fo%2F1755785785677.jpg?auth_key=AUTH_KEY_PLACEHOLDER")
                    }
                )
            )
        )
    }

    /**
     * 统一的工作流创建方法 - 基础工作流
     */
    private fun createBasicWorkflow(
        workflowId: String = "test_workflow_001",
        workflowName: String = "测试工作流"
    ): WorkflowConfig<JsonObject> {
        // Both builders share the same fixed workflowVersion, workflowType, template and
        // thumbnail. Only the ids, names, description and node list differ.
        return WorkflowConfig(
            workflowId = workflowId,
            workflowVersion = "0.0.1",
            workflowType = "7.15.2",
            updateTime = timeUtil().getCurrentTimeMillis().toString(),
            workflowTemplate = "test_template",
            name = workflowName,
            description = "简单的测试工作流",
            thumbnailUrl = "test_image.jpg",
            flow = listOf(
                WorkflowNode<JsonObject>(
                    NodeType.BASE,
                    "test_base_001",
                    timeUtil().getCurrentTimeMillis().toString(),
                    buildJsonObject {
                        // Every value here is a string, including "512" and "85". Any node that
                        // reads them must accept string-encoded numbers.
                        put("resize_width", "512")
                        put("resize_height", "512")
                        put("format", "jpeg")
                        put("quality", "85")
                    }
                ),
                WorkflowNode<JsonObject>(
                    NodeType.FILTER,
                    "test_filter_001",
                    timeUtil().getCurrentTimeMillis().toString(),
                    buildJsonObject {
                        // intensity is the string "1.1", so it is not a JSON number.
                        put("filter_type", "brightness")
                        put("intensity", "1.1")
                    }
                )
            )
        )
    }

    /**
     * 异步工作流执行演示
     */
    fun testAsyncWorkflows() {
        println("\n=== 异步工作流执行测试 ===")
        
        val runner = StackRunner()
        // initialize is called before any workflow is submitted to this runner.
        runner.initialize()
        
        // 创建工作流
        val workflow1 = createBasicWorkflow("async_workflow_1", "异步工作流1")
        // Distinct ids and a different prompt keep the two tasks apart in the printed output.
        val workflow2 = createGenerateImgWorkflow("async_workflow_2", "异步生成图像", "变成一朵花")
        
        // 创建进度回调
        val progressCallback = object : StackRunner.ConcurrentProgressCallback {
            override fun onNodeStarted(nodeId: String, nodeName: String, taskId: String) {
                println("[$taskId] 开始执行节点: $nodeId ($nodeName)")
            }
            
            override fun onNodeCompleted(nodeId: String, nodeName: String, success: Boolean, taskId: String) {
                println("[$taskId] 节点执行${if (success) "成功" else "失败"}: $nodeId ($nodeName)")
            }
            
            override fun onProgress(current: Int, total: Int, percent: Float, taskId: String) {
                // toInt truncates rather than rounds, so a percent of 66.7 prints as 66.
                println("[$taskId] 进度: $current/$total (${percent.toInt()}%)")
            }
            
            override fun onCompleted(result: StackRunner.ExecutionResult) {
                when (result) {
                    is StackRunner.ExecutionResult.Success -> {
                        println("[${result.taskId}] ✅ 工作流执行成功! 耗时: ${result.totalTime}ms")
                    }
                    is StackRunner.ExecutionResult.Error -> {
                        println("[${result.taskId}] ❌ 工作流执行失败: ${result.errorMessage}")
                    }
                }
            }
            
            override fun onConcurrentStatusChanged(status: StackRunner.ConcurrentExecutionStatus) {
                // Besides the three counts in the later snapshot, this line also prints
                // totalCount.
                println("并发状态更新: 运行中=${status.runningCount}, 完成=${status.completedCount}, 失败=${status.failedCount}, 总数=${status.totalCount}")
            }
        }
        
        // 异步提交工作流
        runBlocking {
            println("开始异步执行工作流...")
            
            // 提交第一个工作流
            val taskId1 = runner.executeWorkflowAsync(workflow1, null, progressCallback)
            println("工作流1已提交，任务ID: $taskId1")
            
            // 提交第二个工作流
            val taskId2 = runner.executeWorkflowAsync(workflow2, null, progressCallback)
            println("工作流2已提交，任务ID: $taskId2")
            
            // 检查当前并发状态
            val status = runner.getConcurrentStatus()
            println("当前并发状态: 运行中=${status.runningCount}, 完成=${status.completedCount}, 失败=${status.failedCount}")
            
            // 等待所有任务完成
            println("等待所有任务完成...")
            // awaitAllTasks suspends until it returns a collection whose entries are destructured
            // below into a task id and an ExecutionResult.
            val allResults = runner.awaitAllTasks()
            
            println("所有异步任务已完成")
            println("结果数量: ${allResults.size}")
            
            // A Success is reported by its finalImage, and an Error by its errorMessage.
            allResults.forEach { (taskId, result) ->
                when (result) {
                    is StackRunner.ExecutionResult.Success -> {
                        println("任务 $taskId 成功: ${result.finalImage}")
                    }
                    is StackRunner.ExecutionResult.Error -> {
                        println("任务 $taskId 失败: ${result.errorMessage}")
                    }
                }
            }
        }
    }

    /**
     * 运行所有测试
     */
    fun runAllTests() {
        // The tests run in this fixed order with no try/catch, so an exception in one stops all
        // the tests after it and the final line is never printed.
        testBasicFunctionality()
        testGenerateImgNode()
        testConcurrentWorkflows()
        testAsyncWorkflows()
        testNodeRegistry()
        println("\n=== 测试完成 ===")
    }

    /**
     * 测试基本功能
     */
    fun testBasicFunctionality() {
        println("=== StackRunner 基本功能测试 ===")

        // 创建StackRunner实例
        val stackRunner = StackRunner()

        // 测试支持的节点类型
        val supportedTypes = stackRunner.getSupportedNodeTypes()
        println("支持的节点类型: $supportedTypes")

        // 使用统一的工作流创建方法
        val workflow = createBasicWorkflow()

        // 执行工作流
        runBlocking {
            // executeWorkflow suspends and returns the ExecutionResult directly. Unlike the async
            // path, no callback is passed.
            val result = stackRunner.executeWorkflow(workflow, null)

            when (result) {
                is StackRunner.ExecutionResult.Success -> {
                    println("✅ 工作流执行成功!")
                    println("最终图像: ${result.finalImage}")
                    println("总耗时: ${result.totalTime}ms")
                    // nodeResults.size gives the number of node results the runner produced for
                    // this workflow.
                    println("节点结果数量: ${result.nodeResults.size}")
                }
                is StackRunner.ExecutionResult.Error -> {
                    println("❌ 工作流执行失败: ${result.errorMessage}")
                }
            }
        }
    }

    /**
     * 测试生成图像节点功能
     */
    fun testGenerateImgNode() {
        println("\n=== 生成图像节点测试 ===")

        val stackRunner = StackRunner()
        // Each test builds and initialises its own runner, so no runner state carries over from
        // the previous test.
        stackRunner.initialize()
        
        // The builder's defaults give the id test_generate_workflow_001 and the default prompt.
        val workflow = createGenerateImgWorkflow()

        // 执行工作流
        runBlocking {
            val result = stackRunner.executeWorkflow(workflow, null)

            when (result) {
                is StackRunner.ExecutionResult.Success -> {
                    println("✅ 生成图像工作流执行成功!")
                    println("最终图像: ${result.finalImage}")
                    println("总耗时: ${result.totalTime}ms")
                    println("节点结果数量: ${result.nodeResults.size}")
                }
                is StackRunner.ExecutionResult.Error -> {
                    println("❌ 生成图像工作流执行失败: ${result.errorMessage}")
                }
            }
        }
    }
    
    /**
     * 测试并发工作流执行功能
     */
    fun testConcurrentWorkflows() {
        println("\n=== 并发工作流执行测试 ===")
        
        val stackRunner = StackRunner()
        stackRunner.initialize()
        
        // 创建多个工作流
        val workflows = listOf(
            createBasicWorkflow("concurrent_workflow_1", "并发工作流1"),
            createBasicWorkflow("concurrent_workflow_2", "并发工作流2"),
            createGenerateImgWorkflow("concurrent_generate_1", "并发生成图像1", "变成一条鱼"),
            createGenerateImgWorkflow("concurrent_generate_2", "并发生成图像2", "变成一只猫")
        )
        
        // 创建进度回调
        val progressCallback = object : StackRunner.ProgressCallback {
            override fun onNodeStarted(nodeId: String, nodeName: String, taskId: String) {
                println("[$taskId] 开始执行节点: $nodeId ($nodeName)")
            }
            
            override fun onNodeCompleted(nodeId: String, nodeName: String, success: Boolean, taskId: String) {
                println("[$taskId] 节点执行${if (success) "成功" else "失败"}: $nodeId ($nodeName)")
            }
            
            override fun onProgress(current: Int, total: Int, percent: Float, taskId: String) {
                println("[$taskId] 进度: $current/$total (${percent.toInt()}%)")
            }
            
            override fun onCompleted(result: StackRunner.ExecutionResult) {
                when (result) {
                    is StackRunner.ExecutionResult.Success -> {
                        println("[${result.taskId}] ✅ 工作流执行成功! 耗时: ${result.totalTime}ms")
                    }
                    is StackRunner.ExecutionResult.Error -> {
                        println("[${result.taskId}] ❌ 工作流执行失败: ${result.errorMessage}")
                    }
                }
            }
        }
        
        // 并发执行工作流
        runBlocking {
            println("开始并发执行 ${workflows.size} 个工作流...")
            // Elapsed time is measured by wall clock around the whole batch call. Comparing it
            // with each result's totalTime shows how much the runs overlapped.
            val startTime = timeUtil().getCurrentTimeMillis()
            
            // executeWorkflowsConcurrently suspends until it returns one ExecutionResult per
            // entry, which are then counted and listed below.
            val results = stackRunner.executeWorkflowsConcurrently(workflows, null, progressCallback)
            
            val totalTime = timeUtil().getCurrentTimeMillis() - startTime
            println("所有工作流执行完成，总耗时: ${totalTime}ms")
            
            // 统计结果
            val successCount = results.count { it is StackRunner.ExecutionResult.Success }
            println("成功: $successCount")
            val errorCount = results.count { it is StackRunner.ExecutionResult.Error }
            println("失败: $errorCount")
            
            // The printed numbers are 1-based positions in the returned list, so index 0 prints as
            // #1.
            results.forEachIndexed { index, result ->
                when (result) {
                    is StackRunner.ExecutionResult.Success -> {
                        println("工作流 #${index + 1} 成功: ${result.finalImage}")
                    }
                    is StackRunner.ExecutionResult.Error -> {
                        println("工作流 #${index + 1} 失败: ${result.errorMessage}")
                    }
                }
            }
        }
    }

    /**
     * 测试节点注册器
     */
    fun testNodeRegistry() {
        println("\n=== 节点注册器测试 ===")

        // A FILTER node is built with an empty parameter object, which tests creation without any
        // configuration.
        val filterNode = WorkflowNode<JsonObject>(
            NodeType.FILTER,
            "test_node",
            timeUtil().getCurrentTimeMillis().toString(),
            JsonObject(emptyMap())
        )

        // NodeRegistry is referenced as an object rather than constructed, so this initialize call
        // acts on the one shared registry instance.
        val registry = NodeRegistry
        registry.initialize()
        // createNode returns a nullable node. The null branch below prints the failure message
        // instead of throwing.
        val node = registry.createNode(filterNode)

        if (node != null) {
            // The printed nodeName, nodeType and description come from the created node, not from
            // the WorkflowNode that was passed in.
            println("✅ 节点创建成功: ${node.nodeName}")
            println("节点类型: ${node.nodeType}")
            println("节点描述: ${node.description}")
        } else {
            println("❌ 节点创建失败")
        }
    }
}
