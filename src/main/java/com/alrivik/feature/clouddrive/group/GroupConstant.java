/*
 * Holds the directory name that GroupService passes as the target folder for group uploads.
 */
package com.alrivik.feature.clouddrive.group;

public class GroupConstant {
    public static String GROUP_DIR = "/夸克快传";

}
