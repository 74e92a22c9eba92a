// Stand-in for the video compressor's result bean of the picture selector build this app was made
// with (a fork of PictureSelector); the served PictureSelector v3.11.1 has none. FileBean keeps the
// running task that yields it. An empty compressPath means no compressed file: errorMsg says why,
// and the original is uploaded.
package com.luck.picture.lib.compress.video.bean;

public class VideoCompressOutputBean {
    public String compressPath;
    public long compressSize;
    public String errorMsg;
}
