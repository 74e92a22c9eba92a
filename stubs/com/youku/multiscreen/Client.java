// Stand-in for the TV cast DLNA SDK (com.youku.multiscreen): one screen the DLNA search found.
package com.youku.multiscreen;

/**
 * No constructor or setter fills these fields, so every getter returns null or 0.
 */
public class Client {
    private String ip;
    private String devDesUrl;
    private String name;
    private String deviceUuid;
    private String devFrom;
    private String manufacturer;
    private String model;
    private String modelVersion;
    private String modelDescription;
    private String rcsPort;
    private int type;

    public String getIp() { return ip; }
    public String getDevDesUrl() { return devDesUrl; }
    public String getName() { return name; }
    public String getDeviceUuid() { return deviceUuid; }
    public String getDevFrom() { return devFrom; }
    public String getManufacturer() { return manufacturer; }
    public String getModel() { return model; }
    public String getModelVersion() { return modelVersion; }
    public String getModelDescription() { return modelDescription; }
    public String getRcsPort() { return rcsPort; }
    public int getType() { return type; }
}
