package com.alrivik.feature.study.edit.task.process.paper;

/**
 * A smart detection's result: the corners of the document it found (x, y pairs), or none.
 */
public class SmartDetInfo {
    private final float[] points;

    public SmartDetInfo(float[] points) {
        this.points = points;
    }

    public float[] getPoints() {
        return points;
    }
}
