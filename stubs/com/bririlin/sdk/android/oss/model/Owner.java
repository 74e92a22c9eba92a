package com.bririlin.sdk.android.oss.model;

/**
 * Stand-in for the object storage SDK's owner record of a listed object (OSSObjectSummary holds
 * one); the SDK's listing parser is not shipped, so nothing here fills it.
 */
public class Owner {
}
