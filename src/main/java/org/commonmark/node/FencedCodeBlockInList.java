/*
 * Wraps an existing FencedCodeBlock so it can sit in the tree as a separate node type, while every
 * fence and content property reads and writes the wrapped block. The wrapper's own inherited
 * fields are never touched. accept hands the visitor this wrapper rather than the wrapped block.
 */
package org.commonmark.node;

/**
 * FencedCodeBlockInList
 * <p>
 * 区分1级代码块和多级代码块的代理
 */
public class FencedCodeBlockInList extends FencedCodeBlock {

  /**
   * Held by reference, not copied, so setting a property through the wrapper changes the wrapped
   * node too.
   */
  private FencedCodeBlock proxy;

  public FencedCodeBlockInList(FencedCodeBlock node) {
    super();
    this.proxy = node;
  }

  @Override
  public void accept(Visitor visitor) {
    visitor.visit(this);
  }

  @Override
  public char getFenceChar() {
    return this.proxy.getFenceChar();
  }

  @Override
  public void setFenceChar(char fenceChar) {
    this.proxy.setFenceChar(fenceChar);
  }

  @Override
  public int getFenceLength() {
    return this.proxy.getFenceLength();
  }

  @Override
  public void setFenceLength(int fenceLength) {
    this.proxy.setFenceLength(fenceLength);
  }

  @Override
  public int getFenceIndent() {
    return this.proxy.getFenceIndent();
  }

  @Override
  public void setFenceIndent(int fenceIndent) {
    this.proxy.setFenceIndent(fenceIndent);
  }

  @Override
  public String getInfo() {
    return this.proxy.getInfo();
  }

  @Override
  public void setInfo(String info) {
    this.proxy.setInfo(info);
  }

  @Override
  public String getLiteral() {
    return this.proxy.getLiteral();
  }

  @Override
  public void setLiteral(String literal) {
    this.proxy.setLiteral(literal);
  }
}
