package com.bririlin.kmp.base.json

import kotlinx.serialization.Serializable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

/** The KMP modules' JSON reading: a field's value by its JSON type, and a nested model decoded by the shared Json. */
class OpParserTest {
    @Serializable
    data class Item(val id: Int, val name: String)

    @Test
    fun fieldsReadByTheirTypeAndNestedModelsDecode() {
        val parser = OpParser(qkJson().parseToJsonElement(
            """{"count":"12","on":true,"name":"云盘","none":null,"item":{"id":3,"name":"a","extra":1}}"""))
        assertEquals("a quoted number still reads as an int", 12, parser.getInt("count"))
        assertEquals(true, parser.getBooleanOrNull("on"))
        assertEquals("云盘", parser.getString("name"))
        assertNull(parser.getString("none"))
        assertFalse("a missing key is false", parser.getBoolean("missing"))
        assertEquals("an unknown key is skipped", Item(3, "a"), parser.decodeField<Item>("item"))
    }
}
