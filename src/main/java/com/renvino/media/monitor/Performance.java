/*
 * Samples process performance figures: CPU usage on demand, device temperature from a sensor, and
 * memory helpers. getCpuUsage picks one of two CPU methods by Android version. On Android O and
 * newer it parses one snapshot of the `top` command. On older versions it takes the difference
 * between two /proc samples, keeping open files and previous totals across calls, so the first
 * call returns 0. initMonitor must run before getTemperature returns anything other than 0; the
 * listener keeps one reading, then unregisters, so the value stays fixed until initTemperature
 * runs again.
 */
package com.renvino.media.monitor;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;

import com.renvino.media.LLVOInternal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.List;

/**
 * 通用性能检测类
 */
public class Performance {


    /**
     * Both files are opened together on the first /proc sample, then kept open and rewound with
     * seek(0) on later calls instead of being reopened.
     */
    private RandomAccessFile mProcStatFile;
    private RandomAccessFile mAppStatFile;
    /**
     * Totals from the previous /proc sample; both stay null until the first sample, which only
     * stores them and returns 0.
     */
    private Long mLastCpuTime;
    private Long mLastAppCpuTime;

    /**
     * Written from the sensor listener callback; stays 0 until the first temperature event
     * arrives.
     */
    private float mTemperature;
    private float mCpuUsage;
    private float mMemoryUsage;

    public float getCpuUsage() {
        // The result is a percentage. Each call takes a new measurement and stores it before
        // returning it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mCpuUsage = getCpuDataForO();
        } else {
            mCpuUsage = getCPUDataFromProc();
        }
        return mCpuUsage;
    }

    public float getMemoryUsage() {
        return mMemoryUsage;
    }

    public float getTemperature() {
        return mTemperature;
    }

    public void initMonitor() {
        initTemperature();
    }

    private SensorManager mSensorManager;
    private Sensor mTempSensor;

    /**
     * Stores the first value from the chosen temperature sensor and unregisters straight away, so
     * the reading is a single snapshot rather than a live value.
     */
    private final SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getStringType().toUpperCase().indexOf("TEMP") > 0) {
                mTemperature = event.values[0];
                mSensorManager.unregisterListener(mSensorEventListener, mTempSensor);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public void initTemperature() {
        mSensorManager = (SensorManager) LLVOInternal.AppContext.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensor = mSensorManager.getSensorList(Sensor.TYPE_ALL);
        // When several sensors match, the loop keeps the last one in the list, not the first.
        for (Sensor one : sensor) {
            if (one.getStringType().toUpperCase().indexOf("TEMP") > 0) {
                mTempSensor = one;
            }
        }
        // If no sensor type matches, nothing is registered and the temperature stays 0.
        if (mTempSensor != null) {
            mSensorManager.registerListener(mSensorEventListener, mTempSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }


    /**
     * 返回当前进程的 PSS 内存，单位 MB
     */
    private float getMemoryData() {
        float memory = 0;
        try {
            ActivityManager am = (ActivityManager) LLVOInternal.AppContext.getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo memInfo = null;
            // Above Android P this reads the calling process directly through Debug.getMemoryInfo;
            // on P and older it asks ActivityManager for this pid.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                memInfo = new Debug.MemoryInfo();
                Debug.getMemoryInfo(memInfo);
            } else {
                int[] myMempid = new int[]{android.os.Process.myPid()};
                Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(myMempid);
                if (memoryInfo != null && memoryInfo.length > 0) {
                    memInfo = memoryInfo[0];
                }
            }
            int totalPss = memInfo != null ? memInfo.getTotalPss() : 0;
            if (totalPss >= 0) {
                // getTotalPss is in kilobytes, so for example 204800 KB becomes 200.0 MB.
                memory = totalPss / 1024.0f;
            }
        } catch (Exception e) {
            // ignore
        }
        return memory;
    }

    /**
     * Returns the position of the first whitespace-separated token that contains "CPU", e.g. "PID
     * USER PR NI VIRT RES SHR S %CPU" gives 8. Data lines without that text give -1.
     */
    private int getCPUIndex(String ret) {
        if (ret.contains("CPU")) {
            String[] titles = ret.split("\\s+");
            for (int i = 0; i < titles.length; i++) {
                if (titles[i].contains("CPU")) {
                    return i;
                }
            }
        }
        return -1;
    }

    private float getCpuDataForO() {
        // 通过 top 命令读取本进程的 CPU 占用
        Process process = null;
        int index = -1;
        float cpuValue = 0;
        int pid = android.os.Process.myPid();
        try {
            // `top -n 1` prints one snapshot. A header line sets the CPU column index, then the
            // row whose first token equals this pid is read from that column.
            process = Runtime.getRuntime().exec("top -n 1");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                line = line.trim();
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                int tempIndex = getCPUIndex(line);
                if (tempIndex != -1) {
                    index = tempIndex;
                    continue;
                }
                // Only rows that come after a header are checked. A repeated header just updates
                // the index.
                if (index != -1 && line.split("\\s+")[0].equals(String.valueOf(pid))) {
                    String[] param = line.split("\\s+");
                    if (param.length <= index) {
                        continue;
                    }
                    String cpu = param[index];
                    if (cpu.endsWith("%")) {
                        cpu = cpu.substring(0, cpu.lastIndexOf("%"));
                    }
                    float rate = Float.parseFloat(cpu);
                    // Divides by the core count, e.g. 150% on 8 cores gives 18.75.
                    cpuValue = rate / Runtime.getRuntime().availableProcessors();
                    break;
                }
            }
        } catch (IOException | NumberFormatException e) {
            // ignore
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return cpuValue;
    }

    /**
     * 根据 /proc/stat 与 /proc/<pid>/stat 两次采样的差值计算本进程 CPU 占比
     */
    private float getCPUDataFromProc() {
        float cpuValue = 0;
        try {
            if (mProcStatFile != null && mAppStatFile != null) {
                mProcStatFile.seek(0L);
                mAppStatFile.seek(0L);
            } else {
                mProcStatFile = new RandomAccessFile("/proc/stat", "r");
                mAppStatFile = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r");
            }
            String procStatString = mProcStatFile.readLine();
            String appStatString = mAppStatFile.readLine();
            String[] procStats = procStatString.split(" ");
            String[] appStats = appStatString.split(" ");
            // The first /proc/stat line starts with "cpu" followed by two spaces, so split(" ")
            // leaves an empty token at index 1. Indices 2 to 8 are the seven fields from user
            // through softirq.
            long cpuTime = Long.parseLong(procStats[2]) + Long.parseLong(procStats[3])
                    + Long.parseLong(procStats[4]) + Long.parseLong(procStats[5])
                    + Long.parseLong(procStats[6]) + Long.parseLong(procStats[7])
                    + Long.parseLong(procStats[8]);
            // utime and stime, which are fields 14 and 15 of /proc/<pid>/stat when counted from 1.
            long appTime = Long.parseLong(appStats[13]) + Long.parseLong(appStats[14]);

            if (mLastCpuTime == null && mLastAppCpuTime == null) {
                mLastCpuTime = cpuTime;
                mLastAppCpuTime = appTime;
                return cpuValue;
            }
            // For example, if the app time grew by 30 ticks while the total grew by 600, the
            // result is 5.0.
            cpuValue = ((float) (appTime - mLastAppCpuTime) / (float) (cpuTime - mLastCpuTime)) * 100;
            mLastCpuTime = cpuTime;
            mLastAppCpuTime = appTime;
        } catch (Exception e) {
            // ignore
        }
        return cpuValue;
    }


    /**
     * Returns system-wide available memory in whole megabytes, truncated by integer division.
     * Returns 0 when the context is missing or the call throws.
     */
    public static long getAvailMemory() {// 获取android当前可用内存大小
        try {
            Context context = LLVOInternal.AppContext;
            if (context == null) {
                return 0;
            }
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return mi.availMem / 1024 / 1024;
        } catch (Exception e) {
            return 0;
        }
    }
}
