package com.veltatix.editor.utils;

import android.graphics.PointF;

public class CoordinateUtil {

    /**
     * 将点从View的坐标体系映射到Image的坐标体系
     * @param viewPoint Point in view pixel unit.
     *                  View的坐标系统（单位是pixel），中心点是（0，0），向右为x轴正方向，向上为y轴正方向。
     * @param width Width in view pixel unit.
     * @param height Height in view pixel unit.
     * @param imgSize Image size array whose the first element is width, the second element is height.
     *                长度为2的数组，第一个元素是对应图片的宽，第二个元素是对应图片的高。
     * @return Point in image pixel unit. View坐标系映射过来，帧图像自己的坐标系统（单位是pixel），原点在左上角，向右为x轴正方向，向下为y轴正方向。
     */
    public static PointF mapPointToImage(PointF viewPoint, float width, float height, float[] imgSize) {
        PointF imgPoint = new PointF();
        // Moves the centre origin to the left edge, then scales view width to image width, e.g. x
        // -100, width 400, image width 1000 gives (-100 + 200) / 400 * 1000 = 250.
        imgPoint.x = (viewPoint.x + width / 2) / width * imgSize[0];
        // Flips y because view y grows upward and image y grows downward, e.g. y 50, height 200,
        // image height 800 gives (100 - 50) / 200 * 800 = 200.
        imgPoint.y = (height / 2 - viewPoint.y) / height * imgSize[1];
        return imgPoint;
    }

    /**
     * 将点从图片的坐标体系映射到View的坐标体系
     * @param imgPoint Point in image pixel unit. 帧图像自己的坐标系统（单位是pixel），原点在左上角，向右为x轴正方向，向下为y轴正方向。
     * @param width Width in view pixel unit. View在坐标系中的宽。
     * @param height Height in view pixel unit. View在坐标系中的高。
     * @param imgSize Image size array whose the first element is width, the second element is height.
     *                长度为2的数组，第一个元素是对应图片的宽，第二个元素是对应图片的高。
     * @return Point in view pixel unit. View的坐标系统（单位是pixel），中心点是（0，0），向右为x轴正方向，向上为y轴正方向。
     */
    public static PointF mapPointToView(PointF imgPoint, float width, float height, float[] imgSize) {
        PointF viewPoint = new PointF();
        // Exact inverse of mapPointToImage; imgSize entries must be nonzero.
        viewPoint.x = (imgPoint.x - imgSize[0] / 2) / imgSize[0] * width;
        viewPoint.y = (imgSize[1] / 2 - imgPoint.y) / imgSize[1] * height;
        return viewPoint;
    }

    /**
     * Maps a point from the SDK's canonical system of a video (its centre the origin, y upward, in
     * the video's pixels) to a view showing that video (its top left the origin, y downward, in
     * the view's pixels), e.g. (0, 0) of a 1000 x 800 video lands at the middle of the view.
     */
    public static PointF mapCanonicalToView(PointF canonicalPoint, float videoWidth, float videoHeight, float[] viewSize) {
        PointF viewPoint = new PointF();
        viewPoint.x = (canonicalPoint.x + videoWidth / 2) / videoWidth * viewSize[0];
        viewPoint.y = (videoHeight / 2 - canonicalPoint.y) / videoHeight * viewSize[1];
        return viewPoint;
    }

    /**
     * 根据矩阵四个点的位置计算出任意两个相邻边的长度
     *
     * @param points 长度为8的数组，第1，2个元素代表第一个点的(x,y)坐标，第3,4个元素代表第二个点的(x,y)坐标，
     *               第5,6个元素代表第三个点的(x,y)坐标，第7,8个元素代表第四个点的(x,y)坐标。
     * @return 长度=2的数组，第1个元素是第一条边的长度，第2个元素是第二条边的长度。
     */
    public static float[] computeSideLengths(float[] points) {
        // Sides are point1 to point2 and point2 to point3, so only the first six entries are read.
        return new float[]{
                (float) Math.sqrt(Math.pow(points[0] - points[2], 2) + Math.pow(points[1] - points[3], 2)),
                (float) Math.sqrt(Math.pow(points[2] - points[4], 2) + Math.pow(points[3] - points[5], 2)),
        };
    }

    /**
     * 根据单位面积计算目标区域的大小
     *
     * @param imgSize  实际图片的宽高 数组长度不小于2
     * @param size     显示区域的大小  数组长度不小于2
     * @param destSize 计算的结果     数组长度不小于2
     */
    public static void fitSizeToBounds(float[] imgSize, float[] size, float[] destSize) {
        float dw = size[0];
        float dh = size[1];

        // Fits by aspect ratio, e.g. image 1920x1080 into 1000x1000: rate 1.78 > 1, so the result
        // is 1000 x 562, with the derived side truncated to a whole number.
        float rate = imgSize[0] / imgSize[1];
        float dRate = dw / dh;
        if (rate > dRate) {
            destSize[0] = dw;
            destSize[1] = (int) (dw / rate);
        } else {
            destSize[1] = dh;
            destSize[0] = (int) (dh * rate);
        }
    }
}
