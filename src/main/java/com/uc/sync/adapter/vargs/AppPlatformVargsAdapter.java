/*
 * Platform hooks the sync module calls into: server address, device and user identifiers,
 * test-server and test-account switches, payload encode and decode with an encryption type,
 * logging, and statistics events.
 */
package com.uc.sync.adapter.vargs;

import java.util.Map;

public interface AppPlatformVargsAdapter {

    /**
     * The three encryption type codes 0, 1 and 2 have the byte type that getEncType returns.
     */
    public static final byte M9_ENC = 1;
    public static final byte NON_ENC = 0;
    public static final byte WIRELESS_ENC = 2;

    String getServerUrl();

    String getUtdid();

    String getSn();

    String getUserTicket();

    boolean isUseTestServer();

    byte[] decode(byte[] encodedData);

    byte[] encode(byte[] data);

    byte getEncType();

    void printToUlog(String subModule, String info);

    void onEvent(String eventId, String ab, String... args);

    boolean isEnableSyncFileLog();

    void onUTCustomStat(String page, Map<String, String> args);

    boolean isUseTestAccount();

}
