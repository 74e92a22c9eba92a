/*
 * Fragment whose whole view is the ps_record layout, inflated on demand. If the $surgeonFlag
 * handler supports key "1", that handler builds the view instead.
 */
package com.aliyun.tongyi.camerax;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CameraRecordFragment extends Fragment {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(928728302);
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @org.jetbrains.annotations.NotNull LayoutInflater inflater,
                             @Nullable @org.jetbrains.annotations.Nullable ViewGroup container,
                             @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (View) surgeon.surgeon$dispatch("1", new Object[]{this, inflater, container, savedInstanceState});
        }
        // The container is passed only so the root element's layout params resolve. With
        // attachToRoot false, the fragment manager adds the returned view itself; passing true
        // would return the container instead.
        return inflater.inflate(R.layout.ps_record, container, false);
    }
}
