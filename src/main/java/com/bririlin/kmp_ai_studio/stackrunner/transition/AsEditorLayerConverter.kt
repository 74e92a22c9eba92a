/*
 * Turns a draft's ordered layers into workflow nodes by splitting them into NodesGroup runs by
 * layer type, then joining each group's nodes in order. A lazy sequence pairs each image key with
 * its layer and the key before it. When a new group opens, that earlier key becomes the merge key
 * of the group just closed. Each new group starts from a copy of the prior group's
 * remainingTypes(). Helper methods build LAYER_MERGE and CLEAR nodes from qkJson-encoded data and
 * reset a RenderCount tally.
 */
package com.bririlin.kmp_ai_studio.stackrunner.transition

import com.bririlin.kmp.base.json.qkJson
import com.bririlin.kmp.base.platform.UUID
import com.bririlin.kmp.base.utils.timeUtil
import com.bririlin.kmp_ai_studio.stackrunner.model.NodeType
import com.bririlin.kmp_ai_studio.stackrunner.model.WorkflowNode
import com.bririlin.kmp_ai_studio.stackrunner.node.ClearNode
import com.bririlin.kmp_ai_studio.utils.peekable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlin.sequences.sequence

class AsEditorLayerConverter : AsEditorConverter<AsEditorLayerConvertInput> {
    override val type: String = "layer"

    /**
     * A mutable tally of layers per type; reset() zeroes the six type counters but leaves offset
     * as it is.
     */
    data class RenderCount(
        var beauty: Int = 0,
        var color: Int = 0,
        var filter: Int = 0,
        var mosaic: Int = 0,
        var text: Int = 0,
        var generation: Int = 0,
    ) {
        var offset: Int = 0

        fun reset() {
            beauty = 0
            color = 0
            filter = 0
            mosaic = 0
            text = 0
            generation = 0
        }

        /**
         * Only beauty, mosaic and text counts call for a merge; color, filter and generation
         * counts do not.
         */
        fun hasMergeableLayers() = beauty > 0 || mosaic > 0 || text > 0
    }

    override fun convert(inputs: AsEditorLayerConvertInput): List<WorkflowNode<JsonObject>> {
        val nodes = mutableListOf<WorkflowNode<JsonObject>>()

        val count = RenderCount()

        val imageKeys = inputs.draft().imageKeys()

        // Pairing stops at the shorter of the keys and the layers, so extra entries on either side
        // are ignored; the first triple always has a null previous key.
        val collect = sequence {
            // 依次配对图层 key 与图层，并带上前一个图层的 key
            val keys = imageKeys.iterator()
            val layers = inputs.draft().layers().iterator()
            var previousKey: String? = null
            while (keys.hasNext() && layers.hasNext()) {
                val key = keys.next()
                yield(Triple(previousKey, key, layers.next()))
                previousKey = key
            }
        }.iterator().peekable()

        val nodeGroup = NodesGroup()
        val groups = mutableListOf(nodeGroup)

        // 不需要清除时，清空首组的待清除类型
        if (!inputs.needClear()) {
            nodeGroup.clearTypes().clear()
        }

        while (collect.hasNext()) {
            val (prevKey, currentKey, layer) = collect.next()

            // Example: beauty, filter, filter. The beauty closes the initial group with merge key
            // null and opens a new group. The first filter joins that group, since it has no
            // filter or text yet. The second filter finds a filter there, so the group gets the
            // first filter's key and a third group opens. Layer types not listed here are skipped.
            when (layer.layerType()) {
                "beauty",
                "generateImg" -> {
                    // beauty and generateImg always close the current group, the initial one
                    // included, so each of them starts a new group.
                    groups[groups.size - 1].setMergeKey(prevKey)

                    groups.add(NodesGroup(ArrayList(groups.last().remainingTypes())))
                    groups[groups.size - 1].clearTypes().remove(layer.layerType())
                    groups[groups.size - 1].layers().add(layer)
                }

                "filter", "mosaic" -> {
                    // A second filter or mosaic of the same type, or any text already in the
                    // group, forces a new group.
                    if (groups.last().hasLayerType(layer.layerType()) || groups.last().hasLayerType("text")) {
                        groups[groups.size - 1].setMergeKey(prevKey)

                        groups.add(NodesGroup(ArrayList(groups.last().remainingTypes())))
                    }
                    groups[groups.size - 1].clearTypes().remove(layer.layerType())
                    groups[groups.size - 1].layers().add(layer)
                }

                "text" -> {
                    if (groups.last().hasLayerType(layer.layerType())
                        && !groups.last().canMerge(layer.layerType())
                    ) {
                        groups[groups.size - 1].setMergeKey(prevKey)

                        groups.add(NodesGroup(ArrayList(groups.last().remainingTypes())))
                    }
                    // Unlike the other types, text is never removed from the group's clearTypes.
                    groups[groups.size - 1].layers().add(layer)
                }

                "color" -> {
                    // color opens a new group after beauty, color or text, but may share a group
                    // with filter or mosaic.
                    if (groups.last().hasLayerType("beauty") || groups.last().hasLayerType("color") || groups.last().hasLayerType("text")) {
                        groups[groups.size - 1].setMergeKey(prevKey)

                        groups.add(NodesGroup(ArrayList(groups.last().remainingTypes())))
                    }
                    groups[groups.size - 1].clearTypes().remove(layer.layerType())
                    groups[groups.size - 1].layers().add(layer)
                }
            }
        }

        val groupNodes = groups.flatMap { it.toNodes() }

        nodes.addAll(groupNodes)

        // Drops a closing LAYER_MERGE so the list never ends with a merge node.
        if (nodes.last().type == NodeType.LAYER_MERGE) {
            nodes.removeLastOrNull()
        }

        return nodes
    }

    fun defaultNodeTypes(): Map<String, NodeType> {
        return mutableMapOf(
            "beauty" to NodeType.BEAUTY,
            "color" to NodeType.COLOR,
            "filter" to NodeType.FILTER,
        )
    }

    private fun appendLayerMerge(
        nodes: MutableList<WorkflowNode<JsonObject>>,
        count: RenderCount,
        key: String?,
    ) {
        // The data is a one-entry JSON object holding "key"; a null key is replaced with a fresh
        // random UUID.
        nodes.add(
            WorkflowNode(
                data = qkJson().encodeToJsonElement(
                    MapSerializer(String.serializer(), String.serializer()),
                    mapOf("key" to (key ?: UUID.randomUUID))
                ).jsonObject,
                type = NodeType.LAYER_MERGE,
                id = UUID.randomUUID,
                time = timeUtil().currentTimeMillis.toString(),
            )
        )
        // The tally is cleared after every merge, so its counts cover only layers added since that
        // merge.
        count.reset()
    }

    private fun addClearNode(
        types: Map<String, NodeType>,
        nodes: MutableList<WorkflowNode<JsonObject>>,
    ) {
        val data = qkJson().encodeToJsonElement(
            serializer = ClearNode.ClearData.serializer(),
            value = ClearNode.ClearData(types.map { it.key })
        )
        val node = WorkflowNode(
            data = data.jsonObject,
            type = NodeType.CLEAR,
            id = UUID.randomUUID,
            time = timeUtil().currentTimeMillis.toString(),
        )
        // The clear node is placed at index 0, ahead of every other node. Its data lists only the
        // map's keys, for example beauty, color and filter from defaultNodeTypes().
        nodes.add(0, node)
    }

    /**
     * When i is 0, a merge is added only if the tally already holds beauty, mosaic or text layers;
     * for any larger i it is always added.
     */
    private fun mergeIfNeeded(
        i: Int,
        count: RenderCount,
        nodes: MutableList<WorkflowNode<JsonObject>>,
        key: String?,
    ) {
        // 非首个图层或已有需合并的图层时，插入合并节点
        if (i > 0 || count.hasMergeableLayers()) {
            appendLayerMerge(nodes, count, key)
        }
    }
}
