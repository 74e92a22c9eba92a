package com.aliyun.tongyi.aop.compliances;

import androidx.annotation.Keep;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * The privacy-compliance entry for the list of network interfaces: the app's device collectors
 * read it through here rather than through NetworkInterface directly.
 */
@Keep
public class NetworkInterfaceWrapper {
    public NetworkInterfaceWrapper() {
    }

    public static Enumeration<NetworkInterface> getNetworkInterfaces() throws SocketException {
        return NetworkInterface.getNetworkInterfaces();
    }
}
