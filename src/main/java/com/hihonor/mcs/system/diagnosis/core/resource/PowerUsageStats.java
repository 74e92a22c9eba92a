package com.hihonor.mcs.system.diagnosis.core.resource;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Parcel layout is an int count followed by that many doubles. For example, {1.5, 2.0} is written
 * as 2, 1.5, 2.0 and read back in the same order.
 */
public class PowerUsageStats implements Parcelable
{
  /**
   * Power consumption statistics, which is used to save the power data
   * of the APP, such as the % power consumption of audio,
   * Bluetooth, camera, CPU, display, GPS, etc.
   */
  private double[] powerStats;
  /**
   * The number of values in powerStats, 0 for a null array.
   */
  private int count;
  /**
   * These are fixed indices into powerStats, slots 0 through 10. The sender's array must use the
   * same order.
   */
  private static final int AUDIO = 0;//音频
  private static final int BLUETOOTH = 1;//蓝牙
  private static final int CAMERA = 2;//相机
  private static final int CPU = 3;//CPU
  private static final int DISPLAY = 4;//显示
  private static final int GNSS = 5;//定位
  private static final int MODEM = 6;//基带
  private static final int SENSOR = 7;//传感器
  private static final int WIFI = 8;//wifi
  private static final int GPU = 9; //GPU
  private static final int OTHERS = 10;//其他

  static
  {
    ReportUtil.addClassCallTime(52294494);
  }

  /**
   * 当前对象序列化事件，固定写0
   *
   * @return 0
   */
  @Override
  public int describeContents()
  {
    return 0;
  }

  public PowerUsageStats(Parcel in)
  {
    // The count read from the parcel sizes the array, so a negative value makes the allocation
    // throw.
    count = in.readInt();
    powerStats = new double[count];
    for (int i = 0; i < count; i++)
    {
      powerStats[i] = in.readDouble();
    }
  }
  /**
   * Constructor method, you need to pass in a double []
   * to initialize the power consumption data, which may
   * be null.
   *
   * @param powerStats Power consumption data
   */
  public PowerUsageStats(double[] powerStats)
  {
    this.powerStats = powerStats;
    this.count = powerStats == null ? 0 : powerStats.length;
  }

  /**
   * Returns the percentage of audio power consumption, returns -1 if it does not exist.
   *
   * @return Percentage of audio power consumption
   */
  public double getAudio()
  {
    // Every getter returns -1 only when count is at or below its index. Any other count reads the
    // array directly, e.g. count 5 with CPU index 3 reads powerStats[3].
    if (count<=AUDIO)
      return -1;
    return powerStats[AUDIO];
  }
  /**
   * Returns the percentage of Bluetooth power consumption, returns -1 if it does not exist.
   *
   * @return Percentage of Bluetooth power consumption
   */
  public double getBluetooth()
  {
    if (count<=BLUETOOTH)
      return -1;
    return powerStats[BLUETOOTH];
  }

  /**
   * Returns the percentage of Camera power consumption, returns -1 if it does not exist.
   *
   * @return Percentage of Camera power consumption
   */
  public double getCamera()
  {
    if (count<=CAMERA)
      return -1;
    return powerStats[CAMERA];
  }

  /**
   * Returns the CPU power consumption percentage, if it does not exist, returns -1.
   *
   * @return CPU power consumption percentage
   */
  public double getCpu()
  {
    if (count<=CPU)
      return -1;
    return powerStats[CPU];
  }

  /**
   * Returns the percentage of Display power consumption, returns -1 if it does not exist.
   *
   * @return Percentage of Display power consumption
   */
  public double getDisplay()
  {
    if (count<=DISPLAY)
      return -1;
    return powerStats[DISPLAY];
  }

  /**
   * Returns the GPU power consumption percentage, if it does not exist, returns -1.
   *
   * @return GPU power consumption percentage
   */
  public double getGPU()
  {
    if (count<=GPU)
      return -1;
    return powerStats[GPU];
  }

  /**
   * Returns the GNSS power consumption percentage, if it does not exist, returns -1.
   *
   * @return GNSS power consumption percentage
   */
  public double getGnss()
  {
    if (count<=GNSS)
      return -1;
    return powerStats[GNSS];
  }

  /**
   * Returns the baseband power consumption percentage, returns -1 if it does not exist.
   *
   * @return Baseband power consumption percentage
   */
  public double getModem()
  {
    if (count<=MODEM)
      return -1;
    return powerStats[MODEM];
  }

  /**
   * Returns the percentage of Others power consumption, and
   * returns -1 if it does not exist.
   *
   * @return The percentage of other power consumption
   */
  public double getOthers()
  {
    if (count<=OTHERS)
      return -1;
    return powerStats[OTHERS];
  }

  /**
   * Returns the percentage of Sensor power consumption, returns -1 if it does not exist.
   *
   * @return Percentage of Sensor power consumption
   */
  public double getSensor()
  {
    if (count<=SENSOR)
      return -1;
    return powerStats[SENSOR];
  }

  /**
   * Returns the percentage of Wifi power consumption, returns -1 if it does not exist.
   *
   * @return Percentage of Wifi power consumption
   */
  public double getWifi(){
    if (count<=WIFI)
      return -1;
    return powerStats[WIFI];
  }

  /**
   * Set the power consumption data object, used to update the data.
   *
   * @param powerStats Power consumption data object
   */
  public void setPowerStats(double[] powerStats){
    this.powerStats = powerStats;
    this.count = powerStats == null ? 0 : powerStats.length;
  }

  /**
   * Returns the string of the key-value pair of the power consumption data object
   */
  @Override
  public String toString(){
    // This calls every getter, so it relies on the same count check and array contents as each of
    // them.
    StringBuilder builder = new StringBuilder("PowerUsageStats{");
    builder.append("Audio:").append(getAudio()).append(",")
          .append("Bluetooth:").append(getBluetooth()).append(",")
          .append("Camera:").append(getCamera()).append(",")
          .append("Cpu:").append(getCpu()).append(",")
          .append("Display:").append(getDisplay()).append(",")
          .append("Gnss:").append(getGnss()).append(",")
          .append("Modem:").append(getModem()).append(",")
          .append("Sensor:").append(getSensor()).append(",")
          .append("Wifi:").append(getWifi()).append(",")
          .append("Gpu:").append(getGPU()).append(",")
          .append("Other:").append(getOthers()).append("}");
    return builder.toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    // This count comes from the array length, not the field, so the output follows the current
    // array even after setPowerStats.
    int count = powerStats == null ? 0 : powerStats.length;

    dest.writeInt(count);
    for (int i = 0;i<count;i++)
    {
      dest.writeDouble(powerStats[i]);
    }
  }
  /**
   * The stub uses this to rebuild stats from an incoming parcel. It delegates to the Parcel
   * constructor.
   */
  public static final Parcelable.Creator<PowerUsageStats> CREATOR = new Parcelable.Creator<PowerUsageStats>()
  {
    @Override
    public PowerUsageStats createFromParcel(Parcel source)
    {
      return new PowerUsageStats(source);
    }

    @Override
    public PowerUsageStats[] newArray(int size)
    {
      // The returned array's slots are all null.
      return new PowerUsageStats[size];
    }
  };
};
