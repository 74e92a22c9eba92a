/*
 * Narrows CameraX's camera list to cameras whose lens facing and camera ID both match the values
 * given at construction. When none match, it falls back to the first camera in the list. The base
 * LensFacingCameraFilter receives the same facing, but filter is fully overridden here and uses
 * only the stored fields.
 */
package com.bririlin.quamera.camerax.filter;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.LensFacingCameraFilter;
import androidx.core.util.Preconditions;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用 cameraId 和 facing 来同时判断
 */
@SuppressLint({"RestrictedApi", "UnsafeOptInUsageError", "UnsafeExperimentalUsageError"})
public class CameraIdLensFacingCameraFilter extends LensFacingCameraFilter {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final String cameraId;
    private final int lensFacing;

    static {
        ReportUtil.addClassCallTime(314459878);
    }

    @SuppressLint("RestrictedApi")
    public CameraIdLensFacingCameraFilter(int lensFacing, @NonNull String cameraId) {
        super(lensFacing);
        this.lensFacing = lensFacing;
        this.cameraId = cameraId;
    }

    @Override
    @NonNull
    public List<CameraInfo> filter(@NonNull List<CameraInfo> cameraInfos) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List) surgeon.surgeon$dispatch("1", new Object[]{this, cameraInfos});
        }
        List<CameraInfo> outList = new ArrayList<>();
        for (CameraInfo cameraInfo : cameraInfos) {
            // Throws IllegalArgumentException if any entry is not a CameraInfoInternal, since both
            // facing and ID are read through that interface.
            Preconditions.checkArgument(cameraInfo instanceof CameraInfoInternal,
                    "The camera info doesn't contain internal implementation.");

            CameraInfoInternal cameraInfoInternal = (CameraInfoInternal) cameraInfo;
            // A camera with the right facing but a different ID is dropped.
            if (cameraInfoInternal.getLensFacing() == lensFacing && cameraId.equals(cameraInfoInternal.getCameraId())) {
                outList.add(cameraInfo);
            }
        }
        // 没有匹配的相机时，回退到第一个相机
        if (outList.isEmpty() && !cameraInfos.isEmpty()) {
            // The fallback ignores facing. With cameras [back "0", front "1"] and a filter for
            // front "2", the result is [back "0"]. An empty input returns an empty list.
            outList.add(cameraInfos.get(0));
        }
        return outList;
    }
}
