/*
 * Integer codes 0 to 6 that label transfer records by direction (phone to phone, phone to PC, PC
 * to phone) and, for most codes, as local or cloud.
 */
package com.alrivik.feature.clouddrive.mutualtransfer;

public class RecordType {
    public static final int PHONE_TO_PHONE_SEND_LOCAL = 0;
    public static final int PHONE_TO_PHONE_SEND_CLOUD = 1;
    public static final int PHONE_TO_PC_LOCAL = 2;
    public static final int PHONE_TO_PC_CLOUD = 3;
    public static final int PC_TO_PHONE = 4;
    public static final int PHONE_TO_PHONE_RECEIVE_CLOUD = 5;
    public static final int PHONE_TO_PHONE_RECEIVE_LOCAL = 6;

}
