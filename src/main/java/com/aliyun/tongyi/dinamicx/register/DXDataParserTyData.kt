/*
 * Evaluates named data operations for templates. evalWithArgs reads the first argument as an
 * operation name, matches it to a TYDXDataMethodName by its raw string, and passes the remaining
 * arguments to one call* helper. Each helper returns a list, map, string or number, and most
 * return null as soon as a positional argument is missing or has the wrong type. Lists are
 * returned as fastjson JSONArray and maps as JSONObject. Every method first asks InstrumentAPI
 * whether its string id is supported; if so, it hands its arguments to surgeonFlag's dispatch and
 * skips the local code.
 */
package com.aliyun.tongyi.dinamicx.register

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.midware.iproviders.IBrowserProvider
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DXDataParserTyData : DXAbsDinamicDataParser() {
    private val TAG = "DXDataParserTyData"

    companion object {
        /**
         * Shared by all instances and read at the start of every method in the class.
         */
        @Transient
        private var surgeonFlag: ISurgeon? = null

        @JvmField
        val DX_PARSER_TYDATA: Long = 10226714076474285L
    }

    /**
     * Each case's rawValue is the exact, case-sensitive operation name that must appear as the
     * first argument of evalWithArgs.
     */
    enum class TYDXDataMethodName(val rawValue: String) {
        LITERAL("literal"),
        ARRAY_FILTER("arrayFilter"),
        ARRAY_SUM("arraySum"),
        TIME_FORMAT("timeFormat"),
        COLOR("color"),
        MAIN_CHAT_FONT_SIZE("mainChatFontSize"),
        ARRAY_SORT("arraySort"),
        ARRAY_CONCAT("arrayConcat"),
        ARRAY_SUB_ARRAY("arraySubarray"),
        ARRAY_JOIN("arrayJoin"),
        TO_STRING("toString"),
        TO_JSON("toJson"),
        GET_LOCAL_STORAGE("getLocalStorage");

        companion object {
            @Transient
            private var surgeonFlag: ISurgeon? = null

            /**
             * Does a linear search comparing rawValue with ==. A null, unknown or differently
             * cased name gives null: "arraySum" matches ARRAY_SUM, but "ArraySum" does not.
             */
            fun from(name: String?): TYDXDataMethodName? {
                if (InstrumentAPI.support(surgeonFlag, "-2071207770")) {
                    return surgeonFlag!!.`surgeon$dispatch`("-2071207770", arrayOf(this, name)) as TYDXDataMethodName?
                }
                return TYDXDataMethodName.values().firstOrNull { it.rawValue == name }
            }
        }
    }

    override fun evalWithArgs(args: Array<Any?>?, runtimeParam: DXRuntimeContext?): Any? {
        if (InstrumentAPI.support(surgeonFlag, "1559021158")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "1559021158",
                arrayOf(this, args, runtimeParam)
            )
        }
        // Null or empty args give null before any name lookup.
        if (args.isNullOrEmpty()) {
            return null
        }

        // A first argument that is not a String is treated like an unknown name and gives null.
        val name = args.firstOrNull() as? String
        val methodName = TYDXDataMethodName.from(name)
        if (methodName == null) {
            return null
        }
        // The when covers every case, so a new case needs a branch here. Each branch gets args
        // without the name: ["arrayJoin", list, ","] calls callArrayJoin([list, ","]).
        return when (methodName) {
            TYDXDataMethodName.LITERAL -> this.callLiteral(args.drop(1))
            TYDXDataMethodName.ARRAY_FILTER -> this.callArrayFilter(args.drop(1))
            TYDXDataMethodName.ARRAY_SUM -> this.callArraySum(args.drop(1))
            TYDXDataMethodName.TIME_FORMAT -> this.callTimeFormat(args.drop(1))
            TYDXDataMethodName.COLOR -> this.callColor(args.drop(1))
            TYDXDataMethodName.MAIN_CHAT_FONT_SIZE -> this.callMainChatFontSize(args.drop(1))
            TYDXDataMethodName.ARRAY_CONCAT -> this.callArrayConcat(args.drop(1))
            TYDXDataMethodName.ARRAY_SORT -> this.callArraySort(args.drop(1))
            TYDXDataMethodName.ARRAY_SUB_ARRAY -> this.callArraySubarray(args.drop(1))
            TYDXDataMethodName.ARRAY_JOIN -> this.callArrayJoin(args.drop(1))
            TYDXDataMethodName.TO_STRING -> this.callToString(args.drop(1))
            TYDXDataMethodName.TO_JSON -> this.callToJson(args.drop(1))
            TYDXDataMethodName.GET_LOCAL_STORAGE -> this.callGetLocalStorage(args.drop(1))
        }
    }

    /**
     * literal
     * @param args
     */
    private fun callLiteral(args: List<*>): Any? {
        if (InstrumentAPI.support(surgeonFlag, "-2120929475")) {
            return surgeonFlag!!.`surgeon$dispatch`("-2120929475", arrayOf(this, args))
        }
        // args[0] selects the literal kind. Any other string, or a value that is not a String,
        // gives null.
        val firstArgs = args.getOrNull(0) as? String ?: return null
        when (firstArgs) {
            "map" -> {
                // "map" pairs up the rest: ["map", "a", 1, "b", 2] gives {a:1, b:2}.
                return this.convertArrayToDictionary(args.drop(1))
            }

            "array" -> {
                // "array" returns the remaining arguments as a plain List rather than a JSONArray:
                // ["array", 1, 2] gives [1, 2].
                return args.drop(1)
            }

            else -> {
                return null
            }
        }
    }

    /**
     * 过滤列表
     * @param args
     */
    private fun callArrayFilter(args: List<*>): JSONArray? {
        if (InstrumentAPI.support(surgeonFlag, "-1817825269")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "-1817825269",
                arrayOf(this, args)
            ) as JSONArray?
        }
        // args[0] is the list to filter and args[1] is a condition string. If either is missing or
        // has the wrong type, the result is null.
        val array = args.firstOrNull() as? List<*> ?: return null
        val expression = args.getOrNull(1) as? String ?: return null

        // The condition is split into (key, operator, value). If the expression is rejected, the
        // result is null.
        val conditionResult =
            TYDinamicXCondition.validateAndExtractParts(expression) ?: return null
        val key = conditionResult.first
        val value = conditionResult.third
        val op = conditionResult.second

        var result: MutableList<Any?> = mutableListOf()
        for (item in array) {
            // Key "@" compares the element itself. Any other key is a dot path into a Map element,
            // and both elements that are not maps and missing paths compare as "".
            val fv: Any = if (key != "@") {
                (item as? Map<*, *>)?.getValueByKeyPath(key) ?: ""
            } else {
                item ?: ""
            }

            if (TYDinamicXCondition.compare(fv, value, op)) {
                result.add(item)
            }
        }

        // When no element matches, the result is null rather than an empty array, the same as for
        // bad input.
        if (result.isEmpty()) {
            return null
        }
        return JSONArray(result)
    }

    /**
     * 列表对象求和
     * @param args
     */
    private fun callArraySum(args: List<*>): Double? {
        if (InstrumentAPI.support(surgeonFlag, "-1214559446")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1214559446", arrayOf(this, args)) as Double?
        }
        // args[1] is either "@", to sum the elements themselves, or a dot path into each Map
        // element.
        val array = args.firstOrNull() as? List<*> ?: return null
        val key = args.getOrNull(1) as? String ?: return null

        if (key == "@") {
            // Elements that are not numbers count as 0.0, so [1, "x", 2.5] sums to 3.5, and an
            // empty list gives 0.0.
            return array.sumOf { (it as? Number)?.toDouble() ?: 0.0 }
        }
        // Elements that are not maps, missing paths and values that are not numbers each add 0.0.
        // With key "p.n", [{p:{n:2}}, {p:{}}] gives 2.0.
        return array.sumOf { (it as? Map<*, *>)?.getValueByKeyPath(key)?.let { it as? Number }?.toDouble() ?: 0.0 }
    }

    /**
     * 时间戳转time
     * @param args
     */
    private fun callTimeFormat(args: List<*>): String? {
        if (InstrumentAPI.support(surgeonFlag, "59016796")) {
            return surgeonFlag!!.`surgeon$dispatch`("59016796", arrayOf(this, args)) as String?
        }
        // Only a boxed Long is accepted. An Int, a Double or a numeric string gives null. Date
        // reads the value as milliseconds since the epoch.
        val timestamp = args.getOrNull(0) as? Long ?: return null
        val format = args.getOrNull(1) as? String ?: return null

        // The pattern uses SimpleDateFormat syntax, and an invalid pattern throws
        // IllegalArgumentException here. Output uses the default locale and the default time zone.
        val dateFormat = SimpleDateFormat(format, Locale.getDefault())
        return dateFormat.format(Date(timestamp))
    }

    /**
     * 生成颜色
     * @param args
     */
    private fun callColor(args: List<*>): String? {
        if (InstrumentAPI.support(surgeonFlag, "717556191")) {
            return surgeonFlag!!.`surgeon$dispatch`("717556191", arrayOf(this, args)) as String?
        }
        // The key is required. The mode may be null and is passed on unchanged.
        val key = args.getOrNull(0) as? String ?: return null;
        val mode = args.getOrNull(1) as? String
        return TYDinamicXColor.queryColorString(key, mode)
    }

    /**
     * 列表拼接
     * @param args
     */
    private fun callArrayConcat(args: List<*>): JSONArray {
        if (InstrumentAPI.support(surgeonFlag, "721566887")) {
            return surgeonFlag!!.`surgeon$dispatch`("721566887", arrayOf(this, args)) as JSONArray
        }
        // Flattens lists recursively at any depth: ([1, [2, [3]]], 4) gives [1, 2, 3, 4].
        // Arguments that are not lists, null included, are added as they are. The result is never
        // null, and no arguments give an empty array.
        var result: MutableList<Any?> = mutableListOf()
        for (arg in args) {
            if (arg is List<*>) {
                result.addAll(this.callArrayConcat(arg))
            } else {
                result.add(arg)
            }
        }
        return JSONArray(result);
    }

    /**
     * 列表切片
     * @param args
     */
    private fun callArraySubarray(args: List<*>): JSONArray? {
        if (InstrumentAPI.support(surgeonFlag, "-46414932")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "-46414932",
                arrayOf(this, args)
            ) as JSONArray?
        }
        val array = args.firstOrNull() as? List<*> ?: return null
        // Both indices arrive as strings and are parsed with toIntOrNull. Numeric values or
        // strings that cannot be parsed give null.
        val fromIndexStr = args.getOrNull(1) as? String ?: return null
        val fromIndex = fromIndexStr.toIntOrNull() ?: return null
        val toIndexStr = args.getOrNull(2) as? String ?: return null
        val toIndex = toIndexStr.toIntOrNull() ?: return null

        // The end index is capped at the size. The indices need 0 <= from <= to, or subList throws.
        // The end index is exclusive: "1", "3" on [a, b, c, d] gives [b, c].
        var result = array.subList(fromIndex, minOf(toIndex, array.size))
        return JSONArray(result);
    }

    /**
     * 列表排序
     * @param args
     */
    private fun callArraySort(args: List<*>): JSONArray? {
        if (InstrumentAPI.support(surgeonFlag, "-345249935")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "-345249935",
                arrayOf(this, args)
            ) as JSONArray?
        }
        // args[1] is "@" or a dot path, as in callArrayFilter, and args[2] is the operator. All
        // three arguments are required.
        val array = args.firstOrNull() as? List<*> ?: return null
        val key = args.getOrNull(1) as? String ?: return null
        val mark = args.getOrNull(2) as? String ?: return null
        // mark is the operator given to compare. a sorts after b when compare(fv1, fv2, mark)
        // holds and the reverse does not. Missing values compare as "".
        var result = array.sortedWith { a: Any?, b: Any? ->
            if (InstrumentAPI.support(surgeonFlag, "2001547954")) {
                // The dispatch check runs again on every comparison, and it passes key, mark and
                // the two elements.
                surgeonFlag!!.`surgeon$dispatch`(
                    "2001547954",
                    arrayOf(key, mark, a, b)
                ) as Int
            } else {
                val fv1 = if (key != "@") {
                    (a as? Map<*, *>)?.getValueByKeyPath(key)
                } else {
                    a
                }
                val fv2 = if (key != "@") {
                    (b as? Map<*, *>)?.getValueByKeyPath(key)
                } else {
                    b
                }
                val ab = TYDinamicXCondition.compare(fv1 ?: "", fv2 ?: "", mark)
                val ba = TYDinamicXCondition.compare(fv2 ?: "", fv1 ?: "", mark)
                // When both directions hold, or neither does, the result is 0. Because sortedWith
                // is stable, such elements keep their input order. The result is a new list, and
                // the input list is left unchanged.
                if (ab && !ba) 1 else if (ba && !ab) -1 else 0
            }
        }
        return JSONArray(result)
    }

    /**
     * 列表拼接字符串
     * @param args
     */
    private fun callArrayJoin(args: List<*>): String? {
        if (InstrumentAPI.support(surgeonFlag, "-1554409313")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1554409313", arrayOf(this, args)) as String?
        }
        val array = args.firstOrNull() as? List<*> ?: return null
        val separator = args.getOrNull(1) as? String ?: return null
        // joinToString renders null as "null" and other elements with toString: [1, null] with "-"
        // gives "1-null".
        return array.joinToString(separator)
    }

    /**
     * 字符化
     * @param args
     */
    private fun callToString(args: List<*>): String? {
        if (InstrumentAPI.support(surgeonFlag, "-252337372")) {
            return surgeonFlag!!.`surgeon$dispatch`("-252337372", arrayOf(this, args)) as String?
        }
        // A missing or null first argument gives null.
        val value = args.firstOrNull() ?: return null

        // Map is tested before Collection. Maps become JSON text through JsonUtil, and collections
        // are joined by "," without brackets, so [1, 2] gives "1,2".
        return when (value) {
            is Map<*, *> -> JsonUtil.toJson(value)
            is Collection<*> -> value.joinToString(",")
            is String -> value
            else -> value.toString()
        }
    }

    /**
     * 字符转json
     * @param args
     */
    private fun callToJson(args: List<*>): JSONObject? {
        if (InstrumentAPI.support(surgeonFlag, "-1558240347")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1558240347", arrayOf(this, args)) as JSONObject?
        }
        // Only a String argument is parsed. Any other value gives null.
        val jsonString = args.firstOrNull() as? String ?: return null
        return JsonUtil.parseObject(jsonString)
    }

    /**
     * 获取本地存储
     * @param args
     */
    private fun callGetLocalStorage(args: List<*>): Any? {
        if (InstrumentAPI.support(surgeonFlag, "1905376276")) {
            return surgeonFlag!!.`surgeon$dispatch`("1905376276", arrayOf(this, args))
        }
        val key = args.firstOrNull() as? String ?: return null
        val type = args.getOrNull(1) as? String ?: return null
        // args[0] is the key and args[1] the type, but they are passed to getLocalStorage in the
        // order (type, key).
        return IBrowserProvider.getInstance().getLocalStorage(type, key)
    }

    /**
     * 数组转字典
     * @param args
     */
    private fun convertArrayToDictionary(args: List<*>): JSONObject? {
        if (InstrumentAPI.support(surgeonFlag, "1192159471")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "1192159471",
                arrayOf(this, args)
            ) as JSONObject?
        }

        var dict: MutableMap<String?, Any?> = mutableMapOf()
        // Each chunk holds a key at an even position and its value at the next position.
        var chunks = args.chunked(2)
        for (chunk in chunks) {
            // A key that is not a String becomes null, so all such keys share one null entry. A
            // repeated key keeps its last value.
            var key: String? = chunk.get(0) as? String
            // An odd number of arguments leaves a final chunk of one, whose key maps to null:
            // ("a", 1, "b") gives {a:1, b:null}.
            var value = chunk.getOrNull(1)
            dict[key] = value
        }

        // No arguments give null rather than an empty object.
        if (dict.isEmpty()) {
            return null
        }
        return JSONObject(dict)
    }

    private fun callMainChatFontSize(args: List<*>): Float {
        if (InstrumentAPI.support(surgeonFlag, "1472674423")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "1472674423",
                arrayOf(this, args)
            ) as Float
        }
        // The local path always returns 15 and ignores args.
        return 15F
    }

}
