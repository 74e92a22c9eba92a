package com.meicam.effect.sdk;

/** Stand-in for the effect SDK's asset package manager (effect and caption style packages). */
public class NvsAssetPackageManager {
}
