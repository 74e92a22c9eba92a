package org.commonmark.node;

/**
 * Block node of the markdown tree, as the first commit's markdown code uses it: commonmark's block
 * (whose parent must be a block too) plus the source text it was parsed from ({@link #getLiteral()})
 * and the two checks by which the message list's differ matches an old block to a new one while an
 * answer streams in. This class replaces commonmark 0.13.0's org.commonmark.node.Block in the build
 * (tools/prepare_build.py leaves the library's copy out).
 */
public abstract class Block extends Node {

    private String literal;

    @Override
    public Block getParent() {
        return (Block) super.getParent();
    }

    @Override
    protected void setParent(Node parent) {
        if (!(parent instanceof Block)) {
            throw new IllegalArgumentException("Parent of block must also be block (can not be inline)");
        }
        super.setParent(parent);
    }

    public String getLiteral() {
        return literal;
    }

    public void setLiteral(String literal) {
        this.literal = literal;
    }

    /**
     * Whether the other block stands for the same item of the list: a block of the same kind.
     */
    public boolean areItemTheSame(Block otherBlock) {
        return otherBlock != null && otherBlock.getClass() == getClass();
    }

    /**
     * Whether the other block shows the same content: the same item with the same known source text.
     */
    public boolean areContentTheSame(Block otherBlock) {
        return areItemTheSame(otherBlock) && getLiteral() != null && getLiteral().equals(otherBlock.getLiteral());
    }
}
