/*
 * Plain holder for one key and value with extra text and a validity flag.
 */
package com.alrivik.feature.clouddrive.saveto.smart.apollostr;

public class ConditionApolloSmartData {
    public String key;
    public String value;
    public String extra;
    public boolean valid;
}
