package com.alrivik.feature.study.main.detector;

/** The real-time detector of a document's edges in the scan tabs. */
public class DocumentScanWalleRealDetector extends WalleRealTimeDetector {
}
