package com.alrivik.feature.study.paper;

/** The arguments of a cultural relic's recognition that a scan carries (ScanDataParameter.relicArgs). */
public class RelicRecognitionArgs {
}
