/*
 * Holds process-wide mutable settings and a host adapter hook that the image code reads
 * statically. The fields are neither volatile nor synchronised, so values written on one thread
 * carry no visibility guarantee for readers on another.
 */
package com.elmeza.image;

import android.graphics.Bitmap;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * <p>
 * 配置
 */
public class BassImageConfig {
    static {
        ReportUtil.addClassCallTime(284253170);
    }

    public static int sImageThumbType = 0;                              //缩略图类型
    public static boolean sBitmapConvertEnable = false;                  //是否开启Bitmap转换
    public static boolean sVideoThumbApolloEnable = true;               //视频缩略图开关
    /**
     * Stays null until the host assigns an implementation.
     */
    public static IBassImageAdapter sAdapter = null;                    //宿主适配接口
    public static boolean sRequestColorSpaceDisplayP3 = false;          //控制是否开启广色域图片解码，默认关闭。
    /**
     * <p>
     * 宿主回调接口
     */
    public interface IBassImageAdapter {
        // 获取m3u8的第一个元素地址
        String getM3U8FirstElementUrl(String m3u8Url);

        //获取USB设备中的缩略图
        default Bitmap getUsbDeviceThumbBitmap(String path) {
            // Defaults to null, so a host without USB thumbnail support only has to implement the
            // m3u8 method.
            return null;
        }
    }
}
