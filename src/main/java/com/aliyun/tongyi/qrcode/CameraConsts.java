/*
 * Rotation angles in degrees, from 0 to a full 360 turn, shared as int constants.
 */
package com.aliyun.tongyi.qrcode;

public interface CameraConsts {
    int DEGREE_0 = 0;
    int DEGREE_90 = 90;
    int DEGREE_180 = 180;
    int DEGREE_270 = 270;
    int DEGREE_360 = 360;
}
