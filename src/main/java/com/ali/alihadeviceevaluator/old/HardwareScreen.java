/*
 * Scores the display as the rounded mean of a density score and a pixel-count score, each from 1
 * to 10. Null info returns 0, and a zero width or height returns 5 before either score is
 * computed.
 */
package com.ali.alihadeviceevaluator.old;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class HardwareScreen implements CalScore {
    static {
        ReportUtil.addClassCallTime(151183451);
        ReportUtil.addClassCallTime(1174830907);
    }

    @Override
    public int getScore(HardWareInfo info) {
        if(info == null) {
            return 0;
        }
        if(info.screenWidth == 0 || info.screenHeight == 0) {
            return 5;
        }
        int screensize = info.screenWidth * info.screenHeight;

        float densityScore;
        // Each threshold is an inclusive upper bound: density 2.0 scores 4, 2.75 scores 8, and
        // anything above 3.5 scores 10.
        if(info.density <= 1.4f) {
            densityScore = 1f;
        } else if(info.density <= 1.5f) {
            densityScore = 2f;
        } else if(info.density <= 2f) {
            densityScore = 4f;
        } else if(info.density <= 2.5f) {
            densityScore = 6f;
        } else if(info.density <= 3f) {
            densityScore = 8f;
        } else if(info.density <= 3.5f) {
            densityScore = 9f;
        } else  {
            densityScore = 10f;
        }

        float screenSizeScore;
        if(screensize >= (4096*2160)) {
            screenSizeScore = 10f;
        } else if(screensize >= (2560*1440)) {
            screenSizeScore = 9f;
        } else if(screensize > (1920*1080)) {
            screenSizeScore = 8f;
        }  else if(screensize == (1920*1080)) {
            screenSizeScore = 7f;
        } else if(screensize > (1280*720)) {
            screenSizeScore = 6f;
        } else if(screensize >= (1280*720)) {
            screenSizeScore = 4f;
        } else if(screensize >= (1024*768)) {
            screenSizeScore = 3f;
        } else if(screensize >= (1024*600)) {
            screenSizeScore = 2f;
        } else {
            screenSizeScore = 1f;
        }

        // Example: density 3.0 scores 8, and 1080x2340 = 2527200 pixels lies between 2073600 and
        // 3686400, so it also scores 8; round(8.0) gives 8. Mean halves such as 4.5 round up to 5.
        return Math.round((densityScore + screenSizeScore)/2);
    }
}
