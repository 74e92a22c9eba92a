/*
 * Returns a new token array with the extra tokens added after the existing ones. The input array
 * is not changed.
 */
package io.noties.markwon.core.language

import io.noties.prism4j.Prism4j
import kotlin.jvm.JvmStatic

object PrismExt {
    @JvmStatic
    fun joinToken(tokenArray: Array<Prism4j.Token>, vararg extToken: Prism4j.Token): Array<Prism4j.Token> {
        return (tokenArray.plus(extToken))
    }
}
