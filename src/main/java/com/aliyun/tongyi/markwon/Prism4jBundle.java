package com.aliyun.tongyi.markwon;

import io.noties.prism4j.annotations.PrismBundle;

/**
 * Has prism4j's bundler (an annotation processor the build runs before the compilers) write
 * GrammarLocatorSourceCode in this package: the grammars of every language the bundler holds, which
 * code blocks are highlighted with.
 */
@PrismBundle(includeAll = true, grammarLocatorClassName = ".GrammarLocatorSourceCode")
final class Prism4jBundle {
    private Prism4jBundle() {
    }
}
