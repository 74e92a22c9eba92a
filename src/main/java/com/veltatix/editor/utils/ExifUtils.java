/*
 * Copies a fixed set of EXIF tags from one image file to another through
 * android.media.ExifInterface, with ExifTag as the shared list both methods walk.
 * copyExifAttributes opens the source and the destination, copies each listed tag the source holds
 * into the destination's in-memory attributes, and then writes them with saveAttributes.
 * logExifAttributes walks the same list over one file and builds an "Exif:<tag> :<value>" string
 * for each tag present. Both methods catch every exception and return nothing, so a caller cannot
 * tell whether a copy happened.
 */
package com.veltatix.editor.utils;

import android.media.ExifInterface;

/**
 * ExifInterface 工具类
 * <p>
 * Exif，EXchangeable Image File format的缩写，EXIF专门为照片、声音等数据进行优化的文件规范，使用在数码相机拍摄的照片的JPEG、TIFF文件中。<p>
 * <p>
 * 它储存照片的制造者、型号、加入闪光、焦距、是否使用闪光灯等资料，也有GPS和影像处理软件的数据。由于这个原因，有人开发了可以直接在数码相机内或将EXIF资料过的修改的软件。但EXIF也会储存一些敏感资料，这也造成了隐私问题。<p>
 * <p>
 * Android Support 库提供了类ExifInterface去处理读取和写入exif标签<p>
 * <p>
 * 本地的知道一个JPEG/PNG等图片经过处理之后，图片内容的exif数据被丢失了。<p>
 * 现在需要把保留原始图片的exif数据保存到处理完后的图片当中去。
 * 所以处理过程：
 * <p>
 * <p>
 * 通过
 * <code>android.media.ExifInterface</code><p>
 * 来源读取原始和目的文件来获得exif bundle，然后把bundle写入目标文件
 */
public class ExifUtils
{
    /**
     * Both methods read this public array at call time, so only tags listed here are ever copied,
     * and in this order. The last five entries are plain strings rather than ExifInterface
     * constants, yet they are passed to getAttribute and setAttribute exactly like the constants.
     */
    public static final String[] ExifTag = {
            android.media.ExifInterface.TAG_MAKE,
            android.media.ExifInterface.TAG_MODEL,
            android.media.ExifInterface.TAG_ARTIST,
            android.media.ExifInterface.TAG_BITS_PER_SAMPLE,
            android.media.ExifInterface.TAG_COMPRESSION,
            android.media.ExifInterface.TAG_COPYRIGHT,
            android.media.ExifInterface.TAG_DATETIME,
            android.media.ExifInterface.TAG_IMAGE_DESCRIPTION,
            android.media.ExifInterface.TAG_TRANSFER_FUNCTION,
            android.media.ExifInterface.TAG_WHITE_POINT,
            android.media.ExifInterface.TAG_X_RESOLUTION,
            android.media.ExifInterface.TAG_EXPOSURE_BIAS_VALUE,
            android.media.ExifInterface.TAG_EXPOSURE_INDEX,
            android.media.ExifInterface.TAG_EXPOSURE_MODE,
            android.media.ExifInterface.TAG_EXPOSURE_PROGRAM,
            android.media.ExifInterface.TAG_EXPOSURE_TIME,
            android.media.ExifInterface.TAG_F_NUMBER,
            android.media.ExifInterface.TAG_FILE_SOURCE,
            android.media.ExifInterface.TAG_FLASH,
            android.media.ExifInterface.TAG_FLASH_ENERGY,
            android.media.ExifInterface.TAG_FLASHPIX_VERSION,
            android.media.ExifInterface.TAG_FOCAL_LENGTH,
            android.media.ExifInterface.TAG_FOCAL_LENGTH_IN_35MM_FILM,
            android.media.ExifInterface.TAG_FOCAL_PLANE_RESOLUTION_UNIT,
            android.media.ExifInterface.TAG_FOCAL_PLANE_X_RESOLUTION,
            android.media.ExifInterface.TAG_FOCAL_PLANE_Y_RESOLUTION,
            android.media.ExifInterface.TAG_GAIN_CONTROL,
            android.media.ExifInterface.TAG_ISO_SPEED_RATINGS,
            android.media.ExifInterface.TAG_ISO_SPEED_RATINGS,
            android.media.ExifInterface.TAG_USER_COMMENT,
            android.media.ExifInterface.TAG_GPS_ALTITUDE,
            android.media.ExifInterface.TAG_GPS_ALTITUDE_REF,
            android.media.ExifInterface.TAG_GPS_AREA_INFORMATION,
            android.media.ExifInterface.TAG_GPS_DOP,
            android.media.ExifInterface.TAG_GPS_DATESTAMP,
            android.media.ExifInterface.TAG_GPS_DEST_BEARING,
            android.media.ExifInterface.TAG_GPS_DEST_BEARING_REF,
            android.media.ExifInterface.TAG_GPS_DEST_DISTANCE,
            android.media.ExifInterface.TAG_GPS_DEST_DISTANCE_REF,
            android.media.ExifInterface.TAG_GPS_DEST_LATITUDE,
            android.media.ExifInterface.TAG_GPS_DEST_LATITUDE_REF,
            android.media.ExifInterface.TAG_GPS_DEST_LONGITUDE,
            android.media.ExifInterface.TAG_GPS_DEST_LONGITUDE_REF,
            android.media.ExifInterface.TAG_GPS_DIFFERENTIAL,
            android.media.ExifInterface.TAG_GPS_IMG_DIRECTION,
            android.media.ExifInterface.TAG_GPS_IMG_DIRECTION_REF,
            android.media.ExifInterface.TAG_GPS_LATITUDE,
            android.media.ExifInterface.TAG_GPS_LATITUDE_REF,
            android.media.ExifInterface.TAG_GPS_LONGITUDE,
            android.media.ExifInterface.TAG_GPS_LONGITUDE_REF,
            android.media.ExifInterface.TAG_GPS_MAP_DATUM,
            android.media.ExifInterface.TAG_GPS_MEASURE_MODE,
            android.media.ExifInterface.TAG_GPS_PROCESSING_METHOD,
            android.media.ExifInterface.TAG_GPS_SATELLITES,
            android.media.ExifInterface.TAG_GPS_SPEED,
            android.media.ExifInterface.TAG_GPS_STATUS,
            android.media.ExifInterface.TAG_GPS_TIMESTAMP,
            android.media.ExifInterface.TAG_GPS_TRACK,
            android.media.ExifInterface.TAG_GPS_TRACK_REF,
            android.media.ExifInterface.TAG_GPS_VERSION_ID,
            android.media.ExifInterface.TAG_INTEROPERABILITY_INDEX,
            "SensorBottomBorder",
            "SensorLeftBorder",
            "SensorRightBorder",
            "SensorTopBorder",
            "ISO"
    };

    /**
     * 复制图片的 exif attributes 到另外一个文件中
     *
     * @param srcFile 来源文件
     * @param desFile 目标文件必须存在，且目录可写。
     */
    public static void copyExifAttributes(String srcFile, String desFile) {
        // Any failure (unreadable source, missing destination, unwritable directory, unsupported
        // format) lands in the empty catch below and the method just returns.
        try {
            // The constructor parses the whole file's metadata up front and throws IOException if
            // it cannot be read.
            android.media.ExifInterface exifIn = new android.media.ExifInterface(srcFile);
            // The destination is opened as well, so setAttribute below only edits its in-memory
            // tag set; nothing changes on disk until saveAttributes after the loop.
            android.media.ExifInterface exifOut = new android.media.ExifInterface(desFile);
            // The loop must finish before saveAttributes runs, because tags set after the save
            // would not be written.
            for (String attr : ExifTag) {
                String tagValue = exifIn.getAttribute(attr);
                // A null value means the source lacks that tag; skipping it leaves whatever the
                // destination already holds for that tag.
                if (tagValue != null) {
                    exifOut.setAttribute(attr, tagValue);
                }
            }

            //应用
            exifOut.saveAttributes();
        } catch (Exception e) {
        }
    }

    /**
     * 拼接文件的 exif attributes 信息（结果未输出）
     *
     * @param srcFile 来源文件
     */
    public static void logExifAttributes(String srcFile) {
        // Follows the same open-and-walk pattern as copyExifAttributes, but the destination is
        // never touched and nothing is written.
        try {
            android.media.ExifInterface exifIn = new android.media.ExifInterface(srcFile);
            for (String attr : ExifTag) {
                String tagValue = exifIn.getAttribute(attr);
                if (tagValue != null) {
                    // For each present tag the string takes the form "Exif:<tag> :<value>"; it is
                    // built inside the loop and goes no further.
                    String str = "Exif:" + attr + " :" + tagValue;
                }
            }
        } catch (Exception e) {
        }
    }
}
