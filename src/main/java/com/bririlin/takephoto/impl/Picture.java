/*
 * Holder for an image given either as raw bytes or as a Uri, with the type field telling which of
 * the two is meaningful. Each static factory fills one field and leaves the other null, so readers
 * such as isEmpty check getType to pick the field.
 */
package com.bririlin.takephoto.impl;

import android.net.Uri;

import androidx.annotation.IntDef;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

/**
 * 图片实体，图片的形态为byte[]或者uri
 */
public class Picture {
  private static transient ISurgeon $surgeonFlag;

  static {
    ReportUtil.addClassCallTime(838308979);
  }

  @IntDef({PICTURE_TYPE.BYTE_DATA, PICTURE_TYPE.URI})
  public @interface PICTURE_TYPE {
    int BYTE_DATA = 0;
    int URI = 1;
  }

  private byte[] data;

  private Uri uri;

  @PICTURE_TYPE private int type;

  /**
   * The type is not checked against which field is set; only the factories keep the two
   * consistent.
   */
  public Picture(@PICTURE_TYPE int type, Uri uri, byte[] data) {
    this.uri = uri;
    this.data = data;
    this.type = type;
  }

  public static Picture ofUri(Uri uri) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "5")) {
      return (Picture) surgeon.surgeon$dispatch("5", new Object[]{uri});
    }
    return new Picture(PICTURE_TYPE.URI, uri, null);
  }

  public static Picture ofFile(File file) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "6")) {
      return (Picture) surgeon.surgeon$dispatch("6", new Object[]{file});
    }
    // The file becomes a file-scheme Uri, so by type a file picture looks the same as one made
    // with ofUri.
    return new Picture(PICTURE_TYPE.URI, Uri.fromFile(file), null);
  }

  public static Picture ofBytes(byte[] data) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (Picture) surgeon.surgeon$dispatch("4", new Object[]{data});
    }
    return new Picture(PICTURE_TYPE.BYTE_DATA, null, data);
  }

  public byte[] getData() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (byte[]) surgeon.surgeon$dispatch("2", new Object[]{this});
    }
    return data;
  }

  public Uri getUri() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (Uri) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return uri;
  }

  @PICTURE_TYPE
  public int getType() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
    }
    return type;
  }

  public boolean isEmpty() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "7")) {
      return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
    }
    // Only the field named by type is checked, so a BYTE_DATA picture with a Uri but null data
    // counts as empty.
    if (type == PICTURE_TYPE.BYTE_DATA) {
      return data == null;
    } else if (type == PICTURE_TYPE.URI) {
      return uri == null;
    }
    // A type outside the two constants is never reported empty.
    return false;
  }
}
