// Stand-in for the image compressor's result bean of the picture selector build this app was made
// with (a fork of PictureSelector); the served PictureSelector v3.11.1 has none. A compressed file's
// path, size and pixel size, or the failed image's path and the reason.
package com.luck.picture.lib.compress.image.bean;

public class ImageCompressOutputBean {
    public String compressPath;
    public int compressWidth;
    public int compressHeight;
    public long compressSize;
    public String errorImagePath;
    public String errorMsg;
}
