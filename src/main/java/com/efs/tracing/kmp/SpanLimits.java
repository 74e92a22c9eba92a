/*
 * Exposes the span limits through one shared INSTANCE whose getters and setters read and write the
 * static fields of com.efs.tracing.SpanLimits directly, so this object holds no state of its own.
 * A set call changes the limit for every reader of those fields at once. Any int, including zero
 * or a negative value, is passed through unchecked.
 */
package com.efs.tracing.kmp;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class SpanLimits {
    @NotNull
    public static final SpanLimits INSTANCE;

    static {
        ReportUtil.addClassCallTime(1690413276);
        INSTANCE = new SpanLimits();
    }

    private SpanLimits() {}

    public final int getAttributeCountLimit() {
        return com.efs.tracing.SpanLimits.attributeCountLimit;
    }

    public final int getAttributeValueLengthLimit() {
        return com.efs.tracing.SpanLimits.attributeValueLengthLimit;
    }

    public final int getEventCountLimit() {
        return com.efs.tracing.SpanLimits.eventCountLimit;
    }

    public final int getLinkCountLimit() {
        return com.efs.tracing.SpanLimits.linkCountLimit;
    }

    public final void setAttributeCountLimit(int value) {
        com.efs.tracing.SpanLimits.attributeCountLimit = value;
    }

    public final void setAttributeValueLengthLimit(int value) {
        com.efs.tracing.SpanLimits.attributeValueLengthLimit = value;
    }

    public final void setEventCountLimit(int value) {
        com.efs.tracing.SpanLimits.eventCountLimit = value;
    }

    public final void setLinkCountLimit(int value) {
        com.efs.tracing.SpanLimits.linkCountLimit = value;
    }
}
