package com.aliyun.tongyi.dinamicx

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.dinamicx.register.DXDataParserTyData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The card templates' data functions as the engine made by DinamicXManager holds them, and the
 * throttle the feed's auto-scroll goes through.
 */
@RunWith(RobolectricTestRunner::class)
class DinamicXDataRulesTest {

    @Test
    fun templateDataFunctionsFilterSumAndResolveColours() {
        // the engine the feed uses registers the parser under its id
        DinamicXManager.createEngine()
        val parser = DXDataParserTyData()
        val items = JSONArray(listOf(
            JSONObject(mapOf("n" to 1, "tag" to "a")),
            JSONObject(mapOf("n" to 5, "tag" to "b")),
            JSONObject(mapOf("n" to 9, "tag" to "b"))
        ))
        // the condition's value is text, so it matches text fields
        val filtered = parser.evalWithArgs(arrayOf("arrayFilter", items, "tag == b"), null) as List<*>
        assertEquals(listOf(5, 9), filtered.map { (it as JSONObject)["n"] })
        assertEquals(15.0, parser.evalWithArgs(arrayOf("arraySum", items, "n"), null))
        // nothing matches: null, not an empty array
        assertNull(parser.evalWithArgs(arrayOf("arrayFilter", items, "tag == z"), null))
        // an alias follows the mode asked for down to its colour
        assertEquals("#CC1C1E29", parser.evalWithArgs(arrayOf("color", "ty_BackgroundInput", "dark"), null))
        assertEquals("#CCFFFFFF", parser.evalWithArgs(arrayOf("color", "ty_BackgroundInput", "light"), null))
        // an unknown function name gives null
        assertNull(parser.evalWithArgs(arrayOf("noSuchFunction", 1), null))
    }

    @Test
    fun subarrayEndingPastTheListGivesTheItemsThereAre() {
        val items = JSONArray(listOf("a", "b"))
        assertEquals(listOf("a", "b"), DXDataParserTyData().evalWithArgs(arrayOf("arraySubarray", items, "0", "3"), null))
    }
}
