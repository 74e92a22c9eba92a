/*
 * Estimates this process's CPU load from the first line of /proc/<pid>/stat. The line is split on
 * spaces, and the user and kernel times at zero-based fields 13 and 14 are taken. Their change
 * since the previous call is scaled by 100 and divided by the wall-clock milliseconds that have
 * passed. The three static fields hold the previous sample, so each result depends on the call
 * before it, and the first call measures from zero.
 */
package com.alibaba.android.onescheduler.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * CPU本地数据采集
 */
public class CPUSample {
    private static long mTotalCpuTimeLast = 0;
    private static long mPidUserCpuTimeLast = 0;
    private static long mPidKernelCpuTimeLast = 0;

    static {
        ReportUtil.addClassCallTime(830038660);
    }

    /**
     * Returns only the first line of the file. Any failure to open or read it yields an empty
     * string instead of an exception.
     */
    static String doSample(@NonNull String path) {
        BufferedReader cpuReader = null;
        try {
            cpuReader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(path)), 1024);
            return cpuReader.readLine();
        } catch (Exception e) {
            return "";
        } finally {
            if (cpuReader != null) {
                try {
                    cpuReader.close();
                } catch (IOException e) {
                    // Do Nothing
                }
            }
        }
    }

    public static double getCPUUsage() {
        String cpuData = samplePidCpuRate();
        Log.e("OneSchedulerTest", cpuData);
        String[] cpuInfos = cpuData.split(" ");

        // A failed read gives "", which splits into a single token, so the method returns 0 rather
        // than indexing past the end.
        if (cpuInfos.length < 17) {
            return 0;
        }
        long pidUserCpuTime = Long.parseLong(cpuInfos[13]);
        long pidKernelCpuTime = Long.parseLong(cpuInfos[14]);
        long pidUserCpuTimeLast = Long.parseLong(cpuInfos[15]);
        long pidKernelCpuTimeLast = Long.parseLong(cpuInfos[16]);

        // For example, a user-time rise of 50 over 1000 elapsed ms gives 100 * 50 / 1000 = 5.0.
        double periodCpuRate = (double) (100l * (pidUserCpuTime - mPidUserCpuTimeLast)) /
                (System.currentTimeMillis() - mTotalCpuTimeLast);
        double periodCpuRate1 = (double) (100l * (pidKernelCpuTime - mPidKernelCpuTimeLast)) /
                (System.currentTimeMillis() - mTotalCpuTimeLast);

        // This new baseline and the stored times below are what the next call measures its deltas
        // against.
        mTotalCpuTimeLast = System.currentTimeMillis();

        mPidUserCpuTimeLast = pidUserCpuTime;
        mPidKernelCpuTimeLast = pidKernelCpuTime;

        return (periodCpuRate + periodCpuRate1);
    }

    static String samplePidCpuRate() {
        return doSample("/proc/" + android.os.Process.myPid() + "/stat");
    }

}
