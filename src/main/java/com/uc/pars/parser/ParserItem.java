/*
 * Holds the inputs for parsing one downloaded offline package: identity, version, checksum, source
 * URL, local file path and a completion callback. Values are collected on the nested Builder and
 * copied field by field into a ParserItem by build(), so reassigning a Builder field later doesn't
 * affect an item already built. Any setter left uncalled leaves the Java default: null for
 * references and 0 for size and resourceType.
 */
package com.uc.pars.parser;

import android.webkit.ValueCallback;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ParserItem {
  public String packageName;
  public String ver;
  public String md5;
  public String url;
  public int size;
  public String bundleType;
  public int resourceType;
  public String resourcePath;
  public String fileName;
  /**
   * Receives true when parsing produced a package and false otherwise; when null, no result is
   * delivered.
   */
  public ValueCallback<Boolean> parserCallback;

  static {
    ReportUtil.addClassCallTime(1965118620);
  }

  /**
   * Copies each Builder field at construction; the item keeps no reference to the Builder.
   */
  public ParserItem(Builder builder) {
    this.packageName = builder.packageName;
    this.ver = builder.ver;
    this.md5 = builder.md5;
    this.url = builder.url;
    this.size = builder.size;
    this.bundleType = builder.bundleType;
    this.resourceType = builder.resourceType;
    this.resourcePath = builder.resourcePath;
    this.fileName = builder.fileName;
    this.parserCallback = builder.parserCallback;
  }

  public ValueCallback<Boolean> getParserCallback() {
    return parserCallback;
  }

  public String getPackageName() {
    return this.packageName;
  }

  public String getVer() {
    return this.ver;
  }

  public String getMd5() {
    return this.md5;
  }

  public String getUrl() {
    return this.url;
  }

  public int getSize() {
    return size;
  }

  public String getBundleType() {
    return this.bundleType;
  }

  public int getResourceType() {
    return this.resourceType;
  }

  public String getResourcePath() {
    return this.resourcePath;
  }

  public String getFileName() {
    return this.fileName;
  }


  /**
   * Each setter stores one value and returns this, so calls can be chained in any order and a
   * repeated call keeps the last value.
   */
  public static class Builder {
    public String packageName;
    public String ver;
    public String md5;
    public String url;
    public int size;
    public String bundleType;
    public int resourceType;
    public String resourcePath;
    public String fileName;
    public ValueCallback<Boolean> parserCallback;

    static {
      ReportUtil.addClassCallTime(149339188);
    }

    public Builder() {}

    /**
     * Can be called more than once; each call makes a new item from the current values.
     */
    public ParserItem build() {
      return new ParserItem(this);
    }

    public Builder packageName(String packageName) {
      this.packageName = packageName;
      return this;
    }

    public Builder ver(String ver) {
      this.ver = ver;
      return this;
    }

    public Builder md5(String md5) {
      this.md5 = md5;
      return this;
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    public Builder size(int size) {
      this.size = size;
      return this;
    }

    public Builder bundleType(String bundleType) {
      this.bundleType = bundleType;
      return this;
    }

    public Builder resourceType(int resourceType) {
      this.resourceType = resourceType;
      return this;
    }

    public Builder resourcePath(String resourcePath) {
      this.resourcePath = resourcePath;
      return this;
    }

    public Builder fileName(String fileName) {
      this.fileName = fileName;
      return this;
    }

    public Builder parserCallback(ValueCallback<Boolean> parserCallback) {
      this.parserCallback = parserCallback;
      return this;
    }
  }
}
