package com.bririlin.skcamera.analysis;

/**
 * One camera frame handed to an SKImageAnalysis.Analyzer.
 */
public class SKImage {
}
