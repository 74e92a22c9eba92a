package com.alrivik.filepicker.imagepicker;

/**
 * A picture picked in the image picker (album, camera, cloud drive or a template): its file, size,
 * name and dimensions, and where it came from.
 */
public class ImagePickerData {
    public static final String FROM_LOCAL = "local";
    public static final String FROM_CLOUD_DRIVE = "cloud_drive";
    public static final String FROM_TEMPLATE = "template";

    /** Where in the picker the user picked: the full album, the album under the bar, the floating album. */
    public static final String UPLOAD_LOC_FULL_ALBUM = "full_album";
    public static final String UPLOAD_LOC_BOTTOM_ALBUM = "bottom_album";
    public static final String UPLOAD_LOC_FLOAT_ALBUM = "float_album";

    public String path;
    public long size;
    public String fileName;
    public int width;
    public int height;
    /** "shoot" for a camera shot, else the album. */
    public String source;
    /** One of the FROM_ values. */
    public String from = FROM_LOCAL;
    public String cloudDriveUrl;
}
