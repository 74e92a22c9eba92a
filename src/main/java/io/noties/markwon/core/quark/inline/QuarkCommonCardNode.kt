/*
 * Inline node marking a [(word)] card token; the constructor argument is not kept.
 */
package io.noties.markwon.core.quark.inline

import org.commonmark.node.CustomNode

class QuarkCommonCardNode(tag: String) : CustomNode()
