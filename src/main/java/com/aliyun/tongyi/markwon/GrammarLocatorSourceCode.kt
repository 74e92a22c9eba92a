package com.aliyun.tongyi.markwon

import io.noties.prism4j.GrammarLocator
import io.noties.prism4j.Prism4j

/**
 * The grammars that code blocks are highlighted with. Prism4j's bundler (an annotation processor)
 * makes this class where it runs; this build does not run it, so no grammar is bundled: every
 * language is unknown and its code is shown as plain text in the code block's colours.
 */
class GrammarLocatorSourceCode : GrammarLocator {

    override fun grammar(prism4j: Prism4j, language: String): Prism4j.Grammar? = null

    override fun languages(): MutableSet<String> = mutableSetOf()
}
