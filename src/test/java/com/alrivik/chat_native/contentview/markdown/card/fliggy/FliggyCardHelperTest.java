/*
 * Checks FliggyCardHelper's formatting through its INSTANCE: minute counts become hour and minute
 * text, prices are shortened, a date-time gives its clock time, and two date-times are compared by
 * day. Each call takes a string and returns a string, null or a boolean. Durations and times it
 * cannot read give null.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The travel cards' rules for what they show: durations, fares, times and dates. */
@RunWith(RobolectricTestRunner.class)
public class FliggyCardHelperTest {

    @Test
    public void durationsFaresAndTimesAreShownShort() {
        // 95 minutes is 1 hour with 35 left over, so both the hour and the rest are shown.
        assertEquals("1h35m", FliggyCardHelper.INSTANCE.formatDuration("95分钟"));
        assertEquals("2h", FliggyCardHelper.INSTANCE.formatDuration("120分钟"));
        assertEquals("45m", FliggyCardHelper.INSTANCE.formatDuration("45分钟"));
        assertNull(FliggyCardHelper.INSTANCE.formatDuration("约两小时"));
        assertEquals("300", FliggyCardHelper.INSTANCE.formatPrice("¥300.00"));
        assertEquals("面议", FliggyCardHelper.INSTANCE.formatPrice("面议"));
        assertEquals("08:05", FliggyCardHelper.INSTANCE.formatTime("2026-12-18 08:05:00"));
        assertNull(FliggyCardHelper.INSTANCE.formatTime("2026-12-18"));
        assertTrue(FliggyCardHelper.INSTANCE.isSameDate("2026-12-18 08:05", "2026-12-18 23:59"));
        assertFalse(FliggyCardHelper.INSTANCE.isSameDate("2026-12-18 23:05", "2026-12-19 01:00"));
    }
}
