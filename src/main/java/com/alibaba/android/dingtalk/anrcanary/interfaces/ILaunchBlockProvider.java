package com.alibaba.android.dingtalk.anrcanary.interfaces;

import com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo;

import java.util.Comparator;

/**
 * Tells whether an ANR hit while the app was still launching and which other threads held the
 * launch up; as a comparator it puts the most likely culprit first.
 */
public interface ILaunchBlockProvider extends Comparator<DiagnosisANRThreadInfo> {

    boolean isLaunchBlocked(DiagnosisANRThreadInfo mainThreadInfo);

    boolean isBlockSubThread(DiagnosisANRThreadInfo threadInfo);
}
