package com.alrivik.feature.video.proj.bean;

import com.uc.mirror.ProjectionDevice;

/** One row of the cast device list: the device, and whether it carries the recommend tip. */
public class ProjClientItem {
    public ProjectionDevice device;
    public boolean showRecommendTip;
}
