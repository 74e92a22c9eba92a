/*
 * Builds a JsonArray of objects, each produced by running addObject's block on a fresh OpJson.
 */
package com.bririlin.kmp.base.json

class OpJsonArray internal constructor() {

    internal val arrayBuilder = OpJsonArrayBuilder()

    fun addObject(block: OpJson.() -> Unit) {
        val opJson = OpJson()
        opJson.block()
        arrayBuilder.add(opJson.objectBuilder.build())
    }

}
