package com.bririlin.qieditor.source;

import android.graphics.Bitmap;

/**
 * Reads, measures and writes image files by path. SkiaImageCodec is the version in QISourceCache,
 * and its compress returns the written file's path, or null on failure.
 */
public interface IImageCodec {

    /**
     * 根据路径解码出 Bitmap
     *
     * @param path   图片路径
     * @param config 解码后的 Config
     * @return 解码的 Bitmap
     */
    Bitmap decode(String path, Bitmap.Config config);

    /**
     * 获取某个路径的图片的尺寸
     *
     * @param path 图片路径
     * @return 包含两个元素的整型数组，第一个元素是图片的宽度，第二个元素是图片的高度
     */
    int[] decodeBounds(String path);

    /**
     * 压缩 Bitmap，并保存到文件
     *
     * @param bitmap   要压缩的 Bitmap
     * @param format   压缩格式
     * @param path     压缩后保存的文件路径
     * @param quality  压缩质量（百分比）
     */
    String compress(Bitmap bitmap, Bitmap.CompressFormat format, String path, int quality);
}
