package com.hihonor.mcs.system.diagnosis.core.pressure;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * PressurePayload
 */
public class PressurePayload implements Parcelable {
    /**
     * Each watch point starts as an instance with a null status, so getters return non-null
     * objects until a setter or a parcel read supplies null.
     */
    private TemperatureWatchPoint temperatureWatchPoint = new TemperatureWatchPoint();

    private MemoryWatchPoint memoryWatchPoint = new MemoryWatchPoint();

    private CpuWatchPoint cpuWatchPoint = new CpuWatchPoint();

    private IoWatchPoint ioWatchPoint = new IoWatchPoint();

    static {
        ReportUtil.addClassCallTime(383545942);
    }

    /**
     * PressurePayload
     */
    public PressurePayload() {
    }

    /**
     * PressurePayload
     *
     * @param source parcel to read the watch points from
     */
    public PressurePayload(Parcel source) {
        // Reads must follow the writeToParcel order: temperature, memory, CPU, IO. Swapping two
        // would cast the wrong object, for example a MemoryWatchPoint to TemperatureWatchPoint,
        // and throw ClassCastException.
        temperatureWatchPoint = (TemperatureWatchPoint) source.readSerializable();
        memoryWatchPoint = (MemoryWatchPoint) source.readSerializable();
        cpuWatchPoint = (CpuWatchPoint) source.readSerializable();
        ioWatchPoint = (IoWatchPoint) source.readSerializable();
    }

    public static final Parcelable.Creator<PressurePayload> CREATOR = new Parcelable.Creator<PressurePayload>() {
        @Override
        public PressurePayload createFromParcel(Parcel source) {
            return new PressurePayload(source);
        }

        @Override
        public PressurePayload[] newArray(int size) {
            return new PressurePayload[size];
        }
    };

    /**
     * getTemperatureWatchPoint
     *
     * @return the temperature watch point
     */
    public TemperatureWatchPoint getTemperatureWatchPoint() {
        return this.temperatureWatchPoint;
    }

    /**
     * getMemoryWatchPoint
     *
     * @return the memory watch point
     */
    public MemoryWatchPoint getMemoryWatchPoint() {
        return this.memoryWatchPoint;
    }

    /**
     * getCpuWatchPoint
     *
     * @return the CPU watch point
     */
    public CpuWatchPoint getCpuWatchPoint() {
        return this.cpuWatchPoint;
    }

    /**
     * getIoWatchPoint
     *
     * @return the IO watch point
     */
    public IoWatchPoint getIoWatchPoint() {
        return this.ioWatchPoint;
    }

    /**
     * setTemperatureMonitor
     *
     * @param temperatureMonitor the temperature watch point
     */
    public void setTemperatureMonitor(TemperatureWatchPoint temperatureMonitor) {
        this.temperatureWatchPoint = temperatureMonitor;
    }

    /**
     * setMemoryMonitor
     *
     * @param memoryMonitor the memory watch point
     */
    public void setMemoryMonitor(MemoryWatchPoint memoryMonitor) {
        this.memoryWatchPoint = memoryMonitor;
    }

    /**
     * setCpuWatchPoint
     *
     * @param cpuMonitor the CPU watch point
     */
    public void setCpuWatchPoint(CpuWatchPoint cpuMonitor) {
        this.cpuWatchPoint = cpuMonitor;
    }

    /**
     * setIoWatchPoint
     *
     * @param ioMonitor the IO watch point
     */
    public void setIoWatchPoint(IoWatchPoint ioMonitor) {
        this.ioWatchPoint = ioMonitor;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout; the Parcel constructor and readFromParcel read in
        // exactly this order.
        dest.writeSerializable(temperatureWatchPoint);
        dest.writeSerializable(memoryWatchPoint);
        dest.writeSerializable(cpuWatchPoint);
        dest.writeSerializable(ioWatchPoint);
    }

    /**
     * readFromParcel
     *
     * @param source parcel to read the watch points from
     */
    public void readFromParcel(Parcel source) {
        // Same order as the Parcel constructor. Every field is replaced, with null if the sender
        // wrote null.
        this.temperatureWatchPoint = (TemperatureWatchPoint) source.readSerializable();
        this.memoryWatchPoint = (MemoryWatchPoint) source.readSerializable();
        this.cpuWatchPoint = (CpuWatchPoint) source.readSerializable();
        this.ioWatchPoint = (IoWatchPoint) source.readSerializable();
    }
}
