/*
 * Reads a fixed index block from a binary buffer: fourteen ints forming seven start/length pairs
 * for the UI, constant, expression, variable, command, extension and child sections, which the
 * getters then expose. setSectionStart must be called before loadFromBuffer, because the read
 * seeks to that offset. setSectionLen derives the length from an end position measured against the
 * same start.
 */
package com.taobao.android.dinamicx_v4.loader;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.template.loader.binary.DXCodeReader;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXIndexSectionLoader implements ISectionLoader {

  /**
   * Absolute offset of the index block in the buffer. It is set through setSectionStart, and both
   * loadFromBuffer and setSectionLen depend on it.
   */
  private int sectionStart;
  private int sectionLen;

 private int uiStart;
 private int uiLen;
 private int constantStart;
 private int constantLen;
 private int exprStart;
 private int exprLen;
 private int varStart;
 private int varLen;
 private int commandStart;
 private int commandLen;
 private int extensionStart;
 private int extensionLen;
 private int childStart;
 private int childLen;

  static {
    ReportUtil.addClassCallTime(866327308);
    ReportUtil.addClassCallTime(1509475265);
  }

  public int getChildLen() {
    return childLen;
  }

  public int getChildStart() {
    return childStart;
  }

  public int getCommandLen() {
    return commandLen;
  }

  public int getCommandStart() {
    return commandStart;
  }

  public int getConstantLen() {
    return constantLen;
  }

  public int getConstantStart() {
    return constantStart;
  }

  public int getExprLen() {
    return exprLen;
  }

  public int getExprStart() {
    return exprStart;
  }

  public int getExtensionLen() {
    return extensionLen;
  }

  public int getExtensionStart() {
    return extensionStart;
  }

  public int getUiLen() {
    return uiLen;
  }

  public int getUiStart() {
    return uiStart;
  }

  public int getVarLen() {
    return varLen;
  }

  public int getVarStart() {
    return varStart;
  }

  @Override
  public boolean loadFromBuffer(DXCodeReader dxCodeReader, DXRuntimeContext dxRuntimeContext) {

    // 填充index 信息段的信息

    dxCodeReader.seek(sectionStart);

    // The pairs are read one after another in a fixed order, so reordering or inserting a read
    // here would shift every value that follows.
    this.uiStart = dxCodeReader.readInt();
    this.uiLen = dxCodeReader.readInt();

    this.constantStart = dxCodeReader.readInt();
    this.constantLen = dxCodeReader.readInt();

    this.exprStart = dxCodeReader.readInt();
    this.exprLen = dxCodeReader.readInt();

    this.varStart = dxCodeReader.readInt();
    this.varLen = dxCodeReader.readInt();

    this.commandStart = dxCodeReader.readInt();
    this.commandLen = dxCodeReader.readInt();

    this.extensionStart = dxCodeReader.readInt();
    this.extensionLen = dxCodeReader.readInt();

    this.childStart = dxCodeReader.readInt();
    this.childLen = dxCodeReader.readInt();

    // Returns true in every case; there is no check that any offset or length fits inside the
    // buffer.
    return true;
  }

  /**
   * pos is an end offset, not a length. For example, with start 100, pos 156 gives a length of 56,
   * so the start must already be set.
   */
  public void setSectionLen(int pos) {
    this.sectionLen = pos - this.sectionStart;
  }

  public void setSectionStart(int start) {
   this.sectionStart = start;
  }
}
