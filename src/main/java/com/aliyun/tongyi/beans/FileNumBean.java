/*
 * Three int counts, an uploaded number and session and single limits, each zero until set.
 */
package com.aliyun.tongyi.beans;

public class FileNumBean {
    public int uploadedNum;
    public int sessionLimit;
    public int singleLimit;
}
