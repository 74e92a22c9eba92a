package com.bririlin.takephoto.impl;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * 图片下载器
 */
public interface IDownloader {

  /**
   * 尝试将远程或者本地图片下载到本地
   *
   * @param srcUri  远程或者本地图片URI
   * @param distUri 指定下载到本地的路径
   * @return 是否下载成功
   */
  boolean downloadFile(@NonNull Uri srcUri, @Nullable Uri distUri)
      throws NullPointerException, IOException;
}
