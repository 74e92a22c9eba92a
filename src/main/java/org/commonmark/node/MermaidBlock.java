package org.commonmark.node;

/**
 * A fenced block whose info string is "mermaid" (made by org.commonmark.internal.MermaidAsyncParser):
 * a diagram's source. Where no renderer is set for it, it is shown as the fenced code block it is.
 */
public class MermaidBlock extends FencedCodeBlock {
}
