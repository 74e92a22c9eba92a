package com.uc.pars.parser;

import android.webkit.ValueCallback;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.net.URLUtil;

/**
 * Builds a ParserItem from download metadata and hands it to a ParserTaskImpl, either run at once
 * or queued in one shared chain.
 */
public class ParsPackageParser {
  public volatile ParsTaskChain chain;

  static {
    ReportUtil.addClassCallTime(955839430);
  }

  public ParsPackageParser() {
  }

  /**
   * 异步解析离线包
   *
   * @param packageName 包名
   * @param resourceUrl 资源路径
   * @param bundleType  资源类型
   * @param resourceType 类型
   * @param ver  版本
   * @param md5  md5
   * @param size  大小
   * @param resourcePath 下载完成后的文件路径
   * @param parserCallback 解析结束后回调
   */
  public void parserPackage(String packageName, String resourceUrl, String bundleType, int resourceType,
      String ver, String md5, int size, String resourcePath,
      ValueCallback<Boolean> parserCallback) {

    ParserItem.Builder builder = new ParserItem.Builder();
    ParserItem parserItem = builder.md5(md5)
        .packageName(packageName)
        .resourceType(resourceType)
        .bundleType(bundleType)
        .fileName(URLUtil.getFileNameFromUrl(resourceUrl))
        .url(resourceUrl)
        .ver(ver)
        .size(size)
        .resourcePath(resourcePath)
        .parserCallback(parserCallback)
        .build();

    // The result is reported only through parserCallback, once the parse finishes.
    ParserTaskImpl task = new ParserTaskImpl(parserItem);
    task.run();
  }

  /**
   * 链式解析处理
   *
   * @param packageName 包名
   * @param resourceUrl 资源路径
   * @param bundleType  资源类型
   * @param resourceType 类型
   * @param ver  版本
   * @param md5  md5
   * @param size  大小
   * @param resourcePath 下载完成后的文件路径
   * @param parserCallback 解析结束后回调
   */
  public void pushChain(String packageName, String resourceUrl, String bundleType, int resourceType,
                                String ver, String md5, int size, String resourcePath,
                                ValueCallback<Boolean> parserCallback) {
    // Unlike parserPackage, size is not set here, so the item keeps the builder default of 0.
    ParserItem.Builder builder = new ParserItem.Builder();
    ParserItem parserItem = builder.md5(md5)
        .packageName(packageName)
        .resourceType(resourceType)
        .bundleType(bundleType)
        .fileName(URLUtil.getFileNameFromUrl(resourceUrl))
        .url(resourceUrl)
        .ver(ver)
        .resourcePath(resourcePath)
        .parserCallback(parserCallback)
        .build();

    ParserTaskImpl newTask = new ParserTaskImpl(parserItem);
    // The first call creates the chain, whose constructor starts this task. Later calls append to
    // the tail, so each task runs after the one before it finishes.
    if (chain == null) {
      synchronized (ParsTaskChain.class ) {
        if (chain == null) {
          chain = new ParsTaskChain(newTask);
        } else {
           chain.then(newTask);
        }
      }
    } else {
      chain.then(newTask);
    }
  }
  
}
